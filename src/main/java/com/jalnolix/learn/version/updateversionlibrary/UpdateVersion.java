/*
 * Options gathered by Builder decide the path. With browser download on, the URL is simply opened
 * with ACTION_VIEW. Otherwise the given CommonHttpClient fetches the APK into one fixed file on a
 * new thread, and, if autoInstall is set, the file is handed to the system installer on the main
 * thread. A failed download is logged and ends the attempt with nothing installed.
 */
package com.jalnolix.learn.version.updateversionlibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.jalnolix.learn.version.updateversionlibrary.config.Constant;
import com.jalnolix.learn.version.updateversionlibrary.http.CommonHttpClient;

import java.io.File;

/**
 * 版本更新：下载新版本 APK 到 Constant.PATH，下载完毕交给安装程序
 * Only isAutoInstall, isCheckUpdateCommonUrl, isUpdateDownloadWithBrowser and setProvider act;
 * no dialog or notification is ever shown.
 */
public class UpdateVersion {

    private final Builder mBuilder;

    private UpdateVersion(Builder builder) {
        this.mBuilder = builder;
    }

    public void updateVersion(final CommonHttpClient client) {
        // The client's context starts the browser or the installer and also resolves the
        // FileProvider URI inside install.
        final Context context = client.getContext();
        if (mBuilder.updateDownloadWithBrowser) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBuilder.url)));
            return;
        }
        // Every run targets the same file path.
        final File apk = new File(Constant.PATH, Constant.APP_NAME + Constant.SUFFIX);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception ends the thread here, so install is reached only after
                    // download returns normally.
                    client.download(mBuilder.url, apk);
                } catch (Exception e) {
                    Log.e("UpdateVersion", "下载失败 " + e.getMessage());
                    return;
                }
                if (mBuilder.autoInstall) {
                    // Posted to the main looper so that startActivity runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            install(context, apk);
                        }
                    });
                }
            }
        }).start();
    }

    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getUriForFile throws IllegalArgumentException unless provider matches a FileProvider
        // authority declared by the app whose paths cover the APK's directory; a content URI is
        // required because file URIs cannot be shared from Android 7.0.
        intent.setDataAndType(FileProvider.getUriForFile(context, mBuilder.provider, apk),
                "application/vnd.android.package-archive");
        // Grants the installer read access to that content URI for this intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Fluent options holder: each setter stores one value and returns this, and build() passes the
     * builder itself, so later setter calls still change the UpdateVersion already built.
     */
    public static class Builder {
        private boolean updateTest;
        private boolean notificationShow;
        private boolean autoInstall;
        private String url;
        private boolean hintVersion;
        private boolean updateDialogShow;
        private boolean updateDownloadWithBrowser;
        private String provider;

        /** 是否测试模式 */
        public Builder isUpdateTest(boolean updateTest) {
            this.updateTest = updateTest;
            return this;
        }

        /** 是否显示下载通知栏 */
        public Builder isNotificationShow(boolean notificationShow) {
            this.notificationShow = notificationShow;
            return this;
        }

        /** 下载完毕是否自动安装 */
        public Builder isAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        /** 新版本 APK 的下载地址 */
        public Builder isCheckUpdateCommonUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder isHintVersion(boolean hintVersion) {
            this.hintVersion = hintVersion;
            return this;
        }

        /** 是否显示更新对话框 */
        public Builder isUpdateDialogShow(boolean updateDialogShow) {
            this.updateDialogShow = updateDialogShow;
            return this;
        }

        /** 是否用浏览器下载 */
        public Builder isUpdateDownloadWithBrowser(boolean updateDownloadWithBrowser) {
            this.updateDownloadWithBrowser = updateDownloadWithBrowser;
            return this;
        }

        /** FileProvider 的 authority（7.0+） */
        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public UpdateVersion build() {
            return new UpdateVersion(this);
        }
    }
}
