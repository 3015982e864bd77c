/*
 * Dialog at the bottom of the screen that lists the given strings. Tapping an item or the cancel
 * button dismisses the dialog before the matching listener is called. The item listener gets the
 * list position, which indexes into the names list passed in, and must be non-null; the cancel
 * listener may be null.
 */
package com.jalnolix.learn.function.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnolix.learn.R;

import java.util.List;

/**
 * 底部选择对话框：一列选项和一个取消按钮
 */
public class SelectDialog extends Dialog {
    private final SelectDialogListener mListener;
    private final SelectDialogCancelListener mCancelListener;
    private final List<String> mNames;
    private final Activity mActivity;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface SelectDialogCancelListener {
        void onCancelClick(View v);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener,
                        SelectDialogCancelListener cancelListener, List<String> names) {
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mCancelListener = cancelListener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_dialog);
        Window window = getWindow();
        // Anchors the window to the bottom edge and stretches it to the full screen width, with a
        // height that wraps its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = findViewById(R.id.select_dialog_list);
        // Each name becomes one row built from select_dialog_item; ArrayAdapter fails at display
        // time unless that layout is a TextView.
        listView.setAdapter(new ArrayAdapter<>(mActivity, R.layout.select_dialog_item, mNames));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so the listener runs while the dialog is already
                // closing.
                dismiss();
                mListener.onItemClick(parent, view, position, id);
            }
        });
        findViewById(R.id.select_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancelClick(v);
                }
            }
        });
    }
}
