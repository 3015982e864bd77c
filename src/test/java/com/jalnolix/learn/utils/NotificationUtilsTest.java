/*
 * Checks NotificationUtils.checkNotificationEnabled against the shadowed notification setting and
 * the openNotificationDialog preference, which holds a time in seconds since the epoch. The test
 * subscribes itself to the default EventBus and records each posted event's type. It unregisters
 * in finally so that a failing assertion does not leave it subscribed for other tests.
 */
package com.jalnolix.learn.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;

import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.R;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The weekly prompt: at most once in 7 days while notifications are off; FINISH_ACTIVITY follows every check. */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getEventType());
    }

    @Test
    public void promptAtMostOnceInSevenDaysAndEventEitherWay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        // A stored time of 0 lies far outside the seven-day window, so the first check is free to
        // prompt.
        AppContext.getInstance().getPreference().save("openNotificationDialog", 0);
        EventBus.getDefault().register(this);
        try {
            NotificationUtils.checkNotificationEnabled(activity);
            Dialog first = ShadowDialog.getLatestDialog();
            // While the dialog is still open, the check has posted nothing.
            assertEquals(List.of(), events);
            // Dismissing the dialog posts one FINISH_ACTIVITY. The in-week check that follows
            // shows nothing and posts the other.
            first.findViewById(R.id.negative_Button).performClick();
            NotificationUtils.checkNotificationEnabled(activity); // within the week: no prompt
            assertSame(first, ShadowDialog.getLatestDialog());
            assertEquals(List.of(EventBusType.FINISH_ACTIVITY, EventBusType.FINISH_ACTIVITY), events);

            // Eight days back in seconds is 8 * 24 * 3600 = 691200, which is past the seven-day
            // window, so the next check prompts again.
            int eightDaysAgo = (int) (System.currentTimeMillis() / 1000) - 8 * 24 * 3600;
            AppContext.getInstance().getPreference().save("openNotificationDialog", eightDaysAgo);
            NotificationUtils.checkNotificationEnabled(activity);
            // A new dialog shows the prompt came back. It is left open, so it adds no event.
            assertNotSame(first, ShadowDialog.getLatestDialog());

            shadowOf(manager).setNotificationsEnabled(true);
            NotificationUtils.checkNotificationEnabled(activity);
            // With notifications on, no dialog appears and the event is posted at once, giving the
            // third entry.
            assertEquals(List.of(EventBusType.FINISH_ACTIVITY, EventBusType.FINISH_ACTIVITY, EventBusType.FINISH_ACTIVITY), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
