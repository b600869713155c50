/*
 * Loads the logged-in user's circle posts page by page from the friend-info list request, filtered
 * by their own user id, and shows them in a RecyclerView set up once in initMainData. requestData
 * serves both pull-to-refresh (page 1, replacing the list) and load-more (the next page,
 * appended), and keeps at most one request in flight. mList holds every loaded post and is handed
 * whole to the adapter on each update. Video playback in the rows goes through one shared
 * V1ListVideoUtil, which is released whenever the page leaves the foreground.
 */
package com.v1.toujiang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.DynamicInfoAdapter;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.FriendClubBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.FriendClubResponse;
import com.v1.toujiang.videoplay.V1ListVideoUtil;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The logged-in user's own circle posts, paged by scrolling; each can be deleted, after which the
 * list reloads.
 */
public class MyDynamicActivity extends AbsRecycleViewActivity implements DynamicInfoAdapter.RefreshListData {

    /**
     * Last page that returned posts; it changes only on a non-empty response, so a failed or empty
     * load-more asks for the same next page again.
     */
    private int mPage = 1;
    private ArrayList<DynamicInfoBean> mList = new ArrayList<>();
    private DynamicInfoAdapter mAdapter;
    private V1ListVideoUtil mListVideoUtil;
    private RequestCall mRequestCall;

    @Override
    protected int initLayoutId() {
        return R.layout.my_dynamic_activity;
    }

    @Override
    protected void initMainData() {
        setTitle();
        // The adapter and video helper are made only once, so a repeat call keeps the loaded rows;
        // the layout manager is still set on every call.
        if (mAdapter == null) {
            mListVideoUtil = new V1ListVideoUtil(this);
            mAdapter = new DynamicInfoAdapter(this, mRecyclerView, DynamicInfoAdapter.FROM_DYNAMIC_MY);
            mAdapter.setListVideoUtil(mListVideoUtil);
            // The adapter calls back through requestRefreshData after a post is deleted.
            mAdapter.setListener(this);
            setAdapter(mAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());
    }

    private void setTitle() {
        TextView mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.my_dynamic_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        if (isRefresh) {
            isNoMoreData = false;
        }
        // Only the newest request may deliver: a slower reply to an older one would otherwise
        // overwrite or double the list.
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        // For example, after pages 1 to 3 have loaded, load-more asks for page 4, while a refresh
        // always asks for page 1.
        final int page = isLoadMore ? mPage + 1 : 1;
        mRequestCall = V1TouJiangHttpApi.getInstance().getFriendInfoList(LoginInfo.getInstance().getToken(), page,
                LoginInfo.getInstance().getUserId(),
                new GenericsCallback<FriendClubResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log(TAG, e.getMessage());
                        // A load-more failure only reports to the footer; a first load with
                        // nothing on screen turns the whole page into the error view; otherwise
                        // the rows stay and the error is handled in the usual way.
                        if (isLoadMore) {
                            mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_ERROR);
                        } else if (mList.isEmpty()) {
                            emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                        } else {
                            handleException(e);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        finishScrollUI();
                    }

                    @Override
                    public void onResponse(FriendClubResponse response, int id) {
                        // Any reply clears a loading or error state first; the empty branch below
                        // may then set EMPTY.
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                        FriendClubBean body = response.getBody();
                        ArrayList<DynamicInfoBean> data = body != null ? body.getData() : null;
                        if (data != null && !data.isEmpty()) {
                            mPage = page;
                            // A refresh replaces the old posts, so pages are never shown twice.
                            if (!isLoadMore) {
                                mList.clear();
                            }
                            mList.addAll(data);
                            if (isLoadMore) {
                                mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_NORMAL);
                            }
                            updateUI();
                        } else if (isLoadMore) {
                            isNoMoreData = true;
                            mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_END);
                        } else {
                            // An empty first page clears stale posts before the empty view is
                            // shown.
                            mList.clear();
                            updateUI();
                            isNoMoreData = true;
                            emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                        }
                    }
                });
    }

    private void updateUI() {
        if (mAdapter != null) {
            mAdapter.setData(mList);
            // The notify goes to the header-and-footer adapter; setData on mAdapter is not
            // followed by a notify of its own here.
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestRefreshData() {
        // A reload after a deletion runs through the refresh layout's own pull so its animation
        // shows, not by calling requestData directly.
        mTwinklingRefreshLayout.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的动态");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的动态");
        MobclickAgent.onPause(this);
        // Playback stops whenever the page leaves the foreground.
        if (mListVideoUtil != null) {
            mListVideoUtil.releaseVideoPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling and dropping the call keeps its callback from touching views of a destroyed
        // page.
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
        if (mListVideoUtil != null) {
            mListVideoUtil.releaseVideoPlayer();
        }
        super.onDestroy();
    }
}
