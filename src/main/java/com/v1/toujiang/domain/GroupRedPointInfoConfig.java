/*
 * Red-dot flags for the circle entries of a personal center: one flag each for owned, friends' and
 * followed circles, plus a total. isShowTotalRedPoint derives its answer from the three per-kind
 * flags instead of reading the showTotalRedPoint field. All flags start false.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

/**
 * gp/cpu个人中心 圈子红点信息
 */
public class GroupRedPointInfoConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean showTotalRedPoint = false; // 是否显示总的

    private boolean showOwnerGroupRedPoint = false; // 4个圈子中是否显示创建的圈子红点
    private boolean showFriendRedPoint = false; // 4个圈子中是否显示好友的圈子红点
    private boolean showFocusGroupRedPoint = false; // 4个圈子中是否显示关注的圈子红点

    public boolean isShowOwnerGroupRedPoint() {
        return showOwnerGroupRedPoint;
    }

    public void setShowOwnerGroupRedPoint(boolean showOwnerGroupRedPoint) {
        this.showOwnerGroupRedPoint = showOwnerGroupRedPoint;
    }

    /**
     * ORs the three per-kind flags. Example: owner false, friend true, focus false gives true; all
     * three false gives false.
     */
    public boolean isShowTotalRedPoint() {
        return showOwnerGroupRedPoint || showFriendRedPoint || showFocusGroupRedPoint;
    }

    public void setShowTotalRedPoint(boolean showTotalRedPoint) {
        this.showTotalRedPoint = showTotalRedPoint;
    }

    public boolean isShowFriendRedPoint() {
        return showFriendRedPoint;
    }

    public void setShowFriendRedPoint(boolean showFriendRedPoint) {
        this.showFriendRedPoint = showFriendRedPoint;
    }

    public boolean isShowFocusGroupRedPoint() {
        return showFocusGroupRedPoint;
    }

    public void setShowFocusGroupRedPoint(boolean showFocusGroupRedPoint) {
        this.showFocusGroupRedPoint = showFocusGroupRedPoint;
    }
}
