/*
 * A placeholder that fills the area of a list or page and shows a loading spinner, an icon with a
 * title and message for the empty, no-network and error states, or hides itself for NORMAL.
 * Callers change its look only through setLoadingState. When reload is requested, and always in
 * LOADING_ERROR, a tap on the whole view calls the OnReloadListener. That listener must be set
 * beforehand or the click throws.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.utils.NetworkUtils;
import com.v1.toujiang.R;

public class EmptyView extends LinearLayout implements View.OnClickListener {

	private ImageView ivIcon;
	private CircularProgress progress;
	private TextView tvTitle;
	private TextView tvContent;
	private OnReloadListener listener;

	public static enum LoadingState {
		EMPTY,//加载无数据
		NET_NOT_AVAILABLE,//加载无网络
		LOADING, // 加载中
		LOADING_ERROR, // 加载出错
		NORMAL,// 加载完成
	}

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(context.getResources().getColor(R.color.color_fff8f9fa));
		inflate(context, R.layout.view_empty, this);
		ivIcon = (ImageView) findViewById(R.id.view_empty_tip_icon);
		tvTitle = (TextView) findViewById(R.id.view_empty_tip_title);
		tvContent = (TextView) findViewById(R.id.view_empty_tip_content);
		progress = (CircularProgress) findViewById(R.id.view_empty_tip_progress);
		// A new view starts in LOADING with reload off, so it shows the spinner and ignores taps
		// until a caller sets a state.
		setLoadingState("", LoadingState.LOADING);
	}

	public void setOnReloadListener(OnReloadListener listener) {
		this.listener = listener;
	}

	public void setLoadingState(String errorMsg, LoadingState state) {
		setLoadingState(errorMsg, state, false);
	}

	/**
	 * 设置 empy的状态
	 * @param errorMsg
	 * @param state
	 * @param reload
	 */
	public void setLoadingState(String errorMsg, LoadingState state,
			boolean reload) {
		// The click listener is reset on every call, so a later call with reload false drops the
		// listener left by an earlier error state.
		if (reload) {
			this.setOnClickListener(this);
		} else {
			this.setOnClickListener(null);
		}
		this.setVisibility(View.VISIBLE);
		tvContent.setVisibility(View.VISIBLE);
		switch (state) {
			case EMPTY:
				progress.setVisibility(View.GONE);
				ivIcon.setVisibility(View.VISIBLE);
				setEmpty(errorMsg);
				break;
			case NET_NOT_AVAILABLE:
				progress.setVisibility(View.GONE);
				ivIcon.setVisibility(View.VISIBLE);
				ivIcon.setImageResource(R.drawable.nonet);
				tvTitle.setText(R.string.empty_view_net_not_availabe_title);
				tvContent
						.setText(R.string.empty_view_net_not_availabe_content);
				// tvContent is hidden only in this state; each call shows it again before the switch.
				tvContent.setVisibility(GONE);
				break;
			case LOADING:
				progress.setVisibility(View.VISIBLE);
				ivIcon.setVisibility(View.GONE);
				tvTitle.setText(R.string.empty_view_loading);
				tvContent.setText("");
				break;
			case LOADING_ERROR:
				progress.setVisibility(View.GONE);
				ivIcon.setVisibility(View.VISIBLE);
				// With no network this recurses into NET_NOT_AVAILABLE, which clears the click
				// listener and hides the content. The line after the if then sets the listener
				// again, so an error state is always reloadable whatever reload was.
				if (!NetworkUtils.isNetworkAvailable()) {
					setLoadingState(errorMsg, LoadingState.NET_NOT_AVAILABLE);
				} else {
					ivIcon.setImageResource(R.drawable.nonet);
					tvTitle.setText(R.string.empty_view_loading_eror_title);
					tvContent
							.setText(R.string.empty_view_loading_eror_content);
				}
				this.setOnClickListener(this);
				break;
			case NORMAL:
				// NORMAL hides the whole view, not just its children; any later call shows it
				// again, because every call sets the view visible first.
				setVisibility(View.GONE);
				break;
		}
	}

	private void setEmpty(String msg){
		// The empty state always shows the fixed notdata icon and no_data title with blank
		// content, whatever msg holds.
		ivIcon.setImageResource(R.drawable.notdata);
		tvTitle
				.setText(R.string.no_data);
		tvContent.setText("");
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the view itself count. A missing listener throws RuntimeException, so
		// setOnReloadListener must come before any state that enables reloading.
		if (v == this) {
			if (listener == null) {
				throw new RuntimeException("The OnReloadListener is null!!!");
			} else {
				listener.onReloadClick();
			}
		}
	}

	public interface OnReloadListener {
		void onReloadClick();
	}
}
