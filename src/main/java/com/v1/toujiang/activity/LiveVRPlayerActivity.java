/*
 * Plays a VR video stream through the UVMediaPlayer SDK, holding a wake lock for the whole life of
 * the activity. onCreate wires the toolbar views, then initData creates the player. The SDK later
 * calls createEnv with a Surface, which initializes the player and starts the source given by
 * mediaType() and readVideoUrl(). Playback-state and loading callbacks drive the buffering
 * animation and the seek bar, while updateProgress hands positions to handleProgress for the time
 * text. mediaType, readVideoUrl and onPlayEnded are protected hooks, so a subclass can play
 * another media type or source and react at the end of playback.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;
import com.utovr.player.UVReaderType;
import com.v1.toujiang.R;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

public class LiveVRPlayerActivity extends Activity implements UVPlayerCallBack {
	private final String TAG = "LiveVRPlayerActivity";
	protected UVMediaPlayer mMediaplayer = null;
	protected ToggleButton gyroBtn;
	protected ToggleButton screenBtn;
	private ToggleButton playpauseBtn;
	protected SeekBar time_Seekbar;
	protected TextView time_TextView;
	private Handler handler = null;
	private ImageView imgBuffer;
	private String videoTimeString = null;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * True while a buffer animation may still need hiding; the ready state and onLoadCompleted
	 * clear it, and since it starts true, the first of them hides the image even if it was never
	 * shown.
	 */
	private boolean bufferResume = true;
	/**
	 * Stays false until setSource succeeds, so buffering states reported before a source is set
	 * show no animation.
	 */
	private boolean needBufferAnim = false;
	/**
	 * Filled by readVideoUrl in initData; it becomes null when the Intent lacks the extra.
	 */
	protected String videoUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_vr);
		handler = new Handler();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Acquired in onCreate and released in onDestroy, so the screen stays on for as long as
		// the activity exists.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag");
		mWakeLock.acquire();

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMediaplayer != null)
			mMediaplayer.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaplayer != null)
			mMediaplayer.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWakeLock.release();
		if (mMediaplayer != null)
			mMediaplayer.release();
	}

	/**
	 * 此方法不可忽视，当SDK准备完毕后回调本方法。你能够在此方法中设置播放事件回调函数、信息回调函数等。
	 */
	@Override
	public void createEnv(final Surface surface) {
		// When the player is already initialized, only the new surface is attached and the source
		// is not set again.
		if (mMediaplayer != null && mMediaplayer.isInited()) {
			mMediaplayer.setSurface(surface);
			return;
		}
		// Posted to handler, which was created on the main thread in onCreate, so the setup runs
		// there whichever thread called createEnv.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mMediaplayer.initPlayer();
					mMediaplayer.setListener(mListener);
					mMediaplayer.setSurface(surface);
					mMediaplayer.setInfoListener(mInfoListener);
					try {
						// 开启播放
						mMediaplayer.setSource(mediaType(), videoUrl);	
						// Set only after setSource returns, so a failed source leaves the buffer
						// animation off.
						needBufferAnim = true;
					} catch (IllegalStateException e) {
						Logger.e("utovr", "media setSource failed");
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Any other setup failure is only logged, and no toast is shown.
					Logger.i("utovr", e.getMessage());
				}
			}
		});
	}

	/**
	 * 事件处理
	 */
	private UVEventListener mListener = new UVEventListener() {

		@Override
		public void onRenderTypeChanged(UVReaderType arg0) {

		}
		/**
		 * 当手势改变时回调
		 * 
		 * @param state
		 *            表示手势的状态，可取值0,1,2
		 * @param msg
		 *            表示状态信息，如屏幕方向
		 */
		@Override
		public void onGyroCtrl(int state, String msg) {
			switch (state) {
			case 0:
				break;
			// A checked playpauseBtn means paused, matching its click handler, so state 1 shows it
			// as playing and state 2 as paused.
			case 1:
				playpauseBtn.setChecked(false);
				break;
			case 2:
				playpauseBtn.setChecked(true);
				break;
			default:
				break;
			}
		}
		/**
		 * 用户可以在这里进行UI调整如重置进度条，更新时间总量等。
		 *
		 * @param playbackState
		 *            当前播放状态。
		 */
		@Override
		public void onStateChanged(int playbackState) {
			Logger.i("utovr", "+++++++ " + "playbackState:" + playbackState);
			switch (playbackState) {
			case 3: // 缓冲中
				// The animation is shown only after a source was set and while the player reports
				// that it is playing.
				if (needBufferAnim && mMediaplayer != null && mMediaplayer.isPlaying()) {
					bufferResume = true;
					setBufferVisibility(true);
				}
				break;
			case 4: // 就绪
				// setInfo refreshes the seek bar range and total time only when the duration has
				// changed.
				setInfo();
				if (bufferResume) {
					bufferResume = false;
					setBufferVisibility(false);
				}
				break;
			case 5: // 播放结束
				// The position returns to the start before the onPlayEnded hook runs.
				mMediaplayer.seekTo(0);
				onPlayEnded();
				break;
			}
		}
		/**
		 * 播放过程中的错误信息。通过errType错误类型来判断错误。
		 *
		 * @param errorType
		 *            错误类型
		 */
		@Override
		public void onError(Exception arg0, int errorType) {
			// Every error only shows a toast; playback is neither stopped nor retried here.
			switch (errorType) {
			case 1:
				toast("网络超时");
				break;
			case 2:
			case 3:
			case 4:
				toast("检查代码setSource参数UVMediaType是否正确或不支持该视频格式");
				break;
			case 5:
				toast("WriteError");
				break;
			case 6:
				toast("获得数据失败");
				break;
			default:
				toast("onError");
				break;
			}
		}

		@Override
		public void onVideoSizeChanged(int arg0, int arg1) {
		}
	};

	/**
	 * 处理加载更新
	 */
	private UVInfoListener mInfoListener = new UVInfoListener() {

		@Override
		public void onBandwidthSample(int arg0, long arg1, long arg2) {

		}

		@Override
		public void onLoadStarted() {

		}

		@Override
		public void onLoadCompleted() {
			if (bufferResume) {
				bufferResume = false;
				setBufferVisibility(false);
			}
			// The buffered position is narrowed to int to fit the seek bar, in the same units as
			// the progress set in handleProgress.
			time_Seekbar.setSecondaryProgress((int) mMediaplayer.getBufferedPosition());
		}
	};

	/*
	 * 更新进度
	 * 
	 * @see com.utovr.player.UVPlayerCallBack#updateProgress(long)
	 */
	@Override
	public void updateProgress(long curPosition) {
		// The position is narrowed to int and carried in arg1; handleProgress was created while
		// the activity was being constructed, so it handles the message on the main thread.
		Message msg = handleProgress.obtainMessage(0, (int) curPosition, 0);
		handleProgress.sendMessage(msg);
	}

	public Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			int progress = msg.arg1;
			// Updates are dropped until setInfo has set videoTimeString, so progress never reaches
			// a seek bar whose range is still unknown; negative positions are dropped too.
			if (progress >= 0 && videoTimeString != null) {
				time_Seekbar.setProgress(progress);
				String showT = Utils.getShowTime(progress);
				time_TextView.setText(showT + "/" + videoTimeString);
			}
		};
	};

	private void initData() {
		videoUrl = readVideoUrl(getIntent());
		Logger.i("LiveVRPlayerActivity", "videoUrl=="+videoUrl);
		
		final RelativeLayout rlPlayView = (RelativeLayout) findViewById(R.id.video_rlPlayView);
		// 创建UVMediaPlayer
		mMediaplayer = new UVMediaPlayer(this, rlPlayView);
		final RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.video_rlToolbar);
		// 设置显示工具条
		mMediaplayer.setToolbar(rlToolbar, null, null);
	}

	/**
	 * The live stream is HLS; a screen that plays files returns its own type.
	 */
	protected UVMediaType mediaType() {
		return UVMediaType.UVMEDIA_TYPE_M3U8;
	}

	protected String readVideoUrl(Intent intent) {
		// Returns null when the Intent has no "videourl" extra.
		return intent.getStringExtra("videourl");
	}

	/**
	 * Called after the position has returned to the start at the end of playback; a live stream
	 * does nothing more.
	 */
	protected void onPlayEnded() {
	}

	private void initView() {
		gyroBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_gyro);
		screenBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_screen);
		playpauseBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_playpause);
		time_Seekbar = (SeekBar) findViewById(R.id.video_toolbar_time_seekbar);

		gyroBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaplayer != null) {
					// The button is then set from the player's real gyro state rather than left at
					// its own toggled value.
					mMediaplayer.setGyroEnabled(!mMediaplayer.isGyroEnabled());
					gyroBtn.setChecked(mMediaplayer.isGyroEnabled());
				}
			}
		});
		screenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaplayer != null) {
					boolean b = !mMediaplayer.isDualScreenEnabled();
					mMediaplayer.setDualScreenEnabled(b);
					// Dual-screen mode forces the gyro on and locks the gyro button; leaving it
					// turns the gyro off and unlocks the button.
					if (b) {
						mMediaplayer.setGyroEnabled(true);
						gyroBtn.setChecked(true);
						gyroBtn.setEnabled(false);
					} else {
						mMediaplayer.setGyroEnabled(false);
						gyroBtn.setChecked(false);
						gyroBtn.setEnabled(true);
					}
				}
			}
		});
		playpauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b = ((ToggleButton) v).isChecked();
				// Checking the button pauses and unchecking it plays, both only once the player is
				// initialized.
				if (b) {
					if (mMediaplayer != null && mMediaplayer.isInited()) {
						mMediaplayer.pause();
					}
				} else {
					if (mMediaplayer != null && mMediaplayer.isInited()) {
						mMediaplayer.play();
					}
				}
			}
		});
		time_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens only when the user releases the thumb, not while dragging.
				int progress = seekBar.getProgress();
				if (mMediaplayer != null && mMediaplayer.isInited()) {
					mMediaplayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		imgBuffer = (ImageView) findViewById(R.id.video_imgBuffer);
		time_TextView = (TextView) findViewById(R.id.video_toolbar_time_tv);
	}

	/*
	 * 设置信息数据
	 */
	public void setInfo() {
		// With no player the duration counts as 0. For example, a duration of 125000 against the
		// seek bar's default max of 100 resets the progress to 0, sets the max to 125000 and shows
		// "00:00:00/" followed by the formatted total.
		Integer time = 0;
		if (mMediaplayer != null)
			time = (int) mMediaplayer.getDuration();
		if (time != time_Seekbar.getMax()) {
			time_Seekbar.setProgress(0);
			time_Seekbar.setMax(time);
			videoTimeString = Utils.getShowTime(time);
			time_TextView.setText("00:00:00/" + videoTimeString);
		}
	}

	private void toast(final String msg) {
		// Posted to handler so that callers off the main thread can still show a toast there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LiveVRPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*
	 * 是否展示缓冲进图条
	 */
	private void setBufferVisibility(boolean visible) {
		if (visible) {
			imgBuffer.setVisibility(View.VISIBLE);
			// Showing starts the animation after making the image visible; hiding stops the
			// animation before removing the image from the layout.
			Utils.startImageAnim(imgBuffer, R.anim.play_buffer_anim);
		} else {
			Utils.stopImageAnim(imgBuffer);
			imgBuffer.setVisibility(View.GONE);
		}
	}
}
