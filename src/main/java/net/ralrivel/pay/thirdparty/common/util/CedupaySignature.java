/*
 * Builds the pay center signature for a CedupayRequestData through reflection, so a new instance
 * field joins the signature without changes here.
 */
package net.ralrivel.pay.thirdparty.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import net.ralrivel.pay.thirdparty.cedupay.data.CedupayRequestData;

/**
 * 支付中心签名：请求的非空字段（sign 和私钥除外）按名排序拼成 k=v&k=v，
 * 末尾加 &key=私钥，MD5 后转大写。
 */
public class CedupaySignature {

    public static String getSignature(CedupayRequestData data) {
        Map<String, String> fields = new TreeMap<>();
        StringBuilder sb = new StringBuilder();
        try {
            // Covers only fields declared on the runtime class, not inherited ones. TreeMap keeps
            // the names in alphabetical order.
            for (Field f : data.getClass().getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.getName().equals("sign"))
                    continue;
                f.setAccessible(true);
                Object v = f.get(data);
                // Null and empty values are left out, so an unset field and an empty one sign the
                // same way. For example, appId=A, totalFee=1.00 and an empty merchantNo give
                // appId=A&totalFee=1.00&key= followed by the private key.
                if (v != null && !StringTool.isEmpty(v.toString()))
                    fields.put(f.getName(), v.toString());
            }
            for (Map.Entry<String, String> e : fields.entrySet())
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            sb.append("key=").append(data.getPrivateKey());
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // %032X pads the MD5 to 32 upper-case hex digits. Without the padding, a digest with a
            // leading zero byte would come out shorter.
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            // Reflection and digest failures become an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
