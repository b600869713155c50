/*
 * Plain entity for one THEME_VIDEO_TB row linking a themeID to a vid; ThemeVideoTBDao copies its
 * three fields to and from the table columns.
 */
package com.v1.toujiang.db.dao;

/**
 * A video (vid) of the theme themeID.
 */
public class ThemeVideoTB {

    private Long id;
    private String themeID;
    private String vid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
