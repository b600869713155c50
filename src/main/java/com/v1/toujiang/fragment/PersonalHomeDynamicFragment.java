/*
 * Lists one user's posts in a paged RecyclerView that a scrollable page can track through
 * getScrollableView. The uid is put in the arguments by newInstance and read in onCreate.
 * initMainData builds the adapter and video helper once. requestData serves both a reset and a
 * load-more: it cancels the request in flight, asks for page 1 or mPage + 1, then replaces or
 * extends mList and hands it to the adapter through updateUI. The video player is released on
 * pause and on destroy.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.core.scrollable.ScrollableHelper;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.DynamicInfoAdapter;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.FriendClubBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.domain.PersonalPageEventBus;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.FriendClubResponse;
import com.v1.toujiang.videoplay.V1ListVideoUtil;
import com.v1.toujiang.view.EmptyView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The posts of one user on his home page, paged by scrolling. A first page that is empty or fails
 * is reported to the page through a PersonalPageEventBus, which then shows its own notice.
 */
public class PersonalHomeDynamicFragment extends AbsRecyclerFragment implements ScrollableHelper.ScrollableContainer {

    private static final String ARG_UID = "uid";

    /**
     * Stays empty when no arguments were given, and is then sent to the server as it is.
     */
    private String mUid = "";
    /**
     * Last page that came back with posts; it starts at 1 and is raised only in onResponse.
     */
    private int mPage = 1;
    /**
     * Every post shown so far, across all loaded pages; updateUI passes this same list to the
     * adapter.
     */
    private ArrayList<DynamicInfoBean> mList = new ArrayList<>();
    private DynamicInfoAdapter mAdapter;
    private V1ListVideoUtil mListVideoUtil;
    /**
     * The one request in flight, kept so that a newer request or onDestroy can cancel it.
     */
    private RequestCall mRequestCall;

    public static PersonalHomeDynamicFragment newInstance(String uid) {
        PersonalHomeDynamicFragment fragment = new PersonalHomeDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; mUid then keeps its
        // empty default.
        if (getArguments() != null) {
            mUid = getArguments().getString(ARG_UID, "");
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {
        topTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initLayout(boolean isResetLayout) {
    }

    @Override
    protected void initMainData() {
        // The guard keeps a single adapter and video helper across repeated calls, so the posts in
        // mList survive; only the layout manager is set anew each time.
        if (mAdapter == null) {
            mListVideoUtil = new V1ListVideoUtil(getActivity());
            mAdapter = new DynamicInfoAdapter(getActivity(), mRecyclerView, DynamicInfoAdapter.FROM_DYNAMIC_PERSONAL);
            mAdapter.setListVideoUtil(mListVideoUtil);
            setAdapter(mAdapter);
        }
        setRecyclerViewLayoutManager(getLayoutManager());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void requestData(final boolean isReset, final boolean isLoadMore) {
        if (isReset) {
            // A reset clears the end-of-list flag, so load-more works again after a refresh that
            // follows the end of the list.
            isNoMoreData = false;
        }
        // Only one request runs at a time, so a late answer from an older request can't overwrite
        // newer data.
        cancelRequest();
        // Example: after pages 1 and 2 have loaded, mPage is 2, so a load-more asks for page 3 and
        // a refresh asks for page 1.
        final int page = isLoadMore ? mPage + 1 : 1;
        mRequestCall = V1TouJiangHttpApi.getInstance().getFriendInfoList(LoginInfo.getInstance().getToken(), page, mUid,
                new GenericsCallback<FriendClubResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogInfo.log(TAG, e.getMessage());
                        // The fragment may have left its activity by the time the answer comes;
                        // nothing is touched then.
                        if (getActivity() == null) {
                            return;
                        }
                        // A failed load-more is reported through the handler. A failed refresh
                        // keeps any posts already shown and says nothing. Only a failed refresh
                        // with an empty list posts the network-error event.
                        if (isLoadMore) {
                            mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_ERROR);
                        } else if (mList.isEmpty()) {
                            PersonalPageEventBus event = new PersonalPageEventBus();
                            event.setIsNetError(1);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after both success and error, so the refresh or load-more indicator
                        // is always ended.
                        if (getActivity() != null) {
                            finishScrollUI();
                        }
                    }

                    @Override
                    public void onResponse(FriendClubResponse response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                        FriendClubBean body = response.getBody();
                        ArrayList<DynamicInfoBean> data = body != null ? body.getData() : null;
                        if (data != null && !data.isEmpty()) {
                            // The page number is stored only once that page has returned posts, so
                            // a page that fails or comes back empty is asked for again next time.
                            mPage = page;
                            // A refresh replaces the list; a load-more appends to it.
                            if (!isLoadMore) {
                                mList.clear();
                            }
                            mList.addAll(data);
                            if (isLoadMore) {
                                mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_NORMAL);
                            }
                            updateUI();
                        } else if (isLoadMore) {
                            // An empty load-more page marks the end, and further load-more is
                            // stopped until a reset.
                            isNoMoreData = true;
                            mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_END);
                        } else {
                            // An empty first page also clears posts still shown from an earlier
                            // load before the event is posted.
                            mList.clear();
                            updateUI();
                            isNoMoreData = true;
                            PersonalPageEventBus event = new PersonalPageEventBus();
                            event.setIsDataNull(1);
                            EventBus.getDefault().post(event);
                        }
                    }
                });
    }

    private void updateUI() {
        if (mAdapter != null) {
            // The change is announced on the header-and-footer adapter kept by the base fragment,
            // not on mAdapter itself. Before initMainData there is no adapter, so nothing happens.
            mAdapter.setData(mList);
            mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    private void cancelRequest() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mRequestCall = null;
    }

    /**
     * Reloads the posts from the first page.
     */
    public void autoRefresh() {
        // Does nothing before the refresh layout exists.
        if (mTwinklingRefreshLayout != null) {
            mTwinklingRefreshLayout.startRefresh();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        if (mListVideoUtil != null) {
            mListVideoUtil.releaseVideoPlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Canceling first keeps a late answer from reaching this fragment after it is gone.
        cancelRequest();
        if (mListVideoUtil != null) {
            mListVideoUtil.releaseVideoPlayer();
        }
        super.onDestroy();
    }
}
