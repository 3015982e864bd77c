/*
 * Holds the detail of one order as a serializable bean: identifiers, status codes, prices,
 * delivery and agreement data, plus two lists of line items typed as MyOrderList. Each field has a
 * getter and setter that store the argument unchanged, except setPayPrice, which turns null into
 * zero. No field is computed or checked from another, so values stay whatever the setters last
 * received.
 */
package com.jalnolix.learn.entity.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field makes copies serialized earlier unreadable.
 */
public class MyOrderDetailInfo implements Serializable{

	private String orderId;

	private String orderNo;

	/**
	 * Status codes are plain ints with no constants or range checks here; an unset one reads as 0.
	 */
	private int isClose;

	private int payStatus;

	private int orderSource;

	private BigDecimal payPrice;//实际支付金额

	private int orderType;

	private String time;

	private String expressCompany;

	private String expressNumber;

	private String  esignDownloadUrl;

	private String agreementId;

	private String agreementVersion;

	private String matureDate;

	private String instanceId;

	private String deliverStatus;

	/**
	 * isUse and deliverStatus are strings, unlike the int status fields, so when unset they are
	 * null rather than 0.
	 */
	private String isUse;

	private BigDecimal usedBeansNum;

	private BigDecimal originalCost;

	/**
	 * Both lists use the MyOrderList item type and are kept by reference; the getters return the
	 * same list, so edits made through it change this object.
	 */
	private List<MyOrderList> detailList;

	private List<MyOrderList> packageList;

	private int isJoinGroup;//是否拼团

	public int getIsJoinGroup() {
		return isJoinGroup;
	}

	public void setIsJoinGroup(int isJoinGroup) {
		this.isJoinGroup = isJoinGroup;
	}

	public BigDecimal getUsedBeansNum() {
		return usedBeansNum;
	}

	public void setUsedBeansNum(BigDecimal usedBeansNum) {
		this.usedBeansNum = usedBeansNum;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getDeliverStatus() {
		return deliverStatus;
	}

	public void setDeliverStatus(String deliverStatus) {
		this.deliverStatus = deliverStatus;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public String getExpressNumber() {
		return expressNumber;
	}

	public void setExpressNumber(String expressNumber) {
		this.expressNumber = expressNumber;
	}

	public String getEsignDownloadUrl() {
		return esignDownloadUrl;
	}

	public void setEsignDownloadUrl(String esignDownloadUrl) {
		this.esignDownloadUrl = esignDownloadUrl;
	}

	public String getAgreementId() {
		return agreementId;
	}

	public void setAgreementId(String agreementId) {
		this.agreementId = agreementId;
	}

	public String getAgreementVersion() {
		return agreementVersion;
	}

	public void setAgreementVersion(String agreementVersion) {
		this.agreementVersion = agreementVersion;
	}

	public String getMatureDate() {
		return matureDate;
	}

	public void setMatureDate(String matureDate) {
		this.matureDate = matureDate;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public BigDecimal getOriginalCost() {
		return originalCost;
	}

	public void setOriginalCost(BigDecimal originalCost) {
		this.originalCost = originalCost;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getIsClose() {
		return isClose;
	}

	public void setIsClose(int isClose) {
		this.isClose = isClose;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(int orderSource) {
		this.orderSource = orderSource;
	}

	public BigDecimal getPayPrice() {
		return payPrice;
	}

	/**
	 * Null is stored as BigDecimal.ZERO, so once this setter has run getPayPrice never returns
	 * null; setPayPrice(null) followed by getPayPrice() gives 0. Before any call, the field is
	 * still null.
	 */
	public void setPayPrice(BigDecimal payPrice) {
		if (payPrice != null) {
			this.payPrice = payPrice;
		}else{
			this.payPrice = BigDecimal.ZERO;
		}
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<MyOrderList> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<MyOrderList> detailList) {
		this.detailList = detailList;
	}

	public List<MyOrderList> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<MyOrderList> packageList) {
		this.packageList = packageList;
	}
}
