/*
 * Holds only the comment_id string; getComment_id returns null until the setter has been called.
 */
package com.v1.toujiang.httpresponse.databean;

import com.common.core.base.CommonBaseBean;

public class VideoSendCommentBean extends CommonBaseBean {

    private String comment_id;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
