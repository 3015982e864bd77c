/*
 * Stateless serializable type whose five payment-option checks each return true unconditionally.
 */
package com.jalnolix.learn.entity.pay;

import java.io.Serializable;

public class AesEntity implements Serializable {

	public boolean isWxpay() {
		return true;
	}

	public boolean isAlipay() {
		return true;
	}

	public boolean isJdpay() {
		return true;
	}

	public boolean isUnionpay() {
		return true;
	}

	public boolean isHasHaimi() {
		return true;
	}
}
