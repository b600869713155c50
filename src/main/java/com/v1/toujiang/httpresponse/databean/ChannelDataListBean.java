/*
 * Groups the parts of a channel page payload: the guess list and main video list (both
 * VideoItemList), a focus list, a second-level list, a common channel video list and a module
 * list. Each getter returns the stored reference and each setter replaces it, with no copying or
 * null checks. Any part the payload leaves out stays null, so callers must check each one before
 * use.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class ChannelDataListBean extends CommonBaseBean {

    private VideoItemList guessList;    //猜你喜欢
    private List<ChannelFocusBean> focusList; //焦点
    private SecondItemList secondList;
    private VideoItemList videoList;
    private List<ChannelVideoBean> videoCommonList; //频道列表
    private List<ModuleItemBean> moduleList;    //模块

    public VideoItemList getGuessList() {
        return guessList;
    }

    public void setGuessList(VideoItemList guessList) {
        this.guessList = guessList;
    }

    public List<ChannelFocusBean> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<ChannelFocusBean> focusList) {
        this.focusList = focusList;
    }

    public SecondItemList getSecondList() {
        return secondList;
    }

    public void setSecondList(SecondItemList secondList) {
        this.secondList = secondList;
    }

    public VideoItemList getVideoList() {
        return videoList;
    }

    public void setVideoList(VideoItemList videoList) {
        this.videoList = videoList;
    }

    public List<ChannelVideoBean> getVideoCommonList() {
        return videoCommonList;
    }

    public void setVideoCommonList(List<ChannelVideoBean> videoCommonList) {
        this.videoCommonList = videoCommonList;
    }

    public List<ModuleItemBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ModuleItemBean> moduleList) {
        this.moduleList = moduleList;
    }
}
