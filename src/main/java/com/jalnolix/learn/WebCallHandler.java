/*
 * Bridge object for H5 pages: each @JavascriptInterface method decodes its JSON argument with Gson
 * where there is one and forwards the call to MainActivity, mostly by posting it to the UI thread
 * through runOnUi. It keeps references to the activity and WebView until destroy() is called.
 */
package com.jalnolix.learn;

import android.webkit.JavascriptInterface;

import com.jalnolix.learn.entity.ShareInfoEntity;
import com.jalnolix.learn.entity.pay.OrderInfoEntity;
import com.jalnolix.learn.manager.UserManager;
import com.jalnolix.learn.wxapi.share.Utils.PageUtil;
import com.jalnolix.learn.wxlogin.BindWxUtils;
import com.tencent.smtt.sdk.WebView;

import net.ralrivel.project.lib.utils.GsonUtils;

/**
 * H5 页面通过 "androidFunction" 调用的原生方法；页面在其他线程调用，界面相关的工作转到主线程
 */
public class WebCallHandler implements JsInterface {
    private MainActivity mActivity;
    private WebView mWebView;

    public WebCallHandler(MainActivity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /**
     * Drops the call silently once the handler is destroyed; otherwise the runnable runs on the
     * activity's main thread, posted there when the caller is the bridge thread.
     */
    private void runOnUi(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    @JavascriptInterface
    public void androidPay(final String order) {
        // The keys in the JSON must match the OrderInfoEntity fields (orderNo, orderId,
        // orderPrice, radio) for Gson to fill them.
        runOnUi(() -> mActivity.androidPay(GsonUtils.fromJson(order, OrderInfoEntity.class)));
    }

    /**
     * 分享要下载图片，不在主线程执行
     */
    @JavascriptInterface
    public void wxShare(String share) {
        // The keys must match the ShareInfoEntity fields: title, path, imageUrl, desc and type.
        mActivity.wxShare(GsonUtils.fromJson(share, ShareInfoEntity.class));
    }

    @JavascriptInterface
    public void initDeviceId() {
        runOnUi(() -> mActivity.initDeviceId());
    }

    @JavascriptInterface
    public void reload() {
        mActivity.reload();
    }

    @JavascriptInterface
    public void saveImage(final String url) {
        runOnUi(() -> mActivity.saveImage(url));
    }

    @JavascriptInterface
    public void getMediaPermissions() {
        runOnUi(() -> mActivity.getMediaPermissions());
    }

    @JavascriptInterface
    public void toWx() {
        runOnUi(() -> MainActivity.toWx(mActivity));
    }

    @JavascriptInterface
    public void openCamera1() {
        runOnUi(() -> mActivity.openCamera1());
    }

    @JavascriptInterface
    public void updateAppVersion(final String url) {
        runOnUi(() -> mActivity.updateAppVersion(url));
    }

    @JavascriptInterface
    public void filePicke() {
        runOnUi(() -> PageUtil.getInstance().filePicke());
    }

    /**
     * 绑定微信：用户信息以事件 WX_BIND_H5_MESSAGE 回到页面的 wxLoginSucc
     */
    @JavascriptInterface
    public void bindWx() {
        runOnUi(() -> BindWxUtils.init(mActivity, BindWxUtils.BIND_WEIXIN));
    }

    /**
     * 解绑微信：页面带上登录用户的 id；成功以事件 WX_UN_BIND_H5_MESSAGE 回到页面的 unBindWxSucc
     */
    @JavascriptInterface
    public void unbindWx(final String userId) {
        runOnUi(() -> {
            // Stored before the unbind starts, so UserManager already holds the page's id when
            // BindWxUtils runs; a null id becomes "".
            UserManager.getInstance().setCurrentUserId(userId);
            BindWxUtils.wxUnbind(mActivity, BindWxUtils.UN_BIND_WEIXIN);
        });
    }

    @Override
    public void destroy() {
        // Clearing these lets the activity and WebView be garbage-collected, and any later bridge
        // call routed through runOnUi does nothing.
        mActivity = null;
        mWebView = null;
    }
}
