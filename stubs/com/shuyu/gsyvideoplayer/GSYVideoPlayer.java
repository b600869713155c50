// Stand-in for GSYVideoPlayer's player view: keeps url, title, state and position and reports the player events to its callback; it decodes nothing, so a started video stays at its start position.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.v1.toujiang.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static WeakReference<GSYVideoPlayer> sCurrentPlayer;

    protected int mCurrentState;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected Object[] mObjects;
    protected Map<String, String> mMapHeadData = new HashMap<String, String>();
    protected boolean mLooping;
    protected float mSpeed = 1;
    protected long mSeekOnStart = -1;
    protected int mCurrentPosition;
    protected int mDuration;
    protected boolean mIsTouchWiget = true;
    protected StandardVideoAllCallBack mVideoAllCallBack;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected TextureView mTextureView;
    protected ViewGroup mTextureViewContainer;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mTopContainer;
    protected View mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    private Handler mHandler;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mLoadingProgressBar = findViewById(R.id.loading);
        mTitleTextView = find(R.id.title, TextView.class);
        mBackButton = find(R.id.back, ImageView.class);
        mFullscreenButton = find(R.id.fullscreen, ImageView.class);
        mTextureViewContainer = find(R.id.surface_container, ViewGroup.class);
        mThumbImageViewLayout = find(R.id.thumb, ViewGroup.class);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mCurrentTimeTextView = find(R.id.current, TextView.class);
        mTotalTimeTextView = find(R.id.total, TextView.class);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(this);
            mBackButton.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private <T> T find(int id, Class<T> type) {
        View view = findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    public boolean setUp(String url, boolean cacheWithPlay, Object... objects) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PREPAREING) {
            releaseTexture();
            if (isCurrentPlayer()) {
                sCurrentPlayer = null;
            }
        }
        mUrl = url;
        mCache = cacheWithPlay;
        mObjects = objects;
        mCurrentPosition = 0;
        mDuration = 0;
        if (objects != null && objects.length > 0 && objects[0] instanceof String
                && !TextUtils.isEmpty((String) objects[0])) {
            setTitleTextView((String) objects[0]);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mCachePath = cachePath;
        return setUp(url, cacheWithPlay, objects);
    }

    public void setTitleTextView(String title) {
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mObjects);
            }
            return;
        }
        GSYVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        if (current != null && current != this) {
            current.onCompletion();
        }
        sCurrentPlayer = new WeakReference<GSYVideoPlayer>(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        handler().post(new Runnable() {
            @Override
            public void run() {
                onPrepared();
            }
        });
    }

    protected void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || !isCurrentPlayer()) {
            return;
        }
        addTextureView();
        mCurrentPosition = mSeekOnStart > 0 ? (int) mSeekOnStart : 0;
        mSeekOnStart = -1;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mObjects);
        }
    }

    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        if (mTextureView != null && mTextureView.getParent() == mTextureViewContainer) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureViewContainer.addView(mTextureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void releaseTexture() {
        if (mTextureView != null && mTextureView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = null;
    }

    public void onCompletion() {
        releaseTexture();
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (isCurrentPlayer()) {
            sCurrentPlayer = null;
        }
    }

    public void onAutoCompletion() {
        mCurrentPosition = mDuration;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mObjects);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStart();
        } else if (id == R.id.fullscreen) {
            if (mIfCurrentIsFullscreen) {
                backFromWindowFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (id == R.id.back) {
            if (mIfCurrentIsFullscreen) {
                backFromWindowFull(getContext());
            }
        }
    }

    private void clickStart() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mUrl, mObjects);
            }
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartError(mUrl, mObjects);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mUrl, mObjects);
                }
                break;
            case CURRENT_STATE_PAUSE:
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mUrl, mObjects);
                }
                break;
            default:
                break;
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                setViewVisibility(mThumbImageViewLayout, VISIBLE);
                setViewVisibility(mLoadingProgressBar, INVISIBLE);
                setViewVisibility(mStartButton, VISIBLE);
                break;
            case CURRENT_STATE_PREPAREING:
                setViewVisibility(mLoadingProgressBar, VISIBLE);
                setViewVisibility(mStartButton, INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setViewVisibility(mThumbImageViewLayout, INVISIBLE);
                setViewVisibility(mLoadingProgressBar, INVISIBLE);
                setViewVisibility(mStartButton, VISIBLE);
                break;
            case CURRENT_STATE_PAUSE:
            case CURRENT_STATE_ERROR:
                setViewVisibility(mLoadingProgressBar, INVISIBLE);
                setViewVisibility(mStartButton, VISIBLE);
                break;
            default:
                break;
        }
        if (mStartButton != null) {
            updateStartImage();
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(formatTime(getCurrentPositionWhenPlaying()));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(formatTime(mDuration));
        }
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return mCurrentPosition;
        }
        return 0;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    private boolean isCurrentPlayer() {
        return sCurrentPlayer != null && sCurrentPlayer.get() == this;
    }

    private Handler handler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        GSYVideoPlayer src = (GSYVideoPlayer) from;
        GSYVideoPlayer dst = (GSYVideoPlayer) to;
        dst.mUrl = src.mUrl;
        dst.mCache = src.mCache;
        dst.mCachePath = src.mCachePath;
        dst.mObjects = src.mObjects;
        dst.mMapHeadData = src.mMapHeadData;
        dst.mLooping = src.mLooping;
        dst.mSpeed = src.mSpeed;
        dst.mSeekOnStart = src.mSeekOnStart;
        dst.mCurrentPosition = src.mCurrentPosition;
        dst.mDuration = src.mDuration;
        dst.mIsTouchWiget = src.mIsTouchWiget;
        dst.mVideoAllCallBack = src.mVideoAllCallBack;
        if (src.mTitle != null) {
            dst.setTitleTextView(src.mTitle);
        }
        if (src.isCurrentPlayer()) {
            sCurrentPlayer = new WeakReference<GSYVideoPlayer>(dst);
        }
        if (src.mCurrentState == CURRENT_STATE_PLAYING || src.mCurrentState == CURRENT_STATE_PAUSE) {
            dst.addTextureView();
            src.releaseTexture();
        }
        dst.setStateAndUi(src.mCurrentState);
        if (src.mCurrentState == CURRENT_STATE_PREPAREING) {
            final GSYVideoPlayer prepared = dst;
            dst.handler().post(new Runnable() {
                @Override
                public void run() {
                    prepared.onPrepared();
                }
            });
        }
    }

    @Override
    protected void onQuitFullscreen() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mObjects);
        }
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer current = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        sCurrentPlayer = null;
        if (current != null) {
            current.onCompletion();
        }
    }
}
