// Stand-in for the pay center (Urls.PAY_CENTER, /paycenter/pay) that MainActivity.wxPayTask / aliPayTask call.
package learnserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * POST merchantNo, cdata, paymentType. cdata is the request JSON, AES/ECB/PKCS5Padding with the
 * merchant's key (base64), as AESTool does; its sign follows CedupaySignature (sorted non-empty
 * fields k=v&amp;... + "&amp;key=" + merchant key, MD5 upper-case). The answer is ResultData's JSON:
 * {"state":true,"data":"AES, base64"} or {"state":false,"message":"..."}. An amount that is not
 * positive with two decimals is refused: for WeChat (3) as WeChat's error, data {"retcode","retmsg"}.
 */
class PayCenter {
    /** merchantNo → key (MainActivity's merchantNo, Urls.PAY_PRIVATE_KEY). */
    static final Map<String, String> MERCHANTS = Map.of("YOUR_MERCHANT_NO", "WU9VUl9QQVlfQUVTX0tFWQ==");

    static String pay(Map<String, String> p) {
        String key = MERCHANTS.get(p.getOrDefault("merchantNo", ""));
        if (key == null)
            return fail("商户不存在");
        Map<String, String> req;
        try {
            req = parse(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(p.getOrDefault("cdata", ""))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return fail("数据解密失败");
        }
        if (!sign(req, key).equals(req.get("sign")))
            return fail("签名错误");
        String order = req.getOrDefault("payCenterOrderNo", ""), fee = req.getOrDefault("totalFee", "");
        String data;
        if (!fee.matches("\\d+\\.\\d{2}") || Double.parseDouble(fee) <= 0) {
            if (!"3".equals(p.get("paymentType")))
                return fail("金额无效");
            // WeChat's unified order refuses it: its error as retcode / retmsg.
            data = "{\"retcode\":-1,\"retmsg\":" + LearnServer.str("金额无效：" + fee) + "}";
        } else if ("3".equals(p.get("paymentType"))) {
            // WeChat APP pay parameters, signed by WeChat's rule with the merchant key.
            Map<String, String> wx = new TreeMap<>();
            wx.put("appid", req.getOrDefault("appId", ""));
            wx.put("partnerid", req.get("merchantNo"));
            wx.put("prepayid", "wx" + LearnServer.md5(order + fee + System.nanoTime()).substring(0, 30).toLowerCase());
            wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            StringBuilder json = new StringBuilder("{"), s = new StringBuilder();
            for (Map.Entry<String, String> e : wx.entrySet()) {
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
                json.append(LearnServer.str(e.getKey())).append(':').append(LearnServer.str(e.getValue())).append(',');
            }
            data = json.append("\"sign\":").append(LearnServer.str(LearnServer.md5(s + "key=" + key))).append('}').toString();
        } else if ("2".equals(p.get("paymentType"))) {
            // Alipay's order string: k="v"&..., then sign and sign_type.
            Map<String, String> ali = new LinkedHashMap<>();
            ali.put("partner", req.get("merchantNo"));
            ali.put("seller_id", req.get("merchantNo"));
            ali.put("out_trade_no", order);
            ali.put("subject", "订单" + order);
            ali.put("total_fee", fee);
            ali.put("notify_url", req.getOrDefault("notifyUrl", ""));
            ali.put("service", "mobile.securitypay.pay");
            ali.put("payment_type", "1");
            ali.put("_input_charset", "utf-8");
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : ali.entrySet())
                s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append("=\"").append(e.getValue()).append('"');
            data = s + "&sign=\"" + LearnServer.md5(s + key) + "\"&sign_type=\"MD5\"";
        } else {
            return fail("不支持的支付方式");
        }
        try {
            String enc = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8)));
            System.out.println("PayCenter " + order + " " + fee + " type " + p.get("paymentType"));
            return "{\"state\":true,\"data\":" + LearnServer.str(enc) + "}";
        } catch (Exception e) {
            return fail(e.toString());
        }
    }

    /** CedupaySignature's rule. */
    static String sign(Map<String, String> fields, String key) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet())
            if (!e.getKey().equals("sign") && !e.getValue().trim().isEmpty())
                s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return LearnServer.md5(s + "key=" + key);
    }

    private static String fail(String message) {
        return "{\"state\":false,\"message\":" + LearnServer.str(message) + "}";
    }

    /** AES/ECB/PKCS5Padding with the base64 key, as AESTool. */
    private static byte[] aes(int mode, String key, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
        return c.doFinal(in);
    }

    /** A flat JSON object (Gson's output) into a map; non-string values keep their text. */
    static Map<String, String> parse(String json) {
        Map<String, String> m = new TreeMap<>();
        String s = json.trim();
        if (!s.startsWith("{") || !s.endsWith("}"))
            throw new IllegalArgumentException("not a JSON object");
        int i = 1;
        while (true) {
            i = skip(s, i);
            if (s.charAt(i) == '}')
                return m;
            StringBuilder k = new StringBuilder();
            i = skip(s, string(s, i, k));
            if (s.charAt(i) != ':')
                throw new IllegalArgumentException("':' expected at " + i);
            i = skip(s, i + 1);
            StringBuilder v = new StringBuilder();
            if (s.charAt(i) == '"') {
                i = string(s, i, v);
            } else {
                while (",} \t\r\n".indexOf(s.charAt(i)) < 0)
                    v.append(s.charAt(i++));
            }
            m.put(k.toString(), v.toString());
            i = skip(s, i);
            if (s.charAt(i) == ',')
                i++;
        }
    }

    private static int skip(String s, int i) {
        while (Character.isWhitespace(s.charAt(i)))
            i++;
        return i;
    }

    /** Reads the string literal at i into out; returns the index after its closing quote. */
    private static int string(String s, int i, StringBuilder out) {
        if (s.charAt(i) != '"')
            throw new IllegalArgumentException("'\"' expected at " + i);
        for (i++; s.charAt(i) != '"'; i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                c = s.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                    i += 4;
                } else {
                    c = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(c));
                }
            }
            out.append(c);
        }
        return i + 1;
    }
}
