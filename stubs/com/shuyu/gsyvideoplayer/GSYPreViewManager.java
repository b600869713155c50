// Stand-in for GSYVideoPlayer's preview-frame manager: keeps the source it was given, decodes nothing.
package com.shuyu.gsyvideoplayer;

import java.util.HashMap;
import java.util.Map;

public class GSYPreViewManager {

    private static GSYPreViewManager sInstance;

    private String mUrl;
    private Map<String, String> mMapHeadData;
    private boolean mLooping;
    private float mSpeed = 1;

    public static synchronized GSYPreViewManager instance() {
        if (sInstance == null) {
            sInstance = new GSYPreViewManager();
        }
        return sInstance;
    }

    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed) {
        mUrl = url;
        mMapHeadData = mapHeadData == null ? new HashMap<String, String>() : new HashMap<String, String>(mapHeadData);
        mLooping = loop;
        mSpeed = speed;
    }

    public void releaseMediaPlayer() {
        mUrl = null;
        mMapHeadData = null;
        mLooping = false;
        mSpeed = 1;
    }
}
