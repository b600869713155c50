/*
 * Shows a paged list of SecondBean items in a one-column grid with pull-to-refresh and load-more.
 * Pull-to-refresh resets the page index to 0 so getServerData replaces the list, and load-more
 * requests the current index and appends. The index advances only after a full page, and load-more
 * is turned off after a short page. The fragment is registered on EventBus from initViewsAndEvents
 * until onDestroy, and each SecondBean event it receives is passed to the adapter.
 */
package com.v1.toujiang.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.utils.DensityUtils;
import com.common.core.view.RecycleViewDivider;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.SecondFragmentNewAdapter;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.SecondListResponse;
import com.v1.toujiang.httpresponse.databean.SecondBean;
import com.v1.toujiang.httpresponse.databean.SecondEntityList;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondNewFragment extends V1NewBaseFragment {

    private final String TAG = "SecondNewFragment";
    /**
     * Page index sent to the server; reset to 0 on refresh and incremented after each full page.
     */
    private int mCurIndex = 0;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private SecondFragmentNewAdapter mSecondFragmentNewAdapter;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 5;

    @Override
    protected int getContentLayoutID() {
        return R.layout.fragment_new_second_layout;
    }

    /**
     * Delivered on the main thread; ignored until the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void secondEventProcess(SecondBean mSecondBean) {
        if (mSecondFragmentNewAdapter != null) {
            mSecondFragmentNewAdapter.setSecondBean(mSecondBean);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewsAndEvents so the bus keeps no reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        EventBus.getDefault().register(this);
        centerIv.setVisibility(View.VISIBLE);

        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        // A grid with one span lays rows out like a vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false));
        // Adds an 8dp divider between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dipToPx(8), getResources().getColor(R.color.color_f9f9f9)));
        mSecondFragmentNewAdapter = new SecondFragmentNewAdapter(getActivity());
        mRecyclerView.setAdapter(mSecondFragmentNewAdapter);
        // Starts the first load through the refresh indicator.
        mTwinklingRefreshLayout.startRefresh();
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mCurIndex = 0;
                // Ends any load-more in progress, then requests page 0.
                mTwinklingRefreshLayout.finishLoadmore();
                getServerData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Ends any refresh in progress before loading the page at the current index.
                mTwinklingRefreshLayout.finishRefreshing();
                getServerData();
            }
        });
        // Tapping the empty view shows the content area again and restarts a refresh from page 0.
        mStateLayout.setEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStateLayout.showContentView();
                mTwinklingRefreshLayout.startRefresh();
            }
        });

    }

    private void getServerData() {
        V1VideoHttpApi.getInstance().getSecondList(mCurIndex, new GenericsCallback<SecondListResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleException(e);
                // The empty view replaces the list only when nothing is shown yet; an error on a
                // later page keeps the existing rows.
                if (mSecondFragmentNewAdapter == null || mSecondFragmentNewAdapter.getItemCount() <= 0) {
                    LogInfo.log("haitian", "showEmptyView");
                    mStateLayout.showEmptyView();
                }
            }

            @Override
            public void onAfter(int id) {
                // Both indicators are stopped here, whichever one started this request.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(SecondListResponse response, int id) {
                SecondEntityList secondEntityList = (SecondEntityList) response.getBody();
                ArrayList<SecondBean> secondItemBeanList = (ArrayList<SecondBean>) secondEntityList.getData();
                if (null != secondItemBeanList && secondItemBeanList.size() > 0) {
                    // If no adapter exists, one is built with this page only, and the index and
                    // load-more setting are left unchanged.
                    if (mSecondFragmentNewAdapter == null) {
                        mSecondFragmentNewAdapter = new SecondFragmentNewAdapter(getActivity());
                        mSecondFragmentNewAdapter.setItemList(secondItemBeanList);
                        mRecyclerView.setAdapter(mSecondFragmentNewAdapter);
                    } else {
                        // Example with PAGE_SIZE 5: a refresh at index 0 gets 5 items, replaces
                        // the list, enables load-more and moves to index 1; a load-more at index 1
                        // gets 3 items, appends them and disables load-more, leaving the index at
                        // 1.
                        if (mCurIndex <= 0) {
                            mSecondFragmentNewAdapter.setItemList(secondItemBeanList);
                        } else {
                            mSecondFragmentNewAdapter.addItems(secondItemBeanList);
                        }
                        if (secondItemBeanList.size() < PAGE_SIZE) {
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            mCurIndex++;
                        }
                    }
                } else {
                    // No items and nothing shown yields the empty view; otherwise the current rows
                    // stay.
                    if ((mSecondFragmentNewAdapter == null) || (mSecondFragmentNewAdapter.getItemCount() <= 0)) {
                        mStateLayout.showEmptyView();
                    }
                }
            }
        });
    }

}
