/*
 * Keeps an Android Context and downloads a URL into a file with a blocking OkHttp call; the
 * FragmentManager passed to the constructor is not stored.
 */
package com.jalnolix.learn.version.updateversionlibrary.http;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新使用的网络请求
 */
public class CommonHttpClient {

    private final Context mContext;

    /**
     * @param fragmentManager 供更新对话框使用；本库不显示对话框时不用
     */
    public CommonHttpClient(Context context, FragmentManager fragmentManager) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 下载 url 到 file，在调用线程上执行
     */
    public void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // execute() blocks the calling thread, and Android rejects network calls on the main
        // thread. Try-with-resources closes the response on every path, including the IOException
        // thrown for a non-2xx code such as "HTTP 404".
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The file must have a parent path, because getParentFile() returns null for a bare
            // name. Any missing folders are created.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
                // Copies the body in 8 KB chunks until read returns -1. An existing file is
                // overwritten, not appended to.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
        }
    }
}
