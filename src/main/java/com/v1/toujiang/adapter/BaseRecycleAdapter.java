/*
 * Base RecyclerView adapter that keeps an untyped list, reports the list's size as the item count
 * and hands out elements cast to T; subclasses supply the view holders and the binding.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    private List<?> results;

    public BaseRecycleAdapter(Context context) {
        this.context = context;
    }

    public List<?> getList() {
        return results;
    }

    /**
     * Replacing the list redraws every row; passing null empties the adapter, because the count
     * then becomes 0.
     */
    public void setList(List<?> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return results != null ? results.size() : 0;
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // The cast is unchecked, so a list holding another element type fails only where the
        // caller uses the result as T.
        return results == null ? null : (T) results.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
}
