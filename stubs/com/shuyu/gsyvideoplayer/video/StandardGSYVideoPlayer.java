// Stand-in for GSYVideoPlayer's standard player: adds the cover (thumb) view, the fullscreen lock and the callback setter to the stand-in player; it decodes nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.v1.toujiang.R;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected View mLockScreen;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected LockClickListener mLockClickListener;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mLockScreen = findViewById(R.id.lock_screen);
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(this);
            mLockScreen.setVisibility(GONE);
        }
    }

    /**
     * The layout and the lock button id come from the app's own resources, where the library uses
     * its bundled ones.
     */
    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        mVideoAllCallBack = standardVideoAllCallBack;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_screen) {
            mLockCurScreen = !mLockCurScreen;
            setViewVisibility(mTopContainer, mLockCurScreen ? INVISIBLE : VISIBLE);
            setViewVisibility(mBottomContainer, mLockCurScreen ? INVISIBLE : VISIBLE);
            v.setSelected(mLockCurScreen);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
            return;
        }
        if (mLockCurScreen) {
            return;
        }
        super.onClick(v);
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        if (mLockScreen != null) {
            mLockScreen.setVisibility(needLockFull && mIfCurrentIsFullscreen ? VISIBLE : GONE);
        }
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout == null) {
            mThumbImageView = view;
            return;
        }
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mThumbImageView = view;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void clearThumbImageView() {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
        }
        mThumbImageView = null;
    }

    protected void hideAllWidget() {
        setViewVisibility(mTopContainer, INVISIBLE);
        setViewVisibility(mBottomContainer, INVISIBLE);
        setViewVisibility(mStartButton, INVISIBLE);
        setViewVisibility(mLoadingProgressBar, INVISIBLE);
        setViewVisibility(mLockScreen, GONE);
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        StandardGSYVideoPlayer src = (StandardGSYVideoPlayer) from;
        StandardGSYVideoPlayer dst = (StandardGSYVideoPlayer) to;
        dst.mLockClickListener = src.mLockClickListener;
        dst.setNeedLockFull(src.mNeedLockFull);
    }
}
