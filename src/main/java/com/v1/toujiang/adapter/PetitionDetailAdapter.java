/*
 * Shows a list of petition comments in a ListView, one row per comment with avatar, verified
 * badge, nickname, date and content. setLstData swaps in a new list and setAddLstData appends to
 * the current one. Both ignore null or empty input and refresh the list. getView reuses rows
 * through a Holder stored as the view tag, so field lookups happen only when a row is first
 * inflated.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.PetitionDetailEntity;
import com.v1.toujiang.domain.SetHead;

import java.util.ArrayList;
import java.util.List;

public class PetitionDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PetitionDetailEntity.PetitionNewcmt> mLstData;

    public PetitionDetailAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        mLstData = new ArrayList<>();
    }

    public List<PetitionDetailEntity.PetitionNewcmt> getLstData() {
        return mLstData;
    }

    /**
     * Keeps the caller's list by reference instead of copying it. Null or empty input is ignored,
     * so the shown list cannot be cleared through this method.
     */
    public void setLstData(List<PetitionDetailEntity.PetitionNewcmt> lstData) {
        if (lstData != null && lstData.size() > 0) {
            mLstData = lstData;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to whichever list is current, which after setLstData is the caller's own list.
     */
    public void setAddLstData(List<PetitionDetailEntity.PetitionNewcmt> lstData) {
        if (lstData != null && lstData.size() > 0) {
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
        // The id is just the position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // A null root means the layout params of the row's root element are not applied from
            // the XML.
            convertView = mLayoutInflater.inflate(R.layout.activity_petitiondetail_item, null);
            holder = new Holder();
            holder.userImg = (ImageView) convertView.findViewById(R.id.iv_userImg);
            holder.authImg = (ImageView) convertView.findViewById(R.id.iv_authImg);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final PetitionDetailEntity.PetitionNewcmt info = mLstData.get(position);
        new SetHead().setHead(info.getUsr_avatar(), "", holder.userImg);
        // Only isauth 1 shows the badge. Both branches set the visibility because a recycled row
        // keeps the previous row's state.
        if (info.getIsauth() == 1) {
            holder.authImg.setVisibility(View.VISIBLE);//v 认证
        } else {
            holder.authImg.setVisibility(View.GONE);
        }
        // Empty values are set to "" rather than skipped, so a recycled row never shows the
        // previous comment's text.
        if (!TextUtils.isEmpty(info.getUsr_nickname())) {
            holder.name.setText(info.getUsr_nickname());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(info.getWcm_date())) {
            holder.time.setText(info.getWcm_date());
        } else {
            holder.time.setText("");
        }
        if (!TextUtils.isEmpty(info.getWcm_content())) {
            holder.content.setText(info.getWcm_content());
        } else {
            holder.content.setText("");
        }
        return convertView;
    }

    private class Holder {
        public ImageView userImg;
        public ImageView authImg;
        public TextView name;
        public TextView time;
        public TextView content;
    }


}
