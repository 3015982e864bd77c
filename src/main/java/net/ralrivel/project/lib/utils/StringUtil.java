/*
 * Static text helpers: blank checks, current date strings in the default locale and time zone,
 * camelCase to underscore form, seconds to clock text, decimal rounding, and cutting date strings
 * to a fixed length for ranges.
 */
package net.ralrivel.project.lib.utils;

import android.content.Context;
import android.net.Uri;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class StringUtil {

    public static DecimalFormat FractionDigitsFormat = new DecimalFormat("0.0");
    /**
     * The String overload also trims, so "  " is empty here; the CharSequence overload below
     * checks length only, so the same text passed as a CharSequence is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() <= 0 || s.trim().length() <= 0;
    }

    public static boolean isEmpty(CharSequence s) {

        return s == null || s.length() <= 0;
    }

    public static boolean isNotEmpty(String s) {

        return !isEmpty(s);
    }

    /**
     * 获取yyyy-MM-dd格式当前日期
     */
    public static String getDate() {
        // A new formatter on each call uses the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 获取yyyy-MM-dd HH:mm:ss格式当前时分秒
     */
    public static String getDatetime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 驼峰转为下划线形式
     */
    public static String getConnectionByUnderline(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        // Splits before each capital except at the start: "userName" gives user and Name, so
        // "user_name"; "URLPath" gives U, R, L, Path, so "u_r_l_path".
        String strArray[] = str.split("(?<!^)(?=[A-Z])");

        StringBuffer sb = new StringBuffer();
        // The underscore goes only between pieces, never before the first.
        boolean afterFirst = false;
        for (String piece : strArray) {
            if (afterFirst) {
                sb.append("_");
            }
            sb.append(piece.toLowerCase());
            afterFirst = true;
        }
        return sb.toString();
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 将秒数格式化为 时:分:秒（不足一小时为 分:秒）
     */
    public static String getHMS(String timeStr) {
        // Empty, blank and "0" give "00:00"; unparsable text leaves time at 0 and gives the same.
        if (isEmpty(timeStr) || "0".equals(timeStr)) {
            return "00:00";
        }
        int time = 0;
        try {
            time = Integer.valueOf(timeStr);
        } catch (Exception e) {
            //ignore
        }
        // For 3725 seconds: hour 1, temp 125, minute 2, second 5, giving "01:02:05"; 125 seconds
        // has no hour part and gives "02:05".
        int hour = time / 3600;
        int temp = time - hour * 3600;
        int minute = temp / 60;
        int second = temp % 60;

        StringBuffer sb = new StringBuffer();
        if (hour > 0) {
            buildString(sb, hour);
            sb.append(":");
        }
        buildString(sb, minute);
        sb.append(":");
        buildString(sb, second);

        return sb.toString();
    }

    /**
     * Pads to two digits only below 10; larger values, such as 120 hours, are appended unchanged.
     */
    private static void buildString(StringBuffer sb, int time) {
        if (time < 10) {
            sb.append('0');
        }
        sb.append(time);
    }

    /**
     * 获取带一位小数点的字符串
     */
    public static String get1FractionDigits(BigDecimal dec) {
        // Rounds half up to one place, then drops trailing zeros: 2.25 gives "2.3", 2.0 gives "2";
        // toPlainString keeps 100 as "100" instead of "1E+2".
        return dec.setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String get2FractionDigits(BigDecimal dec) {
        return dec.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
    /**
     * Keeps the first 16 characters of each date; a start date of 16 characters or fewer is left
     * out, and a non-empty end date that short still adds " - " with nothing after it.
     */
    public static String getCouponTimeRange(String preDate, String dueDate) {
        StringBuffer sb = new StringBuffer();
        if (isNotEmpty(preDate) && preDate.length() > 16) {
            sb.append(preDate.substring(0, 16));
        }
        if (isNotEmpty(dueDate)) {
            sb.append(" - ");
            if (dueDate.length() > 16) {
                sb.append(dueDate.substring(0, 16));
            }

        }

        return sb.toString();
    }
    /**
     * Same rules as the coupon range, cut at 10 characters instead of 16.
     */
    public static String getPrizeTimeRange(String preDate, String dueDate) {
        StringBuffer sb = new StringBuffer();
        if (isNotEmpty(preDate) && preDate.length() > 10) {
            sb.append(preDate.substring(0, 10));
        }
        if (isNotEmpty(dueDate)) {
            sb.append(" - ");
            if (dueDate.length() > 10) {
                sb.append(dueDate.substring(0, 10));
            }

        }

        return sb.toString();
    }

    /**
     * Builds an android.resource URI from the application package name and the numeric resource
     * id.
     */
    public static String getMipmapPath(Context context, int id) {
        return Uri.parse("android.resource://"
                + context.getApplicationContext().getPackageName()
                + "/" + id).toString();
    }
}
