/*
 * Holds the views of a vote row in a RecyclerView list that pits two sides against each other. The
 * layout has two states. The unsupported group shows left and right avatars and texts. The
 * supported group shows each side's text, overlay views, a progress bar and the total count. The
 * constructor keeps the item view in mView and calls initView, which finds each of these once;
 * which group is visible is left to the code that binds the row.
 */
package com.v1.toujiang.adapter.viewhodler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.widgets.CircularImage;

/**
 * 投票item  对比赛
 */
public class ItemSecondHolder extends RecyclerView.ViewHolder {

    /**
     * Same object as the inherited itemView, kept under its own name.
     */
    public View mView;
    //左边的标题文字
    public TextView tvLeftContent;
    //右边 标题文字
    public TextView tvRightContent;
    //对比的描述内容
    public RelativeLayout recommendCommentVsDescView;
    //支持的背景内容view
    public RelativeLayout recommendCommentSupportContentView;
    //支持时 图片
    public ImageView recommendVoteIv;
    //投票的内容标题
    public TextView recommendSecondTitleTv;
    //支持的总人数
    public TextView recommendSecondCountTv;
    //左边支持文字
    public TextView tvSupportLeftContent;
    //右边支持的文字
    public TextView tvSupportRightContent;
    //进度条
    public ProgressBar itemVoteProgressbar;
    //默认的状态显示情况view
    public RelativeLayout recommendCommentUnsupportContentView;
    //未支持时 左边图片
    public CircularImage commentLeftUserImage;
    //　未支持时　　右边图片
    public CircularImage commentRightUserImage;
    //支持
    public RelativeLayout shapeVoteLeftSupportView;
    //支持
    public RelativeLayout shapeVoteRightSupportView;
    //支持区
    public FrameLayout recommendCommentContentView;

    //未支持视区左文字
    public TextView tvUnsupportLeftContent;
    //未支持视区 右文字
    public TextView tvUnsupportRightContent;
    //未支持时默认图片
    public ImageView recommendSecondIv;

    public ItemSecondHolder(final View mView) {
        super(mView);
        this.mView = mView;
        initView(mView);

    }

    /**
     * Public, so it can be called again with another view. Each call replaces every field set here
     * with lookups from that view, and ids absent from that view leave their fields null.
     */
    public void initView(View view) {

        //推荐内容标题
        recommendSecondTitleTv = (TextView) view.findViewById(R.id.recommend_second_title_tv);
        //未支持未默认图片
        recommendSecondIv = (ImageView) view.findViewById(R.id.recommend_second_iv);
        //支持时 图片
        recommendVoteIv = (ImageView) view.findViewById(R.id.recommend_vote_iv);
        //支持的总人数
        recommendSecondCountTv = (TextView) view.findViewById(R.id.recommend_second_count_tv);
        //支持比赛人view 包括双方背景 进度条等
        recommendCommentSupportContentView = (RelativeLayout) view.findViewById(R.id.recommend_comment_support_content_view);
        // Frame for the support area, found alongside the supported group. How it nests with the
        // other groups comes from the layout, not from this code.
        recommendCommentContentView = (FrameLayout) view.findViewById(R.id.recommend_comment_content_view);
        //左边  投票的内容
        tvSupportLeftContent = (TextView) view.findViewById(R.id.tv_support_left_content);
        //右边  投票的内容
        tvSupportRightContent = (TextView) view.findViewById(R.id.tv_support_right_content);
        //进度条
        itemVoteProgressbar = (ProgressBar) view.findViewById(R.id.item_vote_progressbar);
        //没有支持的内容，这边布局内部包括了左右头像、 左右内容
        recommendCommentUnsupportContentView = (RelativeLayout) view.findViewById(R.id.recommend_comment_unsupport_content_view);
        //蒙层
        shapeVoteLeftSupportView = (RelativeLayout) view.findViewById(R.id.shape_vote_left_support_view);
        // Pairs with the left overlay above; both are RelativeLayouts marking one side's support.
        shapeVoteRightSupportView = (RelativeLayout) view.findViewById(R.id.shape_vote_right_support_view);
        //未支持时  左头像
        commentLeftUserImage = (CircularImage) view.findViewById(R.id.comment_left_user_image);
        //左边 标题
        tvUnsupportLeftContent = (TextView) view.findViewById(R.id.tv_unsupport_left_content);
        //未支持时　右边头像
        commentRightUserImage = (CircularImage) view.findViewById(R.id.comment_right_user_image);
        //右边 标题内容
        tvUnsupportRightContent = (TextView) view.findViewById(R.id.tv_unsupport_right_content);
        //归属于　recommendCommentSupportContentView
        recommendCommentVsDescView = (RelativeLayout) view.findViewById(R.id.recommend_comment_vs_desc_view);
        //左边文字
        tvLeftContent = (TextView) view.findViewById(R.id.tv_left_content);
        //右边文字
        tvRightContent = (TextView) view.findViewById(R.id.tv_right_content);

    }

}
