/*
 * Order data decoded by Gson in WebCallHandler.androidPay or PayActivity.pay; the price stays a
 * string, and a missing radio reads as 0.
 */
package com.jalnolix.learn.entity.pay;

import java.io.Serializable;

/**
 * H5 传来的订单信息，radio：1 微信支付，2 支付宝支付
 */
public class OrderInfoEntity implements Serializable {
    private String orderNo;
    private String orderId;
    private String orderPrice;
    private int radio;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public int getRadio() {
        return radio;
    }
}
