/*
 * Shows a short centred toast whose view is inflated from one of several black icon layouts, with
 * the message written into that layout's common_info_text view. The constructors build the layout,
 * text view and Toast once, and both show methods only change the text and duration of that same
 * Toast before showing it. showToast instead rebuilds all three fields with the single-failure
 * layout, so every later show call on this object uses that layout.
 */
package com.jalnolix.learn.function.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnolix.learn.R;

public class PromptIconToast {
    private TextView msgText;
    private Toast mToast;
    private Context context;

    public PromptIconToast(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so it becomes the toast's whole content view.
        View layout = LayoutInflater.from(context).inflate(R.layout.common_black_icon_toast, null);
        msgText = layout.findViewById(R.id.common_info_text);
        mToast = new Toast(context);
        // The offsets move the toast 5 px right and 200 px down from the screen centre; the other
        // constructor and showToast use no offset.
        mToast.setGravity(Gravity.CENTER, 5, 200);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);
    }

    /**
     * isSuccess wins: when it is true, isSingle is ignored and the success layout is used;
     * otherwise isSingle picks the single or the plain failure layout.
     */
    public PromptIconToast(Context context, boolean isSuccess, boolean isSingle) {
        this.context = context;
        if (isSuccess) {
            View layout = LayoutInflater.from(context).inflate(R.layout.special_black_icon_toast, null);
            msgText = layout.findViewById(R.id.common_info_text);
            mToast = new Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(layout);
        } else {
            if (isSingle) {
                View layout = LayoutInflater.from(context).inflate(R.layout.special_fail_black_icon_single_toast, null);
                msgText = layout.findViewById(R.id.common_info_text);
                mToast = new Toast(context);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(layout);
            } else {
                View layout = LayoutInflater.from(context).inflate(R.layout.special_fail_black_icon_toast, null);
                msgText = layout.findViewById(R.id.common_info_text);
                mToast = new Toast(context);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setView(layout);
            }
        }
    }

    public void show(String msg) {
        // The Toast and its view are reused, so each call overwrites the text shown by the
        // previous call.
        msgText.setText(msg);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void show(String msg, int time) {
        msgText.setText(msg);
        // Toast only honours LENGTH_SHORT or LENGTH_LONG here, so time should be one of those
        // constants.
        mToast.setDuration(time);
        mToast.show();
    }

    /**
     * 显示提示
     */
    public void showToast(String msg) {
        // Replaces msgText and mToast with fresh objects on every call, which also changes the
        // layout later show calls display.
        View layout = LayoutInflater.from(context).inflate(
                R.layout.special_fail_black_icon_single_toast, null);
        msgText = layout.findViewById(R.id.common_info_text);
        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);

        msgText.setText(msg);
        mToast.show();
    }
}
