/*
 * Slimmer counterpart of the Obj3 holder using VideoDetailInfoNew4: just the main video detail and
 * its related videos, both passed by reference and null until set.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 用于解析视频详情页取得的信息
 */

public class PaikeVideoDetailPageObj4 {
    private VideoDetailInfoNew4 videoDetail;
    private ArrayList<VideoDetailInfoNew4> relatedVideoDetails;


    public VideoDetailInfoNew4 getVideoDetail() {
        return videoDetail;
    }

    public void setVideoDetail(VideoDetailInfoNew4 videoDetail) {
        this.videoDetail = videoDetail;
    }

    public ArrayList<VideoDetailInfoNew4> getRelatedVideoDetails() {
        return relatedVideoDetails;
    }

    public void setRelatedVideoDetails(ArrayList<VideoDetailInfoNew4> relatedVideoDetails) {
        this.relatedVideoDetails = relatedVideoDetails;
    }
}
