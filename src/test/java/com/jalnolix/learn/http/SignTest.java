/*
 * Checks that the sign added to requests is what the local server verifies, and how HttpUtil
 * reports replies. One test signs through NatureHttpUtil.sendGetRequest and expects a code 0 reply
 * with data. Another signs with getRequestParams, changes a parameter afterwards, sends through
 * HttpUtil directly and expects the refusal in the handler's Message. The last uses its own HTTP
 * server that answers only {"code":0} and expects onSuccess with a null object.
 */
package com.jalnolix.learn.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.jalnolix.learn.TestSupport;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.lib.http.HttpMessage;
import net.ralrivel.project.lib.http.HttpResponseCallback;
import net.ralrivel.project.lib.http.HttpUtil;
import net.ralrivel.project.lib.network.IResponseCallBack;
import net.ralrivel.project.lib.network.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign NatureHttpUtil adds is what the server checks; a request whose sign does not match is refused.
 * HttpUtil reports the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * A new map is built for each call because the second test changes the one it gets.
     */
    private static Map<String, String> type1() {
        Map<String, String> p = new HashMap<>();
        p.put("type", "1");
        return p;
    }

    @Test
    public void signedRequestIsAnswered() {
        TestSupport.startServer();
        // A device always has an ANDROID_ID (the deviceId parameter); Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c1d");
        String[] json = new String[1];
        NatureHttpUtil.sendGetRequest(RuntimeEnvironment.getApplication(), Urls.EDUCATION_UPGRADE_VERSION, type1(),
                new IResponseCallBack() {
                    public void onSuccess(String s) { json[0] = s; }
                    public void onFailure(String msg) { json[0] = "failure " + msg; }
                });
        // Replies are delivered through the main looper, so it is idled until the callback fills
        // json[0], for at most 20 s.
        TestSupport.idleUntil(() -> json[0] != null, 20000);
        assertTrue(json[0], json[0].startsWith("{\"code\":0,\"data\":{"));
    }

    @Test
    public void changedParameterAfterSigningGetsNonZeroCode() {
        TestSupport.startServer();
        // The returned map already holds the sign computed over type 1; setting type to 3
        // afterwards makes the server's own computation differ.
        Map<String, String> params = NatureHttpUtil.getRequestParams(Urls.EDUCATION_UPGRADE_VERSION, type1());
        params.put("type", "3");
        Message[] reply = new Message[1];
        // The handler copies the message with Message.obtain because the looper recycles the
        // original once handleMessage returns.
        HttpUtil.sendAsyncRequest(HttpUtil.REQUEST_TYPE_GET, Urls.getBaseUrl(), 7, params, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { reply[0] = Message.obtain(m); }
        }, Object.class);
        TestSupport.idleUntil(() -> reply[0] != null, 20000);
        // The server's code arrives in arg2 and its message text in obj.
        assertEquals(1001, reply[0].arg2);
        assertEquals("签名错误", reply[0].obj);
    }

    /** Code 0 without "data", as for an action without payload, is reported as a success. */
    @Test
    public void successWithoutDataReachesOnSuccess() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body has a code but no data field, which the callback must still treat as success.
        server.createContext("/router", ex -> {
            byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String[] got = new String[1];
        // No parameters are sent; with Object.class and no data the parsed object is expected to
        // stay null.
        HttpUtil.sendAsyncPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/router", "education.deleteopenid.weixin",
                null, new HttpResponseCallback() {
                    public void onSuccess(String method, Map<String, String> params, HttpMessage message, Object obj) { got[0] = "success " + message.code + " " + obj; }
                    public void onFailure(String method, HttpMessage message) { got[0] = "failure"; }
                }, Object.class);
        TestSupport.idleUntil(() -> got[0] != null, 20000);
        server.stop(0);
        // "success 0 null" means message.code 0 and a null object reached onSuccess.
        assertEquals("success 0 null", got[0]);
    }
}
