/*
 * Base fragment for a pull-to-refresh list with a title bar, an empty view and paged loading.
 * onCreateView inflates the subclass layout, finds the title, empty view, refresh layout and list,
 * then initData starts a refresh whose listener calls requestData(true, false). Reaching the list
 * end calls requestData(false, true) unless isNoMoreData is set, and a footer shows loading, end
 * or network error. Subclasses post the REQUEST_LOAD_MORE_* codes to mHandler to set the footer,
 * and call finishScrollUI to stop the refresh animation.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public abstract class AbsRecyclerFragment extends BaseFragment implements
        EmptyView.OnReloadListener {

    /**
     * 加载更多
     */
    protected static final int REQUEST_LOAD_MORE_ERROR = 0x00000001;// 加载失败
    protected static final int REQUEST_LOAD_MORE_NORMAL = 0x00000002;// 加载正常
    protected static final int REQUEST_LOAD_MORE_END = 0x00000003;// 没有更多数据

    /**
     * Passed as the count argument on every footer state change in this class.
     */
    protected static final int REQUEST_COUNT = 10;

    /**
     * Static, so it is shared by all instances of all subclasses; each initView overwrites it with
     * its own class name, and initData passes it to the empty view.
     */
    public static String TAG;

    protected View rootView;// 缓存Fragment view
    // title----------------------------------------
    protected View topTitle;
    protected View ll_back; // 标题栏左侧整块视图
    protected TextView leftTv;// 标题栏左侧文字
    protected ImageView leftIv;// 左侧图片
    protected View ll_right; // 标题栏右侧整块视图
    protected TextView middTv;// 标题栏中间
    protected TextView rightTv;// 右侧文字
    protected ImageView rightIv;// 右侧图片
    protected ImageView centerIv;// 中间图片
    //title----------------------------------------

    protected EmptyView emptyView;
    protected TwinklingRefreshLayout mTwinklingRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    protected LayoutInflater mLayoutInflater;
    protected int mCurIndex = 0;
    /**
     * Read only by the scroll listener: when true, reaching the end shows the TheEnd footer
     * instead of requesting more data.
     */
    protected boolean isNoMoreData = false;

    protected abstract void setTitle();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first, because initData uses the empty view and refresh layout that
        // initView looks up.
        initView(inflater, container);
        initData();
        return rootView;
    }

    protected void initView(LayoutInflater inflater, ViewGroup container){
        TAG = getClass().getSimpleName();
        mLayoutInflater = inflater;
        // Inflated with no parent, so the layout's root element gets no layout params from the
        // container.
        rootView = inflater.inflate(initLayoutId(), null);
        topTitle = rootView.findViewById(R.id.publicTitle);
        // The title bar starts hidden; setTitle, called once every title view is found, is where a
        // subclass can show and fill it.
        topTitle.setVisibility(View.GONE);
        ll_back = topTitle.findViewById(R.id.ll_back);
        ll_right = topTitle.findViewById(R.id.ll_right);
        centerIv = (ImageView) topTitle.findViewById(R.id.iv_main_center);
        leftIv = (ImageView) topTitle.findViewById(R.id.iv_back);
        leftTv = (TextView) topTitle.findViewById(R.id.ll_left);
        middTv = (TextView) topTitle.findViewById(R.id.tv_main_title);
        rightTv = (TextView) topTitle.findViewById(R.id.tv_right);
        rightIv = (ImageView) topTitle.findViewById(R.id.ll_right_iv);
        setTitle();

        emptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
        emptyView.setOnReloadListener(this);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Runs last because it needs the refresh layout and list found just above.
        initRecyclerView();
    }

    @Override
    protected void initData() {
        emptyView.setLoadingState(TAG,EmptyView.LoadingState.NORMAL);
        // This only starts the refresh layout; the listener set in initRecyclerView is what calls
        // requestData(true, false).
        mTwinklingRefreshLayout.startRefresh();
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();


    protected void setAdapter(RecyclerView.Adapter baseRecyclerViewAdapter) {
        // The adapter is wrapped only once per list view. Later calls on the same list view, even
        // with a different adapter, are ignored.
        if (mHeaderAndFooterRecyclerViewAdapter == null || mRecyclerView.getAdapter() == null) {
            // Wrapping lets headers and a loading footer sit around the subclass's own items; the
            // wrapper is what the list actually uses.
            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(baseRecyclerViewAdapter);
            mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    protected void initRecyclerView() {
        // Subclass setup runs before any listener is attached, so it can set the layout manager
        // and adapter before a refresh fires.
        initMainData();
        mRecyclerView.setVisibility(View.VISIBLE);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                Logger.e("king", "AbsSquareFragment mOnScrollListener onRefresh data");
                // A pull refresh asks for a reset, not for the next page.
                requestData(true, false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Only calls super; load more on this layout is turned off below, and paging goes
                // through mOnScrollListener instead.
                super.onLoadMore(refreshLayout);
            }
        });
        // 加载更多由滚动监听处理，不使用刷新控件的加载更多
        mTwinklingRefreshLayout.setEnableLoadmore(false);
        // With an overscroll height of 0 the layout has no room to drag past the list edges.
        mTwinklingRefreshLayout.setOverScrollHeight(0);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }


    protected void setHeadView(View headView) {
        if (headView != null) {
            // Any current header is removed before the new one is set.
            RecyclerViewUtils.removeHeaderView(mRecyclerView);
            RecyclerViewUtils.setHeaderView(mRecyclerView, headView);
        }
    }

    /**
     * The argument is only checked for null; the header removed is whichever one the list holds.
     */
    protected void removeHeadView(View headView) {
        if (headView != null) {
            RecyclerViewUtils.removeHeaderView(mRecyclerView);
        }
    }


    protected void setRecyclerViewLayoutManager(RecyclerView.LayoutManager layout) {
        mRecyclerView.setLayoutManager(layout);
    }

    protected abstract void initMainData();

    protected abstract int initLayoutId();

    @Override
    public void onReloadClick() {
        // Reload from the empty view takes the same path as initData: start a refresh, whose
        // listener requests a reset.
        mTwinklingRefreshLayout.startRefresh();
    }

    protected EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // If a page is already loading, a second scroll to the end is ignored, so one page is
            // never requested twice at once.
            if (state == LoadingFooter.State.Loading) {
                Logger.e("king", "AbsSquareFragment the state is Loading, just wait..");
                return;
            }

            Logger.e("king", "AbsSquareFragment mOnScrollListener loader more isNoMoreData = " + isNoMoreData);
            // For example, with isNoMoreData false the footer turns to Loading and
            // requestData(false, true) fetches the next page; with true only the end footer is
            // shown.
            if (!isNoMoreData) {
                Logger.e("king", "AbsSquareFragment mOnScrollListener loader more data");
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                requestData(false, true);
            } else {
                // the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };


    /**
     * Static with a weak reference, so messages still queued do not keep a closed fragment in
     * memory.
     */
    protected static class PreviewHandler extends Handler {
        private WeakReference<AbsRecyclerFragment> ref;

        PreviewHandler(AbsRecyclerFragment act) {
            ref = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            AbsRecyclerFragment theFragment = ref.get();
            // Messages are dropped once the fragment is collected or its activity is gone or
            // finishing, so footer updates never touch a dead screen.
            if (theFragment == null || theFragment.getActivity() == null || theFragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case REQUEST_LOAD_MORE_ERROR:
                    // The error footer gets mFooterClick, so tapping it retries the page load.
                    RecyclerViewStateUtils.setFooterViewState(theFragment.getActivity(), theFragment.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, theFragment.mFooterClick);
                    break;
                case REQUEST_LOAD_MORE_NORMAL:
                    // Normal uses the shorter overload, which takes no activity, count or click
                    // listener.
                    RecyclerViewStateUtils.setFooterViewState(theFragment.mRecyclerView, LoadingFooter.State.Normal);
                    break;
                case REQUEST_LOAD_MORE_END:
                    RecyclerViewStateUtils.setFooterViewState(theFragment.getActivity(), theFragment.mRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built with the thread that constructs the fragment, so messages are handled on that thread's
     * looper.
     */
    protected PreviewHandler mHandler = new PreviewHandler(this);

    protected View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retry matches the scroll path: footer to Loading, then ask for the next page.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
            requestData(false, true);
        }
    };

    /**
     * isReset is true from a pull refresh; isLoadMore is true from reaching the list end or
     * tapping the error footer.
     */
    protected abstract void requestData(boolean isReset, boolean isLoadMore);

    protected abstract void initLayout(boolean isResetLayout);

    protected void finishScrollUI() {
        // Both are finished because subclasses call this after either a reset or a next-page
        // request.
        mTwinklingRefreshLayout.finishRefreshing();
        mTwinklingRefreshLayout.finishLoadmore();
    }
}
