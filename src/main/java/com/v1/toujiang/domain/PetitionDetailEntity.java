/*
 * Models a petition detail response as a BaseEntity whose payload, PetitionDetailLst, groups one
 * PetitionWish with lists of rank entries, picture items, uploaded videos, a second PetitionPics
 * list named reqvideo, recent comments and an int newnum. The other nested classes are the element
 * types of those lists. All are non-static inner classes with plain getters and setters that store
 * references unchanged, so unset lists and strings stay null and ints stay 0.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class PetitionDetailEntity extends BaseEntity<PetitionDetailEntity.PetitionDetailLst>{
	/**
	 * Its fields are independent: newnum is its own int and is not computed from the size of
	 * newcmt, so the two can disagree if only one is set.
	 */
	public class PetitionDetailLst
	{
		private List<PetitionRank> rank;
		private List<PetitionPics> pics;
		private List<UploadVideo> uploadvideo;
		/**
		 * Reuses PetitionPics, so each reqvideo entry has only mat_filename and mat_id, not the
		 * url and poster that UploadVideo entries carry.
		 */
		private List<PetitionPics> reqvideo;

		private List<PetitionNewcmt> newcmt;
		private int newnum;
		/**
		 * A single object rather than a list; when absent it stays null, so check what getWish()
		 * returns before reading its fields.
		 */
		private PetitionWish wish;

		public PetitionWish getWish() {
			return wish;
		}

		public void setWish(PetitionWish wish) {
			this.wish = wish;
		}
		public List<PetitionRank> getRank() {
			return rank;
		}
		public void setRank(List<PetitionRank> rank) {
			this.rank = rank;
		}
		public List<PetitionPics> getPics() {
			return pics;
		}
		public void setPics(List<PetitionPics> pics) {
			this.pics = pics;
		}
		public List<UploadVideo> getUploadvideo() {
			return uploadvideo;
		}
		public void setUploadvideo(List<UploadVideo> uploadvideo) {
			this.uploadvideo = uploadvideo;
		}

		public List<PetitionPics> getReqvideo() {
			return reqvideo;
		}

		public void setReqvideo(List<PetitionPics> reqvideo) {
			this.reqvideo = reqvideo;
		}

		public List<PetitionNewcmt> getNewcmt() {
			return newcmt;
		}
		public void setNewcmt(List<PetitionNewcmt> newcmt) {
			this.newcmt = newcmt;
		}
		public int getNewnum() {
			return newnum;
		}
		public void setNewnum(int newnum) {
			this.newnum = newnum;
		}


	}

	/**
	 * Single petition record; it has every PetitionAggregation row field except usr_template1 and
	 * adds wsh_content, vnickname, vavatar, vtemplate1 and shareUrl, with counts again kept as
	 * strings.
	 */
	public class PetitionWish
	{

		private String cavatar;

		private String cnickname;
		private String wsh_title;
		private String wsh_content;

		private String wsh_aim_counts;
		private String supportcounts;
		private String commentcounts;
		private String wsh_id;
		private String cuid;
		private int isauth;

		private String likecounts;

		private String vuid;
		private String wsh_deadline;
		private String vnickname;
		private String vavatar;

		private String vtemplate1;
		/**
		 * Present only on the detail record, not on the aggregation rows.
		 */
		private String shareUrl;

		public String getVuid() {
			return vuid;
		}

		public void setVuid(String vuid) {
			this.vuid = vuid;
		}

		public String getVnickname() {
			return vnickname;
		}

		public void setVnickname(String vnickname) {
			this.vnickname = vnickname;
		}

		public String getVavatar() {
			return vavatar;
		}

		public void setVavatar(String vavatar) {
			this.vavatar = vavatar;
		}

		public String getWsh_aim_counts() {
			return wsh_aim_counts;
		}

		public void setWsh_aim_counts(String wsh_aim_counts) {
			this.wsh_aim_counts = wsh_aim_counts;
		}

		public String getWsh_id() {
			return wsh_id;
		}

		public void setWsh_id(String wsh_id) {
			this.wsh_id = wsh_id;
		}

		public String getWsh_content() {
			return wsh_content;
		}

		public void setWsh_content(String wsh_content) {
			this.wsh_content = wsh_content;
		}

		public String getWsh_title() {
			return wsh_title;
		}

		public void setWsh_title(String wsh_title) {
			this.wsh_title = wsh_title;
		}

		public String getCuid() {
			return cuid;
		}

		public void setCuid(String cuid) {
			this.cuid = cuid;
		}

		public String getCnickname() {
			return cnickname;
		}

		public void setCnickname(String cnickname) {
			this.cnickname = cnickname;
		}

		public String getCavatar() {
			return cavatar;
		}

		public void setCavatar(String cavatar) {
			this.cavatar = cavatar;
		}

		public String getCommentcounts() {
			return commentcounts;
		}

		public void setCommentcounts(String commentcounts) {
			this.commentcounts = commentcounts;
		}

		public String getLikecounts() {
			return likecounts;
		}

		public void setLikecounts(String likecounts) {
			this.likecounts = likecounts;
		}

		public String getSupportcounts() {
			return supportcounts;
		}

		public void setSupportcounts(String supportcounts) {
			this.supportcounts = supportcounts;
		}

		public String getWsh_deadline() {
			return wsh_deadline;
		}

		public void setWsh_deadline(String wsh_deadline) {
			this.wsh_deadline = wsh_deadline;
		}

		public String getVtemplate1() {
			return vtemplate1;
		}

		public void setVtemplate1(String vtemplate1) {
			this.vtemplate1 = vtemplate1;
		}

		public int getIsauth() {
			return isauth;
		}

		public void setIsauth(int isauth) {
			this.isauth = isauth;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}
	}
	/**
	 * Element of the rank list; amount is a string, so ordering by it needs parsing, and the list
	 * keeps whatever order it was set with.
	 */
	public class PetitionRank{
		private String amount;
		private int isauth;

		private String usr_avatar;
		private String usr_id;
		private String usr_nickname;

		public String getUsr_avatar() {
			return usr_avatar;
		}

		public void setUsr_avatar(String usr_avatar) {
			this.usr_avatar = usr_avatar;
		}

		public String getUsr_id() {
			return usr_id;
		}

		public void setUsr_id(String usr_id) {
			this.usr_id = usr_id;
		}

		public String getUsr_nickname() {
			return usr_nickname;
		}

		public void setUsr_nickname(String usr_nickname) {
			this.usr_nickname = usr_nickname;
		}

		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}

		public int getIsauth() {
			return isauth;
		}

		public void setIsauth(int isauth) {
			this.isauth = isauth;
		}
	}
	/**
	 * Element type for both pics and reqvideo, so changing it affects both lists.
	 */
	public class PetitionPics{
		private String mat_filename;

		private String mat_id;

		public String getMat_filename() {
			return mat_filename;
		}

		public void setMat_filename(String mat_filename) {
			this.mat_filename = mat_filename;
		}

		public String getMat_id() {
			return mat_id;
		}

		public void setMat_id(String mat_id) {
			this.mat_id = mat_id;
		}

	}
	/**
	 * Element of uploadvideo; it holds an id, a url string and a poster string, with no check that
	 * any of them is present.
	 */
	public class UploadVideo{
		private String vid_id;

		private String url;

		private String poster;

		public String getVid_id() {
			return vid_id;
		}

		public void setVid_id(String vid_id) {
			this.vid_id = vid_id;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getPoster() {
			return poster;
		}

		public void setPoster(String poster) {
			this.poster = poster;
		}
	}
	/**
	 * Element of newcmt; wcm_date is kept as a string, so sorting comments by date needs the
	 * caller to parse it.
	 */
	public class PetitionNewcmt
	{
		private String usr_avatar;

		private String usr_nickname;
		private String wcm_date;
		private String wcm_content;
		private String wcm_id;
		/**
		 * An int here as in PetitionWish and PetitionRank, reading 0 until set.
		 */
		private int isauth;
		private String usr_id;

		public String getUsr_id() {
			return usr_id;
		}

		public void setUsr_id(String usr_id) {
			this.usr_id = usr_id;
		}

		public String getUsr_avatar() {
			return usr_avatar;
		}

		public void setUsr_avatar(String usr_avatar) {
			this.usr_avatar = usr_avatar;
		}

		public String getUsr_nickname() {
			return usr_nickname;
		}

		public void setUsr_nickname(String usr_nickname) {
			this.usr_nickname = usr_nickname;
		}

		public String getWcm_date() {
			return wcm_date;
		}

		public void setWcm_date(String wcm_date) {
			this.wcm_date = wcm_date;
		}

		public String getWcm_content() {
			return wcm_content;
		}

		public void setWcm_content(String wcm_content) {
			this.wcm_content = wcm_content;
		}

		public String getWcm_id() {
			return wcm_id;
		}

		public void setWcm_id(String wcm_id) {
			this.wcm_id = wcm_id;
		}

		public int getIsauth() {
			return isauth;
		}

		public void setIsauth(int isauth) {
			this.isauth = isauth;
		}
	}
}
