/*
 * Shows one of two purchase lists in a RecyclerView, chosen by the index given to newInstance:
 * INDEX_INTERNAL loads with getPayBuyList and INDEX_EXTERNAL with getPayBuyListZhongJin. The index
 * travels through the fragment arguments and is read back in onAttach, and requestData dispatches
 * on it. Both callbacks handle results the same way: they stop the scroll UI, set emptyView to
 * error, empty or normal, append returned items to mList, track page and pageNum, and set
 * isNoMoreData when the last page arrives. updateUI pushes mList into the adapter that
 * initMainData builds once.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.core.scrollable.ScrollableHelper;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.BuyInfoAdapter;
import com.v1.toujiang.domain.BuyInfoBean;
import com.v1.toujiang.domain.BuyListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.BuyListResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 购买列表详情
 */
public class MinePurchaseListFragment extends AbsRecyclerFragment implements ScrollableHelper.ScrollableContainer {

    private static final String TAG = "MinePurchaseList";
    private Activity mContext;
    private BuyInfoAdapter buyInfoAdapter;

    //购买类型
    public static final int INDEX_INTERNAL = 0;         //内购
    public static final int INDEX_EXTERNAL = 1;         //外购

    private static final String ARGS_INDEX = "ARGS_INDEX";

    /**
     * Stays -1 until onAttach reads the argument; any value other than the two constants makes
     * requestData fetch nothing.
     */
    private int mCurrentIndex = -1;
    /**
     * The page cursor sent to the server starts at 0; pageNum holds the total page count the
     * server last reported and is used to detect the last page.
     */
    private int page = 0;
    private int pageNum = 0;
    /**
     * Accumulates items across responses; the adapter always receives this whole list.
     */
    private ArrayList<BuyInfoBean> mList = new ArrayList<>();


    public static ScrollableHelper.ScrollableContainer newInstance(int index) {
        // Instances must come from here, since onAttach reads ARGS_INDEX from the arguments set in
        // this method.
        MinePurchaseListFragment fragment = new MinePurchaseListFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
        mCurrentIndex = getArguments().getInt(ARGS_INDEX);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected void initLayout(boolean refresh) {
    }

    @Override
    protected void requestData(boolean isRefresh, boolean isLoadMore) {
        // Resets emptyView to normal before any request, clearing an earlier empty or error state
        // while loading.
        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
        if (mCurrentIndex == INDEX_INTERNAL) {
            requestInternalData(isRefresh, isLoadMore);
        } else if (mCurrentIndex == INDEX_EXTERNAL) {
            requestExternalData(isRefresh, isLoadMore);
        }
    }

    private void requestExternalData(final boolean isRefresh, final boolean isLoadMore) {
        // Only a refresh rewinds the cursor; a first load or a load more sends the current page.
        if (isRefresh) {
            page = 0;
        }
        V1TouJiangHttpApi.getInstance().getPayBuyListZhongJin(page+"", new GenericsCallback<BuyListResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                finishScrollUI();
                if (!isRefresh && !isLoadMore) {
                    emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                } else {
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(1);
                    }
                    LogInfo.log(TAG, e.getMessage());
                    handleException(e);
                }
            }

            @Override
            public void onResponse(BuyListResponse response, int id) {
                finishScrollUI();
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                BuyListBean routerBean = response.getBody();
                // A null body, data or list and an empty list are all treated as no data. During
                // load more this marks the end and sends message 3; otherwise it shows the empty
                // state. Returning here leaves mList and page untouched.
                if (routerBean == null || routerBean.getData() == null || routerBean.getData().getList() == null || routerBean.getData().getList().size() <= 0) {
                    if (isLoadMore) {
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    } else {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                    }
                    return;
                }
                isNoMoreData = false;
                if (isLoadMore) {
                    mHandler.sendEmptyMessage(2);
                }

                // page keeps the value the server reported, with no increment, unlike the internal
                // branch. The last page is reached when page + 1 equals pageNum, for example page
                // 2 with pageNum 3.
                page = routerBean.getData().getPage();
                pageNum = routerBean.getData().getPageNum();
                mList.addAll(filterLessonList(routerBean.getData().getList()));
                updateUI();

                if (page + 1 == pageNum) {
                    isNoMoreData = true;
                }
            }
        });
    }

    /**
     * Sets el_type to "4" on every item in place and returns the same list, so external items
     * enter mList with that value.
     */
    private ArrayList<BuyInfoBean>filterLessonList(ArrayList<BuyInfoBean> list){
        for (BuyInfoBean bean :list){
            bean.setEl_type("4");
        }
        return  list;
    }

    private void requestInternalData(final boolean isRefresh, final boolean isLoadMore) {
        // A refresh sends "0" directly without touching page; other loads send page as a string.
        V1TouJiangHttpApi.getInstance().getPayBuyList(isRefresh ? "0" : page + "", new GenericsCallback<BuyListResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                finishScrollUI();
                if (!isRefresh && !isLoadMore) {
                    emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                } else {
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(1);
                    }
                    LogInfo.log(TAG, e.getMessage());
                    handleException(e);
                }
            }

            @Override
            public void onResponse(BuyListResponse response, int id) {
                finishScrollUI();
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                BuyListBean routerBean = response.getBody();
                if (routerBean == null || routerBean.getData() == null || routerBean.getData().getList() == null || routerBean.getData().getList().size() <= 0) {
                    if (isLoadMore) {
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    } else {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                    }
                    return;
                }
                isNoMoreData = false;
                if (isLoadMore) {
                    mHandler.sendEmptyMessage(2);
                }

                page = routerBean.getData().getPage();
                pageNum = routerBean.getData().getPageNum();
                mList.addAll(routerBean.getData().getList());
                updateUI();

                if (page + 1 == pageNum) {
                    isNoMoreData = true;
                } else {
                    // Advances the cursor after each non-final page. A response with page 0 and
                    // pageNum 3 sets page to 1 for the next load; page 2 with pageNum 3 sets
                    // isNoMoreData and leaves page at 2.
                    page = page + 1;
                }
            }
        });
    }

    private void updateUI() {
        // Does nothing until initMainData has built the adapter. It notifies the header and footer
        // wrapper adapter rather than buyInfoAdapter itself.
        if (buyInfoAdapter != null) {
            buyInfoAdapter.setDataList(mList);
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initMainData() {
        setTitle();
        // The adapter is built only once, so repeated calls keep the existing adapter and its
        // data.
        if (null == buyInfoAdapter) {
            buyInfoAdapter = new BuyInfoAdapter(mContext, mRecyclerView);
            setAdapter(buyInfoAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());
        //关闭刷新控件滚动效果
        mTwinklingRefreshLayout.setEnableOverScroll(false);
        //关闭刷新控件下拉功能
        mTwinklingRefreshLayout.setEnableRefresh(false);
        // Load more is switched off as well, so the layout offers no pull gesture at either end.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
