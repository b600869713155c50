/*
 * Wraps wallet figures in its data field; every figure in the nested WalletBean is a String with
 * plain accessors.
 */
package com.v1.toujiang.domain;

public class WalletDataBean extends TouJiangBean {
	private WalletBean data;

	public WalletBean getData() {
		return data;
	}

	public void setData(WalletBean data) {
		this.data = data;
	}

	public static class WalletBean extends TouJiangBean {
		/**
		 * All amounts are text, so totals or comparisons need parsing by the caller, and nothing
		 * here relates amount, withdrawalAmount and notWithdrawalAmount to each other.
		 */
		private String amount;
		private String integral;
		private String withdrawalAmount;
		private String notWithdrawalAmount;
		/**
		 * Stored, not enforced: comparing a requested sum against it, for example 5.00 against
		 * 10.00, is left to callers after parsing both.
		 */
		private String minWithdrawalMoney;
		/**
		 * paymethod is a plain String whose values this class neither lists nor checks.
		 */
		private String paymethod;

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getIntegral() {
			return integral;
		}

		public void setIntegral(String integral) {
			this.integral = integral;
		}

		public String getWithdrawalAmount() {
			return withdrawalAmount;
		}

		public void setWithdrawalAmount(String withdrawalAmount) {
			this.withdrawalAmount = withdrawalAmount;
		}

		public String getNotWithdrawalAmount() {
			return notWithdrawalAmount;
		}

		public void setNotWithdrawalAmount(String notWithdrawalAmount) {
			this.notWithdrawalAmount = notWithdrawalAmount;
		}

		public String getMinWithdrawalMoney() {
			return minWithdrawalMoney;
		}

		public void setMinWithdrawalMoney(String minWithdrawalMoney) {
			this.minWithdrawalMoney = minWithdrawalMoney;
		}

		public String getPaymethod() {
			return paymethod;
		}

		public void setPaymethod(String paymethod) {
			this.paymethod = paymethod;
		}
	}
}
