/*
 * Works like V1StandardVideo, with a smaller non-fullscreen layout, no start-button override and a
 * two-method completion callback. On automatic completion, once the callback's continuePlay
 * agrees, the next model comes from V1VideoPlayActivity.getInstance(). In fullscreen the player
 * sets up that model's URL with its current cache settings, then either shows the wait screen or
 * starts playback at once. When the wait animation finishes, the listener calls startPlayLogic and
 * clears the wait flag on both the V1VideoPlayActivity and VideoPlayTouJiangActivity instances.
 * startWindowFullscreen copies the callback so the fullscreen player follows the same flow.
 */
package com.v1.toujiang.videoplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.basecore.utils.LogInfo;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.v1.toujiang.R;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.io.File;

import moe.codeest.enviews.ENDownloadView;

public class V1TouJiangStandardVideo extends StandardGSYVideoPlayer {
    private TextView mMoreScale;
    /**
     * Aspect-ratio cycle index: 0 is the default ratio, 1 is 16:9 and 2 is 4:3. Each click
     * advances it, wrapping from 2 back to 0.
     */
    private int mType = 0;
    private int mSourcePosition = 0;
    private View mBottomCtrollView;
    private View mSaleMoneyView;
    private ImageView mDeleteButton;
    private ImageView mShareButton;
    private LinearLayout mBackView;
    private onCompletionCallBack mCompletionCallBack;
    /**
     * Overwritten from V1VideoPlayActivity on every automatic completion that has a callback.
     */
    private SwitchVideoModel videoModel;

    private View mVideoContinuePlayWaitView;
    private ENDownloadView waitLoading;
    private ImageView playVideoIv;
    private TextView textViewIdDesc, textViewIdTitle;

    public V1TouJiangStandardVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public V1TouJiangStandardVideo(Context context) {
        super(context);
    }

    public V1TouJiangStandardVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoModel(SwitchVideoModel videoModel) {
        this.videoModel = videoModel;
    }

