package com.v1.toujiang.activity;

/**
 * Plays the live stream whose address a web page hands over in the "path" extra.
 */
public class VideoPlayerActivityJin extends VideoViewActivity {

    @Override
    protected String getVideoPath() {
        return getIntent().getStringExtra("path");
    }
}
