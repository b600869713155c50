/*
 * Plain holder for one parsed video detail response: the main VideoDetailInfoNew3, an int
 * userFocusOnType, a list of CarouselInfo entries, and related videos of the same
 * VideoDetailInfoNew3 type. Getters and setters pass references straight through with no copying
 * or null checks, so an absent list stays null.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 用于解析视频详情取得的信息
 */

public class PaikeVideoDetailPageObj3 {
    private VideoDetailInfoNew3 videoDetail;
    /**
     * Kept as a raw int; this class gives its values no meaning and it reads 0 until set.
     */
    private int userFocusOnType;
    private ArrayList<CarouselInfo> carousels;//推荐位广告
    private ArrayList<VideoDetailInfoNew3> relatedVideoDetails;


    public VideoDetailInfoNew3 getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(VideoDetailInfoNew3 videoDetail) {
        this.videoDetail = videoDetail;
    }

    public int getUserFocusOnType() {
        return userFocusOnType;
    }

    public void setUserFocusOnType(int userFocusOnType) {
        this.userFocusOnType = userFocusOnType;
    }

    public ArrayList<CarouselInfo> getCarousels() {
        return carousels;
    }

    public void setCarousels(ArrayList<CarouselInfo> carousels) {
        this.carousels = carousels;
    }

    public ArrayList<VideoDetailInfoNew3> getRelatedVideoDetails() {
        return relatedVideoDetails;
    }

    public void setRelatedVideoDetails(ArrayList<VideoDetailInfoNew3> relatedVideoDetails) {
        this.relatedVideoDetails = relatedVideoDetails;
    }
}
