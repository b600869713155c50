/*
 * Keeps the banner and background image of the focus row in a RecyclerView list. Both are found
 * once in the constructor from the item view.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.v1.toujiang.R;
import com.v1.toujiang.view.focusview.Banner2;

public class ItemFocusHolder extends RecyclerView.ViewHolder {

    public Banner2 focusBanner;
    public ImageView focusBgImage;

    public ItemFocusHolder(View itemView) {
        super(itemView);
        focusBanner = (Banner2) itemView.findViewById(R.id.focus_banner);
        focusBgImage = (ImageView) itemView.findViewById(R.id.focus_bg);
    }

}
