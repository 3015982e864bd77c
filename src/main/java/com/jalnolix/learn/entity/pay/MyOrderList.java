/*
 * Describes one item in an order as a serializable bean: identity, pricing, package membership,
 * validity, labels and several int flags. The type nests itself: pakeageCommodityVos and
 * giftListVos hold further MyOrderList items, so one instance can head a tree of package members
 * and gifts. Each field has a getter and setter that store and return the value unchanged, with no
 * validation or derived values. Several fields have near-identical names but are independent, so
 * setting one never updates its look-alike.
 */
package com.jalnolix.learn.entity.pay;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * With no declared serialVersionUID, any field change alters the computed one and breaks reading
 * instances serialized before the change.
 */
public class MyOrderList implements Serializable{

	private String commodityId;

	private String commodityName;

	private int commodityType;

	private int commodityMatureType;

	private String commodityImgUrl;

	private String protocolId;

	private String versionNum;

	/**
	 * originalPrice, discount and presentPrice are stored separately; presentPrice is never
	 * derived from the other two, so all three must be set for them to agree.
	 */
	private BigDecimal originalPrice;

	private BigDecimal discount;

	private BigDecimal presentPrice;

	/**
	 * False for a new instance; it changes only through setChecked.
	 */
	private boolean checked;

	/**
	 * hasEvalation holds a String, so an unset value reads null rather than false.
	 */
	private String hasEvalation;

	private String labelName;

	private int orderForm;

	/**
	 * packageId and packageIds are two separate strings; packageIds is never split, joined or tied
	 * to packageId here.
	 */
	private String packageId;

	private String packageIds;

	private String packageName;

	private BigDecimal packagePrice;

	private int shelves;

	private int protocolType;

	private String mainCommodityId;

	private String coverPictureUrl;

	/**
	 * name is independent of commodityName; each getter returns only its own field.
	 */
	private String name;

	private int isMainCommodity;

	private String productId;

	/**
	 * Null until set; its entries can carry their own package and gift lists, so a recursive walk
	 * has to stop on null lists.
	 */
	private List<MyOrderList> pakeageCommodityVos;


	/**
	 * Gift entries share the package list's type and nesting, and the list is likewise null until
	 * set.
	 */
	private List<MyOrderList> giftListVos;

	private boolean hasTerm = false;//是否固定效期


	private int isShow;// 是否展示

	/**
	 * validDuration and resourceNum start at 0, and hasTerm and haveClass at false; these match
	 * Java's defaults, so a new instance reads them until the setters run.
	 */
	private int validDuration = 0;//有效天数

	private int constitute;//商品权益类型

	private String matureDate;

	/**
	 * isMature, isFrozen, isCoupon and the other yes/no flags are ints rather than booleans, with
	 * no constants here; a new instance reads 0 for each.
	 */
	private int isMature ;

	private int isFrozen;//是否冻结

	private int isCoupon;//是否可用优惠券

	private int hasStrategy;//是否有查房工具

	private boolean haveClass = false;//是否有课

	private int resourceNum = 0;//资源数

	private int whetherExt;//是否存在服务型课程

	private int ruleType;  //是否反欺诈

	/**
	 * matureDateDate is a second date string next to matureDate; both are kept apart, with no
	 * parsing or format check.
	 */
	private String matureDateDate;

	private String createTime;

	/**
	 * Declares two fields at once; commoditylabelName differs from commodityLabelName below only
	 * in one letter's case, and they are separate values read through getCommoditylabelName and
	 * getCommodityLabelName.
	 */
	private String commoditylabel,commoditylabelName;

	private int isSixCommodity;

	private String providerId;

	private String commodityLabelName;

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

	public String getCommoditylabel() {
		return commoditylabel;
	}

	public void setCommoditylabel(String commoditylabel) {
		this.commoditylabel = commoditylabel;
	}

	public boolean isHaveClass() {
		return haveClass;
	}

	public void setHaveClass(boolean haveClass) {
		this.haveClass = haveClass;
	}

	public int getResourceNum() {
		return resourceNum;
	}

	public void setResourceNum(int resourceNum) {
		this.resourceNum = resourceNum;
	}

	public int getShelves() {
		return shelves;
	}

	public void setShelves(int shelves) {
		this.shelves = shelves;
	}

