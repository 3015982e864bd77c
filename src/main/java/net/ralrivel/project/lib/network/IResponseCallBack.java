/*
 * Callback pair for a text request: the raw body or a failure message.
 */
package net.ralrivel.project.lib.network;

/**
 * 接口请求回调（RetrofitRequest.getVersionApi）
 */
public interface IResponseCallBack {
    /** 请求成功，json 为服务器返回的原文 */
    void onSuccess(String json);

    void onFailure(String msg);
}
