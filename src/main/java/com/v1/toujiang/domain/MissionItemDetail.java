/*
 * Carries one record in data, on top of CommonBaseBean. ItemDetailData is a static nested class,
 * so it can be created without an outer instance. It groups payment fields (type, method, trade
 * number, time, status, amount), a tab title, task fields, withdrawal fields and a recharge type.
 * Every value, the amount included, is a String, so any arithmetic needs parsing first.
 */
package com.v1.toujiang.domain;

import com.common.core.base.CommonBaseBean;

public class MissionItemDetail extends CommonBaseBean{
	private ItemDetailData data;

	public ItemDetailData getData() {
		return data;
	}

	public void setData(ItemDetailData data) {
		this.data = data;
	}

	public static class ItemDetailData {
		// 提现 ， 充值
		private String pay_type;
		// 支付方式
		private String pay_content;
		// 交易号
		private String trade_no;
		// 时间
		private String time;
		// 充值状态
		private String status;
		// 金额
		private String price_str;
		
		/**
		 * Passed through as received; no fixed set of values is checked in this code.
		 */
		private String tab_title;
		
		//任务完成情况
		private String integral_str;

		//任务名称
		private String task_title;
		
		
		//提现信息
		private String withdrawal_type;
		private String real_name;
		/**
		 * A String here, unlike the int userPhoneNum in LoginInfo, so leading zeros and a plus
		 * sign are kept.
		 */
		private String phone_num;
		private String account;
		/**
		 * Separate from pay_type and has its own accessors; nothing here links the two.
		 */
		private String recharge_type;
		
		
		public String getRecharge_type() {
			return recharge_type;
		}

		public void setRecharge_type(String recharge_type) {
			this.recharge_type = recharge_type;
		}

		public String getIntegral_str() {
			return integral_str;
		}

		public void setIntegral_str(String integral_str) {
			this.integral_str = integral_str;
		}

		public String getTask_title() {
			return task_title;
		}

		public void setTask_title(String task_title) {
			this.task_title = task_title;
		}

		public String getWithdrawal_type() {
			return withdrawal_type;
		}

		public void setWithdrawal_type(String withdrawal_type) {
			this.withdrawal_type = withdrawal_type;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public String getPhone_num() {
			return phone_num;
		}

		public void setPhone_num(String phone_num) {
			this.phone_num = phone_num;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getTab_title() {
			return tab_title;
		}

		public void setTab_title(String tab_title) {
			this.tab_title = tab_title;
		}

		public String getPrice_str() {
			return price_str;
		}

		public void setPrice_str(String price_str) {
			this.price_str = price_str;
		}

		public String getTrade_no() {
			return trade_no;
		}

		public void setTrade_no(String trade_no) {
			this.trade_no = trade_no;
		}

		public String getPay_content() {
			return pay_content;
		}

		public void setPay_content(String pay_content) {
			this.pay_content = pay_content;
		}

		public String getPay_type() {
			return pay_type;
		}

		public void setPay_type(String pay_type) {
			this.pay_type = pay_type;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
