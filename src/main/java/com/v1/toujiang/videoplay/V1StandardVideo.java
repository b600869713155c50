/*
 * Extends the GSY standard player with its own layouts, an aspect-ratio toggle, a start button
 * that a listener can take over, and a wait screen shown between videos. init calls super.init
 * first and then initView, which looks up the extra views that the getter methods hand to callers.
 * On automatic completion the player asks the onCompletionCallBack whether to continue. If it
 * should, the wait view shows the next model's title and runs an ENDownloadView animation;
 * setVideoWaitStatus(true) is sent when the screen opens and setVideoWaitStatus(false) when the
 * animation finishes. startWindowFullscreen copies the callback onto the fullscreen player so both
 * follow the same completion rules.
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

import java.io.File;

import moe.codeest.enviews.ENDownloadView;

public class V1StandardVideo extends StandardGSYVideoPlayer {

    private TextView mMoreScale;
    /**
     * Aspect-ratio cycle index: 0 is the default ratio, 1 is 16:9 and 2 is 4:3. Each click on
     * mMoreScale advances it, and it wraps from 2 back to 0.
     */
    private int mType = 0;
    private int mSourcePosition = 0;
    private View mBottomCtrollView;
    private View mTopCtrollView;
    private View mSaleMoneyView;
    private ImageView mDeleteButton;
    private ImageView mShareButton;
    private LinearLayout mBackView;
    private TextView mSale_money;
    private OnStartBtnClickListener onStartBtnClickListener;
    /**
     * Drives both onCompletion and onAutoCompletion; when null, both fall through to the base
     * behaviour.
     */
    private onCompletionCallBack mCompletionCallBack;

    /**
     * Replaced by the callback's getNextVideoModel() on every automatic completion, so a value set
     * through setVideoModel lasts only until the current video ends.
     */
    private SwitchVideoModel videoModel;

    /**
     * Container of the continue-play wait screen; waitLoading and the two text views are looked up
     * inside it rather than in the whole player.
     */
    private View mVideoContinuePlayWaitView;
    private ENDownloadView waitLoading;
    private ImageView playVideoIv;
    private TextView textViewIdDesc, textViewIdTitle;

    public V1StandardVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public V1StandardVideo(Context context) {
        super(context);
    }

    public V1StandardVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoModel(SwitchVideoModel videoModel) {
        this.videoModel = videoModel;
    }

    /**
     * The value is copied onto the fullscreen player when startWindowFullscreen runs, so it must
     * be set before entering fullscreen for that player to receive it.
     */
    public void setCompletionCallBack(V1StandardVideo.onCompletionCallBack completionCallBack) {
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

    public View getTopCtrollView() {
        return mTopCtrollView;
    }

    /**
     * Exposes the base class's mLoadingProgressBar, which playLoadingProcess also treats as an
     * ENDownloadView.
     */
    public View getLoadingBar() {
        return mLoadingProgressBar;
    }

    public View getSaleMoneyView() {
        return mSaleMoneyView;
    }

    public TextView getSaleMoneyText() {
        return mSale_money;
    }


    /**
     * Return true to consume the start-button click; return false to let the default click
     * handling run as well.
     */
    public interface OnStartBtnClickListener{
        boolean onStartBtnClick();
    }

    /**
     * continuePlay and getNextVideoModel are read on every automatic completion. hasNextVideo is
     * read only outside fullscreen, in onCompletion. setVideoWaitStatus reports when the wait
     * screen opens and closes.
     */
    public interface onCompletionCallBack{
        boolean continuePlay();
        boolean hasNextVideo();
        void setVideoWaitStatus(boolean isWaitStatus);
        SwitchVideoModel getNextVideoModel();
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
        mTopCtrollView = findViewById(R.id.layout_top);
        mSaleMoneyView = findViewById(R.id.ll_money);
        mSale_money = (TextView) findViewById(R.id.sale_money);
        mBackView = (LinearLayout) findViewById(R.id.ll_back);

        // Hidden at start even though the click cycle below is attached, so a caller has to make
        // it visible for the toggle to be usable.
        mMoreScale.setVisibility(INVISIBLE);
        mMoreScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, three clicks from a fresh player show 16:9, then 4:3, then the
                // default again. requestLayout makes the texture view remeasure under the new show
                // type and is skipped while no texture view exists.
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

        // The listener may consume the click; otherwise fall back to the default handling
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, or a listener that returns false, the click goes to the base
                // onClick, which runs the normal start or pause handling.
                if (onStartBtnClickListener != null) {
                    if (!onStartBtnClickListener.onStartBtnClick()) {
                        V1StandardVideo.super.onClick(v);
                    }
                } else {
                    V1StandardVideo.super.onClick(v);
                }
            }
        });
    }

    public void setOnStartBtnClickListener(OnStartBtnClickListener listener) {
        onStartBtnClickListener = listener;
    }

    /**
     * Passes only the model's URL to the base setUp; the model is not stored in videoModel, and a
     * null model throws NullPointerException.
     */
    public boolean setUp(SwitchVideoModel mSwitchVideoModel, boolean cacheWithPlay, Object... objects) {
        return setUp(mSwitchVideoModel.getUrl(), cacheWithPlay, objects);
    }

    public boolean setUp(SwitchVideoModel mSwitchVideoModel, boolean cacheWithPlay, File cachePath, Object... objects) {
        return setUp(mSwitchVideoModel.getUrl(), cacheWithPlay, cachePath, objects);
    }

    @Override
    public int getLayoutId() {
        // The landscape layout is used for the fullscreen instance and the regular layout
        // otherwise; every view id looked up in initView must exist in both.
        return mIfCurrentIsFullscreen ? R.layout.sample_video_land_new : R.layout.sample_video_new;
    }

    /**
     * The pay-tip text is always replaced. The sale-price label changes only when packageSale is
     * true; otherwise it keeps whatever it already shows.
     */
    public void setLessonPayTips(String content, boolean packageSale) {
        TextView textView = (TextView) findViewById(R.id.tip_video_for_money);
        textView.setText(content);
        if (packageSale) {
            TextView plan_price = (TextView) findViewById(R.id.tip_msg_sale);
            plan_price.setText(R.string.package_sale_price);
        }
    }


    public void playLoadingProcess(boolean isPlay) {
        // The cast requires both layouts to use an ENDownloadView as the loading bar. true shows
        // the running animation in place of the start button, and false hides and resets it.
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
        // Only the playing state shows the pause icon; error and every other state show the play
        // icon. The cast requires mStartButton to be an ImageView.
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
        // The preview manager is prepared with the same URL, headers, looping flag and speed
        // before the base class prepares the main video.
        GSYPreViewManager.instance().prepare(mUrl, mMapHeadData, mLooping, mSpeed);
        super.prepareVideo();
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cast assumes the fullscreen player returned by the base class is a V1StandardVideo.
        // Without copying the callback, the fullscreen player would use the base completion
        // behaviour.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            V1StandardVideo v1StandardVideo = (V1StandardVideo) gsyBaseVideoPlayer;
            v1StandardVideo.mCompletionCallBack = mCompletionCallBack;
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public void onCompletion() {
        // The base completion handling is skipped whenever a callback is set and the player is
        // fullscreen or a next video exists. For example, a small-window player whose callback
        // reports no next video still runs super.onCompletion().
        if (mCompletionCallBack!=null&&(isIfCurrentIsFullscreen() || mCompletionCallBack.hasNextVideo())){
            return;
        }
        super.onCompletion();
    }


    private void setWaitViewDatas(final String videoTitle, ENDownloadView.OnDownloadStateListener mOnDownloadStateListener) {
        // Controls are hidden before the wait view becomes visible, so only the wait screen shows
        // until the animation's finish listener hides it again.
        hideAllWidget();
        if (mCompletionCallBack != null) {
            mCompletionCallBack.setVideoWaitStatus(true);
        }
        mVideoContinuePlayWaitView.setVisibility(View.VISIBLE);
        textViewIdTitle.setText(videoTitle);
        waitLoading.setDownloadConfig(5000, false);
        waitLoading.setOnDownloadStateListener(mOnDownloadStateListener);
        waitLoading.videoContinueAnim();
    }

    @Override
    public void onAutoCompletion() {
        LogInfo.log("videoPlay", "-------onAutoCompletiononAutoCompletion--------");
        // continuePlay is called and the next model is fetched before the fullscreen check, so
        // both happen on every completion that has a callback. In fullscreen with no next model,
        // control reaches super.onAutoCompletion(). Outside fullscreen, the wait screen opens even
        // with a null model, and its title is then set to null. This method never calls setUp or
        // starts playback itself.
        if (mCompletionCallBack != null) {
            boolean isTrue = mCompletionCallBack.continuePlay();
            videoModel = mCompletionCallBack.getNextVideoModel();
            if (isIfCurrentIsFullscreen() && isTrue) {
                if (videoModel != null) {
                    if (!TextUtils.isEmpty(videoModel.getName())) {
                        mTitleTextView.setText(videoModel.getName());
                    }
                    if (mVideoContinuePlayWaitView != null) {
                        setWaitViewDatas(videoModel.getName(), mOnDownloadStateListener);
                    }
                    return;
                }
            } else if (isTrue) {
                if (mVideoContinuePlayWaitView != null) {
                    setWaitViewDatas(videoModel != null ? videoModel.getName() : null, mOnDownloadStateListener);
                }
                return;
            }
        }
        super.onAutoCompletion();
    }

    /**
     * When the wait animation finishes, the wait screen is hidden and the callback is told the
     * wait is over; a reset needs no action here.
     */
    private ENDownloadView.OnDownloadStateListener mOnDownloadStateListener = new ENDownloadView.OnDownloadStateListener() {
        @Override
        public void onDownloadFinish() {
            if (mVideoContinuePlayWaitView != null) {
                mVideoContinuePlayWaitView.setVisibility(View.GONE);
            }
            if (mCompletionCallBack != null) {
                mCompletionCallBack.setVideoWaitStatus(false);
            }
        }

        @Override
        public void onResetFinish() {

        }
    };

}
