/*
 * Carries the result of a completed purchase as a serializable bean: the item bought, the order
 * number, name and price, a group-activity id and a few int flags. Each field is set and read
 * through plain accessors that keep values unchanged.
 */
package com.jalnolix.learn.entity.pay;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the field set changes, and
 * older serialized copies stop loading.
 */
public class PaySuccessEntity implements Serializable{

    private int commodityType;

    private String commodityId;

    private String groupActivityId;

    private String orderName;
    private String orderNo;
    private int isSixCommodity;
    private String providerId;
    /**
     * orderPrice is a String, not a BigDecimal as on the order beans, so callers must parse it
     * before any arithmetic.
     */
    private String orderPrice;

    /**
     * Starts at -1 rather than 0, so until setBuyTime runs, an unset value can be told apart from
     * a stored 0.
     */
    private int buyTime = -1;//是否第一次购买

    private int whetherExt;//是否存在服务型课程

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public int getIsSixCommodity() {
        return isSixCommodity;
    }

    public void setIsSixCommodity(int isSixCommodity) {
        this.isSixCommodity = isSixCommodity;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(int buyTime) {
        this.buyTime = buyTime;
    }

    public int getWhetherExt() {
        return whetherExt;
    }

    public void setWhetherExt(int whetherExt) {
        this.whetherExt = whetherExt;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(String groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }
}
