/*
 * Groups two lists, carousel entries and home category entries, behind plain getters and setters;
 * it is Serializable and travels as the obj payload of HomePageInfoConfig. Both lists are null
 * until set.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 首页基本数据
 */
public class HomePageInfo implements Serializable {
    private static final long serialVersionUID = -6854634565272310942L;

    private List<CarouselInfo> carousels; //首页轮播
    private List<HomeCategorieInfo> homeCategories; //首页分类

    public List<CarouselInfo> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<CarouselInfo> carousels) {
        this.carousels = carousels;
    }

    public List<HomeCategorieInfo> getHomeCategories() {
        return homeCategories;
    }

    public void setHomeCategories(List<HomeCategorieInfo> homeCategories) {
        this.homeCategories = homeCategories;
    }
}
