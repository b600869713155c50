/*
 * Home headline screen: a tab strip over a ViewPager of channel pages, with a focus-image banner
 * header inside a ScrollableLayout. On creation it first rebuilds the channel tabs from the local
 * cache, then asks the server for the channel list. It rebuilds the pages only when the server's
 * markid or the channel count differs from what is cached or shown. The shared mChannelNewList
 * holds the channels that supply tab titles and drive page switching. Banner content arrives
 * separately as an EventBus event, and scrolling the layout switches the top bar between a
 * transparent and a white style.
 */
package com.v1.toujiang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.scrollable.ScrollableHelper;
import com.common.core.scrollable.ScrollableLayout;
import com.common.core.utils.ToastUtils;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.NewsFlashListActivity;
import com.v1.toujiang.activity.OptionSearchActivity;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.domain.AuthLabelListDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.AuthLabelListBeanResponse;
import com.v1.toujiang.httpresponse.ChannelListResponse;
import com.v1.toujiang.httpresponse.databean.ChannelBean;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.ChannelListBean;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.interfaces.OnChannelListener;
import com.v1.toujiang.util.Helper;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;
import com.v1.toujiang.view.PagerSlidingTabStrip;
import com.v1.toujiang.view.focusview.Banner2;
import com.v1.toujiang.view.focusview.Transformer;
import com.v1.toujiang.view.focusview.listener.OnBannerListener;
import com.v1.toujiang.view.focusview.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the click listener for the search icon and as an EventBus subscriber for
 * banner data.
 */
public class MainPageHeadlineNewFragment extends V1BaseFragment implements IRefresh, View.OnClickListener{
    private LayoutInflater mInflater;
    private View mRootView;
    private static final String TAG = "MainPageHeadlineFragment";
    /**
     * Cache key under which the raw channel-list JSON is stored; both the startup read and the
     * error fallback read the first entry found under it.
     */
    private static final String MAIN_PAGE_CHANNEL_LIST_KEY = "main_page_channel_list_key";
    /**
     * Separate cache key for the interest-label response, so it never overwrites the channel
     * cache.
     */
    private static final String MAIN_PAGE_AUTH_LABEL_LIST_KEY = "main_page_auth_label_list_key";
    /**
     * Pager index of the recommend page; createNewFragment puts RecommendFragment2 at index 0.
     */
    private static final int RECOMMEND_POSITION = 0;
    private static final int REFRESH = 200;
    private static final int REQUEST_REPEAT_LOC = 600;

