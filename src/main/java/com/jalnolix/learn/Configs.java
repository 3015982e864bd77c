/*
 * Constant values shared by API requests; changing one changes what the server receives and, for
 * the secret, every computed sign.
 */
package com.jalnolix.learn;

/**
 * 接口公共参数（NatureHttpUtil.getRequestParams 加到每个请求上）
 */
public class Configs {
    public static final String APP_KEY = "YOUR_APP_KEY";
    /** 签名密钥，服务端用同一个值校验 sign */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String FORMAT = "json";
    public static final String VERSION = "1.0";
    /** 设备类型：2 为 Android */
    public static final String DEVICE_TYPE = "2";
}
