/*
 * Checks whether the app may post notifications and, when it may not, prompts the user to open the
 * system notification settings. The prompt is throttled by a timestamp saved in the app
 * preferences. checkNotificationEnabled leads to checkIsShowCommonDialog, which uses the saved
 * time to decide whether showNotificationCommonDialog runs. That chain ends with an event on the
 * default EventBus, posted either at once or from a dialog button.
 * showNotificationCommonDialogNoSave offers the same prompt outside the chain.
 */
package com.jalnolix.learn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.R;
import com.jalnolix.learn.eventbus.Event;
import com.jalnolix.learn.eventbus.EventBusType;
import com.jalnolix.learn.function.dialog.CommenUseAlertDialog;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Checks the notification permission, shows the prompt to enable it at most once per DAYS7 days,
 * and posts event FINISH_ACTIVITY once the check or prompt is done.
 */
public class NotificationUtils {

    public static int NO_LONGER_REMIND_DAYS = 3;


    /**
     * Any exception from the notification manager is treated as notifications being disabled, so
     * the method returns false.
     */
    public static boolean notificationEnabled(Context context){
        boolean notificationEnabled = false;
        try {
            notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }

        return notificationEnabled;
    }


    /**
     * Either branch ends with event FINISH_ACTIVITY being posted, directly or after the dialog, so
     * listeners can continue their startup steps.
     */
    public static void checkNotificationEnabled(final Context context) {
        // Starts true, but an exception sets it to false, so a failed query leads to the prompt
        // check rather than straight to the event.
        boolean isNotificationOpen = true;
        try {
            isNotificationOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            isNotificationOpen = false;
        }

        if (!isNotificationOpen){
            checkIsShowCommonDialog(context);
        }else{
            Event event = new Event(EventBusType.FINISH_ACTIVITY, context.getString(R.string.event_bus_msg));
            EventBus.getDefault().post(event);
        }
    }

    public static void checkIsShowCommonDialog(final Context context){
        int openNotificationDialog = AppContext.getInstance().getPreference().getInt("openNotificationDialog", 0);//上次弹窗时间（秒）
        // The current time in whole seconds since the epoch, the same unit as the saved value.
        int nowSeconds = (int) ((new Date()).getTime() / 1000);
        Log.i("openNotificationDialog","openNotificationDialog   =   "+openNotificationDialog);
        Log.i("openNotificationDialog","nowSeconds   =   "+ nowSeconds);
        // The window is 60*60*24*7 = 604800 seconds. With the default 0, the first check always
        // prompts. With a saved 1000, the prompt returns only once nowSeconds exceeds 605800.
        if (nowSeconds - openNotificationDialog > 60 * 60 * 24 * DAYS7) {
            showNotificationCommonDialog(context);
        }else{
            Event event = new Event(EventBusType.FINISH_ACTIVITY, context.getString(R.string.event_bus_msg));
            EventBus.getDefault().post(event);
        }
    }

    public static void showNotificationCommonDialog(final Context context) {
        // The time is saved before the dialog is built, so the window restarts whichever button
        // the user picks, including cancel.
        AppContext.getInstance().getPreference().save("openNotificationDialog", (int) ((new Date()).getTime() / 1000));
        final CommenUseAlertDialog mAlertDialog = new CommenUseAlertDialog(context);
        mAlertDialog.setTitleTextViewGone();
        mAlertDialog.getContentTextView().setVisibility(View.GONE);
        mAlertDialog.getAloneContentTextView().setVisibility(View.VISIBLE);
        mAlertDialog.setAloneContentTextView(R.string.notifications_enabled);
        mAlertDialog.setTwoBtnText(R.string.cancle, R.string.setting);
        mAlertDialog.getmNegativeButton().setTextColor(context.getResources().getColor(R.color.colorCommonText));
        // Both buttons dismiss the dialog and post the same event; only the positive button opens
        // the settings first.
        mAlertDialog.getmNegativeButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mAlertDialog.dismiss();
                Event event = new Event(EventBusType.FINISH_ACTIVITY, context.getString(R.string.event_bus_msg));
                EventBus.getDefault().post(event);
            }
        });
        mAlertDialog.getmPositiveButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The settings intent is started before the dialog is dismissed and the event is
                // posted.
                goSettingSystemNotification(context);
                mAlertDialog.dismiss();
                Event event = new Event(EventBusType.FINISH_ACTIVITY, context.getString(R.string.event_bus_msg));
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Shows the same prompt but saves no time and posts no event. It neither resets the weekly
     * window nor signals listeners.
     */
    public static void showNotificationCommonDialogNoSave(final Context context) {
        final CommenUseAlertDialog mAlertDialog = new CommenUseAlertDialog(context);
        mAlertDialog.setTitleTextViewGone();
        mAlertDialog.getContentTextView().setVisibility(View.GONE);
        mAlertDialog.getAloneContentTextView().setVisibility(View.VISIBLE);
        mAlertDialog.setAloneContentTextView(R.string.notifications_enabled);
        mAlertDialog.setTwoBtnText(R.string.cancle, R.string.setting);
        mAlertDialog.getmNegativeButton().setTextColor(context.getResources().getColor(R.color.colorCommonText));
        mAlertDialog.getmNegativeButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.getmPositiveButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goSettingSystemNotification(context);
                mAlertDialog.dismiss();
            }
        });
    }

    public static void showOpenCourseNotificationDialog(Context context) {
        if (isThreeDaysNoLongerRemind()) {
        }
    }


    /**
     * Builds the intent according to the Android version. Android 8.0 and later use the app
     * notification settings action with the standard package extra. Android 5.0 through 7.1 use
     * the same action with package and uid extras under plain string keys. Older versions open the
     * app details screen for this package.
     */
    public static void goSettingSystemNotification(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 - Android 7.1 开启的快捷入口,包含android 6.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        }

        // NEW_TASK is required when startActivity is called from a context that is not an
        // activity, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * 是否处于3天内不再提醒（当前始终返回false）
     */
    public static boolean isThreeDaysNoLongerRemind() {

        return false;
    }

    public static void setOpenCourseAppointNum(boolean isTwo) {

    }


    final public static int DAYS3 = 2; // 不再提醒天数
    /**
     * Sets the prompt interval used in checkIsShowCommonDialog. It is counted in days and
     * converted to seconds there.
     */
    final public static int DAYS7 = 7; // 不再提醒天数
    final public static int startAppNum = 3; // 启动次数

    public static int postTime = 7000;
    final public static int openCourseDialog = 20; // 开课提醒弹窗



    public static int PUSH_DIALOG_TYPE;







}
