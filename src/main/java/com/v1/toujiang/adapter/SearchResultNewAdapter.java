/*
 * Shows search results as a RecyclerView list of ChannelVideoBean rows. The adapter owns its
 * ArrayList: setItemList clears it and copies a new result set in, addItems appends another page,
 * and both notify the view. Null input to either, or empty input to addItems, leaves the rows
 * unchanged. onBindViewHolder fills each SearchResultVideoHolder from the bean at its position. A
 * tap opens an image-text detail screen for type_id "0", or the video player with source 15 for
 * type_id "1".
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.ChannelVideoBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.util.ArrayList;

public class SearchResultNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "SearchResultNewAdapter";
    private Context mContext;
    private ArrayList<ChannelVideoBean> mItemList;

    public SearchResultNewAdapter(Context mContext){
        this.mContext = mContext;
        // The list is created here and only ever cleared or appended to, so it is never null
        // afterwards.
        this.mItemList = new ArrayList<ChannelVideoBean>();
    }

    public void addItems(ArrayList<ChannelVideoBean> data){
        // An empty or null page is ignored without a redraw, e.g. a last page of 0 results keeps
        // the current rows on screen.
        if(data != null && data.size() > 0){
            mItemList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * The contents are replaced, not the reference, so later changes to the caller's list do not
     * reach the adapter. An empty list clears all rows and still notifies.
     */
    public void setItemList(ArrayList<ChannelVideoBean> itemList) {
        if(itemList != null){
            if(mItemList != null)
                mItemList.clear();
            mItemList.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return null != mItemList ? mItemList.size() : 0;
    }
    private View inflateView(Context context, int resId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resId, parent, attachToRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This local shadows the field so inflation uses the parent's context; image loading and
        // clicks still use the constructor's context.
        final Context mContext = parent.getContext();
        final SearchResultVideoHolder mSearchResultVideoHolder = new SearchResultVideoHolder(inflateView(mContext, R.layout.search_result_list_item, parent, false));
        return mSearchResultVideoHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mViewHolder, int position) {
        final ChannelVideoBean mChannelVideoBean = mItemList.get(position);
        SearchResultVideoHolder mSearchResultVideoHolder = (SearchResultVideoHolder)mViewHolder;
        mSearchResultVideoHolder.searchListItemTitleTv.setText(mChannelVideoBean.getTitle());
        mSearchResultVideoHolder.searchListItemDescUserNameTv.setText(mChannelVideoBean.getNickname());
        String click_nums =mChannelVideoBean.getClick_num();
        // click_num is a String here; null or empty shows "0", otherwise the text is shown as
        // given.
        mSearchResultVideoHolder.play_count.setText(TextUtils.isEmpty(click_nums)?"0":click_nums);

        // Type "0" hides the duration, and type "1" shows it only when text is present. Any other
        // type leaves the visibility from this holder's previous bind unchanged.
        if ("0".equals(mChannelVideoBean.getType_id())) {
            //图文
            mSearchResultVideoHolder.tv_duration.setVisibility(View.GONE);
        }else if ("1".equals(mChannelVideoBean.getType_id())) {
            //视频
            if (!TextUtils.isEmpty(mChannelVideoBean.getVideo_duration())) {
                mSearchResultVideoHolder.tv_duration.setText(mChannelVideoBean.getVideo_duration());
                mSearchResultVideoHolder.tv_duration.setVisibility(View.VISIBLE);
            }else{
                mSearchResultVideoHolder.tv_duration.setVisibility(View.GONE);
            }

        }
        // The VIP badge is set both ways on every bind so a recycled holder never keeps a stale
        // badge.
        if (!TextUtils.isEmpty(mChannelVideoBean.getIs_vip()) && "1".equals(mChannelVideoBean.getIs_vip())) {
            mSearchResultVideoHolder.tv_viplogo.setVisibility(View.VISIBLE);
        } else {
            mSearchResultVideoHolder.tv_viplogo.setVisibility(View.GONE);
        }


        // The placeholder image shows until the cover loads and stays if the url fails.
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, mSearchResultVideoHolder.searchListItemIv, mChannelVideoBean.getImgurl(), R.drawable.icon_default_img_16_9);

        // The bean is captured per bind, so a recycled holder opens the item now shown in it.
        mSearchResultVideoHolder.layItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("0".equals(mChannelVideoBean.getType_id())) {

                    SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                    switchVideoModel.setAid(mChannelVideoBean.getAid());
                    ImageTextDetailActivity.goToImageText(mContext, switchVideoModel);

                }else if ("1".equals(mChannelVideoBean.getType_id())) {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                    switchVideoModel.setAid(mChannelVideoBean.getAid());
                    // Unlike the image-text branch, the video branch also sets source 15 before
                    // starting the player.
                    switchVideoModel.setSource(15);
                    VideoPlayTouJiangActivity.goToVideoPlayer(mContext, switchVideoModel);
                }
            }
        });
    }




    /**
     * Fields are private, but the enclosing adapter can still reach them because this is an inner
     * class.
     */
    public class SearchResultVideoHolder extends RecyclerView.ViewHolder {
        private LinearLayout layItem;
        private ImageView searchListItemIv;
        private TextView searchListItemTitleTv;
        private TextView searchListItemDescUserNameTv;
        private TextView play_count;
        private TextView tv_duration;
        private TextView tv_viplogo;

        public SearchResultVideoHolder(View itemView) {
            super(itemView);
            // The view lookups run once per holder, not on every bind.
            initView(itemView);
        }

        private void initView(View itemView) {
            layItem = (LinearLayout) itemView.findViewById(R.id.lay_item);
            searchListItemIv = (ImageView) itemView.findViewById(R.id.search_list_item_iv);
            searchListItemTitleTv = (TextView) itemView.findViewById(R.id.search_list_item_title_tv);
            searchListItemDescUserNameTv = (TextView) itemView.findViewById(R.id.search_list_item_desc_user_name_tv);
            play_count = (TextView) itemView.findViewById(R.id.play_count);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
            tv_viplogo = (TextView) itemView.findViewById(R.id.tv_viplogo);
        }
    }
}
