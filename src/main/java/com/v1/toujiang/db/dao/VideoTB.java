/*
 * Plain in-memory entity for one video row; VideoTBDao copies every field except flag to and from
 * VIDEO_TB.
 */
package com.v1.toujiang.db.dao;

/**
 * A video of a channel (cid), kept for paging. flag is not stored here: VideoDB reads it from OPERATE_TB.
 */
public class VideoTB {

    /**
     * Null until inserted; VideoTBDao.updateKeyAfterInsert then sets it to the new row id.
     */
    private Long id;
    /**
     * VID has no unique constraint in VIDEO_TB, so the same vid can appear in several rows, e.g.
     * under different cid values.
     */
    private String vid;
    private String cid;
    private String title;
    private String pic;
    /**
     * Kept as text exactly as set; the DAO does not parse it into a number.
     */
    private String duration;
    private String name;
    private String videoUrl;
    private String at;
    /**
     * playNum, shareNum and likeNum are strings in TEXT columns, so SQL comparisons on them are
     * textual, e.g. "9" sorts after "10".
     */
    private String playNum;
    private String shareNum;
    private String likeNum;
    private String tid;
    private String adURL;
    private String adShow;
    /**
     * flag has no column in VideoTBDao: bindValues never writes it and readEntity never sets it,
     * so an entity loaded from VIDEO_TB has flag null until a caller sets it.
     */
    private String flag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAdURL() {
        return adURL;
    }

    public void setAdURL(String adURL) {
        this.adURL = adURL;
    }

    public String getAdShow() {
        return adShow;
    }

    public void setAdShow(String adShow) {
        this.adShow = adShow;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
