/*
 * Logs each of the eight player callbacks it overrides with a fixed tag and the video url, and
 * does nothing else. Screens subclass it and override only the events they act on;
 * V1ListVideoUtil, for one, overrides onAutoComplete to release its player when a video ends.
 */
package com.v1.toujiang.videoplay.listener;

import com.common.http.basecore.utils.LogInfo;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * Player callback with every event logged; screens override the events they act on.
 */
public class SampleListener implements StandardVideoAllCallBack {

    /**
     * Log tag shared by every callback below, so all player events can be filtered under one name.
     */
    private static final String TAG = "SampleListener";

    @Override
    public void onPrepared(String url, Object... objects) {
        LogInfo.log(TAG, "onPrepared " + url);
    }

    /**
     * Overriding this without calling super drops the log line for completion.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        LogInfo.log(TAG, "onAutoComplete " + url);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        LogInfo.log(TAG, "onQuitFullscreen " + url);
    }

    @Override
    public void onResumeError(String url, Object... objects) {
        LogInfo.log(TAG, "onResumeError " + url);
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        LogInfo.log(TAG, "onClickStartError " + url);
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        LogInfo.log(TAG, "onPlayError " + url);
    }

    @Override
    public void onClickStop(String url, Object... objects) {
        LogInfo.log(TAG, "onClickStop " + url);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        LogInfo.log(TAG, "onClickResume " + url);
    }
}
