/*
 * Holds one content item's details as flat fields: identity and author data, counters, flags for
 * the viewer, pricing and charge data, and ids of related items. Almost every value, counts and
 * yes/no flags included, is a String, so callers must parse or compare text; fllow_type is the
 * only int. Each getter and setter reads or writes one field with no checks or conversion.
 * toString prints every field except el_type and pricePackage.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;
import com.v1.toujiang.domain.DynamicInfoBean;

import java.util.List;

public class ContentDetailBean extends CommonBaseBean {

    private String aid;
    private String userid;
    private String title;
    private String desc;
    /**
     * Starts as an empty string, unlike the other String fields, which start as null, so a test on
     * this field must handle empty as well as null.
     */
    private String is_mine="";
    private String imageurl;
    private String type_id;
    private String is_vip;
    private String is_buy;
    private String price;
    private String last_id;
    private String create_time;
    private String video_duration;
    /**
     * This count, like comment_num, favorite_num and like_num, is text; numeric use needs parsing
     * first, and null means it was never set.
     */
    private String click_num;
    private String nickname;
    private String avatar;
    private String content;
    private String comment_num;
    private String favorite_num;
    private String like_num;
    private String is_favorite;
    private String is_like;
    /**
     * The only int field; it reads 0 when never set, while unset String fields read null.
     */
    private int fllow_type;
    private String isauth;
    private String auth_name;
    private String auth_keyword;
    /**
     * Entries reuse the nested ImageBean type from DynamicInfoBean. The setter stores the caller's
     * list itself, so later changes to that list show up here.
     */
    private List<DynamicInfoBean.ImageBean> imgurl_arr;
    /**
     * Related ids (next_aid here, and cid and last_id) are kept as plain text and never parsed.
     */
    private String next_aid;
    private String cid;
    private String url;
    private String pay_channel;
    private String expertId;
    private String charge_type;
    private String integral;
    private String el_type;
    /**
     * This field and el_type are left out of toString, so logged output never shows them.
     */
    private String pricePackage;

    public void setPricePackage(String pricePackage){
        this.pricePackage=pricePackage;
    }

    public String getPricePackage() {
        return pricePackage;
    }

    public String getEl_type() {
        return el_type;
    }

    public void setEl_type(String el_type) {
        this.el_type = el_type;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    /**
     * Returns the stored list itself, not a copy; changing it changes this bean.
     */
    public List<DynamicInfoBean.ImageBean> getImgurl_arr() {
        return imgurl_arr;
    }

    public void setImgurl_arr(List<DynamicInfoBean.ImageBean> imgurl_arr) {
        this.imgurl_arr = imgurl_arr;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNext_aid() {
        return next_aid;
    }

    public void setNext_aid(String next_aid) {
        this.next_aid = next_aid;
    }

    public int getFllow_type() {
        return fllow_type;
    }

    public void setFllow_type(int fllow_type) {
        this.fllow_type = fllow_type;
    }

    /**
     * Returns "" if setIs_mine was never called.
     */
    public String getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(String is_mine) {
        this.is_mine = is_mine;
    }

    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getAuth_name() {
        return auth_name;
    }

    public void setAuth_name(String auth_name) {
        this.auth_name = auth_name;
    }

    public String getAuth_keyword() {
        return auth_keyword;
    }

    public void setAuth_keyword(String auth_keyword) {
        this.auth_keyword = auth_keyword;
    }

    public String getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(String favorite_num) {
        this.favorite_num = favorite_num;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Builds a field-by-field dump. String fields are quoted, while fllow_type and imgurl_arr are
     * printed bare, the list through its own toString. Null values print as null.
     */
    @Override
    public String toString() {
        return "ContentDetailBean{" +
                "aid='" + aid + '\'' +
                ", userid='" + userid + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", is_mine='" + is_mine + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", type_id='" + type_id + '\'' +
                ", is_vip='" + is_vip + '\'' +
                ", is_buy='" + is_buy + '\'' +
                ", price='" + price + '\'' +
                ", last_id='" + last_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", video_duration='" + video_duration + '\'' +
                ", click_num='" + click_num + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", favorite_num='" + favorite_num + '\'' +
                ", like_num='" + like_num + '\'' +
                ", is_favorite='" + is_favorite + '\'' +
                ", is_like='" + is_like + '\'' +
                ", fllow_type=" + fllow_type +
                ", isauth='" + isauth + '\'' +
                ", auth_name='" + auth_name + '\'' +
                ", auth_keyword='" + auth_keyword + '\'' +
                ", imgurl_arr=" + imgurl_arr +
                ", next_aid='" + next_aid + '\'' +
                ", cid='" + cid + '\'' +
                ", url='" + url + '\'' +
                ", pay_channel='" + pay_channel + '\'' +
                ", expertId='" + expertId + '\'' +
                ", charge_type='" + charge_type + '\'' +
                ", integral='" + integral + '\'' +
                '}';
    }
}
