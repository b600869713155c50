/*
 * Wraps an OpenAdData that holds an int ad value and an ad_json String kept as unparsed text.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class OpenAdEntity extends CommonBaseBean {
		private OpenAdData data;

		public OpenAdData getData() {
				return data;
		}

		public void setData(OpenAdData data) {
				this.data = data;
		}
		/**
		 * Declared inner, not static, so new OpenAdData needs an enclosing OpenAdEntity instance.
		 */
		public class OpenAdData{
				private int ad;
				private String ad_json;

				public int getAd() {
						return ad;
				}

				public void setAd(int ad) {
						this.ad = ad;
				}

				public String getAd_json() {
						return ad_json;
				}

				public void setAd_json(String ad_json) {
						this.ad_json = ad_json;
				}
		}
}
