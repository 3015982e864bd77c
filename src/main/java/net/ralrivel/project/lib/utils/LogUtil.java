/*
 * Wraps android.util.Log so that one static switch, set through set4Mock, silences every call:
 * while sIs4Mock is true each method returns before reaching Log.
 */
package net.ralrivel.project.lib.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Log 打印控制
 */
public class LogUtil {
    /**
     * Static and shared by all callers; false by default, so logging is on until set4Mock(true).
     */
    private static boolean sIs4Mock = false;

    public static void set4Mock(boolean is4Mock) {
        sIs4Mock = is4Mock;
    }

    public static void v(String tag, String msg) {
        if (sIs4Mock) return;
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sIs4Mock) return;
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sIs4Mock) return;
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sIs4Mock) return;
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sIs4Mock) return;
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sIs4Mock) return;
        // The stack trace is printed into memory and logged as a second entry after the Log.e call
        // that already carries tr.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        tr.printStackTrace(new PrintStream(byteArrayOutputStream));
        Log.e(tag, msg, tr);
        Log.e(tag, byteArrayOutputStream.toString());
    }
}
