/*
 * Builds the signature described below from a copy of the map in a TreeMap, so the caller's map is
 * untouched and keys sort in natural String order.
 */
package com.jalnolix.learn.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名：参数按键名排序，去掉 sign、忽略的键和空值，
 * MD5(secret + k1v1k2v2... + secret)，32位大写十六进制。
 */
public class SignUtils {

    public static String sign(Map<String, String> params, List<String> ignoredKeys, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, sign=x, c=""} with secret S builds "Sa1b2S", because sign and
            // the empty c are skipped.
            if ("sign".equals(e.getKey()) || ignoredKeys.contains(e.getKey())
                    || e.getValue() == null || e.getValue().isEmpty())
                continue;
            sb.append(e.getKey()).append(e.getValue());
        }
        sb.append(secret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 treats the digest as unsigned, and %032X restores the leading zeros that
            // BigInteger drops.
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
