/*
 * Shows video comments in a RecyclerView, one inflated row per VideoCommentBean held in mItemList,
 * and handles taps on each row. Callers fill the list through addItems, addOneItem or setItemList,
 * and each of these redraws every row; onBindViewHolder then fills the avatar, nickname, reply
 * target, like state, counts, text, time and VIP badge. A like tap sends a request through
 * V1VideoHttpApi and, on success, edits the bean and rebinds, while a content tap posts the bean
 * on EventBus. Beans are changed in place, so the caller's own objects see the like and
 * reply-count updates.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;
import com.v1.toujiang.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<VideoCommentBean> mItemList;
    /**
     * Only one like request is held at a time across all rows, so a new tap on any row cancels the
     * previous request before replacing it.
     */
    private RequestCall mRequestCall;
    /**
     * Set by setFirstFloorCommentId and cleared by onBindViewHolder once a row with that id is
     * bound; null means no update is pending.
     */
    private String firstFloorCommentId;

    public VideoCommentAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<>();
    }

    public void addItems(ArrayList<VideoCommentBean> data) {
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    public void addOneItem(VideoCommentBean videoCommentBean) {
        // Index 0 puts the new comment at the top, above any comments already loaded.
        mItemList.add(0, videoCommentBean);
        notifyDataSetChanged();
    }

    public void setItemList(ArrayList<VideoCommentBean> data) {
        // Clearing and then adding replaces the contents but keeps the same list object; passing
        // null data makes addAll throw.
        if (mItemList != null) {
            mItemList.clear();
        }
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The first bound row whose comment_id equals this id marks that bean as supported and raises
     * its reply_num once, changing the stored bean itself.
     */
    public void setFirstFloorCommentId(String commentId) {
        this.firstFloorCommentId = commentId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemCommentsHolder(inflateView(mContext, R.layout.vl_video_half_play_command_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemCommentsHolder mItemCommentsHolder = (ItemCommentsHolder) holder;

        // The bean is final so the listeners set below act on the comment bound here; each rebind
        // installs fresh listeners for the holder's new row.
        final VideoCommentBean bean = mItemList.get(position);
        //用户头像
        GlideImageLoaderManager.getInstance()
                .loadeImageWithCircleView(mContext,
                        mItemCommentsHolder.videoCommentUserHeadIv,
                        bean.getPicture(),
                        R.drawable.icon_user_image_default);
        //用户头像点击事件
        mItemCommentsHolder.videoCommentUserHeadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster's user id is passed to PersonActivity under the key tid.
                Intent shareIntent = new Intent(mContext, PersonActivity.class);
                shareIntent.putExtra("tid", bean.getUserid());
                mContext.startActivity(shareIntent);
            }
        });
        //用户昵称
        mItemCommentsHolder.videoCommentUserNameTv.setText(TextUtils.isEmpty(bean.getNickname()) ? bean.getUserid() : bean.getNickname());
        //回复、被回复的用户昵称
        if (!TextUtils.isEmpty(bean.getTo_nickname())) {
            // Both branches set visibility because holders are recycled, and a row without a reply
            // target would otherwise keep the previous row's label.
            mItemCommentsHolder.videoCommentReplyUserNameTv.setVisibility(View.VISIBLE);
            mItemCommentsHolder.videoCommentReplyUserNameTv.setText(mContext.getResources().getString(R.string.sb_reply_sb_txt, bean.getTo_nickname()));
        } else {
            mItemCommentsHolder.videoCommentReplyUserNameTv.setVisibility(View.GONE);
        }
        //设置是否点赞
        if (null != firstFloorCommentId) {
            // Only the first bound match is changed, because the id is nulled right after; a
            // matching row that is not yet on screen keeps the update pending until it is bound.
            // Example: reply_num 4 becomes 5, and the icon below shows pressed.
            if (bean.getComment_id().equals(firstFloorCommentId)) {
                bean.setIs_support(1);
                bean.setReply_num(bean.getReply_num() + 1);
                firstFloorCommentId = null;
            }
        }
        if (bean.getIs_support() == 1) {
            mItemCommentsHolder.videoCommentUserPraiseIv.setImageResource(R.drawable.icon_comment_praise_press);
        } else {
            mItemCommentsHolder.videoCommentUserPraiseIv.setImageResource(R.drawable.icon_comment_praise_default);
        }
        //是否点赞点击事件
        mItemCommentsHolder.videoCommentUserPraiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a comment that is already liked do nothing, and this adapter has no path
                // to remove a like.
                if (bean.getIs_support() == 0) {
                    if (LoginInfo.getInstance().isLogin()) {
                        if (mRequestCall != null) {
                            mRequestCall.cancel();
                        }
                        mRequestCall = null;
                        // The request carries the literal "1", the user's token and this comment's
                        // id.
                        mRequestCall = V1VideoHttpApi.getInstance()
                                .requestUpAndDown("1", LoginInfo.getInstance().getToken(), bean.getComment_id(), new GenericsCallback<MessageResponse>(new JsonGenericsSerializator()) {

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtils.showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(MessageResponse response, int id) {
                                        // The bean changes only after a successful response; for
                                        // example, support_num 7 becomes 8, and the full refresh
                                        // redraws the count and the pressed icon.
                                        bean.setIs_support(1);
                                        bean.setSupport_num(bean.getSupport_num() + 1);
                                        notifyDataSetChanged();
                                    }
                                });
                    } else {
                        // Logged-out users go to login with loginFlag 2, and the result returns
                        // under request code 101 to the hosting activity, so mContext must be an
                        // Activity for this cast.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("loginFlag", 2);
                        ((Activity) mContext).startActivityForResult(intent, 101);
                    }
                }
            }
        });
        //点赞数量
        mItemCommentsHolder.videoCommentUserPraiseCountTv.setText(bean.getSupport_num() + "");
        //评论内容
        mItemCommentsHolder.videoCommentUserReplyCommentContentTv.setText(bean.getContent());
        //评论时间
        mItemCommentsHolder.videoCommentReplyUserCommentTimeTv.setText(bean.getCreate_time());
        //vip标志
        if (bean.getVip() == 1) {
            // The badge shows only when vip equals 1; any other value hides it, which also resets
            // recycled rows.
            mItemCommentsHolder.vipLogoIcon.setVisibility(View.VISIBLE);
        } else {
            mItemCommentsHolder.vipLogoIcon.setVisibility(View.GONE);
        }
        //回复内容点击事件
        mItemCommentsHolder.videoCommentUserReplyCommentContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag marks this bean as a reply request for EventBus subscribers, and the
                // live bean object is posted.
                bean.setTag("commentReply");
                EventBus.getDefault().post(bean);
            }
        });
    }

    /**
     * Looks up every row subview once per inflated view, so binding makes no findViewById calls.
     */
    private static class ItemCommentsHolder extends RecyclerView.ViewHolder {
        private View layItem;

        //用户头像
        private RoundedImageView videoCommentUserHeadIv;
        //vip用户标志
        private ImageView vipLogoIcon;
        //用户昵称
        private TextView videoCommentUserNameTv;
        //回复、被回复的用户昵称
        private TextView videoCommentReplyUserNameTv;
        //点赞容器
        private LinearLayout videoCommentUserPraiseView;
        //是否点赞
        private ImageView videoCommentUserPraiseIv;
        //点赞数量
        private TextView videoCommentUserPraiseCountTv;
        //评论内容
        private TextView videoCommentUserReplyCommentContentTv;
        //评论时间
        private TextView videoCommentReplyUserCommentTimeTv;

        public ItemCommentsHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void initView(View view) {
            layItem = view;
            videoCommentUserHeadIv = (RoundedImageView) view.findViewById(R.id.video_comment_user_head_iv);
            videoCommentUserNameTv = (TextView) view.findViewById(R.id.video_comment_user_name_tv);
            videoCommentReplyUserNameTv = (TextView) view.findViewById(R.id.video_comment_reply_user_name_tv);
            videoCommentUserPraiseView = (LinearLayout) view.findViewById(R.id.video_comment_user_praise_view);
            videoCommentUserPraiseIv = (ImageView) view.findViewById(R.id.video_comment_user_praise_iv);
            vipLogoIcon = (ImageView) view.findViewById(R.id.vip_logo_icon);
            videoCommentUserPraiseCountTv = (TextView) view.findViewById(R.id.video_comment_user_praise_count_tv);
            videoCommentUserReplyCommentContentTv = (TextView) view.findViewById(R.id.video_comment_user_reply_comment_content_tv);
            videoCommentReplyUserCommentTimeTv = (TextView) view.findViewById(R.id.video_comment_reply_user_comment_time_tv);
        }
    }

    private View inflateView(Context context, int layoutID, ViewGroup parent, boolean attachToRoot2) {
        return LayoutInflater.from(context).inflate(layoutID, parent, attachToRoot2);
    }

    @Override
    public int getItemCount() {
        // Returns 0 rows if the list is absent; the constructor always creates the list, so this
        // normally returns its size.
        return mItemList != null ? mItemList.size() : 0;
    }
}
