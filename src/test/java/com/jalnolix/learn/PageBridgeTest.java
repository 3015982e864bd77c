/*
 * Tests MainActivity's web page host and the JavaScript bridge it registers as androidFunction.
 * start builds MainActivity with the LOAD_WEB_URL extra. It keeps the X5 view, the platform
 * WebView inside it and the registered WebCallHandler, which each test then drives. call runs a
 * bridge method on its own thread and joins it before idling the main looper, so work the handler
 * posts to the UI has run when call returns. answer takes the permission request MainActivity
 * started and feeds back one result per permission, letting a test play the user at the system
 * prompt.
 */
package com.jalnolix.learn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import net.ralrivel.project.lib.utils.DeviceUtilNew;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's jobs: MainActivity as SplashActivity starts it, the bridge called from another thread. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    /**
     * The bundled page and route MainActivity is told to load; reload must come back to exactly
     * this URL.
     */
    private static final String START = "file:///android_asset/jalnolix/index.html#/open-screen";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Robolectric records a permission request as a started activity whose intent holds the names
     * under this extra, and the result intent must carry the names back beside the codes.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The permission tip text is compared verbatim with the latest toast.
     */
    private static final String TIP = "存储权限用于获取文件;相机权限用于拍摄相片;录音权限用于录制音频";

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView page;
    private android.webkit.WebView inner;
    private WebCallHandler bridge;

    private void start() {
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("LOAD_WEB_URL", START);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        page = main.findViewById(R.id.web_view);
        // Robolectric's shadows work on the platform WebView inside the X5 view, so loaded URLs,
        // evaluated script and the clients are all read from inner.
        inner = (android.webkit.WebView) page.getView();
        // A null here means nothing is registered under that name, and every call below would fail
        // with NullPointerException.
        bridge = (WebCallHandler) shadowOf(inner).getJavascriptInterface("androidFunction");
    }

    /** As the page calls it: on the JavaBridge thread, then the UI runs what was posted. */
    private void call(Consumer<WebCallHandler> method) throws InterruptedException {
        Thread thread = new Thread(() -> method.accept(bridge));
        thread.start();
        // join makes the bridge method finish first; idling before that could miss work it has not
        // yet posted.
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the system's permission screen; returns what it was asked. */
    private String[] answer(int... results) {
        // Assumes the last call started a permission request; if it did not, the null intent fails
        // the next line.
        Intent asked = shadowOf(main).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(NAMES);
        // results must line up one to one with names, e.g. three codes for storage, camera and
        // audio in that order.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    @Test
    public void bundledPageDefinesEveryNativeCallAndABridgeButtonEach() throws Exception {
        start();
        assertEquals(START, shadowOf(inner).getLastLoadedUrl());
        assertTrue(inner.getSettings().getJavaScriptEnabled() && inner.getSettings().getDomStorageEnabled());
        assertTrue(inner.getSettings().getAllowFileAccess() && inner.getSettings().getAllowUniversalAccessFromFileURLs());
        String html = new String(main.getAssets().open("jalnolix/index.html").readAllBytes(), StandardCharsets.UTF_8);
        for (String js : new String[]{"setDeviceInfo", "setPushInfo", "setPhotographyImage", "nativePaySuccess",
                "nativePayFail", "wxLoginSucc", "unBindWxSucc"}) {
            assertTrue(js, html.contains("function " + js + "("));
        }
        // getMethods includes inherited public methods; only those with the annotation are
        // checked.
        for (Method method : WebCallHandler.class.getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                assertTrue(method.getName(), html.contains("androidFunction." + method.getName() + "("));
            }
        }
    }

    @Test
    public void deviceInfoReachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        start();
        // mCid is set after start but before the call, because it must be in place at the moment
        // initDeviceId runs.
        NatureApplication.getInstance().mCid = "cid-42";
        call(WebCallHandler::initDeviceId);
        String js = shadowOf(inner).getLastEvaluatedJavascript();
        // The evaluated script has the form javascript:setDeviceInfo(<json>); the regex strips
        // that wrapper so the argument parses as JSON.
        JSONObject info = new JSONObject(js.replaceAll("^javascript:setDeviceInfo\\((.*)\\)$", "$1"));
        assertEquals("cid-42", info.getString("deviceNum"));
        assertTrue(info.getString("deviceId").matches("[0-9a-f]{32}"));
        // A second read giving the same value shows the ID is stored and reused, not generated
        // anew.
        assertEquals(info.getString("deviceId"), main.getOaid()); // kept: the same id next time
        // the mended DeviceUtilNew.getInstance: the object it returns holds the context
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, new DeviceUtilNew().getInstance(main).getDeviceWidth());
        // an ID file left empty (an earlier write failed) gives the empty ID, not null
        File idFile = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "system_config/system_file");
        Files.write(idFile.toPath(), new byte[0]);
        assertEquals("", main.getOaid());
    }

    @Test
    public void saveImageDownloadsIntoThePicturesWithAToast() throws Exception {
        byte[] image = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qr.jpg", ex -> {
            ex.sendResponseHeaders(200, image.length);
            ex.getResponseBody().write(image);
            ex.close();
        });
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/qr.jpg";
        // The URL is passed inside double quotes; the same form with nothing between them must
        // give the failure toast further down.
        call(b -> b.saveImage("\"" + url + "\""));
        // The download runs off the main thread, so the looper is polled for up to 10 s until the
        // success toast appears.
        TestSupport.idleUntil(() -> ShadowToast.showedToast("图片已保存到相册"), 10000);
        server.stop(0);
        Uri pictures = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The newest image row is the one just saved; its relative_path must start with the
        // Pictures folder, and its content must equal the served bytes.
        Cursor row = main.getContentResolver().query(pictures, new String[]{"_id", "relative_path"}, null, null, null);
        assertTrue(row.moveToLast() && row.getString(1).startsWith(Environment.DIRECTORY_PICTURES));
        Uri saved = ContentUris.withAppendedId(pictures, row.getLong(0));
        row.close();
        try (InputStream in = main.getContentResolver().openInputStream(saved)) {
            assertArrayEquals(image, in.readAllBytes());
        }

        call(b -> b.saveImage("\"\""));
        TestSupport.idleUntil(() -> ShadowToast.showedToast("图片保存失败"), 10000);
    }

    @Test
    public void reloadLoadsTheStartAgainAndClearsTheHistory() throws Exception {
        start();
        page.loadUrl("file:///android_asset/jalnolix/index.html#/course");
        // Robolectric loads no page, so history updates are driven by hand; an update for another
        // URL must not clear history.
        shadowOf(inner).getWebViewClient().doUpdateVisitedHistory(inner, "course", false);
        assertFalse(shadowOf(inner).wasClearHistoryCalled());
        call(WebCallHandler::reload);
        assertEquals(START, shadowOf(inner).getLastLoadedUrl());
        // History is cleared only when the update for the start URL arrives after reload, so the
        // order reload, then update, matters.
        shadowOf(inner).getWebViewClient().doUpdateVisitedHistory(inner, START, false);
        assertTrue(shadowOf(inner).wasClearHistoryCalled());
    }

    @Test
    public void permissionsShowTheTipThenAskTheSystem() throws Exception {
        start();
        call(WebCallHandler::getMediaPermissions);
        assertEquals(TIP, ShadowToast.getTextOfLatestToast());
        // The tip toast comes first, then one system request asks for storage, camera and audio in
        // this order.
        assertArrayEquals(new String[]{STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                answer(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED));

        String[][] granted = new String[1][];
        String[] resources = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // Records what the page is granted; deny stores an empty array, so null keeps meaning no
        // answer yet.
        PermissionRequest pageAsks = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(START); }
            public String[] getResources() { return resources; }
            public void grant(String[] r) { granted[0] = r; }
            public void deny() { granted[0] = new String[0]; }
        };
        shadowOf(inner).getWebChromeClient().onPermissionRequest(pageAsks);
        // The page's request waits until the system prompt has been answered.
        assertNull(granted[0]);
        answer(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertArrayEquals(resources, granted[0]);
        // the page gets only what the user allowed
        shadowOf(inner).getWebChromeClient().onPermissionRequest(pageAsks);
        // Results follow storage, camera, audio: camera granted keeps video capture, audio denied
        // drops audio capture.
        answer(PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
        shadowOf(inner).getWebChromeClient().onPermissionRequest(pageAsks);
        // Storage alone matches no page resource, so the page ends with an empty array, whether
        // from grant or deny.
        answer(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED);
        assertArrayEquals(new String[0], granted[0]);
    }

    /** Permission's paths: denied → the camera stays shut; granted → it opens (held already: see deviceInfo). */
    @Test
    public void permissionAnswersDecideTheCamera() throws Exception {
        start();
        call(WebCallHandler::openCamera1);
        // Here two permissions are asked, storage and camera; with camera denied no capture intent
        // is started.
        answer(PERMISSION_GRANTED, PERMISSION_DENIED);
        assertNull(shadowOf(main).getNextStartedActivity());
        call(WebCallHandler::openCamera1);
        answer(PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void toWxOpensWeChatOnlyWhenInstalled() throws Exception {
        start();
        call(WebCallHandler::toWx);
        // Without the com.tencent.mm package installed only the not-installed toast is shown.
        assertEquals("未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());

        // installed: WeChat's public certificate as the SDK checks it (toWx checks signatures)
        byte[] sdk = getClass().getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes();
        // The class file is read as ISO-8859-1 so each byte becomes one char, letting the hex text
        // of the certificate embedded in the SDK be matched and installed as the package
        // signature.
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package, its launcher activity and a MAIN/LAUNCHER filter are all registered so that
        // both the signature check and the launch intent resolve.
        shadowOf(main.getPackageManager()).installPackage(weChat);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        call(WebCallHandler::toWx);
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }

    /** Back: the page's history first; then a tip, and a second press within 2 s moves the task back. */
    @Test
    public void backGoesBackThenNeedsASecondPressWithinTwoSeconds() throws Exception {
        start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(inner).setCanGoBack(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With page history available, back only goes back in the page.
        assertEquals(1, shadowOf(inner).getGoBackInvocations());
        shadowOf(inner).setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After more than 2 s the next press counts as a first press again and only shows the tip;
        // the press right after it moves the task back.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void fullScreenVideoSwapsTheViewsAndTheOrientation() throws Exception {
        start();
        android.webkit.WebChromeClient client = shadowOf(inner).getWebChromeClient();
        FrameLayout frame = main.findViewById(R.id.mFrameLayout);
        View video = new View(main);
        boolean[] hidden = {false};
        // The callback sets hidden[0] so the test can see that hiding the view calls it.
        client.onShowCustomView(video, () -> hidden[0] = true);
        // Showing puts the video at index 0 of mFrameLayout, hides the page and asks for
        // landscape; hiding undoes all three and asks for portrait.
        assertEquals(0, frame.indexOfChild(video));
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        client.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(0, frame.getChildCount());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void notificationsOffShowTheDialogWhoseSettingOpensTheSystemPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications are turned off before start because the dialog is shown during setup.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button must open this app's notification settings and dismiss the dialog.
        dialog.findViewById(R.id.positive_Button).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingClearsCookiesAndTheSavedPushNotice() throws Exception {
        start();
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "token=1");
        AppContext.getInstance().getPreference().save("pushInfoBean", "{\"id\":1}");
        // After destroy the cookie is gone and the push entry reads as an empty string; the "x"
        // default would show if the key had been removed instead.
        controller.pause().stop().destroy();
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        assertEquals("", AppContext.getInstance().getPreference().getString("pushInfoBean", "x"));
        // Toasts are counted from zero so that a late bridge call showing none can be checked.
        ShadowToast.reset();
        call(WebCallHandler::toWx); // the page's late call finds nothing to act on
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
