/*
 * Shows the home recommend channel from a cached copy first, then from the server's modules, and
 * then adds the home ads to the same adapter. initViewsAndEvents builds the list and calls
 * refresh. refresh loads the cache and starts the pull-to-refresh, whose listener calls
 * getServerData. A response with modules is saved as the new cache, shown, and followed by
 * getAdsData. Errors and empty answers show the error or empty view only while the adapter has
 * nothing. isLoad limits refresh to one run per view.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.RecommendAdapter2;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.HomeRecommendAdResponse;
import com.v1.toujiang.httpresponse.RecommendDataResponse;
import com.v1.toujiang.httpresponse.databean.ChannelFocusBean;
import com.v1.toujiang.httpresponse.databean.HomeRecommendAdData;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.httpresponse.databean.ModuleDataBean;
import com.v1.toujiang.httpresponse.databean.PublicheadLineChannelDataBean;
import com.v1.toujiang.httpresponse.databean.RecommendDataListBean;
import com.v1.toujiang.interfaces.OnChannelListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The first home channel: the recommend modules with the home ads between them. Its focus list
 * goes to the home page's banner as an EventBus post of the ArrayList of ChannelFocusBean. The
 * last response is cached and shown at once on the next start.
 */
public class RecommendFragment2 extends AbsScrollableFragment implements IRefresh {

    private static final String TAG = "RecommendFragment2";
    /**
     * Key under which the last good response is stored as a LocalCacheBean; loadCachedData reads
     * the first entry for this key.
     */
    private static final String RECOMMEND_FRAGMENT2_KEY = "recommend_fragment2_key";

    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecommendAdapter2 mAdapter;
    /**
     * Kept so that the adapter, which is created later in initViewsAndEvents, still receives a
     * listener set before the views exist.
     */
    private OnChannelListener mOnChannelListener;
    private RequestCall mRequestCall;
    /**
     * True until refresh has run once for the current view; initViewsAndEvents and onDestroy set
     * it back to true.
     */
    private boolean isLoad = true;

