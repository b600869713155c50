/*
 * Holds one comment entry linked to a video: the comment's id, an el_id, the video's title and
 * image, the comment text and its creation time, all as plain strings with no checks or
 * conversion.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class PersonStateBean extends CommonBaseBean {

    private String comment_id;
    private String el_id;
    private String video_title;
    private String video_image;
    private String content;
    /**
     * create_time is kept as text exactly as set; nothing here parses or formats it, so any
     * ordering or display by time is left to the code that reads it.
     */
    private String create_time;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getEl_id() {
        return el_id;
    }

    public void setEl_id(String el_id) {
        this.el_id = el_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
