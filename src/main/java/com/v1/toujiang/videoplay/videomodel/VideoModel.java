/*
 * Serializable base event and data bean carrying a tag, a toast message and an Activity reference,
 * which EventBus subscribers inspect to decide how to react.
 */
package com.v1.toujiang.videoplay.videomodel;

import android.app.Activity;

import com.common.core.base.CommonBaseBean;

/**
 * 功能描述：基础model
 */
public class VideoModel extends CommonBaseBean {
    /**
     * Routing key read by subscribers; the detail screen only acts when it equals "commentReply".
     */
    private String tag;
    private String toastMsg;
    /**
     * Marked transient so the Activity is left out of Java serialization and comes back as null
     * after deserialization.
     */
    private transient Activity mActivity;

    public VideoModel() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public void setToastMsg(String toastMsg) {
        this.toastMsg = toastMsg;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
