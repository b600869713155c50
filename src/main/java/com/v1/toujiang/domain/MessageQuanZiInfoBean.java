/*
 * Holds one message entry: the sender's uid, nickname, headpic, isauth, authkeyword and addtime, a
 * comment string, the trendId it refers to, two int type codes and a nested trendContent. Its
 * ContentBean carries the same text, image list and video as DynamicInfoBean.ContentBean and
 * reuses DynamicInfoBean.ImageBean and VideoBean, so changes to those types show up here too.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class MessageQuanZiInfoBean extends TouJiangBean {
	private String uid;
	private String nickname;
	private String headpic;
	private String isauth;
	private String authkeyword;
	private String addtime;
	private String comment;
	private String trendId;
	/**
	 * infoType and trendType are ints that read 0 until set; this class does not interpret their
	 * values.
	 */
	private int infoType;
	private int trendType;
	/**
	 * Null until setTrendContent is called.
	 */
	private ContentBean trendContent;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getIsauth() {
		return isauth;
	}

	public void setIsauth(String isauth) {
		this.isauth = isauth;
	}

	public String getAuthkeyword() {
		return authkeyword;
	}

	public void setAuthkeyword(String authkeyword) {
		this.authkeyword = authkeyword;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTrendId() {
		return trendId;
	}

	public void setTrendId(String trendId) {
		this.trendId = trendId;
	}

	public int getInfoType() {
		return infoType;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public int getTrendType() {
		return trendType;
	}

	public void setTrendType(int trendType) {
		this.trendType = trendType;
	}

	public ContentBean getTrendContent() {
		return trendContent;
	}

	public void setTrendContent(ContentBean trendContent) {
		this.trendContent = trendContent;
	}

	/**
	 * Unlike DynamicInfoBean.ContentBean, this version has no getVideoImage helper, so callers
	 * reading the video picture must null-check getVideo() first.
	 */
	public static class ContentBean extends TouJiangBean {
		private String text;
		private ArrayList<DynamicInfoBean.ImageBean> imglist;
		private DynamicInfoBean.VideoBean video;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public ArrayList<DynamicInfoBean.ImageBean> getImglist() {
			return imglist;
		}

		public void setImglist(ArrayList<DynamicInfoBean.ImageBean> imglist) {
			this.imglist = imglist;
		}

		public DynamicInfoBean.VideoBean getVideo() {
			return video;
		}

		public void setVideo(DynamicInfoBean.VideoBean video) {
			this.video = video;
		}
	}
}
