/*
 * Carries two independent ThemeInfo lists, hot topics and the user's own topics, for
 * HotAndMyThemePageInfo; each getter returns the stored list itself, so changes made by callers
 * show up here.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 热门与我的话题数据
 */
public class HotThemePageObj {
    private ArrayList<ThemeInfo> hotTopicList; //热门话题
    private ArrayList<ThemeInfo> myTopicList;  //我的话题

    public ArrayList<ThemeInfo> getHotTopicList() {
        return hotTopicList;
    }

    public void setHotTopicList(ArrayList<ThemeInfo> hotTopicList) {
        this.hotTopicList = hotTopicList;
    }

    public ArrayList<ThemeInfo> getMyTopicList() {
        return myTopicList;
    }

    public void setMyTopicList(ArrayList<ThemeInfo> myTopicList) {
        this.myTopicList = myTopicList;
    }
}
