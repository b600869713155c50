/*
 * Carries one profile page: a wrapper whose data field holds a PersonPageEntity. That entity nests
 * a VideoEntity list of VideoBean items and a list of PersonStateBean entries. Every profile
 * value, the counts included, is a String, so numeric use needs parsing by the caller. Both nested
 * classes are inner rather than static, so each instance is tied to an instance of its enclosing
 * class.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class PersonPageEntityList extends CommonBaseBean {

    private PersonPageEntity data;
		

    public PersonPageEntity getData() {
        return data;
    }

    public void setData(PersonPageEntity data) {
        this.data = data;
    }

		/**
		 * Creating one with new requires an existing PersonPageEntityList, as in outer.new
		 * PersonPageEntity().
		 */
		public class  PersonPageEntity{

        /**
         * Counts such as fans_num, video_num, new_fans_num and new_follow_num are Strings. A value
         * like "12" must be parsed before arithmetic, and Integer.parseInt throws on a null or
         * non-numeric value.
         */
        private String fans_num;
				private String gender;
				private String isauth;
				private String nickname;
				private String p;
				private String picture;
				private String signature;
				private String type;
				private String username;
				private String video_num;
				private VideoEntity video_list;
				private String bgpic;
				private String new_fans_num;
				private String new_follow_num;
				/**
				 * fllow_type is spelled as written, and its accessors follow that spelling as
				 * getFllow_type and setFllow_type.
				 */
				private String fllow_type;
				private String is_vip;


    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getFllow_type() {
        return fllow_type;
    }

    public void setFllow_type(String fllow_type) {
        this.fllow_type = fllow_type;
    }

    public String getPrise() {
        return prise;
    }

    public void setPrise(String prise) {
        this.prise = prise;
    }

    /**
     * Declared after its accessors; Java allows fields anywhere in the class body, so placement
     * does not affect behavior.
     */
    private String prise;

    public List<PersonStateBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<PersonStateBean> comment_list) {
        this.comment_list = comment_list;
    }

    /**
     * Null until set, like every reference field here. It is separate from video_list, which holds
     * VideoBean items.
     */
    private List<PersonStateBean> comment_list;


    public String getNew_fans_num() {
        return new_fans_num;
    }

    public void setNew_fans_num(String new_fans_num) {
        this.new_fans_num = new_fans_num;
    }

    public String getNew_follow_num() {
        return new_follow_num;
    }

    public void setNew_follow_num(String new_follow_num) {
        this.new_follow_num = new_follow_num;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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


    public String getIsauth() {
        return isauth;
    }

    public void setIsauth(String isauth) {
        this.isauth = isauth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVideo_num() {
        return video_num;
    }

    public void setVideo_num(String video_num) {
        this.video_num = video_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public VideoEntity getVideo_list() {
        return video_list;
    }

    public void setVideo_list(VideoEntity video_list) {
        this.video_list = video_list;
    }

    /**
     * Inner class of PersonPageEntity, so constructing it needs a PersonPageEntity instance. Its
     * num String is stored independently and is not derived from data.size().
     */
    public class  VideoEntity{
						private	List<VideoBean> data;
						private String num;

            public List<VideoBean> getData() {
                return data;
            }

            public void setData(List<VideoBean> data) {
                this.data = data;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }

		}

}
