/*
 * Binds message entries about trend items being liked, shared or commented on into rows that all
 * use one layout, and opens detail or profile screens when a row is tapped. setData swaps in a new
 * list and redraws it. onBindViewHolder fills each row from its bean: it resets the visibility of
 * several sections, then picks the action label from getInfoType and the content block from
 * getTrendType. Click listeners are attached once per holder in its constructor. At click time
 * they look the bean up again by position, through the RecyclerView the adapter holds, so they act
 * on whatever entry the row shows at that moment.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.domain.MessageQuanZiInfoBean;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.videoplayer.QuanZiDetailActivity;

import java.util.ArrayList;

public class MessageQuanziAdapter extends ListBaseAdapter<MessageQuanZiInfoBean>{

    /**
     * Used both by the image loader during binding and to start activities from the click
     * handlers.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept only so the click listeners can turn their holder back into an index into mDataList
     * through RecyclerViewUtils.
     */
    private RecyclerView mRecyclerView;

    private static final int INFO_TYPE_LIKE = 1;
    private static final int INFO_TYPE_SHARE = 2;
    private static final int INFO_TYPE_COMMENT = 3;

    //1文字 2图片 3视频
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VIDEO = 3;

    /**
     * The inflater is built once from the context and reused for every row; the recyclerView is
     * stored for resolving clicked positions.
     */
    public MessageQuanziAdapter(Context context, RecyclerView recyclerView){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
    }

    /**
     * A null list is ignored and the current data stays. Otherwise the given list reference itself
     * becomes mDataList (assignment, not a copy), and the whole list is redrawn.
     */
    public void setData(ArrayList<MessageQuanZiInfoBean> datas){
        if(datas != null){
            mDataList = datas;
            notifyDataSetChanged();
        }
    }


    /**
     * Counts straight from the inherited mDataList, so that list must already be non-null when the
     * RecyclerView first asks for the count.
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new ViewHolder(mLayoutInflater.inflate(R.layout.message_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry skips all of the binding below.
        MessageQuanZiInfoBean bean = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        if (bean != null) {
            // The avatar loads as a circle, with icon_moren as its placeholder.
            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, viewHolder.headIcon, bean.getHeadpic(), R.drawable.icon_moren);
            // Only isauth values "0" and "1" change the badge; any other value leaves its
            // visibility untouched.
            if("0".equals(bean.getIsauth())){
                viewHolder.renzhengIcon.setVisibility(View.GONE);
            }else if ("1".equals(bean.getIsauth())){
                viewHolder.renzhengIcon.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(bean.getNickname())){
                viewHolder.nickName.setText(bean.getNickname());
                viewHolder.nickName.setVisibility(View.VISIBLE);
            }else {
                viewHolder.nickName.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(bean.getAuthkeyword())){
                viewHolder.authName.setText(bean.getAuthkeyword());
                viewHolder.authName.setVisibility(View.VISIBLE);
            }else {
                viewHolder.authName.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(bean.getAddtime())){
                viewHolder.time.setText(bean.getAddtime());
                viewHolder.time.setVisibility(View.VISIBLE);
            }else {
                viewHolder.time.setVisibility(View.GONE);
            }

            // These resets come before the branches below, which only turn sections on. For
            // example, a type 3 row with an empty comment keeps commentText hidden because of the
            // reset here. systemText stays hidden for every entry in this adapter.
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.infoTypeView.setVisibility(View.VISIBLE);
            viewHolder.commentText.setVisibility(View.GONE);
            viewHolder.systemText.setVisibility(View.GONE);
            // infoType 1, 2 and 3 select the like, share and comment labels. Only the comment case
            // also shows extra text, taken from getComment.
            if(1 == bean.getInfoType()){
                viewHolder.infoTypeView.setText(R.string.info_type_like);
            }else if(2 == bean.getInfoType()){
                viewHolder.infoTypeView.setText(R.string.info_type_share);
            }else if(3 == bean.getInfoType()){
                viewHolder.infoTypeView.setText(R.string.info_type_comment);
                if(!TextUtils.isEmpty(bean.getComment())){
                    viewHolder.commentText.setText(bean.getComment());
                    viewHolder.commentText.setVisibility(View.VISIBLE);
                }
            }


            // getTrendContent may be null, and every use of contentBean below checks for that
            // first.
            MessageQuanZiInfoBean.ContentBean contentBean = bean.getTrendContent();
            // trendType 1 shows the text alone in contentText and hides the media block. Any other
            // value shows the media block instead, with the text as its caption in
            // imageContentText.
            if(1 == bean.getTrendType()){
                viewHolder.imageVideoLayout.setVisibility(View.GONE);
                if(contentBean != null && !TextUtils.isEmpty(contentBean.getText())){
                    viewHolder.contentText.setText(contentBean.getText());
                    viewHolder.contentText.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.contentText.setVisibility(View.GONE);
                }
            }else {
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.imageVideoLayout.setVisibility(View.VISIBLE);

                if(contentBean != null && !TextUtils.isEmpty(contentBean.getText())){
                    viewHolder.imageContentText.setText(contentBean.getText());
                    viewHolder.imageContentText.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.imageContentText.setVisibility(View.GONE);
                }
                // Type 2 shows the first image of imglist with no play overlay. A null or empty
                // list falls back to ad_default_icon set directly on the view.
                if(2 == bean.getTrendType()){
                    viewHolder.videoPlay.setVisibility(View.GONE);

                    if(contentBean != null && contentBean.getImglist() != null && contentBean.getImglist().size() > 0){
                        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.imageView, contentBean.getImglist().get(0).getUrl(), R.drawable.ad_default_icon);
                    }else {
                        viewHolder.imageView.setImageResource(R.drawable.ad_default_icon);
                    }
                }else if(3 == bean.getTrendType()){
                    viewHolder.videoPlay.setVisibility(View.VISIBLE);
                    if(contentBean != null && contentBean.getVideo() != null && !TextUtils.isEmpty(contentBean.getVideo().getVpic())){
                        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.imageView, contentBean.getVideo().getVpic(), R.drawable.ad_default_icon);
                    }else {
                        viewHolder.imageView.setImageResource(R.drawable.ad_default_icon);
                    }

                }
            }
        }
    }

    /**
     * A non-static inner class, so its listeners can read the adapter's mDataList, mContext and
     * mRecyclerView. Each view is looked up once here, so binding does no lookups.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private ImageView renzhengIcon;
        private TextView nickName;
        private TextView authName;
        private LinearLayout contentLayout;
        private TextView infoTypeView;
        private TextView commentText;
        private TextView contentText;
        private RelativeLayout imageVideoLayout;
        private TextView imageContentText;
        private ImageView imageView;
        private ImageView videoPlay;
        private TextView systemText;
        private TextView time;

        public ViewHolder(View itemView) {
            super(itemView);

            headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
            renzhengIcon = (ImageView) itemView.findViewById(R.id.renzheng_icon);
            nickName = (TextView) itemView.findViewById(R.id.name);
            authName = (TextView) itemView.findViewById(R.id.renzheng);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
            infoTypeView = (TextView) itemView.findViewById(R.id.info_type);
            commentText = (TextView) itemView.findViewById(R.id.reply_content);
            contentText = (TextView) itemView.findViewById(R.id.content_text);
            imageVideoLayout = (RelativeLayout) itemView.findViewById(R.id.image_video_image);
            imageContentText = (TextView) itemView.findViewById(R.id.content_image_text);
            imageView = (ImageView) itemView.findViewById(R.id.content_image);
            videoPlay = (ImageView) itemView.findViewById(R.id.video_icon);
            systemText = (TextView) itemView.findViewById(R.id.system_info);
            time = (TextView) itemView.findViewById(R.id.time);

            // The position is resolved when the row is clicked rather than captured at bind time.
            // This keeps the listener, which is set only once here, correct as rows are recycled
            // or shifted.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageQuanZiInfoBean bean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    Intent intent = new Intent();
                    intent.setClass(mContext, QuanZiDetailActivity.class);
                    // Only the trend id and a fixed source value of 7 go to the detail screen.
                    intent.putExtra("trendId", bean.getTrendId());
                    intent.putExtra("source", 7);
                    mContext.startActivity(intent);
                }
            });

            // Builds a profile bean from the message sender's fields. isFollowed is always set to
            // 0 here rather than read from the message.
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageQuanZiInfoBean bean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                    personalInfoBean.setUid(bean.getUid());
                    personalInfoBean.setIsauth(bean.getIsauth());
                    personalInfoBean.setNickname(bean.getNickname());
                    personalInfoBean.setHeadpic(bean.getHeadpic());
                    personalInfoBean.setAuthkeyword(bean.getAuthkeyword());
                    personalInfoBean.setIsFollowed(0);
                    PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                }
            });
        }
    }
}
