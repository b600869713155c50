/*
 * Holds the views of a plain video row in a RecyclerView list: a rounded cover image, a title, and
 * a description area with type name, name, duration and count. The constructor passes the item
 * view to initView, which finds each of them once, so binding needs no further lookups.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.view.roundedImageView.RoundedImageView;

/**
 * 视频
 */
public class ItemVideoHolder extends RecyclerView.ViewHolder {
    //找到绑定控件
    public View layItem;
    /**
     * The cast in initView throws ClassCastException if the layout puts another view type under
     * this id.
     */
    public RoundedImageView recommendImage;
    public TextView recommendTitle;
    public RelativeLayout recommendDesc;
    public TextView recommendTypeName;
    public TextView recommendName;
    public TextView recommendDuration;
    public TextView recommendCount;

    public ItemVideoHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {

        layItem = (View) view.findViewById(R.id.lay_item);
        recommendImage = (RoundedImageView) view.findViewById(R.id.recommend_image);
        recommendTitle = (TextView) view.findViewById(R.id.recommend_title);
        recommendDesc = (RelativeLayout) view.findViewById(R.id.recommend_desc);
        recommendTypeName = (TextView) view.findViewById(R.id.recommend_type_name);
        recommendName = (TextView) view.findViewById(R.id.recommend_name);
        recommendDuration = (TextView) view.findViewById(R.id.recommend_duration);
        recommendCount = (TextView) view.findViewById(R.id.recommend_count);
    }
}
