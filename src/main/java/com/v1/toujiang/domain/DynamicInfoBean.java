/*
 * Holds one posted item: author fields, a type, a title, a cover image and four counters kept as
 * strings, two int flags, a nested ContentBean with text, an image list and an optional video, and
 * an ad flag paired with an ad payload. ContentBean.getVideoImage returns the video's vpic, or
 * null when no video is set, so callers need not null-check the video themselves. ImageBean and
 * VideoBean are also reused by MessageQuanZiInfoBean's own content type, so changes to them affect
 * both.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class DynamicInfoBean extends TouJiangBean {
	private String id;
	private String uid;
	private String nickname;
	private String headpic;
	private String isauth;
	private String authkeyword;
	private String addtime;
	private String type;
	private String title;
	private String cover_map_img;
	/**
	 * The four counters are strings, so arithmetic on them needs parsing first, and a missing
	 * value stays null rather than 0.
	 */
	private String viewCount;
	private String commentCount;
	private String supportCount;
	private String shareCount;
	/**
	 * isSupported and isFollowed are ints, not booleans; they read 0 until set, and this class
	 * gives no meaning to other values.
	 */
	private int isSupported;
	private int isFollowed;
	private ContentBean content;
	/**
	 * ad and adBean are set separately and nothing here ties them together, so the flag and the
	 * payload must be kept consistent by the caller.
	 */
	private boolean ad;
	/**
	 * AdDataBean.ADBean is defined elsewhere; this class only stores and returns the reference.
	 */
	private AdDataBean.ADBean adBean;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover_map_img() {
		return cover_map_img;
	}

	public void setCover_map_img(String cover_map_img) {
		this.cover_map_img = cover_map_img;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public int getIsSupported() {
		return isSupported;
	}

	public void setIsSupported(int isSupported) {
		this.isSupported = isSupported;
	}

	public int getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(int isFollowed) {
		this.isFollowed = isFollowed;
	}

	public ContentBean getContent() {
		return content;
	}

	public void setContent(ContentBean content) {
		this.content = content;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public AdDataBean.ADBean getAdBean() {
		return adBean;
	}

	public void setAdBean(AdDataBean.ADBean adBean) {
		this.adBean = adBean;
	}

	public static class ContentBean extends TouJiangBean {
		private String text;
		/**
		 * May be null as well as empty; this type does not substitute an empty list.
		 */
		private ArrayList<ImageBean> imglist;
		private VideoBean video;

		/**
		 * Returns null when no video is set, otherwise the video's vpic, which may itself be null.
		 * Example: a video whose vpic is set returns that string; a null video returns null
		 * without throwing.
		 */
		public String getVideoImage() {
			return video == null ? null : video.getVpic();
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public ArrayList<ImageBean> getImglist() {
			return imglist;
		}

		public void setImglist(ArrayList<ImageBean> imglist) {
			this.imglist = imglist;
		}

		public VideoBean getVideo() {
			return video;
		}

		public void setVideo(VideoBean video) {
			this.video = video;
		}
	}

	/**
	 * One image, holding just a url string; MessageQuanZiInfoBean.ContentBean also uses this type
	 * for its image list.
	 */
	public static class ImageBean extends TouJiangBean {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Video details as three strings, vurl, vpic and vtime; vtime is not parsed into a number
	 * here. Shared with MessageQuanZiInfoBean.ContentBean.
	 */
	public static class VideoBean extends TouJiangBean {
		private String vurl;
		private String vpic;
		private String vtime;

		public String getVurl() {
			return vurl;
		}

		public void setVurl(String vurl) {
			this.vurl = vurl;
		}

		public String getVpic() {
			return vpic;
		}

		public void setVpic(String vpic) {
			this.vpic = vpic;
		}

		public String getVtime() {
			return vtime;
		}

		public void setVtime(String vtime) {
			this.vtime = vtime;
		}
	}
}
