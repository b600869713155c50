/*
 * A bottom bar for a video detail screen, with four controls: a barrage toggle, share, message and
 * a comment entry. init inflates the layout and makes this class the click listener for all four
 * controls. onClick passes each click to the VideoBottomEventCallBack given through
 * setBottomEventCallBack. The barrage toggle works only for a logged-in user; otherwise a
 * "loginRequest" tag goes out on EventBus. The open/closed barrage state lives in isDanmuOpen.
 * Callers can update the barrage and message icons through setBarrageView and setIvRedpoint.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailsBottomView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView ivRedpoint;
    private VideoBottomEventCallBack mBottomEventCallBack;
    private ImageView iv_barrage;
    private ImageView iv_share;
    private ImageView iv_message;

    private TextView tv_sendcomment;


    /**
     * Starts open and is flipped only by a barrage click; setBarrageView changes the icon without
     * touching this flag.
     */
    private boolean isDanmuOpen = true;

    public VideoDetailsBottomView(Context context) {
        super(context);
        init(context);
    }

    public VideoDetailsBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoDetailsBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBottomEventCallBack(VideoBottomEventCallBack bottomEventCallBack) {
        mBottomEventCallBack = bottomEventCallBack;
    }

    @Override
    public void onClick(View v) {
        // With no callback registered, every click is dropped, including the login prompt for the
        // barrage button.
        if (mBottomEventCallBack != null) {
            if (v == iv_barrage) {
                if (LoginInfo.getInstance().isLogin()) {
                    // The icon is picked from the state before flipping, so the press icon marks
                    // closed and the default icon marks open, matching setBarrageView; the new
                    // state is then reported.
                    if (isDanmuOpen) {
                        iv_barrage.setImageResource(R.drawable.icon_secondvideodetail_barrage_press);
                    } else {
                        iv_barrage.setImageResource(R.drawable.icon_secondvideodetail_barrage_default);
                    }
                    isDanmuOpen = !isDanmuOpen;
                    mBottomEventCallBack.barrageClick(isDanmuOpen);
                } else {
                    // The user is not logged in, so the flag and icon stay unchanged.
                    setEventTagAndPost("loginRequest");
                }
            } else if (v == iv_message) {
                mBottomEventCallBack.messageClick();
            } else if (v == iv_share) {
                mBottomEventCallBack.shareClick();
            } else if (v == tv_sendcomment) {
                mBottomEventCallBack.commentsClick();
            }
        }
    }

    /**
     * 发送eventbus
     */
    private void setEventTagAndPost(String eventTags) {
        VideoCommentBean eventBean = new VideoCommentBean();
        eventBean.setTag(eventTags);
        EventBus.getDefault().post(eventBean);
    }
    /**
     * Only swaps the icon; a later click still toggles from isDanmuOpen, not from this argument.
     */
    public void setBarrageView(boolean isDanmuOpen) {
        if (isDanmuOpen) {
            iv_barrage.setImageResource(R.drawable.icon_secondvideodetail_barrage_default);
        } else {
            iv_barrage.setImageResource(R.drawable.icon_secondvideodetail_barrage_press);
        }
    }

    public void setIvRedpoint(boolean isShowRed) {
        // The red point is hidden whatever the argument; true selects the default message icon and
        // false the pressed one.
        ivRedpoint.setVisibility(View.GONE);
        iv_message.setImageResource(isShowRed ? R.drawable.video_discuss_default : R.drawable.video_discuss_pressed);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.video_detail_comment_bottom_layout, this, true);
        iv_barrage = (ImageView) findViewById(R.id.iv_barrage);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_message = (ImageView) findViewById(R.id.iv_message);

        ivRedpoint = (ImageView) findViewById(R.id.iv_redpoint);

        tv_sendcomment = (TextView) findViewById(R.id.tv_sendcomment);
        iv_barrage.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        tv_sendcomment.setOnClickListener(this);
    }

    /**
     * Receives the bar's clicks; barrageClick gets the barrage state after the toggle.
     */
    public interface VideoBottomEventCallBack {
        void barrageClick(boolean status);

        void commentsClick();

        void shareClick();

        void messageClick();
    }
}
