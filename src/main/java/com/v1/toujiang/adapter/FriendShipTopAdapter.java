/*
 * Shows a row of users, each with a circular avatar, a verified badge, a nickname and an auth
 * keyword, and opens that user's home page on tap. The displayed list is whatever reference was
 * last passed in, and both binding and the click handler read it by position.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.PersonalHomePageActivity;
import com.v1.toujiang.domain.FriendShipBean;
import com.v1.toujiang.domain.PersonalInfoDataBean;

import java.util.ArrayList;

public class FriendShipTopAdapter extends ListBaseAdapter<FriendShipBean> {

    /**
     * Held by reference, not copied. The constructor's list must be non-null, because getItemCount
     * reads its size directly.
     */
    private ArrayList<FriendShipBean> mFriendShipBeans;
    private Context mContext;
    private LayoutInflater mLayoutInflater;



    public FriendShipTopAdapter(Context context, LayoutInflater layoutInflater, ArrayList<FriendShipBean> list) {
        this.mContext = context;
        this.mLayoutInflater = layoutInflater;
        this.mFriendShipBeans = list;
    }

    /**
     * Swaps in the new list and redraws. Null keeps the current list and skips the refresh.
     */
    public void setData(ArrayList<FriendShipBean> list){
        if(list != null){
            this.mFriendShipBeans = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mFriendShipBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.friend_top_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendShipBean friendShipBean = mFriendShipBeans.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry binds nothing, so its recycled holder keeps the previous user's views.
        if(friendShipBean!=null){
            GlideImageLoaderManager.getInstance().loadeImageWithCircleView(mContext,viewHolder.image, friendShipBean.getHeadPic(), R.drawable.icon_moren);
            // The badge shows only when isauth is exactly "1". Empty, null or any other value
            // hides it.
            if (!TextUtils.isEmpty(friendShipBean.getIsauth())){
                if ("1".equals(friendShipBean.getIsauth())){
                    viewHolder.renzhengIcon.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.renzhengIcon.setVisibility(View.GONE);
                }
            }else {
                viewHolder.renzhengIcon.setVisibility(View.GONE);
            }
            // Name and keyword each switch to GONE when empty, so the row collapses them instead
            // of showing a blank line.
            if(!TextUtils.isEmpty(friendShipBean.getNickname())){
                viewHolder.name.setText(friendShipBean.getNickname());
                viewHolder.name.setVisibility(View.VISIBLE);
            }else {
                viewHolder.name.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(friendShipBean.getAuthkeyword())){
                viewHolder.authname.setText(friendShipBean.getAuthkeyword());
                viewHolder.authname.setVisibility(View.VISIBLE);
            }else{
                viewHolder.authname.setVisibility(View.GONE);
            }

        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView  image;
        private ImageView  renzhengIcon;
        private TextView  name;
        private TextView  authname;
        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.head_icon);
            renzhengIcon = (ImageView) itemView.findViewById(R.id.renzheng_icon);
            name = (TextView) itemView.findViewById(R.id.name);
            authname = (TextView) itemView.findViewById(R.id.authname);
            // The listener is set once per holder and reads the current adapter position at tap
            // time, so it still finds the right user after rows move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION is reported while the holder is being removed, or when the data
                    // has changed but layout has not run yet; the tap is dropped then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FriendShipBean friendShipBean = mFriendShipBeans.get(position);
                    // Builds the profile bean from this row's own fields, with isFollowed forced
                    // to 0, and opens the home page with it.
                    PersonalInfoDataBean.PersonalInfoBean personalInfoBean = new PersonalInfoDataBean.PersonalInfoBean();
                    personalInfoBean.setUid(friendShipBean.getUid());
                    personalInfoBean.setIsauth(friendShipBean.getIsauth());
                    personalInfoBean.setNickname(friendShipBean.getNickname());
                    personalInfoBean.setHeadpic(friendShipBean.getHeadPic());
                    personalInfoBean.setAuthkeyword(friendShipBean.getAuthkeyword());
                    personalInfoBean.setIsFollowed(0);
                    PersonalHomePageActivity.launchPersonalHomePageActivity(mContext, personalInfoBean);
                }
            });
        }
    }


}
