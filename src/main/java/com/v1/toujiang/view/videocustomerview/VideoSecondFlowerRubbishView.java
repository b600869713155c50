/*
 * Shows and handles the reply, flower and rubbish buttons under a second-level expert comment.
 * setData binds a SecondExpertBean and writes the counts. Each tap then builds a VideoCommentBean
 * tagged with the action and posts it on the default EventBus, and the subscriber for that tag
 * does the rest. Flower and rubbish taps need a logged-in user and raise their local count at
 * once. The reply count rises only when the subscriber reports success through the bean's
 * callback.
 */
package com.v1.toujiang.view.videocustomerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpresponse.databean.EventBusCallBack;
import com.v1.toujiang.httpresponse.databean.SecondExpertBean;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：送花，送垃圾 实现View。
 **/

public class VideoSecondFlowerRubbishView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView secondCommentReplyTv;
    private LinearLayout secondCommentReplyFlowerView;
    private ImageView secondCommentReplyFlowerIv;
    private TextView secondCommentReplyFlowerTv;
    private LinearLayout secondCommentReplyRubbishView;
    private ImageView secondCommentReplyRubbishIv;
    private TextView secondCommentReplyRubbishTv;

    /**
     * Set by setData and shared with the click and callback paths; the flower and rubbish branches
     * dereference it, so setData must run before those taps.
     */
    private SecondExpertBean mSecondExpertBean;

    @Override
    public void onClick(View v) {
        // Replying has no login check here; flower and rubbish votes do.
        if (v == secondCommentReplyTv) {
            setEventTagAndPost("secondCommentReply");
        } else {
            if (LoginInfo.getInstance().isLogin()) {
                if (v == secondCommentReplyFlowerView) {
                    setEventTagAndPost("secondCommentReplyFlower");
                    // The count is raised locally right after posting, without waiting for any
                    // result: 0 flowers shows the prompt text, and one tap turns it into "1".
                    mSecondExpertBean.setFlower_num(mSecondExpertBean.getFlower_num() + 1);
                    secondCommentReplyFlowerTv.setText("" + mSecondExpertBean.getFlower_num());
                } else if (v == secondCommentReplyRubbishView) {
                    setEventTagAndPost("secondCommentReplyRubbish");
                    mSecondExpertBean.setShit_num(mSecondExpertBean.getShit_num() + 1);
                    secondCommentReplyRubbishTv.setText("" + mSecondExpertBean.getShit_num());
                }
            } else {
                // The login screen starts for a result with request code 101 and loginFlag 2.
                // Because of the cast, this view must sit in an Activity context, or a
                // ClassCastException is thrown.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("loginFlag", 2);
                ((Activity) mContext).startActivityForResult(intent, 101);
            }
        }
    }

    private void setEventTagAndPost(String tag) {
        VideoCommentBean commentBean = new VideoCommentBean();
        if (mSecondExpertBean != null) {
            // A reply refers to the bean's comment_id and carries a callback. Flower and rubbish
            // events use the bean's id as the comment id instead.
            if (tag.equals("secondCommentReply")) {
                commentBean.setComment_id(mSecondExpertBean.getComment_id());
                commentBean.setEventBusCallBack(new EventBusCallBack() {
                    @Override
                    public void callBack(boolean status) {
                        // Only a true status increments reply_num and redraws the reply label, so
                        // 4 replies becomes 5; false leaves both unchanged.
                        if (status) {
                            mSecondExpertBean.setReply_num(mSecondExpertBean.getReply_num() + 1);
                            secondCommentReplyTv.setText(mContext.getResources().getString(R.string.second_comment_reply_txt, "" + mSecondExpertBean.getReply_num()));
                        }
                    }
                });
            } else {
                commentBean.setComment_id(mSecondExpertBean.getId());
            }
            commentBean.setNickname(mSecondExpertBean.getNickname());
        }
        // With no bound bean the event is still posted, carrying only the tag.
        commentBean.setTag(tag);
        EventBus.getDefault().post(commentBean);
    }

    public VideoSecondFlowerRubbishView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSecondFlowerRubbishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoSecondFlowerRubbishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(SecondExpertBean mSecondExpertBean) {
        this.mSecondExpertBean = mSecondExpertBean;
        // The reply label always shows the formatted count, even zero. The flower and rubbish
        // labels below switch to prompt text at zero or below.
        secondCommentReplyTv.setText(mContext.getResources().getString(R.string.second_comment_reply_txt, "" + mSecondExpertBean.getReply_num()));
        // A count of 0 or a negative value shows the send-flower prompt instead of a number; a
        // count of 3 shows "3".
        if (mSecondExpertBean.getFlower_num() <= 0) {
            secondCommentReplyFlowerTv.setText(R.string.video_second_send_flower_txt);
        } else {
            secondCommentReplyFlowerTv.setText("" + mSecondExpertBean.getFlower_num());
        }

        if (mSecondExpertBean.getShit_num() <= 0) {
            secondCommentReplyRubbishTv.setText(R.string.video_second_send_rubbish_txt);
        } else {
            secondCommentReplyRubbishTv.setText("" + mSecondExpertBean.getShit_num());
        }
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        // Inflated children attach to this LinearLayout, which lays them out horizontally with the
        // dimen_15_dip offset as top and bottom padding.
        LayoutInflater.from(mContext).inflate(R.layout.video_second_flower_and_rubish_view, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        int offsetPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_15_dip);
        setPadding(0, offsetPadding, 0, offsetPadding);

        secondCommentReplyTv = (TextView) findViewById(R.id.second_comment_reply_tv);
        secondCommentReplyFlowerView = (LinearLayout) findViewById(R.id.second_comment_reply_flower_view);
        secondCommentReplyFlowerIv = (ImageView) findViewById(R.id.second_comment_reply_flower_iv);
        secondCommentReplyFlowerTv = (TextView) findViewById(R.id.second_comment_reply_flower_tv);
        secondCommentReplyRubbishView = (LinearLayout) findViewById(R.id.second_comment_reply_rubbish_view);
        secondCommentReplyRubbishIv = (ImageView) findViewById(R.id.second_comment_reply_rubbish_iv);
        secondCommentReplyRubbishTv = (TextView) findViewById(R.id.second_comment_reply_rubbish_tv);

        // The reply text and both button containers share this view as their listener; onClick
        // tells them apart by reference.
        secondCommentReplyTv.setOnClickListener(this);
        secondCommentReplyFlowerView.setOnClickListener(this);
        secondCommentReplyRubbishView.setOnClickListener(this);
    }
}
