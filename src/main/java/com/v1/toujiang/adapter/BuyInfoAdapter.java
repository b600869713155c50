/*
 * Binds purchased items into a RecyclerView. Each row shows a thumbnail, a title prefixed by a
 * type label and coloured at its start, a description, a time line, and a price shown either as
 * money or as coins. Type id "0" marks image-text items and "1" marks video items, which also show
 * a play icon and an optional duration. A tap looks the item up by adapter position in the given
 * RecyclerView. It then opens either the image-text screen or the video player, chosen by element
 * type first and by type id second.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.BuyInfoBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.util.ArrayList;

public class BuyInfoAdapter extends ListBaseAdapter<BuyInfoBean> {
    private final static String TYPE_TEXT = "0"; // 0 图文
    private final static String TYPE_VIDEO = "1"; // 1 视频

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept so a click can map its holder back to a data position through RecyclerViewUtils.
     */
    private RecyclerView mRecyclerView;

    public BuyInfoAdapter(Context context, RecyclerView view) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mRecyclerView = view;
    }

    /**
     * Null input is ignored; otherwise the given list is kept as it is and every row is redrawn.
     */
    public void setData(ArrayList<BuyInfoBean> data) {
        if (null != data) {
            mDataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.pay_info_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuyInfoBean buyInfoBean = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both video-only views are hidden first because holders are reused. Only the video branch
        // below turns them back on, so an image-text row never shows a leftover play icon or
        // duration.
        viewHolder.videoTime.setVisibility(View.GONE);
        viewHolder.imagePlay.setVisibility(View.GONE);
        // A null item leaves the holder's earlier image and text in place; only the two video
        // views were reset above.
        if (null != buyInfoBean) {
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image, buyInfoBean.getImgurl(), R.drawable.ad_default_icon);
            if (!TextUtils.isEmpty(buyInfoBean.getTitle())) {
                // The title text is the type label followed by the title; an unknown type id adds
                // no label.
                StringBuilder builder = new StringBuilder();
                if (TYPE_TEXT.equals(buyInfoBean.getType_id())) {
                    builder.append(mContext.getString(R.string.pay_info_type_1));
                    // imagePlay is hidden at the start of every bind. Only type "1" shows it
                    // again.
                    viewHolder.imagePlay.setVisibility(View.GONE);
                } else if (TYPE_VIDEO.equals(buyInfoBean.getType_id())) {
                    builder.append(mContext.getString(R.string.pay_info_type_2));
                    viewHolder.imagePlay.setVisibility(View.VISIBLE);
                    // The duration appears only for video items, and only when it is non-empty.
                    if (!TextUtils.isEmpty(buyInfoBean.getVideo_duration())) {
                        viewHolder.videoTime.setVisibility(View.VISIBLE);
                        viewHolder.videoTime.setText(buyInfoBean.getVideo_duration());
                    }
                }
                builder.append(buyInfoBean.getTitle());
                SpannableString sp = new SpannableString(builder.toString());
                // The colour span always covers characters 0 to 3, so it lines up with the type
                // prefix only when that prefix is four characters long. With an unknown type it
                // colours the start of the title. Text shorter than four characters is coloured
                // whole.
                sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff0076ff)), 0, Math.min(4, sp.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.title.setText(sp);
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
            // Description, time and price each hide their view when empty, so recycled rows do not
            // keep old text.
            if (!TextUtils.isEmpty(buyInfoBean.getDesc())) {
                viewHolder.subTitle.setText(buyInfoBean.getDesc());
                viewHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(buyInfoBean.getTime())) {
                viewHolder.payCount.setText(buyInfoBean.getTime());
                viewHolder.payCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payCount.setVisibility(View.GONE);
            }
            // Charge type "1" shows the price through the pay_price format and "2" shows the
            // integral value through the pay_vest_coin format. Any other charge type, or an empty
            // amount, hides the price.
            if ("1".equals(buyInfoBean.getCharge_type()) && !TextUtils.isEmpty(buyInfoBean.getPrice())) {
                viewHolder.payPrice.setText(mContext.getResources().getString(R.string.pay_price, buyInfoBean.getPrice()));
                viewHolder.payPrice.setVisibility(View.VISIBLE);
            } else if ("2".equals(buyInfoBean.getCharge_type()) && !TextUtils.isEmpty(buyInfoBean.getIntegral())) {
                viewHolder.payPrice.setText(mContext.getResources().getString(R.string.pay_vest_coin, buyInfoBean.getIntegral()));
                viewHolder.payPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An inner, non-static class, so the click listener can read the adapter's list, context and
     * RecyclerView.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView imagePlay;
        private TextView title;
        private TextView subTitle;
        private TextView payCount;
        private TextView payPrice;
        private TextView videoTime;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.image);
            imagePlay = (ImageView)itemView.findViewById(R.id.video_play_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            payCount = (TextView) itemView.findViewById(R.id.pay_num);
            payPrice = (TextView) itemView.findViewById(R.id.pay_price);
            videoTime = (TextView)itemView.findViewById(R.id.video_time);

            // The listener is set once per holder, not on each bind, so it finds the current item
            // by position at click time instead of capturing it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuyInfoBean buyInfoBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    // Element type "4" is checked first and wins over the type id: it opens the
                    // player with source 17, the activity id as parent and the file id. Otherwise
                    // type "0" opens the image-text screen with only the aid, and type "1" opens
                    // the player with source 13. Any other combination does nothing.
                    if ("4".equals(buyInfoBean.getEl_type())) {
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(buyInfoBean.getAid());
                        videoModel.setSource(17);
                        videoModel.setParentId(buyInfoBean.getActivityid());
                        videoModel.setFileId(buyInfoBean.getFileid());
                        VideoPlayTouJiangActivity.goToVideoPlayer(mContext, videoModel);
                    } else if (TYPE_TEXT.equals(buyInfoBean.getType_id())) {
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(buyInfoBean.getAid());
                        ImageTextDetailActivity.goToImageText(mContext, videoModel);
                    } else if (TYPE_VIDEO.equals(buyInfoBean.getType_id())) {
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(buyInfoBean.getAid());
                        videoModel.setSource(13);
                        VideoPlayTouJiangActivity.goToVideoPlayer(mContext, videoModel);
                    }
                }
            });
        }
    }
}
