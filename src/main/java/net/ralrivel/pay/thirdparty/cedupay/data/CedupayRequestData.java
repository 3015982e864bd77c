/*
 * Request body for the pay center. Setters fill the fields, and CedupaySignature reads each
 * non-static, non-transient field except sign through reflection.
 */
package net.ralrivel.pay.thirdparty.cedupay.data;

/**
 * 支付中心请求参数，转成JSON后用商户私钥AES加密发送。
 * 私钥只用于签名和加密，不随JSON发送（transient）。
 */
public class CedupayRequestData {
    private String appId;
    private String merchantNo;
    private String payCenterOrderNo;
    private String notifyUrl;
    private String totalFee;//支付金额，单位元
    /**
     * CedupaySignature skips this field by name, so setting it before or after signing yields the
     * same signature.
     */
    private String sign;
    /**
     * Being transient also keeps it out of the sorted field list. It enters the signature only as
     * the trailing key= part.
     */
    private transient String privateKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPayCenterOrderNo(String payCenterOrderNo) {
        this.payCenterOrderNo = payCenterOrderNo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
