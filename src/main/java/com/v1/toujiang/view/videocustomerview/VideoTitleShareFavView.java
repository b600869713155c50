/*
 * Shows a video's title and time plus share and favourite buttons, in one of two modes chosen by
 * setViVideoData. In normal mode the favourite button toggles the collected state through
 * V1VideoHttpApi. It tracks that state in isFavourte and updates the icon and a toast from the
 * request's callbacks. In second mode the same button shows a vote count, or is hidden for
 * template "b", and tapping it does nothing. Share taps are only announced on the default EventBus
 * with the tag "videoShare".
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.RegisterResponse;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/** 
 * 功能描述：视频上下滑动——视频点播 收藏,分享,标题展示。
**/

public class VideoTitleShareFavView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;

    private TextView viVideoTitleTv;
    private TextView viVideoShowTimeTv;
    private LinearLayout viVideoShareView;
    private ImageView viVideoShareIv;
    private LinearLayout viVideoFavView;
    private ImageView viVideoFavIv;
    private TextView viVideoFavTv;

    /**
     * The video id sent with collect requests. It is set by setViVideoData, so that call must come
     * before any favourite tap.
     */
    private String currentVid;
    private boolean isSecond = false;
    /**
     * Whether the current video is collected. It is seeded by setViVideoData in normal mode and
     * changes only when a collect request reaches onResponse.
     */
    private boolean isFavourte = false;

    public VideoTitleShareFavView(Context context) {
        super(context);
        initView(context);
    }

    public VideoTitleShareFavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoTitleShareFavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        if (v == viVideoFavView) {
            // In second mode, taps on the favourite area are ignored.
            if (!isSecond) {
                if (LoginInfo.getInstance().isLogin()) {
                    // The requested state is captured before the request so onResponse knows which
                    // action was asked: isFavourte false gives collect true, an add request.
                    final boolean collect = !isFavourte;
                    V1VideoHttpApi.getInstance().sendCollectVideoRequest(collect, currentVid, new GenericsCallback<RegisterResponse>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure isFavourte stays as it was, so the icon is redrawn for
                            // the unchanged state. The toast names the failed action: cancel when
                            // the video was collected, collect otherwise.
                            if (isFavourte) {
                                viVideoFavIv.setImageResource(R.drawable.icon_video_collection_press);
                                ToastUtils.showToast(R.string.collect_cancel_failed);
                            } else {
                                viVideoFavIv.setImageResource(R.drawable.icon_cibn_collection_default);
                                ToastUtils.showToast(R.string.collect_failed);
                            }
                        }

                        @Override
                        public void onResponse(RegisterResponse response, int id) {
                            // Any call that reaches onResponse sets the state that was requested.
                            // The response body is not read.
                            if (!collect) {
                                isFavourte = false;
                                viVideoFavIv.setImageResource(R.drawable.icon_cibn_collection_default);
                                ToastUtils.showToast(R.string.collect_cancel_succeed);
                            } else {
                                isFavourte = true;
                                viVideoFavIv.setImageResource(R.drawable.icon_video_collection_press);
                                ToastUtils.showToast(R.string.collect_succeed);
                            }
                        }
                    });
                } else {
                    // When not logged in, this opens the login screen with loginFlag 2 through a
                    // plain startActivity, so no result comes back here and nothing in this view
                    // retries the tap.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("loginFlag", 2);
                    mContext.startActivity(intent);
                }
            }
        } else if (v == viVideoShareView) {
            setEventTagAndPost("videoShare");
        }
    }

    /**
     * Only the tag is set on the posted bean, so subscribers get no video id from it.
     */
    private void setEventTagAndPost(String tag) {
        VideoCommentBean commentBean = new VideoCommentBean();
        commentBean.setTag(tag);
        EventBus.getDefault().post(commentBean);
    }

    /**
     * favourite means two things. In second mode it is the vote count shown in the label. In
     * normal mode 1 marks the video collected, and any other value, such as 0 or 2, marks it not
     * collected.
     */
    public void setViVideoData(String vid, String videoTitle, String videoTime, int favourite, boolean isSecond, String secondTemplete) {
        this.currentVid = vid;
        viVideoTitleTv.setText(videoTitle);
        viVideoShowTimeTv.setText(videoTime);
        this.isSecond = isSecond;
        if (isSecond) {
            // Template "b" uses INVISIBLE, so the button keeps its space in the layout. Any other
            // template, null included, shows the vote icon and count; 12 gives the vote string
            // formatted with "12".
            if ("b".equals(secondTemplete)) {
                viVideoFavView.setVisibility(View.INVISIBLE);
            } else {
                viVideoFavView.setVisibility(View.VISIBLE);
                viVideoFavIv.setImageResource(R.drawable.video_second_vote_bg);
                viVideoFavTv.setText(mContext.getResources().getString(R.string.video_second_vote_num_txt, "" + favourite));
            }
        } else {
            viVideoFavView.setVisibility(View.VISIBLE);
            if (favourite == 1) {
                isFavourte = true;
                viVideoFavIv.setImageResource(R.drawable.icon_video_collection_press);
            } else {
                isFavourte = false;
                viVideoFavIv.setImageResource(R.drawable.icon_cibn_collection_default);
            }
        }
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.vl_video_title_share_fav_layout, this, true);
        // Padding here is horizontal only: the dimen_32_dip offset on the left and right, none on
        // the top or bottom.
        int offsetPadding = getResources().getDimensionPixelOffset(R.dimen.dimen_32_dip);
        setPadding(offsetPadding, 0, offsetPadding, 0);

        viVideoTitleTv = (TextView) findViewById(R.id.vi_video_title_tv);
        viVideoShowTimeTv = (TextView) findViewById(R.id.vi_video_show_time_tv);
        viVideoShareView = (LinearLayout) findViewById(R.id.vi_video_share_view);
        viVideoShareIv = (ImageView) findViewById(R.id.vi_video_share_iv);
        viVideoFavView = (LinearLayout) findViewById(R.id.vi_video_fav_view);
        viVideoFavIv = (ImageView) findViewById(R.id.vi_video_fav_iv);
        viVideoFavTv = (TextView) findViewById(R.id.vi_video_fav_tv);
        // Only the share and favourite containers are clickable; onClick matches the tapped view
        // by reference.
        viVideoShareView.setOnClickListener(this);
        viVideoFavView.setOnClickListener(this);
    }
}
