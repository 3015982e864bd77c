package net.ralrivel.project.lib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.ralrivel.project.lib.R;

/**
 * Description: 加载进度对话框
 * <p/>
 */
public class LoadingProgressDialog extends AlertDialog implements View.OnClickListener {

    private TextView mMessageView;
    private CharSequence mMessage;
    /**
     * Holds the dialog opened through the static helpers; cancelLoadingDialog or dismissal clears it.
     */
    public static LoadingProgressDialog mLoadingProgressDialog;

    private RotateBitmapView mRotateView;
    private boolean mIsCancel;

    public LoadingProgressDialog(Context context, CharSequence message) {
        this(context, message, false);
    }

    public LoadingProgressDialog(Context context, CharSequence message, boolean isCancel) {
        super(context, R.style.Translucent_NoTitle_Dialog);
        mMessage = message;
        mIsCancel = isCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this point; a message set before is kept in mMessage.
        setContentView(R.layout.loading_dialog_view);
        mMessageView = findViewById(R.id.loading_dialog_text);
        mRotateView = findViewById(R.id.loading_dialog_refresh);
        mRotateView.setImageResource(R.mipmap.res_lib_widget_rotation_loading);
        // A message passed to the constructor or set before onCreate is applied here, because
        // mMessageView does not exist before onCreate.
        if (mMessage != null) {
            setMessage(mMessage);
        }
        this.getWindow().setAttributes(this.getWindow().getAttributes());
        // Back-key cancelling follows the constructor flag, but touching outside never dismisses
        // the dialog.
        setCancelable(mIsCancel);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置加载字符串
     *
     * @param message
     */
    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    /**
     * 是否可以取消
     *
     * @param flag
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mIsCancel = flag;
        super.setCancelable(flag);
    }

    public void show(String info) {
        if (info != null) {
            setMessage(info);
        }
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dismissed dialog, also one closed with the back key, no longer holds its Activity here.
        if (mLoadingProgressDialog == this) {
            mLoadingProgressDialog = null;
        }
    }

    @Override
    public void show() {
        // Any exception from showing is swallowed, so the caller gets no signal that the dialog
        // did not appear.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示加载框
     *
     * @param context
     * @param cancelable
     */
    public static void showLoadingProgressDialog(Context context, boolean cancelable) {
        try {
            // Only one static dialog is kept; a dialog still showing is cancelled before it is
            // replaced.
            cancelLoadingDialog();
            mLoadingProgressDialog = new LoadingProgressDialog(context,
                    "加载中...");
            // onCreate still turns off dismissing by an outside touch.
            mLoadingProgressDialog.setCancelable(cancelable);
            mLoadingProgressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 显示加载框
     *
     * @param context
     */
    public static void showLoadingProgressDialog(Context context) {
        showLoadingProgressDialog(context, false);
    }

    /**
     * 取消对话框
     */
    public static void cancelLoadingDialog() {
        // Only a showing dialog is cancelled; a dismissed one has already cleared the reference in
        // onStop.
        if (mLoadingProgressDialog != null && mLoadingProgressDialog.isShowing()) {
            try {
                mLoadingProgressDialog.cancel();
                mLoadingProgressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void cancel() {
        // Stops the spin loop and frees its bitmap before dismissing. The view is null if the
        // dialog was never created.
        if (mRotateView != null) {
            mRotateView.recycle();
        }
        super.cancel();
    }

    @Override
    public void onClick(View v) {
    }

}
