/*
 * Pairs one UserInfo4 with a list of VideoInfo4 items; both fields stay null until set, and
 * getVideo returns the stored list itself.
 */
package com.v1.toujiang.domain;

import java.util.List;

public class SubscribeMyObj {

    private UserInfo4 user;
    private List<VideoInfo4> video;

    public UserInfo4 getUser() {
        return user;
    }

    public void setUser(UserInfo4 user) {
        this.user = user;
    }

    public List<VideoInfo4> getVideo() {
        return video;
    }

    public void setVideo(List<VideoInfo4> video) {
        this.video = video;
    }
}
