/*
 * Loads and lists one day's entries. requestData fetches the list for the held yyyyMMdd tag,
 * passing "1" as the second argument. The callback then fills mList, switches the empty view
 * between normal, empty and error, and hands the rows to the adapter through updateUI.
 * initMainData reads the first tag from the fragment arguments and sets up the list.
 * refreshFragmentData may swap the tag, then starts a pull-to-refresh.
 */
package com.v1.toujiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.CalendarDataAdapter;
import com.v1.toujiang.domain.CalendarDataListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CalendarDataListBeanResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 活动日历详情页
 */
public class CalendarDataDetailFragment extends AbsRecyclerFragment{

    /**
     * Day key sent with every request. It is set from the arguments in initMainData and replaced
     * by refreshFragmentData.
     */
    private String tag; // yyyyMMdd
    /**
     * Rows on screen. The adapter is handed this same list, so clearing or appending here changes
     * what it shows after the next notify.
     */
    private ArrayList<CalendarDataListBean.DataBean> mList = new ArrayList<>();
    private CalendarDataAdapter calendarDataAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initLayout(boolean isRefresh) {

    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        V1TouJiangHttpApi.getInstance().getCalendarDate(tag, "1", new GenericsCallback<CalendarDataListBeanResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Stops the refresh indicator first, so it also stops on the early return below.
                finishScrollUI();
                if (isRefresh) {
                    // A failed refresh shows the error state only when nothing is listed yet. With
                    // rows already shown, they stay, and the failure is logged and passed to
                    // handleException instead.
                    if (mList != null && mList.size() == 0) {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                        return;
                    }
                } else if (isLoadMore) {
                    mHandler.sendEmptyMessage(1);
                }
                LogInfo.log(TAG, e.getMessage());
                handleException(e);
            }

            @Override
            public void onResponse(CalendarDataListBeanResponse response, int id) {
                finishScrollUI();
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                CalendarDataListBean calendarDataListBean  = response.getBody();
                // Each step of the chain is null-checked. A missing body, data or list, or an
                // empty list, falls to the else branch.
                if (calendarDataListBean != null && calendarDataListBean.getData() != null && calendarDataListBean.getData().getList() != null && calendarDataListBean.getData().getList().size() > 0) {
                    isNoMoreData = true;
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(2);
                    }
                    // A refresh replaces the rows; any other call appends to them.
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(calendarDataListBean.getData().getList());
                    updateUI();
                } else {
                    // An empty result that is not a load-more switches the empty view from the
                    // NORMAL state set above to EMPTY. mList is left untouched.
                    if (isLoadMore){
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    }else {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                    }
                }
            }
        });
    }

    @Override
    protected void initMainData() {
        tag = getArguments().getString("tag");
        // Built once, so a repeated initMainData reuses the adapter instead of attaching a second
        // one.
        if (calendarDataAdapter == null){
            calendarDataAdapter = new CalendarDataAdapter(getActivity(),mRecyclerView);
            setAdapter(calendarDataAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());
        mTwinklingRefreshLayout.setEnableOverScroll(true);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        // Pull-to-refresh only; load-more is switched off for this list.
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    /**
     * Only a single String argument replaces the tag. No arguments, several, or a non-String keep
     * the current tag and simply reload it.
     */
    public void refreshFragmentData(Object... obj){
        if (obj!= null && obj.length == 1 && obj[0] instanceof String){
            tag = (String) obj[0];
        }

        mTwinklingRefreshLayout.startRefresh();
    }

    private void updateUI(){
        if (calendarDataAdapter != null){
            calendarDataAdapter.setDataList(mList);
            // The change is announced on the header-and-footer wrapper, not on
            // calendarDataAdapter, after the list has been handed over.
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
