/*
 * Shows a two-sided vote on a video's question. Before the user votes, it offers the support and
 * oppose texts as buttons; after voting, it shows both texts with percentages and a progress bar.
 * setViewsData must be called first, because it stores the VideoDetailsSecondBean that voteProcess
 * and the animation callbacks later read and update. A vote tap sends a request; on success, an
 * animation on the vote panel swaps in the results panel and posts a SecondBean on the default
 * EventBus. Two expert panels show one supporting and one opposing opinion, and each avatar opens
 * PersonActivity for that user.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.nineoldandroids.animation.Animator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PersonActivity;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.V1VideoBaseResponse;
import com.v1.toujiang.httpresponse.databean.SecondBean;
import com.v1.toujiang.httpresponse.databean.SecondExpertBean;
import com.v1.toujiang.httpresponse.databean.VideoCommentBean;
import com.v1.toujiang.httpresponse.databean.VideoDetailsSecondBean;
import com.v1.toujiang.util.AnimationUtils;
import com.v1.toujiang.view.roundedImageView.RoundedImageView;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class VideoPlaySecondVoteView extends LinearLayout implements View.OnClickListener
{
    /**
     * Holds the data bound by setViewsData. voteProcess reads its id and the animation marks it
     * voted, so it must be set before any vote tap.
     */
    private VideoDetailsSecondBean mVideoDetailsSecondBean;
    private Context mContext;
    //是否参与进行了投票
    private RelativeLayout recommendCommentSupportContentView, recommendCommentUnsupportContentView, voteLeftSupportIdeaView, voteRightSupportIdeaView;
    private TextView tvSupportLeftContent, tvSupportRightContent, tvSupportLeftPercent, tvSupportRightPercent,
        voteCommentUserNameTv, voteCommentReplyUserNameTv, voteCommentUserReplyCommentContentTv, voteRightCommentUserNameTv, voteRightCommentReplyUserNameTv, voteRightCommentUserReplyCommentContentTv,
        tvUnsupportLeftContent, tvUnsupportRightContent;
    private ImageView vipLeftLogo,vipRightLogo;
    private RoundedImageView voteCommentUserHeadIv, voteRightCommentUserHeadIv;
    private ProgressBar itemVoteProgressbar;
    private VideoSecondFlowerRubbishView mLeftFlowerRubbishView, mRightFlowerRubbishView;
    /**
     * Blocks overlapping vote requests. It is cleared on a request error and by setViewsData, but
     * not after a successful response, so later taps are ignored until the view is rebound.
     */
    private boolean mVoting;

    @Override
    public void onClick(View view)
    {

    }

    /**
     * Wraps the tag in a VideoCommentBean and posts it on the default EventBus for subscribers
     * elsewhere.
     */
    private void setEventTagAndPost(String tag)
    {
        VideoCommentBean commentBean = new VideoCommentBean();
        commentBean.setTag(tag);
        EventBus.getDefault().post(commentBean);
    }

    public VideoPlaySecondVoteView(Context context)
    {
        super(context);
        initView(context);
    }

    public VideoPlaySecondVoteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public VideoPlaySecondVoteView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * key is 1 for the left (support) choice and 2 for the right (oppose) choice, as wired in
     * setViewsData.
     */
    private void voteProcess(int key)
    {
        if (mVoting)
        {
            return;
        }
        // Set before the request goes out, so a second tap while the request is in flight returns
        // at the check above.
        mVoting = true;
        V1VideoHttpApi.getInstance().secondVoteRequest(mVideoDetailsSecondBean.getSecond_id(), key, new GenericsCallback<V1VideoBaseResponse>(new JsonGenericsSerializator())
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                mVoting = false;
                // Falls back to the fixed failure string when the exception message is null or
                // empty, and otherwise shows the message itself.
                if (TextUtils.isEmpty(e.getMessage()))
                {
                    ToastUtils.showToast(R.string.second_vote_failed);
                }
                else
                {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void onResponse(V1VideoBaseResponse response, int id)
            {
                // The response body is not read; after the vote-panel animation, the results shown
                // come from the bean already held.
                AnimationUtils.flowerAndRubbishAnimProcess(recommendCommentUnsupportContentView, new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // Marked at animation start, so the join value read in onAnimationEnd is
                        // already 1.
                        mVideoDetailsSecondBean.setIsVoted(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        //投票
                        recommendCommentSupportContentView.setVisibility(View.VISIBLE);
                        recommendCommentUnsupportContentView.setVisibility(View.GONE);
                        tvSupportLeftContent.setText(mVideoDetailsSecondBean.getSupport_text());
                        tvSupportRightContent.setText(mVideoDetailsSecondBean.getOppose_text());
                        // Percent values are appended as stored: a stored 62.5 shows as "62.5%",
                        // while the bar below gets 62 after the int cast.
                        tvSupportLeftPercent.setText(mVideoDetailsSecondBean.getSupport_percentage() + "%");
                        tvSupportRightPercent.setText(mVideoDetailsSecondBean.getOppose_percentage() + "%");
                        // The cast truncates toward zero, so 62.5 sets the bar to 62.
                        itemVoteProgressbar.setProgress((int) mVideoDetailsSecondBean.getSupport_percentage());
                        SecondBean mSecondBean=new SecondBean();
                        mSecondBean.setSecond_id(mVideoDetailsSecondBean.getSecond_id());
                        // Posts the second id, the joined state and the video id so that
                        // subscribers can update the matching item.
                        mSecondBean.setJoin(mVideoDetailsSecondBean.getIsVoted());
                        mSecondBean.setVid(mVideoDetailsSecondBean.getVideo().getId());
                        EventBus.getDefault().post(mSecondBean);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {

                    }
                });
            }
        });
    }


    /**
     * Rebinds the whole view. It stores the bean, clears the voting guard, shows the results panel
     * when isVoted is 1 or the vote buttons for any other value, and then fills or hides the
     * expert panels.
     */
    public void setViewsData(VideoDetailsSecondBean second)
    {
        mVideoDetailsSecondBean = second;
        mVoting = false;
        if (second.getIsVoted() == 1)
        {
            recommendCommentSupportContentView.setVisibility(View.VISIBLE);
            recommendCommentUnsupportContentView.setVisibility(View.GONE);
            tvSupportLeftContent.setText(second.getSupport_text());
            tvSupportRightContent.setText(second.getOppose_text());
            tvSupportLeftPercent.setText(second.getSupport_percentage() + "%");
            tvSupportRightPercent.setText(second.getOppose_percentage() + "%");
            itemVoteProgressbar.setProgress((int) second.getSupport_percentage());
        }
        else
        {
            recommendCommentSupportContentView.setVisibility(View.GONE);
            recommendCommentUnsupportContentView.setVisibility(View.VISIBLE);
            tvUnsupportLeftContent.setText(second.getSupport_text());
            tvUnsupportRightContent.setText(second.getOppose_text());
            // Click listeners are attached only in this branch; in the voted branch the button
            // panel is hidden instead.
            tvUnsupportLeftContent.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    voteProcess(1);
                }
            });
            tvUnsupportRightContent.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    voteProcess(2);
                }
            });
        }


        List<SecondExpertBean> expertBeans = second.getExpert();

        // The expert panels need at least two entries. With null, empty or one entry both panels
        // are hidden, and entries after the second are ignored.
        if (expertBeans != null && expertBeans.size() >= 2)
        {
            voteLeftSupportIdeaView.setVisibility(View.VISIBLE);
            voteRightSupportIdeaView.setVisibility(View.VISIBLE);

            SecondExpertBean expertBeanYes = null, expertBeanNo = null;


            // Only the first entry's is_support is checked: if it is 1, that entry becomes the
            // support side; otherwise the second entry is taken as support without checking its
            // flag.
            if (expertBeans.get(0).getIs_support() == 1)
            {
                expertBeanYes = expertBeans.get(0);
                expertBeanNo = expertBeans.get(1);
            }
            else
            {
                expertBeanYes = expertBeans.get(1);
                expertBeanNo = expertBeans.get(0);
            }

            // Copied into final locals so the avatar click listeners can capture them.
            final String yesUserid=expertBeanYes.getUserid();
            final String noUserid=expertBeanNo.getUserid();

            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, voteCommentUserHeadIv, expertBeanYes.getPicture(), R.drawable.icon_user_image_default);

            voteCommentUserHeadIv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, PersonActivity.class);
                    // PersonActivity receives the expert's user id under the extra key "tid".
                    intent.putExtra("tid",yesUserid);
                    mContext.startActivity(intent);
                }
            });

            // Shows the user id when the nickname is null or empty.
            voteCommentUserNameTv.setText(TextUtils.isEmpty(expertBeanYes.getNickname()) ? expertBeanYes.getUserid() : expertBeanYes.getNickname());
            voteCommentReplyUserNameTv.setText(expertBeanYes.getProfession());
            voteCommentUserReplyCommentContentTv.setText(expertBeanYes.getContent());
            mLeftFlowerRubbishView.setData(expertBeanYes);


            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, voteRightCommentUserHeadIv, expertBeanNo.getPicture(), R.drawable.icon_user_image_default);

            voteRightCommentUserHeadIv.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(mContext, PersonActivity.class);
                    intent.putExtra("tid",noUserid);
                    mContext.startActivity(intent);
                }
            });
            // Uses the same nickname fallback as the support side, here for the opposing expert.
            voteRightCommentUserNameTv.setText(TextUtils.isEmpty(expertBeanNo.getNickname()) ? expertBeanNo.getUserid() : expertBeanNo.getNickname());
            voteRightCommentReplyUserNameTv.setText(expertBeanNo.getProfession());
            voteRightCommentUserReplyCommentContentTv.setText(expertBeanNo.getContent());
            mRightFlowerRubbishView.setData(expertBeanNo);

        }
        else
        {
            voteLeftSupportIdeaView.setVisibility(View.GONE);
            voteRightSupportIdeaView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates with attachToRoot true so the lookups below search this view's own children. The
     * lookups cover four groups: the results panel, the vote-button panel, the left expert panel
     * and the right expert panel.
     */
    private void initView(Context context)
    {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.video_second_vote_item_layout, this, true);
        recommendCommentSupportContentView = findViewById(R.id.recommend_comment_support_content_view);
        tvSupportLeftContent = (TextView) findViewById(R.id.tv_support_left_content);
        tvSupportRightContent = (TextView) findViewById(R.id.tv_support_right_content);
        itemVoteProgressbar = (ProgressBar) findViewById(R.id.item_vote_progressbar);
        tvSupportLeftPercent = (TextView) findViewById(R.id.tv_support_left_percent);
        tvSupportRightPercent = (TextView) findViewById(R.id.tv_support_right_percent);

        recommendCommentUnsupportContentView = findViewById(R.id.recommend_comment_unsupport_content_view);
        tvUnsupportLeftContent = (TextView) findViewById(R.id.tv_unsupport_left_content);
        tvUnsupportRightContent = (TextView) findViewById(R.id.tv_unsupport_right_content);

        voteLeftSupportIdeaView = findViewById(R.id.vote_left_support_idea_view);
        voteCommentUserHeadIv = (RoundedImageView) findViewById(R.id.vote_comment_user_head_iv);
        voteCommentUserNameTv = (TextView) findViewById(R.id.vote_comment_user_name_tv);
        vipLeftLogo = findViewById(R.id.vip_left_logo_icon);
        voteCommentReplyUserNameTv = (TextView) findViewById(R.id.vote_comment_reply_user_name_tv);
        voteCommentUserReplyCommentContentTv = (TextView) findViewById(R.id.vote_comment_user_reply_comment_content_tv);
        mLeftFlowerRubbishView = (VideoSecondFlowerRubbishView) findViewById(R.id.vote_comment_user_left_flower_rubbish_view);

        voteRightSupportIdeaView = findViewById(R.id.vote_right_support_idea_view);
        voteRightCommentUserHeadIv = (RoundedImageView) findViewById(R.id.vote_right_comment_user_head_iv);
        voteRightCommentUserNameTv = (TextView) findViewById(R.id.vote_right_comment_user_name_tv);
        vipRightLogo = findViewById(R.id.vip_right_logo_icon);
        voteRightCommentReplyUserNameTv = (TextView) findViewById(R.id.vote_right_comment_reply_user_name_tv);
        voteRightCommentUserReplyCommentContentTv = (TextView) findViewById(R.id.vote_right_comment_user_reply_comment_content_tv);
        mRightFlowerRubbishView = (VideoSecondFlowerRubbishView) findViewById(R.id.vote_comment_user_right_flower_rubbish_view);
    }
}
