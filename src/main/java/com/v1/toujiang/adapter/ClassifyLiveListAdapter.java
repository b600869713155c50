/*
 * Fills a two-column GridView with videos and keeps both cells of each row at the same height. The
 * constructor works out one image height from the padding dimensions. getView reuses rows through
 * the Holder tag and sets the title, duration, image size and column margins. It also stores the
 * position and row view in tags that a global-layout listener reads to stretch the shorter cell of
 * a row. Tapping an image opens the VR player with the URLs of all loaded videos and the tapped
 * position.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.VideoPlayerVRActivity;
import com.v1.toujiang.db.dao.VideoTB;
import com.v1.toujiang.util.Utility;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyLiveListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<VideoTB> mLstData;
	private LayoutInflater mLayoutInflater;
	private float mPadding;
	/**
	 * Image height shared by every cell. It comes from Utils.computeImageHeight, given the item
	 * padding plus twice the list padding and a count of 2.
	 */
	private int mHeight;
	private GridView mGv;

	public ClassifyLiveListAdapter(Context context,GridView gv){		
		mContext = context;
		mGv=gv;
		mLayoutInflater=LayoutInflater.from(context);
		mPadding=mContext.getResources().getDimension(R.dimen.classifylivelist_list_padding);
		float itempadding=mContext.getResources().getDimension(R.dimen.classifylivelist_item_padding);
		mHeight= Utils.computeImageHeight(mContext, (int) (itempadding+2*mPadding), 2);
		mLstData=new ArrayList<VideoTB>();
	}



	public List<VideoTB> getLstData() {
		return mLstData;
	}

	/**
	 * Keeps the caller's list object itself, so later setAddLstData calls add into that same list;
	 * null or empty input is ignored.
	 */
	public void setLstData(List<VideoTB> lstData) {
		if (lstData != null && lstData.size() > 0){
			mLstData = lstData;
			notifyDataSetChanged();
		}
	}

	public void setAddLstData(List<VideoTB> lstData) {
		if (lstData != null && lstData.size() > 0){
			mLstData.addAll(lstData);
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return mLstData.size();
	}

	@Override
	public Object getItem(int position) {
		return mLstData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder=null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.activity_classifylivelist_item, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
			// update runs only when a row is first inflated, so each row view gets one layout
			// listener, which is kept as the row is recycled.
			holder.update();
		} else {
			holder= (Holder) convertView.getTag();
		}
		VideoTB info = mLstData.get(position);
		if (!TextUtils.isEmpty(info.getTitle())) {
			holder.title.setText(info.getTitle());
		} else {
			holder.title.setText("");
		}
		if (!TextUtils.isEmpty(info.getDuration())) {
			holder.time.setText(Utility.getDuration(info.getDuration()));
		} else {
			holder.time.setText("00:00");
		}
		// the global layout listener reads the position and row view from these tags
		holder.time.setTag(position);
		holder.title.setTag(convertView);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight);
		// Even positions are the left column, with left and top margins; odd positions are the
		// right column, with right and top margins. For example, position 3 is on the right.
		if (position % 2 == 0) {
			params.setMargins((int) mPadding, (int) mPadding, 0, 0);
		}else {
			params.setMargins(0, (int) mPadding, (int) mPadding, 0);
		}
		holder.image.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(info.getPic(), holder.image, Constant.VIDEO_10_16_OPTION);
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, VideoPlayerVRActivity.class);
				ArrayList<String> listUrl=new ArrayList<String>();
				// The URLs are collected at tap time, so they include data added after the row was
				// bound; "pos" indexes into this list.
				for (int i = 0; i <mLstData.size(); i++) {
					listUrl.add(mLstData.get(i).getVideoUrl());
				}
				intent.putStringArrayListExtra("videourl", listUrl);
				intent.putExtra("pos", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder{
		public ImageView image;
		public TextView time;
		public TextView title;
		public void update(){
			title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// keep both cells of a grid row at the same height
					int postion=(Integer) time.getTag();
					// Only right cells act, at odd positions above 0. The left partner's child
					// index is relative to the first visible position, e.g. position 7 with first
					// visible 4 gives child 2.
					if (postion>0&&postion%2==1) {
						if(title.getTag()!=null){
							View v=(View) title.getTag();
							int height=v.getHeight();
							View view = mGv.getChildAt(postion -1 - mGv.getFirstVisiblePosition());
							if (view!=null) {
								int lastheight=view.getHeight();
								// The shorter cell gets the taller height, e.g. a right row of 300
								// and a left cell of 260 make the left 300; equal heights change
								// nothing.
								if (height>lastheight) {
									AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
									view.setLayoutParams(params);
								}else if (height<lastheight) {
									AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lastheight);
									v.setLayoutParams(params);
								}
							}
						}
					}
				}
			});
		}
	}

	
}
