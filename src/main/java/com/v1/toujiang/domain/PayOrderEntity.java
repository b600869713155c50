package com.v1.toujiang.domain;

import com.v1.toujiang.httpresponse.databean.PayOrderBean;

public class PayOrderEntity extends BaseEntity<PayOrderEntity.PayOrderData> {
	public static class PayOrderData extends TouJiangBean {
		private PayOrder data;

		public PayOrder getData() {
			return data;
		}

		public void setData(PayOrder data) {
			this.data = data;
		}
	}

	/**
	 * The legacy order reply: result (empty on success), payno and url for the web payment, and
	 * the WeChat fields of PayOrderBean.
	 */
	public static class PayOrder extends PayOrderBean {
		private String result;
		private String payno;
		private String url;

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
		}

		public String getPayno() {
			return payno;
		}

		public void setPayno(String payno) {
			this.payno = payno;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
