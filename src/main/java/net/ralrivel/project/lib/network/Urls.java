package net.ralrivel.project.lib.network;

/**
 * 接口地址
 * The server is one setting, the system property "learn.server" (scheme, host and port); runs and
 * tests point it at the server replacement, and its default is the portal.
 */
public class Urls {
    public static final String SERVER_SETTING = "learn.server";

    public static String getServer() {
        // Read on every call, so setting the property takes effect for the next request.
        return System.getProperty(SERVER_SETTING, "https://learn.portal.example");
    }

    /** 路由接口地址，每个请求带 method 和 sign */
    public static String getBaseUrl() {
        return getServer() + "/router";
    }

    public static final String QQLOGIN_URL = "user.login.qq";
    public static final String WXLOGIN_URL = "user.login.weixin";
    public static final String EDUCATION_UPGRADE_VERSION = "education.upgrade.version";
    public static final String EDUCATION_DELETEOPENID_WEIXIN = "education.deleteopenid.weixin";

    /**
     * Used by WXPayEntryActivity to create the WeChat API object.
     */
    public static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
    /** 支付中心商户密钥（AES，经base64编码） */
    public static final String PAY_PRIVATE_KEY = "WU7PRs9BYJdhBZTSF9lKEZ==";
    /**
     * Fixed once at class load. Unlike getBaseUrl, it keeps the server value from that moment.
     */
    public static final String PAY_CENTER = getServer() + "/paycenter/pay";
}
