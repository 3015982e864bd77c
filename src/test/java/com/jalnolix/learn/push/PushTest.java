/*
 * Starts the app as a user would, from the splash through consent to MainActivity, and checks that
 * push data reaches the page: the client id through the bridge's initDeviceId, and messages
 * delivered through PushManager as setPushInfo calls. A message delivered while MainActivity is
 * gone is posted as a notification. Tapping it reopens the splash, and the payload waits in
 * preferences under pushInfoBean until the page reports that it has loaded. Every check reads the
 * last JavaScript evaluated in MainActivity's web view.
 */
package com.jalnolix.learn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.NatureApplication;
import com.jalnolix.learn.R;
import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.WebCallHandler;
import com.jalnolix.learn.main.SplashActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Push: the client id and push messages reach the page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Launcher → consent (when still asked) → init → MainActivity on the bundled page. */
    private static ActivityController<MainActivity> startApp(Intent launch) {
        TestSupport.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // OK is pressed only when the dialog is showing, so a second start in the same test works
        // once consent was given.
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.collect_info_ok_bt).performClick();
        }
        TestSupport.idleUntil(splash::isFinishing, 20000);
        // The controller is returned after setup() so a test can drive the activity's lifecycle
        // further, as the closed-app test does.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    private static ShadowWebView page(MainActivity main) {
        WebView x5 = main.findViewById(R.id.web_view);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clientIdReachesThePageAsDeviceNum() throws Exception {
        MainActivity main = startApp(null).get();
        // mCid holds the client id after start-up, expected to be 32 characters.
        String cid = NatureApplication.getInstance().mCid;
        assertEquals(32, cid.length());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((WebCallHandler) page(main).getJavascriptInterface("androidFunction")).initDeviceId();
        idle();
        String js = page(main).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:setDeviceInfo("));
        // The argument inside setDeviceInfo(...) is parsed as JSON, and its deviceNum must equal
        // the client id.
        assertEquals(cid, new JSONObject(js.substring(js.indexOf('(') + 1, js.length() - 1)).getString("deviceNum"));
    }

    @Test
    public void messagesWhileMainRunsReachSetPushInfo() {
        MainActivity main = startApp(null).get();
        for (String payload : new String[] {"{\"id\":1,\"type\":\"notice\"}", "{\"id\":2,\"title\":\"课程提醒\"}"}) {
            // Each payload is passed unchanged as the argument of setPushInfo.
            PushManager.getInstance().deliver(payload);
            idle();
            assertEquals("javascript:setPushInfo(" + payload + ")", page(main).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void tappedNoticeWithAppClosedReachesThePageOnceLoaded() throws Exception {
        // Taking the activity down to destroy leaves no MainActivity, so the next message becomes
        // a notification.
        startApp(null).pause().stop().destroy();
        String payload = "{\"id\":7,\"type\":\"course\"}";
        PushManager.getInstance().deliver(payload);

        Context app = RuntimeEnvironment.getApplication();
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Sending the notification's PendingIntent starts the splash again, carrying the push.
        notice.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        MainActivity main = startApp(tap).get();
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) main.findViewById(R.id.web_view)).getView();
        ShadowWebView page = shadowOf(web);
        idle();
        // Before the page finishes loading nothing is evaluated; the payload is kept in
        // preferences instead.
        assertNull(page.getLastEvaluatedJavascript());
        assertEquals(payload, AppContext.getInstance().getPreference().getString("pushInfoBean", null));
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl()); // the page has loaded
        idle();
        // After onPageFinished the stored payload goes to setPushInfo and the preference is
        // cleared to an empty string.
        assertEquals("javascript:setPushInfo(" + payload + ")", page.getLastEvaluatedJavascript());
        assertEquals("", AppContext.getInstance().getPreference().getString("pushInfoBean", null));
    }

    @Test
    public void nonJsonPayloadReachesThePageAsNothing() {
        MainActivity main = startApp(null).get();
        // A payload that isn't JSON leads to no script at all.
        PushManager.getInstance().deliver("课程提醒 not json");
        idle();
        assertNull(page(main).getLastEvaluatedJavascript());
    }
}
