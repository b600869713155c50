/*
 * Extends ResultInfo2 with a flat ArrayList of ThemeInfo as obj, unlike HotAndMyThemePageInfo,
 * which wraps two lists.
 */
package com.v1.toujiang.domain;

import java.util.ArrayList;

/**
 * 话题-热门话题页面数据
 */
public class HotThemePageInfo extends ResultInfo2 {
    private ArrayList<ThemeInfo> obj;

    public ArrayList<ThemeInfo> getObj() {
        return obj;
    }

    public void setObj(ArrayList<ThemeInfo> obj) {
        this.obj = obj;
    }
}
