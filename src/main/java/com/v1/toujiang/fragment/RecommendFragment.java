/*
 * Shows a recommended channel feed: a scrolling list of modules under an optional auto-playing
 * image banner header. When the main data is set up, the header is inflated, the adapter is
 * created once, pull-refresh and load-more are turned off, and the last cached response is shown
 * right away. requestData fetches fresh data, saves the whole response as JSON under one fixed
 * cache key, and passes the focus items to the banner and the modules to the adapter. Cached and
 * live data go through the same banner, header and adapter steps, so both paths produce the same
 * layout.
 */
package com.v1.toujiang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.RecommendAdapter;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.RecommendDataResponse;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.httpresponse.databean.ModuleDataBean;
import com.v1.toujiang.httpresponse.databean.RecommendDataListBean;
import com.v1.toujiang.interfaces.OnChannelListener;
import com.v1.toujiang.view.EmptyView;
import com.v1.toujiang.view.focusview.Banner;
import com.v1.toujiang.view.focusview.Transformer;
import com.v1.toujiang.view.focusview.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RecommendFragment extends AbsRecyclerFragment {

    /**
     * Single cache key for this screen; updateCache writes under it and loadCachedData reads the
     * first entry found under it.
     */
    private static final String RECOMMEND_NEW_FRAGMENT_KEY = "recommend_new_fragment_key";
    private View headerView;
    private RecommendAdapter recommendAdapter;
    private Banner banner;
    /**
     * The listener is handed to the adapter only when initMainData creates it, so
     * setOnChannelListener must run before that to take effect.
     */
    private OnChannelListener mOnChannelListener;

    /**
     * The tag is passed through the arguments bundle under "tag" rather than through a
     * constructor, so it stays with the fragment's saved arguments.
     */
    public static RecommendFragment newInstance(String tag) {
        RecommendFragment f = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        f.setArguments(bundle);
        return f;
    }

    public void setOnChannelListener(OnChannelListener onChannelListener) {
        mOnChannelListener = onChannelListener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected void initLayout(boolean isRefresh) {

    }

    @Override
    public void refresh(Object tag) {

    }

    private void initHeadView() {
        // Inflated with no parent; it joins the list only through setHeadView once there are focus
        // items.
        headerView = mLayoutInflater.inflate(R.layout.view_recommend_header, null);
        banner = (Banner) headerView.findViewById(R.id.focus_banner);
    }

    /**
     * Stores the markId from the response header, the current time in milliseconds and the full
     * response JSON, so loadCachedData can rebuild the same RecommendDataResponse later.
     */
    private void updateCache(String markId, String content) {
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        mLocalCacheBean.setcKey(RECOMMEND_NEW_FRAGMENT_KEY);
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    private void loadCachedData() {
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(RECOMMEND_NEW_FRAGMENT_KEY);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (mLocalCacheBean != null) {
                LogInfo.log("dataCache", "mLocalCacheBean.getCContent()=" + mLocalCacheBean.getCContent());
                // Parses the cached text back into the same response type that requestData
                // serialized.
                RecommendDataResponse response = JSON.parseObject(mLocalCacheBean.getCContent(), RecommendDataResponse.class);
                RecommendDataListBean cachedData = response.getBody().getData();
                // A cached response with no data body leaves the list as it is.
                if (cachedData == null) {
                    return;
                }
                ArrayList<ModuleDataBean> moduleList = (ArrayList<ModuleDataBean>) cachedData.getModuleList();
                ArrayList<ChannelFocusBean> focusList = (ArrayList<ChannelFocusBean>) cachedData.getFocusList();
                // The banner header is added only when there is at least one focus item; with an
                // empty focus list only the modules are shown.
                if (focusList != null && focusList.size() > 0) {
                    setBannerData(focusList);
                    setHeadView(headerView);
                }
                recommendAdapter.setItemList(moduleList);
                LogInfo.log("11211", "1");
            }
        }
    }

    @Override
    protected void requestData(boolean isRefresh, boolean isLoadMore) {
        // Puts the empty view into its normal state before the request is sent.
        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
        V1TouJiangHttpApi.getInstance().getRecommendChannelData(new GenericsCallback<RecommendDataResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (recommendAdapter != null && recommendAdapter.getItemCount() <= 0) {
                }
            }

            @Override
            public void onResponse(RecommendDataResponse response, int id) {
                RecommendDataListBean recommendDataListBean = response.getBody().getData();
                String markId = response.getHeader().getMarkid();
                // The response is cached before its data is checked, so even a response with a
                // null data body replaces the cache.
                updateCache(markId, JSON.toJSONString(response));
                if (recommendDataListBean != null) {
                    List<ChannelFocusBean> focusList = recommendDataListBean.getFocusList();
                    if (focusList != null && focusList.size() > 0) {
                        setBannerData(focusList);
                        setHeadView(headerView);
                    }
                    ArrayList<ModuleDataBean> moduleList = (ArrayList<ModuleDataBean>) recommendDataListBean.getModuleList();
                    recommendAdapter.setItemList(moduleList);
                    LogInfo.log("11211", "2");
                }
            }
        });
    }

    /**
     * Builds two parallel lists, so image i and title i come from the same focus item; for three
     * focus items the banner gets three images and three titles in that order. It then sets style,
     * indicator, auto play, delay and animation, and starts the banner.
     */
    private void setBannerData(List<ChannelFocusBean> focusList) {
        List<String> images = new ArrayList<>();
        List<String> textTitles = new ArrayList<>();
        for (ChannelFocusBean mChannelFocusBean : focusList) {
            images.add(mChannelFocusBean.getImage_url());
            textTitles.add(mChannelFocusBean.getTitle());
        }
        // A new loader is set on each call; it receives the image URL strings collected above.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(4);
        banner.setIndicatorGravity(7);
        banner.setImages(images);
        banner.setBannerTitles(textTitles);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.start();
    }

    @Override
    protected void initMainData() {
        // Must run before loadCachedData, which uses headerView and banner.
        initHeadView();
        // The adapter is created and attached once; later calls reuse it.
        if (recommendAdapter == null) {
            recommendAdapter = new RecommendAdapter(getActivity());
            recommendAdapter.setOnChannelListener(mOnChannelListener);
            setAdapter(recommendAdapter);
        }
        // Both pull gestures are off, so content comes only from the cache and from requestData.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        setRecyclerViewLayoutManager(getLayoutManager());
        loadCachedData();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        return manager;
    }

    /**
     * Adapts the banner's image loader to GlideImageLoaderManager; path is cast to String because
     * the banner was given image URL strings, and the 16:9 default drawable is the placeholder.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(context, imageView, (String) path, R.drawable.icon_default_img_16_9);
        }
    }
}
