/*
 * Shows live channels as rows in the classify video row layout, each with an icon and title, and
 * opens the channel's live URL in WebViewActivity3 when tapped. The rows live in an internal list
 * that addItems appends to and setItemList replaces, and both then rebind every row. Each row
 * hides the layout's user area and time label. A channel with no live URL shows a toast instead of
 * opening.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.ToastUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.adapter.viewhodler.ItemClassifyVideoHolder;
import com.v1.toujiang.httpresponse.databean.LiveVideoBean;

import java.util.ArrayList;

public class LiveNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final String TAG = "ClassifyNewAdapter";
    /**
     * Created in the constructor and never replaced; callers' items are copied in with addAll, so
     * later changes to the caller's list do not change the rows.
     */
    private ArrayList<LiveVideoBean> mItemList;
    private Context mContext;

    public LiveNewAdapter(Context ctx) {
        this.mContext = ctx;
        mItemList = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored, with no rebind.
     */
    public void addItems(ArrayList<LiveVideoBean> itemList) {
        if (itemList != null && itemList.size() > 0) {
            this.mItemList.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears, then copies in, so an empty list empties the rows, e.g. 5 rows become 0, while null
     * keeps the current rows.
     */
    public void setItemList(ArrayList<LiveVideoBean> itemList) {
        if (itemList != null) {
            if (this.mItemList != null) {
                this.mItemList.clear();
            }
            this.mItemList.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return mItemList != null ? mItemList.size() : 0;
    }

    private View inflateView(Context context, int resId, ViewGroup group, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resId, group, attachToRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context rather than mContext.
        Context context = viewGroup.getContext();
        return new ItemClassifyVideoHolder(context,
                inflateView(context, R.layout.fragment_classify_adapter_layout_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final LiveVideoBean liveDataBean=mItemList.get(position);
        // onCreateViewHolder only creates ItemClassifyVideoHolder, so this check passes for every
        // row.
        if (viewHolder instanceof ItemClassifyVideoHolder) {
            ItemClassifyVideoHolder mItemVideoHolder=(ItemClassifyVideoHolder)viewHolder;
            // An empty icon URL shows the bundled default image instead of calling the image
            // loader.
            if(!TextUtils.isEmpty(liveDataBean.getIconurl())){
                GlideImageLoaderManager.getInstance().loadeImageDefault(mContext,mItemVideoHolder.icon_iv,liveDataBean.getIconurl());
            }else{
                mItemVideoHolder.icon_iv.setImageResource(R.drawable.icon_default_img_16_9);
            }

            mItemVideoHolder.tvTitleBig.setText(liveDataBean.getTitle());
            mItemVideoHolder.rlUser.setVisibility(View.GONE);
            mItemVideoHolder.tvTimeBig.setVisibility(View.GONE);

            // Set on each bind and capturing this bind's bean, so a recycled holder's old handler
            // is replaced.
            mItemVideoHolder.layItemBig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(liveDataBean.getLiveurl())){
                        ToastUtils.showToast(R.string.video_channel_url_is_null);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebViewActivity3.class);
                        // The URL goes in as "adLink", together with a "type" of 1 and the channel
                        // title.
                        intent.putExtra("adLink", liveDataBean.getLiveurl());
                        intent.putExtra("type", 1);
                        intent.putExtra("title", liveDataBean.getTitle());
                        mContext.startActivity(intent);
                    }
                }
            });


        }
    }
}
