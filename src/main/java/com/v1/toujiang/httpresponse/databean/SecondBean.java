/*
 * Describes one item with a title, an image, two button label Strings, isVoted and join ints,
 * support and oppose percentages, a SecondVideoBean and a list of SecondExpertBean entries. All
 * int fields default to 0 and every reference field stays null until set. Values are stored
 * exactly as given; no method computes or checks them.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

import java.util.List;

public class SecondBean extends CommonBaseBean {

    private String vid;
    private String title;
    private String imageurl;
    private String second_id;
    private String btnTextL;
    private String btnTextR;
    /**
     * isVoted and join are ints, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int isVoted ;
    private int join  ;
    /**
     * support_percentage and the oppose_percentage declared further down are set independently.
     * Nothing derives one from the other or keeps them within 0 to 100.
     */
    private int support_percentage;
    public int getIsVoted() {
        return isVoted;
    }

    public void setIsVoted(int isVoted) {
        this.isVoted = isVoted;
    }


    public String getTemplet() {
        return templet;
    }

    public void setTemplet(String templet) {
        this.templet = templet;
    }

    /**
     * templet, oppose_percentage, video and expert are declared after their accessors; placement
     * in the class body has no effect in Java.
     */
    private String templet;

    public String getSecond_id() {
        return second_id;
    }

    public void setSecond_id(String second_id) {
        this.second_id = second_id;
    }

    public int getSupport_percentage() {
        return support_percentage;
    }

    public void setSupport_percentage(int support_percentage) {
        this.support_percentage = support_percentage;
    }

    public int getOppose_percentage() {
        return oppose_percentage;
    }

    public void setOppose_percentage(int oppose_percentage) {
        this.oppose_percentage = oppose_percentage;
    }

    public SecondVideoBean getVideo() {
        return video;
    }

    public void setVideo(SecondVideoBean video) {
        this.video = video;
    }

    public List<SecondExpertBean> getExpert() {
        return expert;
    }

    public void setExpert(List<SecondExpertBean> expert) {
        this.expert = expert;
    }

    private int oppose_percentage;
    private SecondVideoBean video;
    private List<SecondExpertBean> expert;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getBtnTextL() {
        return btnTextL;
    }

    public void setBtnTextL(String btnTextL) {
        this.btnTextL = btnTextL;
    }

    public String getBtnTextR() {
        return btnTextR;
    }

    public void setBtnTextR(String btnTextR) {
        this.btnTextR = btnTextR;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    /**
     * Lists only vid, title, imageurl, btnTextL, btnTextR, isVoted and join. second_id, templet,
     * both percentages, video and expert are left out, so logged output does not show them.
     */
    @Override
    public String toString() {
        return "SecondBean{" +
                "vid='" + vid + '\'' +
                ", title='" + title + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", btnTextL='" + btnTextL + '\'' +
                ", btnTextR='" + btnTextR + '\'' +
                ", isVoted=" + isVoted +
                ", join=" + join +
                '}';
    }
}
