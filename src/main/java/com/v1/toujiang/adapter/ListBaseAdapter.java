package com.v1.toujiang.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * RecyclerView adapter over a list of items of one type. Subclasses bind mDataList.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected ArrayList<T> mDataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Shows the given list itself, so later changes to it appear on the next notify; null shows
     * an empty list.
     */
    public void setDataList(ArrayList<T> list) {
        mDataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Appends the given items.
     */
    public void addAll(Collection<T> list) {
        if (list != null && list != mDataList && !list.isEmpty()) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
