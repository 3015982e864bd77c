/*
 * Drives the app from its launcher entry the way a person would on a first start and prints each
 * screen reached. It starts the local server through TestSupport, builds SplashActivity with a
 * MAIN/LAUNCHER intent and clicks the consent dialog's OK button if that dialog is showing. It
 * then idles the main looper until the current activity starts another one, and builds that next
 * activity from the captured intent. print reports the activity class, the URL its web view last
 * loaded and the visible texts of the latest showing dialog, which collectTexts gathers by walking
 * the dialog's view tree.
 */
package com.jalnolix.learn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnolix.learn.main.SplashActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (run by name, not part of the test run): starts the server
 * replacement, launches SplashActivity as Android's launcher does, presses the consent dialog's
 * OK, lets the requests finish and prints each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        System.out.println("server replacement: " + TestSupport.startServer());
        // The intent carries the same action and category the home screen sends, so SplashActivity
        // sees a normal start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(activity);
        // getLatestDialog gives the most recent dialog of the process, so it is checked for null
        // and showing before the click.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println("  press: consent OK");
            consent.findViewById(R.id.collect_info_ok_bt).performClick();
        }
        // At most five hops are followed, which ends the walk even if screens keep starting one
        // another.
        for (int screens = 0; screens < 5; screens++) {
            // A fresh local copy is needed because the lambda may only capture effectively final
            // variables, and activity is reassigned on each hop.
            Activity current = activity;
            // This 20 s deadline lets the condition turn true by itself, so idleUntil (25 s limit)
            // returns instead of failing when no screen follows; the null check below then ends
            // the run.
            long end = System.currentTimeMillis() + 20000;
            TestSupport.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null
                    || System.currentTimeMillis() > end, 25000);
            // peekNextStartedActivity only looked at the intent; this call takes it off the queue.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                System.out.println("no further screen");
                return;
            }
            // The next activity is built with the very intent that was captured, so its extras
            // reach the new screen.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
            // A condition that is already true makes idleUntil idle the main looper once, running
            // what the new screen posted during setup.
            TestSupport.idleUntil(() -> true, 0);
            print(activity);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A component class missing from the test classpath becomes an IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        // Only a screen whose R.id.web_view is the X5 WebView reports a page; its inner platform
        // WebView is what Robolectric's shadow can read the last URL from.
        View page = activity.findViewById(R.id.web_view);
        if (page instanceof WebView) {
            System.out.println("  page: " + shadowOf((android.webkit.WebView) ((WebView) page).getView()).getLastLoadedUrl());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder texts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog:" + texts);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Visible, non-empty TextViews print in depth-first order, e.g. a title "A" above a button
        // "OK" gives " [A] [OK]"; hidden or empty ones are skipped because a TextView is not a
        // ViewGroup.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
