/*
 * Renders the panel shown above a video's second-level comments, in one of two modes.
 * setVideoSecondVoteData shows the video author's header with either a vote panel or
 * expert-comment cards. setFirstCommentData shows the author's header with the first-floor comment
 * and its like button. Both setters fill the shared userId and isAttention fields, which the
 * follow button and head-image click handlers read only when tapped. Follow and like requests go
 * through V1VideoHttpApi, each keeping one pending RequestCall that is cancelled before a new one
 * starts. Taps that need outside handling are posted on the EventBus as a VideoCommentBean
 * carrying a tag.
 */
package com.v1.toujiang.view.videocustomerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.request.RequestCall;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.SecondExpertBean;
import com.v1.toujiang.httpresponse.databean.SecondVideoBean;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;
import com.v1.toujiang.httpresponse.databean.VideoDetailsBean;
import com.v1.toujiang.httpresponse.databean.VideoDetailsSecondBean;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 二级评论第一层评论
 */
public class VideoFirstFloorCommentsView extends RelativeLayout {

    /**
     * Context the view was built with; the login redirects cast it to Activity to start
     * LoginActivity for a result.
     */
    private Context mContext;

    private ImageView videoCommentUserHeadIv;
    private ImageView videoCommentFollowIv;
    private ImageView vipLogoIcon;

    private TextView viVideoUserTitleTv;
    private TextView viVideoUserDescTv;
    private TextView viVideoFirstFloorCommentContentTv;
    private TextView viVideoFirstFloorCommentsTime;
    private RelativeLayout viVideoFirstFloorEmptyCommentView;

    private LinearLayout viVideoPraiseView;
    private ImageView viVideoPraiseIv;
    private TextView viVideoPraiseTv;
    private ImageView viVideoFirstFloorCommentsUserHeadIv;
    private TextView viVideoFirstFloorCommentsUserNameTv;
    private TextView viVideoFirstFloorLawyerCommentsTv;

    private LinearLayout viVideoFirstFloorCommentContentView;

    private LinearLayout expertsContainer;

    private VideoPlaySecondVoteView mVideoPlaySecondVoteView;

    /**
     * Pending follow request; addGuanzhu cancels it before issuing a new one, so this view has at
     * most one follow call outstanding.
     */
    private RequestCall mRequestCall;
    /**
     * Pending like request for the first-floor comment, cancelled and replaced the same way on
     * each accepted like tap.
     */
    private RequestCall mRequestPraiseCall;

    /**
     * Whether the header user counts as followed; set from server data by both setters, by
     * hadGuanzhu and cancelGuanzhu, and by a successful follow response. The follow button sends a
     * request only while this is false.
     */
    private boolean isAttention = false;

    /**
     * Id of the header user, read by the follow and head-image listeners at click time, so taps
     * always act on the user from the latest setter call.
     */
    private String userId = null;

    /**
     * First-floor comment currently shown; set by setFirstCommentData and possibly null there, and
     * also reused as the event payload by setEventTagAndPost.
     */
    private VideoCommentBean commentBean;

    /**
     * Border colours assigned to expert cards by their position in the list; see
     * addExpertsCommentsView for the wrap-around.
     */
    private String borderColors[] = {"#4FAFFF", "#78FF94", "#FFDD5B", "#A4AAFF", "#FFB768", "#FF7B98", "#E58FFF", "#8FFDFF", "#B07EFF", "#DEFF2D"};

    public VideoFirstFloorCommentsView(Context context) {
        super(context);
        initView(context);
    }

