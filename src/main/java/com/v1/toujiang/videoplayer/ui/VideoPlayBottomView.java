/*
 * Bottom bar under a video that shows comment and like counts, like and favourite icons, and
 * forwards taps. setBottomData must run before any like or favourite tap or setCommentNum, because
 * those read the stored detail bean, aid and like count. Like and favourite taps check the login
 * singleton and otherwise open the login screen; logged-in taps send one shared HTTP call whose
 * callbacks update the local flags, icons and counts. Comment taps go only to the registered
 * callback, which has to be set before the first tap.
 */
package com.v1.toujiang.videoplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.LoginActivity;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageResponse;
import com.v1.toujiang.httpresponse.databean.ContentDetailBean;

import okhttp3.Call;

/**
 * 视频播放底部
 */
public class VideoPlayBottomView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tv_send_commnet;
    private TextView tv_comment_num;
    private TextView tv_zan_num;
    private ImageView iv_collect;
    private ImageView iv_zan;
    /**
     * Receives the two comment taps; set either directly, since it is public, or through
     * setBottomEventCallBack.
     */
    public VideoBottomEventNewCallBack mBottomEventNewCallBack;
    private ContentDetailBean mDetailBean;
    /**
     * True only when the server sent "1", or after a favourite request succeeded; a failed request
     * leaves it unchanged.
     */
    private boolean isFavourte = false; //是否收藏
    /**
     * Once true, further like taps only show a toast, since there is no un-like path.
     */
    private boolean isLike = false; //是否点赞
    private String currentAid;
    private View ll_zan,ll_comment;
    /**
     * Like count as text from the server, kept so a successful like can show it plus one.
     */
    private String likeNum;

    /**
     * Each constructor ends in init, so views are inflated and wired whether the bar is built in
     * code or from XML.
     */
    public VideoPlayBottomView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPlayBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setBottomEventCallBack(VideoBottomEventNewCallBack bottomEventCallBack) {
        mBottomEventNewCallBack = bottomEventCallBack;
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this
     * RelativeLayout, which lets findViewById find them right after.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.video_play_bottom_layout, this, true);
        tv_send_commnet = (TextView) findViewById(R.id.tv_send_commnet);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        ll_zan = findViewById(R.id.ll_zan);
        ll_comment = findViewById(R.id.ll_comment);
        iv_collect.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        tv_send_commnet.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the four views given this listener in init reach this switch; the like and comment
        // containers take the taps, not their icons.
        switch (view.getId()) {
            case R.id.tv_send_commnet:
                mBottomEventNewCallBack.commentsClick();
                break;
            case R.id.ll_comment:
                mBottomEventNewCallBack.messageClick();
                break;
            case R.id.ll_zan:
                if (LoginInfo.getInstance().isLogin()) {
                    // Likes go one way only: addZan runs only while isLike is false.
                    if (!isLike) {
                        addZan(isLike);
                    } else {
                        Toast.makeText(mContext, R.string.had_zan ,Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.iv_collect:
                if (LoginInfo.getInstance().isLogin()) {
                    // The current flag decides the action: true asks to remove the favourite,
                    // false asks to add it.
                    addOrCancelCollect(isFavourte);
                } else {
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    // Only this branch passes the loginFlag extra with value 2; the like branch
                    // opens the login screen without it.
                    intent.putExtra("loginFlag",2);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    public void setBottomData(ContentDetailBean detailBean) {
        mDetailBean = detailBean;
        currentAid = detailBean.getAid();
        // For both flags an empty value leaves the previous flag and icon as they were, while any
        // non-empty value other than "1" counts as false.
        String is_favorite = detailBean.getIs_favorite();
        String is_like = detailBean.getIs_like();
        likeNum = detailBean.getLike_num();
        if (!TextUtils.isEmpty(is_favorite)) {
            if (is_favorite.equals("1")) {
                isFavourte = true;
                iv_collect.setImageResource(R.drawable.icon_video_had_collect);
            } else {
                isFavourte = false;
                iv_collect.setImageResource(R.drawable.icon_video_collect);
            }
        }

        if (!TextUtils.isEmpty(is_like)) {
            if (is_like.equals("1")) {
                isLike = true;
                iv_zan.setImageResource(R.drawable.icon_video_had_zan);
            } else {
                isLike = false;
                iv_zan.setImageResource(R.drawable.icon_video_zan);
            }
        }

        String comment_num = detailBean.getComment_num();
        // A count is shown only when it is non-empty and not "0"; INVISIBLE hides it but keeps its
        // space, so "0" hides the text while "12" shows 12.
        if (!"0".equals(comment_num) && !TextUtils.isEmpty(comment_num)) {
            tv_comment_num.setVisibility(VISIBLE);
            tv_comment_num.setText(comment_num);
        } else {
            tv_comment_num.setVisibility(INVISIBLE);
        }

        if (!"0".equals(likeNum) && !TextUtils.isEmpty(likeNum)) {
            tv_zan_num.setVisibility(VISIBLE);
            tv_zan_num.setText(likeNum);
        } else {
            tv_zan_num.setVisibility(INVISIBLE);
        }
    }

    /**
     * The hide methods return this so they can be chained, such as
     * hideCommentIcon(true).hideZanIcon(false); GONE also frees the space.
     */
    public VideoPlayBottomView hideCommentIcon(boolean hide) {
        ll_comment.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    public VideoPlayBottomView hideCollectIcon(boolean hide) {
        iv_collect.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    public VideoPlayBottomView hideZanIcon(boolean hide) {
        ll_zan.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    private void addZan(final boolean islike) {
        // Called only with false, so the first argument is true and asks to add a like; "2"
        // selects the like type and no element type is sent.
        V1TouJiangHttpApi.getInstance().addCollectOrLike(!islike, currentAid, "2", "",
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        iv_zan.setImageResource(R.drawable.icon_video_zan);
                        ToastUtils.showToast(R.string.zan_fail);
                    }

                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        isLike = true;
                        iv_zan.setImageResource(R.drawable.icon_video_had_zan);
                        // The count shown becomes likeNum plus one, such as "5" showing 6; likeNum
                        // itself is not changed, and isLike now blocks another request.
                        if (!TextUtils.isEmpty(likeNum)) {
                            int like_num = Integer.valueOf(likeNum);
                            tv_zan_num.setText("" + (like_num + 1));
                            tv_zan_num.setVisibility(VISIBLE);
                        }
                        ToastUtils.showToast(R.string.zan_success);
                    }
                });
    }

    private void addOrCancelCollect(final boolean isadd) {
        String el_type = mDetailBean.getEl_type();
        // Here "1" selects the favourite type, and an empty element type from the bean falls back
        // to "1".
        V1TouJiangHttpApi.getInstance().addCollectOrLike(!isadd, currentAid, "1", TextUtils.isEmpty(el_type) ? "1" : el_type,
                new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the icon is set back to match the state before the tap, and
                        // isFavourte stays unchanged.
                        if (isadd) {
                            iv_collect.setImageResource(R.drawable.icon_video_collection_press);
                            ToastUtils.showToast(R.string.collect_cancel_failed);
                        } else {
                            iv_collect.setImageResource(R.drawable.icon_video_collect);
                            ToastUtils.showToast(R.string.collect_failed);
                        }
                    }

                    @Override
                    public void onResponse(MessageResponse response, int id) {
                        // The flag is flipped only here, after the server accepted the request.
                        if (isadd) {
                            isFavourte = false;
                            iv_collect.setImageResource(R.drawable.icon_video_collect);
                            ToastUtils.showToast(R.string.collect_cancel_succeed);
                        } else {
                            isFavourte = true;
                            iv_collect.setImageResource(R.drawable.icon_video_collection_press);
                            ToastUtils.showToast(R.string.collect_succeed);
                        }
                    }
                });
    }

    /**
     * Adds one to the bean's stored comment count and shows it, such as "3" becoming "4"; because
     * the bean is updated, repeated calls keep adding. An empty count leaves bean and view
     * unchanged, while "0" becomes a shown "1".
     */
    public void setCommentNum() {
        String commentNum = mDetailBean.getComment_num();
        if (!TextUtils.isEmpty(commentNum)) {
            int commentnum = Integer.valueOf(commentNum);
            mDetailBean.setComment_num("" + (commentnum + 1));
            tv_comment_num.setVisibility(VISIBLE);
            tv_comment_num.setText(mDetailBean.getComment_num());
        }
    }

    /**
     * commentsClick comes from the send-comment text, messageClick from the comment count
     * container.
     */
    public interface VideoBottomEventNewCallBack {
        void commentsClick(); //发表评论
        void messageClick(); //查看消息
    }
}
