/*
 * Response bean whose data field holds an ExpertData. Both the outer bean and ExpertData extend
 * TouJiangBean, so the nested object carries the same inherited base fields as the outer one.
 * ExpertData groups a search switch kept as the string isOpenSearch, a search URL, a list of
 * FriendShipBean experts and an information text.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

public class ExpertListBean extends TouJiangBean {
    private ExpertData data;

    public ExpertData getData() {
        return data;
    }

    public void setData(ExpertData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer ExpertListBean, for example when
     * a JSON mapper builds the data field on its own.
     */
    public static class ExpertData extends TouJiangBean{
        private String isOpenSearch;
        private String searchUrl;
        private ArrayList<FriendShipBean> expert;
        private String information;

        public String getSearchUrl() {
            return searchUrl;
        }

        public void setSearchUrl(String searchUrl) {
            this.searchUrl = searchUrl;
        }

        public String getIsOpenSearch() {
            return isOpenSearch;
        }

        public void setIsOpenSearch(String isOpenSearch) {
            this.isOpenSearch = isOpenSearch;
        }

        public ArrayList<FriendShipBean> getExpert() {
            return expert;
        }

        public void setExpert(ArrayList<FriendShipBean> expert) {
            this.expert = expert;
        }

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }
    }
}
