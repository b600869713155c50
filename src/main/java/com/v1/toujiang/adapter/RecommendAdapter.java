/*
 * Shows recommendation modules in a vertical list. Each module has a title, a nested two-column
 * grid of its videos built by RecommendMuduleAdapter, and a "more" link. setItemList replaces the
 * modules. A tap on "more" sends the module's el_id to the OnChannelListener, if one is set. A
 * module with no videos shows a divider line in place of the grid.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.v1.toujiang.R;
import com.v1.toujiang.adapter.viewhodler.ItemModuleHolder;
import com.v1.toujiang.httpresponse.databean.ModuleDataBean;
import com.v1.toujiang.httpresponse.databean.ModuleVideoBean;
import com.v1.toujiang.interfaces.OnChannelListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Created in the constructor and never reassigned here, so it is never null inside this class.
     */
    ArrayList<ModuleDataBean> mItemList;          //item集合

    public RecommendAdapter(Context context) {
        this.mContext = context;
        mItemList = new ArrayList<>();
    }

    private OnChannelListener mOnChannelListener;

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not affect what
     * is shown. Null or empty input keeps the old modules.
     */
    public void setItemList(ArrayList<ModuleDataBean> ArrList) {
        if (ArrList != null && ArrList.size() > 0) {
            if (mItemList != null) {
                mItemList.clear(); //清空原来的数据
            }
            mItemList.addAll(ArrList);
            notifyDataSetChanged();
        }
    }

    public void setOnChannelListener(OnChannelListener mOnChannelListener) {
        this.mOnChannelListener = mOnChannelListener;
    }

    private View inflateView(Context mContext, int resourceId, ViewGroup root, boolean attachRoot) {
        return LayoutInflater.from(mContext).inflate(resourceId, root, attachRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new ItemModuleHolder(inflateView(context, R.layout.fragment_recommend_module, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemModuleHolder moduleHolder = (ItemModuleHolder) holder;
        final ModuleDataBean moduleDataBean = mItemList.get(position);

        List<ModuleVideoBean> videoBeanList = moduleDataBean.getList();

        moduleHolder.tv_mian_title.setText(moduleDataBean.getModule_name());
        if (videoBeanList != null && videoBeanList.size() > 0) {
            moduleHolder.view_line.setVisibility(View.GONE);
            moduleHolder.mRecyclerView.setVisibility(View.VISIBLE);

            // A new non-scrolling grid manager and adapter are made on every bind. The nested grid
            // takes its full height and the outer list does all the scrolling.
            moduleHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            });
            RecommendMuduleAdapter mAdapter = new RecommendMuduleAdapter(mContext, videoBeanList);
            moduleHolder.mRecyclerView.setAdapter(mAdapter);

        } else {
            moduleHolder.view_line.setVisibility(View.VISIBLE);
            moduleHolder.mRecyclerView.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // holder reports the module it currently shows.
        moduleHolder.ll_more.setOnClickListener(new View.OnClickListener() {  //每个mudle标题 更多
            @Override
            public void onClick(View view) {
                if (mOnChannelListener != null) {
                    mOnChannelListener.onChannelListener(moduleDataBean.getEl_id(), "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check cannot trigger given the constructor, but it still returns 0 for a
        // missing list.
        return mItemList != null ? mItemList.size() : 0;
    }

}
