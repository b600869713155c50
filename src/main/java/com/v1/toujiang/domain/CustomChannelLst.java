/*
 * Two Channel lists for a customized channel screen, userLst and otherLst. Both start null, and
 * each setter stores the list reference it is given.
 */
package com.v1.toujiang.domain;

import java.util.List;

/**
 * 定制化的用户群列表
 */
public class CustomChannelLst {
    private List<Channel> userLst;
    private List<Channel> otherLst;

    public List<Channel> getUserLst() {
        return userLst;
    }

    public void setUserLst(List<Channel> userLst) {
        this.userLst = userLst;
    }

    public List<Channel> getOtherLst() {
        return otherLst;
    }

    public void setOtherLst(List<Channel> otherLst) {
        this.otherLst = otherLst;
    }
}
