/*
 * Renders one expert comment row: an avatar with a colored border, a display name, a profession
 * line, the comment text, and a nested VideoSecondFlowerRubbishView that gets the same bean for
 * its reply, flower and rubbish counts. Construction inflates the layout and looks up the child
 * views in initView. setContentData must come after that; it fills every field from a
 * SecondExpertBean and wires an avatar tap to open PersonActivity for that user.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.httpresponse.databean.SecondExpertBean;
import com.v1.toujiang.view.roundedImageView.RoundedImageView;

public class VideoSecondExpertsCommentsView extends RelativeLayout {

    private Context mContext;

    private RoundedImageView voteCommentUserHeadIv;
    private ImageView vipLeftLogoIcon;
    private TextView voteCommentUserNameTv;
    private TextView voteCommentReplyUserNameTv;
    private TextView voteCommentUserReplyCommentContentTv;
    private VideoSecondFlowerRubbishView voteCommentUserLeftFlowerRubbishView;

    public VideoSecondExpertsCommentsView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSecondExpertsCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSecondExpertsCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The bean must be non-null. Each call replaces the avatar click listener, so a reused row
     * opens the profile of the most recently bound user.
     */
    public void setContentData(final SecondExpertBean mSecondExpertBean) {
        // A null or empty picture skips the image load, so this call leaves the avatar image
        // unchanged.
        if (!TextUtils.isEmpty(mSecondExpertBean.getPicture())) {
            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, voteCommentUserHeadIv, mSecondExpertBean.getPicture(), R.drawable.icon_user_image_default);
        }
        voteCommentUserHeadIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonActivity.class);
                // The profile screen receives the user id under the extra key "tid".
                intent.putExtra("tid", mSecondExpertBean.getUserid());
                mContext.startActivity(intent);
            }
        });

        LogInfo.log("color", "Color.YELLOW=-256-----color=" + mSecondExpertBean.getBorderColor() + "----" + Color.parseColor(mSecondExpertBean.getBorderColor()));
        // The border color string must be one Color.parseColor accepts, such as "#FFFF00"; for any
        // other string it throws IllegalArgumentException.
        voteCommentUserHeadIv.setBorderColor(Color.parseColor(mSecondExpertBean.getBorderColor()));
        // Falls back to the user id when the nickname is null or empty: with nickname "" and
        // userid "42", the row shows "42".
        voteCommentUserNameTv.setText(TextUtils.isEmpty(mSecondExpertBean.getNickname()) ? mSecondExpertBean.getUserid() : mSecondExpertBean.getNickname());
        voteCommentReplyUserNameTv.setText(mSecondExpertBean.getProfession());
        voteCommentUserReplyCommentContentTv.setText(mSecondExpertBean.getContent());
        voteCommentUserLeftFlowerRubbishView.setData(mSecondExpertBean);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below search among them.
        LayoutInflater.from(mContext).inflate(R.layout.video_play_second_comment_expert_item, this, true);
        int offsetPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
        setPadding(0, offsetPadding, 0, offsetPadding);
        voteCommentUserHeadIv = (RoundedImageView) findViewById(R.id.vote_comment_user_head_iv);
        vipLeftLogoIcon = (ImageView) findViewById(R.id.vip_left_logo_icon);
        voteCommentUserNameTv = (TextView) findViewById(R.id.vote_comment_user_name_tv);
        voteCommentReplyUserNameTv = (TextView) findViewById(R.id.vote_comment_reply_user_name_tv);
        voteCommentUserReplyCommentContentTv = (TextView) findViewById(R.id.vote_comment_user_reply_comment_content_tv);
        voteCommentUserLeftFlowerRubbishView = (VideoSecondFlowerRubbishView) findViewById(R.id.vote_comment_user_left_flower_rubbish_view);
    }
}
