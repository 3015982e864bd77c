/*
 * Prepares signed request parameters and forwards requests to the shared HttpUtil or
 * RetrofitRequest clients, with results delivered through HttpResponseCallback, through Handler
 * messages, or through an IResponseCallBack. Every HttpUtil path first checks connectivity; when
 * the check fails, the failure is reported at once to the callback or handler and no request is
 * sent. getRequestParams adds the common fields and the signature, and getUniqueDeviceID supplies
 * a device number that is kept in SharedPreferences after it is first derived. The static URL is
 * read on each send, and initHttp can reassign it.
 */
package com.jalnolix.learn.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalnolix.learn.AppContext;
import com.jalnolix.learn.Configs;
import com.jalnolix.learn.NatureApplication;
import com.jalnolix.learn.R;
import com.jalnolix.learn.utils.SignUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ralrivel.project.lib.NatureConstant;
import net.ralrivel.project.lib.http.HttpMessage;
import net.ralrivel.project.lib.http.HttpResponseCallback;
import net.ralrivel.project.lib.http.HttpUtil;
import net.ralrivel.project.lib.network.IResponseCallBack;
import net.ralrivel.project.lib.network.RetrofitRequest;
import net.ralrivel.project.lib.network.Urls;
import net.ralrivel.project.lib.utils.AndroidUtils;
import net.ralrivel.project.lib.utils.LogUtil;
import net.ralrivel.project.lib.utils.NetWorkUtils;
import net.ralrivel.project.lib.utils.StringUtil;

public class NatureHttpUtil {
    /**
     * Read when the class is first loaded and read again by initHttp; every HttpUtil call below
     * uses whatever value it holds at that moment.
     */
    public static String URL = Urls.getBaseUrl();


    /**
     * retrofit 封装
     */
    public static <T> void sendGetRequest(Context context, String method, Map<String, String> nv, IResponseCallBack callBack) {
        // Passes the signed map directly to RetrofitRequest, without the connectivity check the
        // other senders run.
        RetrofitRequest.getVersionApi(context, getRequestParams(method, nv), callBack);
    }

    public static <T> void sendAsyncGetRequest(String method, Map<String, String> nv,
                                               HttpResponseCallback callback, Class<T> cls) {
        // Each of the following overloads runs the same three steps: check the network, add and
        // sign the common parameters, then forward to the matching HttpUtil entry point.
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncGetRequest(URL, method, nv, callback, cls);
    }

