/*
 * Shows a short toast from any thread by posting to the main looper; even on the main thread the
 * toast appears only after the current message finishes.
 */
package com.jalnolix.learn.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 可在任意线程调用，提示在主线程显示
     */
    public static void show(final Context context, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
