// Stand-in for the Alimama (MMU) ad SDK: settings of a feed-ad slot.
package com.alimama.mobile.sdk.config;

import android.content.Context;

import com.alimama.listener.MMUFeedListener;

public class MMUFeedProperties extends MmuProperties {

    private MMUFeedListener mListener;
    private int mAdWidth;
    private int mAdHeight;

    public MMUFeedProperties(Context context, String slotId) {
        super(context, slotId);
    }

    public void setMMUFeedListener(MMUFeedListener listener) {
        mListener = listener;
    }

    public MMUFeedListener getMMUFeedListener() {
        return mListener;
    }

    public void setAdSize(int width, int height) {
        mAdWidth = width;
        mAdHeight = height;
    }
}
