/*
 * Base activity for screens that show a RecyclerView with pull-to-refresh and paging triggered by
 * scrolling. Subclasses supply the layout id, initMainData, the layout manager and requestData.
 * Pulling down calls requestData(true,false), reaching the end of the list calls
 * requestData(false,true), and the empty view's reload calls requestData(false,false). The footer
 * under the list moves through the Loading, Normal, NetWorkError and TheEnd states, set either
 * directly or through messages posted to mHandler. Subclasses steer paging through isNoMoreData
 * and showHideFooter, and end the refresh animations with finishScrollUI.
 */
package com.v1.toujiang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.lajin.recyclerviewlibrary.EndlessRecyclerOnScrollListener;
import com.lajin.recyclerviewlibrary.HeaderAndFooterRecyclerViewAdapter;
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.RecyclerViewStateUtils;
import com.v1.toujiang.view.EmptyView;
import com.v1.toujiang.view.recyclerviews.LoadingFooter;

import java.lang.ref.WeakReference;

/**
 * 使用RecyclerView实现下拉刷新与加载更多的Activity基类
 */
public abstract class AbsRecycleViewActivity extends BaseActivity implements EmptyView.OnReloadListener {
    /**
     * Page size passed to every footer-state call that takes a count.
     */
    protected static final int REQUEST_COUNT = 20;
    protected EmptyView emptyView;
    protected RecyclerView mRecyclerView;
    protected TwinklingRefreshLayout mTwinklingRefreshLayout;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    protected int mCurrentCounter = 0;
    /**
     * Once true, reaching the end of the list shows the TheEnd footer instead of requesting
     * another page.
     */
    protected boolean isNoMoreData = false;
    /**
     * When true, reaching the end hides the footer and requests nothing. This flag is checked
     * before isNoMoreData.
     */
    protected boolean showHideFooter = false;

    protected LayoutInflater mLayoutInflater;
    protected View rootView;
    /**
     * Runs when the list is scrolled to its last item.
     */
    protected EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A page is already loading, so this returns and one scroll cannot start a second
            // request.
            if (state == LoadingFooter.State.Loading) {
                Logger.e("king", "AbsRecyclerView the state is Loading, just wait..");
                return;
            }
            Logger.e("king", "AbsRecyclerView mOnScrollListener loader more isNoMoreData = " + isNoMoreData);
            if(showHideFooter) {
                RecyclerViewStateUtils.setFooterViewState(AbsRecycleViewActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Hide, null);
                return;
            }
            if (!isNoMoreData) {
                // loading more
                Logger.e("king", "AbsRecyclerView mOnScrollListener loader more data");
                // The footer is set to Loading before the request, so a further scroll stops at
                // the guard above.
                RecyclerViewStateUtils.setFooterViewState(AbsRecycleViewActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                requestData(false,true);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(AbsRecycleViewActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Subclasses post the REQUEST_LOAD_MORE_* codes here to update the footer on the thread that
     * created the activity.
     */
    protected PreviewHandler mHandler = new PreviewHandler(this);
    protected final static int REQUEST_LOAD_MORE_ERROR = 1;
    protected final static int REQUEST_LOAD_MORE_NORMAL = 2;
    protected final static int REQUEST_LOAD_MORE_END = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        // The layout comes from the subclass and is kept in rootView. Its views are looked up
        // later in initView.
        rootView = mLayoutInflater.inflate(initLayoutId(), null);
        setContentView(rootView);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * alive. Messages that arrive after the activity is gone or finishing are dropped.
     */
    protected static class PreviewHandler extends Handler {
        private WeakReference<AbsRecycleViewActivity> ref;

        PreviewHandler(AbsRecycleViewActivity ref) {
            this.ref = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsRecycleViewActivity theActivity = ref.get();
            if (theActivity == null || theActivity.isFinishing()) {
                //DO NOTHING
                return;
            }

            switch (msg.what) {
                case REQUEST_LOAD_MORE_ERROR:
                    // The error footer gets mFooterClick so a tap retries the page. The Normal and
                    // TheEnd footers get no click listener.
                    RecyclerViewStateUtils.setFooterViewState(theActivity, theActivity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, theActivity.mFooterClick);
                    break;
                case REQUEST_LOAD_MORE_NORMAL:
                    RecyclerViewStateUtils.setFooterViewState(theActivity.mRecyclerView, LoadingFooter.State.Normal);
                    break;
                case REQUEST_LOAD_MORE_END:
                    RecyclerViewStateUtils.setFooterViewState(theActivity, theActivity.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                    break;
            }
        }
    }

    /**
     * Retry path: the footer goes back to Loading, then the same load-more request is made as on a
     * scroll.
     */
    protected View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(AbsRecycleViewActivity.this, mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData(false,true);
        }
    };

    /**
     * 得到xml文件的ID
     */
    protected abstract int initLayoutId();

    /**
     * 请求数据
     */
    protected abstract void requestData(boolean isRefresh,boolean isLoadMore);
    @Override
    protected void initView() {
        // TAG takes the runtime subclass name, which is also the key passed to emptyView.
        TAG = getClass().getSimpleName();
        emptyView = (EmptyView) findViewById(R.id.emptyview);
        emptyView.setOnReloadListener(this);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.swiperefreshlayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The empty view is reset to NORMAL, then the refresh layout is started. Its refresh
        // listener, set in initRecyclerView, calls requestData(true,false).
        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
        mTwinklingRefreshLayout.startRefresh();
    }

    /**
     * 首次设置时用带头尾的适配器包装并设置到RecyclerView
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        // Only the first adapter is wrapped and installed, and later calls are ignored. Subclasses
        // must therefore change data through that first adapter.
        if (mHeaderAndFooterRecyclerViewAdapter == null) {
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
            mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化RecyclerView与下拉刷新
     */
    protected void initRecyclerView() {
        // The subclass's data setup runs before any listener is attached.
        initMainData();
        mRecyclerView.setVisibility(View.VISIBLE);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

                                                         @Override
                                                         public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                                                             super.onRefresh(refreshLayout);
                                                             Logger.e("king", "AbsRecyclerView mOnScrollListener onRefresh data");
                                                             requestData(true,false);
                                                         }


                                                         @Override
                                                         public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                                                             super.onLoadMore(refreshLayout);
                                                         }
                                                     }
        );
        // The refresh layout's own load-more is turned off, and its onLoadMore only calls super.
        // Paging comes from mOnScrollListener instead.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        mTwinklingRefreshLayout.setOverScrollHeight(0);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 初始化的时候创建的数据
     */
    protected abstract void initMainData();

    protected void setHeadView(View headView) {
        // Any existing header is removed first, so the list holds at most one header. A null
        // argument leaves the current header in place.
        if (headView != null) {
            RecyclerViewUtils.removeHeaderView(mRecyclerView);
            RecyclerViewUtils.setHeaderView(mRecyclerView, headView);
        }
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();
    /**
     * RecyclerView lays out no items until a layout manager is set, so a subclass must call this.
     */
    protected void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }
    @Override
    public void onReloadClick() {
        // A reload from the empty view asks for data as neither a refresh nor a load-more.
        requestData(false,false);
    }

    protected void finishScrollUI() {
        // Stops both the refresh and the load-more indicators, so one call ends either kind of
        // request.
        mTwinklingRefreshLayout.finishRefreshing();
        mTwinklingRefreshLayout.finishLoadmore();
    }
}
