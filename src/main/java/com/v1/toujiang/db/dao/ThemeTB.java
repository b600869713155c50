/*
 * Plain entity for one THEME_TB row; ThemeTBDao copies its id and themeID to and from the table's
 * two columns.
 */
package com.v1.toujiang.db.dao;

/**
 * A theme (themeID).
 */
public class ThemeTB {

    private Long id;
    private String themeID;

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
}
