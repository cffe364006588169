/*
 * Extends BaseResponse with three String values: balance, signed days and bean cash. The numbers
 * are held as text, so any arithmetic needs the caller to parse them.
 */
package com.zennetro.chembeango.presenter.model;

public class QianDaoDoSignResponse extends BaseResponse {
	String balance;
	String signedDays;
	String beanCash;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getSignedDays() {
		return signedDays;
	}

	public void setSignedDays(String signedDays) {
		this.signedDays = signedDays;
	}

	public String getBeanCash() {
		return beanCash;
	}

	public void setBeanCash(String beanCash) {
		this.beanCash = beanCash;
	}
}
