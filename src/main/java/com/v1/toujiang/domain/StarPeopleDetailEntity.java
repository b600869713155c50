/*
 * Describes a star's detail page as a tree of nested types. The entity's type argument
 * StarDetailInfo wraps one StarInfo, which gathers a StarCard profile, two lists of StarPetition
 * wishes, a list of StarFans and a list of VideoInfo4 videos. Every nested type is a non-static
 * inner class, so each instance is tied to an instance of its enclosing class, and creating one
 * with new needs that enclosing object. StarCard is also the element type used by the list-all and
 * rank entities, so changes to its fields reach those payloads too.
 */
package com.v1.toujiang.domain;

import java.util.List;

/**
 * The generic argument names the nested StarDetailInfo wrapper, so the payload type lives inside
 * this class rather than in a separate file.
 */
public class StarPeopleDetailEntity extends BaseEntity<StarPeopleDetailEntity.StarDetailInfo> {


    /**
     * Single-field wrapper around the StarInfo payload; data stays null until setData runs.
     */
    public class StarDetailInfo {
        private StarInfo data;

        public StarInfo getData() {
            return data;
        }

        public void setData(StarInfo data) {
            this.data = data;
        }
    }
    /**
     * Groups every section of the detail page; each list field is null until its setter is called,
     * so readers must check before iterating.
     */
    public class StarInfo {

        private StarCard card;
        private List<StarPetition> undergoingwish;//进行中的愿望
        private List<StarPetition> finishedWish;//已完成的愿望
        private List<StarFans> fans;
        /**
         * Videos here use VideoInfo4 rather than the VideoInfo type held by SpecialInfo4's
         * listVideo.
         */
        private List<VideoInfo4> videolist;

        public StarCard getCard() {
            return card;
        }

        public void setCard(StarCard card) {
            this.card = card;
        }

        public List<VideoInfo4> getVideolist() {
            return videolist;
        }

        public void setVideolist(List<VideoInfo4> videolist) {
            this.videolist = videolist;
        }

        public List<StarFans> getFans() {
            return fans;
        }

        public void setFans(List<StarFans> fans) {
            this.fans = fans;
        }

        public List<StarPetition> getFinishedWish() {
            return finishedWish;
        }

        public void setFinishedWish(List<StarPetition> finishedWish) {
            this.finishedWish = finishedWish;
        }

        public List<StarPetition> getUndergoingwish() {
            return undergoingwish;
        }

        public void setUndergoingwish(List<StarPetition> undergoingwish) {
            this.undergoingwish = undergoingwish;
        }
    }
    /**
     * Every field starts as an empty string, so a fan whose values were never set still yields ""
     * rather than null from its getters.
     */
    public class StarFans {
        private String usr_id = "";
        private String usr_avatar = "";
        private String usr_nickname = "";
        private String isauth = "";
        private String autograph = "";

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

        public String getIsauth() {
            return isauth;
        }

        public void setIsauth(String isauth) {
            this.isauth = isauth;
        }

        public String getAutograph() {
            return autograph;
        }

        public void setAutograph(String autograph) {
            this.autograph = autograph;
        }
    }
    /**
     * Has the same field names as StarPetitionEntity.StarPetitionInfo, but here isauth is a String
     * instead of an int, and every field starts empty rather than null.
     */
    public class StarPetition {

        private String wsh_id = "";
        private String wsh_deadline = "";
        private String cnickname="";
        private String cavatar = "";
        private String wsh_title = "";
        /**
         * Target and support counts are kept as strings, so any arithmetic or comparison on them
         * needs parsing first and must handle the empty default.
         */
        private String wsh_aim_counts = "";
        private String supportcounts="";
        private String status="";
        private String isauth="";

        public String getWsh_id() {
            return wsh_id;
        }

        public void setWsh_id(String wsh_id) {
            this.wsh_id = wsh_id;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIsauth() {
            return isauth;
        }

        public void setIsauth(String isauth) {
            this.isauth = isauth;
        }
    }
    /**
     * Profile summary for the star header; StarPeopleListAllEntity and StarRankEntity list this
     * same type, so a field added here becomes part of all three payloads.
     */
    public class StarCard {
        private String usr_id = "";
        private String usr_nickname = "";
        private String usr_intro = "";//简介
        private String usr_template2 = "";//签名
        private String isauth = "";
        /**
         * videonum, fansnum, wishnum and amount are strings that start empty, so display code can
         * show them directly, but numeric use needs parsing with a fallback for "".
         */
        private String videonum = "";
        private String fansnum = "";
        private String wishnum = "";
        private String usr_avatar = "";
        private String amount = "";
        private String usr_pic1 = "";
        /**
         * usr_price15 and usr_price60 are separate string fields with empty defaults; nothing in
         * this class links them to each other or to amount.
         */
        private String usr_price15 = "";
        private String usr_price60 = "";

        public String getUsr_price15() {
            return usr_price15;
        }

        public void setUsr_price15(String usr_price15) {
            this.usr_price15 = usr_price15;
        }

        public String getUsr_price60() {
            return usr_price60;
        }

        public void setUsr_price60(String usr_price60) {
            this.usr_price60 = usr_price60;
        }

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

        public String getUsr_intro() {
            return usr_intro;
        }

        public void setUsr_intro(String usr_intro) {
            this.usr_intro = usr_intro;
        }

        public String getUsr_template2() {
            return usr_template2;
        }

        public void setUsr_template2(String usr_template2) {
            this.usr_template2 = usr_template2;
        }

        public String getIsauth() {
            return isauth;
        }

        public void setIsauth(String isauth) {
            this.isauth = isauth;
        }

        public String getVideonum() {
            return videonum;
        }

        public void setVideonum(String videonum) {
            this.videonum = videonum;
        }

        public String getFansnum() {
            return fansnum;
        }

        public void setFansnum(String fansnum) {
            this.fansnum = fansnum;
        }

        public String getWishnum() {
            return wishnum;
        }

        public void setWishnum(String wishnum) {
            this.wishnum = wishnum;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getUsr_pic1() {
            return usr_pic1;
        }

        public void setUsr_pic1(String usr_pic1) {
            this.usr_pic1 = usr_pic1;
        }
    }


}