    public static <T> void sendAsyncPostRequest(String method,
                                                Map<String, String> nv, HttpResponseCallback callback, Class<T> cls) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncPostRequest(URL, method, nv, callback, cls);
    }

    public static <T> void sendSyncGetRequest(String method,
                                              Map<String, String> nv, HttpResponseCallback callback, Class<T> cls) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendSyncGetRequest(URL, method, nv, callback, cls);
    }

    public static <T> void sendSyncPostRequest(String method,
                                               Map<String, String> nv, HttpResponseCallback callback, Class<T> cls) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendSyncPostRequest(URL, method, nv, callback, cls);
    }

    /**
     * The TypeToken overloads let the caller describe generic result types such as a parameterised
     * list, which a plain Class object cannot express.
     */
    public static <T> void sendAsyncGetRequest(String method,
                                               Map<String, String> nv, HttpResponseCallback callback,
                                               TypeToken<T> generictype) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncGetRequest(URL, method, nv, callback,
                generictype);
    }

    public static <T> void sendAsyncPostRequest(String method,
                                                Map<String, String> nv, HttpResponseCallback callback,
                                                TypeToken<T> generictype) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncPostRequest(URL, method, nv,
                callback, generictype);
    }

    public static <T> void sendSyncGetRequest(String method,
                                              Map<String, String> nv, HttpResponseCallback callback,
                                              final TypeToken<T> generictype) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendSyncGetRequest(URL, method, nv, callback, generictype);
    }


    public static <T> void sendSyncPostRequest(String method,
                                               Map<String, String> nv, HttpResponseCallback callback,
                                               final TypeToken<T> generictype) {
        if (!checkNetworkStatus(method, callback))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendSyncPostRequest(URL, method, nv, callback,
                generictype);
    }

    /**
     * 检查网络状态
     */
    private static boolean checkNetworkStatus(String method,
                                              HttpResponseCallback callback) {
        // Uses the application instance so the check and the string lookup do not depend on a
        // caller-supplied Context.
        Context context = NatureApplication.getInstance();
        if (!NetWorkUtils.checkNetworkStatus(context)) {
            HttpMessage message = new HttpMessage();
            message.code = -1;
            message.message = context.getString(R.string.common_network_error);
            // The failure is delivered synchronously on the calling thread, with code -1 and the
            // localised network error text, before false stops the send.
            callback.onFailure(method, message);
            return false;
        }
        return true;
    }

    /**
     * 使用handler返回数据
     */
    public static <T> void sendAsyncGetRequest(String method,
                                               Map<String, String> nv, Handler handler, int requestId,
                                               Class<T> cls) {
        // The Handler variants report results as Messages tagged with requestId instead of
        // invoking callback methods.
        sendAsyncRequest(HttpUtil.REQUEST_TYPE_GET, method, nv, handler,
                requestId, cls);
    }

    public static <T> void sendAsyncPostRequest(String method,
                                                Map<String, String> nv, Handler handler, int requestId,
                                                Class<T> cls) {
        sendAsyncRequest(HttpUtil.REQUEST_TYPE_POST, method, nv, handler,
                requestId, cls);
    }

    /**
     * post请求
     */
    public static <T> void sendAsyncPostRequestString(String method,
                                                      Map<String, String> nv, Handler handler, int requestId,
                                                      Class<T> cls) {
        // sendAsyncRequestString ends in the same HttpUtil.sendAsyncRequest call as
        // sendAsyncRequest, so this behaves like the Class-based post variant.
        sendAsyncRequestString(HttpUtil.REQUEST_TYPE_POST, method, nv, handler,
                requestId, cls);
    }

    public static <T> void sendAsyncPostRequestData(String method,
                                                    Map<String, String> nv, Handler handler, int requestId,
                                                    Class<T> cls) {
        // Only this path goes through HttpUtil.sendAsyncRequestData.
        sendAsyncRequestData(HttpUtil.REQUEST_TYPE_POST, method, nv, handler,
                requestId, cls);
    }

    public static <T> void sendAsyncGetRequest(String method,
                                               Map<String, String> nv, Handler handler, int requestId,
                                               TypeToken<T> generictype) {
        sendAsyncRequest(HttpUtil.REQUEST_TYPE_GET, method, nv, handler,
                requestId, generictype);
    }

    public static <T> void sendAsyncPostRequest(String method,
                                                Map<String, String> nv, Handler handler, int requestId,
                                                TypeToken<T> generictype) {
        sendAsyncRequest(HttpUtil.REQUEST_TYPE_POST, method, nv, handler,
                requestId, generictype);
    }

    private static <T> void sendAsyncRequest(int requestType,
                                             String method, Map<String, String> nv, Handler handler,
                                             int requestId, Class<T> cls) {
        if (!checkNetworkStatus(requestId, handler))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncRequest(requestType, URL, requestId, nv, handler, cls);
    }

    private static <T> void sendAsyncRequestString(int requestType,
                                                   String method, Map<String, String> nv, Handler handler,
                                                   int requestId, Class<T> cls) {
        if (!checkNetworkStatus(requestId, handler))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncRequest(requestType, URL, requestId, nv, handler, cls);
    }

    private static <T> void sendAsyncRequestData(int requestType,
                                                 String method, Map<String, String> nv, Handler handler,
                                                 int requestId, Class<T> cls) {
        if (!checkNetworkStatus(requestId, handler))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncRequestData(requestType, URL, requestId, nv,
                handler, cls);
    }

    private static <T> void sendAsyncRequest(int requestType,
                                             String method, Map<String, String> nv, Handler handler,
                                             int requestId, TypeToken<T> generictype) {
        if (!checkNetworkStatus(requestId, handler))
            return;
        nv = getRequestParams(method, nv);
        HttpUtil.sendAsyncRequest(requestType, URL, requestId, nv,
                handler, generictype);
    }

    /**
     * 检查网络状态
     */
    private static boolean checkNetworkStatus(int requestId, Handler handler) {
        Context context = NatureApplication.getInstance();
        if (!NetWorkUtils.checkNetworkStatus(context)) {
            Message msg = new Message();
            // arg1 carries requestId so a handler serving several requests can tell which one
            // failed, and arg2 set to -1 marks the failure.
            msg.arg1 = requestId;
            msg.arg2 = -1;// error code
            msg.obj = context.getString(R.string.common_network_error);
            // Sent through the given Handler, so the failure is handled on that Handler's looper
            // thread.
            handler.sendMessage(msg);
            return false;
        }
        return true;
    }

    public static Map<String, String> getRequestParams(String method,
                                                       Map<String, String> nv) {
        // A null map is replaced with a new one; otherwise the caller's own map is modified and
        // returned.
        if (nv == null) {
            nv = new HashMap<String, String>();
        }

        String nickName = "";
        // method must not be null, because equals is called on it; the nickname is set aside only
        // for the QQ and WeChat login methods.
        if (method.equals(Urls.QQLOGIN_URL)
                || method.equals(Urls.WXLOGIN_URL)) {
            nickName = nv.get("nickName");
            nv.remove("nickName");
        }

        String contentEmoj = "";
        // These three fields are removed whenever their key is present, even when the value is
        // null, so they take no part in the signature.
        if (nv.containsKey("contentEmoji")) {
            if (null != nv.get("contentEmoji")) {
                contentEmoj = nv.get("contentEmoji");
            }
            nv.remove("contentEmoji");
        }

        String commentContent = "";
        if (nv.containsKey("commentContent")) {
            if (null != nv.get("commentContent")) {
                commentContent = nv.get("commentContent");
            }
            nv.remove("commentContent");
        }

        String voiceUrls = "";
        if (nv.containsKey("voiceUrls")) {
            if (null != nv.get("voiceUrls")) {
                voiceUrls = nv.get("voiceUrls");
            }
            nv.remove("voiceUrls");
        }


        nv.put("appKey", Configs.APP_KEY);
        nv.put("deviceNum", getUniqueDeviceID());
        nv.put("method", method);
        nv.put("format", Configs.FORMAT);
        // A caller-supplied v is kept; Configs.VERSION is only the default.
        if (!nv.containsKey("v"))
            nv.put("v", Configs.VERSION);
        // 注册初次激活的设备编号,没有值，随便填
        nv.put("activateDeviceNum", "564456546564564");
        // 注册初次激活的设备类型
        nv.put("activateDeviceType", "3");
        // Unix time in seconds; for example, 1700000000123 ms becomes "1700000000".
        nv.put("timestamp",
                String.valueOf(System.currentTimeMillis() / 1000));
        nv.put("deviceId",
                AndroidUtils.getDeviceId(NatureApplication.getInstance()));
        nv.put("deviceType", Configs.DEVICE_TYPE);
        // The signature is computed after all common fields are added but before the set-aside
        // fields return, so changing those fields does not change the sign value; the ignore list
        // is passed to SignUtils as well.
        String sign = SignUtils.sign(nv, getIgnoreParamList(),
                Configs.SECRET_KEY);
        nv.put("sign", sign);

        /**
         * QQ/微信登录时带的用户昵称，不参与签名
         */
        if (method.equals(Urls.QQLOGIN_URL)
                || method.equals(Urls.WXLOGIN_URL)) {
            // Put back for login methods even when it is empty or null, unlike the fields below.
            nv.put("nickName", nickName);
        }

        // Removed fields are restored only when non-empty, so a null or empty value disappears
        // from the request.
        if (!TextUtils.isEmpty(contentEmoj)) {
            nv.put("contentEmoji", contentEmoj);
        }

        if (!TextUtils.isEmpty(voiceUrls)) {
            nv.put("voiceUrls", voiceUrls);
        }

        if (!TextUtils.isEmpty(commentContent)) {
            nv.put("commentContent", commentContent);
        }

        // Logs the signature at error level on every request.
        LogUtil.e("sign", nv.get("sign"));
        return nv;
    }

    /**
     * Built on the first call to getIgnoreParamList and reused afterwards.
     */
    private static List<String> IGNORE_PARAM_List = null;

    private static List<String> getIgnoreParamList() {
        if (IGNORE_PARAM_List != null)
            return IGNORE_PARAM_List;
        List<String> list = new ArrayList<String>();
        list.add("paperAnswerResult");
        IGNORE_PARAM_List = list;
        return list;
    }

    /**
     * Returns the stored value from the "nature_cookie" preferences when it is non-empty;
     * otherwise it derives an ID, stores it, and returns it.
     */
    public static String getUniqueDeviceID() {
        Context context = NatureApplication.getInstance();
        SharedPreferences preferences = context.getSharedPreferences(
                "nature_cookie", Context.MODE_PRIVATE);
        if (StringUtil.isNotEmpty(preferences.getString(NatureConstant.NATURE_DEVICE_NUM,
                ""))) {
            return preferences.getString(NatureConstant.NATURE_DEVICE_NUM, "");
        }
        // Devices with identical board, brand, device, manufacturer and product values produce the
        // same ID.
        String m_szDevIDShort = "LT" + Build.BOARD + Build.BRAND + Build.DEVICE
                + Build.MANUFACTURER + Build.PRODUCT;
        // The string's int hashCode is widened to the most significant 64 bits, and a fixed
        // constant fills the least significant bits.
        String uniqueId = new UUID(m_szDevIDShort.hashCode(),
                -905839116).toString();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(NatureConstant.NATURE_DEVICE_NUM, uniqueId);
        // commit writes synchronously, so the ID is persisted before it is returned.
        editor.commit();
        return uniqueId;
    }

    /**
     * 初始化Http接口
     */
    public static void initHttp(final HttpInitCallback callback) {
        AppContext.getInstance().getPreference();
        // Refreshes the shared base URL so later sends use the current value from Urls.
        URL = Urls.getBaseUrl();
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the main looper means onComplete always runs on the main thread, and it runs
        // later even when initHttp itself is called there.
        handler.post(new Runnable() {
            public void run() {
                callback.onComplete();
            }
        });
    }

    /**
     * 初始化Http接口时的回调
     */
    public interface HttpInitCallback {
        void onComplete();
    }
}
