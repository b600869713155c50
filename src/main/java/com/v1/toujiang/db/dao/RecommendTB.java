package com.v1.toujiang.db.dao;

/**
 * One recommended video (vid), paged in id order.
 */
public class RecommendTB {

    private Long id;
    private String vid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
