/*
 * Plays one stream in a VideoView with the system MediaController, taking its address from
 * getVideoPath, which subclasses override to read a different extra. An empty address shows a
 * toast and closes the page before any player setup. The loading bar hides once the stream is
 * prepared or fails, and the page closes when playback completes. The playback position is kept
 * across pause and resume, and the player is stopped on destroy.
 */
package com.v1.toujiang.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.v1.toujiang.R;
import com.v1.toujiang.util.Logger;

/**
 * Plays the live or on-demand stream that a web page hands over in the "url" extra, with the
 * system media controls.
 */
public class VideoViewActivity extends BaseActivity {

    private static final String TAG = "VideoViewActivity";

    private VideoView mVideoView;
    private ProgressBar mLoading;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
    }

    /**
     * The stream to play.
     */
    protected String getVideoPath() {
        // Null or empty makes initData close the page with a toast.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void initView() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mLoading = (ProgressBar) findViewById(R.id.video_loading);
    }

    @Override
    protected void initData() {
        String path = getVideoPath();
        Logger.i(TAG, "play " + path);
        if (TextUtils.isEmpty(path)) {
            showToast(R.string.video_channel_url_is_null);
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        // Surrounding whitespace is trimmed before the address is parsed.
        mVideoView.setVideoURI(Uri.parse(path.trim()));
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.lay_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoading.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mLoading.setVisibility(View.GONE);
                showToast(R.string.video_play_error);
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own; the toast replaces it.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is saved before pausing so onResume can seek back to it.
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the position is still 0, so the start in initData is not repeated.
        if (mVideoView != null && mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
