/*
 * Wraps a user profile under data. The nested UserInfoBean holds ids (userid, uid, username),
 * display fields (nickname, avatar, signature, gender, birthday), account fields (status, token,
 * flag), verification fields (isauth, auth_name, auth_keyword), counts of fans, follows, videos
 * and collections, an integral balance with an int news status, and VIP status with an expiry
 * time. Nearly every value is a string, so reading any count as a number requires parsing.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class UserInfoEntity extends CommonBaseBean {

    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a profile can be built and changed without an enclosing UserInfoEntity;
     * each setter changes only this instance.
     */
    public static class UserInfoBean extends CommonBaseBean {

        /**
         * userid and uid are two separate fields with their own setters; nothing here keeps them
         * equal.
         */
        private String userid;
        private String uid;
        private String username;
        private String nickname;
        private String avatar;
        private String signature;
        private String gender;
        private String birthday;
        private String status;
        /**
         * token sits in a plain field with a public getter, so whoever holds this object can read
         * it.
         */
        private String token;
        private String flag;
        private String isauth;
        private String auth_name;
        private String auth_keyword;
        /**
         * The four counts are strings; changing one, for example fans_num "10" after a follow,
         * means parsing to 10, adding 1 and storing "11", and Integer.parseInt would throw on null
         * or non-numeric text.
         */
        private String fans_num;
        private String follow_num;
        private String video_num;
        private String collection_num;
        /**
         * integral is text while integral_news_status beside it is an int, so they are read
         * differently: the first needs parsing, the second reads 0 when never set.
         */
        private String integral;
        private int integral_news_status;
        /**
         * is_vip and vip_expiration_time are independent strings; nothing here checks that an
         * expiry is present when is_vip is set, or compares it with the current time.
         */
        private String is_vip;
        private String vip_expiration_time;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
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

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(String follow_num) {
            this.follow_num = follow_num;
        }

        public String getVideo_num() {
            return video_num;
        }

        public void setVideo_num(String video_num) {
            this.video_num = video_num;
        }

        public String getCollection_num() {
            return collection_num;
        }

        public void setCollection_num(String collection_num) {
            this.collection_num = collection_num;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getIntegral_news_status() {
            return integral_news_status;
        }

        public void setIntegral_news_status(int integral_news_status) {
            this.integral_news_status = integral_news_status;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getVip_expiration_time() {
            return vip_expiration_time;
        }

        public void setVip_expiration_time(String vip_expiration_time) {
            this.vip_expiration_time = vip_expiration_time;
        }
    }
}
