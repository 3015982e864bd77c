/*
 * Parses an Alipay authorization result map into a status, a result code and an auth code; any
 * value not found stays null.
 */
package com.jalnolix.learn.entity.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、result（其中 result_code、auth_code）
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The result holds key=value pairs joined by &; a limit of 2 keeps any '=' inside a value,
        // a pair without '=' is skipped, and a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            // With removeBrackets, one leading and one trailing double quote are removed, so the
            // value 200 wrapped in quotes becomes 200.
            String value = removeBrackets ? kv[1].replaceAll("^\"|\"$", "") : kv[1];
            if ("result_code".equals(kv[0])) {
                resultCode = value;
            } else if ("auth_code".equals(kv[0])) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
