/*
 * Sends the router GET and the H5 package download through a Retrofit interface that is built
 * fresh from Urls.getServer() on each call. getVersionApi is asynchronous and uses Retrofit's
 * callback. downloadH5ZipApi runs a synchronous download on a new thread, writes the body to
 * RetrofitClient.h5Path, and reports progress, then either the file or a failure, through
 * IResponseByteCallBack.
 */
package net.ralrivel.project.lib.network;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit 接口请求
 */
public class RetrofitRequest {

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    /** The server is read on every call, so a changed Urls.getServer() takes effect at once. */
    private static Api api() {
        // Retrofit requires a base URL that ends in '/', hence the appended slash.
        return new Retrofit.Builder().baseUrl(Urls.getServer() + "/").build().create(Api.class);
    }

    /**
     * 路由接口请求（参数已由 NatureHttpUtil 签名），返回原文
     */
    public static void getVersionApi(Context context, Map<String, String> params, final IResponseCallBack callBack) {
        // On Android, Retrofit delivers these callbacks on the main thread.
        api().get(Urls.getBaseUrl(), params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx response fails with a message such as "HTTP 500", and its body is not
                // read.
                if (!response.isSuccessful()) {
                    callBack.onFailure("HTTP " + response.code());
                    return;
                }
                try {
                    // string() reads the whole body and closes it. A read error is passed to
                    // onFailure instead.
                    callBack.onSuccess(response.body().string());
                } catch (IOException e) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellation arrive here, and getMessage() may be null.
                callBack.onFailure(t.getMessage());
            }
        });
    }

    /**
     * 下载 H5 压缩包到 RetrofitClient.h5Path，在后台线程执行并回调
     */
    public static void downloadH5ZipApi(Context context, final String url, final IResponseByteCallBack callBack) {
        // execute() blocks, so the download runs on its own thread, and every callback comes from
        // that thread, not the main one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(RetrofitClient.h5Path);
                try {
                    Response<ResponseBody> response = api().download(url).execute();
                    if (!response.isSuccessful()) {
                        callBack.onFailure("HTTP " + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length.
                    long total = body.contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int progress = -1;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            done += len;
                            // Gives the percentage of bytes so far. For example, with total 20000
                            // it is 40 after 8192 bytes, 81 after 16384 and 100 at 20000. The
                            // product done*100 is a long, so large files do not overflow, and an
                            // unknown length gives 0.
                            int p = total > 0 ? (int) (done * 100 / total) : 0;
                            // Reports only when the whole percentage changes, so each value is
                            // sent once, and an unknown length sends just 0.
                            if (p != progress) {
                                progress = p;
                                callBack.onProgress(p);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a write error, ends with onFailure and skips
                    // onSuccess. A partly written file can remain at h5Path.
                    callBack.onFailure(e.getMessage());
                    return;
                }
                // Runs after both streams are closed, so the file is complete when handed over.
                callBack.onSuccess(file);
            }
        }).start();
    }
}
