/*
 * Shows a non-cancelable progress dialog over SplashActivity while an H5 resource zip is
 * downloaded and unpacked, then opens MainActivity on the unpacked page. The constructor starts
 * the download at once. Download and unzip callbacks post a Message carrying one of four codes to
 * a main-looper Handler, which updates the title text or the progress bar. After a successful
 * unzip the new version is saved, and the LOAD_H5 case builds the local file URL, starts
 * MainActivity, dismisses the dialog and finishes the splash screen. On a failure the dialog stays
 * up with an error text.
 */
package com.jalnolix.learn.function.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.MainActivity;
import com.jalnolix.learn.R;
import com.jalnolix.learn.main.SplashActivity;

import java.io.File;

import net.ralrivel.project.lib.network.IResponseByteCallBack;
import net.ralrivel.project.lib.network.IUnZipFileCallBack;
import net.ralrivel.project.lib.network.RetrofitClient;
import net.ralrivel.project.lib.network.RetrofitRequest;

public class DownloadResourcePackDialog {

    private SplashActivity mContext;
    private TextView dTitle;

    private String netVersion;
    private Dialog mAlertDialog;
    private ProgressBar dProgressBar;
    private String loadUrl;

    /**
     * These are instance fields, but being final with constant values they count as constants and
     * can serve as case labels in the handler's switch.
     */
    public final int DOWN_ERROR = -1;
    public final int LOAD_H5 = 0;
    public final int DOWN_PROGRESS = 1;
    public final int DECOMPRESSING = 2;

    public DownloadResourcePackDialog(SplashActivity context, String netVersion, String url) {
        this.mContext = context;
        this.netVersion = netVersion;

        mAlertDialog = new AlertDialog.Builder(context, R.style.alertDialog).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.download_resource_pack_dialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.y = 0;
        mAlertDialog.onWindowAttributesChanged(attr);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);

        dTitle = window.findViewById(R.id.d_title);
        dProgressBar = window.findViewById(R.id.d_progress_bar);

        // mHandler is declared below, but as a field initializer it is already set before this
        // constructor body runs, so early callbacks still find it.
        downLoadH5Res(url);
    }

    private void downLoadH5Res(String url) {
        dTitle.setText("正在下载资源，请稍后...");
        RetrofitRequest.downloadH5ZipApi(mContext, url, new IResponseByteCallBack() {
            @Override
            public void onSuccess(File file) {
                Log.e("DownloadResource", "下载成功");

                // Unpacks from RetrofitClient.h5Path into h5ZipDirPath, the folder that the
                // LOAD_H5 case later opens.
                RetrofitClient.unZipFolder(RetrofitClient.h5Path, RetrofitClient.h5ZipDirPath, new IUnZipFileCallBack() {
                    @Override
                    public void onSuccess() {
                        // The version is saved only after unzipping succeeds, so a failed download
                        // or unzip leaves the stored H5_VERSION unchanged.
                        AppContext.getInstance().getPreference().save("H5_VERSION", netVersion);
                        Log.e("h5load", "解压后的版本 == " + netVersion);
                        Message message = new Message();
                        message.what = LOAD_H5;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String msg) {
                        Message message = new Message();
                        message.what = DOWN_ERROR;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onDecompressing() {
                        Message message = new Message();
                        message.what = DECOMPRESSING;
                        mHandler.sendMessage(message);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                Log.e("DownloadResource", "下载失败" + msg);
                Message message = new Message();
                message.what = DOWN_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onProgress(final int progress) {
                Message message = new Message();
                message.what = DOWN_PROGRESS;
                // arg1 carries the progress value straight to setProgress, which clamps it to the
                // bar's own range.
                message.arg1 = progress;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Bound to the main looper, so the view updates and startActivity below run on the UI thread,
     * whatever thread the callbacks use.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_ERROR:
                    dTitle.setText("下载资源失败，请退出后重试！");
                    break;
                case LOAD_H5:
                    loadUrl = "file://" + RetrofitClient.h5ZipDirPath + "/index.html#/open-screen";
                    Log.e("h5load", "下载后跳转ManAc的地址==  " + loadUrl);
                    startMain();
                    break;
                case DECOMPRESSING:
                    dTitle.setText("正在解压资源，请稍后...");
                    break;
                case DOWN_PROGRESS:
                    dProgressBar.setProgress(msg.arg1);
                    break;
                default:
                    // Only the four codes above are sent, so this is reached only if a new code is
                    // posted without a matching case.
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
        }
    };

    private void startMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("LOAD_WEB_URL", loadUrl);
        mContext.startActivity(intent);
        // dismiss must run before finish, because once the activity is finishing, dismiss returns
        // early and would leave the dialog up.
        dismiss();
        mContext.finish();
    }

    public void show() {
        // mContext is typed as SplashActivity, so this check fails only for null, in which case
        // the method does nothing.
        if (this.mContext instanceof Activity) {
            if (this.mContext.isFinishing()) {
                return;
            }

            if (this.mAlertDialog != null) {
                this.mAlertDialog.show();
            }
        }
    }

    public void dismiss() {
        if (this.mContext instanceof Activity) {
            if (this.mContext.isFinishing()) {
                return;
            }

            if (this.mAlertDialog != null) {
                this.mAlertDialog.dismiss();
                this.mAlertDialog = null;
            }
        }
    }
}
