/*
 * Field holder for the decrypted pay center reply, with no accessors.
 */
package net.ralrivel.pay.thirdparty.cedupay.data;

/**
 * 支付中心应答（解密后的JSON）
 */
public class CedupayResponseData {
    private String merchantNo;
    private String payCenterOrderNo;
    private String totalFee;
    private String sign;
}
