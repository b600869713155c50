/*
 * Holds the views of a video advert row in a RecyclerView list: the row layout, a link area to
 * details, the title, corner label, play icon and a frame for inner content. All are found once in
 * the constructor except imageView, which is created new from the given Context.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

//视频广告
public class ItemVideoAdsHolder extends RecyclerView.ViewHolder {

    public LinearLayout layItemAdv;
    public ImageView ivPlay;  //播放图片
    public TextView tvTitleAdv;  //视频主题
    public LinearLayout ll_todetail;
    public TextView tvCornerAdv;   //角标
    public FrameLayout listItemContainer;  //内部decor布局
    public ImageView imageView; //视频第一贞图片

    public ItemVideoAdsHolder(Context context, View itemView) {

        super(itemView);
        // Built, not looked up, so it has no parent and shows nothing until other code adds it to
        // a layout.
        imageView = new ImageView(context);
        layItemAdv = (LinearLayout) itemView.findViewById(R.id.lay_item_adv);
        ll_todetail = (LinearLayout) itemView.findViewById(R.id.ll_todetail);
        tvTitleAdv = (TextView) itemView.findViewById(R.id.tv_title_adv);
        tvCornerAdv = (TextView) itemView.findViewById(R.id.tv_corner_adv);
        listItemContainer = (FrameLayout) itemView.findViewById(R.id.list_item_container);
        ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);

    }
}
