// Stand-in for Getui push's com.igexin.sdk.PushManager (the SDK is served by no registry).
// Only what the app calls: whether notifications are on, read from the system setting; starting
// push, which hands the app's receiver a client id made from the device; and deliver, which a
// run or test calls to hand the receiver a message payload as the push service would.
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Receiver receiver;

    /** The app's side of push: the client id, then each message's payload. */
    public interface Receiver {
        void onReceiveClientId(Context context, String clientId);

        void onReceiveMessageData(Context context, String payload);
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void initialize(Context context, Receiver receiver) {
        this.context = context.getApplicationContext();
        this.receiver = receiver;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "/" + context.getPackageName();
        String clientId = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        receiver.onReceiveClientId(this.context, clientId);
    }

    public void deliver(String payload) {
        receiver.onReceiveMessageData(context, payload);
    }
}
