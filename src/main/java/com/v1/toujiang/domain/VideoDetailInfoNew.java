/*
 * Holds one video's full record for serialization: ids, a nested UserInfo, related-video links,
 * titles, image and video addresses, location, play, praise, comment and forward counts,
 * timestamps, review state and recommendation text. Numeric values mix boxed Integer and Double
 * fields, which start null, with primitive long fields, which start at 0, so readers must handle
 * both. The recommendation strings and virtualAddress start as empty text. Fields are declared
 * both before and after their accessors, and every accessor reads or writes its field directly.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

public class VideoDetailInfoNew implements Serializable{

	/**
	 * Fixed rather than computed, so adding or removing fields does not by itself change the
	 * identifier checked on deserialization; getSerialversionuid returns this same value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed Integer fields like this start as null, so unboxing a getter result (for example
	 * getVideoId() + 1) throws NullPointerException until a value is set, and concatenating it
	 * with text yields "null".
	 */
	private Integer videoId;    		//视频id
	private Integer sortCode;    		//排序码
	/**
	 * Serializing an instance also writes this object, so the UserInfo stored here must be
	 * serializable or writeObject throws NotSerializableException.
	 */
	private UserInfo userInfo;          //用户信息
	private Integer aid;                //频道ID
	private String sourceId;            //原视频id
	private String relatedVideoId;			//关联视频id
	private String relatedVideoTitle;		//关联视频标题
	private String relatedVideoUrl;			//关联视频url
	private String title ;  		    //标题
	private String keyword ;  		    //关键字
	
	/**
	 * Primitive booleans start false; the accessors follow the isX/setX pattern, so this is read
	 * with isRecommended() and written with setRecommended().
	 */
	private boolean isRecommended;  		//是否推荐
	private Integer sortOne; 
	private Integer sortTow;	
	private Integer sortTheer; 
	private boolean isTop;    //是否置顶
	/**
	 * These three strings start empty rather than null, so they can be shown or concatenated
	 * without a null check until a setter stores null.
	 */
	private String recommendTitle = "";
	private String recommendDetail = "";
	private String recommendImageUrl = "";
	/**
	 * A primitive long, so it reads as 0 when never set and cannot signal absence the way the
	 * boxed videoId can.
	 */
	private long userId;//用户ID

	private String smallImgUrl;//小图
	private String bigImgUrl;//大图
	
	public boolean isTop() {
		return isTop;
	}
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	public Integer getVideoId() {
		return videoId;
	}
	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public Integer getAid() {
		return aid;
	}
	public void setAid(Integer aid) {
		this.aid = aid;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public String getRelatedVideoId() {
		return relatedVideoId;
	}
	public void setRelatedVideoId(String relatedVideoId) {
		this.relatedVideoId = relatedVideoId;
	}
	public String getRelatedVideoTitle() {
		return relatedVideoTitle;
	}
	public void setRelatedVideoTitle(String relatedVideoTitle) {
		this.relatedVideoTitle = relatedVideoTitle;
	}
	public String getRelatedVideoUrl() {
		return relatedVideoUrl;
	}
	public void setRelatedVideoUrl(String relatedVideoUrl) {
		this.relatedVideoUrl = relatedVideoUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Reads a field declared further down; Java lets methods use instance fields regardless of
	 * declaration order.
	 */
	public String getUserVideoUrl() {
		return userVideoUrl;
	}
	public void setUserVideoUrl(String userVideoUrl) {
		this.userVideoUrl = userVideoUrl;
	}
	public String getWabSiteUrl() {
		return wabSiteUrl;
	}
	public void setWabSiteUrl(String wabSiteUrl) {
		this.wabSiteUrl = wabSiteUrl;
	}
	private String userVideoUrl;			//用户视频连接
	private String wabSiteUrl;				//外部地址
	private String videoUrl;               //视频地址
	private String imgUrl;                 //图片地址
	private String detail;                 //描述
	private String scenario;               //场景
	private String address;                //地址
	private String source;                 //来源
	private Integer playNum;                 //播放数
	/**
	 * A boxed Double, so it is null rather than 0.0 until set, and unboxing it before then throws
	 * NullPointerException.
	 */
	private Double duration;                //时长
	private Integer praise;                  //喜欢数
	private Integer comments;
	private Integer forward;
	private Integer batchs;
	private String  fowrdpath;
	/**
	 * Like sendTime, a primitive long that reads 0 when never set, unlike the boxed counts around
	 * it.
	 */
	private long createTime;               //创建时间
	private long sendTime;
	private Integer state;                   //审核状态
	private String stype;
	
	private Integer reports;
	
	public Integer getReports() {
		return reports;
	}
	public void setReports(Integer reports) {
		this.reports = reports;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public boolean isRecommended() {
		return isRecommended;
	}
	public void setRecommended(boolean isRecommended) {
		this.isRecommended = isRecommended;
	}
	public Integer getSortOne() {
		return sortOne;
	}
	public void setSortOne(Integer sortOne) {
		this.sortOne = sortOne;
	}
	public Integer getSortTow() {
		return sortTow;
	}
	public void setSortTow(Integer sortTow) {
		this.sortTow = sortTow;
	}
	public Integer getSortTheer() {
		return sortTheer;
	}
	public void setSortTheer(Integer sortTheer) {
		this.sortTheer = sortTheer;
	}
	public String getStype() {
		return stype;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	public Integer getSortCode() {
		return sortCode;
	}
	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getBigImgUrl() {
		return bigImgUrl;
	}
	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}
	public String getSmallImgUrl() {
		return smallImgUrl;
	}
	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}	
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getScenario() {
		return scenario;
	}
	public void setScenario(String scenario) {
		this.scenario = scenario;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public Integer getPlayNum() {
		return playNum;
	}
	public void setPlayNum(Integer playNum) {
		this.playNum = playNum;
	}
	public Double getDuration() {
		return duration;
	}
	public void setDuration(Double duration) {
		this.duration = duration;
	}
	public Integer getPraise() {
		return praise;
	}
	public void setPraise(Integer praise) {
		this.praise = praise;
	}
	public Integer getComments() {
		return comments;
	}
	public void setComments(Integer comments) {
		this.comments = comments;
	}
	public Integer getForward() {
		return forward;
	}
	public void setForward(Integer forward) {
		this.forward = forward;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public Integer getBatchs() {
		return batchs;
	}
	public void setBatchs(Integer batchs) {
		this.batchs = batchs;
	}
	public String getFowrdpath() {
		return fowrdpath;
	}
	public void setFowrdpath(String fowrdpath) {
		this.fowrdpath = fowrdpath;
	}
	/**
	 * Static accessor for the serialVersionUID constant; it returns 1 regardless of any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Starts as empty text; setVirtualAddress can replace it with null.
	 */
	private String virtualAddress = "";

	public String getVirtualAddress() {
		return virtualAddress;
	}

	public void setVirtualAddress(String virtualAddress) {
		this.virtualAddress = virtualAddress;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRecommendTitle() {
		return recommendTitle;
	}

	public void setRecommendTitle(String recommendTitle) {
		this.recommendTitle = recommendTitle;
	}

	public String getRecommendDetail() {
		return recommendDetail;
	}

	public void setRecommendDetail(String recommendDetail) {
		this.recommendDetail = recommendDetail;
	}

	public String getRecommendImageUrl() {
		return recommendImageUrl;
	}

	public void setRecommendImageUrl(String recommendImageUrl) {
		this.recommendImageUrl = recommendImageUrl;
	}
}
