// Stand-in for GSYVideoPlayer's player callback: the events the stand-in player reports.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares eight callbacks, fewer than GSYVideoPlayer's own interface, which also has
 * onEnterFullscreen.
 */
public interface StandardVideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onResumeError(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);
}