    public static RecommendFragment2 newInstance(String id, String type) {
        RecommendFragment2 fragment = new RecommendFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("tag", id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives the channel of a module's "more" link.
     */
    public void setOnChannelListener(OnChannelListener onChannelListener) {
        mOnChannelListener = onChannelListener;
        // Before the views exist there is no adapter; initViewsAndEvents passes mOnChannelListener
        // on at that point.
        if (mAdapter != null) {
            mAdapter.setOnChannelListener(onChannelListener);
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.fragment_new_classify_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing; it is ended in onPause under the same page name, so the two
        // strings must stay equal.
        MobclickAgent.onPageStart("首页-推荐");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页-推荐");
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        topTile.setVisibility(View.GONE);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.classify_refresh);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.classify_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecommendAdapter2(getActivity());
        mAdapter.setOnChannelListener(mOnChannelListener);
        mRecyclerView.setAdapter(mAdapter);

        // The whole channel comes in one request with no page number, so only pull-to-refresh is
        // enabled.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getServerData();
            }
        });
        // Tapping the error or empty view hides it and starts a new pull-to-refresh, which calls
        // getServerData again.
        mStateLayout.setErrorAndEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateLayout.showContentView();
                mTwinklingRefreshLayout.startRefresh();
            }
        });
        // The home channel shows as soon as it exists, without waiting for a tab selection.
        isLoad = true;
        refresh(null);
    }

    /**
     * Loads once per view: the cached page first, then the server's.
     */
    @Override
    public void refresh(Object tag) {
        // Runs only while isLoad is set and the refresh layout exists. Later calls do nothing
        // until isLoad is set back.
        if (isLoad && mTwinklingRefreshLayout != null) {
            isLoad = false;
            // The cache goes first so the list is not blank while the request runs.
            loadCachedData();
            mTwinklingRefreshLayout.startRefresh();
        }
    }

    private void loadCachedData() {
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(RECOMMEND_FRAGMENT2_KEY);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (mLocalCacheBean != null) {
                // A cached text that no longer parses is only logged; the server request starts
                // anyway.
                try {
                    RecommendDataResponse response = JSON.parseObject(mLocalCacheBean.getCContent(), RecommendDataResponse.class);
                    if (response != null && response.getBody() != null) {
                        showData(response.getBody().getData());
                    }
                } catch (Exception e) {
                    LogInfo.log(TAG, "cache " + e.getMessage());
                }
            }
        }
    }

    private void updateCache(String markId, String content) {
        // Stores the whole response as JSON text, together with the current time and the header's
        // markid, under the single fixed key.
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        mLocalCacheBean.setcKey(RECOMMEND_FRAGMENT2_KEY);
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    private void cancelRequest() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mRequestCall = null;
    }

    private void getServerData() {
        // Cancels a request still running, so a repeated pull-to-refresh doesn't receive two
        // answers.
        cancelRequest();
        mRequestCall = V1TouJiangHttpApi.getInstance().getRecommendChannelData(new GenericsCallback<RecommendDataResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
                // The error view appears only when nothing is shown; with cached or earlier
                // modules on screen, a failed refresh keeps them.
                if (getActivity() != null && (mAdapter == null || mAdapter.getItemCount() <= 0)) {
                    mStateLayout.showErrorView();
                }
            }

            @Override
            public void onAfter(int id) {
                // Runs after success or error, so the pull animation always ends.
                if (mTwinklingRefreshLayout != null) {
                    mTwinklingRefreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onResponse(RecommendDataResponse response, int id) {
                if (getActivity() == null) {
                    return;
                }
                RecommendDataListBean data = response.getBody() != null ? response.getBody().getData() : null;
                // Only a response with at least one module is cached and shown. An empty one
                // leaves the old list in place and shows the empty view only when the adapter
                // holds no items.
                if (data != null && data.getModuleList() != null && !data.getModuleList().isEmpty()) {
                    // The full response is cached, not just the body, so loadCachedData can parse
                    // it back into a RecommendDataResponse.
                    updateCache(response.getHeader().getMarkid(), JSON.toJSONString(response));
                    mStateLayout.showContentView();
                    showData(data);
                    // Ads are requested only after a server response with modules, never after the
                    // cache.
                    getAdsData();
                } else if (mAdapter.getItemCount() <= 0) {
                    mStateLayout.showEmptyView();
                }
            }
        });
    }

    /**
     * Shows the modules and hands the focus list to the banner.
     */
    private void showData(RecommendDataListBean data) {
        // Both the cache path and the server path can pass null here; nothing is shown then.
        if (data == null) {
            return;
        }
        List<ChannelFocusBean> focusList = data.getFocusList();
        // Posted as a new ArrayList copy of the focus list; when the list is missing or empty, no
        // event is posted at all.
        if (focusList != null && !focusList.isEmpty()) {
            EventBus.getDefault().post(new ArrayList<ChannelFocusBean>(focusList));
        }
        List<ModuleDataBean> moduleList = data.getModuleList();
        if (moduleList != null && !moduleList.isEmpty()) {
            ArrayList<PublicheadLineChannelDataBean> items = new ArrayList<>();
            // Each module is wrapped in a PublicheadLineChannelDataBean, the item type the adapter
            // takes, and null modules are dropped. Example: the modules [A, null, B] give two
            // items.
            for (ModuleDataBean module : moduleList) {
                if (module != null) {
                    PublicheadLineChannelDataBean item = new PublicheadLineChannelDataBean();
                    item.setModuleDataItem(module);
                    items.add(item);
                }
            }
            // When there are no modules, the adapter is not touched.
            mAdapter.setItemList(items);
        }
    }

    /**
     * The home ads; they need the modules in place, so they are asked for after them.
     */
    private void getAdsData() {
        // This call is not stored in mRequestCall, so cancelRequest does not stop it; the
        // getActivity check is what guards its answer.
        V1TouJiangHttpApi.getInstance().getHomeRecommendAds(new GenericsCallback<HomeRecommendAdResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed ad request is only logged; the modules stay on screen without ads.
                LogInfo.log(TAG, e.getMessage());
            }

            @Override
            public void onResponse(HomeRecommendAdResponse response, int id) {
                if (getActivity() == null) {
                    return;
                }
                HomeRecommendAdData body = response.getBody();
                // A missing or empty ad list leaves the adapter's ads as they were.
                if (body != null && body.getData() != null && !body.getData().isEmpty()) {
                    mAdapter.setAdsList(new ArrayList<HomeRecommendAdData.HomeRecommendAdBean>(body.getData()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
        // Set back so that a fresh view loads again through refresh.
        isLoad = true;
    }
}
