/*
 * Fills a list view with themes. Each row shows the theme title, a link to the theme's detail
 * screen, and up to two video thumbnails taken from the first two entries of the theme's video
 * list. Rows are recycled through a holder stored as the view's tag. Tapping the title or the
 * third text view opens the detail screen with the theme's fields; tapping a thumbnail builds a
 * video model and opens the player. Both paths pass on the source number given at construction.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.BuddhismDetailActivity;
import com.v1.toujiang.httpresponse.databean.BuddhismThemeBean;
import com.v1.toujiang.httpresponse.databean.BuddhismVideoBean;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BuddhismAdapter extends BaseAdapter {
	private List<BuddhismThemeBean> mLstData;
	private Context mContext;
	/**
	 * Source value passed on unchanged to both the detail screen and the player.
	 */
	private int msource;

	public BuddhismAdapter(Context context, int source) {
		this.mContext = context;
		this.msource = source;
		mLstData = new ArrayList<BuddhismThemeBean>();
	}

	public List<BuddhismThemeBean> getLstData() {
		return mLstData;
	}

	/**
	 * A null or empty list is ignored and the previous rows stay. Otherwise the adapter keeps the
	 * caller's list itself rather than copying it.
	 */
	public void setLstData(
			List<BuddhismThemeBean> mLstData) {
		if (null == mLstData || mLstData.size() <= 0) {
			return;
		}
		this.mLstData = mLstData;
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
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fragment_buddhism_item, null);
			holder = new Holder();
			holder.theme = (TextView) convertView.findViewById(R.id.tv_theme);
			holder.layItem = convertView.findViewById(R.id.lay_item);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.image = (RoundedImageView) convertView.findViewById(R.id.iv_image);
			holder.title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			holder.image2 = (RoundedImageView) convertView.findViewById(R.id.iv_image2);
			holder.title3 = (TextView) convertView.findViewById(R.id.tv_title3);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Listeners are set again on every bind, so a recycled row opens the theme now at this
		// position, not the one it showed before.
		final BuddhismThemeBean info = mLstData.get(position);
		holder.theme.setText(info.getTitle());
		holder.theme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Extras for the detail screen: the theme id goes under the key "themdId" and the
				// source under "source".
				Intent itDetail = new Intent();
				itDetail.setClass(mContext,BuddhismDetailActivity.class);
				itDetail.putExtra("title", info.getTitle());
				itDetail.putExtra("themdId", info.getId());
				itDetail.putExtra("imgUrl", info.getImgurl());
				itDetail.putExtra("content", info.getBrief());
				itDetail.putExtra("source", msource);
				mContext.startActivity(itDetail);
			}
		});
		
		holder.title3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itDetail = new Intent();
				itDetail.setClass(mContext,BuddhismDetailActivity.class);
				itDetail.putExtra("title", info.getTitle());
				itDetail.putExtra("themdId", info.getId());
				itDetail.putExtra("imgUrl", info.getImgurl());
				itDetail.putExtra("content", info.getBrief());
				itDetail.putExtra("source", msource);
				mContext.startActivity(itDetail);
			}
		});
		
		//视频
		if (null != info.getVideoList() && info.getVideoList().size() > 0) {
			holder.layItem.setVisibility(View.VISIBLE);
			// List entries are cast to BuddhismVideoBean, so the list must hold that type.
			final BuddhismVideoBean data1 = (BuddhismVideoBean) info.getVideoList().get(0);
			holder.title.setText(data1.getVtitle());
			GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,holder.image,data1.getPic(), R.drawable.icon_default_img_16_9);
			if (info.getVideoList().size() > 1) {
				holder.title2.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				final BuddhismVideoBean data2 = (BuddhismVideoBean) info.getVideoList().get(1);
				holder.title2.setText(data2.getVtitle());
				GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,holder.image2,data2.getPic(), R.drawable.icon_default_img_16_9);
			} else {
				holder.title2.setVisibility(View.GONE);
				holder.image2.setVisibility(View.GONE);
			}
			
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click reads the video list again when tapped, instead of using the bean
					// captured at bind time.
					transferVideoDetail((BuddhismVideoBean) info.getVideoList().get(0));
				}
			});
			
			holder.image2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					transferVideoDetail((BuddhismVideoBean) info.getVideoList().get(1));
				}
			});
		} else {
			holder.layItem.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Copies the video's id, title, picture and URL into a model, adds the fixed come-from value
	 * and the source, and starts the player. The context must be an Activity, because it is cast
	 * to one here.
	 */
	private void transferVideoDetail(BuddhismVideoBean info) {
		//跳转到播放页面
		SwitchVideoModel videoModel = new SwitchVideoModel();
		videoModel.setVid(info.getVid());
		videoModel.setName(info.getVtitle());
		videoModel.setImgUrl(info.getPic());
		videoModel.setUrl(info.getUrl());
		videoModel.setComeFrom(3);
		videoModel.setSource(msource);
		V1VideoPlayActivity.goToVideoPlayer((Activity)mContext,videoModel);
	}

	private class Holder {
		public TextView theme;
		public View layItem;
		public TextView title;
		public RoundedImageView image;
		public TextView title2;
		public RoundedImageView image2;
		public TextView title3;
	}
}
