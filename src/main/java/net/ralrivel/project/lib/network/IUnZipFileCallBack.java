/*
 * Unzip callbacks: a start notice, then success or a failure message.
 */
package net.ralrivel.project.lib.network;

/**
 * 解压回调（RetrofitClient.unZipFolder）
 */
public interface IUnZipFileCallBack {
    void onSuccess();

    void onFailure(String msg);

    /** 开始解压 */
    void onDecompressing();
}
