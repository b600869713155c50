/*
 * Holds the clickable area of the change-region row in a RecyclerView list, found once in the
 * constructor from the item view.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.v1.toujiang.R;

/**
 *
 * 切换地区
 */
public class ItemChangeCityHolder extends RecyclerView.ViewHolder {

    public View ll_change_city;

    public ItemChangeCityHolder(View itemView) {
        super(itemView);
        ll_change_city = (View) itemView.findViewById(R.id.ll_change_city);
    }
}
