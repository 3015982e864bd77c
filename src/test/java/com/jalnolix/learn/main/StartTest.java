/*
 * Checks the plain first-run path end to end: SplashActivity shows the consent dialog, OK lets the
 * version requests run against the test server, and the splash finishes after starting
 * MainActivity, whose web view must then load the bundled start page.
 */
package com.jalnolix.learn.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.jalnolix.learn.TestSupport;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start job: launcher → consent → version requests → MainActivity on the bundled page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentLeadsToTheBundledPage() {
        TestSupport.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.collect_info_ok_bt).performClick();
        // Start-up goes on asynchronously after OK; the splash finishing marks that MainActivity
        // has been started.
        TestSupport.idleUntil(() -> splash.isFinishing(), 20000);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent is replayed into a real MainActivity so the URL its web view actually loads
        // is checked, not just the extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        WebView page = main.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/jalnolix/index.html#/open-screen",
                shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
    }
}
