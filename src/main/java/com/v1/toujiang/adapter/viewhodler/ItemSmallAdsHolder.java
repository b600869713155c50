/*
 * Holds the views of a small advert row in a RecyclerView list: a left and a right image, a title
 * and the row's layout. All four are found once in the constructor, so binding code can set them
 * directly.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;

/**
 * 小广告位的holder
 */
public class ItemSmallAdsHolder extends RecyclerView.ViewHolder {

    public ImageView ivImageAdvLeft;
    public ImageView ivImageAdvRight;
    public TextView tvTitleAdv;
    public View lay_item_adv;

    public ItemSmallAdsHolder(View itemView) {

        super(itemView);

        ivImageAdvLeft = (ImageView) itemView.findViewById(R.id.iv_image_adv_left);
        ivImageAdvRight = (ImageView) itemView.findViewById(R.id.iv_image_adv_right);
        tvTitleAdv = (TextView) itemView.findViewById(R.id.tv_title_adv);
        lay_item_adv = (View) itemView.findViewById(R.id.lay_item_adv);
    }
}
