/*
 * Shows album items in an AdapterView, each row an image from the item's bitmap or a default
 * drawable. A shade overlay is visible when the item's flag is non-empty. setmLstData swaps in the
 * caller's list and refreshes, and getView recycles rows through a Holder stored as the view's
 * tag.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.AlbumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册adapter
 */
public class StartPetitionAdapter extends BaseAdapter {
	private Context mContext;
	private List<AlbumItem> mLstData;
	private LayoutInflater mLayoutInflater;

	public StartPetitionAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		mLstData = new ArrayList<AlbumItem>();
	}

	public List<AlbumItem> getmLstData() {
		return mLstData;
	}

	/**
	 * A null or empty list is ignored, so the shown data can't be cleared this way; otherwise the
	 * caller's list itself is kept, not copied.
	 */
	public void setmLstData(List<AlbumItem> mLstData) {
		if (mLstData != null && mLstData.size() > 0) {
			this.mLstData = mLstData;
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
		// The position doubles as the id, so ids change when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when there is no view to reuse; the Holder saves the view
		// lookups for later calls.
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.activity_startpetition_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.shade = convertView.findViewById(R.id.v_shade);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AlbumItem item = mLstData.get(position);

		if (item.getBitmap() != null) {
			holder.image.setImageBitmap(item.getBitmap());
		} else {
			holder.image.setImageResource(R.drawable.icon_startpetition_image_default);
		}

		if (!TextUtils.isEmpty(item.getFlag())) {
			holder.shade.setVisibility(View.VISIBLE);
		} else {
			holder.shade.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class Holder {
		public ImageView image;
		public View shade;
	}
}
