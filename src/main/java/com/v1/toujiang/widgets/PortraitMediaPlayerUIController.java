/*
 * Portrait controller that sizes its popup to the screen width at a 16:9 height and inflates the
 * portrait layout into itself. It binds that layout's widgets to the base-class fields and
 * forwards clicks to the listener. It places the popup over the bottom of the anchor view.
 */
package com.v1.toujiang.widgets;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.v1.toujiang.R;

/**
 * 竖屏状态的 UIController
 * @see MediaPlayerUIController
 */
public class PortraitMediaPlayerUIController extends MediaPlayerUIController {

	public PortraitMediaPlayerUIController(Context context) {
		super(context);

		DisplayMetrics disp = mContext.getResources().getDisplayMetrics();
		mWindowWidth = disp.widthPixels;
		// Integer math: a width of 1080 gives 1080*9/16 = 607.
		mWindowHeight = (int) (mWindowWidth * 9 / 16);
	}
	
	@Override
	protected View makeControllerLayout() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root the layout is attached to the controller, and the returned view is the
		// controller itself, so it becomes the popup content.
		View view = inflater.inflate(R.layout.portrait_media_controller, this);
		return view;
	}

	/**
	 * 初始化各个控件的事件
	 */
	@Override
	protected void initControllerView(View contrllerLayout) {
		timeTv = (TextView) contrllerLayout.findViewById(R.id.tv_begin_time );
		lengthTv = (TextView) contrllerLayout.findViewById(R.id.tv_end_time);
		switchLandPortrait = contrllerLayout.findViewById(R.id.iv_video_reverse);
		clickBack = (ImageView) contrllerLayout.findViewById(R.id.iv_result);
		playVideo = (ImageView) contrllerLayout.findViewById(R.id.iv_play);
		seekbar = (SeekBar) contrllerLayout.findViewById(R.id.sb);
		// Matches the 0..1000 scale used by setProgress and the seek listener.
		seekbar.setMax(PROGRESS_MAX);
		seekbar.setOnSeekBarChangeListener(mSeekListener);

		playVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the icon to the opposite of isPlaying() before the listener runs; this
				// needs setMediaPlayer to have been called.
				if(mediaPlayer.isPlaying()) {
					updateVideoPalyerUI(false);
				}else {
					updateVideoPalyerUI(true);
				}

				if(onControllerListener != null)
					onControllerListener.onClick(v);
			}
		});

		// The switch and back buttons only forward to the listener, which tells them apart by the
		// view it receives.
		switchLandPortrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onControllerListener != null)
					onControllerListener.onClick(v);
			}
		});

		clickBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onControllerListener != null)
					onControllerListener.onClick(v);
			}
		});
	}

	/**
	 * 设置PopupWindow 窗口尺寸
	 */
	@Override
	protected void setWindow() {
		mPopupWindow.setWidth(mWindowWidth);
		mPopupWindow.setHeight(mWindowHeight);
		// A y offset of minus the height lifts the popup so its bottom lines up with the anchor's
		// bottom; an anchor 607 px tall is covered exactly.
		mPopupWindow.showAsDropDown(rootView, 0, -mWindowHeight);
	}
}
