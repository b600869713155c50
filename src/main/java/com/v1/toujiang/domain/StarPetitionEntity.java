/*
 * Carries a list of wishes: BaseEntity is parameterised with StarPetitionList, whose data field
 * holds StarPetitionInfo items. The item type repeats the field names of
 * StarPeopleDetailEntity.StarPetition but is a separate class, so values must be copied field by
 * field to move between the two.
 */
package com.v1.toujiang.domain;

import java.util.List;

/**
 * 明星订单
 */
public class StarPetitionEntity extends BaseEntity<StarPetitionEntity.StarPetitionList> {
    public class StarPetitionList {
        private List<StarPetitionInfo> data;

        public List<StarPetitionInfo> getData() {
            // Returns the stored list itself, which is null until setData is called.
            return data;
        }

        public void setData(List<StarPetitionInfo> data) {
            this.data = data;
        }
    }
    public class StarPetitionInfo {

        /**
         * Unlike the detail page's StarPetition, these String fields have no initial value and
         * stay null until set, so their getters can return null.
         */
        private String wsh_id;
        private String wsh_deadline;
        private String cnickname;
        private String cavatar;
        private String wsh_title;
        private String wsh_aim_counts;
        private String supportcounts;
        private String status;
        /**
         * isauth is an int here but a String in the other wish types, so a check compares against
         * a number here and needs string equality there.
         */
        private int isauth;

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

        public int getIsauth() {
            return isauth;
        }

        public void setIsauth(int isauth) {
            this.isauth = isauth;
        }
    }

}
