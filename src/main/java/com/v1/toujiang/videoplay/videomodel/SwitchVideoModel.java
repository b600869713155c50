package com.v1.toujiang.videoplay.videomodel;

import com.common.core.base.CommonBaseBean;

/**
 * What a video page needs to open and play one video: its ids (article aid, video vid, channel cid,
 * second-view secId, parent lesson or purchase parentId, paid-file fileId, expert), title, play url,
 * cover, share url, where it was opened from (comeFrom), the statistics source code, and its position
 * in the list it came from. Passed to the video pages as an Intent extra.
 */
public class SwitchVideoModel extends CommonBaseBean {

    private String aid;
    private String vid;
    private String cid;
    private String secId;
    private String parentId;
    private String fileId;
    private String expertId;
    private String name;
    private String url;
    private String imgUrl;
    private String share_url;
    private int comeFrom;
    private int source;
    private int position;

    public SwitchVideoModel() {
    }

    public SwitchVideoModel(String name, String url, String imgUrl) {
        this.name = name;
        this.url = url;
        this.imgUrl = imgUrl;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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

    public String getSecId() {
        return secId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "SwitchVideoModel{aid=" + aid + ", vid=" + vid + ", secId=" + secId + ", name=" + name
                + ", url=" + url + ", comeFrom=" + comeFrom + ", source=" + source + ", position=" + position + "}";
    }
}
