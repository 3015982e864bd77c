/*
 * Drives SplashActivity through Robolectric against the test server that TestSupport starts,
 * covering the consent dialog and its two agreement links, the app update screen with APK download
 * and install hand-off, the H5 package update, and the fallbacks to the bundled start page. Each
 * test builds a splash with launch(), or with consent(), which also presses OK. It then follows
 * the activities that start-up opens through next(), which waits for the next queued intent. Tests
 * that change the server's version.properties keep the value writeData returns and write it back
 * in finally.
 */
package com.jalnolix.learn.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.version.VersionUpdateActivity;
import com.jalnolix.learn.version.updateversionlibrary.dialog.VersionUpdateDialog;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import net.ralrivel.project.lib.network.RetrofitClient;
import net.ralrivel.project.lib.network.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start-up jobs from the launcher against the server replacement: consent, agreement pages, app and H5 update. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {
    /**
     * Start URL used when no downloaded H5 package applies: the page shipped in the APK assets,
     * opened on the open-screen route.
     */
    private static final String BUNDLED = "file:///android_asset/jalnolix/index.html#/open-screen";

    /**
     * The server is started before each splash so the version requests made during start-up get an
     * answer; setup() takes the activity through create, start and resume.
     */
    private static SplashActivity launch() {
        TestSupport.startServer();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** First run: the launcher, then OK on the consent dialog. */
    private static SplashActivity consent() {
        SplashActivity splash = launch();
        // Right after setup the consent dialog is the latest dialog, and OK lets start-up go on to
        // the version checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.collect_info_ok_bt).performClick();
        return splash;
    }

    /**
     * Start-up work ends asynchronously, so this waits up to 20 s until an intent is queued, then
     * takes it off the queue; a second call returns the intent after it.
     */
    private static Intent next(Activity from) {
        TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 20000);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets MainActivity, then returns the URL it was told to load,
     * which is how the tests tell the bundled page from the unpacked H5.
     */
    private static String mainUrl(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("LOAD_WEB_URL");
    }

    /**
     * Checks the order of the clickable spans in the consent text: index 0 covers the user
     * agreement title and index 1 the privacy policy title, so callers can pick a link by index.
     */
    private static ClickableSpan[] links(Dialog consent) {
        Spanned text = (Spanned) ((TextView) consent.findViewById(R.id.spannable_text_view)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        return links;
    }

    @Test
    public void agreementLinkOpensWebViewActivity() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Clicking the span as a tap would starts WebViewActivity with the page address in the
        // replayUrl extra.
        links(consent)[1].onClick(consent.findViewById(R.id.spannable_text_view));

        Intent intent = shadowOf(splash).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_header_title)).getText().toString());
        WebView page = web.findViewById(R.id.web_view);
        // The SDK WebView wraps a platform WebView, and the shadow of that inner view records the
        // last loaded URL.
        assertEquals(intent.getStringExtra("replayUrl"), shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        assertTrue(intent.getStringExtra("replayUrl").startsWith("https://"));
        // The header's left button acts as back and finishes the page.
        web.findViewById(R.id.layout_header_left_button).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void refusingConsentFinishesEveryActivity() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        links(consent)[0].onClick(consent.findViewById(R.id.spannable_text_view));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        // Refusing after an agreement page was opened has to close that page too, not just the
        // splash.
        consent.findViewById(R.id.collect_info_no_bt).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(web.isFinishing());
        assertFalse(consent.isShowing());
    }

    /** A newer app on the server, forced then optional: the update screen, update downloads the APK into the app's folder and hands it to the installer. */
    @Test
    public void newerAppIsDownloadedAndInstalled() throws Exception {
        // Storage permission is granted up front so the download is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server now reports version 101 with forceUpdate=1.
        String old = TestSupport.writeData("app/version.properties", "version=101\nversionName=1.0.1\nforceUpdate=1");
        try {
            // Forced update: the cancel row must be GONE.
            appUpdate(consent(), View.GONE);
            TestSupport.writeData("app/version.properties", "version=101\nversionName=1.0.1\nforceUpdate=0");
            // No OK is pressed on this launch; the first launch already gave consent.
            SplashActivity splash = launch();
            // With forceUpdate=0 the cancel row is visible, and cancelling carries on to
            // MainActivity with the bundled page.
            appUpdate(splash, View.VISIBLE).findViewById(R.id.update_cannel_bt).performClick();
            assertEquals(BUNDLED, mainUrl(next(splash)));
        } finally {
            TestSupport.writeData("app/version.properties", old);
        }
    }

    /**
     * Shared by both update cases: checks the update screen and its dialog, presses update and
     * verifies the installer intent; close is the visibility expected for the cancel row.
     */
    private static Dialog appUpdate(SplashActivity splash, int close) throws Exception {
        Intent intent = next(splash);
        assertEquals(VersionUpdateActivity.class.getName(), intent.getComponent().getClassName());
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(close, dialog.findViewById(R.id.update_cannel_rl).getVisibility());
        dialog.findViewById(R.id.update_sure_bt).performClick();

        // The install intent comes from the update activity, not from the splash, once the
        // download ends.
        Intent install = next(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The APK is shared through the app's FileProvider; the URI's last segment is the file
        // name inside the external files directory, and that file is compared byte for byte with
        // the server's app.apk.
        assertEquals("com.jalnolix.learn.fileprovider", uri.getAuthority());
        File apk = new File(update.getExternalFilesDir(""), uri.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(TestSupport.dataDir().resolve("app/app.apk")), Files.readAllBytes(apk.toPath()));
        return dialog;
    }

    @Test
    public void newerH5IsUnpackedAndOpenedAgainWithoutAsking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 10019 is above the bundled H5 version and forceUpdate=0, so a dialog asks before
        // downloading.
        String old = TestSupport.writeData("h5/version.properties", "version=10019\nversionName=1.0.19\ndescribe=新资源\nforceUpdate=0");
        try {
            SplashActivity splash = consent();
            // The H5 update dialog appears only after the version request returns, so it is waited
            // for rather than read at once.
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog, 20000);
            ShadowDialog.getLatestDialog().findViewById(R.id.update_sure_bt).performClick();
            // Pressing update replaces the dialog with a progress dialog, kept so its bar can be
            // checked for 100 later.
            Dialog progress = ShadowDialog.getLatestDialog();

            // The unpacked site lives under RetrofitClient.h5ZipDirPath, and MainActivity is told
            // to open its index.html on the same route as the bundled page.
            String unpacked = "file://" + RetrofitClient.h5ZipDirPath + "/index.html#/open-screen";
            assertEquals(unpacked, mainUrl(next(splash)));
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.d_progress_bar)).getProgress());
            assertEquals(Files.readString(TestSupport.dataDir().resolve("h5/site/index.html")),
                    Files.readString(new File(RetrofitClient.h5ZipDirPath, "index.html").toPath()));

            // A new launch finds the unpacked version current, so it goes straight to the unpacked
            // page with no dialog and finishes the splash.
            SplashActivity again = launch();
            assertEquals(unpacked, mainUrl(next(again)));
            assertTrue(again.isFinishing());
        } finally {
            TestSupport.writeData("h5/version.properties", old);
        }
    }

    /** An H5 version that isn't plain digits, or storage refused before the H5 download: the bundled page. */
    @Test
    public void unreadableH5VersionOrRefusedStorageOpensTheBundledPage() throws Exception {
        // "1.0.19" is not plain digits, so the version can't be read as a number and the bundled
        // page opens.
        String old = TestSupport.writeData("h5/version.properties", "version=1.0.19\nforceUpdate=0");
        try {
            assertEquals(BUNDLED, mainUrl(next(consent())));
            // A readable newer version makes the splash ask for storage before downloading.
            TestSupport.writeData("h5/version.properties", "version=10019\nforceUpdate=0");
            SplashActivity splash = launch();
            TestSupport.idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 20000);
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // Robolectric does not answer the request itself, so the activity's result callback is
            // called with DENIED for the request code it used.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(BUNDLED, mainUrl(next(splash)));
        } finally {
            TestSupport.writeData("h5/version.properties", old);
        }
    }

    @Test
    public void serverDownOpensTheBundledPage() throws Exception {
        // The running server's address is kept, then the app is pointed at a port that was free a
        // moment ago so the version requests fail to connect; the address is set back in finally.
        String server = TestSupport.startServer();
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty(Urls.SERVER_SETTING, "http://127.0.0.1:" + free.getLocalPort());
        }
        try {
            assertEquals(BUNDLED, mainUrl(next(consent())));
        } finally {
            System.setProperty(Urls.SERVER_SETTING, server);
        }
    }

    /** Versions compare as numbers, not text: "99" is older than versionCode 100 and "9999" older than the bundled H5 10018. */
    @Test
    public void olderVersionsAsNumbersOpenTheBundledPage() throws Exception {
        // As text "99" would sort after "100" and "9999" after "10018", so a text comparison would
        // offer updates here.
        String app = TestSupport.writeData("app/version.properties", "version=99\nforceUpdate=0");
        String h5 = TestSupport.writeData("h5/version.properties", "version=9999\nforceUpdate=0");
        try {
            assertEquals(BUNDLED, mainUrl(next(consent())));
        } finally {
            TestSupport.writeData("app/version.properties", app);
            TestSupport.writeData("h5/version.properties", h5);
        }
    }
}