	public int getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}

	public int getWhetherExt() {
		return whetherExt;
	}

	public void setWhetherExt(int whetherExt) {
		this.whetherExt = whetherExt;
	}

	public int getHasStrategy() {
		return hasStrategy;
	}

	public void setHasStrategy(int hasStrategy) {
		this.hasStrategy = hasStrategy;
	}

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public int getIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(int isFrozen) {
		this.isFrozen = isFrozen;
	}

	public int getIsMature() {
		return isMature;
	}

	public void setIsMature(int isMature) {
		this.isMature = isMature;
	}

	public String getMatureDate() {
		return matureDate;
	}

	public void setMatureDate(String matureDate) {
		this.matureDate = matureDate;
	}

	public boolean isHasTerm() {
		return hasTerm;
	}

	public void setHasTerm(boolean hasTerm) {
		this.hasTerm = hasTerm;
	}

	public int getCommodityMatureType() {
		return commodityMatureType;
	}

	public void setCommodityMatureType(int commodityMatureType) {
		this.commodityMatureType = commodityMatureType;
	}

	public int getValidDuration() {
		return validDuration;
	}

	public void setValidDuration(int validDuration) {
		this.validDuration = validDuration;
	}

	public String getMatureDateDate() {
		return matureDateDate;
	}

	public void setMatureDateDate(String matureDateDate) {
		this.matureDateDate = matureDateDate;
	}

	/**
	 * Returns the capital-L field only; the lowercase-l value comes from getCommoditylabelName.
	 */
	public String getCommodityLabelName() {
		return commodityLabelName;
	}

	public void setCommodityLabelName(String commodityLabelName) {
		this.commodityLabelName = commodityLabelName;
	}

	public String getCommoditylabelName() {
		return commoditylabelName;
	}

	public void setCommoditylabelName(String commoditylabelName) {
		this.commoditylabelName = commoditylabelName;
	}

	public int getConstitute() {
		return constitute;
	}

	public void setConstitute(int constitute) {
		this.constitute = constitute;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getOrderForm() {
		return orderForm;
	}

	public void setOrderForm(int orderForm) {
		this.orderForm = orderForm;
	}

	public String getPackageIds() {
		return packageIds;
	}

	public void setPackageIds(String packageIds) {
		this.packageIds = packageIds;
	}

	public String getCoverPictureUrl() {
		return coverPictureUrl;
	}

	public void setCoverPictureUrl(String coverPictureUrl) {
		this.coverPictureUrl = coverPictureUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public BigDecimal getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(BigDecimal packagePrice) {
		this.packagePrice = packagePrice;
	}

	public String getMainCommodityId() {
		return mainCommodityId;
	}

	public void setMainCommodityId(String mainCommodityId) {
		this.mainCommodityId = mainCommodityId;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this item.
	 */
	public List<MyOrderList> getPakeageCommodityVos() {
		return pakeageCommodityVos;
	}

	public void setPakeageCommodityVos(List<MyOrderList> pakeageCommodityVos) {
		this.pakeageCommodityVos = pakeageCommodityVos;
	}

	public int getIsMainCommodity() {
		return isMainCommodity;
	}

	public void setIsMainCommodity(int isMainCommodity) {
		this.isMainCommodity = isMainCommodity;
	}

	public List<MyOrderList> getGiftListVos() {
		return giftListVos;
	}

	public void setGiftListVos(List<MyOrderList> giftListVos) {
		this.giftListVos = giftListVos;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getHasEvalation() {
		return hasEvalation;
	}

	public void setHasEvalation(String hasEvalation) {
		this.hasEvalation = hasEvalation;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getPresentPrice() {
		return presentPrice;
	}

	/**
	 * Stored as given; null and negative amounts are accepted.
	 */
	public void setPresentPrice(BigDecimal presentPrice) {
		this.presentPrice = presentPrice;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public int getCommodityType() {
		return commodityType;
	}

	public void setCommodityType(int commodityType) {
		this.commodityType = commodityType;
	}

	public String getCommodityImgUrl() {
		return commodityImgUrl;
	}

	public void setCommodityImgUrl(String commodityImgUrl) {
		this.commodityImgUrl = commodityImgUrl;
	}

	public String getProtocolId() {
		return protocolId;
	}

	public void setProtocolId(String protocolId) {
		this.protocolId = protocolId;
	}

	public String getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
}
