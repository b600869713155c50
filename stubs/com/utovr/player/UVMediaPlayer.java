// Stand-in for the UtoVR player SDK: a VR "renderer" that hosts a TextureView, hands its surface to the activity, and keeps source, play/pause, gyro and dual-screen state; it decodes nothing (duration 0).
package com.utovr.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class UVMediaPlayer {

    private static final int STATE_IDLE = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final int STATE_ENDED = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UVPlayerCallBack mCallBack;
    private TextureView mTextureView;
    private Surface mSurface;
    private UVEventListener mListener;
    private UVInfoListener mInfoListener;
    private View mToolbar;
    private boolean mInited;
    private boolean mPlaying;
    private boolean mGyroEnabled;
    private boolean mDualScreenEnabled;
    private boolean mReleased;
    private UVMediaType mMediaType;
    private String mSource;
    private long mPosition;
    private int mState = STATE_IDLE;

    public UVMediaPlayer(Context context, ViewGroup playView) {
        if (context instanceof UVPlayerCallBack) {
            mCallBack = (UVPlayerCallBack) context;
        }
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                if (mCallBack != null && !mReleased) {
                    mCallBack.createEnv(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        if (playView != null) {
            playView.addView(mTextureView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setToolbar(View toolbar, View first, View second) {
        mToolbar = toolbar;
    }

    public void initPlayer() {
        mInited = true;
        mReleased = false;
        mState = STATE_IDLE;
    }

    public boolean isInited() {
        return mInited;
    }

    public void setListener(UVEventListener listener) {
        mListener = listener;
    }

    public void setInfoListener(UVInfoListener infoListener) {
        mInfoListener = infoListener;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setSource(UVMediaType type, String source) {
        if (!mInited) {
            throw new IllegalStateException("player not initialised");
        }
        mMediaType = type;
        mSource = source;
        mPosition = 0;
        changeState(STATE_PREPARING);
        if (mInfoListener != null) {
            mInfoListener.onLoadStarted();
        }
        // No stream is opened: one main-thread turn later the state jumps straight to ready and
        // playing, where the SDK loads the source and may report buffering or errors.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased || mState != STATE_PREPARING) {
                    return;
                }
                mPlaying = true;
                changeState(STATE_READY);
                if (mInfoListener != null) {
                    mInfoListener.onLoadCompleted();
                }
                if (mCallBack != null) {
                    mCallBack.updateProgress(mPosition);
                }
            }
        });
    }

    private void changeState(int state) {
        mState = state;
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
    }

    public void play() {
        if (mSource != null) {
            mPlaying = true;
        }
    }

    public void pause() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void seekTo(long position) {
        mPosition = Math.max(0, Math.min(position, getDuration()));
        if (mCallBack != null) {
            mCallBack.updateProgress(mPosition);
        }
    }

    /**
     * Always 0 because nothing is decoded, unlike the SDK, which reports the source's length; so
     * seekTo clamps every position to 0, e.g. seekTo(5000) gives max(0, min(5000, 0)) = 0.
     */
    public long getDuration() {
        return 0;
    }

    public long getBufferedPosition() {
        return 0;
    }

    public boolean isGyroEnabled() {
        return mGyroEnabled;
    }

    /**
     * Only stores the flag; no sensor steers the view, unlike the SDK's gyro control.
     */
    public void setGyroEnabled(boolean enabled) {
        mGyroEnabled = enabled;
    }

    public boolean isDualScreenEnabled() {
        return mDualScreenEnabled;
    }

    public void setDualScreenEnabled(boolean enabled) {
        if (mDualScreenEnabled != enabled) {
            mDualScreenEnabled = enabled;
            if (mListener != null) {
                mListener.onRenderTypeChanged(enabled ? UVReaderType.UVREADER_TYPE_DUAL : UVReaderType.UVREADER_TYPE_SINGLE);
            }
        }
    }

    public void onResume(Activity activity) {
        mReleased = false;
    }

    public void onPause() {
        mPlaying = false;
    }

    public void release() {
        mReleased = true;
        mInited = false;
        mPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mState = STATE_IDLE;
    }
}
