/*
 * Shows playback controls in a PopupWindow laid over an anchor view and hides them again after a
 * timeout. Call setAnchorView before show(): it builds the layout through the subclass's
 * makeControllerLayout and binds widgets in initControllerView, while setMediaPlayer supplies the
 * player that progress updates read. The first show() lets the subclass size and place the popup
 * in setWindow and starts a SHOW_PROGRESS loop on mHandler, which refreshes the seek bar and time
 * labels while visible. The touch handler and the seek listener both drive the same fade and
 * progress messages, pausing them during a drag and restarting them on release.
 */
package com.v1.toujiang.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.interfaces.OnControllerCallBackListener;

import java.util.Locale;

/**
 * UIController基类；实现 onTouch显示/隐藏控制器；及Handler等
 * 具体的显示控制内容由子类实现
 */
public abstract class MediaPlayerUIController extends FrameLayout {
	/**默认隐藏时长**/
	private static final int sDefaultTimeout = 3000;

	protected Context mContext;
	/**播放状态引用**/
	protected MediaController.MediaPlayerControl mediaPlayer;
	protected PopupWindow mPopupWindow;
	/**显示位置参照的控件**/
	protected View rootView;

	/**
	 * Serves both as the seek bar maximum and as the 1000 ms tick period in the handler;
	 * setProgress and the buffer scaling hard-code the same 1000.
	 */
	protected final int PROGRESS_MAX = 1000;/** 进度条最大值 **/

	/**播放时间tv**/
	protected TextView timeTv;
	/**总时长tv**/
	protected TextView lengthTv;
	/**横竖屏切换按钮**/
	protected View switchLandPortrait;
	protected ImageView clickBack;
	/**播放/暂停 按钮**/
	protected ImageView playVideo;
	/**拖动条**/
	protected SeekBar seekbar;

	/**
	 * Last duration read by setProgress; the seek listener maps progress back to milliseconds with
	 * it, so before the first update every drag maps to 0.
	 */
	private long mDuration;
	protected int mWindowWidth;
	protected int mWindowHeight;
	/**
	 * Guards setWindow from running twice and ends the progress loop once the popup is dismissed.
	 */
	private boolean isShowing = false;
	/**
	 * True while the user holds the thumb, so periodic updates don't move it under their finger.
	 */
	private boolean mIsDragging = false;

	protected OnControllerCallBackListener onControllerListener;// 控制器回调listener

