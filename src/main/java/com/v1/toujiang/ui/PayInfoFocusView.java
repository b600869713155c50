/*
 * Shows a paid-content carousel whose slides open an article, a video or a web page. initView
 * configures and starts the Banner with a Glide-backed image loader and a click listener.
 * setFocusData copies server items into mFocusList and rebuilds matching image and title lists,
 * which it pushes to the Banner. A clicked position indexes mFocusList, so slides and items match
 * only because all three lists are rebuilt in the same order.
 */
package com.v1.toujiang.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.PayListBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;
import com.v1.toujiang.view.focusview.Banner;
import com.v1.toujiang.view.focusview.Transformer;
import com.v1.toujiang.view.focusview.listener.OnBannerListener;
import com.v1.toujiang.view.focusview.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 首页收费头部轮播图View
 */
public class PayInfoFocusView {
    private View rootView;
    private LayoutInflater mLayoutInflater;
    private Banner focusBanner;
    /**
     * Items backing the slides; clicks look an item up here by its position.
     */
    private ArrayList<PayListBean.PayFocusBean> mFocusList = new ArrayList<>();
    private Context mContext;
    /**
     * Image URLs and titles sit at the same indexes as their items in mFocusList.
     */
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> titles = new ArrayList<String>();


    public PayInfoFocusView(Context context, LayoutInflater layoutInflater) {
        this.mContext = context;
        this.mLayoutInflater = layoutInflater;
        initView();
    }

    private void initView() {
        rootView = mLayoutInflater.inflate(R.layout.pay_info_focus_layout, null);
        // The Banner is configured and started here with no items; slides appear once setFocusData
        // calls update.
        focusBanner = (Banner) rootView.findViewById(R.id.focus_banner);

        //设置图片加载器
        focusBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        focusBanner.setBannerStyle(4);
        //设置指示器位置
        focusBanner.setIndicatorGravity(7);
        //设置是否自动轮播
        focusBanner.isAutoPlay(true);
        //设置轮播时间
        focusBanner.setDelayTime(4000);
        //设置动画
        focusBanner.setBannerAnimation(Transformer.Default);
        //启动轮播图
        focusBanner.start();


        focusBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the slide index, which lines up with mFocusList because setFocusData
                // builds the images in list order.
                PayListBean.PayFocusBean payFocusBean = mFocusList.get(position);
                // type_id "0" opens the image-text detail, "1" opens the video player and "2"
                // opens a web page; any other value does nothing.
                if ("0".equals(payFocusBean.getType_id())) {
                    //内容
                    SwitchVideoModel videoModel = new SwitchVideoModel();
                    // Only el_id is passed on, as the aid; the detail screen gets no other field
                    // from the item.
                    videoModel.setAid(payFocusBean.getEl_id());
                    ImageTextDetailActivity.goToImageText(mContext, videoModel);
                } else if ("1".equals(payFocusBean.getType_id())) {
                    //视频
                    SwitchVideoModel videoModel = new SwitchVideoModel();
                    videoModel.setAid(payFocusBean.getEl_id());
                    videoModel.setSource(5);
                    VideoPlayTouJiangActivity.goToVideoPlayer(mContext, videoModel);
                }else if("2".equals(payFocusBean.getType_id())){
                    // Web items pass the link, subtitle and title as extras, with sharing enabled
                    // and type 1.
                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewActivity3.class);
                    intent.putExtra("adLink", payFocusBean.getLink_url());
                    intent.putExtra("type",1);
                    intent.putExtra("desc",payFocusBean.getSub_title());
                    intent.putExtra("showShare",true);
                    intent.putExtra("title",payFocusBean.getTitle());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * A null or empty list keeps the previous items, and the banner is still refreshed from them;
     * e.g. after 3 items, an empty call re-sends the same 3 images and titles.
     */
    public void setFocusData(ArrayList<PayListBean.PayFocusBean> focusList) {
        if (focusList != null && focusList.size() > 0) {
            mFocusList.clear();
            mFocusList.addAll(focusList);
        }
        // Cleared before rebuilding so entries don't pile up across calls and indexes stay aligned
        // with mFocusList.
        images.clear();
        titles.clear();

        for (PayListBean.PayFocusBean focusBean : mFocusList) {
            images.add(focusBean.getImage_url());
            titles.add(focusBean.getTitle());
        }
        //设置轮播图的标题和图片
        focusBanner.update(images, titles);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Bridges the Banner's loader to Glide. Each path is cast to String, so image entries must be
     * URL strings, and ad_default_icon shows as the placeholder.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(context, imageView, (String) path, R.drawable.ad_default_icon);
        }
    }
}
