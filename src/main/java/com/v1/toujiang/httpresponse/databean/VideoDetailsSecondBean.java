/*
 * Holds one vote-style video detail record: title, image, support and oppose labels, counts and
 * percentages, a vote flag, a nested video, expert entries and related videos. Every field is
 * private and reached only through a plain getter/setter pair with no checks or derived values.
 * Nothing keeps the counts, percentages and vote flag consistent with one another; each holds
 * exactly what was last set.
 */
package com.v1.toujiang.httpresponse.databean;

import com.v1.toujiang.videoplay.videomodel.VideoModel;

import java.util.List;

/**
 * Inherits whatever VideoModel carries and adds the vote-detail fields below.
 */
public class VideoDetailsSecondBean extends VideoModel{
	private String share_url;// 分享地址
	private String second_id;
	private String templet;
	private String title;// 标题
	private String imageurl;// 图片地址
	private String support_text;// 支持文字
	private String oppose_text;// 反对文字
	private int support;// 支持数量
	private int oppose;// 反对数量
	/**
	 * Plain int with no range enforced here; callers decide which values mean voted or not voted.
	 */
	private int isVoted;// 是否投过票
	private String viewpoint;// 支持还是反对
	/**
	 * Stored as given and never recomputed from support and oppose, so support 3 and oppose 1 do
	 * not turn this into 75 by themselves.
	 */
	private float support_percentage;// 支持百分比
	private float oppose_percentage;// 反对百分比
	/**
	 * Kept separate from isVoted and viewpoint; no method here links the three.
	 */
	private int vote;
	private SecondVideoBean video;
	/**
	 * Null until setExpert runs; the getter hands back the same list reference that was stored.
	 */
	private List<SecondExpertBean> expert;
	private List<RelevanceVideBean> relevanceVideoList;

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getSecond_id() {
		return second_id;
	}

	public void setSecond_id(String second_id) {
		this.second_id = second_id;
	}

	public String getTemplet() {
		return templet;
	}

	public void setTemplet(String templet) {
		this.templet = templet;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getSupport_text() {
		return support_text;
	}

	public void setSupport_text(String support_text) {
		this.support_text = support_text;
	}

	public String getOppose_text() {
		return oppose_text;
	}

	public void setOppose_text(String oppose_text) {
		this.oppose_text = oppose_text;
	}

	public int getSupport() {
		return support;
	}

	public void setSupport(int support) {
		this.support = support;
	}

	public int getOppose() {
		return oppose;
	}

	public void setOppose(int oppose) {
		this.oppose = oppose;
	}

	public int getIsVoted() {
		return isVoted;
	}

	public void setIsVoted(int isVoted) {
		this.isVoted = isVoted;
	}

	public String getViewpoint() {
		return viewpoint;
	}

	public void setViewpoint(String viewpoint) {
		this.viewpoint = viewpoint;
	}

	public float getSupport_percentage() {
		return support_percentage;
	}

	public void setSupport_percentage(float support_percentage) {
		this.support_percentage = support_percentage;
	}

	public float getOppose_percentage() {
		return oppose_percentage;
	}

	public void setOppose_percentage(float oppose_percentage) {
		this.oppose_percentage = oppose_percentage;
	}

	public int getVote() {
		return vote;
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	public SecondVideoBean getVideo() {
		return video;
	}

	public void setVideo(SecondVideoBean video) {
		this.video = video;
	}

	public List<SecondExpertBean> getExpert() {
		return expert;
	}

	public void setExpert(List<SecondExpertBean> expert) {
		this.expert = expert;
	}

	/**
	 * Returns the stored reference itself, so changes made through it show up in this bean.
	 */
	public List<RelevanceVideBean> getRelevanceVideoList() {
		return relevanceVideoList;
	}

	public void setRelevanceVideoList(List<RelevanceVideBean> relevanceVideoList) {
		this.relevanceVideoList = relevanceVideoList;
	}
}
