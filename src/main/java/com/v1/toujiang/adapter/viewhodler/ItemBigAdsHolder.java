/*
 * Holds the views of one large advert row in a RecyclerView list: an image, a title and the row's
 * layout. All three are looked up once when the holder is made, so binding code can set them
 * without searching again.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;

/**
 * 大广告位的Item
 */
public class ItemBigAdsHolder extends RecyclerView.ViewHolder {

    public ImageView iv_image_ad;
    public TextView tv_title_ad;
    public View lay_item_ad;

    public ItemBigAdsHolder(View itemView) {
        super(itemView);
        tv_title_ad = (TextView) itemView.findViewById(R.id.tv_title_ad);
        iv_image_ad = (ImageView) itemView.findViewById(R.id.iv_image_ad);
        lay_item_ad = (View) itemView.findViewById(R.id.lay_item_ad);

    }
}
