/*
 * Receives payment results from the WeChat SDK and turns each into an EventBus event. The activity
 * shows no UI and finishes right after handing its intent to the SDK, both on first launch and on
 * a new intent.
 */
package com.jalnolix.learn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ralrivel.project.lib.network.Urls;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：成功发 WX_PAY_SUCC，其余发 WX_PAY_USER_CANCLE_PAY，由 MainActivity 通知页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built with the app id from Urls before handleIntent, and onNewIntent
        // reuses it.
        api = WXAPIFactory.createWXAPI(this, Urls.WEIXIN_KEY);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode ERR_OK maps to WX_PAY_SUCC. Every other code, including failures that are not
        // cancellations, maps to the cancel event, and the event data is an empty string.
        EventBus.getDefault().post(new Event(resp.errCode == BaseResp.ErrCode.ERR_OK ? EventBusType.WX_PAY_SUCC : EventBusType.WX_PAY_USER_CANCLE_PAY, ""));
    }
}
