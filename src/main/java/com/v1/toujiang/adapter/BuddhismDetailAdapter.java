/*
 * Shows a list of videos, each row with its title, a duration label and a thumbnail. Tapping a row
 * opens the player, but only while a network connection is available. Data arrives either as a
 * full replacement or as further entries appended to the end.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.TimeUtils;
import com.common.core.utils.ToastUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.BuddhismVideoBean;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;

import java.util.ArrayList;
import java.util.List;

public class BuddhismDetailAdapter extends BaseAdapter {

	private Context mContext;
	private int msource;
	private List<BuddhismVideoBean> mLstData;
	private LayoutInflater mLayoutInflater;
	public BuddhismDetailAdapter(Context context, int source) {
		mContext = context;
		msource = source;
		mLayoutInflater = LayoutInflater.from(context);
		mLstData = new ArrayList<BuddhismVideoBean>();
	}

	public List<BuddhismVideoBean> getLstData() {
		return mLstData;
	}

	/**
	 * A null or empty list is ignored. Otherwise the caller's list is kept as it is, so later
	 * appends go into that same list object.
	 */
	public void setLstData(List<BuddhismVideoBean> mLstData) {
		if (null == mLstData || mLstData.size() <= 0) {
			return;
		}
		this.mLstData = mLstData;
		notifyDataSetChanged();
	}

	/**
	 * Appends the entries and redraws; null or empty input changes nothing.
	 */
	public void setAddLstData(List<BuddhismVideoBean> dataList) {
		if (null == dataList || dataList.size() <= 0) {
			return;
		}
		mLstData.addAll(dataList);
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.activity_buddhismdetail_item, null);
			holder = new Holder();
			holder.layItem = (RelativeLayout) convertView.findViewById(R.id.lay_item);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final BuddhismVideoBean info = mLstData.get(position);
		holder.title.setText(info.getVtitle());
		//++++时间
		if (info.getDuration() > 0) {
			holder.time.setText(TimeUtils.stringForTimeNoHour(info.getDuration() * 1000));
		} else {
			holder.time.setText("00:00");
		}
		GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,holder.image, info.getPic(), R.drawable.icon_default_img_16_9);

		// The listener is replaced on each bind, so it always opens the video now at this
		// position.
		holder.layItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a connection only a toast is shown and the player is not opened.
				if (Helper.checkConnection(mContext)) {
					//跳转到播放页面
					if(info != null){
						SwitchVideoModel videoModel = new SwitchVideoModel();
						videoModel.setVid(info.getVid());
						videoModel.setName(info.getVtitle());
						videoModel.setImgUrl(info.getPic());
						videoModel.setComeFrom(3);
						videoModel.setSource(msource);
						// The context is cast to Activity here, so the adapter must be built with
						// one.
						V1VideoPlayActivity.goToVideoPlayer((Activity)mContext,videoModel);
					}
				} else {
					ToastUtils.showToast(R.string.net_no_notclick);
				}
			}
		});
		return convertView;
	}

	private class Holder {
		public RelativeLayout layItem;
		public ImageView image;
		public TextView time;
		public TextView title;
	}
}
