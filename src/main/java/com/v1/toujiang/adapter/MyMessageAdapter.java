/*
 * Binds message entries into rows of one layout, picking the label, the media block and the tap
 * targets from each entry's type code and its type_id. setData swaps the list; onBindViewHolder
 * resets section visibility first. Types 1 to 4 then set an action label, while type 5 replaces
 * the label and media block with a line of plain text. Click listeners are created once per holder
 * and fetch the current entry by position at click time, through the stored RecyclerView. A tap on
 * a type 5 entry opens its link_url in a web view; other types open an image-text or a video
 * screen chosen by type_id. An avatar tap opens the sender's profile, except for type 5.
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
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.MyMessageDataBean;
import com.v1.toujiang.domain.PersonalInfoDataBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.util.ArrayList;

public class MyMessageAdapter extends ListBaseAdapter<MyMessageDataBean.MyMessageBean>{

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private static final int INFO_TYPE_LIKE = 1;
    private static final int INFO_TYPE_SHARE = 2;
    private static final int INFO_TYPE_COMMENT = 3;
    private static final int INFO_TYPE_BUY = 4;
    private static final int INFO_TYPE_SYSTEM = 5;

    //0图文，1视频
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;

    /**
     * Needed only by the click listeners, to resolve a holder's position into mDataList.
     */
    private RecyclerView mRecyclerView;

    /**
     * The inflater is built once from the context and reused for every row.
     */
    public MyMessageAdapter(Context context, RecyclerView recyclerView){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
    }

    /**
     * A null list is ignored and the current data stays. Otherwise the list reference itself
     * becomes mDataList, with no copy, and the whole list is redrawn.
     */
    public void setData(ArrayList<MyMessageDataBean.MyMessageBean> datas){
        if(datas != null){
            mDataList = datas;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        // Reads the inherited mDataList, which must be non-null by the first layout pass.
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; the types differ only through visibility changes made
        // during binding.
        return  new ViewHolder(mLayoutInflater.inflate(R.layout.message_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyMessageDataBean.MyMessageBean myMessageBean = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        if (myMessageBean != null) {


            // Type 5 entries use message_default_icon as the fallback avatar; all other types use
            // icon_moren.
            if(5 == myMessageBean.getType()){
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, viewHolder.headIcon, myMessageBean.getAvatar(), R.drawable.message_default_icon);
            }else {
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext, viewHolder.headIcon, myMessageBean.getAvatar(), R.drawable.icon_moren);
            }

            // Only "0" and "1" change the badge; any other isauth value leaves it as it is.
            if("0".equals(myMessageBean.getIsauth())){
                viewHolder.renzhengIcon.setVisibility(View.GONE);
            }else if ("1".equals(myMessageBean.getIsauth())){
                viewHolder.renzhengIcon.setVisibility(View.VISIBLE);
            }

            if(!TextUtils.isEmpty(myMessageBean.getNickname())){
                viewHolder.nickName.setText(myMessageBean.getNickname());
                viewHolder.nickName.setVisibility(View.VISIBLE);
            }else {
                viewHolder.nickName.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(myMessageBean.getAuth_keyword())){
                viewHolder.authName.setText(myMessageBean.getAuth_keyword());
                viewHolder.authName.setVisibility(View.VISIBLE);
            }else {
                viewHolder.authName.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(myMessageBean.getAddtime())){
                viewHolder.time.setText(myMessageBean.getAddtime());
                viewHolder.time.setVisibility(View.VISIBLE);
            }else {
                viewHolder.time.setVisibility(View.GONE);
            }
            // These resets run before the type branches. imageVideoLayout is shown here for every
            // entry and hidden again only for type 5, so a recycled row that last showed a type 5
            // entry gets its media block back.
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.infoTypeView.setVisibility(View.VISIBLE);
            viewHolder.commentText.setVisibility(View.GONE);
            viewHolder.systemText.setVisibility(View.GONE);
            viewHolder.imageVideoLayout.setVisibility(View.VISIBLE);

            if(1 == myMessageBean.getType()){
                viewHolder.infoTypeView.setText(R.string.info_type_like);
            }else if(2 == myMessageBean.getType()){
                viewHolder.infoTypeView.setText(R.string.info_type_share);
            }else if(3 == myMessageBean.getType()){
                // The comment text comes from getContent, the same field that type 5 shows as its
                // plain text.
                viewHolder.infoTypeView.setText(R.string.info_type_comment);
                if(!TextUtils.isEmpty(myMessageBean.getContent())){
                    viewHolder.commentText.setText(myMessageBean.getContent());
                    viewHolder.commentText.setVisibility(View.VISIBLE);
                }
            }else if(4 == myMessageBean.getType()){
                viewHolder.infoTypeView.setText(R.string.info_type_buy);
            }else if(5 == myMessageBean.getType()){
                viewHolder.infoTypeView.setVisibility(View.GONE);
                viewHolder.systemText.setVisibility(View.VISIBLE);
                viewHolder.systemText.setText(myMessageBean.getContent());
                viewHolder.imageVideoLayout.setVisibility(View.GONE);
            }

            // contentText is always hidden here; the title always goes to imageContentText.
            viewHolder.contentText.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(myMessageBean.getTitle())){
                viewHolder.imageContentText.setText(myMessageBean.getTitle());
                viewHolder.imageContentText.setVisibility(View.VISIBLE);
            }else {
                viewHolder.imageContentText.setVisibility(View.GONE);
            }

            // Loads imgurl for every entry with no empty check here, using ad_default_icon as the
            // placeholder.
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.imageView, myMessageBean.getImgurl(), R.drawable.ad_default_icon);
            // type_id 0 hides the play overlay and 1 shows it; any other value leaves it
            // unchanged.
            if(myMessageBean.getType_id() == TYPE_IMAGE){
                viewHolder.videoPlay.setVisibility(View.GONE);
            }else if(TYPE_VIDEO == myMessageBean.getType_id()){
                viewHolder.videoPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A non-static inner class, so its listeners can read mDataList, mContext and mRecyclerView.
     * It finds each row view once.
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

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up at click time, so this one listener stays correct
                    // after the row is recycled.
                    MyMessageDataBean.MyMessageBean myMessageBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));

                    // Type 5 opens link_url in WebViewActivity3 with type 0, and does nothing when
                    // the link is empty. Other types pass touidopus as the aid: type_id 0 opens
                    // the image-text screen, and 1 opens the video player with source 10. Any
                    // other type_id does nothing.
                    if(5 == myMessageBean.getType()){
                        if(!TextUtils.isEmpty(myMessageBean.getLink_url())){
                            Intent intent = new Intent();
                            intent.setClass(mContext, WebViewActivity3.class);
                            intent.putExtra("adLink", myMessageBean.getLink_url());
                            intent.putExtra("type", 0);
                            mContext.startActivity(intent);
                        }
                    }else {
                        if(myMessageBean.getType_id() == TYPE_IMAGE){
                            SwitchVideoModel model = new SwitchVideoModel();
                            model.setAid(myMessageBean.getTouidopus());
                            ImageTextDetailActivity.goToImageText(mContext, model);
                        }else if(TYPE_VIDEO == myMessageBean.getType_id()){
                            SwitchVideoModel videoModel = new SwitchVideoModel();
                            videoModel.setAid(myMessageBean.getTouidopus());
                            videoModel.setSource(10);
                            VideoPlayTouJiangActivity.goToVideoPlayer(mContext, videoModel);
                        }
                    }
                }
            });

            // An avatar tap on a type 5 entry does nothing. Otherwise a profile bean is built from
            // the entry's sender fields, with avatar mapped to headpic and isFollowed fixed at 0.
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyMessageDataBean.MyMessageBean myMessageBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    if(5 != myMessageBean.getType()){
                        PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                        personalInfoBean.setUid(myMessageBean.getUid());
                        personalInfoBean.setIsauth(myMessageBean.getIsauth());
                        personalInfoBean.setNickname(myMessageBean.getNickname());
                        personalInfoBean.setHeadpic(myMessageBean.getAvatar());
                        personalInfoBean.setAuthkeyword(myMessageBean.getAuth_keyword());
                        personalInfoBean.setIsFollowed(0);
                        PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                    }
                }
            });
        }
    }
}
