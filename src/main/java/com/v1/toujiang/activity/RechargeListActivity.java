/*
 * Lists recharge or withdrawal records in the RecyclerView supplied by AbsRecycleViewActivity,
 * with the kind chosen by the int extra "type". initMainData reads type, sets the title and back
 * button, and attaches a RechargeListAdapter once. requestData then fetches a page through
 * V1TouJiangHttpApi, appends the returned items to mList, and updateUI passes the whole list to
 * the adapter. The paging state is kept in page and pageNum, both taken from the server's reply,
 * and in the inherited isNoMoreData flag.
 */
package com.v1.toujiang.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.RechargeListAdapter;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.RechargeItemBean;
import com.v1.toujiang.domain.RechargeListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.RechargeListBeanResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 充值列表
 */

public class RechargeListActivity extends AbsRecycleViewActivity {
    
    private LinearLayout backView;
    private TextView mainTitle;
    private int type;
    
    private RechargeListAdapter rechargeListAdapter;
    /**
     * Collects the items of every page received; the adapter is always given this same list.
     */
    private ArrayList<RechargeItemBean> mList = new ArrayList<>();
    /**
     * Starts at 0 and is reset to 0 on refresh; after a successful reply it holds the page number
     * the server reported.
     */
    private int page = 0;
    private int pageNum = 0;
    
    
    @Override
    protected int initLayoutId() {
        return R.layout.recharge_list_activity;
    }
    
    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        if (isRefresh) {
            page = 0;
        }
        String token = LoginInfo.getInstance().getToken();
        // Any type other than 1 requests the withdrawal list.
        boolean isType1 = (1 == type);
        // The page is sent as a decimal string; for example, page 0 becomes "0".
        V1TouJiangHttpApi.getInstance().getRechargeList(isType1, token, page + "",
                new GenericsCallback<RechargeListBeanResponse>(new JsonGenericsAlipaySerializator()) {
                    
                    @Override
                    public void onError(final Call call, final Exception e, final int id) {
                        finishScrollUI();
                        // A failed first load (neither refresh nor load-more) shows the error
                        // state. A failed refresh or load-more keeps the current list and only
                        // logs and handles the exception; a load-more also sends message 1 to
                        // mHandler.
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
                    public void onResponse(final RechargeListBeanResponse response, final int id) {
                        finishScrollUI();
                        // Any reply, even an empty one, first sets the empty view back to its
                        // normal state.
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                        RechargeListBean rechargeListBean = response.getBody();
                        
                        // The reply counts as having items only when the body, its data and its
                        // list are all non-null and the list has at least one element.
                        if (null != rechargeListBean && null != rechargeListBean.getData()
                                && null != rechargeListBean.getData().getList() && rechargeListBean.getData()
                                .getList()
                                .size() > 0) {
                            isNoMoreData = false;
                            if (isLoadMore) {
                                mHandler.sendEmptyMessage(2);
                            }
                            page = rechargeListBean.getData().getPage();
                            pageNum = rechargeListBean.getData().getPageNum();
                            mList.addAll(rechargeListBean.getData().getList());
                            updateUI();
                            // page is zero-based: with pageNum 3, a reply carrying page 2 gives 2
                            // + 1 == 3, which marks the last page.
                            if (page + 1 == pageNum) {
                                isNoMoreData = true;
                            }
                        } else {
                            // On an empty reply during load-more, paging ends and message 3 is
                            // sent; on a first load or a refresh, the empty state is shown
                            // instead.
                            if (isLoadMore) {
                                isNoMoreData = true;
                                mHandler.sendEmptyMessage(3);
                            } else {
                                emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                            }
                        }
                    }
                });
    }
    
    
    @Override
    protected void initMainData() {
        
        // getArgus must run before setTitle and the adapter constructor, because both depend on
        // type.
        getArgus();
        setTitle();
        // The null check keeps a second adapter from being created if initMainData runs again.
        if (null == rechargeListAdapter) {
            rechargeListAdapter = new RechargeListAdapter(this, mRecyclerView, type);
            setAdapter(rechargeListAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());
        mTwinklingRefreshLayout.setEnableOverScroll(false);  //不支持越界回弹
        // Both the pull-to-refresh and the pull-to-load-more gestures are switched off for this
        // list.
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }
    
    
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }
    
    private void getArgus() {
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getIntExtra("type", 1);
        }
    }
    
    
    private void setTitle() {
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);
        if (1 == type) {
            mainTitle.setText(R.string.recharge_list_title);
        } else if (2 == type) {
            mainTitle.setText(R.string.deposit_list_title);
        }
        
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }
    
    private void updateUI() {
        if (null != rechargeListAdapter) {
            rechargeListAdapter.setDataList(mList);
            // The change is reported to mHeaderAndFooterRecyclerViewAdapter from the base class,
            // not to rechargeListAdapter itself.
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
    
}
