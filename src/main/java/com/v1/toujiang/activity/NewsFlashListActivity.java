/*
 * Shows a one-page list of news flash items in the RecyclerView that AbsRecycleViewActivity
 * provides. Refresh, load-more and over-scroll are all switched off in initMainData. requestData
 * fetches the data through V1TouJiangHttpApi and flattens a successful response into mList, with
 * each parent entry followed by its child entries. updateUI then hands that list to
 * NewsFlashAdapter. Loading errors and empty results go to emptyView, while mHandler, TAG and the
 * header/footer adapter come from the base class.
 */
package com.v1.toujiang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.NewsFlashAdapter;
import com.v1.toujiang.domain.NewsFlashBean;
import com.v1.toujiang.domain.NewsFlashDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.NewsFlashDataResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 新闻快报列表
 */
public class NewsFlashListActivity extends AbsRecycleViewActivity {

    /**
     * Flat display list shared by requestData and updateUI: parents and their children interleaved
     * in response order; it only grows, as each successful response appends to it.
     */
    private ArrayList<NewsFlashBean> mList = new ArrayList<NewsFlashBean>();

    private NewsFlashAdapter newsFlashAdapter;


    private LinearLayout backView;//返回键

    private TextView mainTitle;//标题

    @Override
    protected int initLayoutId() {
        return R.layout.newsflash_list_activity;
    }


    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        V1TouJiangHttpApi.getInstance().getNewsFlashData(new GenericsCallback<NewsFlashDataResponse>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                finishScrollUI();
                // The full-page error state is shown only when a refresh fails with nothing loaded
                // yet; otherwise a failed load-more sends message 1 to mHandler, and the exception
                // is logged and passed to handleException.
                if (isRefresh && mList.size() == 0) {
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
            public void onResponse(NewsFlashDataResponse response, int id) {
                finishScrollUI();
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);

                NewsFlashDataBean newsFlashDataBean = response.getBody();
                // Every level of the chain is null-checked and the list must be non-empty; any gap
                // counts as no data, which means an empty page on a first load, or isNoMoreData
                // plus message 3 on load-more.
                if (newsFlashDataBean != null && newsFlashDataBean.getData() != null
                        && newsFlashDataBean.getData().getList() != null && newsFlashDataBean.getData().getList().size() > 0) {
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(2);
                    }
                    int size = newsFlashDataBean.getData().getList().size();
                    // Flattening: each parent is flagged with setParent(true) and added, then all
                    // its children follow, e.g. parent A with 3 children and parent B with 1 child
                    // yield A, a1, a2, a3, B, b1, six entries in all.
                    for (int i = 0; i < size; i++) {
                        newsFlashDataBean.getData().getList().get(i).setParent(true);
                        mList.add(newsFlashDataBean.getData().getList().get(i));
                        mList.addAll(newsFlashDataBean.getData().getList().get(i).getList());
                    }
                    updateUI();
                    // Set after any successful batch, so the list treats itself as complete after
                    // one load.
                    isNoMoreData = true;
                } else {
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
        setTitle();
        // The adapter is built only on the first call, so repeated calls keep the same adapter and
        // its data.
        if (newsFlashAdapter == null) {
            newsFlashAdapter = new NewsFlashAdapter(this, mRecyclerView);
            setAdapter(newsFlashAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());

        // With refresh, load-more and over-scroll all off, the list is loaded by requestData and
        // not by user gestures.
        mTwinklingRefreshLayout.setEnableOverScroll(false);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        return manager;
    }

    private void setTitle() {
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.news_flash_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateUI() {
        if (newsFlashAdapter != null) {
            newsFlashAdapter.setDataList(mList);
            // The change notice goes to mHeaderAndFooterRecyclerViewAdapter from the base class,
            // not to newsFlashAdapter directly.
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
