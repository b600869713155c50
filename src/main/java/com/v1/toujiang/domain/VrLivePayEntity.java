/*
 * Entity whose body carries three Strings, ispay, islive and playurl, with plain accessors and no
 * checks.
 */
package com.v1.toujiang.domain;

public class VrLivePayEntity extends BaseEntity<VrLivePayEntity.VrLivePay> {
	public static class VrLivePay extends TouJiangBean {
		/**
		 * ispay and islive are Strings, not booleans, so callers compare text values and must
		 * handle null when the body lacks them.
		 */
		private String ispay;
		private String islive;
		private String playurl;

		public String getIspay() {
			return ispay;
		}

		public void setIspay(String ispay) {
			this.ispay = ispay;
		}

		public String getIslive() {
			return islive;
		}

		public void setIslive(String islive) {
			this.islive = islive;
		}

		public String getPlayurl() {
			return playurl;
		}

		public void setPlayurl(String playurl) {
			this.playurl = playurl;
		}
	}
}
