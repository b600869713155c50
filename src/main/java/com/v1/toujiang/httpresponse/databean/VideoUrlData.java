/*
 * Wraps a video link: data holds a nested VideoUrl whose only field is video_url, so reading it
 * takes getData().getVideo_url(), with data checked for null first.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class VideoUrlData extends CommonBaseBean {

    private VideoUrl data;

    public VideoUrl getData() {
        return data;
    }

    public void setData(VideoUrl data) {
        this.data = data;
    }

    public static class VideoUrl extends CommonBaseBean {

        private String video_url;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
