/*
 * Shows a list of point tasks loaded from the server and keeps them in mRenWuInfoList, which the
 * adapter renders. requestData fills or replaces that list depending on refresh or load-more, sets
 * the empty view state and posts the returned integral on EventBus. When the adapter reports a
 * claimed bonus, a full refresh runs so the list and the posted integral are reloaded.
 */
package com.v1.toujiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.JiFenRenWuAdapter;
import com.v1.toujiang.domain.EventVestCoinChanged;
import com.v1.toujiang.domain.JiFenRenWuListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.JFRenWuBeanResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class RiChangRenwuFragment extends AbsRecyclerFragment {

    private JiFenRenWuAdapter jiFenRenWuAdapter;

    /**
     * Backing list handed to the adapter by updateUI; a refresh clears it and any other successful
     * load appends to it.
     */
    private ArrayList<JiFenRenWuListBean.JiFenRenWuBean> mRenWuInfoList = new ArrayList<>();

    private static final String TAG = RiChangRenwuFragment.class.getSimpleName();

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {
        // Hides the title bar from the shared base layout.
        topTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initLayout(boolean isRefresh) {

    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        // Every request passes 1 as the first argument, whether refreshing or loading more.
        V1TouJiangHttpApi.getInstance().getJifenRenwu(1, new GenericsCallback<JFRenWuBeanResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                finishScrollUI();
                // A failed refresh shows the error state; otherwise mHandler is notified
                // (load-more only), the message is logged and the exception goes to
                // handleException.
                if (isRefresh) {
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
            public void onResponse(JFRenWuBeanResponse response, int id) {
                finishScrollUI();
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                JiFenRenWuListBean jiFenRenWuListBean = response.getBody();
                // Data counts as present only when body, data and list are all non-null and the
                // list has at least one item.
                if (null != jiFenRenWuListBean && null != jiFenRenWuListBean.getData() && null != jiFenRenWuListBean.getData().getList() && jiFenRenWuListBean.getData().getList().size() > 0) {
                    isNoMoreData = true;
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(2);
                    }
                    // Only a refresh clears old rows; otherwise new rows are appended after the
                    // existing ones.
                    if (isRefresh) {
                        mRenWuInfoList.clear();
                    }
                    mRenWuInfoList.addAll(jiFenRenWuListBean.getData().getList());
                    updateUI();
                    // Posts the integral value from the same response so subscribers can update
                    // the shown coin count.
                    EventBus.getDefault().post(new EventVestCoinChanged(jiFenRenWuListBean.getData().getIntegral()));
                } else {
                    // With no items, load-more marks no more data and notifies mHandler, while a
                    // refresh shows the empty state.
                    if (isLoadMore) {
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    } else if (isRefresh) {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                    }

                }
            }
        });
    }

    @Override
    protected void initMainData() {
        if (jiFenRenWuAdapter == null) {
            // Created once and seeded with the current list contents.
            jiFenRenWuAdapter = new JiFenRenWuAdapter(getActivity(), mRecyclerView, false);
            jiFenRenWuAdapter.addAll(mRenWuInfoList);
            setAdapter(jiFenRenWuAdapter);
        }
        // Set on every call; a successful bonus claim triggers requestData(true, false), a refresh
        // that replaces the list.
        jiFenRenWuAdapter.setOnBonusGetSuccessListener(new JiFenRenWuAdapter.OnBonusGetSuccessListener() {
            @Override
            public void onBonusGetSuccess() {
                requestData(true, false);
            }
        });
        setRecyclerViewLayoutManager(getLayoutManager());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        return manager;
    }

    private void updateUI() {
        if (null != jiFenRenWuAdapter) {
            // Passes the same list instance each time, then redraws all rows.
            jiFenRenWuAdapter.setDataList(mRenWuInfoList);
            jiFenRenWuAdapter.notifyDataSetChanged();
        }
    }

}
