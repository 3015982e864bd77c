/*
 * Hands the launching intent to the ShareManager singleton, which resolves the share result, then
 * closes at once without showing any UI.
 */
package com.jalnolix.learn.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalnolix.learn.wxapi.share.Utils.ShareManager;

/**
 * 微信把分享的结果送到这里，交给 ShareManager 按 transaction 找回分享时的回调
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareManager.getInstance().handleIntent(getIntent());
        finish();
    }
}
