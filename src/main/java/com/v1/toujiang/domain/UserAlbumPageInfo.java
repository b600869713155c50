/*
 * Extends ResultInfo2 with one package-private ChooseAlbumPageUser field, obj, which is read and
 * replaced through its accessors.
 */
package com.v1.toujiang.domain;

/**
 * 个人中心最新参赛多少，所属专辑多少
 */
public class UserAlbumPageInfo extends ResultInfo2{

    ChooseAlbumPageUser obj;

    public ChooseAlbumPageUser getObj() {
        return obj;
    }

    public void setObj(ChooseAlbumPageUser obj) {
        this.obj = obj;
    }
}
