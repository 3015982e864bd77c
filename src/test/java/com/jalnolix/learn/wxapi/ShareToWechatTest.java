/*
 * Plays both ends of a WeChat share. installWechat registers a WeChat package with the expected
 * signature. sentToWechat reads back the intent the SDK started. reply feeds a response into
 * WXEntryActivity the way WeChat's own intent would, and the other share tests reuse all three
 * helpers. The test calls the page's bridge object directly and checks the scene, title,
 * description, url and thumbnail size of two shares. It then answers the shares out of order and
 * expects a toast only for the cancelled one. A share whose image cannot be fetched fails before
 * any intent is sent.
 */
package com.jalnolix.learn.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.WebCallHandler;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The page's wxShare → MainActivity → ShareManager → WeChat; WeChat's reply → WXEntryActivity → the share's callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareToWechatTest {

    /** WeChat installed, signed with the certificate the SDK checks for. */
    public static void installWechat() throws Exception {
        // Reads the signature the SDK compares against by reflection, so the registered package
        // carries exactly that certificate.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    public static SendMessageToWX.Req sentToWechat() {
        // Takes the next started activity off the application's queue, so each call consumes one
        // intent. If none is queued, the call fails on the null intent.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // Parses the request back out of the intent's extras.
        return new SendMessageToWX.Req(sent.getExtras());
    }

    /** WeChat's answer, delivered as WeChat does to the app's WXEntryActivity. */
    public static void reply(String transaction, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The extras carry the keys WXEntryActivity reads from WeChat's intent. The checksum extra
        // is built from the same content, version and package values given in the other extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_content", "").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", b.a("", 1, "com.tencent.mm"));
        // Setting up the activity delivers the intent. The activity finishing at once shows the
        // response was handled and the activity closed itself.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    private static String share(String title, String path, String image, int type) {
        // Builds the JSON by plain concatenation, so the values must not contain quotes or
        // backslashes. desc is the title with "!" appended.
        return "{\"title\":\"" + title + "\",\"path\":\"" + path + "\",\"imageUrl\":\"" + image + "\",\"desc\":\"" + title + "!\",\"type\":" + type + "}";
    }

    @Test
    public void pagesGoToFriendsAndMomentsAndRepliesReachTheirShares() throws Exception {
        String server = TestSupport.startServer();
        installWechat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.web_view);
        // Fetches the object the page's JavaScript reaches as androidFunction, so the test can
        // call bridge methods directly.
        WebCallHandler page = (WebCallHandler) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("androidFunction");

        // Type 1 is sent as WXSceneSession and type 2 as WXSceneTimeline, as the scene asserts
        // below show.
        page.wxShare(share("第一课", "https://h5.example/1", server + "/files/share.jpg", 1));
        SendMessageToWX.Req friends = sentToWechat();
        page.wxShare(share("第二课", "https://h5.example/2", server + "/files/share.jpg", 2));
        SendMessageToWX.Req moments = sentToWechat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("第一课", friends.message.title);
        assertEquals("第二课!", moments.message.description);
        assertEquals("https://h5.example/2", ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        // The thumbnail must fit in 60 * 1024 = 61440 bytes.
        assertTrue(friends.message.thumbData.length <= 60 * 1024);

        // The second share is answered first, so each reply must be matched by transaction rather
        // than by order of arrival.
        reply(moments.transaction, BaseResp.ErrCode.ERR_USER_CANCEL);
        reply(friends.transaction, BaseResp.ErrCode.ERR_OK);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0, 2000);
        // Exactly one toast appears: one for the cancelled share and none for the successful one.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // none.jpg cannot be fetched, so the share fails with a toast and no intent reaches
        // WeChat.
        page.wxShare(share("第三课", "https://h5.example/3", server + "/files/none.jpg", 1));
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Also shows that sentToWechat consumed both earlier intents.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
