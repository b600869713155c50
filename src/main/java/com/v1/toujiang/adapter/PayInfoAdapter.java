/*
 * Lists paid content items in a RecyclerView and opens the matching detail screen when one is
 * tapped. Each item's type_id decides both how it is drawn and where a tap goes: type "1" rows get
 * a play icon and duration and open the video player, type "0" rows open the image-and-text page,
 * and other types show neither extra and ignore taps. The price line is formatted from either a
 * price or a points value, chosen by charge_type. Data comes in through setData, which replaces
 * the inherited mDataList.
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
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.PayListBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.util.ArrayList;

public class PayInfoAdapter extends ListBaseAdapter<PayListBean.PayContentBean> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Used by the click listener to resolve its holder's current position through
     * RecyclerViewUtils.
     */
    private RecyclerView mRecyclerView;

    /**
     * type_id codes; equals is always called on the constant, so a null type_id simply matches
     * neither.
     */
    private final static String TYPE_TEXT = "0";
    private final static String TYPE_VIDEO = "1";

    public PayInfoAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRecyclerView = recyclerView;
    }

    /**
     * A null list is ignored and the old data stays on screen.
     */
    public void setData(ArrayList<PayListBean.PayContentBean> data) {
        if (data != null) {
            this.mDataList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.pay_info_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayListBean.PayContentBean mPayContentBeans = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry is skipped without touching the views, so a recycled holder keeps whatever
        // it last showed.
        if (mPayContentBeans != null) {
            // The image is requested even when imgurl is empty, with ad_default_icon as the
            // placeholder.
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image, mPayContentBeans.getImgurl(), R.drawable.ad_default_icon);
            if (!TextUtils.isEmpty(mPayContentBeans.getTitle())) {
                viewHolder.title.setText(mPayContentBeans.getTitle());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            // Non-video rows hide both the duration and the play icon, so a holder recycled from a
            // video row shows neither.
            if (TYPE_VIDEO.equals(mPayContentBeans.getType_id())) {
                if (!TextUtils.isEmpty(mPayContentBeans.getVideo_duration())) {
                    viewHolder.videoTime.setVisibility(View.VISIBLE);
                    viewHolder.videoTime.setText(mPayContentBeans.getVideo_duration());
                } else {
                    viewHolder.videoTime.setVisibility(View.GONE);
                }
                viewHolder.imagePlay.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoTime.setVisibility(View.GONE);
                viewHolder.imagePlay.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPayContentBeans.getDesc())) {
                viewHolder.subTitle.setText(mPayContentBeans.getDesc());
                viewHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subTitle.setVisibility(View.GONE);
            }
            // The view named payCount shows the creation time.
            if (!TextUtils.isEmpty(mPayContentBeans.getCreate_time())) {
                viewHolder.payCount.setText(mPayContentBeans.getCreate_time());
                viewHolder.payCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payCount.setVisibility(View.GONE);
            }

            // 收费类型：1 显示价格，2 显示积分
            if ("1".equals(mPayContentBeans.getCharge_type())) {
                // For example a price of "9.9" is passed as the format argument of the pay_price
                // string resource; an empty value hides the line rather than showing a bare label.
                if (!TextUtils.isEmpty(mPayContentBeans.getPrice())) {
                    viewHolder.payPrice.setText(mContext.getResources().getString(R.string.pay_price,mPayContentBeans.getPrice()));
                    viewHolder.payPrice.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payPrice.setVisibility(View.GONE);
                }
            } else if ("2".equals(mPayContentBeans.getCharge_type())){
                String integral = mPayContentBeans.getIntegral();
                if (!TextUtils.isEmpty(integral)) {
                    viewHolder.payPrice.setText(mContext.getResources().getString(R.string.pay_vest_coin,integral));
                    viewHolder.payPrice.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payPrice.setVisibility(View.GONE);
                }
            } else {
                // Any charge_type other than "1" or "2", including null, hides the price line.
                viewHolder.payPrice.setVisibility(View.GONE);
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView imagePlay;
        private TextView title;
        private TextView subTitle;
        private TextView payCount;
        private TextView payPrice;
        private TextView videoTime;

        public ViewHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            imagePlay = (ImageView) itemView.findViewById(R.id.video_play_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            payCount = (TextView) itemView.findViewById(R.id.pay_num);
            payPrice = (TextView) itemView.findViewById(R.id.pay_price);
            videoTime = (TextView) itemView.findViewById(R.id.video_time);
            // The listener is set once per holder and reads the position at click time, so it
            // stays correct after inserts or removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayListBean.PayContentBean mContentBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    // 图文详情
                    if (TYPE_TEXT.equals(mContentBean.getType_id())) {
                        SwitchVideoModel model = new SwitchVideoModel();
                        model.setAid(mContentBean.getAid());
                        ImageTextDetailActivity.goToImageText(mContext,model);
                    } // 视频详情
                    else if (TYPE_VIDEO.equals(mContentBean.getType_id())) {
                        SwitchVideoModel model = new SwitchVideoModel();
                        model.setAid(mContentBean.getAid());
                        // Only the video path sets a source, 4; the image-text path passes just
                        // the aid.
                        model.setSource(4);
                        VideoPlayTouJiangActivity.goToVideoPlayer(mContext, model);
                    }
                }
            });
        }
    }
}
