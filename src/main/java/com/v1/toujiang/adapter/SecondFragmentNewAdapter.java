/*
 * Backs a RecyclerView list of SecondBean items, binding each row either as a plain video card
 * (templet "b") or as a two-sided vote card. Tapping a row builds a SwitchVideoModel from the
 * item's video and opens V1VideoPlayActivity. Tapping a side of an unvoted card calls voteProcess,
 * which sends the vote through V1VideoHttpApi and, on success, animates the card into its voted
 * state. The item list, the optional mSecondBean and the pending set mVotingItems are shared
 * between binding and the network and animation callbacks. Each change ends in
 * notifyDataSetChanged, so all rows rebind from the mutated beans.
 */
package com.v1.toujiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.StringUtils;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.nineoldandroids.animation.Animator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.V1VideoBaseResponse;
import com.v1.toujiang.httpresponse.databean.SecondBean;
import com.v1.toujiang.httpresponse.databean.SecondExpertBean;
import com.v1.toujiang.httpresponse.databean.SecondVideoBean;
import com.v1.toujiang.util.AnimationUtils;
import com.v1.toujiang.videoplay.V1VideoPlayActivity;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.widgets.CircularImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class SecondFragmentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to the Glide loader and cast to Activity when a row is tapped, so playback needs the
     * adapter to be built with an Activity.
     */
    private Context mContext;
    private ArrayList<SecondBean> mItemList;
    /**
     * Optional reference item: during binding, any row with the same second id, or whose video id
     * equals its vid, is shown as voted.
     */
    private SecondBean mSecondBean;
    // Items whose vote request has been sent and has not failed.
    private final Set<SecondBean> mVotingItems = Collections.newSetFromMap(new IdentityHashMap<SecondBean, Boolean>());

    /**
     * Starts with an empty list, so getItemCount is 0 until items are supplied.
     */
    public SecondFragmentNewAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<>();
    }

    /**
     * Appends a page of items; a null or empty list is ignored and causes no refresh.
     */
    public void addItems(ArrayList<SecondBean> list) {
        if (list != null && list.size() > 0) {
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents in place rather than keeping the caller's list, so later changes to
     * that list don't reach the adapter.
     */
    public void setItemList(ArrayList<SecondBean> list) {
        if (mItemList != null) {
            mItemList.clear();
        }

        mItemList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Setting the reference item rebinds all rows, and onBindViewHolder then marks any matching
     * row as voted and adds one to its join count.
     */
    public void setSecondBean(SecondBean bean){
        this.mSecondBean = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    /**
     * position must lie in 0 to getItemCount() - 1, since ArrayList.get throws outside that range.
     */
    private SecondBean getItem(int position) {
        return mItemList != null ? mItemList.get(position) : null;
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; passing the parent still
     * lets the layout root's params be resolved.
     */
    private View inflateView(Context context, int layoutId, ViewGroup group, boolean attrachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, group, attrachToRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Every position uses the same row layout; the templet choice is made in onBindViewHolder
        // by toggling visibility.
        return new ItemRecommendHolder(inflateView(context, R.layout.fragment_second_item, parent, false));
    }

    /**
     * choiceIndex is 1 for the left side and 2 for the right, as passed by the click listeners
     * below. The guard drops the call when the bean is already voted, or when Set.add returns
     * false because a request for the same bean object is still pending, so rapid double taps send
     * one request.
     */
    private void voteProcess(final ItemRecommendHolder mItemRecommendHolder, final SecondBean bean, int choiceIndex) {
        if (bean.getIsVoted() == 1 || !mVotingItems.add(bean)) {
            return;
        }
        V1VideoHttpApi.getInstance().secondVoteRequest(bean.getSecond_id(), choiceIndex, new GenericsCallback<V1VideoBaseResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Removing the bean lets the user tap again after a failure; the toast prefers the
                // exception text and falls back to a fixed string when it is null or empty.
                mVotingItems.remove(bean);
                if (TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.showToast(R.string.second_vote_failed);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onResponse(V1VideoBaseResponse response, int id) {
                // The voted state is applied only as the animation runs: the bean is marked at its
                // start and the panels are swapped at its end. The bean stays in mVotingItems, and
                // its isVoted value then blocks further votes.
                AnimationUtils.flowerAndRubbishAnimProcess(mItemRecommendHolder.recommendCommentUnsupportContentView, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Marking here keeps a rebind during the animation from showing the
                        // unvoted side again; join rises by one, e.g. 41 becomes 42.
                        bean.setIsVoted(1);
                        bean.setJoin(bean.getJoin() + 1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mItemRecommendHolder.recommendCommentSupportContentView.setVisibility(View.VISIBLE);
                        mItemRecommendHolder.recommendCommentUnsupportContentView.setVisibility(View.GONE);
                        mItemRecommendHolder.itemVoteProgressbar.setProgress(bean.getSupport_percentage());
                        // The count is first shown as the raw number; the notifyDataSetChanged
                        // below rebinds the row, which reformats it with StringUtils.getMillNum.
                        mItemRecommendHolder.recommendSecondCountTv.setText(bean.getJoin() + "");

                        mItemRecommendHolder.tvSupportLeftContent.setText(bean.getBtnTextL());
                        mItemRecommendHolder.tvSupportRightContent.setText(bean.getBtnTextR());

                        // Rebinding all rows redraws this item from the updated bean, so the row
                        // ends up as onBindViewHolder would draw a voted item.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder inholder, int position) {
        final SecondBean bean = getItem(position);
        // The cast holds because onCreateViewHolder only creates ItemRecommendHolder.
        final ItemRecommendHolder mItemRecommendHolder = (ItemRecommendHolder) inholder;

        // Mark the item voted once; rebinding must not count the vote again
        if (mSecondBean!= null && bean.getIsVoted() != 1 && (bean.getSecond_id().equals(mSecondBean.getSecond_id())
                || bean.getVideo().getId().equals(mSecondBean.getVid()))) {
            bean.setIsVoted(1);
            bean.setJoin(bean.getJoin() + 1);
        }

        mItemRecommendHolder.recommendSecondTitleTv.setText(bean.getTitle());
        // An empty image url falls back to the bundled placeholder, which also replaces any image
        // left from a recycled row.
        if (!TextUtils.isEmpty(bean.getImageurl())) {
            ImageLoader.getInstance().displayImage(bean.getImageurl(), mItemRecommendHolder.recommendSecondIv, Constant.VIDEO_10_16_OPTION);
        } else {
            mItemRecommendHolder.recommendSecondIv.setImageResource(R.drawable.icon_default_img_16_9);
        }

        // Uses the join count after any increment above, so a matched item shows one more
        // participant.
        mItemRecommendHolder.recommendSecondCountTv.setText(StringUtils.getMillNum(bean.getJoin()));

        // Template "b" items are plain video cards: the comparison, vs description and vote icon
        // are hidden and only the row click is wired.
        if ("b".equals(bean.getTemplet())) {
            mItemRecommendHolder.recommendCommentContentView.setVisibility(View.GONE);
            mItemRecommendHolder.recommendCommentVsDescView.setVisibility(View.GONE);
            mItemRecommendHolder.recommendVoteIv.setVisibility(View.GONE);

            mItemRecommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecondVideoBean secondVideoBean = bean.getVideo();
                    // The playback model combines the item's video fields with its second id; the
                    // fixed comeFrom and source values are passed unchanged to the player.
                    SwitchVideoModel video = new SwitchVideoModel();
                    video.setVid(secondVideoBean.getId());
                    video.setSecId(bean.getSecond_id());

                    video.setUrl(secondVideoBean.getUrl());
                    video.setName(secondVideoBean.getTitle());
                    video.setImgUrl(secondVideoBean.getPic());
                    video.setComeFrom(5);
                    video.setSource(9);
                    V1VideoPlayActivity.goToVideoPlayer((Activity)mContext,video);
                }
            });

        } else {
            // Any other template, including a null one, shows the vote card.
            mItemRecommendHolder.recommendCommentContentView.setVisibility(View.VISIBLE);
            mItemRecommendHolder.recommendCommentVsDescView.setVisibility(View.VISIBLE);
            mItemRecommendHolder.recommendVoteIv.setVisibility(View.VISIBLE);

            List<SecondExpertBean> list = bean.getExpert();
            // Titles and avatars need at least two expert entries, the first for the left side and
            // the second for the right; with fewer, these views are not set during this bind.
            if (list != null && list.size() >= 2) {
                mItemRecommendHolder.tvLeftContent.setText(list.get(0).getTitle());
                mItemRecommendHolder.tvRightContent.setText(list.get(1).getTitle());

                if (bean.getIsVoted() != 1) {
                    mItemRecommendHolder.tvUnsupportLeftContent.setText(bean.getBtnTextL());
                    mItemRecommendHolder.tvUnsupportRightContent.setText(bean.getBtnTextR());

                    GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, mItemRecommendHolder.commentLeftUserImage, list.get(0).getPicture(), R.drawable.icon_user_image_default);
                    GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, mItemRecommendHolder.commentRightUserImage, list.get(1).getPicture(), R.drawable.icon_user_image_default);
                }
            }

            // Voted cards show the result panel with the support percentage as progress; unvoted
            // cards show the two vote buttons instead.
            if (bean.getIsVoted() == 1) {
                mItemRecommendHolder.recommendCommentSupportContentView.setVisibility(View.VISIBLE);
                mItemRecommendHolder.recommendCommentUnsupportContentView.setVisibility(View.GONE);
                mItemRecommendHolder.itemVoteProgressbar.setProgress(bean.getSupport_percentage());

                mItemRecommendHolder.tvSupportLeftContent.setText(bean.getBtnTextL());
                mItemRecommendHolder.tvSupportRightContent.setText(bean.getBtnTextR());

            } else {
                mItemRecommendHolder.recommendCommentSupportContentView.setVisibility(View.GONE);
                mItemRecommendHolder.recommendCommentUnsupportContentView.setVisibility(View.VISIBLE);

                mItemRecommendHolder.tvUnsupportLeftContent.setText(bean.getBtnTextL());
                mItemRecommendHolder.tvUnsupportRightContent.setText(bean.getBtnTextR());

                // Vote listeners are set only on unvoted binds; voteProcess rechecks isVoted, so a
                // tap through a listener left from an earlier bind does nothing once the item is
                // voted.
                mItemRecommendHolder.shapeVoteLeftSupportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        voteProcess(mItemRecommendHolder, bean, 1);

                    }
                });

                mItemRecommendHolder.shapeVoteRightSupportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voteProcess(mItemRecommendHolder, bean, 2);
                    }
                });
            }

            // Same playback launch as the "b" branch, wired to the whole card.
            mItemRecommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecondVideoBean secondVideoBean = bean.getVideo();
                    SwitchVideoModel video = new SwitchVideoModel();
                    video.setVid(secondVideoBean.getId());
                    video.setSecId(bean.getSecond_id());

                    video.setUrl(secondVideoBean.getUrl());
                    video.setName(secondVideoBean.getTitle());
                    video.setImgUrl(secondVideoBean.getPic());
                    video.setComeFrom(5);
                    video.setSource(9);
                    V1VideoPlayActivity.goToVideoPlayer((Activity)mContext,video);
                }
            });
        }


    }

    /**
     * Resolves every row view once per inflated layout, so binding reuses the references instead
     * of searching the view tree.
     */
    private static class ItemRecommendHolder extends RecyclerView.ViewHolder {
        public TextView recommendSecondTitleTv;
        public ImageView recommendSecondIv;
        public ImageView recommendVoteIv;
        public LinearLayout recommendSecondCountView;
        public TextView recommendSecondCountTv;

        public RelativeLayout recommendCommentSupportContentView;
        public FrameLayout recommendCommentContentView;

        public TextView tvSupportLeftContent;
        public TextView tvSupportRightContent;
        public ProgressBar itemVoteProgressbar;

        public RelativeLayout recommendCommentUnsupportContentView;
        public RelativeLayout shapeVoteLeftSupportView;
        public RelativeLayout shapeVoteRightSupportView;
        public CircularImage commentLeftUserImage;
        public TextView tvUnsupportLeftContent;
        public CircularImage commentRightUserImage;
        public TextView tvUnsupportRightContent;
        //vs
        public TextView ivVs;
        //vs前面一行的desc
        public RelativeLayout recommendCommentVsDescView;
        public TextView tvLeftContent;
        public TextView tvRightContent;
        //vs分割横线
        public View dividerLine;

        public ItemRecommendHolder(View itemView) {
            super(itemView);
            recommendSecondTitleTv = (TextView) itemView.findViewById(R.id.recommend_second_title_tv);
            recommendSecondIv = (ImageView) itemView.findViewById(R.id.recommend_second_iv);
            recommendVoteIv = (ImageView) itemView.findViewById(R.id.recommend_vote_iv);
            recommendSecondCountView = (LinearLayout) itemView.findViewById(R.id.recommend_second_count_view);
            recommendSecondCountTv = (TextView) itemView.findViewById(R.id.recommend_second_count_tv);

            recommendCommentSupportContentView = (RelativeLayout) itemView.findViewById(R.id.recommend_comment_support_content_view);
            recommendCommentContentView = (FrameLayout) itemView.findViewById(R.id.recommend_comment_content_view);

            tvSupportLeftContent = (TextView) itemView.findViewById(R.id.tv_support_left_content);
            tvSupportRightContent = (TextView) itemView.findViewById(R.id.tv_support_right_content);
            itemVoteProgressbar = (ProgressBar) itemView.findViewById(R.id.item_vote_progressbar);

            recommendCommentUnsupportContentView = (RelativeLayout) itemView.findViewById(R.id.recommend_comment_unsupport_content_view);
            shapeVoteLeftSupportView = (RelativeLayout) itemView.findViewById(R.id.shape_vote_left_support_view);
            shapeVoteRightSupportView = (RelativeLayout) itemView.findViewById(R.id.shape_vote_right_support_view);
            commentLeftUserImage = (CircularImage) itemView.findViewById(R.id.comment_left_user_image);
            tvUnsupportLeftContent = (TextView) itemView.findViewById(R.id.tv_unsupport_left_content);
            commentRightUserImage = (CircularImage) itemView.findViewById(R.id.comment_right_user_image);
            tvUnsupportRightContent = (TextView) itemView.findViewById(R.id.tv_unsupport_right_content);
            //vs
            ivVs = (TextView)itemView.findViewById(R.id.iv_vs);
            //vs前面一行的desc
            recommendCommentVsDescView = (RelativeLayout) itemView.findViewById(R.id.recommend_comment_vs_desc_view);
            tvLeftContent = (TextView) itemView.findViewById(R.id.tv_left_content);
            tvRightContent = (TextView) itemView.findViewById(R.id.tv_right_content);
            //vs分割横线
            dividerLine = itemView.findViewById(R.id.divider_line);
        }
    }
}