	/**
	 *
	 * @param context
	 */
	public MediaPlayerUIController(Context context) {
		super(context);
		mContext = context;
		// Not focusable, so key events stay with the window underneath the controls.
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setBackgroundDrawable(null);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation);
	}

	public void setOnControllerListener(OnControllerCallBackListener listener) {
		onControllerListener = listener;
	}

	/**
	 * 获取MediaPlayerControl引用
	 * @param mediaPlayer
	 */
	public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * 设置popupWindow位置
	 * @param view
	 */
	public void setAnchorView(View view) {
		// Stored first because setWindow uses it as the drop-down anchor.
		rootView = view;
		View contrllerLayout = makeControllerLayout();
		mPopupWindow.setContentView(contrllerLayout);
		initControllerView(contrllerLayout);
	}

	/**
	 * 显示
	 */
	public void show() {
		// The listener hears every show() call, even when the controls are already visible;
		// show(int) alone does not notify it.
		if(onControllerListener != null)
			onControllerListener.show();
		show(sDefaultTimeout);
	}

	/**
	 * 根据时长隐藏
	 * @param timeout
	 */
	public void show(int timeout) {
		// Dropping the pending fade first restarts the countdown, so each call pushes hiding back;
		// a timeout of 0 falls back to 3000 ms instead of staying visible.
		mHandler.removeMessages(FADE_OUT);
		if (timeout != 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}else {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), sDefaultTimeout);
		}
		// Only the first show places the popup and starts the loop, so repeated calls never start
		// a second SHOW_PROGRESS chain.
		if (!isShowing) {
			setWindow();
			isShowing = true;
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		// Does nothing when already hidden, so the listener's hide fires only on a real dismiss.
		if(isShowing) {
			mPopupWindow.dismiss();
			isShowing = false;
			if(onControllerListener != null)
				onControllerListener.hide();
		}
	}

	/**
	 * 设置进度条（耗时方法延迟发handler）
	 * @return 当前播放进度
	 */
	private long setProgress() {
		// Returning 0 makes the handler schedule the next tick a full 1000 ms later.
		if (mediaPlayer == null || mIsDragging) {
			return 0;
		}
		long position = mediaPlayer.getCurrentPosition();
		long duration = mediaPlayer.getDuration();
		if (seekbar != null) {
			if (duration > 0 && position > 0) {
				// Scales to 0..1000 in long arithmetic to avoid int overflow: 30000 ms of 120000
				// ms gives 250.
				long pos = 1000L * position / duration;
				seekbar.setProgress((int)pos);
			}
			int percent = mediaPlayer.getBufferPercentage();
			// Buffer percentage 0..100 times 10 fits the 1000 maximum.
			seekbar.setSecondaryProgress(percent * 10);
		}
		mDuration = duration;
		if (lengthTv != null && mDuration >= 0) {
			lengthTv.setText(generateTime(mDuration));
		}
		// At position 0 the label keeps whatever text it had before.
		if (timeTv != null && position > 0) {
			timeTv.setText(generateTime(position));
		}
		
		return position;
	}

	/**
	 * 格式化播放时间
	 * @param position 毫秒
	 * @return 小时,分:秒 
	 */
	private static String generateTime(long position) {
		// 3725000 ms gives 3725 s, shown as 01:02:05; 65000 ms has no hours and shows as 01:05.
		int totalSeconds = (int) (position / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * 更新播放器UI（play按钮）
	 * @param status 是否播放
	 */
	public void updateVideoPalyerUI(boolean status) {
		// playVideo is bound in initControllerView, so this needs setAnchorView first; true shows
		// the pause icon.
		playVideo.setVisibility(View.VISIBLE);
		if (status) {
			playVideo.setImageResource(R.drawable.btn_play_video_pause);
		} else {
			playVideo.setImageResource(R.drawable.btn_play_video);
		}
	};

	/**
	 * 创建控制器布局
	 */
	protected abstract View makeControllerLayout();

	/**
	 * 初始化ControllerView 
	 * （界面上各个控件监听）
	 */
	protected abstract void initControllerView(View contrllerLayout);

	/**
	 * 为控制器选择合适的 宽/高 尺寸
	 */
	protected abstract void setWindow();

	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				// The delay aligns the next tick to the next whole second of playback: at 2300 ms
				// it waits 1000 - 300 = 700 ms.
				if (!mIsDragging && isShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, PROGRESS_MAX - (pos % PROGRESS_MAX));
				}
				break;
			default :
				break;
			}
		}
	};

	protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
			
			// called on every progress change 
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if(fromUser) {
					// Only user drags are handled, because setProgress also triggers this callback
					// with fromUser false; progress 500 of 120000 ms maps to 60000 ms, shown as
					// 01:00.
					long newposition = mDuration * progress / PROGRESS_MAX;
					String time = generateTime(newposition);
					if (timeTv != null)
						timeTv.setText(time);
				
					// 拖动条 change 回调
					if(onControllerListener != null)
						onControllerListener.onSeekBarDragChange(SEEKBAR_ON_PROGRESSING);
				}
			}

			@SuppressWarnings("static-access")
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				// Cleared before restarting the loop, because the handler stops rescheduling while
				// dragging is set.
				mIsDragging = false;
				mediaPlayer.seekTo((int)(mDuration * seekbar.getProgress() / PROGRESS_MAX));
				// Re-arms the fade that onStartTrackingTouch removed; the following
				// remove-then-send leaves exactly one progress chain running.
				show(sDefaultTimeout);
				mHandler.removeMessages(SHOW_PROGRESS);
				mHandler.sendEmptyMessage(SHOW_PROGRESS);
				
				if(onControllerListener != null)
					onControllerListener.onSeekBarDragChange(SEEKBAR_ON_END);
			}
			// called when the user starts dragging the SeekBar
			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
				mIsDragging = true;
				// Stops both the fade and the loop so the controls stay up and the thumb stays put
				// during the drag.
				mHandler.removeMessages(FADE_OUT);
				mHandler.removeMessages(SHOW_PROGRESS);

				// 拖动条开始拖动
				if(onControllerListener != null)
					onControllerListener.onSeekBarDragChange(SEEKBAR_ON_START);
			}
		};

	/**
	 * Codes passed to onSeekBarDragChange for start, move and release of a drag.
	 */
	public static final int SEEKBAR_ON_START = 0, SEEKBAR_ON_PROGRESSING = 1, SEEKBAR_ON_END = 2;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles visibility; every event still goes on to the FrameLayout's own
		// handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(!isShowing) {
				show();
			}else {
				hide();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
