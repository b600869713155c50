/*
 * Caches the views of one video row in a RecyclerView list, looked up once from the item view when
 * the holder is made. The constructor takes these from the layout: the title, duration, play
 * count, corner label, avatars, share icon and publisher views. imageView is built fresh from the
 * given Context instead of being found, so it starts with no parent and is not part of the row
 * until some other code adds it.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

public class ItemClassifyVideoHolder extends RecyclerView.ViewHolder
{ //视频列表
    public ImageView ivPlay; //播放图片
    public ImageView ivHeadpic; //头像
    public ImageView icon_iv; //头像
    public TextView tvTitleBig;  //视频主题
    public RelativeLayout layItemBig;  //视频Item
    public TextView tvTimeBig;  //总播放时间
    public TextView tvCornerAds;   //角标
    public RelativeLayout layImage;  //播放图片的父布局
    public FrameLayout listItemContainer;  //内部decor布局
    public ImageView imageView; //视频第一贞图片
    public TextView userName; //视频发布者
    public TextView tvPlayNum;//播放次数
    public ImageView ivShare;//分享
    public RelativeLayout rlUser; //播放者

    public ItemClassifyVideoHolder(Context context, View itemView)
    {
        super(itemView);
        // The Context is needed only because this view is created, not inflated. A new instance
        // per holder means each row has its own first-frame image.
        imageView = new ImageView(context);
        layItemBig = (RelativeLayout) itemView.findViewById(R.id.lay_item_big);
        tvTitleBig = (TextView) itemView.findViewById(R.id.tv_title_big);
        tvCornerAds = (TextView) itemView.findViewById(R.id.tv_corner_ads);
        layImage = (RelativeLayout) itemView.findViewById(R.id.lay_image);
        rlUser = (RelativeLayout) itemView.findViewById(R.id.rl_user);
        listItemContainer = (FrameLayout) itemView.findViewById(R.id.list_item_container);
        tvTimeBig = (TextView) itemView.findViewById(R.id.tv_time_big);
        ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        ivHeadpic = (ImageView) itemView.findViewById(R.id.iv_headpic);
        icon_iv = (ImageView) itemView.findViewById(R.id.icon_iv);
        tvPlayNum = (TextView) itemView.findViewById(R.id.tv_play_num);
        ivShare = (ImageView) itemView.findViewById(R.id.iv_share);
        userName = (TextView) itemView.findViewById(R.id.user_name);
    }
}
