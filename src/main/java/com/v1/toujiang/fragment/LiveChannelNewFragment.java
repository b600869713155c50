/*
 * Shows one channel's live videos, identified by the "tag" argument, with pull-to-refresh and
 * load-more. Pages come by a cursor, lastid, which holds the id of the last item received, with
 * "0" meaning from the start. Nothing loads until a holder calls refresh through IRefresh. The
 * first such call for a view shows the cached response stored under the channel's key. It then
 * starts a pull-to-refresh, which runs getServerData. getServerData cancels any pending call
 * before sending the channel id and cursor. The first non-empty response replaces the list and
 * writes the cache. Later responses replace the list on refresh or append on load-more. onDestroy
 * resets the cursor and flags.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.utils.DensityUtils;
import com.common.core.view.RecycleViewDivider;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.LiveNewAdapter;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.LiveChannelDataResponse;
import com.v1.toujiang.httpresponse.databean.LiveChannelDataBean;
import com.v1.toujiang.httpresponse.databean.LiveVideoBean;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * <p>
 * 描述:首页直播频道子栏目
 * <p>
 * <p>
 */
public class LiveChannelNewFragment extends V1NewBaseFragment implements IRefresh {
    /**
     * Cache key prefix; joined with mCid by an underscore, so each channel has its own entry, e.g.
     * channel 12 uses "live_channel_new_fragment_12".
     */
    private final String Live_Channel_New_Fragment = "live_channel_new_fragment";
    private final String TAG = "LiveChannelNewFragment";

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private TextView mTvTip;

    private String mCid;
    private RequestCall mRequestCall;
    private LiveNewAdapter mLiveNewAdapter;

    /**
     * Stays true until a non-empty response arrives; only that branch writes the cache.
     */
    private boolean isFirstGetData = true;
    /**
     * Cursor sent with each request; "0" asks for the first page.
     */
    private String lastid = "0";
    /**
     * Allows refresh() to act only once per view; a new view or onDestroy sets it back to true.
     */
    private boolean isLoad = true;

    /**
     * The id stored under "tag" becomes mCid in initViewsAndEvents, so instances must be built
     * here for getArguments to hold it.
     */
    public static LiveChannelNewFragment newInstance(String tag) {
        LiveChannelNewFragment fragment = new LiveChannelNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentLayoutID() {
        return R.layout.fragment_new_classify_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页-直播");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页-直播");
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mCid = getArguments().getString("tag");
        topTile.setVisibility(View.GONE);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.classify_refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.classify_recyclerview);
        // One span with vertical orientation makes the grid a single-column list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Adds a 5dp divider between rows, drawn in color_f9f9f9.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dipToPx(5),
                getResources().getColor(R.color.color_f9f9f9)));
        mLiveNewAdapter = new LiveNewAdapter(getActivity());
        mRecyclerView.setAdapter(mLiveNewAdapter);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh ends any load-more indicator and rewinds the cursor, so the list
                // restarts from the first page.
                mTwinklingRefreshLayout.finishLoadmore();//结束加载
                lastid = "0";
                getServerData(true);

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more keeps lastid, so the request continues after the last item already
                // shown.
                mTwinklingRefreshLayout.finishRefreshing();//结束刷新
                getServerData(false);

            }
        });
        // Tapping the error or empty view returns to the content and starts a refresh, which
        // re-enters onRefresh.
        mStateLayout.setErrorAndEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateLayout.showContentView();
                mTwinklingRefreshLayout.startRefresh();

            }
        });
        // A new view starts with an empty adapter, so the next refresh() must load it again.
        isLoad = true;
    }

    /**
     * 读取缓存数据直接显示
     */
    private void loadCachedData() {
        // Only the first entry stored for the key is shown.
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(Live_Channel_New_Fragment + "_" + mCid);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (mLocalCacheBean != null) {
                LiveChannelDataResponse response = JSON.parseObject(mLocalCacheBean.getCContent(), LiveChannelDataResponse.class);
                if (response != null) {
                    // Fills the list from cache before the network answers, so the channel is not
                    // blank while it loads.
                    mLiveNewAdapter.setItemList((ArrayList<LiveVideoBean>) response.getBody().getData());
                }
            }
        }
    }

    /**
     * 更新缓存数据
     */
    private void updateCache(String markId, String content) {
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        mLocalCacheBean.setcKey(Live_Channel_New_Fragment + "_" + mCid);
        // Each save stamps the current time and the server's markid alongside the full response
        // JSON.
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LogInfo.log("updateCache", mLocalCacheBean.getcKey() + "-------content=" + content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    /**
     * 取消上一次的回调
     */
    private void cancelRequest() {
        // The field is always null afterwards, so a repeated cancel does nothing.
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mRequestCall = null;
    }


    /**
     * 真实请求接口
     */
    private void getServerData(final boolean isrefresh) {
        // A refresh started while a load-more is pending cancels that load-more first.
        cancelRequest();
        mRequestCall = V1VideoHttpApi.getInstance().getLiveChannelData(mCid, lastid, new GenericsCallback<LiveChannelDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The empty view appears only when nothing is shown; with cached or earlier items,
                // a failure leaves them on screen.
                if (mLiveNewAdapter == null || mLiveNewAdapter.getItemCount() <= 0) {
                    mStateLayout.showEmptyView();
                }
            }

            @Override
            public void onAfter(int id) {
                // Both indicators are stopped once the request ends, whichever action started it.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(LiveChannelDataResponse response, int id) {
                ArrayList<LiveVideoBean> dataList = (ArrayList<LiveVideoBean>) response.getBody().getData();
                String markId = response.getHeader().getMarkid();

                // For example, 10 items whose last id is "345" are cached, replace the list and
                // set lastid to "345".
                if (isFirstGetData) { //第一次获取直播
                    if (dataList != null && dataList.size() > 0) {
                        isFirstGetData = false;
                        updateCache(markId, JSON.toJSONString(response));
                        mLiveNewAdapter.setItemList(dataList);

                        int size = dataList.size();
                        lastid = dataList.get(size - 1).getId();

                    } else {
                        // isFirstGetData stays true here, so the next non-empty response is still
                        // treated as the first and cached.
                        mStateLayout.showEmptyView();
                    }
                } else {
                    // After the first load, an empty page changes neither the list nor the cursor.
                    if (dataList != null && dataList.size() > 0) {
                        int size = dataList.size();
                        lastid = dataList.get(size - 1).getId();

                        if (isrefresh) { //刷新
                            mLiveNewAdapter.setItemList(dataList);
                        } else { //加载更多
                            mLiveNewAdapter.addItems(dataList);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the cursor and flags, so a later view starts from "0" and caches again.
        cancelRequest();
        lastid = "0";
        isFirstGetData = true;
        isLoad = true;
    }

    @Override
    public void refresh(Object tag) {
        // The first call after a new view or onDestroy shows the cached items and then pulls from
        // cursor "0". Later calls are ignored.
        if (isLoad) {
            isLoad = false;
            // If no view exists yet, isLoad is already false and the call is used up without
            // loading, until initViewsAndEvents sets it back to true.
            if (mTwinklingRefreshLayout != null) {
                // Treating this load as the first makes its response replace the cached items and
                // be cached again.
                isFirstGetData = true;
                lastid = "0";
                loadCachedData();
                // Starting the refresh runs onRefresh, which calls getServerData(true) with cursor
                // "0".
                mTwinklingRefreshLayout.startRefresh();
            }
        }
    }
}
