/*
 * Wraps a list of ad entries, each a static nested bean holding three strings. Both classes have
 * plain get and set access and no other logic.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class HomeRecommendAdData extends CommonBaseBean {


	private List<HomeRecommendAdBean> data;

	public List<HomeRecommendAdBean> getData() {
		return data;
	}

	public void setData(List<HomeRecommendAdBean> data) {
		this.data = data;
	}

	/**
	 * This class is static nested, so it can be created without an outer HomeRecommendAdData. The
	 * no-argument constructor leaves all three fields null. The three-argument one sets them in
	 * the order adpos, ad_url, img_url.
	 */
	public static class HomeRecommendAdBean extends CommonBaseBean

	{

		private String adpos;
		private String ad_url;
		private String img_url;
		

		public HomeRecommendAdBean(){}
		public HomeRecommendAdBean(String adpos,String ad_url,String img_url){
			this.adpos=adpos;
			this.ad_url=ad_url;
			this.img_url=img_url;
		}

		

		public String getAdpos() {
			return adpos;
		}

		public void setAdpos(String adpos) {
			this.adpos = adpos;
		}

		public String getAd_url() {
			return ad_url;
		}

		public void setAd_url(String ad_url) {
			this.ad_url = ad_url;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

	}

}
