/*
 * Overlay with two states: a circular progress spinner and an empty or retry panel whose icon,
 * text and click handler the host supplies. progressVisible makes the whole view visible and shows
 * only the spinner. emptyViewVisible swaps to the panel without touching this view's own
 * visibility, so the panel appears only if the view is already visible. Nothing here hides the
 * whole view.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.view.CircularProgress;
import com.v1.toujiang.R;

public class VideoLoadingView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout videoEmptyView;//即点击重试的view
    private ImageView fragmentPageNoContentIcon;//提示图标
    private TextView fragmentPageNoContent;//提示文字

    private CircularProgress viewEmptyTipProgress;//进度加载条
    private CircularProgress mCircularProgress;

    public VideoLoadingView(Context context) {
        super(context);
        init(context);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with this view as its parent, so the lookups below find its children.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.video_play_no_content, this, true);
        viewEmptyTipProgress = (CircularProgress) findViewById(R.id.view_empty_tip_progress);
        videoEmptyView = (RelativeLayout) findViewById(R.id.video_empty_view);
        fragmentPageNoContentIcon = (ImageView) findViewById(R.id.fragment_page_no_content_icon);
        fragmentPageNoContent = (TextView) findViewById(R.id.fragment_page_no_content);
    }

    /**
     * 给点击重试view添加事件
     */
    public void setEmptyOnClickListener(View.OnClickListener onClickListener) {
        // Installs the tap handler on the empty panel, the only place a retry can be triggered
        // from this view.
        videoEmptyView.setOnClickListener(onClickListener);
    }

    /**
     * 进度条加载
     */
    public void progressVisible() {
        setVisibility(VISIBLE);
        viewEmptyTipProgress.setVisibility(VISIBLE);
        videoEmptyView.setVisibility(GONE);
    }

    /**
     * 显示空内容视图
     */
    public void emptyViewVisible() {
        // Does not call setVisibility on this view itself, unlike progressVisible.
        viewEmptyTipProgress.setVisibility(GONE);
        videoEmptyView.setVisibility(VISIBLE);
    }

    public void setEmptyImageIcon(int drawableId) {
        fragmentPageNoContentIcon.setImageResource(drawableId);
    }

    /**
     * Takes a string resource id; the String overload below sets literal text.
     */
    public void setEmptyTextView(int strId) {
        fragmentPageNoContent.setText(strId);
    }

    public void setEmptyTextView(String text) {
        fragmentPageNoContent.setText(text);
    }
}
