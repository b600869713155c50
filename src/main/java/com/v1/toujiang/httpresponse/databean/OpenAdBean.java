/*
 * Pairs an int ad value, 0 by default, with a ChannelFocusBean in ad_open; both are plain fields
 * with get and set access.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class OpenAdBean extends CommonBaseBean {
		private int ad;
		private 	ChannelFocusBean ad_open;

    public int getAd() {
				return ad;
		}

		public void setAd(int ad) {
				this.ad = ad;
		}

		public ChannelFocusBean getAd_open() {
				return ad_open;
		}

		public void setAd_open(ChannelFocusBean ad_open) {
				this.ad_open = ad_open;
		}
}
