/*
 * Serializable record of the last time points for the friend, owned and followed circle red dots,
 * one string per kind. Each starts as an empty string rather than null. The times are plain
 * strings, and no format is checked here.
 */
package com.v1.toujiang.domain;

import java.io.Serializable;

/**
 * 圈子红点信息 上一次时间点
 */
public class GroupRedPointLastTimeConfig  implements Serializable {

    private static final long serialVersionUID = 1L;
    private String friendGroupTime = "";
    private String ownerGroupTime = "";
    private String focusGroupTime = "";

    public String getFriendGroupTime() {
        return friendGroupTime;
    }

    public void setFriendGroupTime(String friendGroupTime) {
        this.friendGroupTime = friendGroupTime;
    }

    public String getOwnerGroupTime() {
        return ownerGroupTime;
    }

    public void setOwnerGroupTime(String ownerGroupTime) {
        this.ownerGroupTime = ownerGroupTime;
    }

    public String getFocusGroupTime() {
        return focusGroupTime;
    }

    public void setFocusGroupTime(String focusGroupTime) {
        this.focusGroupTime = focusGroupTime;
    }
}
