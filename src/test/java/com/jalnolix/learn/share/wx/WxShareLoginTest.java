/*
 * Drives WxShare and WxLogin through UMShareAPI in two rounds. In the first, no account is set, so
 * both callbacks report failure. In the second, an account is set, so both report success. Each
 * callback appends its label to one list, so the list records the order of the answers.
 */
package com.jalnolix.learn.share.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.wxapi.ShareToWechatTest;
import com.umeng.socialize.UMShareAPI;

import net.ralrivel.project.lib.widget.LoadingProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** WxShare and WxLogin reach their callbacks through Umeng's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WxShareLoginTest {
    @Test
    public void shareAndLoginReachTheirCallbacks() throws Exception {
        List<String> got = new ArrayList<>();
        TestSupport.startServer();
        // Registers a WeChat package so UMShareAPI's install check passes, and a failure means no
        // account is signed in rather than an app that is not installed.
        ShareToWechatTest.installWechat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WxShare share = new WxShare(main, new WxShare.ShareCallBack() {
            public void shareSuccess() { got.add("shared"); }
            public void shareFail() { got.add("share failed"); }
        }, null);
        WxLogin login = new WxLogin(main, new WxLogin.AuthCallBack() {
            public void authSuccess() { got.add("signed in"); }
            public void authFail() { got.add("sign-in failed"); }
        });
        WxShare.ShareModel model = new WxShare.ShareModel();
        model.targetUrl = "https://h5.example/1";

        share.shareImage(2, model);
        login.UMdoOauthVerify(main, null);
        // UMShareAPI posts its answers to the main looper instead of calling back at once, so the
        // test idles until both labels from this round have arrived.
        TestSupport.idleUntil(() -> got.size() == 2, 5000);
        UMShareAPI.setTestAccount(Map.of("screen_name", "小明"));
        share.shareWeb(1, model);
        login.UMdoOauthVerify(main, null);
        TestSupport.idleUntil(() -> got.size() == 4, 5000);
        // UMShareAPI keeps the account in a static field, so it is cleared here to let later tests
        // start signed out.
        UMShareAPI.setTestAccount(null);
        // Both failures come before both successes, which shows the first round had finished
        // before the account was set.
        assertEquals(List.of("share failed", "sign-in failed", "shared", "signed in"), got);
        // No loading dialog is left behind once all four callbacks have run.
        assertNull(LoadingProgressDialog.mLoadingProgressDialog);
    }
}
