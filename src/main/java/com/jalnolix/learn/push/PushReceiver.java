/*
 * Chooses for each message between in-app delivery and a notification by checking whether
 * ActivityManager holds a MainActivity that is not yet destroyed.
 */
package com.jalnolix.learn.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.PushManager;
import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.NatureApplication;
import com.jalnolix.learn.R;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.jalnolix.learn.main.SplashActivity;
import com.jalnolix.learn.manager.ActivityManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送接收：clientId 存到 NatureApplication.mCid；消息在 MainActivity 运行时发事件 MESSAGE_TO_MAINAC，
 * 否则发通知，点击后带 "pushInfoBean" 打开 SplashActivity
 */
public class PushReceiver implements PushManager.Receiver {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        NatureApplication.getInstance().mCid = clientId;
    }

    @Override
    public void onReceiveMessageData(Context context, String payload) {
        MainActivity main = ActivityManager.getInstance().getMainActivity();
        if (main != null && !main.isDestroyed()) {
            EventBus.getDefault().post(new Event(EventBusType.MESSAGE_TO_MAINAC, payload));
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushInfoBean", payload);
        // The payload's hashCode serves as both the request code and the notification id, so an
        // identical payload replaces its earlier notification and FLAG_UPDATE_CURRENT refreshes
        // the extras; two different payloads with equal hashes would also share one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, payload.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and creating an existing channel id leaves
        // that channel in place, so repeating the call for each message still keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(payload.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
