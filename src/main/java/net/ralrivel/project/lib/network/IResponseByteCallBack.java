/*
 * Download callbacks: progress percentages, then either the saved file or a failure message.
 */
package net.ralrivel.project.lib.network;

import java.io.File;

/**
 * 文件下载回调（RetrofitRequest.downloadH5ZipApi），在后台线程回调
 */
public interface IResponseByteCallBack {
    void onSuccess(File file);

    void onFailure(String msg);

    /** 下载进度，0-100 */
    void onProgress(int progress);
}