    /**
     * Channels currently shown, filled from the cache and then from the server; PageTabAdapter
     * also reads tab titles from it by position.
     */
    private List<ChannelBean> mChannelNewList = new ArrayList<>();
    private List<AuthLabelListDataBean.AuthLabel> mAuthList = new ArrayList<>();
    //顶部的tab子标题集合
    private PagerSlidingTabStrip mPagerTab;
    //下方内容的ViewPger容器
    private ViewPager mViewPager;
    private ImageView mIvAdd;
    private PageTabAdapter mPageTabAdapter;
    /**
     * Index of the selected page, or -1 before any tab has been selected.
     */
    private int mCurIndex = -1;
    /**
     * Top-bar style now applied: true for the transparent style, false for the white style;
     * setTopState compares against it so views are restyled only on a real change.
     */
    private boolean isNormalState = true;
    private RelativeLayout searchBg;
    private RelativeLayout focusView;
    private com.v1.toujiang.view.focusview.Banner2 banner;
    private View otherFragmentBlock;
    private View mengban;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH:
                    mCurIndex = (int) msg.obj;
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(mCurIndex);
                    }
                    break;
            }
        }
    };
    private View topBlock;
    private View topLine;

    private String title = "北京";
    private ScrollableLayout scrollableLayout;
    private ImageView focusImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view can be created more than once while the fragment lives, so registration is
        // guarded to avoid a duplicate-subscriber error; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_main_page_headline, container, false);
        // Views must be bound before setListener and initData, which use mIvAdd, mPagerTab and
        // mViewPager.
        initView();
        setListener();
        initData();
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page start to analytics; onPause sends the matching page end.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initView() {
        MobclickAgent.onEvent(getActivity(), "android_home_id");
        scrollableLayout= (ScrollableLayout) mRootView.findViewById(R.id.scrollable_layout);
        focusView = (RelativeLayout)mRootView.findViewById(R.id.lay_item_theme);
        focusImage = (ImageView)mRootView.findViewById(R.id.focus_bg);
        banner = (com.v1.toujiang.view.focusview.Banner2)mRootView.findViewById(R.id.focus_banner);
        otherFragmentBlock =  ((View) mRootView.findViewById(R.id.other_fragment_block));
        mengban = mRootView.findViewById(R.id.mengban);
        searchBg = (RelativeLayout)mRootView.findViewById(R.id.rl_serach);
        topBlock = mRootView.findViewById(R.id.v_block);
        topLine = mRootView.findViewById(R.id.v_line);
        //下方顶部标题
        mPagerTab = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tab_topline);
        //下方内容
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_viewpager);
        mIvAdd = (ImageView) mRootView.findViewById(R.id.iv_add);
        mPagerTab.setTextSize(16);
        mPagerTab.setSeltabTextSize(16);

        // Hysteresis on the header scroll: with maxY = 600 the bar turns white at currentY >= 400
        // and transparent again only below 300, and positions 300 to 399 keep the current style.
        // Integer division applies, so maxY = 601 gives the same thresholds.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                Logger.i(TAG, "currentY = " + currentY + " ,maxY = " + maxY);
                if (currentY >= ((maxY /2) + 100)) {
                    Logger.i(TAG, "isHeadTop false");
                    setTopState(false);
                } else if (currentY < (maxY / 2)) {
                    Logger.i(TAG, "isHeadTop true");
                    setTopState(true);
                }
            }
        });
    }

    /**
     * Does nothing if the style is unchanged. The transparent style shows the mask view and hides
     * the divider line, while the white style does the reverse; the tab strip is told which one
     * applies and redrawn.
     */
    private void setTopState(boolean isNormal) {
        if(isNormalState!=isNormal){
            isNormalState = isNormal;
            if(isNormal) {
                searchBg.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                mIvAdd.setImageResource(R.drawable.main_search_normal);
                topBlock.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                mPagerTab.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                topLine.setVisibility(View.GONE);
                mengban.setVisibility(View.VISIBLE);
            }else{
                searchBg.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                topBlock.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mPagerTab.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                mIvAdd.setImageResource(R.drawable.main_search);
                topLine.setVisibility(View.VISIBLE);
                mengban.setVisibility(View.GONE);
            }
            if(mPagerTab!=null) {
                mPagerTab.setNormalState(isNormal);
                mPagerTab.notifyDataSetChanged();
            }
        }
    }

    private void setListener() {
        mIvAdd.setOnClickListener(this);
    }

    //初始化数据
    private void initData() {
        // Order matters: the cache fills mChannelNewList, getLocalData builds tabs from it at
        // once, then the network call may replace them. When offline, only a toast is shown and
        // the cached tabs stay.
        loadCachedData();
        getLocalData();
        if (Helper.checkConnection(getActivity())) {
            //2.从服务器获取新的数据，如果网络失败则使用本地缓存
            getServerData();
        } else {
            ToastUtils.showToast(R.string.net_no_notclick);
        }
    }

    //页面切换初始化适配器
    private void showNewPageTabView(List<ChannelBean> mChannelLst) {
        // An empty or null list leaves the current adapter and pages untouched.
        if (mChannelLst != null && mChannelLst.size() > 0) {
            mPageTabAdapter = new PageTabAdapter(getChildFragmentManager());
            // Selecting a tab records its index and refreshes that page, which also swaps the
            // header between banner and plain block.
            mPagerTab.setOnTabPageSelected(new PagerSlidingTabStrip.OnTabPageSelected() {
                @Override
                public void onTabPageSelected(int position) {
                    mCurIndex = position;
                    refreshNewFragment();
                }
            });
            // Keeps every channel page alive off screen, so switching tabs does not tear pages
            // down.
            mViewPager.setOffscreenPageLimit(mChannelLst.size());
            mPageTabAdapter.setFragments(createNewFragment(mChannelLst));
            // A new adapter is built on every call; because getItemPosition returns POSITION_NONE,
            // all pages are recreated rather than reused.
            mViewPager.setAdapter(mPageTabAdapter);
            mPagerTab.setViewPager(mViewPager);
        }
    }

    //生成Fragment集合
    private List<AbsScrollableFragment> createNewFragment(List<ChannelBean> channelLst) {
        // Returns null for a null or empty list. Null channels are skipped, so the result can hold
        // fewer fragments than there are channels.
        List<AbsScrollableFragment> list = null;
        if(channelLst!=null&&channelLst.size()>0){
            list = new ArrayList<>();
            for(int i=0;i<channelLst.size();i++){
                ChannelBean channel = channelLst.get(i);
                if(channel!=null){
                    // Only the channel at index 0 gets RecommendFragment2, and it becomes the
                    // layout's initial scroll container; every later channel gets
                    // ClassifyNewFragment2.
                    if(i==0){
                        RecommendFragment2 fragment = RecommendFragment2.newInstance(channel.getCid(),"");
                        list.add(fragment);
                        fragment.setOnChannelListener(new OnChannelListener() {
                            @Override
                            public void onChannelListener(String cid, String ctype) {
                                // The recommend page can ask to jump to another channel by cid; an
                                // empty cid is ignored.
                                if(!TextUtils.isEmpty(cid)){
                                    changeNewFragment(cid, ctype);
                                }
                            }
                        });
                        scrollableLayout.getHelper().setCurrentScrollableContainer(fragment);
                    }else{
                        list.add(ClassifyNewFragment2.newInstance(channel.getCid(),""));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the search icon is handled; it opens the search screen.
        switch (v.getId()){
            case R.id.iv_add:
                Intent intent_search = new Intent(getActivity(),OptionSearchActivity.class);
                getActivity().startActivity(intent_search);
                break;
        }
    }
    private void changeNewFragment(String cid,String ctype) {
        // Looks up the first channel whose cid matches and posts its index to mHandler. If no
        // channel matches, nothing happens.
        if(mChannelNewList==null||mChannelNewList.size()<=0){
            return;
        }
        for(int i=0;i<mChannelNewList.size();i++){
            ChannelBean channel = mChannelNewList.get(i);
            if(channel!=null && cid.equals(channel.getCid())){
                //刷新某一个tab
                Message msg =  mHandler.obtainMessage();
                msg.what = REFRESH;
                msg.obj = i;
                mHandler.sendMessage(msg);
                return;
            }
        }
    }

    private void refreshNewFragment() {
        // The size check guards the index against a fragment list shorter than mCurIndex + 1.
        if(mPageTabAdapter != null && mPageTabAdapter.getFragments().size()>mCurIndex){
            Fragment mFragment = mPageTabAdapter.getFragments().get(mCurIndex);
            ChannelBean bean = mChannelNewList.get(mCurIndex);
            if(mFragment != null){
                // Page 0 shows the focus banner header and hides the spacer block; any other page
                // reverses this. The cast assumes the fragment types that createNewFragment places
                // at those positions.
                if(mCurIndex == 0){
                    focusView.setVisibility(View.VISIBLE);
                    otherFragmentBlock.setVisibility(View.GONE);
                    ((RecommendFragment2)mFragment).refresh(null);
                }else{
                    focusView.setVisibility(View.GONE);
                    otherFragmentBlock.setVisibility(View.VISIBLE);
                    ((ClassifyNewFragment2)mFragment).refresh(null);
                }
                // Points the ScrollableLayout at the selected page so its header scrolling follows
                // that page's content.
                scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragment);
            }
        }
    }

    private void releasePlayer(){
        if(mCurIndex != -1 && mCurIndex != RECOMMEND_POSITION){
            if(mPageTabAdapter != null && mPageTabAdapter.getFragments().size()>mCurIndex) {
                Fragment mFragment = mPageTabAdapter.getFragments().get(mCurIndex);
                if (mFragment != null) {
                    if (mFragment instanceof ClassifyNewFragment2) {
                    }
                }
            }
        }
    }

    /**
     * Receives the banner list on the main thread from any EventBus post of an ArrayList of
     * ChannelFocusBean; a null or empty list leaves the banner as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFocusData(final ArrayList<ChannelFocusBean> focusList){
        if(focusList!=null && focusList.size()>0) {
            // Builds two parallel lists, so image i and title i belong to focusList item i, which
            // the click handler reads back by position.
            List<String> images = new ArrayList<>();
            List<String> textTitles = new ArrayList<>();
            for(ChannelFocusBean mChannelFocusBean : focusList) {
                images.add(mChannelFocusBean.getImage_url());
                textTitles.add(mChannelFocusBean.getTitle());
            }
            // The banner also drives the blurred background view focusImage; it auto-plays every
            // 4000 ms with a zoom-out slide transition.
            banner.setFocusBgView(focusImage);
            banner.setImageLoader(new GlideImageLoader());
            banner.setBannerStyle(1);
            banner.setIndicatorGravity(6);
            banner.setBannerStyle(4);
            banner.setImages(images);
            banner.setBannerTitles(textTitles);
            banner.isAutoPlay(true);
            banner.setDelayTime(4000);
            banner.setBannerAnimation(Transformer.ZoomOutSlide);
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Dispatches on type_id: "0" opens the image-text detail, "1" the video player
                    // (source 1), "2" a web view with the link, title and subtitle plus sharing
                    // enabled, "3" the news-flash list. Any other value does nothing.
                    ChannelFocusBean mBean = focusList.get(position);
                    //文章
                    if ("0".equals(mBean.getType_id())) {
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(mBean.getEl_id());
                        videoModel.setImgUrl(mBean.getImage_url());
                        ImageTextDetailActivity.goToImageText(getActivity(), videoModel);
                    }
                    //短视频
                    else if ("1".equals(mBean.getType_id())) {
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(mBean.getEl_id());
                        videoModel.setImgUrl(mBean.getImage_url());
                        videoModel.setSource(1);
                        VideoPlayTouJiangActivity.goToVideoPlayer(getActivity(), videoModel);
                    }
                    //h5活动
                    else if ("2".equals(mBean.getType_id())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WebViewActivity3.class);
                        intent.putExtra("adLink", mBean.getLink_url());
                        intent.putExtra("type", 1);
                        intent.putExtra("desc", mBean.getSub_title());
                        intent.putExtra("showShare", true);
                        intent.putExtra("title", mBean.getTitle());
                        getActivity().startActivity(intent);
                    }
                    //最新快讯列表
                    else if ("3".equals(mBean.getType_id())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), NewsFlashListActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Banner image loader: casts each path to String, matching the URL strings that
     * refreshFocusData puts in the image list, and loads it with a 16:9 placeholder.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            /**
             注意：
             1.图片加载器由自己选择，这里不限制，只是提供几种使用方法
             2.返回的图片路径为Object类型，由于不能确定你到底使用的那种图片加载器，
             传输的到的是什么格式，那么这种就使用Object接收和返回，你只需要强转成你传输的类型就行，
             切记不要胡乱强转！
             */

            //Glide 加载图片简单用法
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(context, imageView, (String) path, R.drawable.icon_default_img_16_9);
        }

    }

    /**
     * Builds the tabs from whatever loadCachedData put into mChannelNewList; with no cache it does
     * nothing and the screen waits for the server.
     */
    private void getLocalData(){
        if(mChannelNewList!=null&&mChannelNewList.size()>0){
            createNewFragment(mChannelNewList);
            showNewPageTabView(mChannelNewList);
        }
    }

    /**
     * Parses the first cached entry back into a ChannelListResponse and appends its channels to
     * mChannelNewList.
     */
    private void loadCachedData() {
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(MAIN_PAGE_CHANNEL_LIST_KEY);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (mLocalCacheBean != null) {
                ChannelListResponse response = JSON.parseObject(mLocalCacheBean.getCContent(), ChannelListResponse.class);
                mChannelNewList.addAll((((ChannelListBean)(response.getBody())).getData()));
            }
        }
    }

    /**
     * Stores the whole response JSON together with its markid and the current time; the next
     * startup and any later network error read it back.
     */
    private void updateCache(String markId, String content) {
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        mLocalCacheBean.setcKey(MAIN_PAGE_CHANNEL_LIST_KEY);
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    /**
     * Same storage as updateCache but under the interest-label key.
     */
    private void updateAuthLabelCache(String markId, String content) {
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        mLocalCacheBean.setcKey(MAIN_PAGE_AUTH_LABEL_LIST_KEY);
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    /**
     * Sends two independent requests; their callbacks may complete in either order, and only the
     * channel request affects the UI.
     */
    private void getServerData() {
        //分类接口
        V1VideoHttpApi.getInstance().getCatagoryList(new GenericsCallback<ChannelListResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure, falls back to the cached channel list if one exists; the exception
                // is handled only when no cache entry is available.
                List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(MAIN_PAGE_CHANNEL_LIST_KEY);
                if (cacheBeanList != null && cacheBeanList.size() > 0) {
                    LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
                    if (mLocalCacheBean != null) {
                        ChannelListResponse response = JSON.parseObject(mLocalCacheBean.getCContent(), ChannelListResponse.class);
                        List<ChannelBean> channelBeanList = ((ChannelListBean) response.getBody()).getData();
                        showNewPageTabView(channelBeanList);
                    } else {
                        handleException(e);
                    }
                } else {
                    handleException(e);
                }
            }

            @Override
            public void onResponse(ChannelListResponse response, int id) {
                // The header markid acts as a version stamp for the channel list and is compared
                // with the one saved in the cache.
                String markId = response.getHeader().getMarkid();
                boolean isChange = false;
                List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(MAIN_PAGE_CHANNEL_LIST_KEY);
                if (cacheBeanList != null && cacheBeanList.size() > 0) {
                    LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
                    // Any markid difference, or no cache at all, marks the list as changed.
                    if (!markId.equals(mLocalCacheBean.getMarkId())) {
                        isChange = true;
                    }
                } else {
                    isChange = true;
                }
                // A changed list is cached first, then replaces mChannelNewList in place (clear
                // then addAll, keeping the same list object the adapter reads titles from) before
                // the tabs are rebuilt.
                if (isChange) {//markId不相同之后进行本地数据的刷新，否则取出来的，和当前显示的所有一样，不用刷新
                    updateCache(markId, JSON.toJSONString(response));
                    mChannelNewList.clear();
                    mChannelNewList.addAll(((ChannelListBean) (response.getBody())).getData());
                    showNewPageTabView(mChannelNewList);
                } else {//说明标题没改，但当前显示的，又是缓存数据，需要刷新
                    // Same markid but a different count means the screen shows something other
                    // than the server list, so the tabs are rebuilt without touching the cache.
                    // For example, 8 channels shown against 8 from the server causes no rebuild.
                    if (mChannelNewList == null ||
                            mChannelNewList.size() != ((ChannelListBean) (response.getBody())).getData().size()) {
                        mChannelNewList.clear();
                        mChannelNewList.addAll(((ChannelListBean) (response.getBody())).getData());
                        showNewPageTabView(mChannelNewList);
                    }
                }
            }
        });

        //兴趣标签
        V1TouJiangHttpApi.getInstance().getAuthLabelList(new GenericsCallback<AuthLabelListBeanResponse>(new JsonGenericsAlipaySerializator()) {
            // A failed interest-label request is only logged; nothing on screen depends on it.
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(TAG, "AuthLabelRequest " + e.getMessage());
            }

            @Override
            public void onResponse(AuthLabelListBeanResponse response, int id) {
                // Every successful interest-label response is cached, with no markid comparison.
                String markId = response.getHeader().getMarkid();
                updateAuthLabelCache(markId, JSON.toJSONString(response));
            }
        });
    }

    /**
     * Pager adapter over a prebuilt fragment list; the page count comes from that list, and the
     * titles come from the outer channel list at the same position.
     */
    private class PageTabAdapter extends FragmentStatePagerAdapter {
        private List<AbsScrollableFragment> mFragments = new ArrayList<>();

        public PageTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A null or empty list is ignored, so the previous pages stay.
         */
        public void setFragments(List<AbsScrollableFragment> fragments) {
            if (fragments != null && fragments.size() > 0) {
                this.mFragments = fragments;
                notifyDataSetChanged();
            }
        }
        public List<AbsScrollableFragment> getFragments() {
            return this.mFragments;
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title while no channels are loaded; otherwise it reads
            // mChannelNewList at the same position as the page.
            return mChannelNewList.size() == 0 ? "" : (mChannelNewList.get(position).getCname());
        }
        @Override
        public AbsScrollableFragment getItem(int position) {
            return mFragments.get(position);
        }
        /**
         * Always reporting POSITION_NONE makes notifyDataSetChanged drop and recreate every page,
         * so a new fragment list is fully shown.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
        public void setTitle(int position){
        }
    }
}
