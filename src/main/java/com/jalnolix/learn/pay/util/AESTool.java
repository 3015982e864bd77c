package com.jalnolix.learn.pay.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES helpers. Keys and ciphertext are passed around as Base64 strings.
 */
public class AESTool {

    private static final String KEY_ALGORITHM = "AES";
    /**
     * ECB needs no IV, so init takes only the key. PKCS5 padding rounds the output up to 16 bytes,
     * e.g. 20 input bytes give 32.
     */
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 生成密钥，返回密钥
     *
     * @return String 密钥字符串（经base64编码）
     * @throws Exception
     */
    public static String initkey() throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance(KEY_ALGORITHM);
        // 128-bit key: 16 raw bytes, which Base64 encodes as 24 characters.
        kgen.init(128);
        SecretKey secretKey = kgen.generateKey();
        byte[] byteKey = secretKey.getEncoded();
        return Base64.encodeBase64String(byteKey);
    }

    /**
     * 转换密钥
     *
     * @param key 二进制密钥
     * @return Key 密钥
     * @throws Exception
     */
    private static Key toKey(byte[] key) throws Exception {
        // The decoded key must be 16, 24 or 32 bytes, or cipher.init throws InvalidKeyException.
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    /**
     * 加密
     *
     * @param data 待加密数据
     * @param key  密钥（经base64编码）
     * @return String 加密数据（经base64编码）
     * @throws Exception
     */
    static String encrypt(String data, String key) throws Exception {
        Key k = toKey(Base64.decodeBase64(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, k);
        // Uses the default charset, as decrypt's new String does, so both ends must share it.
        byte[] encrypted = cipher.doFinal(data.getBytes());
        return Base64.encodeBase64String(encrypted);
    }

    /**
     * 解密
     *
     * @param data 待解密数据（经base64编码）
     * @param key  密钥（经base64编码）
     * @return String 解密数据
     * @throws Exception
     */
    public static String decrypt(String data, String key) throws Exception {
        Key k = toKey(Base64.decodeBase64(key));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, k);
        return new String(cipher.doFinal(Base64.decodeBase64(data)));
    }

}
