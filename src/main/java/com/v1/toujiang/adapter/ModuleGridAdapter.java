/*
 * Shows a grid of module entries, each with a title and an image, and passes a tapped entry to
 * TransferUtils.moduleJump. The list given to the constructor is kept by reference, so
 * getItemCount and onBindViewHolder read it directly.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.ModuleBean;
import com.v1.toujiang.util.TransferUtils;

import java.util.List;

public class ModuleGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ModuleBean> mModuleVideoList;

    public ModuleGridAdapter(Context context, List<ModuleBean> datalist) {
        mContext = context;
        mModuleVideoList = datalist;
    }

    /**
     * Inflates with the context passed in. onCreateViewHolder passes attachToRoot as false because
     * RecyclerView attaches each row itself.
     */
    private View inflateView(Context context, int layoutId, ViewGroup viewGroup, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, viewGroup, attachToRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleVideoHolder(inflateView(parent.getContext(), R.layout.item_module_grid, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModuleVideoHolder holder2 = (ModuleVideoHolder) holder;
        final ModuleBean moduleBean = mModuleVideoList.get(position);
        holder2.recommend_title1.setText(moduleBean.getTitle());
        // A null or empty image URL skips loading and shows icon_default_img_16_9 instead.
        if (!TextUtils.isEmpty(moduleBean.getImage()))
            ImageLoader.getInstance().displayImage(moduleBean.getImage(), holder2.recommend_image1, Constant.VIDEO_10_16_OPTION);
        else
            holder2.recommend_image1.setImageResource(R.drawable.icon_default_img_16_9);

        // A new listener is set on every bind and captures that bind's moduleBean. It replaces the
        // one left by any earlier bind of the recycled row.
        holder2.lay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity here, so building the adapter with a context that
                // is not an Activity makes this click throw ClassCastException.
                TransferUtils.getInstance().moduleJump(moduleBean,(Activity)mContext);
            }
        });
    }

    public class ModuleVideoHolder extends RecyclerView.ViewHolder{
        ImageView recommend_image1;
        TextView recommend_title1;
        RelativeLayout lay_item;

        public ModuleVideoHolder(final View viewItem) {
            super(viewItem);
            recommend_image1 = (ImageView)viewItem.findViewById(R.id.recommend_image1);
            recommend_title1 = (TextView)viewItem.findViewById(R.id.recommend_title1);
            lay_item = (RelativeLayout) viewItem.findViewById(R.id.lay_item);
        }
    }

    @Override
    public int getItemCount() {
        return mModuleVideoList.size();
    }

}
