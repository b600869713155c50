package com.v1.toujiang.domain;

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

	public static class PayOrder extends TouJiangBean {
		private String result;
		private String payno;
		private String url;
		private String appid;
		private String partnerid;
		private String prepayid;
		private String packageValue;
		private String noncestr;
		private String timestamp;
		private String sign;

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

		public String getAppid() {
			return appid;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public String getPackageValue() {
			return packageValue;
		}

		public void setPackageValue(String packageValue) {
			this.packageValue = packageValue;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
