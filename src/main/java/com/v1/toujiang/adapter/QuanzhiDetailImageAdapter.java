/*
 * Shows the images of a DynamicInfoBean in a RecyclerView grid and opens PhotoViewActivity on a
 * tap. onCreateViewHolder sizes each inflated cell from the list's width. onBindViewHolder loads
 * the URL of the mDataList entry at that position. The ViewHolder's click listener rebuilds the
 * whole URL list from mDataList, so the viewer can page through every image, starting at the
 * tapped one.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PhotoViewActivity;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.util.DensityUtil;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;

/**
 * Square thumbnails of a circle post's images in a three-column grid; a tap opens the viewer on
 * that image.
 */
public class QuanzhiDetailImageAdapter extends ListBaseAdapter<DynamicInfoBean.ImageBean> {

    /**
     * Divisor of the available width when a cell's height is computed.
     */
    private static final int COLUMNS = 3;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;

    public QuanzhiDetailImageAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.quanzhi_detail_image_item, parent, false);
        // Before the RecyclerView has been laid out, getWidth() returns 0, so the screen width
        // stands in; otherwise the computed height would be unusable.
        int width = mRecyclerView.getWidth() > 0 ? mRecyclerView.getWidth() : Utils.getScreenWidth(mContext);
        // Example: a 1080-pixel width gives 1080 / 3 = 360, less 4 dp converted to pixels.
        int size = width / COLUMNS - DensityUtil.dip2px(mContext, 4);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the height is set; the width is left to the layout and the parent.
        params.height = size;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicInfoBean.ImageBean imageBean = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry gets the placeholder directly, so a recycled view never keeps the previous
        // item's picture.
        if (imageBean != null) {
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image,
                    imageBean.getUrl(), R.drawable.ad_default_icon);
        } else {
            viewHolder.image.setImageResource(R.drawable.ad_default_icon);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the item is being removed or a pending update
                    // is not laid out yet; the index would be stale.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ArrayList<String> urls = new ArrayList<String>();
                    for (DynamicInfoBean.ImageBean bean : mDataList) {
                        // An empty string for a null entry keeps the list as long as mDataList, so
                        // the tapped position still points at the same image.
                        urls.add(bean != null ? bean.getUrl() : "");
                    }
                    PhotoViewActivity.launchPhotoViewActivity(mContext, position, urls);
                }
            });
        }
    }
}
