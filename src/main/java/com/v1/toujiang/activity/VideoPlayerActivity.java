/*
 * A video player screen that plays one entry of a list of VideoBaseInfo passed in the launching
 * Intent, starting at a given millisecond position, and moves on through the list when each video
 * ends. initView binds the views, initData reads the Intent extras and sets the first source, and
 * setListener wires the seek bar and the CustomVideoView callbacks. onPrepared then sizes the
 * video, seeks, and starts or pauses it according to the auto-play option. A main-thread Handler
 * runs a 500 ms progress loop and the timed hiding of the overlay and info text, while
 * onTouchEvent turns vertical drags into STREAM_MUSIC volume and horizontal drags into a seek.
 * Leaving goes through back(), which returns the position and pause state as the result, unless a
 * screen-off broadcast has set lockflag, in which case one back request is swallowed.
 */
package com.v1.toujiang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.app.IssActivity;
import com.iss.view.common.ToastAlone;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.OptionInfo;
import com.v1.toujiang.domain.VideoBaseInfo;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;
import com.v1.toujiang.view.CustomVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoPlayerActivity extends IssActivity implements View.OnClickListener {

    protected static final String TAG = "VideoPlayerActivity";

    private CustomVideoView vv_video;

    private boolean isShowOptionOverlay;
    private SeekBar seekbar;
    private LinearLayout waitingLl;
    /**
     * Comes from OptionInfo and is forced false when the Intent extra "isPause" is true; it
     * decides start or pause after prepare and after each track change, and is cleared when the
     * list runs out.
     */
    private boolean isAutoPlay;
    private int maxVolume;
    /**
     * Full pixel height of the volume bar background; the foreground bar's height is scaled from
     * it by volume / maxVolume.
     */
    private int fullVolHeight;
    private ArrayList<VideoBaseInfo> playList;
    private View volumeLayout;
    private ImageView volumeSilence;
    /**
     * Volume captured at ACTION_DOWN and used as the base of each volume slide; -1 means no
     * gesture is in progress.
     */
    private int currentVolume = -1;
    private TextView timeTv;
    private TextView lengthTv;
    private TextView infoTv;
    private TextView titleTv;
    private ImageView playVideoIv;
    private ImageView volumePercent;
    /**
     * True when the current source starts with "http:"; only then does the seek bar show buffered
     * progress as secondary progress.
     */
    private boolean isOnline = false;
    /**
     * Last known playback position in ms: seeded from the Intent, refreshed by SHOW_PROGRESS
     * whenever the player reports a nonzero value, and reset to 0 on a track change.
     */
    private int position = 0;
    private int positionInVideoList;
    private ImageView iv_result;
    /**
     * Latest buffering percent from the buffering callback.
     */
    private int loadRate = -1;

    /**
     * Sent back in the result by back() so the caller knows whether playback was paused.
     */
    private boolean isPause = false;

    private int duration = 0;

    /**
     * Message codes for mHandler; PAUSE reaches the handler but has no effect there.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SURFACE_SIZE = 3;
    private static final int FADE_OUT_INFO = 4;
    private static final int PAUSE = 5;
    private static final int OVERLAY_TIMEOUT = 3000;

    /**
     * Set by the screen-off receiver; while it is set, back() only clears it instead of finishing.
     */
    private boolean lockflag = false;
    private LockScreenReceiver lockScreenReceiver;
    private RelativeLayout layout_overback = null;

    /**
     * Display size filled by getScreenSize; used to fit the video and to scale vertical drags into
     * volume changes.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * Scale modes for setVideoScale, which handles only FULL and DEFAULT; any other value does
     * nothing.
     */
    private static final int SCREEN_FULL = 0;

    private static final int SCREEN_DEFAULT = 1;

    private static final int SCREEN_MINI = 2;

    private AudioManager mAudioManager;

    private View mOverlay;
    private int mAudioDisplayRange;
    private boolean mIsAudioChanged;
    private float mTouchY;
    private float mTouchX;
    private View mOverlayHeader;

    private Uri uri;

    /**
     * Minimum gap in ms between two accepted playPre/playNext actions, checked against lastTimem.
     */
    private static long CLICK_INTERVAL = 800;

    long lastTimem;

    /**
     * Runs on the thread that creates the activity; every view update driven by messages happens
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hideOverlay(false);
                    break;

                case SHOW_PROGRESS:
                    // If the position has not moved since the previous tick, playback is taken as
                    // stalled and the waiting indicator is shown.
                    int pos = vv_video.getCurrentPosition();
                    if (position == pos) {
                        waitingLl.setVisibility(View.VISIBLE);
                    } else {
                        waitingLl.setVisibility(View.GONE);
                        playVideoIv.setVisibility(View.VISIBLE);
                    }
                    if (pos != 0) {
                        position = pos;
                        waitingLl.setVisibility(View.GONE);
                    }
                    Logger.i(TAG, "currentPosition==" + pos);
                    // When the player reports 0, for example before the initial seek lands, the
                    // bar stays at the last known position instead of jumping back to the start.
                    if (pos == 0) {
                        if (position != 0)
                            seekbar.setProgress(position);
                        else
                            seekbar.setProgress(0);
                    } else {
                        seekbar.setProgress((int) position);
                    }

                    if (isOnline) {
                        int percent = vv_video.getBufferPercentage();
                        // Example: max 200000 ms and 40 percent buffered give a secondary progress
                        // of 80000.
                        int secondaryProgress = seekbar.getMax() * percent / 100;
                        seekbar.setSecondaryProgress(secondaryProgress);
                    } else {
                        seekbar.setSecondaryProgress(0);
                    }

                    timeTv.setText(Utils.millisToString(position));

                    // Reschedules itself every 500 ms, so the loop runs until updateVideoPalyerUI
                    // or onDestroy removes SHOW_PROGRESS.
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 500);
                    break;
                case FADE_OUT_INFO:
                    // The fade animation runs only when the text is actually visible, but the text
                    // is hidden in either case.
                    if (infoTv.getVisibility() == View.VISIBLE)
                        infoTv.startAnimation(AnimationUtils.loadAnimation(VideoPlayerActivity.this, android.R.anim.fade_out));
                    infoTv.setVisibility(View.INVISIBLE);
                    break;
                case PAUSE:

                    break;
            }
        }
    };

    /**
     * Hides the volume panel; endGesture posts it one second after a drag ends.
     */
    private Handler mDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            volumeLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Pixels of horizontal drag that are subtracted before converting the drag into a seek offset.
     */
    private int WHEEL_DEAD_ZONE = 7;

    /**
     * Tracks whether layout_overback is visible; showOverlay and hideOverlay change the view only
     * when this flag disagrees.
     */
    boolean overlayShowing;

    /**
     * Target of a horizontal seek gesture in ms; -1 means no seek is pending.
     */
    private int mSeekTo = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
    }

    @Override
    protected void initView() {
        vv_video = (CustomVideoView) findViewById(R.id.vv);
        infoTv = (TextView) findViewById(R.id.player_overlay_info);
        mOverlayHeader = findViewById(R.id.player_overlay_header);
        titleTv = (TextView) findViewById(R.id.player_overlay_title);
        mOverlay = findViewById(R.id.player_overlay);
        timeTv = (TextView) findViewById(R.id.player_overlay_time);
        lengthTv = (TextView) findViewById(R.id.player_overlay_length);
        seekbar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        playVideoIv = (ImageView) findViewById(R.id.player_overlay_media_play);
        volumeLayout = findViewById(R.id.operation_volume_brightness);
        // Captured once from the layout; changeVol divides this height proportionally to the
        // volume.
        fullVolHeight = findViewById(R.id.iv_progress_bottom).getLayoutParams().height;
        volumePercent = (ImageView) findViewById(R.id.iv_progress_top);
        volumeSilence = (ImageView) findViewById(R.id.player_overlay_silence);
        waitingLl = (LinearLayout) findViewById(R.id.waiting_ll);
        iv_result = (ImageView) findViewById(R.id.iv_result);
        layout_overback = (RelativeLayout) findViewById(R.id.player_overlay_back);
    }

    @Override
    protected void initData() {

        // 锁屏广播
        IntentFilter lockScreenFilter = new IntentFilter();
        lockScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        lockScreenReceiver = new LockScreenReceiver();
        this.registerReceiver(lockScreenReceiver, lockScreenFilter);

        getScreenSize();


        isAutoPlay = OptionInfo.getInstance(this).isVideoDetailPageAutoPlay();
        // A caller that left the player paused passes true here, so playback comes back paused
        // instead of auto-playing.
        boolean isCanPlay = getIntent().getBooleanExtra("isPause", false);

        if (isCanPlay) {
            isAutoPlay = false;
        }

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        positionInVideoList = getIntent().getIntExtra("positionInVideoList", 0);
        position = getIntent().getIntExtra("position", 0);
        Logger.i(TAG, "得到的position=" + position);
        playList = (ArrayList<VideoBaseInfo>) getIntent().getSerializableExtra("videoList");
        isShowOptionOverlay = getIntent().getBooleanExtra("showOption", false);
        // This local hides the field; it seeds the seek bar before prepare, so the saved position
        // shows at once, and onPrepared later replaces the max with the real duration.
        int duration = getIntent().getIntExtra("videoDuration", 0);
        if (duration > 0 && seekbar != null) {
            seekbar.setMax(duration);
            seekbar.setProgress(position);
        }
        // Without a valid list entry at the requested index, the player shows a toast and leaves
        // at once.
        if (playList != null && !playList.isEmpty() && positionInVideoList < playList.size()) {
            setVideoPath(playList.get(positionInVideoList).getVideo());
            titleTv.setText(playList.get(positionInVideoList).getTitle());
        } else {
            ToastAlone.showToast(this, R.string.no_play_video_msg, Toast.LENGTH_LONG);
            back();
        }


    }

    @Override
    protected void setListener() {
        playVideoIv.setOnClickListener(this);
        volumeSilence.setOnClickListener(this);
        findViewById(R.id.player_overlay_zoon_in).setOnClickListener(this);
        iv_result.setOnClickListener(this);

        // Dragging cancels the pending overlay fade and releasing re-arms it; only user changes
        // seek, so the progress loop's own setProgress calls never trigger seeks.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.sendEmptyMessageDelayed(FADE_OUT, OVERLAY_TIMEOUT);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeMessages(FADE_OUT);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    vv_video.seekTo(progress);
                    timeTv.setText(millisToString(progress));
                }
            }
        });

        setListenerForVideoview();
    }

    private void setListenerForVideoview() {
        vv_video.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }
        });

        // Stops playback and chooses a message from the extra code; a timeout reloads the current
        // entry. Returning true marks the error as handled, which under the MediaPlayer contract
        // keeps the completion listener from firing.
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (vv_video != null) {
                    vv_video.stopPlayback();
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:// 文件格式不支持
                            ToastAlone.showToast(VideoPlayerActivity.this, "视频格式不支持", Toast.LENGTH_LONG);
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:// 视频编码或文件异常
                            ToastAlone.showToast(VideoPlayerActivity.this, "视频编码或文件错误", Toast.LENGTH_LONG);
                            break;
                        case MediaPlayer.MEDIA_ERROR_IO:// io读写错误
                            ToastAlone.showToast(VideoPlayerActivity.this, "视频源或网络错误", Toast.LENGTH_LONG);
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:// 超时，重新请求当前视频
                            if (playList != null && !playList.isEmpty() && positionInVideoList < playList.size()) {
                                setVideoPath(playList.get(positionInVideoList).getVideo());
                                titleTv.setText(playList.get(positionInVideoList).getTitle());
                                ToastAlone.showToast(VideoPlayerActivity.this, "视频播放出错，正在重新请求", Toast.LENGTH_LONG);
                            }
                            break;
                        default:
                            ToastAlone.showToast(VideoPlayerActivity.this, "视频播放未知错误", Toast.LENGTH_LONG);
                    }
                }
                return true;
            }
        });
        // When the video size changes, the default fit is computed again from the new dimensions.
        vv_video.setSizeChangeLinstener(new CustomVideoView.SizeChangeLinstener() {
            @Override
            public void doMyThings() {
                setVideoScale(SCREEN_DEFAULT);
            }
        });
        // Applies the saved position once the duration is known; for a start at 0, a seek to 0 is
        // followed by a seek to 1 ms. The auto-play flag then decides between start and pause.
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!overlayShowing) {
                    showOverlay();
                }
                Logger.i(TAG, "vv_video.setOnPreparedListener了了了了了子");
                setVideoScale(SCREEN_DEFAULT);
                int duration = vv_video.getDuration();
                VideoPlayerActivity.this.duration = duration;
                Logger.d(TAG, "duration=" + duration);
                seekbar.setMax(duration);
                vv_video.seekTo(position);
                if (position == 0) {
                    vv_video.seekTo(1);
                }
                timeTv.setText(Utils.millisToString(position));
                lengthTv.setText(Utils.millisToString(duration));

                // 设置自动播放
                if (isAutoPlay) {
                    videoStart();
                } else {
                    videoPause();
                }
            }
        });

        // Advances to the next entry from its start; past the last entry it clears auto-play and
        // lockflag, so back() is sure to finish the activity.
        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                position = 0;
                int playNum = playList.size();
                positionInVideoList += 1;

                if (positionInVideoList < playNum) {
                    setVideoPath(playList.get(positionInVideoList).getVideo());
                    titleTv.setText(playList.get(positionInVideoList).getTitle());
                    // 设置自动播放
                    if (isAutoPlay) {
                        videoStart();
                    } else {
                        videoPause();
                    }
                } else {
                    isAutoPlay = false;
                    lockflag = false;
                    back();
                }

            }

        });
        vv_video.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                loadRate = percent;
            }
        });
    }

    /**
     * Toggles according to the player's own isPlaying, not the isPause field.
     */
    private void updatePausePlay() {
        if (vv_video.isPlaying()) {
            videoPause();
        } else {
            videoStart();
        }
    }

    private void videoStart() {
        vv_video.start();
        isPause = false;
        updateVideoPalyerUI(true);
    }

    private void videoPause() {
        vv_video.pause();
        isPause = true;
        updateVideoPalyerUI(false);
    }

    /**
     * Pending SHOW_PROGRESS messages are removed first, so starting never runs two progress loops,
     * and pausing stops the loop.
     */
    private void updateVideoPalyerUI(boolean isPlay) {
        mHandler.removeMessages(SHOW_PROGRESS);
        if (isPlay) {
            playVideoIv.setImageResource(R.drawable.btn_play_video_pause);
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else {
            waitingLl.setVisibility(View.GONE);
            playVideoIv.setImageResource(R.drawable.btn_play_video);
        }
    }

    /**
     * 设置全屏或默认尺寸
     *
     * @param flag SCREEN_FULL 或 SCREEN_DEFAULT
     */
    private void setVideoScale(int flag) {
        // Fits the video inside the screen while keeping its aspect ratio, or stretches it to the
        // full screen.
        switch (flag) {
            case SCREEN_FULL:
                Logger.d("ControllerActivity", "screenWidth: " + screenWidth + " screenHeight: "
                        + screenHeight);
                vv_video.setVideoScale(screenWidth, screenHeight);
                break;
            case SCREEN_DEFAULT:
                int videoWidth = vv_video.getVideoWidth();
                int videoHeight = vv_video.getVideoHeight();
                int mWidth = screenWidth;
                int mHeight = screenHeight;

                if (videoWidth > 0 && videoHeight > 0) {
                    // Cross-multiplying compares aspect ratios without division. Example: a
                    // 1920x800 video on 1920x1080 gives 2073600 > 1536000, so the height becomes
                    // 1920*800/1920 = 800. A 640x480 video gives 691200 < 921600, so the width
                    // becomes 1080*640/480 = 1440. While the video size is still unknown (0), the
                    // full screen is used.
                    if (videoWidth * mHeight > mWidth * videoHeight) {
                        mHeight = mWidth * videoHeight / videoWidth;
                    } else if (videoWidth * mHeight < mWidth * videoHeight) {
                        mWidth = mHeight * videoWidth / videoHeight;
                    }
                }
                vv_video.setVideoScale(mWidth, mHeight);

                break;
            default:
        }

    }

    /**
     * Stores the display size in static fields shared by every instance of this activity.
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        Logger.i(TAG, "screenHeight=" + screenHeight + "__screenWidth=" + screenWidth);
    }


    private void showOverlay() {
        showOverlay(OVERLAY_TIMEOUT);
    }

    /**
     * Starts a progress tick and shows the overlay. A nonzero timeout replaces any pending
     * FADE_OUT with a new one; 0 keeps the overlay up until it is hidden explicitly.
     */
    private void showOverlay(int timeout) {
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (!overlayShowing) {
            overlayShowing = true;
            layout_overback.setVisibility(View.VISIBLE);
        }
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Shows the overlay without starting a progress tick or scheduling a fade.
     */
    private void showOverlayNo() {
        if (!overlayShowing) {
            overlayShowing = true;
            layout_overback.setVisibility(View.VISIBLE);
        }
    }

    private void hideOverlay(boolean fromUser) {
        if (overlayShowing) {
            layout_overback.setVisibility(View.GONE);
            overlayShowing = false;
        }
    }

    /**
     * Hides the info text after delay ms; the no-argument form hides it at once.
     */
    private void hideInfo(int delay) {
        mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, delay);
    }

    private void hideInfo() {
        hideInfo(0);
    }

    /**
     * Resets the volume base and restarts the one-second timer that hides the volume panel.
     */
    private void endGesture() {
        currentVolume = -1;
        // 隐藏
        mDismissHandler.removeMessages(0);
        mDismissHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Movements under 50 px from ACTION_DOWN count as a tap that toggles the overlay. Beyond that,
     * a vertical move has priority and changes the volume, and otherwise a horizontal move sets a
     * seek target that is applied on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getRawY();
                mTouchX = event.getRawX();
                currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mIsAudioChanged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                float x = event.getRawX();

                if (Math.abs(y - mTouchY) > 50 || ((Math.abs(x - mTouchX) > 50))) {
                    if (Math.abs(y - mTouchY) > 50) {
                        // Upward drags give a positive fraction of the screen height. Example: a
                        // 480 px drag on a 1920 px screen gives 0.25, which with maxVolume 15 adds
                        // 3 steps to the volume captured at ACTION_DOWN.
                        onVolumeSlide((mTouchY - y) / screenHeight);
                    } else if ((Math.abs(x - mTouchX) > 50)) {

                        int diff = (int) (x - mTouchX);
                        if (vv_video != null && Math.abs(diff) >= WHEEL_DEAD_ZONE) {
                            // Example: a 120 px drag to the right becomes 113 px after the dead
                            // zone, that is +11300 ms from the current position, clamped to
                            // between 0 and the duration.
                            diff -= Math.signum(diff) * WHEEL_DEAD_ZONE;

                            mSeekTo = Math.max(0, vv_video.getCurrentPosition() + diff * 100);
                            mSeekTo = Math.min(vv_video.getDuration(), mSeekTo);
                        }
                        if (mSeekTo >= 0) {
                            showInfo(millisToString(mSeekTo));
                        }
                    }
                    // Marks the touch as a gesture, so ACTION_UP will not toggle the overlay and
                    // the event counts as consumed.
                    mIsAudioChanged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsAudioChanged) {
                    if (!overlayShowing) {
                        showOverlay();
                    } else {
                        hideOverlay(true);
                    }
                } else {//end move
                    endGesture();
                    // The gesture seek is applied only while the video is playing; otherwise the
                    // target is dropped, and in both cases it is reset to -1.
                    if (vv_video != null && vv_video.isPlaying() && mSeekTo != -1) {
                        if (mSeekTo < 0) {
                            mSeekTo = 0;
                        }
                        vv_video.seekTo(mSeekTo);
                        timeTv.setText(millisToString(mSeekTo));
                    }
                    mSeekTo = -1;
                    hideInfo();
                }
                break;
        }
        return mIsAudioChanged;
    }

    /**
     * These forms fade after the given delay; the one-argument form cancels any pending fade, so
     * the text stays until hideInfo.
     */
    private void showInfo(String text, int duration) {
        infoTv.setVisibility(View.VISIBLE);
        infoTv.setText(text);
        mHandler.removeMessages(FADE_OUT_INFO);
        mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
    }

    private void showInfo(int textid, int duration) {
        infoTv.setVisibility(View.VISIBLE);
        infoTv.setText(textid);
        mHandler.removeMessages(FADE_OUT_INFO);
        mHandler.sendEmptyMessageDelayed(FADE_OUT_INFO, duration);
    }

    private void showInfo(String text) {
        infoTv.setVisibility(View.VISIBLE);
        infoTv.setText(text);
        mHandler.removeMessages(FADE_OUT_INFO);
    }

    /**
     * The change is always computed from the volume at ACTION_DOWN, not added up over move events,
     * and the result is clamped to 0..maxVolume.
     */
    private void onVolumeSlide(float percent) {
        if (currentVolume < 0) {
            currentVolume = 0;
        }

        volumeLayout.setVisibility(View.VISIBLE);
        int index = (int) (maxVolume * percent) + currentVolume;
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }

        changeVol(index);
    }

    /**
     * Sets the volume with no system UI flag and sizes the bar. Example: fullVolHeight 200 at
     * index 6 of 15 gives a height of 80.
     */
    private void changeVol(int index) {
        // 变更进度条
        if (index == 0) {
            volumeSilence.setBackgroundResource(R.drawable.ic_lock_silent_mode);
        } else {
            volumeSilence.setBackgroundResource(R.drawable.ic_lock_silent_mode_off);
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        ViewGroup.LayoutParams lp = volumePercent.getLayoutParams();
        lp.height = fullVolHeight * index / maxVolume;
        volumePercent.setLayoutParams(lp);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts on every resume; onPrepared can still pause it afterwards when
        // auto-play is off.
        videoStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.sendEmptyMessage(PAUSE);
        videoPause();
    }


    @Override
    protected void onDestroy() {
        // Stops the handler loops, empties the list taken from the Intent, and releases the
        // receiver registered in initData.
        super.onDestroy();
        mAudioManager = null;
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.removeMessages(FADE_OUT);
        if (playList != null) {
            playList.clear();
        }
        unregisterReceiver(lockScreenReceiver);
        lockScreenReceiver = null;
    }

    @Override
    public void onClick(View v) {
        // The silence icon sets the volume to 0; the zoom-in and result icons both leave through
        // back().
        switch (v.getId()) {
            case R.id.player_overlay_silence:
                changeVol(0);
                break;
            case R.id.player_overlay_zoon_in:
            case R.id.iv_result:
                back();
                break;
            case R.id.player_overlay_media_play:
                updatePausePlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private class LockScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            lockflag = true;
            Logger.i(TAG, "锁屏了");
        }

    }

    /**
     * Returns the current position and pause state under the same extra names that initData reads,
     * so the caller can reopen the player at the same point.
     */
    private void back() {
        if (lockflag) {
            lockflag = false;
        } else {
            Logger.i(TAG, "下面执行setResult");
            setResult(RESULT_OK, new Intent().putExtra("position", (int) vv_video.getCurrentPosition()).putExtra("isPause", isPause));
            finish();
        }
    }

    /**
     * Opens MainPageNewActivity and closes this player.
     */
    private void backToHome() {
        startActivity(new Intent(VideoPlayerActivity.this, MainPageNewActivity.class));
        finish();
    }

    /**
     * Debounced by CLICK_INTERVAL. Stepping back from index 0 gives -1, which resets the index to
     * 0 and shows a toast.
     */
    private void playPre() {
        long datatime = System.currentTimeMillis();
        if ((datatime - lastTimem) >= CLICK_INTERVAL) {
            lastTimem = datatime;
            int playNum = playList.size();
            positionInVideoList -= 1;
            if (positionInVideoList >= 0 && positionInVideoList < playNum) {
                position = 0;
                setVideoPath(playList.get(positionInVideoList).getVideo());
                titleTv.setText(playList.get(positionInVideoList).getTitle());
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendEmptyMessageDelayed(FADE_OUT, 3000);
            } else {
                positionInVideoList = 0;
                ToastAlone.showToast(VideoPlayerActivity.this, R.string.front_video_msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Debounced by CLICK_INTERVAL. Example: with 3 entries at index 2, the index becomes 3, a
     * toast is shown, and the index steps back to 2.
     */
    private void playNext() {
        long datatime = System.currentTimeMillis();
        if ((datatime - lastTimem) >= CLICK_INTERVAL) {
            lastTimem = datatime;
            if (playList == null || playList == null) {
                return;
            }
            int playNum = playList.size();
            positionInVideoList += 1;
            if (positionInVideoList < playNum && positionInVideoList >= 0) { // 判断最后一个视频
                position = 0;
                String playUri = playList.get(positionInVideoList).getVideo();
                setVideoPath(playUri);
                titleTv.setText(playList.get(positionInVideoList).getTitle());
                mHandler.removeMessages(FADE_OUT);
                mHandler.sendEmptyMessageDelayed(FADE_OUT, 3000);
            } else {
                ToastAlone.showToast(VideoPlayerActivity.this, R.string.last_video_msg, Toast.LENGTH_SHORT);
                if (positionInVideoList > 0) {
                    positionInVideoList -= 1;
                }
            }

        }
    }

    /**
     * Only the "http:" prefix counts as online and goes to setVideoURI; every other string goes to
     * setVideoPath. For online sources the overlay starts hidden until onPrepared shows it.
     */
    private void setVideoPath(String path) {
        if (path.startsWith("http:")) {
            isOnline = true;
            vv_video.setVideoURI(Uri.parse(path));
            overlayShowing = true;//代表hide时才会隐藏控制条
            hideOverlay(true);
        } else {
            isOnline = false;
            vv_video.setVideoPath(path);
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s, so "01:02:05"; under an hour the
     * result is "MM:SS".
     */
    private String millisToString(int millis) {
        int seconds = millis / 1000;
        int minute = seconds / 60;
        int hour = minute / 60;
        int second = seconds % 60;
        minute %= 60;
        return hour > 0
                ? String.format("%02d:%02d:%02d", hour, minute, second)
                : String.format("%02d:%02d", minute, second);
    }

    /**
     * Runs the frame grab on a new thread, since decoding and writing the file can be slow; it
     * uses the current entry and the current position.
     */
    public void takepic(View v) {
        new Thread() {
            @Override
            public void run() {
                videoFrame(playList.get(positionInVideoList).getVideo(), vv_video.getCurrentPosition());
            }
        }.start();
    }

    /**
     * Multiplying msec by 1000 gives the microseconds that getFrameAtTime expects; CLOSEST_SYNC
     * takes the nearest key frame. The frame is written as JPEG at quality 80 to the external
     * storage root, named after the current time in ms, and if writing fails after the file has
     * been opened, the partial file is deleted.
     */
    public Bitmap videoFrame(String uri, long msec) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(uri);
            bitmap = retriever.getFrameAtTime(msec * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) { // Ignore failures while cleaning up.
            }
        }
        String path = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) { // Ignore failures while cleaning up.
                }
                new File(path).delete();
            }
        }
        return bitmap;
    }

    /**
     * Converts secondTime from seconds to microseconds and returns the nearest key frame, or null
     * if the source cannot be read.
     */
    private static Bitmap takeScreenShotVideo(int secondTime, String id) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(id);
            bitmap = retriever.getFrameAtTime(secondTime * 1000000L,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) { // 取帧失败时返回 null
        } catch (RuntimeException ex) {
            // 取帧失败时返回 null
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

}
