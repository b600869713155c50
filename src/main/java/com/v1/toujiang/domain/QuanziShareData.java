/*
 * Carries share content nested three levels deep: QuanziShareData holds a ShareBody, the ShareBody
 * holds a ShareObject, and the ShareObject holds one ShareItem for each share target. Each
 * ShareItem has a title, brief, logo and link string. All four types extend TouJiangBean. No field
 * has a default value, so every getter returns null until its setter has been called.
 */
package com.v1.toujiang.domain;

public class QuanziShareData extends TouJiangBean{

	private ShareBody data;
	
	
	
	public ShareBody getData() {
		return data;
	}

	public void setData(ShareBody data) {
		this.data = data;
	}

	/**
	 * ShareBody is an inner class and not a static one, so a ShareBody can only be created through
	 * an existing QuanziShareData instance, unlike ShareObject and ShareItem.
	 */
	public class ShareBody extends TouJiangBean{
		
		private ShareObject sharedata;

		public ShareObject getSharedata() {
			return sharedata;
		}

		public void setSharedata(ShareObject sharedata) {
			this.sharedata = sharedata;
		}
	}
	
	/**
	 * Each share target is a separate field. A target that was never set stays null, so callers
	 * must check each one before reading from it.
	 */
	public static class ShareObject extends TouJiangBean{
		
		private ShareItem weibo;
		private ShareItem wxfriend;
		private ShareItem qqfriend;
		private ShareItem qqzone;
		private ShareItem wxquan;
		private ShareItem copyurl;
		public ShareItem getWeibo() {
			return weibo;
		}
		public void setWeibo(ShareItem weibo) {
			this.weibo = weibo;
		}
		public ShareItem getWxfriend() {
			return wxfriend;
		}
		public void setWxfriend(ShareItem wxfriend) {
			this.wxfriend = wxfriend;
		}
		public ShareItem getQqfriend() {
			return qqfriend;
		}
		public void setQqfriend(ShareItem qqfriend) {
			this.qqfriend = qqfriend;
		}
		public ShareItem getQqzone() {
			return qqzone;
		}
		public void setQqzone(ShareItem qqzone) {
			this.qqzone = qqzone;
		}
		public ShareItem getWxquan() {
			return wxquan;
		}
		public void setWxquan(ShareItem wxquan) {
			this.wxquan = wxquan;
		}
		public ShareItem getCopyurl() {
			return copyurl;
		}
		public void setCopyurl(ShareItem copyurl) {
			this.copyurl = copyurl;
		}
		
	}
	
	/**
	 * The four strings are stored exactly as set, with no trimming or checks.
	 */
	public static class ShareItem extends TouJiangBean{
		private String title;
		private String brief;
		private String logo;
		private String link;
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getBrief() {
			return brief;
		}
		public void setBrief(String brief) {
			this.brief = brief;
		}
		public String getLogo() {
			return logo;
		}
		public void setLogo(String logo) {
			this.logo = logo;
		}
		public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
		
		
	}
	
}
