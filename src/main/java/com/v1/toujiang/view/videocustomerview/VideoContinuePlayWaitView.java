/*
 * A wait screen, inflated from a layout, that shows a title over an ENDownloadView animation.
 * Every constructor runs initView, so the view fields are bound before any other method uses them.
 * setDatas is the entry point: it sets the title text, configures the loader, attaches the
 * caller's state listener and starts the continue animation. The listener, not this class, is told
 * about the animation's progress and end. Clicks are accepted as a listener but do nothing here.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;

import moe.codeest.enviews.ENDownloadView;

import org.greenrobot.eventbus.EventBus;

public class VideoContinuePlayWaitView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ENDownloadView loading;
    private ImageView play_video_iv;
    private TextView textViewIdDesc;
    private TextView textViewIdTitle;

    @Override
    public void onClick(View v) {
    }


    /**
     * 发送eventbus
     */
    private void setEventTagAndPost(String eventTags) {
        // Wraps the tag in a VideoCommentBean and posts it on the default EventBus, so every
        // subscriber for that bean type receives it.
        VideoCommentBean eventBean = new VideoCommentBean();
        eventBean.setTag(eventTags);
        EventBus.getDefault().post(eventBean);
    }

    public VideoContinuePlayWaitView(Context context) {
        super(context);
        initView(context);
    }

    public VideoContinuePlayWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoContinuePlayWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setDatas(String title, ENDownloadView.OnDownloadStateListener listener) {
        textViewIdTitle.setText(title);
        // The config set in initView is applied again here before the listener is attached and the
        // animation started.
        loading.setDownloadConfig(5000, false);
        loading.setOnDownloadStateListener(listener);
        loading.videoContinueAnim();
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes this layout the parent of the inflated children,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.video_continue_play_wait_layout, this, true);
        loading = (ENDownloadView) findViewById(R.id.loading);
        loading.setDownloadConfig(5000, false);
        play_video_iv = (ImageView) findViewById(R.id.play_video_iv);
        textViewIdDesc = (TextView) findViewById(R.id.textViewIdDesc);
        textViewIdTitle = (TextView) findViewById(R.id.textViewIdTitle);
    }

}
