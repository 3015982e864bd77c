/*
 * Builds the order MainActivity would send, signs it with CedupaySignature, encrypts it with
 * CedupayCore and posts it through HttpClientTool to the test server's pay-center endpoint. The
 * reply's data field is AES-decrypted with the same key to check the WeChat parameters or the
 * Alipay order string that paymentType selects. It also checks the refusals for a bad sign and for
 * undecryptable data, that a relative redirect keeps the https scheme, and CedupayCore's response
 * decryption and royalty string.
 */
package com.jalnolix.learn.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnolix.learn.TestSupport;
import com.jalnolix.learn.entity.pay.Royalty;
import com.sun.net.httpserver.HttpServer;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;
import net.ralrivel.pay.thirdparty.common.util.CedupaySignature;
import net.ralrivel.pay.thirdparty.common.util.HttpClientTool;
import net.ralrivel.project.lib.network.Urls;
import net.ralrivel.project.lib.utils.GsonUtils;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The request MainActivity builds (sign, AES) against the pay-center replacement, and CedupayCore's helpers. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
    /**
     * One key serves to sign and encrypt the request and to decrypt the reply.
     */
    private static final String KEY = Urls.PAY_PRIVATE_KEY;

    /**
     * A null sign makes the order sign itself, computed last over the fields already set; any
     * other value is used as given, so the server can be handed a wrong one.
     */
    private static CedupayRequestData order(String sign) {
        CedupayRequestData data = new CedupayRequestData();
        data.setAppId(Urls.WEIXIN_KEY);
        data.setMerchantNo("YOUR_MERCHANT_NO");
        data.setPayCenterOrderNo("A1");
        data.setNotifyUrl("https://learn.portal.example/shoppingcart/appCompletePayAsyn.do");
        data.setTotalFee("12.50");
        data.setPrivateKey(KEY);
        data.setSign(sign != null ? sign : CedupaySignature.getSignature(data));
        return data;
    }

    /**
     * cdata carries the encrypted order and paymentType picks the channel; the JSON reply is
     * parsed into a map with state, message and data.
     */
    private static Map<?, ?> post(String cdata, String paymentType) throws Exception {
        TestSupport.startServer();
        Map<String, String> param = new HashMap<>();
        param.put("merchantNo", "YOUR_MERCHANT_NO");
        param.put("cdata", cdata);
        param.put("paymentType", paymentType);
        return GsonUtils.fromJson(HttpClientTool.post(Urls.PAY_CENTER, param), Map.class);
    }

    @Test
    public void signedEncryptedOrderComesBackAsWeChatOrAlipayParameters() throws Exception {
        String cdata = CedupayCore.encryptRequestData(order(null));
        // paymentType 3 returns WeChat app parameters and 2 an Alipay order string.
        Map<?, ?> wx = post(cdata, "3");
        assertEquals(true, wx.get("state"));
        Map<?, ?> req = GsonUtils.fromJson(AESTool.decrypt((String) wx.get("data"), KEY), Map.class);
        assertEquals(Urls.WEIXIN_KEY, req.get("appid"));
        assertTrue(req.keySet().containsAll(Arrays.asList("partnerid", "prepayid", "noncestr", "timestamp", "package", "sign")));

        String orderString = AESTool.decrypt((String) post(cdata, "2").get("data"), KEY);
        // The assertion message prints the whole order string when either field is missing.
        assertTrue(orderString, orderString.contains("out_trade_no=\"A1\"") && orderString.contains("total_fee=\"12.50\""));
    }

    @Test
    public void badSignAndUndecryptableDataAreRefused() throws Exception {
        // A well-formed but wrong 32-character sign gets the sign-error message, and a base64
        // string the server can't decrypt gets the decryption-failure message.
        Map<?, ?> badSign = post(CedupayCore.encryptRequestData(order("0123456789ABCDEF0123456789ABCDEF")), "3");
        assertEquals(false, badSign.get("state"));
        assertEquals("签名错误", badSign.get("message"));
        Map<?, ?> garbage = post("bm90IGVuY3J5cHRlZA==", "3");
        assertEquals(false, garbage.get("state"));
        assertEquals("数据解密失败", garbage.get("message"));
    }

    /** HttpClientTool.get follows a 302 with a relative Location on the scheme it was asked on. */
    @Test
    public void relativeRedirectOfAnHttpsGetStaysOnHttps() throws Exception {
        // Port 0 lets the system pick a free port; /order answers 302 with a relative Location and
        // every other path answers "paid".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] paid = "paid".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Connection", "close"); // each request opens its own connection
            if (ex.getRequestURI().getPath().equals("/order")) {
                ex.getResponseHeaders().set("Location", "/order/paid");
                ex.sendResponseHeaders(302, -1);
            } else {
                ex.sendResponseHeaders(200, paid.length);
                ex.getResponseBody().write(paid);
            }
            ex.close();
        });
        server.start();
        // "https" here is plain TCP that counts its connections, so no certificate is needed
        int[] https = {0};
        // Registering this protocol makes HttpClient open every https connection through this
        // factory, which counts them.
        Protocol.registerProtocol("https", new Protocol("https", new DefaultProtocolSocketFactory() {
            @Override
            public Socket createSocket(String host, int port, InetAddress local, int localPort, HttpConnectionParams params) throws IOException {
                https[0]++;
                return super.createSocket(host, port, local, localPort, params);
            }
        }, 443));
        try {
            assertEquals("paid", HttpClientTool.get("https://127.0.0.1:" + server.getAddress().getPort() + "/order"));
            // Two https connections, one for /order and one for /order/paid, show the redirect was
            // followed on https rather than http.
            assertEquals(2, https[0]);
        } finally {
            // The protocol registry is global, so the custom https entry is removed again before
            // other tests run.
            Protocol.unregisterProtocol("https");
            server.stop(0);
        }
    }

    @Test
    public void coreDecryptsResponsesAndJoinsRoyalties() throws Exception {
        // Ciphertext made with the key decrypts to an object, while text that isn't ciphertext
        // gives null instead of an exception.
        assertNotNull(CedupayCore.decryptResonseData(AESTool.encrypt("{\"merchantNo\":\"M\",\"totalFee\":\"1.00\"}", KEY), KEY));
        assertNull(CedupayCore.decryptResonseData("bm90IGVuY3J5cHRlZA==", KEY));

        Royalty a = new Royalty(), b = new Royalty();
        a.setRoyAccount("u1");
        a.setRoyAmount("1.00");
        a.setRoyRemark("r");
        b.setRoyAccount("u2");
        b.setRoyAmount("2.50");
        // Each royalty becomes account^amount^remark and they are joined by |; the missing remark
        // of the second leaves an empty last field.
        assertEquals("u1^1.00^r|u2^2.50^", CedupayCore.getRoyaltiesString(Arrays.asList(a, b)));
        // A blank amount in any royalty makes the whole result null, as does an empty list.
        b.setRoyAmount(" ");
        assertNull(CedupayCore.getRoyaltiesString(Arrays.asList(a, b)));
        assertNull(CedupayCore.getRoyaltiesString(Collections.emptyList()));
    }
}
