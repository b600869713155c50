/*
 * Shows a pull-to-refresh list of theme items fetched for the category id and tag passed to
 * newInstance. onCreateView inflates the layout, binds the views, reads the arguments, attaches
 * the adapter and asks the list to refresh, then registers the listeners. A refresh calls
 * getServerData when a connection exists; otherwise it posts a handler message that ends the
 * refresh and shows the empty view. The isFirstGetData flag is shared by the request callback and
 * decides whether a failed or empty result replaces the list with the empty view.
 */
package com.v1.toujiang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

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
import com.v1.toujiang.util.Helper;

import java.util.List;

import okhttp3.Call;

/**
 * 订阅之专题fragment
 */
public class SubscibeThemeFragment extends V1BaseFragment{

    private final String BUDDHISM_FRAGMENT = "buddhism_fragment_key";

    private final String TAG = "BuddhismFragment";

    private View mRootView; // 布局view

    private LayoutInflater mInflater;

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;

    private BuddhismAdapter mAdapter;
    private View mEmptyView;

    private String mCid;
    private String mTag;

    /**
     * Stays true until the first non-empty response arrives; until then an error or empty result
     * shows the empty view, and afterwards such results leave the current list in place.
     */
    private boolean isFirstGetData = true;
    private boolean isLoadDataCompleted;
    private boolean isViewCreated;

    /**
     * The bundle keys "mcid" and "tag" must match the keys initData reads.
     */
    public static SubscibeThemeFragment newInstance(String mcid, String tag) {
        SubscibeThemeFragment f = new SubscibeThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mcid", mcid);
        bundle.putString("tag", tag);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogInfo.log(TAG, "----onCreateView----");
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.fragment_subscibe_theme, container, false);
        initView();
        initData();
        // Listeners are registered after initData has already requested a refresh, so that refresh
        // depends on the listener being attached before the library fires it.
        setListener();
        isViewCreated = true;
        return mRootView;
    }

    private void initView() {
        mEmptyView = mRootView.findViewById(R.id.emptyView);
        mRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.lv_listView);
        mListView = mRefreshListView.getRefreshableView();
        // Scrolling is blocked during a refresh, and BOTH enables pull-down and pull-up.
        mRefreshListView.setScrollingWhileRefreshingEnabled(false);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void setListener() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view swaps back to the list and starts a pull-down refresh,
                // which goes through onPullDownToRefresh below.
                if (mRefreshListView != null) {
                    mEmptyView.setVisibility(View.GONE);
                    mRefreshListView.setVisibility(View.VISIBLE);
                    mRefreshListView.doPullRefreshing(500);
                }
            }
        });

        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down and pull-up send the same request with the same mCid and mTag, and the
                // result replaces the adapter's data.
                if (Helper.checkConnection(getActivity())) {
                    getServerData();  //第一次进入或者无网络点击要请求数据
                } else {
                    // Offline, message 0 is posted 100 ms later so the handler can end the refresh
                    // and show the empty view.
                    mHandler.sendEmptyMessageDelayed(0, 100);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Helper.checkConnection(getActivity())) {
                    getServerData();
                } else {
                    mHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loading pauses during touch scrolling and flinging and resumes only when
                // the list is idle.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /** 无网络时结束刷新并显示空界面 */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled, and it shows the empty view even if the list already
            // holds data.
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

    private void initData() {
        // getArguments is read without a null check, so the fragment must be created through
        // newInstance.
        mCid = getArguments().getString("mcid");
        mTag = getArguments().getString("tag");
        mAdapter = new BuddhismAdapter(getActivity(), 5);
        mListView.setAdapter(mAdapter);
        if (mRefreshListView != null) {
            mRefreshListView.doPullRefreshing(100);
        }
    }

    /**
     * 空界面处理
     */
    private void setEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        if (mRefreshListView != null) {
            mRefreshListView.setVisibility(View.GONE);
            // Only pull-down stays enabled while the empty view is shown; a later non-empty
            // result sets the mode back to BOTH.
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 从服务器获取数据
     */
    private void getServerData() {
        // After onResponse or onError has run, onAfter ends the refresh indicator.
        V1VideoHttpApi.getInstance().getBuddhismThemeList(mCid, mTag, new GenericsCallback<BuddhismDataResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isFirstGetData) {
                    setEmptyView();
                }
            }

            @Override
            public void onAfter(int id) {
                if (mRefreshListView != null) {
                    mRefreshListView.onRefreshComplete();
                }
                isLoadDataCompleted = true;
            }

            @Override
            public void onResponse(BuddhismDataResponse response, int id) {
                // A null or empty list counts as no data.
                List<BuddhismThemeBean> data = response.getBody().getData();
                if (data != null && data.size() > 0) {
                    mRefreshListView.setVisibility(View.VISIBLE);
                    // The mode is set back to BOTH here because setEmptyView limits it to
                    // pull-down.
                    mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    // Once this flag is false, later errors and empty results keep the last list
                    // shown, for example after going offline.
                    if (isFirstGetData) {
                        isFirstGetData = false;
                    }
                    mAdapter.setLstData(data);
                } else if (isFirstGetData) {
                    setEmptyView();
                }
            }
        });
    }

}
