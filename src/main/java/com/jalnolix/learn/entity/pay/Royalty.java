/*
 * Serializable bean holding an account, an amount and a remark, all strings, through plain
 * accessors.
 */
package com.jalnolix.learn.entity.pay;

import java.io.Serializable;

public class Royalty implements Serializable  {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1973118107185705790L;
	private String royAccount;//用户userID
    /**
     * The amount stays a string, so formatting and arithmetic are left to the caller.
     */
    private String royAmount;//金額
    private String royRemark;//备注

    public String getRoyAccount() {
        return royAccount;
    }

    public void setRoyAccount(String royAccount) {
        this.royAccount = royAccount;
    }

    public String getRoyAmount() {
        return royAmount;
    }

    public void setRoyAmount(String royAmount) {
        this.royAmount = royAmount;
    }

    public String getRoyRemark() {
        return royRemark;
    }

    public void setRoyRemark(String royRemark) {
        this.royRemark = royRemark;
    }
}
