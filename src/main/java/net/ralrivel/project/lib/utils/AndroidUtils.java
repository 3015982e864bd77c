/*
 * Device identifier helpers: the IMEI where the telephony service yields one, otherwise the
 * ANDROID_ID setting.
 */
package net.ralrivel.project.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtils {

    /**
     * 设备IMEI（Android Q 以下可读），取不到时用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Any exception, such as a SecurityException when phone-state access is not allowed, falls
        // through to ANDROID_ID. A null or empty IMEI does the same.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (StringUtil.isNotEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDeviceId(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
