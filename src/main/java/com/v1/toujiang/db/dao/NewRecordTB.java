package com.v1.toujiang.db.dao;

/**
 * A recently seen video (vid); NewRecordDB keeps the newest ten.
 */
public class NewRecordTB {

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
