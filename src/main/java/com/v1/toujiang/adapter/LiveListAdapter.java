/*
 * ListView adapter for live items, each row showing a cover image and a title, built on the
 * classify item layout. Rows are recycled through a ViewHolder kept in the view's tag. Each bind
 * sets a click listener that opens the item's live address in WebViewActivity3, or shows a toast
 * when the item has no address.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.ToastUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.httpresponse.databean.LiveVideoBean;

import java.util.ArrayList;

/**
 * Rows of the live list: cover and title; a tap opens the live page.
 */
public class LiveListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts empty and stays empty in the code here, so the list shows no rows until items are put
     * into it.
     */
    private ArrayList<LiveVideoBean> mItemList = new ArrayList<>();

    public LiveListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_classify_adapter_layout_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_iv);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_big);
            holder.user = convertView.findViewById(R.id.rl_user);
            holder.time = convertView.findViewById(R.id.tv_time_big);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiveVideoBean bean = mItemList.get(position);
        // Items without a cover url show the default 16:9 image instead.
        if (!TextUtils.isEmpty(bean.getIconurl())) {
            GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, holder.icon, bean.getIconurl());
        } else {
            holder.icon.setImageResource(R.drawable.icon_default_img_16_9);
        }
        holder.title.setText(bean.getTitle());
        // The user and time parts of the shared layout are hidden; the rows here show neither.
        holder.user.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        // The listener is set again on every bind, so a recycled row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getLiveurl())) {
                    ToastUtils.showToast(R.string.video_channel_url_is_null);
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity3.class);
                    // The live address goes in the "adLink" extra with type 1 and the item's
                    // title.
                    intent.putExtra("adLink", bean.getLiveurl());
                    intent.putExtra("type", 1);
                    intent.putExtra("title", bean.getTitle());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up only once per inflated row.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView title;
        View user;
        View time;
    }
}
