/*
 * Shows one day's holiday entries in a vertical list, loaded over HTTP for the date key held in
 * tag. initMainData reads the key from the fragment arguments and sets up the adapter once.
 * refreshFragmentData may swap the key and then starts a pull-to-refresh. requestData asks the API
 * for that key, and its callback either fills mList and pushes it to the adapter through updateUI
 * or switches the empty view to an error or empty state.
 */
package com.v1.toujiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.CalendarHolidayAdapter;
import com.v1.toujiang.domain.CalendarHolidayListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.CalendarHolidayListBeanResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

public class CalendarHolidayDeatailFragment extends AbsRecyclerFragment {
    /**
     * Date key sent with every request; first read from the "tag" argument, later replaced through
     * refreshFragmentData.
     */
    private String tag;
    private CalendarHolidayAdapter calendarHolidayAdapter;
    /**
     * Rows the adapter shows; the same list object is handed to the adapter each time and is never
     * reassigned, so the null check in onError always passes.
     */
    private ArrayList<CalendarHolidayListBean.HolidayBean> mList = new ArrayList<CalendarHolidayListBean.HolidayBean>();

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected void initLayout(boolean isShowLoading) {

    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        V1TouJiangHttpApi.getInstance().getCalendarDate(tag, "3",
                new GenericsCallback<CalendarHolidayListBeanResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    	// Both callbacks begin with finishScrollUI so the refresh or load-more
                    	// spinner stops whatever the outcome.
                    	finishScrollUI();
                        // A failed refresh with nothing on screen shows the error state and
                        // returns early, skipping the log and handleException; if rows are already
                        // shown they stay, and the exception is handled instead.
                        if (isRefresh) {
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
                    public void onResponse(CalendarHolidayListBeanResponse response, int id) {
                    	finishScrollUI();
                        CalendarHolidayListBean calendarHolidayListBean = response.getBody();
                        if (calendarHolidayListBean != null && calendarHolidayListBean.getData() != null
                                && calendarHolidayListBean.getData().getList() != null
                                && calendarHolidayListBean.getData().getList().size() > 0) {
                            // The flag is set even when rows arrived, and load-more is disabled in
                            // initMainData, so each key's result comes as a single page.
                            isNoMoreData = true;
                            if (isLoadMore) {
                                mHandler.sendEmptyMessage(2);
                            }
                            // A refresh replaces the old rows; otherwise the new rows are appended
                            // after them.
                            if (isRefresh) {
                                mList.clear();
                            }
                            mList.addAll(calendarHolidayListBean.getData().getList());
                            updateUI();

                        } else {
                            // Empty or missing data: during load-more this only signals the
                            // handler, otherwise the empty state replaces the list.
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
        // Requires arguments with a "tag" entry; getArguments returns null if none were set, which
        // would throw here.
        tag = getArguments().getString("tag");
        // The adapter is built only on the first call, so repeated calls reuse it.
        if (calendarHolidayAdapter == null) {
            calendarHolidayAdapter = new CalendarHolidayAdapter(getActivity(), mRecyclerView);
            setAdapter(calendarHolidayAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());
        // Pull-to-refresh is enabled and loading more is disabled.
        mTwinklingRefreshLayout.setEnableOverScroll(true);
        mTwinklingRefreshLayout.setEnableRefresh(true);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        return manager;
    }

    /**
     * Replaces tag only when given exactly one String; called with no arguments, it re-fetches the
     * current key.
     */
    public void refreshFragmentData(Object... obj) {
        if (obj != null && obj.length == 1 && obj[0] instanceof String) {
            tag = (String) obj[0];
        }
        mTwinklingRefreshLayout.startRefresh();
    }

    private void updateUI() {
        if (calendarHolidayAdapter != null) {
            // The header/footer wrapper, not calendarHolidayAdapter, is the adapter told of the
            // change.
            calendarHolidayAdapter.setDataList(mList);
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();;
        }
    }
}
