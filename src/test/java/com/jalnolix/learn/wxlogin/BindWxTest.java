/*
 * Runs bind and unbind through the page's bridge object in a full MainActivity. Results are read
 * from the last JavaScript the WebView evaluated, from toasts and from the static loading dialog.
 * setUp gives UMShareAPI a signed-in account before each test and signOut clears it afterwards,
 * because the account lives in a static field.
 */
package com.jalnolix.learn.wxlogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.WebCallHandler;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import net.ralrivel.project.lib.widget.LoadingProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Bind and unbind WeChat from the page: bridge → BindWxUtils → Umeng (→ server) → event → page. */
@RunWith(RobolectricTestRunner.class)
public class BindWxTest {
    private MainActivity main;
    private android.webkit.WebView web;
    private WebCallHandler page;

    @Before
    public void setUp() {
        TestSupport.startServer();
        UMShareAPI.setTestAccount(Map.of("unionid", "u42", "screen_name", "小明", "profile_image_url", "http://img/42.jpg"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow of the inner Android WebView exposes both the bridge object and the scripts
        // evaluated in the page.
        web = (android.webkit.WebView) ((WebView) main.findViewById(R.id.web_view)).getView();
        page = (WebCallHandler) shadowOf(web).getJavascriptInterface("androidFunction");
    }

    @After
    public void signOut() {
        UMShareAPI.setTestAccount(null);
    }

    private String pageGot() {
        // String.valueOf turns a null, meaning nothing has been evaluated yet, into "null", so the
        // contains checks never throw.
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
    }

    private static boolean loading() {
        return LoadingProgressDialog.mLoadingProgressDialog != null && LoadingProgressDialog.mLoadingProgressDialog.isShowing();
    }

    @Test
    public void bindGivesThePageTheUsersInfoAndWithoutAnAccountNothing() {
        page.bindWx();
        // The dialog shows at once, before UMShareAPI's posted answer arrives.
        assertTrue(loading());
        TestSupport.idleUntil(() -> pageGot().contains("wxLoginSucc"), 5000);
        // wechatUid and userUid both come from unionid, userNick from screen_name, and headImage
        // from profile_image_url.
        assertEquals("javascript:wxLoginSucc({\"wechatUid\":\"u42\",\"userNick\":\"小明\",\"headImage\":\"http://img/42.jpg\",\"userUid\":\"u42\"})", pageGot());
        assertFalse(loading());

        // Without an account the request fails: the dialog closes, but the page gets no new
        // script.
        UMShareAPI.setTestAccount(null);
        String before = pageGot();
        page.bindWx();
        assertTrue(loading());
        TestSupport.idleUntil(() -> !loading(), 5000);
        assertEquals(before, pageGot());
    }

    @Test
    public void unbindFirstTellsThePage() {
        // Even with BindWxUtils.mShareAPI cleared, unbind still reaches the page's success call.
        BindWxUtils.mShareAPI = null;
        page.unbindWx("10086");
        TestSupport.idleUntil(() -> pageGot().contains("unBindWxSucc"), 5000);
        assertEquals("javascript:unBindWxSucc(\"unbindWx\")", pageGot());
        assertFalse(loading());
    }

    @Test
    public void unbindAnswersOtherThanSuccessAreShown() {
        // An empty user id is refused with a toast and the dialog closed.
        page.unbindWx("");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("userId不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());

        ShadowToast.reset();
        // With the network marked inactive, unbind shows terminate_bind_failed and the page is
        // never told it succeeded.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        page.unbindWx("10086");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(main.getString(R.string.terminate_bind_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(loading() || pageGot().contains("unBindWxSucc"));
    }
}
