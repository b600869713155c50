/*
 * One entry of the list carried by RechargeListBean. Every field is a String with plain accessors,
 * so no formatting, parsing or validation happens here.
 */
package com.v1.toujiang.domain;

public class RechargeItemBean extends TouJiangBean {
	private String title;
	private String postTime;
	/**
	 * status and statusType are separate fields that no code here keeps in step; callers set and
	 * read each on its own.
	 */
	private String status;
	private String statusType;
	/**
	 * The amount is text, not a number, so sums or comparisons need parsing by the caller, and it
	 * may be null when unset.
	 */
	private String amount;
	private String payTypeStr;
	private String accountTypeStr;
	private String account;
	/**
	 * tradeNo and the other identifiers are kept exactly as given, and nothing here checks that
	 * they are unique.
	 */
	private String tradeNo;
	private String phoneNum;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusType() {
		return statusType;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayTypeStr() {
		return payTypeStr;
	}

	public void setPayTypeStr(String payTypeStr) {
		this.payTypeStr = payTypeStr;
	}

	public String getAccountTypeStr() {
		return accountTypeStr;
	}

	public void setAccountTypeStr(String accountTypeStr) {
		this.accountTypeStr = accountTypeStr;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
