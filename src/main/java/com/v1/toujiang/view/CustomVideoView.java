/*
 * Extends VideoView by taking over its prepared callback: once the MediaPlayer is prepared, attach
 * records the video's size and hooks size-change, seek and buffering events, which are then handed
 * to whatever listeners were set. Listener fields are read when each event fires, so setting them
 * before or after preparation both work. setVideoScale replaces the normal measuring with a fixed
 * size until it is called again.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose size can be set (setVideoScale) instead of fitting the video, that tells the
 * video's own size, and that passes on buffering, seek and video-size events of its player.
 */
public class CustomVideoView extends VideoView {

    public interface SizeChangeLinstener {
        void doMyThings();
    }

    /**
     * Native size of the video; stays 0 until the player is prepared, then follows every
     * size-change event.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Fixed size set by setVideoScale; while either is 0 or less, onMeasure falls back to
     * VideoView's own sizing.
     */
    private int mScaleWidth;
    private int mScaleHeight;
    private SizeChangeLinstener mSizeChangeLinstener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super because this class overrides setOnPreparedListener to only
        // store the caller's listener, which is then called after attach.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                attach(mp);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * Runs on every prepare, so each new MediaPlayer the view creates gets these forwarding
     * listeners again.
     */
    private void attach(MediaPlayer mp) {
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                if (mSizeChangeLinstener != null) {
                    // Fires after the new size is stored, so the listener can read getVideoWidth
                    // and getVideoHeight right away.
                    mSizeChangeLinstener.doMyThings();
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
    }

    /**
     * Stores rather than registers, so the internal prepared handler set in the constructor stays
     * in place.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setSizeChangeLinstener(SizeChangeLinstener l) {
        mSizeChangeLinstener = l;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Lays the view out at this size in px from now on.
     */
    public void setVideoScale(int width, int height) {
        mScaleWidth = width;
        mScaleHeight = height;
        // Sets the surface buffer to the same size, so the drawing surface and the measured view
        // match.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, setVideoScale(1280, 720) makes the view measure 1280 by 720 px whatever the
        // parent allows.
        if (mScaleWidth > 0 && mScaleHeight > 0) {
            setMeasuredDimension(mScaleWidth, mScaleHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
