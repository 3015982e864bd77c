package net.ralrivel.pay.thirdparty.common.model;

/**
 * 支付中心返回：state 成功时 data 为加密串，失败时 message 为原因
 */
public class ResultData {
    /**
     * Gson leaves this false when the key is missing, so a missing state reads as a failure.
     */
    private boolean state;
    private String data;
    private String message;

    public boolean getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
