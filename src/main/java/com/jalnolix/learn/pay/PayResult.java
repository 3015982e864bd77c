/*
 * Wraps the Alipay result JSON; malformed text makes the constructor throw JSONException, while a
 * missing resultStatus or result becomes "" through optString.
 */
package com.jalnolix.learn.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付结果，由 JSON 形式 {"resultStatus":..., "result":..., "memo":...} 解析
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        resultStatus = object.optString("resultStatus");
        result = object.optString("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
