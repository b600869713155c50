package com.v1.toujiang.videoplay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alimama.config.MMUAdInfo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.v1.toujiang.videoplay.listener.SampleListener;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays one video at a time inside a list. Each bound row registers its video container with
 * addVideoPlayer; the row chosen by setPlayPositionAndTag (position and list tag) gets the one
 * player in its container when startPlay runs, every other row shows its cover and play button.
 * When the video ends or releaseVideoPlayer is called, the row gets its cover back.
 */
public class V1ListVideoUtil {
    private final Context mContext;
    private final Map<String, Row> mRows = new HashMap<>();
    private StandardGSYVideoPlayer mPlayer;
    private int mPlayPosition = -1;
    private String mPlayTag = "";
    private SwitchVideoModel mVideoModel;

    private static class Row {
        View cover;
        ViewGroup container;
        View playBtn;
        View timeView;
    }

    public V1ListVideoUtil(Context context) {
        this.mContext = context;
    }

    private static String key(int position, String tag) {
        return tag + "#" + position;
    }

    private boolean isPlayRow(int position, String tag) {
        return position == mPlayPosition && tag != null && tag.equals(mPlayTag) && mPlayer != null;
    }

    /**
     * Binds the row at position of the list tagged tag: its container shows the player if this row
     * is playing, else the cover (with the play button and duration shown).
     */
    public void addVideoPlayer(int position, View imgView, String tag, ViewGroup container, View playBtn, View timeView) {
        Row row = new Row();
        row.cover = imgView;
        row.container = container;
        row.playBtn = playBtn;
        row.timeView = timeView;
        for (Map.Entry<String, Row> entry : new HashMap<>(mRows).entrySet()) {
            if (entry.getValue().container == container) {
                mRows.remove(entry.getKey());
            }
        }
        mRows.put(key(position, tag), row);
        if (isPlayRow(position, tag)) {
            showPlayer(row);
        } else {
            showCover(row);
        }
    }

    /**
     * Chooses the row to play next; model describes its video (may be null, e.g. for ads).
     */
    public void setPlayPositionAndTag(int position, String tag, SwitchVideoModel model) {
        mPlayPosition = position;
        mPlayTag = tag;
        mVideoModel = model;
    }

    /**
     * Plays url in the chosen row.
     */
    public void startPlay(String url, boolean cache) {
        if (mPlayer != null && mPlayer.getParent() instanceof ViewGroup) {
            ViewGroup oldParent = (ViewGroup) mPlayer.getParent();
            oldParent.removeView(mPlayer);
            for (Row oldRow : mRows.values()) {
                if (oldRow.container == oldParent) {
                    showCover(oldRow);
                }
            }
        }
        if (mPlayer == null) {
            mPlayer = new StandardGSYVideoPlayer(mContext);
            mPlayer.setStandardVideoAllCallBack(new SampleListener() {
                @Override
                public void onAutoComplete(String url, Object... objects) {
                    releaseVideoPlayer();
                }
            });
        }
        String title = mVideoModel != null && mVideoModel.getName() != null ? mVideoModel.getName() : "";
        mPlayer.setUp(url, cache, title);
        Row row = mRows.get(key(mPlayPosition, mPlayTag));
        if (row != null) {
            showPlayer(row);
        }
        mPlayer.startPlayLogic();
    }

    /**
     * Plays an ad's video in the chosen row.
     */
    public void startPlayforAd(String url, boolean cache, MMUAdInfo adInfo) {
        startPlay(url, cache);
    }

    /**
     * Stops the video and gives the playing row its cover back.
     */
    public void releaseVideoPlayer() {
        Row row = mRows.get(key(mPlayPosition, mPlayTag));
        if (mPlayer != null) {
            mPlayer.onCompletion();
            if (mPlayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
            }
        }
        mPlayPosition = -1;
        mPlayTag = "";
        mVideoModel = null;
        if (row != null) {
            showCover(row);
        }
    }

    private void showPlayer(Row row) {
        if (row.container == null) {
            return;
        }
        if (mPlayer.getParent() != row.container) {
            if (mPlayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPlayer.getParent()).removeView(mPlayer);
            }
            row.container.removeAllViews();
            row.container.addView(mPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(row.playBtn, View.GONE);
        setVisibility(row.timeView, View.GONE);
    }

    private void showCover(Row row) {
        if (row.container != null) {
            if (mPlayer != null && mPlayer.getParent() == row.container) {
                row.container.removeView(mPlayer);
            }
            if (row.cover != null && row.cover.getParent() != row.container) {
                if (row.cover.getParent() instanceof ViewGroup) {
                    ((ViewGroup) row.cover.getParent()).removeView(row.cover);
                }
                row.container.removeAllViews();
                row.container.addView(row.cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        setVisibility(row.playBtn, View.VISIBLE);
        setVisibility(row.timeView, View.VISIBLE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
