/*
 * Extends ResultInfo2 with one HotThemePageObj payload that holds both topic lists.
 */
package com.v1.toujiang.domain;

/**
 * 话题-热门话题-我的话题
 */
public class HotAndMyThemePageInfo extends ResultInfo2 {
    private HotThemePageObj obj;

    public HotThemePageObj getObj() {
        return obj;
    }

    public void setObj(HotThemePageObj obj) {
        this.obj = obj;
    }
}
