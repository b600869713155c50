/*
 * Extends the standard GSY player with its own small and fullscreen layouts, a scale button, and
 * delete, share and back views that getters expose for the host to wire up. init runs the base
 * setup, then initView looks up these views and attaches a click handler that cycles the display
 * ratio: default, 16:9, 4:3, then default again. The list-based setUp overloads store the given
 * SwitchVideoModel list and start its first entry through the base setUp. prepareVideo also
 * prepares the preview manager with the same source.
 */
package com.v1.toujiang.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.v1.toujiang.R;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V1ClassifyVideo extends StandardGSYVideoPlayer {

    private TextView mMoreScale;
    private ImageView mDeleteButton;
    private ImageView mShareButton;
    private LinearLayout mBackView;

    /**
     * List from the last list-based setUp call, held by reference rather than copied.
     */
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();
    /**
     * Scale state of the button: 0 default, 1 16:9, 2 4:3.
     */
    private int mType = 0;
    private int mSourcePosition = 0;

    public V1ClassifyVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public V1ClassifyVideo(Context context) {
        super(context);
    }

    public V1ClassifyVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public View getDeleteButton(){
        return mDeleteButton;
    }

    public View getShareButton(){
        return mShareButton;
    }

    public View getBackView(){
        return mBackView;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // The view lookups follow super.init; the ids must exist in both layouts that getLayoutId
        // can return.
        initView();
    }

    private void initView() {
        mMoreScale = (TextView) findViewById(R.id.moreScale);
        mDeleteButton=(ImageView) findViewById(R.id.iv_delete);
        mShareButton=(ImageView) findViewById(R.id.iv_share);
        mBackView=(LinearLayout) findViewById(R.id.ll_back);
        mMoreScale.setVisibility(View.INVISIBLE);
        mMoreScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click advances mType and sets the matching label and show type.
                // GSYVideoType.setShowType is a static call, so the ratio is not tied to this
                // instance, and requestLayout re-measures the texture view with the new ratio.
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
     * 设置播放URL
     *
     * @param url         播放url列表，取第一个播放
     * @param cacheWithPlay 是否边播边缓存
     * @param objects     其他参数
     * @return
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, Object... objects) {
        mUrlList = url;
        // An empty list makes get(0) throw; only the first entry's URL is played.
        return setUp(url.get(0).getUrl(), cacheWithPlay, objects);
    }

    /**
     * 设置链接
     *
     * @param url         播放url列表，取第一个播放
     * @param cacheWithPlay 是否边播边缓存
     * @param cachePath     缓存路径
     * @param objects       其他参数
     * @return
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrlList = url;
        return setUp(url.get(0).getUrl(), cacheWithPlay, cachePath, objects);
    }

    @Override
    public int getLayoutId() {
        // Fullscreen uses the landscape layout, otherwise the small one.
        return mIfCurrentIsFullscreen ? R.layout.sample_video_land_new : R.layout.sample_video_new_small_size;
    }

    /***
     * 设置开始按钮显示图标
     */
    @Override
    protected void updateStartImage() {
        ImageView imageView = (ImageView) mStartButton;
        // Only state 2 gets the pause icon; every other state, 7 included, gets the play icon.
        if (mCurrentState == 2) {
            imageView.setImageResource(R.drawable.video_click_pause_selector);
        } else if (mCurrentState == 7) {
            imageView.setImageResource(R.drawable.video_click_play_selector);
        } else {
            imageView.setImageResource(R.drawable.video_click_play_selector);
        }
    }

    /**
     * 测试预览
     */
    @Override
    protected void prepareVideo() {
        // The preview manager is prepared with the same URL, headers, looping and speed before the
        // base player prepares.
        GSYPreViewManager.instance().prepare(mUrl, mMapHeadData, mLooping, mSpeed);
        super.prepareVideo();
    }


    /**
     * 进入全屏播放
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Delegates to the base class and returns its player unchanged.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        return gsyBaseVideoPlayer;
    }

}
