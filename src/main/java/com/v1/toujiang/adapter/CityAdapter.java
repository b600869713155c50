/*
 * Feeds a RecyclerView from one list of channel data beans, where each bean's type picks both its
 * view type and the holder built for it. Callers fill or reshape the list with addItems,
 * addFirstItemList, setItemList, clearList and deleAdsAndFocusItem. getItemViewType reads the
 * bean's TYPE value, onCreateViewHolder maps that value to a layout and holder, and
 * onBindViewHolder fills the holder according to its class. Ad rows take their text, image and
 * clicks from the first MMUAdInfo in the bean's ad data. Video ad rows also register with the
 * shared V1ListVideoUtil, and a tap on their play button starts playback through it.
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

import com.alimama.config.MMUAdInfo;
import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.SelectCityActivity;
import com.v1.toujiang.adapter.viewhodler.ItemBigAdsHolder;
import com.v1.toujiang.adapter.viewhodler.ItemChangeCityHolder;
import com.v1.toujiang.adapter.viewhodler.ItemClassifyVideoHolder;
import com.v1.toujiang.adapter.viewhodler.ItemVideoAdsHolder;
import com.v1.toujiang.httpresponse.databean.ChannelAdsDataBean;
import com.v1.toujiang.httpresponse.databean.ChannelDataTypeValues;
import com.v1.toujiang.httpresponse.databean.ChannelVideoBean;
import com.v1.toujiang.httpresponse.databean.PublicheadLineChannelDataBean;
import com.v1.toujiang.videoplay.V1ListVideoUtil;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.view.CustomNewShareSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "CityAdapter";
    private Context mContext;
    /**
     * Backing list for every row. It is created empty in the constructor and only changed in
     * place, so the adapter keeps the same list object for its whole life.
     */
    private ArrayList<PublicheadLineChannelDataBean> mItemList;
    private CustomNewShareSheetDialog mSharedialog;
    /**
     * Player helper used by video ad rows to register their views and start playback; it can be
     * replaced through setListVideoUtil.
     */
    private V1ListVideoUtil listVideoUtil;

    public V1ListVideoUtil getListVideoUtil() {
        return listVideoUtil;
    }

    public void setListVideoUtil(V1ListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    public CityAdapter(Context context, V1ListVideoUtil listVideoUtil) {
        mContext = context;
        this.listVideoUtil = listVideoUtil;
        mItemList = new ArrayList<PublicheadLineChannelDataBean>();
        mSharedialog = new CustomNewShareSheetDialog(context);
    }

    /**
     * Appends to the end and refreshes all rows; a null or empty list is ignored and triggers no
     * refresh.
     */
    public void addItems(ArrayList<PublicheadLineChannelDataBean> arr) {
        if(arr != null && arr.size() > 0) {
            mItemList.addAll(arr);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the new beans ahead of the existing ones and keeps their order, e.g. adding [a,b] to
     * [c] gives [a,b,c].
     */
    public void addFirstItemList(ArrayList<PublicheadLineChannelDataBean> arr) {
        if (arr != null && arr.size() > 0) {
            mItemList.addAll(0, arr);
            notifyDataSetChanged();
        }
    }

    //清空
    public void clearList(){
        // Only clears the list; no notify call is made here, so the caller decides when the view
        // is refreshed.
        if(mItemList!=null){
            mItemList.clear();
        }
    }

    /**
     * Removes focus, big, small and video ad, stick and change-city rows and keeps every other
     * type. Like clearList, it makes no notify call.
     */
    public void deleAdsAndFocusItem(){
        if(mItemList.size() > 0){
            // The loop runs over a copy so that mItemList.remove can be called inside it without a
            // ConcurrentModificationException.
            ArrayList<PublicheadLineChannelDataBean> mItemListTmp = new ArrayList<PublicheadLineChannelDataBean>();
            mItemListTmp.addAll(mItemList);
            for (PublicheadLineChannelDataBean mBean : mItemListTmp) {
                if(mBean.getType()==ChannelDataTypeValues.TYPE_FOCUS || mBean.getType()==ChannelDataTypeValues.TYPE_ADS_BIG
                        ||mBean.getType()==ChannelDataTypeValues.TYPE_ADS_SMALL|| mBean.getType()==ChannelDataTypeValues.TYPE_ADS_VIDEO
                        ||mBean.getType()==ChannelDataTypeValues.TYPE_STICK
                        ||mBean.getType()==ChannelDataTypeValues.TYPE_CHANGE_CITY){
                    mItemList.remove(mBean);
                }
            }
        }
    }

    /**
     * An empty list is accepted and leaves no rows; only null leaves the current contents
     * unchanged.
     */
    public void setItemList(ArrayList<PublicheadLineChannelDataBean> list) {
        if(list!=null){
            if(mItemList!=null){
                mItemList.clear();
            }
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    private View inflateView(Context context, int layoutId, ViewGroup viewGroup, boolean attachRoot) {
        return LayoutInflater.from(context).inflate(layoutId, viewGroup, attachRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        Context context = viewGroup.getContext();
        // Stick and plain video rows share one holder and layout. Any type not handled here, such
        // as a focus or small-ad bean, reaches the RuntimeException below, so every type left in
        // the list needs a branch.
        if (viewType == ChannelDataTypeValues.TYPE_ADS_BIG.TYPE) {
            holder = new ItemBigAdsHolder(inflateView(context,
                    R.layout.fragment_classify_item_ad, viewGroup, false));
        } else if(viewType == ChannelDataTypeValues.TYPE_ADS_VIDEO.TYPE) {
            holder = new ItemVideoAdsHolder(context,inflateView(context,
                    R.layout.fragment_classify_item_adv, viewGroup, false));
        }else if(viewType == ChannelDataTypeValues.TYPE_STICK.TYPE || viewType == ChannelDataTypeValues.TYPE_VIDEO.TYPE){
            holder = new ItemClassifyVideoHolder(context,inflateView(context,
                    R.layout.fragment_classify_adapter_layout_item, viewGroup, false));
        }else if(viewType == ChannelDataTypeValues.TYPE_CHANGE_CITY.TYPE){
            holder = new ItemChangeCityHolder(inflateView(context,
                    R.layout.fragment_city_change_item, viewGroup, false));
        }else {
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The branch is chosen by the holder's class, which onCreateViewHolder picked from this
        // same bean's type, so the bean and holder match.
        final PublicheadLineChannelDataBean mPublicheadLineChannelDataBean = mItemList.get(position);
        if(viewHolder instanceof ItemChangeCityHolder){
            ItemChangeCityHolder changeCityHolder = (ItemChangeCityHolder)viewHolder;
            // The listener is set again on each bind because holders are recycled between
            // positions.
            changeCityHolder.ll_change_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到切换城市的页面
                    Intent intent = new Intent(mContext, SelectCityActivity.class);
                    mContext.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof ItemBigAdsHolder) {
            final ItemBigAdsHolder mItemBigAdsHolder = (ItemBigAdsHolder) viewHolder;
            // Ad rows need getChannelAdsDataBean to be non-null. Only the first MMUAdInfo is
            // shown, and nothing on the row is touched when the list is null or empty.
            final ChannelAdsDataBean channelAdsDataBean = mPublicheadLineChannelDataBean.getChannelAdsDataBean();
            final List<MMUAdInfo> mMMUAdInfo = channelAdsDataBean.getMMUAdInfo();
            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                mItemBigAdsHolder.tv_title_ad.setText(mMMUAdInfo.get(0).getContentValue("title"));
                // A missing image URL falls back to the 16:9 default drawable instead of starting
                // a load.
                if (!TextUtils.isEmpty(mMMUAdInfo.get(0).getContentValue("img_url"))) {
                    GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext,mItemBigAdsHolder.iv_image_ad,
                            mMMUAdInfo.get(0).getContentValue("img_url"),R.drawable.icon_default_img_16_9);
                } else {
                    mItemBigAdsHolder.iv_image_ad.setImageResource(R.drawable.icon_default_img_16_9);
                }
                mItemBigAdsHolder.iv_image_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
                mMMUAdInfo.get(0).attachAdView((ViewGroup)mItemBigAdsHolder.lay_item_ad);
            }
        }else if (viewHolder instanceof ItemVideoAdsHolder) {
            final ItemVideoAdsHolder mItemVideoAdsHolder = (ItemVideoAdsHolder)viewHolder;
            ChannelAdsDataBean mChannelAdsDataBean = mPublicheadLineChannelDataBean.getChannelAdsDataBean();
            final List<MMUAdInfo> mMMUAdInfo = mChannelAdsDataBean.getMMUAdInfo();
            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                mItemVideoAdsHolder.tvTitleAdv.setText(mMMUAdInfo.get(0).getContentValue("title"));
                mItemVideoAdsHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(mMMUAdInfo.get(0).getContentValue("img_url"))) {
                    GlideImageLoaderManager.getInstance().loadeImageDefault(mContext,mItemVideoAdsHolder.imageView,
                            mMMUAdInfo.get(0).getContentValue("img_url"));
                } else {
                    mItemVideoAdsHolder.imageView.setImageResource(R.drawable.icon_default_img_16_9);
                }
                // Passes this position, the cover image, the container and the play button to the
                // player helper under this adapter's TAG.
                listVideoUtil.addVideoPlayer(position, mItemVideoAdsHolder.imageView, TAG,
                        mItemVideoAdsHolder.listItemContainer, mItemVideoAdsHolder.ivPlay, null);
                mMMUAdInfo.get(0).attachAdView(mItemVideoAdsHolder.layItemAdv);
                mItemVideoAdsHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On a play tap, all rows are refreshed first. The helper is then told the
                        // position and tag to play before startPlayforAd receives the first ad's
                        // video_url. The position is the value captured when this row was bound.
                        CityAdapter.this.notifyDataSetChanged();
                        listVideoUtil.setPlayPositionAndTag(position, TAG, null);
                        listVideoUtil.startPlayforAd(mMMUAdInfo.get(0).getContentValue("video_url"),false, mMMUAdInfo.get(0));
                    }
                });
                mItemVideoAdsHolder.tvTitleAdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
                mItemVideoAdsHolder.ll_todetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
            }
        }else if(viewHolder instanceof ItemClassifyVideoHolder){

        }
    }

    private SwitchVideoModel createVideModel(ChannelVideoBean mChannelVideoBean){
        SwitchVideoModel switchVideoModel = new SwitchVideoModel();
        return switchVideoModel;
    }

    public void toPlayPoisitionItem(int pos, int videoOffset, String vid) {
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the TYPE int of the bean's type; onCreateViewHolder must recognise it
        // or it throws.
        return mItemList == null ? 0 : mItemList.get(position).getType().TYPE;
    }


}
