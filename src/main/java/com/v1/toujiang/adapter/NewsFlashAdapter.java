/*
 * Binds a flat list of NewsFlashBean entries to a RecyclerView, where each entry is either a
 * parent row that shows only a date heading or a child row with a time, text and an optional
 * picture. All rows share one layout, and binding hides whichever part does not apply to the
 * entry. Data arrives through setData, which replaces the inherited mDataList and redraws the
 * whole list. Tapping a child's picture opens it full screen through PhotoViewActivity.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PhotoViewActivity;
import com.v1.toujiang.domain.NewsFlashBean;

import java.util.ArrayList;

public class NewsFlashAdapter extends ListBaseAdapter<NewsFlashBean> {
    private Context mContext;
    /**
     * Kept so the image click handler can turn its holder into a data index through
     * RecyclerViewUtils.
     */
    private RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    public NewsFlashAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRecyclerView = recyclerView;
    }

    /**
     * A null list is ignored, so the previous data and display stay in place; otherwise the list
     * is taken by reference and not copied.
     */
    public void setData(ArrayList<NewsFlashBean> data) {
        if (data != null) {
            this.mDataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every view type gets the same layout, and onBindViewHolder decides which half of it is
        // visible.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.newsfalsh_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsFlashBean mNewsFlashBean = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        if (viewHolder != null) {
            // Holders are recycled between parent and child rows, so each branch sets the
            // visibility of every view it relies on and a reused holder carries nothing over.
            if (mNewsFlashBean.isParent()) {
                if (!TextUtils.isEmpty(mNewsFlashBean.getTitle())) {
                    viewHolder.date.setText(mNewsFlashBean.getTitle());
                    viewHolder.date.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the heading's space, so an empty title
                    // still leaves a gap of the same height.
                    viewHolder.date.setVisibility(View.INVISIBLE);
                }
                viewHolder.childView.setVisibility(View.GONE);
            } else {
                viewHolder.childView.setVisibility(View.VISIBLE);
                viewHolder.date.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mNewsFlashBean.getTime())) {
                    viewHolder.time.setText(mNewsFlashBean.getTime());
                    viewHolder.time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.time.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mNewsFlashBean.getContent())) {
                    viewHolder.title.setText(mNewsFlashBean.getContent());
                    viewHolder.title.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.title.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mNewsFlashBean.getPic())) {
                    GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image, mNewsFlashBean.getPic(), R.drawable.ad_default_icon);
                    viewHolder.image.setVisibility(View.VISIBLE);
                } else {
                    // A missing picture collapses the image entirely, unlike the time and text,
                    // which keep their space when empty.
                    viewHolder.image.setVisibility(View.GONE);
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView title;
        private ImageView image;
        private TextView date;
        private RelativeLayout childView;
        public ViewHolder(final View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            date = (TextView) itemView.findViewById(R.id.date);
            childView = (RelativeLayout) itemView.findViewById(R.id.childView);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time rather than captured at bind time,
                    // so the right entry is used after the list shifts; the single picture is sent
                    // as a one-item list opened at index 0.
                    NewsFlashBean mNewsFlashBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    ArrayList<String> picList = new ArrayList<String>();
                    picList.add(mNewsFlashBean.getPic());
                    PhotoViewActivity.launchPhotoViewActivity(mContext, 0, picList);
                }
            });
        }
    }
}
