/*
 * Models a list of stars as BaseEntity parameterised with PetitionHomeList, whose data field holds
 * StarInfo entries carrying avatar, id, nickname, auth flag and usr_bvc strings.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class StarPeopleHomeListEntity extends BaseEntity<StarPeopleHomeListEntity.PetitionHomeList> {
    /**
     * data stays null until set, so an absent list shows up as null rather than as an empty list.
     */
    public class PetitionHomeList {
        private List<StarInfo> data;

        public List<StarInfo> getData() {
            return data;
        }

        public void setData(List<StarInfo> data) {
            this.data = data;
        }
    }

    /**
     * Distinct from StarPeopleDetailEntity.StarInfo despite the same simple name, so imports and
     * qualified references must name the right enclosing class; all fields default to empty
     * strings.
     */
    public class StarInfo{
        private String usr_avatar = "";
        private String usr_bvc = "";
        private String usr_id = "";
        private String usr_nickname = "";
        private String isauth = "";

        public String getUsr_avatar() {
            return usr_avatar;
        }

        public void setUsr_avatar(String usr_avatar) {
            this.usr_avatar = usr_avatar;
        }

        public String getUsr_bvc() {
            return usr_bvc;
        }

        public void setUsr_bvc(String usr_bvc) {
            this.usr_bvc = usr_bvc;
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

        public String getIsauth() {
            return isauth;
        }

        public void setIsauth(String isauth) {
            this.isauth = isauth;
        }
    }
}