    /**
     * Copied onto the fullscreen player by startWindowFullscreen, so it must be set before
     * entering fullscreen.
     */
    public void setCompletionCallBack(onCompletionCallBack completionCallBack) {
        this.mCompletionCallBack = completionCallBack;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    public View getDeleteButton() {
        return mDeleteButton;
    }

    public View getShareButton() {
        return mShareButton;
    }

    public View getBackView() {
        return mBackView;
    }

    public View getBottomCtrollView() {
        return mBottomCtrollView;
    }

    public View getSaleMoneyView() {
        return mSaleMoneyView;
    }

    /**
     * continuePlay gates the continue-play flow in onAutoCompletion; hasNextVideo, read only
     * outside fullscreen, suppresses the base onCompletion.
     */
    public interface onCompletionCallBack {
        boolean continuePlay();

        boolean hasNextVideo();
    }

    private void initView() {
        mVideoContinuePlayWaitView = findViewById(R.id.play_wait_view);
        waitLoading = (ENDownloadView) mVideoContinuePlayWaitView.findViewById(R.id.wait_loading);
        playVideoIv = (ImageView) mVideoContinuePlayWaitView.findViewById(R.id.play_video_iv);
        textViewIdDesc = (TextView) mVideoContinuePlayWaitView.findViewById(R.id.textViewIdDesc);
        textViewIdTitle = (TextView) mVideoContinuePlayWaitView.findViewById(R.id.textViewIdTitle);
        mDeleteButton = (ImageView) findViewById(R.id.iv_delete);
        mShareButton = (ImageView) findViewById(R.id.iv_share);
        mMoreScale = (TextView) findViewById(R.id.moreScale);
        mBottomCtrollView = findViewById(R.id.layout_bottom);
        mSaleMoneyView = findViewById(R.id.ll_money);
        mBackView = (LinearLayout) findViewById(R.id.ll_back);

        // Hidden at start although the click cycle is attached, so a caller has to make it visible
        // for the toggle to be used.
        mMoreScale.setVisibility(INVISIBLE);
        mMoreScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, clicks move through 16:9, then 4:3, then the default. requestLayout
                // remeasures the texture view under the new show type when one exists.
                if (mType == 0) {
                    mType = 1;
                    mMoreScale.setText("16:9");
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                    if (mTextureView != null)
                        mTextureView.requestLayout();
                } else if (mType == 1) {
                    mType = 2;
                    mMoreScale.setText("4:3");
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                    if (mTextureView != null)
                        mTextureView.requestLayout();
                } else if (mType == 2) {
                    mType = 0;
                    mMoreScale.setText("默认比例");
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                    if (mTextureView != null)
                        mTextureView.requestLayout();
                }
            }
        });
    }

    /**
     * Passes only the model's URL to the base setUp; the model is not stored, and a null model
     * throws NullPointerException.
     */
    public boolean setUp(SwitchVideoModel mSwitchVideoModel, boolean cacheWithPlay, Object... objects) {
        return setUp(mSwitchVideoModel.getUrl(), cacheWithPlay, objects);
    }

    public boolean setUp(SwitchVideoModel mSwitchVideoModel, boolean cacheWithPlay, File cachePath, Object... objects) {
        return setUp(mSwitchVideoModel.getUrl(), cacheWithPlay, cachePath, objects);
    }

    @Override
    public int getLayoutId() {
        // The small-size layout is used outside fullscreen; the view ids in initView must exist in
        // both layouts.
        return mIfCurrentIsFullscreen ? R.layout.sample_video_land_new : R.layout.sample_video_new_small_size;
    }

    public void playLoadingProcess(boolean isPlay) {
        // Requires the loading bar to be an ENDownloadView. true starts the animation and hides
        // the start button; false resets the animation and shows the button.
        ENDownloadView loadingView = (ENDownloadView) mLoadingProgressBar;
        if (isPlay) {
            loadingView.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.INVISIBLE);
            loadingView.start();
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            loadingView.reset();
        }
    }

    @Override
    protected void updateStartImage() {
        // Only the playing state gets the pause icon; every other state, including error, gets the
        // play icon.
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.video_click_pause_selector);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.drawable.video_click_play_selector);
        } else {
            imageView.setImageResource(R.drawable.video_click_play_selector);
        }
    }

    @Override
    protected void prepareVideo() {
        // Prepares the preview manager with the same URL, headers, looping flag and speed before
        // the base prepare runs.
        GSYPreViewManager.instance().prepare(mUrl, mMapHeadData, mLooping, mSpeed);
        super.prepareVideo();
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast assumes the base returns a V1TouJiangStandardVideo; copying the callback keeps
        // the continue-play flow working in fullscreen.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            V1TouJiangStandardVideo v1StandardVideo = (V1TouJiangStandardVideo) gsyBaseVideoPlayer;
            v1StandardVideo.mCompletionCallBack = mCompletionCallBack;
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public void onCompletion() {
        // The base completion handling is skipped while fullscreen, or when a next video exists,
        // provided a callback is set.
        if (mCompletionCallBack != null && (isIfCurrentIsFullscreen() || mCompletionCallBack.hasNextVideo())) {
            return;
        }
        super.onCompletion();
    }


    private void setWaitViewDatas(final String videoTitle, ENDownloadView.OnDownloadStateListener mOnDownloadStateListener) {
        hideAllWidget();
        // Sets the wait flag on the V1VideoPlayActivity instance and clears it on the
        // VideoPlayTouJiangActivity instance before the wait screen appears.
        V1VideoPlayActivity.getInstance().setWaitLoading(true);
        VideoPlayTouJiangActivity.getInstance().setWaitLoading(false);
        mVideoContinuePlayWaitView.setVisibility(View.VISIBLE);
        textViewIdTitle.setText(videoTitle);
        waitLoading.setDownloadConfig(5000, false);
        waitLoading.setOnDownloadStateListener(mOnDownloadStateListener);
        waitLoading.videoContinueAnim();
    }

    @Override
    public void onAutoCompletion() {
        LogInfo.log("videoPlay", "-------onAutoCompletiononAutoCompletion--------");
        if (mCompletionCallBack != null) {
            boolean isTrue = mCompletionCallBack.continuePlay();
            // Read before the fullscreen check, so it is fetched whenever a callback exists, even
            // if continuePlay returned false.
            videoModel = V1VideoPlayActivity.getInstance().getVideoModel();
            if (isIfCurrentIsFullscreen() && isTrue) {
                if (videoModel != null) {
                    // Reuses the current cache flag, cache path and extra objects for the next
                    // URL. This runs before the wait screen, so the startPlayLogic called when the
                    // animation finishes plays the new video.
                    setUp(videoModel.getUrl(), mCache, mCachePath, mObjects);
                    if (!TextUtils.isEmpty(videoModel.getName())) {
                        mTitleTextView.setText(videoModel.getName());
                    }
                    if (mVideoContinuePlayWaitView != null) {
                        setWaitViewDatas(videoModel.getName(), mOnDownloadStateListener);
                        return;
                    }
                    // Reached only when there is no wait view, so playback of the newly set-up URL
                    // starts immediately.
                    startPlayLogic();
                    return;
                }
            } else if (isTrue && videoModel != null) {
                if (mVideoContinuePlayWaitView != null) {
                    setWaitViewDatas(videoModel.getName(), mOnDownloadStateListener);
                }
                return;
            }
        }
        // Reached with no callback, when continuePlay is false, or in fullscreen with no next
        // model.
        super.onAutoCompletion();
    }

    /**
     * On finish, the wait screen is hidden, playback starts and the wait flag is cleared on both
     * activity instances; a reset needs no action.
     */
    private ENDownloadView.OnDownloadStateListener mOnDownloadStateListener = new ENDownloadView.OnDownloadStateListener() {
        @Override
        public void onDownloadFinish() {
            if (mVideoContinuePlayWaitView != null) {
                mVideoContinuePlayWaitView.setVisibility(View.GONE);
            }
            startPlayLogic();
            V1VideoPlayActivity.getInstance().setWaitLoading(false);
            VideoPlayTouJiangActivity.getInstance().setWaitLoading(false);
        }

        @Override
        public void onResetFinish() {

        }
    };
}
