/*
 * Feeds a RecyclerView from a mixed channel list in which each entry's type chooses the row:
 * big-image ads, video ads, or the shared layout for pinned and plain video rows. The adapter owns
 * the list, and its mutators edit it in place, so positions always index mItemList directly.
 * getItemViewType reports the entry's TYPE code, onCreateViewHolder turns that code into a holder
 * class, and onBindViewHolder branches on the holder class. Video ad rows register with the shared
 * V1ListVideoUtil under TAG and their position, and the play button later asks that helper to
 * start the ad's video for the same key.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alimama.config.MMUAdInfo;
import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.viewhodler.ItemBigAdsHolder;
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

public class ClassifyNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ClassifyNewAdapter";


    /**
     * Backing list of rows. It is created empty in the constructor and never replaced, so every
     * mutator edits it in place, and adapter positions index it directly.
     */
    private ArrayList<PublicheadLineChannelDataBean> mItemList;
    private Context mContext;

    /**
     * Shared list-video helper. Video ad rows register their views with it in onBindViewHolder,
     * and their play button asks it to start playback, so it must be set before such rows bind.
     */
    private V1ListVideoUtil listVideoUtil;
    private String mCid;


    private CustomNewShareSheetDialog mSharedialog;

    public ClassifyNewAdapter(Context context, V1ListVideoUtil listVideoUtil, String cid) {
        mContext = context;
        this.listVideoUtil = listVideoUtil;
        mItemList = new ArrayList<PublicheadLineChannelDataBean>();
        mSharedialog = new CustomNewShareSheetDialog(context);
        mCid = cid;
    }


    public V1ListVideoUtil getListVideoUtil() {
        return listVideoUtil;
    }

    public void setListVideoUtil(V1ListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;

    }

    /**
     * Appends to the end and refreshes all rows. A null or empty list is ignored and triggers no
     * refresh.
     */
    public void addItems(ArrayList<PublicheadLineChannelDataBean> list) {
        if (list != null && list.size() > 0) {
            mItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the batch ahead of the current rows and keeps its order. For example, current [a, b]
     * plus [x, y] becomes [x, y, a, b]. Null or empty input is ignored.
     */
    public void addFirstItemList(ArrayList<PublicheadLineChannelDataBean> list) {
        if (list != null && list.size() > 0) {
            mItemList.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every row whose type is focus, big ad, small ad, video ad or pinned, and keeps the
     * rest, such as plain video rows. It does not notify the RecyclerView, so the caller has to
     * refresh the view afterwards.
     */
    public void deleAdsAndFocusItem(){
        if (mItemList.size()>0){
            // Iterates a copy, because removing from mItemList while looping over it would throw
            // ConcurrentModificationException. Each remove(Object) drops the first matching
            // element.
            ArrayList<PublicheadLineChannelDataBean> mItemListTmp=new  ArrayList<PublicheadLineChannelDataBean>();
            mItemListTmp.addAll(mItemList);
            for (PublicheadLineChannelDataBean mBean :mItemListTmp){
                if (mBean.getType() == ChannelDataTypeValues.TYPE_FOCUS){
                    mItemList.remove(mBean);
                }else if (mBean.getType() == ChannelDataTypeValues.TYPE_ADS_BIG){
                    mItemList.remove(mBean);
                }else if (mBean.getType() == ChannelDataTypeValues.TYPE_ADS_SMALL){
                    mItemList.remove(mBean);
                }else if (mBean.getType() == ChannelDataTypeValues.TYPE_ADS_VIDEO){
                    mItemList.remove(mBean);
                }else if (mBean.getType() == ChannelDataTypeValues.TYPE_STICK){
                    mItemList.remove(mBean);
                }
            }

        }
    }

    /**
     * Replaces the contents in place rather than swapping the reference. A null list leaves the
     * rows unchanged, while an empty list clears them.
     */
    public void setItemList(ArrayList<PublicheadLineChannelDataBean> list) {
        if (list != null) {
            if (mItemList != null) {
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

    private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, root, attrachRoot);
    }

    /**
     * Maps the type code from getItemViewType to a holder: big ads, video ads, and one shared
     * layout for pinned and plain video rows. Any other code, including small-ad or focus entries,
     * throws, so such entries must be out of the list before it is shown.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {


        Context context = viewGroup.getContext();
        //如果是大素材
        RecyclerView.ViewHolder holder = null;
        if (viewType == ChannelDataTypeValues.TYPE_ADS_BIG.TYPE) {
            holder = new ItemBigAdsHolder(inflateView(context, R.layout.fragment_classify_item_ad, viewGroup, false));
        }
        //如果是视频素材
        else if (viewType == ChannelDataTypeValues.TYPE_ADS_VIDEO.TYPE) {
            holder = new ItemVideoAdsHolder(context, inflateView(context, R.layout.fragment_classify_item_adv, viewGroup, false));
        }
        //置顶和新闻视频都是同一样式
        else if (viewType == ChannelDataTypeValues.TYPE_STICK.TYPE || viewType == ChannelDataTypeValues.TYPE_VIDEO.TYPE) {
            holder = new ItemClassifyVideoHolder(context, inflateView(context, R.layout.fragment_classify_adapter_layout_item, viewGroup, false));
        } else {
            throw new RuntimeException("Invalid view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each ad branch reads only the first ad in the entry's ad list, and ad rows must carry a
        // non-null ChannelAdsDataBean. An entry with a null or empty ad list binds nothing, so the
        // recycled holder keeps its old content.
        final PublicheadLineChannelDataBean mPublicheadLineChannelDataBean = mItemList.get(position);

        if (viewHolder instanceof ItemBigAdsHolder) {
            ItemBigAdsHolder mItemBigAdsHolder = (ItemBigAdsHolder) viewHolder;
            ChannelAdsDataBean channelAdsDataBean = mPublicheadLineChannelDataBean.getChannelAdsDataBean();
            final List<MMUAdInfo> mMMUAdInfo = channelAdsDataBean.getMMUAdInfo();
            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                mItemBigAdsHolder.tv_title_ad.setText(mMMUAdInfo.get(0).getContentValue("title"));
                // Without an image URL the placeholder is set directly, which also replaces a
                // picture left on a recycled holder.
                if (!TextUtils.isEmpty(mMMUAdInfo.get(0).getContentValue("img_url"))) {
                    GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, mItemBigAdsHolder.iv_image_ad, mMMUAdInfo.get(0).getContentValue("img_url"), R.drawable.icon_default_img_16_9);
                } else {
                    mItemBigAdsHolder.iv_image_ad.setImageResource(R.drawable.icon_default_img_16_9);
                }
                mItemBigAdsHolder.iv_image_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMMUAdInfo.get(0).onClickAd();
                    }
                });
                mMMUAdInfo.get(0).attachAdView((ViewGroup) mItemBigAdsHolder.lay_item_ad);

            }


        }
        else if (viewHolder instanceof ItemVideoAdsHolder) {

            final ItemVideoAdsHolder mItemVideoAdsHolder = (ItemVideoAdsHolder) viewHolder;
            ChannelAdsDataBean mChannelAdsDataBean = mPublicheadLineChannelDataBean.getChannelAdsDataBean();
            final List<MMUAdInfo> mMMUAdInfo = mChannelAdsDataBean.getMMUAdInfo();
            if (mMMUAdInfo != null && mMMUAdInfo.size() > 0) {
                mItemVideoAdsHolder.tvTitleAdv.setText(mMMUAdInfo.get(0).getContentValue("title"));
                mItemVideoAdsHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (!TextUtils.isEmpty(mMMUAdInfo.get(0).getContentValue("img_url"))) {
                    GlideImageLoaderManager.getInstance().loadeImageDefault(mContext, mItemVideoAdsHolder.imageView, mMMUAdInfo.get(0).getContentValue("img_url"));
                } else {
                    mItemVideoAdsHolder.imageView.setImageResource(R.drawable.icon_default_img_16_9);
                }

                // Registers this row's cover image, container and play button with the video
                // helper, keyed by position and TAG, so the helper can find the row when playback
                // starts for that key.
                listVideoUtil.addVideoPlayer(position, mItemVideoAdsHolder.imageView, TAG, mItemVideoAdsHolder.listItemContainer, mItemVideoAdsHolder.ivPlay, null);
                mMMUAdInfo.get(0).attachAdView(mItemVideoAdsHolder.layItemAdv);
                mItemVideoAdsHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebinds every row before choosing this position and TAG as the play
                        // target and starting the ad's video_url. The position is the one captured
                        // when the row was bound.
                        notifyDataSetChanged();
                        listVideoUtil.setPlayPositionAndTag(position, TAG, null);
                        listVideoUtil.startPlayforAd(mMMUAdInfo.get(0).getContentValue("video_url"), false, mMMUAdInfo.get(0));

                    }
                });

                // Both the title and the detail area forward taps to the first ad's own click
                // handling.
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


        } else if (viewHolder instanceof ItemClassifyVideoHolder) {
        }

    }


    private SwitchVideoModel createVideModel(ChannelVideoBean mChannelVideoBean) {
        SwitchVideoModel switchVideoModel = new SwitchVideoModel();
        switchVideoModel.setSource(3);
        return switchVideoModel;
    }


    public void toPlayPoisitionItem(int position, int position1, String mCurrentPlayType) {

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the TYPE code of the entry's type. The null branch is not reached here, because
        // the constructor always creates the list.
        return mItemList == null ? 0 : mItemList.get(position).getType().TYPE;
    }


}
