/*
 * Lazily loads and shows a pull-to-refresh list of theme items for one cid and tag given as
 * arguments. onCreateView builds the views and listeners, and initData runs once the fragment is
 * visible, from onActivityCreated or setUserVisibleHint; it sets a new adapter and starts a pull
 * refresh. The refresh listener fetches the list over HTTP when connected, or posts message 0 so
 * the handler ends the refresh, shows the empty view and a toast. The first non-empty response is
 * saved to a local cache under a key built from both arguments.
 */
package com.v1.toujiang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.common.core.scrollable.ScrollableHelper;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.common.http.basecore.utils.LogInfo;
import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.BuddhismAdapter;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.BuddhismDataResponse;
import com.v1.toujiang.httpresponse.databean.BuddhismThemeBean;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.util.Helper;

import java.util.List;

import okhttp3.Call;

public class BuddhismFragment extends V1BaseFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Prefix of the cache key: with cid "5" and tag "hot" the full key is
     * "buddhism_fragment_key_5_hot".
     */
    private final String BUDDHISM_FRAGMENT = "buddhism_fragment_key";
    private final String TAG = "BuddhismFragment";
    private ListView mListView;
    /**
     * Set in onCreateView so that setUserVisibleHint, which can arrive before any view exists,
     * does not touch null views.
     */
    private boolean isViewCreated;
    /**
     * Becomes true only in the request's onAfter, so repeated visibility changes before a request
     * ends can run initData again.
     */
    private boolean isLoadDataCompleted;
    private View mRootView;
    private LayoutInflater mInflater;
    private String mCid;
    private String mTag;
    private PullToRefreshListView mRefreshListView;
    private BuddhismAdapter mAdapter;
    private View mEmptyView;
    /**
     * Only the first non-empty response is cached, and the empty view on an empty reply is shown
     * only while nothing has been loaded yet.
     */
    private boolean isFirstGetData = true;
    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment; message 0 is
     * the offline path of both refresh callbacks.
     */
    @SuppressLint(value = {"HandlerLeak"})
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mRefreshListView != null) {
                        mRefreshListView.onRefreshComplete();
                    }
                    setEmptyView();
                    showToast(R.string.net_no_click);
                    break;
            }
        }
    };

    public BuddhismFragment() {
    }

    /**
     * The keys "mcid" and "tag" must match the ones read back in initData.
     */
    public static BuddhismFragment newInstance(String cid, String tag) {
        BuddhismFragment fragment = new BuddhismFragment();
        Bundle args = new Bundle();
        args.putString("mcid", cid);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogInfo.log(TAG, "----onCreateView----");
        mInflater = inflater;
        mRootView = mInflater.inflate(R.layout.fragment_buddhism, container, false);
        initView();
        setListener();
        isViewCreated = true;
        // Reset on every view creation, so a recreated view loads its data again.
        isLoadDataCompleted = false;
        return mRootView;
    }

    private void initView() {
        mEmptyView = mRootView.findViewById(R.id.emptyView);
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.lv_listView);
        mListView = mRefreshListView.getRefreshableView();
        // Scrolling is blocked during a refresh, and only pulling from the top starts one.
        mRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that is already visible when its activity is created;
        // setUserVisibleHint alone would miss it, since that hint may arrive before the view
        // exists.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // All three checks are needed: visible, views built, and no load finished yet.
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {
            initData();
        }
    }

    private void setListener() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view starts the same pull refresh that initData uses.
                if (mRefreshListView != null) {
                    mRefreshListView.doPullRefreshing(100);
                }
            }
        });

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Helper.checkConnection(getActivity())) {
                    getServerData();
                } else {
                    // When offline, the handler ends the refresh, shows the empty view and a toast
                    // after a 100 ms delay.
                    mHandler.sendEmptyMessageDelayed(0, 100);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up does the same full reload as pulling down; no paging is done here.
                if (Helper.checkConnection(getActivity())) {
                    getServerData();
                } else {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the list is dragged or flung and resumes when it
                // stops, keeping scrolling smooth.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当屏幕停止滚动时
                        // 显示图片
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动做出了抛的动作
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 当用户手指在滚动的屏幕上滚动时
                        ImageLoader.getInstance().pause();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void initData() {
        mCid = getArguments().getString("mcid");
        mTag = getArguments().getString("tag");
        // A new adapter is built on every initData call, so items shown before are replaced.
        mAdapter = new BuddhismAdapter(getActivity(), 12);
        mListView.setAdapter(mAdapter);
        if (mRefreshListView != null) {
            mRefreshListView.doPullRefreshing(100);
        }
    }

    private void setEmptyView() {
        // The empty view replaces the list, and the refresh mode is set back to pull-from-start.
        mEmptyView.setVisibility(View.VISIBLE);
        if (mRefreshListView != null) {
            mRefreshListView.setVisibility(View.GONE);
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    private void loadCachedData() {
        // Uses the same key as updateCache; only the first entry found is parsed back into a
        // response.
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(BUDDHISM_FRAGMENT + "_" + mCid + "_" + mTag);
        if (null != cacheBeanList && cacheBeanList.size() > 0) {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (null != mLocalCacheBean) {
                BuddhismDataResponse response = JSON.parseObject(mLocalCacheBean.getCContent(), BuddhismDataResponse.class);
            }
        }
    }

    private void updateCache(String markId, String content) {
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        // Stored with the current time in milliseconds and the response's markid beside the JSON
        // text.
        mLocalCacheBean.setcKey(BUDDHISM_FRAGMENT + "_" + mCid + "_" + mTag);
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    private void getServerData() {
        V1VideoHttpApi.getInstance().getBuddhismThemeList(mCid, mTag, new GenericsCallback<BuddhismDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a request error the list is hidden behind the empty view; onAfter still ends
                // the refresh.
                setEmptyView();
            }

            @Override
            public void onAfter(int id) {
                // Ends the pull animation and marks loading done, after which setUserVisibleHint
                // stops calling initData.
                if (mRefreshListView != null) {
                    mRefreshListView.onRefreshComplete();
                }
                isLoadDataCompleted = true;
            }

            @Override
            public void onResponse(BuddhismDataResponse response, int id) {
                mRefreshListView.setPullToRefreshOverScrollEnabled(false);
                // Assumes the response always has a body and a header; either one missing throws
                // here.
                List<BuddhismThemeBean> data = response.getBody().getData();
                String markId = response.getHeader().getMarkid();
                if (null != data && data.size() > 0) {
                    mRefreshListView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    // The cache is written once per fragment instance, from the first non-empty
                    // reply.
                    if (isFirstGetData) {
                        isFirstGetData = false;
                        updateCache(markId, JSON.toJSONString(response));
                    }
                    mAdapter.setLstData(data);
                } else {
                    // An empty reply after data was shown leaves the old list on screen.
                    if (isFirstGetData) {
                        setEmptyView();
                    }
                }
            }
        });
    }

    @Override
    public View getScrollableView() {
        // The inner ListView is the view the scrollable container tracks; it is null before
        // onCreateView.
        return mListView;
    }

}
