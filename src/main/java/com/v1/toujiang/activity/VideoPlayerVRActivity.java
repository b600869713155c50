package com.v1.toujiang.activity;

import android.content.Intent;

import com.utovr.player.UVMediaType;
import com.v1.toujiang.util.Logger;

import java.util.ArrayList;

/**
 * Plays on-demand VR videos by address: one address in the "videourl" extra, or a list of them in
 * "videourl" with the index to start at in "pos", played in turn and from the start again after
 * the last. The player screen is LiveVRPlayerActivity's, playing MP4 files.
 */
public class VideoPlayerVRActivity extends LiveVRPlayerActivity {
	private ArrayList<String> mUrlList = new ArrayList<String>();
	private int pos = -1;

	@Override
	protected UVMediaType mediaType() {
		return UVMediaType.UVMEDIA_TYPE_MP4;
	}

	@Override
	protected String readVideoUrl(Intent intent) {
		pos = intent.getIntExtra("pos", -1);
		if (pos < 0) {
			return intent.getStringExtra("videourl");
		}
		ArrayList<String> list = intent.getStringArrayListExtra("videourl");
		if (list != null) {
			mUrlList.addAll(list);
		}
		return pos < mUrlList.size() ? mUrlList.get(pos) : "";
	}

	/**
	 * Moves on to the next address of a list, wrapping to the first after the last.
	 */
	@Override
	protected void onPlayEnded() {
		if (mUrlList.size() > 1 && mMediaplayer != null) {
			pos = (pos + 1) % mUrlList.size();
			videoUrl = mUrlList.get(pos);
			try {
				mMediaplayer.setSource(mediaType(), videoUrl);
			} catch (IllegalStateException e) {
				Logger.e("utovr", "media setSource failed");
			}
		}
	}
}
