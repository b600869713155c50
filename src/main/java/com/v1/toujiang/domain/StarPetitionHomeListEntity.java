/*
 * Carries the wish list for a home screen: BaseEntity is parameterised with PetitionHomeList,
 * whose data list holds PetitionInfo entries. PetitionInfo extends the wish fields found in the
 * other wish types with comment and like counts, a template field, and the cuid and vuid
 * identifiers. It keeps every value as a string that starts empty.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class StarPetitionHomeListEntity extends BaseEntity<StarPetitionHomeListEntity.PetitionHomeList> {
    public class PetitionHomeList {
        /**
         * Null until setData runs, so callers see an absent list and an empty list as different
         * states.
         */
        private List<PetitionInfo> data;

        public List<PetitionInfo> getData() {
            return data;
        }

        public void setData(List<PetitionInfo> data) {
            this.data = data;
        }
    }
    public class PetitionInfo {

        /**
         * Every field starts as "", so getters never return null unless a setter has stored null.
         */
        private String cavatar = "";
        private String wsh_title = "";
        private String usr_template1 = "";
        /**
         * All counts, including comments and likes, are strings; showing them needs no conversion,
         * but sorting or adding them needs parsing that copes with the empty default.
         */
        private String wsh_aim_counts = "";
        private String supportcounts="";
        private String commentcounts = "";
        private String wsh_id = "";
        private String cuid = "";
        private String vuid = "";
        private String wsh_deadline = "";
        private String cnickname="";
        private String likecounts = "";
        private String isauth = "";//0非明星，1明星

        /**
         * isauth is a String, so checking it against the values in the field comment needs string
         * equality such as "1".equals(isauth), not ==.
         */
        public String getIsauth() {
            return isauth;
        }

        public void setIsauth(String isauth) {
            this.isauth = isauth;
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
    }
}
