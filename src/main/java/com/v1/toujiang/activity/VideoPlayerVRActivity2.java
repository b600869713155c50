/*
 * Plays a VR video, or a list of them, with the UtoVR player, looking up each video's MP4 address
 * over the network by its vid. onCreate takes a full wake lock, binds the toolbar views, then
 * reads the intent extras and builds the player, in that order. When the player calls createEnv
 * with a surface, the player is set up on the main thread and the first address is fetched. Player
 * state events drive the buffering image, the seek bar range and moving to the next list entry.
 * Progress callbacks come back through a Handler so the seek bar and time text change on the main
 * thread.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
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
import com.v1.toujiang.domain.VideoFileEntity;
import com.v1.toujiang.engine.NetEngine;
import com.v1.toujiang.httpmanager.RequestManager;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;

/**
 * Acts as the player's callback, so the player reaches createEnv and updateProgress here.
 */
public class VideoPlayerVRActivity2 extends Activity implements
		UVPlayerCallBack {
	private final String TAG = "VideoPlayerVRActivity";
	private UVMediaPlayer mMediaplayer = null;
	protected ToggleButton gyroBtn, screenBtn;
	private ToggleButton playpauseBtn;
	protected TextView time_TextView;
	protected SeekBar time_Seekbar;

	private ImageView imgBuffer;
	private Handler handler = null;
	private String videoTimeString = null;

	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Starts true, so the first ready or load-complete event hides the buffering image even if no
	 * buffering event came first.
	 */
	private boolean bufferResume = true;
	/**
	 * Stays false until a first source has been set in createEnv, so buffering events before that
	 * never show the animation.
	 */
	private boolean needBufferAnim = false;

	private String mVid = "";
	private ArrayList<String> mVidlst = new ArrayList<String>();
	/**
	 * Index into mVidlst; -1 means a single video, and any value above -1 from the intent switches
	 * to playlist mode.
	 */
	private int pos = -1;
	private boolean isPlayList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_vr);
		// Created in onCreate without a looper argument, so it runs posted work on the main
		// thread; createEnv and toast rely on this.
		handler = new Handler();

		// 获取系统电源锁
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on for the whole life of the activity, until onDestroy
		// releases it.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag");
		mWakeLock.acquire();

		// initView must run before initData, because the player listeners and setInfo use the seek
		// bar and text views it finds.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMediaplayer != null) {
			// Lifecycle events are forwarded so the player can pause and resume with the activity.
			mMediaplayer.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaplayer != null) {
			mMediaplayer.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released in onDestroy to balance the acquire in onCreate.
		mWakeLock.release();
		if (mMediaplayer != null) {
			mMediaplayer.release();
		}
	}

	@Override
	public void createEnv(final Surface surface) {
		// If the player was set up before, only the new surface is passed on, so the video is not
		// fetched again.
		if (null != mMediaplayer && mMediaplayer.isInited()) {
			mMediaplayer.setSurface(surface);
			return;
		}

		// Setup is posted to the main-thread handler, so initPlayer and the listener hookup run
		// there whatever thread calls createEnv.
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mMediaplayer.initPlayer();
					mMediaplayer.setListener(mListener);
					mMediaplayer.setSurface(surface);
					mMediaplayer.setInfoListener(mInfoListener);
					try {

						// In playlist mode the vid is taken from the list at pos; the bounds check
						// skips this when pos is outside the list.
						if (isPlayList && pos >= 0 && pos < mVidlst.size()) {
							mVid = mVidlst.get(pos);
						}

						NetEngine fileEngine = new NetEngine();
						fileEngine
								.getVideoFile(
										VideoPlayerVRActivity2.this,
										mVid,
										new RequestManager.OnResponseListener() {
											@Override
											public void onSuccess(Object object,
													int state, String msg,
													String tag) {
												if (object != null) {
													VideoFileEntity videoFile = (VideoFileEntity) object;
													// A source is set only when every level of the
													// response down to a non-empty MP4 main URL is
													// present; otherwise nothing plays and no message is
													// shown.
													if (videoFile.getBody() != null
															&& videoFile
																	.getBody()
																	.getData() != null
															&& videoFile
																	.getBody()
																	.getData()
																	.getVideofile() != null
															&& videoFile
																	.getBody()
																	.getData()
																	.getVideofile()
																	.getInfos() != null
															&& videoFile
																	.getBody()
																	.getData()
																	.getVideofile()
																	.getInfos()
																	.getMp4() != null
															&& !TextUtils
																	.isEmpty(videoFile
																			.getBody()
																			.getData()
																			.getVideofile()
																			.getInfos()
																			.getMp4()
																			.getMainUrl())) {
														Logger.i(
																TAG,
																"Mediaplayer path="
																		+ videoFile
																				.getBody()
																				.getData()
																				.getVideofile()
																				.getInfos()
																				.getMp4()
																				.getMainUrl());
														mMediaplayer
																.setSource(
																		UVMediaType.UVMEDIA_TYPE_MP4,
																		videoFile
																				.getBody()
																				.getData()
																				.getVideofile()
																				.getInfos()
																				.getMp4()
																				.getMainUrl());
														// From here on, buffering events may show the
														// buffering animation.
														needBufferAnim = true;
													}
												} else {
													// A null response object is reported as an
													// authentication failure.
													toast("鉴权失败");
												}
											}

											@Override
											public void onFailure(int code,
													String msg) {
												toast("获取网络地址失败");
											}
										});

					} catch (IllegalStateException e) {
						Logger.e("utovr", "media setSource failed");
						e.printStackTrace();
					}
				} catch (Exception e) {
					Logger.i("utovr", e.getMessage());
				}
			}
		});
	}

	@Override
	public void updateProgress(long CurPostion) {
		// The long position is cast to int and sent as arg1, so the seek bar and time text change
		// on the main thread in handleProgress.
		Message msg = handleProgress.obtainMessage(0, (int) CurPostion, 0);
		handleProgress.sendMessage(msg);
	}

	private UVEventListener mListener = new UVEventListener() {

		@Override
		public void onRenderTypeChanged(UVReaderType renderType) {

		}

		@Override
		public void onError(Exception e, int ErrType) {
			// Each error type from the player is shown as its own toast, and unknown types get a
			// generic message.
			switch (ErrType) {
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
		public void onVideoSizeChanged(int width, int height) {

		}

		@Override
		public void onGyroCtrl(int gyroSta, String path) {
			// Sets the play/pause toggle from the gyro state: 1 clears it and 2 checks it,
			// matching the toggle's checked-means-paused use below.
			switch (gyroSta) {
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

		@Override
		public void onStateChanged(int aState) {
			Logger.i("utovr", "+++++++ playbackState:" + aState);
			switch (aState) {
			// buffering
			case 3:
				// The buffering image is shown only after a source was set and while the player
				// reports it is playing; bufferResume marks that it must be hidden later.
				if (needBufferAnim && mMediaplayer != null
						&& mMediaplayer.isPlaying()) {
					bufferResume = true;
					setBufferVisibility(true);
				}
				break;
			// ready
			case 4:
				// Called on every ready event; setInfo resets the bar only when the duration has
				// changed.
				setInfo();
				if (bufferResume) {
					bufferResume = false;
					setBufferVisibility(false);
				}
				break;
			// ended: rewind and, for a playlist, load the next video
			case 5:
				mMediaplayer.seekTo(0);
				if (isPlayList) {
					pos++;
					// Wraps to the start: with three entries and pos 2, pos becomes 3, which
					// equals the size, so it goes back to 0.
					if (pos >= mVidlst.size()) {
						pos = 0;
					}
					Logger.i(TAG, "pos==" + pos + "lsitUrl.size=="
							+ mVidlst.size());
					mVid = mVidlst.get(pos);

					NetEngine fileEngine = new NetEngine();
					fileEngine.getVideoFile(VideoPlayerVRActivity2.this, mVid,
							new RequestManager.OnResponseListener() {
								@Override
								public void onSuccess(Object object, int state,
										String msg, String tag) {
									if (object != null) {
										VideoFileEntity videoFile = (VideoFileEntity) object;
										// Same null chain as in createEnv, but this path does not
										// set needBufferAnim again.
										if (videoFile.getBody() != null
												&& videoFile.getBody()
														.getData() != null
												&& videoFile.getBody()
														.getData()
														.getVideofile() != null
												&& videoFile.getBody()
														.getData()
														.getVideofile()
														.getInfos() != null
												&& videoFile.getBody()
														.getData()
														.getVideofile()
														.getInfos()
														.getMp4() != null
												&& !TextUtils.isEmpty(videoFile
														.getBody().getData()
														.getVideofile()
														.getInfos().getMp4()
														.getMainUrl())) {
											mMediaplayer
													.setSource(
															UVMediaType.UVMEDIA_TYPE_MP4,
															videoFile
																	.getBody()
																	.getData()
																	.getVideofile()
																	.getInfos()
																	.getMp4()
																	.getMainUrl());
										}
									} else {
										toast("鉴权失败");
									}
								}

								@Override
								public void onFailure(int code, String msg) {
									toast("获取网络地址失败");

								}
							});
				}
				break;
			default:
				break;
			}
		}
	};

	private UVInfoListener mInfoListener = new UVInfoListener() {

		@Override
		public void onLoadStarted() {

		}

		@Override
		public void onLoadCompleted() {
			// Load completion also clears a pending buffering image, and the buffered position is
			// shown as the seek bar's secondary progress.
			if (bufferResume) {
				bufferResume = false;
				setBufferVisibility(false);
			}
			time_Seekbar
					.setSecondaryProgress((int) mMediaplayer
							.getBufferedPosition());
		}

		@Override
		public void onBandwidthSample(int elapsedMs, long bytes,
				long bitrateEstimate) {

		}

	};

	private void initData() {
		Intent intent = getIntent();
		// Whether a list is played is decided only by the presence of a pos extra; the vid extra
		// is then read as a list or as one string.
		pos = intent.getIntExtra("pos", -1);
		if (pos > -1) {
			isPlayList = true;
			mVidlst = intent.getStringArrayListExtra("vid");
		} else {
			isPlayList = false;
			mVid = intent.getStringExtra("vid");
		}
		Logger.i(TAG, "vid==" + mVid);

		RelativeLayout video_rlPlayView = (RelativeLayout) findViewById(R.id.video_rlPlayView);
		// The player renders into the play-view layout and gets the toolbar layout; createEnv is
		// expected to be called once it has a surface.
		mMediaplayer = new UVMediaPlayer(this, video_rlPlayView);
		RelativeLayout video_rlToolbar = (RelativeLayout) findViewById(R.id.video_rlToolbar);
		mMediaplayer.setToolbar(video_rlToolbar, null, null);
		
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
					// Flips the gyro state and then sets the button from what the player reports,
					// so the button follows the player rather than its own click.
					mMediaplayer.setGyroEnabled(!mMediaplayer.isGyroEnabled());
					gyroBtn.setChecked(mMediaplayer.isGyroEnabled());
				}
			}
		});

		screenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMediaplayer != null) {
					boolean dualScreen = !mMediaplayer.isDualScreenEnabled();
					mMediaplayer.setDualScreenEnabled(dualScreen);
					// Dual-screen mode forces the gyro on and disables the gyro button; leaving it
					// turns the gyro off and enables the button again.
					if (dualScreen) {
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
				ToggleButton tb = (ToggleButton) v;
				// A checked toggle means paused: checking pauses and unchecking plays, and both
				// only happen once the player is inited.
				if (tb.isChecked()) {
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

		time_Seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Seeks only when the drag ends, to the bar's progress, which is in the
						// same units as the player's duration set in setInfo.
						if (mMediaplayer != null && mMediaplayer.isInited()) {
							mMediaplayer.seekTo(seekBar.getProgress());
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});

		imgBuffer = (ImageView) this.findViewById(R.id.video_imgBuffer);
		time_TextView = (TextView) this.findViewById(R.id.video_toolbar_time_tv);

	}

	/**
	 * Created as a field while the activity is built on the main thread, so its messages are
	 * handled there.
	 */
	public Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currPos = msg.arg1;
			// Updates are skipped until setInfo has set videoTimeString, so early progress never
			// shows a partial "time/null" text.
			if (currPos >= 0 && videoTimeString != null) {
				time_Seekbar.setProgress(currPos);
				String currTimeString = Utils.getShowTime(currPos);
				time_TextView.setText(currTimeString + "/" + videoTimeString);
			}
		}
	};

	public void setInfo() {
		int videoMaxProgress = 0;
		if (mMediaplayer != null) {
			videoMaxProgress = (int) mMediaplayer.getDuration();
		}
		// Resets only when the duration differs from the bar's max: if the max is 100 and the
		// duration is 90000, progress goes to 0, the max becomes 90000 and the text restarts;
		// later ready events with 90000 leave the current position alone.
		if (videoMaxProgress != time_Seekbar.getMax()) {
			time_Seekbar.setProgress(0);
			time_Seekbar.setMax(videoMaxProgress);
			videoTimeString = Utils.getShowTime(videoMaxProgress);
			time_TextView.setText("00:00:00/" + videoTimeString);
		}
	}

	private void toast(final String msg) {
		// Posted to the main-thread handler, so player and network callbacks may call it from any
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(VideoPlayerVRActivity2.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setBufferVisibility(boolean visible) {
		// Showing starts the buffer animation after making the image visible; hiding stops it
		// before removing the image from the layout.
		if (visible) {
			imgBuffer.setVisibility(View.VISIBLE);
			Utils.startImageAnim(imgBuffer, R.anim.play_buffer_anim);
		} else {
			Utils.stopImageAnim(imgBuffer);
			imgBuffer.setVisibility(View.GONE);
		}
	}

}
