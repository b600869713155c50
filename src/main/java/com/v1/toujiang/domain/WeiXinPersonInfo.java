/*
 * Holds four WeChat profile strings (openid, nickname, headimgurl, unionid) behind plain getters
 * and setters; NetEngine.getWeixinInfo names it as its return type but always throws before
 * building one.
 */
package com.v1.toujiang.domain;

public class WeiXinPersonInfo extends TouJiangBean {
	private String openid;
	private String nickname;
	private String headimgurl;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
