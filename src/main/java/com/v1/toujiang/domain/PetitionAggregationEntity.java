/*
 * Describes a BaseEntity payload holding a list of PetitionAggregation rows. Both nested classes
 * are non-static inner classes, so creating one in code needs an enclosing
 * PetitionAggregationEntity instance. Each row keeps its counts and ids as strings, passed
 * straight through its getters and setters without parsing, and only isauth is an int.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class PetitionAggregationEntity extends BaseEntity<PetitionAggregationEntity.PetitionAggregationLst> {

	/**
	 * Payload type for the entity; data is null until set, so callers can get null as well as an
	 * empty list.
	 */
	public class PetitionAggregationLst{
		private List<PetitionAggregation> data ;

		public List<PetitionAggregation> getData() {
			return data;
		}

		public void setData(List<PetitionAggregation> data) {
			this.data = data;
		}

	}

	/**
	 * One row of the list; wsh_aim_counts, supportcounts, commentcounts and likecounts are
	 * strings, so any arithmetic on them needs the caller to parse them and to handle null or
	 * non-numeric values.
	 */
	public class PetitionAggregation
	{
		private String cavatar;

		private String cnickname;
		private String wsh_title;
		private String usr_template1;

		private String wsh_aim_counts;
		private String supportcounts;
		private String commentcounts;
		private String wsh_id;
		private String cuid;
		/**
		 * The only numeric field in the row; it stays 0 when not set.
		 */
		private int isauth;

		private String likecounts;

		private String vuid;
		private String wsh_deadline;

		public String getCavatar() {
			return cavatar;
		}

		public void setCavatar(String cavatar) {
			this.cavatar = cavatar;
		}

		public String getWsh_title() {
			return wsh_title;
		}

		public void setWsh_title(String wsh_title) {
			this.wsh_title = wsh_title;
		}

		public String getUsr_template1() {
			return usr_template1;
		}

		public void setUsr_template1(String usr_template1) {
			this.usr_template1 = usr_template1;
		}

		public String getWsh_aim_counts() {
			return wsh_aim_counts;
		}

		public void setWsh_aim_counts(String wsh_aim_counts) {
			this.wsh_aim_counts = wsh_aim_counts;
		}

		public String getSupportcounts() {
			return supportcounts;
		}

		public void setSupportcounts(String supportcounts) {
			this.supportcounts = supportcounts;
		}

		public String getCommentcounts() {
			return commentcounts;
		}

		public void setCommentcounts(String commentcounts) {
			this.commentcounts = commentcounts;
		}

		public String getWsh_id() {
			return wsh_id;
		}

		public void setWsh_id(String wsh_id) {
			this.wsh_id = wsh_id;
		}

		public String getCuid() {
			return cuid;
		}

		public void setCuid(String cuid) {
			this.cuid = cuid;
		}

		public String getVuid() {
			return vuid;
		}

		public void setVuid(String vuid) {
			this.vuid = vuid;
		}

		public String getWsh_deadline() {
			return wsh_deadline;
		}

		public void setWsh_deadline(String wsh_deadline) {
			this.wsh_deadline = wsh_deadline;
		}

		public String getCnickname() {
			return cnickname;
		}

		public void setCnickname(String cnickname) {
			this.cnickname = cnickname;
		}

		public String getLikecounts() {
			return likecounts;
		}

		public void setLikecounts(String likecounts) {
			this.likecounts = likecounts;
		}

		public int getIsauth() {
			return isauth;
		}

		public void setIsauth(int isauth) {
			this.isauth = isauth;
		}
	}
}
