/*
 * Describes a video's detail page: ids, title, url and share_url, creation time, an int collection
 * value, the uploader's nickname, picture and signature, an int sub value, one VideoCommentBean
 * and a list of related RelevanceVideBean entries.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class VideoDetailsBean extends CommonBaseBean {

    private String vid;
    private String uid;
    private String title;
    private String url;
    private String share_url;
    private String create_time;
    /**
     * collection and sub are ints, so both read 0 when never set; flipping one, for example sub
     * from 0 to 1, is a setter call with no range check.
     */
    private int collection;
    private String nickname;
    private String picture;
    private String signature;
    private int sub;
    /**
     * comment holds a single VideoCommentBean, not a list; it is null when absent, so reading its
     * fields needs a null check first.
     */
    private VideoCommentBean comment;
    /**
     * relevanceVideoList stays null until set; no empty list is created, so iterating it without a
     * check would throw NullPointerException.
     */
    private List<RelevanceVideBean> relevanceVideoList;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public VideoCommentBean getComment() {
        return comment;
    }

    public void setComment(VideoCommentBean comment) {
        this.comment = comment;
    }

    public List<RelevanceVideBean> getRelevanceVideoList() {
        return relevanceVideoList;
    }

    public void setRelevanceVideoList(List<RelevanceVideBean> relevanceVideoList) {
        this.relevanceVideoList = relevanceVideoList;
    }
}
