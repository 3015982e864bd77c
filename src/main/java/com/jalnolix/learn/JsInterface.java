package com.jalnolix.learn;

/**
 * 加到 H5 页面上的原生对象
 */
public interface JsInterface {
    /**
     * 页面销毁时释放 Activity 和 WebView
     */
    void destroy();
}
