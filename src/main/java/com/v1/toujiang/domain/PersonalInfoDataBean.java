/*
 * Wraps one user profile record in its data field. The nested type keeps every value as a String
 * except the int follow flag. Its accessors only read and write fields, without checking or
 * converting anything.
 */
package com.v1.toujiang.domain;

public class PersonalInfoDataBean extends TouJiangBean {
	/**
	 * Null until setData is called, so callers reading the profile must check it first.
	 */
	private PersonalInfoBean data;

	public PersonalInfoBean getData() {
		return data;
	}

	public void setData(PersonalInfoBean data) {
		this.data = data;
	}

	/**
	 * Profile fields are kept as received; no accessor parses or validates, so an empty or
	 * malformed value passes through unchanged.
	 */
	public static class PersonalInfoBean extends TouJiangBean {
		private String uid;
		private String nickname;
		private String headpic;
		private String isauth;
		private String authkeyword;
		private String authname;
		private String signature;
		/**
		 * The three counts are Strings, not numbers, so any caller doing arithmetic must parse
		 * them and handle null or non-numeric text itself.
		 */
		private String fansCount;
		private String followCount;
		private String videoCount;
		/**
		 * The only non-String field; an int defaults to 0 when never set, so 0 cannot be told
		 * apart from a missing value.
		 */
		private int isFollowed;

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

		public String getAuthname() {
			return authname;
		}

		public void setAuthname(String authname) {
			this.authname = authname;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

		public String getFansCount() {
			return fansCount;
		}

		public void setFansCount(String fansCount) {
			this.fansCount = fansCount;
		}

		public String getFollowCount() {
			return followCount;
		}

		public void setFollowCount(String followCount) {
			this.followCount = followCount;
		}

		public String getVideoCount() {
			return videoCount;
		}

		public void setVideoCount(String videoCount) {
			this.videoCount = videoCount;
		}

		public int getIsFollowed() {
			return isFollowed;
		}

		public void setIsFollowed(int isFollowed) {
			this.isFollowed = isFollowed;
		}
	}
}