    public VideoFirstFloorCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoFirstFloorCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this view as its parent, so the findViewById calls below search
     * the inflated children; padding is applied on left, top and right, with zero at the bottom.
     */
    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.vl_video_first_floor_comment_layout, this, true);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_32_dip);
        setPadding(padding, padding, padding, 0);
        videoCommentUserHeadIv = (ImageView) findViewById(R.id.video_comment_user_head_iv);
        videoCommentFollowIv = (ImageView) findViewById(R.id.video_comment_follow_iv);
        viVideoUserTitleTv = (TextView) findViewById(R.id.vi_video_user_title_tv);
        viVideoUserDescTv = (TextView) findViewById(R.id.vi_video_user_desc_tv);
        mVideoPlaySecondVoteView = (VideoPlaySecondVoteView) findViewById(R.id.video_play_second_voteview);
        viVideoFirstFloorEmptyCommentView = (RelativeLayout) findViewById(R.id.vi_video_first_floor_empty_comment_view);

        viVideoFirstFloorCommentContentView = (LinearLayout) findViewById(R.id.vi_video_first_floor_comment_content_view);
        viVideoFirstFloorCommentContentTv = (TextView) findViewById(R.id.vi_video_first_floor_comment_content_tv);
        viVideoFirstFloorCommentsTime = (TextView) findViewById(R.id.vi_video_first_floor_comments_time);
        viVideoPraiseView = (LinearLayout) findViewById(R.id.vi_video_praise_view);
        viVideoPraiseIv = (ImageView) findViewById(R.id.vi_video_praise_iv);
        viVideoPraiseTv = (TextView) findViewById(R.id.vi_video_praise_count_tv);
        viVideoFirstFloorCommentsUserHeadIv = (ImageView) findViewById(R.id.vi_video_first_floor_comments_user_head_iv);
        viVideoFirstFloorCommentsUserNameTv = (TextView) findViewById(R.id.vi_video_first_floor_comments_user_name_tv);
        vipLogoIcon = (ImageView) findViewById(R.id.vip_logo_icon);
        viVideoFirstFloorLawyerCommentsTv = (TextView) findViewById(R.id.vi_video_first_floor_lawyer_comments_tv);
        expertsContainer = (LinearLayout) findViewById(R.id.video_play_second_expert_container);
        // Once isAttention is true a tap does nothing; this view has no unfollow request.
        videoCommentFollowIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAttention) {
                    addGuanzhu(userId);
                }
            }
        });
    }

    /**
     * Marks the user as followed without a request, updating icon and flag together so later
     * follow taps are ignored.
     */
    public void hadGuanzhu() {
        videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_added);
        isAttention = true;
    }

    /**
     * Reverts to the not-followed icon and clears the flag, so the follow tap sends a request
     * again.
     */
    public void cancelGuanzhu() {
        videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_add);
        isAttention = false;
    }

    /**
     * Clears old expert cards before a refill, so repeated setVideoSecondVoteData calls do not
     * stack duplicate cards.
     */
    private void setExpertsContainerView() {
        if (expertsContainer != null) {
            expertsContainer.removeAllViewsInLayout();
        }
    }

    /**
     * add 关注
     */
    public void addGuanzhu(final String tid) {
        // When logged in, any pending follow call is replaced; otherwise LoginActivity opens with
        // loginFlag 2 and request code 101, and the follow is not retried here.
        if (LoginInfo.getInstance().isLogin()) {
            if (mRequestCall != null) {
                mRequestCall.cancel();
            }
            mRequestCall = null;
            // The response body is not inspected: any response delivered to onResponse switches
            // the icon, shows the success toast and sets isAttention.
            mRequestCall = V1VideoHttpApi.getInstance().addGuanzhu(LoginInfo.getInstance().getToken(), tid,
                    new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure only a toast is shown; isAttention stays false, so the
                            // user can tap again.
                            ToastUtils.showToast(R.string.add_subscription_failed);
                        }

                        @Override
                        public void onResponse(MessageResponse response, int id) {
                            videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_added);
                            ToastUtils.showToast(R.string.add_subscription_succeed);
                            isAttention = true;
                        }
                    });
        } else {
            //跳转到登录界面
            Intent mIntent = new Intent(mContext, LoginActivity.class);
            mIntent.putExtra("loginFlag", 2);
            ((Activity) mContext).startActivityForResult(mIntent, 101);
        }
    }

    /**
     * 设置标签并发送事件
     */
    private void setEventTagAndPost(String tag) {
        // With no comment loaded an empty bean is created so the tag event can still be posted;
        // otherwise the shown comment object itself is tagged and posted.
        if (commentBean == null) {
            commentBean = new VideoCommentBean();
        }
        commentBean.setTag(tag);
        EventBus.getDefault().post(commentBean);
    }

    /**
     * 添加专家评论布局状块
     */
    private void addExpertsCommentsView(List<SecondExpertBean> mSecondExpertsList) {
        // A null or empty list adds nothing, leaving the freshly cleared container empty.
        if (mSecondExpertsList != null && mSecondExpertsList.size() > 0) {
            int j = 1;
            for (SecondExpertBean mSecondExpertBean : mSecondExpertsList) {
                VideoSecondExpertsCommentsView mVideoSecondExpertsCommentsView = new VideoSecondExpertsCommentsView(mContext);
                // j starts at 1, so (j - 1) % 10 walks indexes 0 to 9 and wraps; the 11th expert
                // (j = 11) gets index 0, the same colour as the first.
                mSecondExpertBean.setBorderColor(borderColors[(j - 1) % 10]);
                mVideoSecondExpertsCommentsView.setContentData(mSecondExpertBean);
                expertsContainer.addView(mVideoSecondExpertsCommentsView);
                j = j + 1;
            }
        }
    }


    /**
     * 设置投票或专家评论数据，模板 "b" 显示专家评论
     */
    public void setVideoSecondVoteData(VideoDetailsSecondBean mVideoDetailsSecondBean) {
        // Template "b" selects the expert cards; any other value, including null, selects the vote
        // view, since "b".equals(null) is false.
        if ("b".equals(mVideoDetailsSecondBean.getTemplet())) {
            mVideoPlaySecondVoteView.setVisibility(GONE);
            expertsContainer.setVisibility(VISIBLE);
            setExpertsContainerView();
            addExpertsCommentsView(mVideoDetailsSecondBean.getExpert());
        } else {
            mVideoPlaySecondVoteView.setVisibility(VISIBLE);
            expertsContainer.setVisibility(GONE);
            mVideoPlaySecondVoteView.setViewsData(mVideoDetailsSecondBean);
        }
        // In this mode both first-floor comment views are hidden, whichever template is used.
        viVideoFirstFloorEmptyCommentView.setVisibility(GONE);
        viVideoFirstFloorCommentContentView.setVisibility(GONE);
        // Header data here comes from the video bean rather than from a comment.
        final SecondVideoBean mSecondVideoBean = mVideoDetailsSecondBean.getVideo();
        userId = mSecondVideoBean.getUser_id();
        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, videoCommentUserHeadIv,
                mSecondVideoBean.getUser_pic(), R.drawable.icon_user_image_default);
        videoCommentUserHeadIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, PersonActivity.class);
                mIntent.putExtra("tid", userId);
                mContext.startActivity(mIntent);
            }
        });
        viVideoUserTitleTv.setText(mSecondVideoBean.getUser_nickname());
        viVideoUserDescTv.setText(mSecondVideoBean.getUser_signature());
        // user_sub 0 means not followed; any other value is treated as followed.
        if (mSecondVideoBean.getUser_sub() == 0) {
            isAttention = false;
            videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_add);
        } else {
            isAttention = true;
            videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_added);
        }
        // The string resource is formatted with the author's nickname as its argument.
        viVideoFirstFloorLawyerCommentsTv.setText(mContext.getResources().getString(R.string.vi_video_first_floor_lawyer_comments_tg, mSecondVideoBean.getUser_nickname()));
    }

    /**
     * 设置第一层评论数据
     */
    public void setFirstCommentData(VideoDetailsBean mVideoDetailsBean) {
        // Hides the vote view but leaves expertsContainer visibility as the previous call set it.
        userId = mVideoDetailsBean.getUid();
        mVideoPlaySecondVoteView.setVisibility(GONE);
        // May be null; the check below handles that before any field is read.
        commentBean = mVideoDetailsBean.getComment();
        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, videoCommentUserHeadIv,
                mVideoDetailsBean.getPicture(), R.drawable.icon_user_image_default);
        videoCommentUserHeadIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, PersonActivity.class);
                mIntent.putExtra("tid", userId);
                mContext.startActivity(mIntent);
            }
        });
        viVideoUserTitleTv.setText(mVideoDetailsBean.getNickname());
        viVideoUserDescTv.setText(mVideoDetailsBean.getSignature());
        if (mVideoDetailsBean.getSub() == 0) {
            isAttention = false;
            videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_add);
        } else {
            isAttention = true;
            videoCommentFollowIv.setImageResource(R.drawable.icon_guanzhu_added);
        }
        viVideoFirstFloorLawyerCommentsTv.setText(mContext.getResources().getString(R.string.vi_video_first_floor_lawyer_comments_tg, mVideoDetailsBean.getNickname()));
        // With no comment or an empty comment id, the placeholder is shown and a tap on it posts
        // the "firstComments" event. The early return skips filling the comment fields and the
        // like listener, so the hidden views keep values from earlier calls.
        if (commentBean == null || TextUtils.isEmpty(commentBean.getComment_id())) {
            viVideoFirstFloorEmptyCommentView.setVisibility(VISIBLE);
            viVideoFirstFloorCommentContentView.setVisibility(GONE);
            viVideoFirstFloorEmptyCommentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEventTagAndPost("firstComments");
                }
            });
            return;
        }
        viVideoFirstFloorEmptyCommentView.setVisibility(GONE);
        viVideoFirstFloorCommentContentView.setVisibility(VISIBLE);
        // vip 1 shows the badge; every other value hides it.
        if (commentBean.getVip() == 1) {
            vipLogoIcon.setVisibility(VISIBLE);
        } else {
            vipLogoIcon.setVisibility(GONE);
        }
        viVideoFirstFloorCommentContentTv.setText(commentBean.getContent());
        viVideoFirstFloorCommentsTime.setText(commentBean.getCreate_time());
        // Concatenating with "" yields a String, so setText shows the count as text instead of
        // treating a number as a resource id.
        viVideoPraiseTv.setText(commentBean.getSupport_num() + "");
        GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, viVideoFirstFloorCommentsUserHeadIv,
                commentBean.getPicture(), R.drawable.icon_user_image_default);
        viVideoFirstFloorCommentsUserHeadIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, PersonActivity.class);
                // Opens the commenter's profile, using the comment's user id rather than the
                // header userId.
                mIntent.putExtra("tid", commentBean.getUserid());
                mContext.startActivity(mIntent);
            }
        });
        viVideoFirstFloorCommentsUserNameTv.setText(commentBean.getNickname());
        // is_support 1 shows the pressed icon, any other value the default one.
        viVideoPraiseIv.setImageResource(commentBean.getIs_support() == 1 ? R.drawable.icon_comment_praise_press
                : R.drawable.icon_comment_praise_default);
        viVideoPraiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only is_support 0 acts; taps on an already-liked comment are ignored, since
                // there is no unlike request.
                if (commentBean.getIs_support() == 0) { //可以点赞
                    if (LoginInfo.getInstance().isLogin()) {
                        if (mRequestPraiseCall != null) {
                            mRequestPraiseCall.cancel();
                        }
                        mRequestPraiseCall = null;
                        mRequestPraiseCall = V1VideoHttpApi.getInstance().requestUpAndDown("1", LoginInfo.getInstance().getToken(),
                                commentBean.getComment_id(), new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // On failure the exception message is shown and the like
                                        // state is left unchanged.
                                        ToastUtils.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(MessageResponse response, int id) {
                                        // The local bean is updated so later taps are ignored and
                                        // the count moves, e.g. from 4 to 5, without a refetch. A
                                        // separate bean tagged "commentPraiseFirstFloor" then
                                        // carries the comment id and reply count to subscribers.
                                        commentBean.setIs_support(1);
                                        commentBean.setSupport_num(commentBean.getSupport_num() + 1);
                                        viVideoPraiseIv.setImageResource(R.drawable.icon_comment_praise_press);
                                        viVideoPraiseTv.setText(commentBean.getSupport_num() + "");
                                        VideoCommentBean mVideoCommentBean = new VideoCommentBean();
                                        mVideoCommentBean.setTag("commentPraiseFirstFloor");
                                        mVideoCommentBean.setComment_id(commentBean.getComment_id());
                                        mVideoCommentBean.setReply_num(commentBean.getReply_num());
                                        EventBus.getDefault().post(mVideoCommentBean);
                                    }
                                });
                    } else {
                        //跳转到登录界面
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        // Not logged in: the same login redirect as the follow button; the like is
                        // not retried afterwards.
                        mIntent.putExtra("loginFlag", 2);
                        ((Activity) mContext).startActivityForResult(mIntent, 101);
                    }
                }
            }
        });
    }

}
