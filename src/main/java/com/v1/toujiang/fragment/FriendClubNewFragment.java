/*
 * The base class drives requestData with its reset and load-more flags. The fragment keeps the
 * posts (mList) and the ads (mAdList) apart, and updateUI merges them into a fresh list on every
 * redraw. A reset also asks again for the ads and, on the follow page, the experts strip; the
 * three callbacks can come back in any order. mRequestCall holds the one page request in flight,
 * so each new one cancels the last. The fragment is on EventBus from onCreate to onDestroy, and
 * each refresh event scrolls to the top and restarts the refresh.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.DynamicInfoAdapter;
import com.v1.toujiang.domain.AdDataBean;
import com.v1.toujiang.domain.DynamicInfoBean;
import com.v1.toujiang.domain.EventCerclePublish;
import com.v1.toujiang.domain.EventHangQingUrl;
import com.v1.toujiang.domain.EventLoginSuccess;
import com.v1.toujiang.domain.EventLogout;
import com.v1.toujiang.domain.EventRefreshCercle;
import com.v1.toujiang.domain.EventReleasePlayer;
import com.v1.toujiang.domain.ExpertListBean;
import com.v1.toujiang.domain.FriendClubBean;
import com.v1.toujiang.domain.FriendShipBean;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.AdDataBeanResponse;
import com.v1.toujiang.httpresponse.ExpertListResponse;
import com.v1.toujiang.httpresponse.FriendClubResponse;
import com.v1.toujiang.ui.FriendTopView;
import com.v1.toujiang.videoplay.V1ListVideoUtil;
import com.v1.toujiang.view.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * One page of the circle: the posts of the people the user follows (index 0) or the hot posts
 * (index 1), paged by scrolling, with the community ads mixed into the first page. The follow
 * page also shows the experts strip with the count of new messages, and passes the market search
 * link on to the circle page.
 */
public class FriendClubNewFragment extends AbsRecyclerFragment implements DynamicInfoAdapter.RefreshListData {

    /**
     * Read in onCreate; with no arguments or no such key, the page is INDEX_FOLLOW.
     */
    public static final String ARG_INDEX = "ARG_INDEX";
    public static final int INDEX_FOLLOW = 0;
    public static final int INDEX_HOT = 1;

    /**
     * Rows after which the three community ads go on the first page.
     */
    private static final int[] AD_POSITIONS = {3, 6, 9};

    private int mIndex = INDEX_FOLLOW;
    /**
     * The last page that came back with rows; load-more asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * Posts only, with no ads, so paging and clearing never touch ad rows.
     */
    private ArrayList<DynamicInfoBean> mList = new ArrayList<>();
    /**
     * Holds up to three ad rows, rebuilt on each successful ad reply.
     */
    private ArrayList<DynamicInfoBean> mAdList = new ArrayList<>();
    private DynamicInfoAdapter mAdapter;
    private V1ListVideoUtil mListVideoUtil;
    private FriendTopView mFriendTopView;
    private RequestCall mRequestCall;

    public static FriendClubNewFragment newInstance(int index) {
        FriendClubNewFragment fragment = new FriendClubNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_INDEX, INDEX_FOLLOW);
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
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
        // Guarded so that a repeated call keeps the same adapter, video util and header view; the
        // layout manager, by contrast, is replaced on every call.
        if (mAdapter == null) {
            mListVideoUtil = new V1ListVideoUtil(getActivity());
            mAdapter = new DynamicInfoAdapter(getActivity(), mRecyclerView, DynamicInfoAdapter.FROM_DYNAMIC_QUANZHI);
            mAdapter.setListVideoUtil(mListVideoUtil);
            mAdapter.setListener(this);
            setAdapter(mAdapter);
            if (mIndex == INDEX_FOLLOW) {
                mFriendTopView = new FriendTopView(getActivity(), mLayoutInflater);
                // Starts empty with a count of 0 until requestExperts answers.
                mFriendTopView.setFriendShipList(new ArrayList<FriendShipBean>(), 0);
                setHeadView(mFriendTopView.getView());
            }
        }
        setRecyclerViewLayoutManager(getLayoutManager());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void requestData(final boolean isReset, final boolean isLoadMore) {
        // A load-more leaves the ads and the experts strip as they were; only a reset asks for
        // them again.
        if (isReset) {
            isNoMoreData = false;
            requestAds();
            if (mIndex == INDEX_FOLLOW) {
                requestExperts();
            }
        }
        // Cancelling first leaves only the latest page request live.
        cancelRequest();
        if (mIndex == INDEX_FOLLOW && !LoginInfo.getInstance().isLogin()) {
            // Nobody to follow before logging in: the page shows only the experts strip, whose
            // hint asks to log in.
            mList.clear();
            updateUI();
            // Set after updateUI so that load-more does not ask for page 2 while logged out.
            isNoMoreData = true;
            emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
            finishScrollUI();
            return;
        }
        // For example, a load-more with mPage 3 asks for page 4, while a refresh always asks for
        // page 1.
        final int page = isLoadMore ? mPage + 1 : 1;
        GenericsCallback<FriendClubResponse> callback = new GenericsCallback<FriendClubResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
                // Callbacks can arrive after the fragment has left its activity, and then nothing
                // is touched.
                if (getActivity() == null) {
                    return;
                }
                // On a load-more error the handler is told and mPage stays the same, so the next
                // scroll asks for the same page again. On a first load with nothing shown, the
                // empty view shows the error; with old rows still shown, only a toast appears and
                // the rows stay.
                if (isLoadMore) {
                    mHandler.sendEmptyMessage(REQUEST_LOAD_MORE_ERROR);
                } else if (mList.isEmpty()) {
                    emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                } else if (!TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onAfter(int id) {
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
                    // mPage moves only when rows came back, so an empty or failed load-more does
                    // not skip a page.
                    mPage = page;
                    // A refresh replaces the list and a load-more appends to it.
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
                    // An empty first page clears the old posts. The follow page stays NORMAL,
                    // leaving its experts strip in view; only the hot page shows EMPTY.
                    mList.clear();
                    updateUI();
                    isNoMoreData = true;
                    if (mIndex != INDEX_FOLLOW) {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                    }
                }
            }
        };
        // The hot page is requested with whatever token the singleton holds, whether or not the
        // user is logged in.
        String token = LoginInfo.getInstance().getToken();
        if (mIndex == INDEX_FOLLOW) {
            mRequestCall = V1TouJiangHttpApi.getInstance().getCercleFollows(token, page, callback);
        } else {
            mRequestCall = V1TouJiangHttpApi.getInstance().getCercleHots(token, page, callback);
        }
    }

    /**
     * The experts strip, the count of new messages and the market search link.
     */
    private void requestExperts() {
        V1TouJiangHttpApi.getInstance().getExpertList(new GenericsCallback<ExpertListResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
            }

            @Override
            public void onResponse(ExpertListResponse response, int id) {
                if (getActivity() == null || response.getBody() == null || response.getBody().getData() == null) {
                    return;
                }
                ExpertListBean.ExpertData data = response.getBody().getData();
                // The link is posted only when the open-search flag is "1" and the URL is
                // non-empty; other subscribers receive it as EventHangQingUrl.
                if ("1".equals(data.getIsOpenSearch()) && !TextUtils.isEmpty(data.getSearchUrl())) {
                    EventBus.getDefault().post(new EventHangQingUrl(data.getSearchUrl()));
                }
                // Only the follow page creates mFriendTopView.
                if (mFriendTopView != null) {
                    int newsNum = 0;
                    // Integer.parseInt throws on null, "" or non-digits, so those all show 0; for
                    // example, "12" gives 12.
                    try {
                        newsNum = Integer.parseInt(data.getInformation());
                    } catch (Exception e) {
                        newsNum = 0;
                    }
                    mFriendTopView.setFriendShipList(data.getExpert() != null ? data.getExpert()
                            : new ArrayList<FriendShipBean>(), newsNum);
                }
            }
        });
    }

    /**
     * The community ads, kept as list rows for the first page.
     */
    private void requestAds() {
        V1TouJiangHttpApi.getInstance().requestCommunityAdList(new GenericsCallback<AdDataBeanResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogInfo.log(TAG, e.getMessage());
            }

            @Override
            public void onResponse(AdDataBeanResponse response, int id) {
                if (getActivity() == null) {
                    return;
                }
                // Cleared only on a successful reply; onError just logs, so the previous ads stay
                // in place.
                mAdList.clear();
                AdDataBean body = response.getBody();
                if (body != null && body.getData() != null) {
                    addAd(body.getData().getAdOne());
                    addAd(body.getData().getAdTwo());
                    addAd(body.getData().getAdThree());
                }
                // Ads may arrive before or after the posts; each side calls updateUI, so the merge
                // happens whichever comes last.
                updateUI();
            }
        });
    }

    /**
     * A null ad is skipped, so later ads move up. For example, with no first ad, the second one
     * goes after row 3.
     */
    private void addAd(AdDataBean.ADBean adBean) {
        if (adBean != null) {
            DynamicInfoBean bean = new DynamicInfoBean();
            bean.setAd(true);
            bean.setAdBean(adBean);
            mAdList.add(bean);
        }
    }

    /**
     * Shows the posts with the ads placed after rows 3, 6 and 9 where the list is that long.
     */
    private void updateUI() {
        if (mAdapter == null) {
            return;
        }
        // Works on a copy so that mList stays free of ads.
        ArrayList<DynamicInfoBean> rows = new ArrayList<>(mList);
        int inserted = 0;
        for (int i = 0; i < mAdList.size() && i < AD_POSITIONS.length; i++) {
            // inserted shifts each slot past the ads already placed. With 10 posts, the ads land
            // at indexes 3, 7 and 11, after posts 3, 6 and 9. With 4 posts only the first fits;
            // with 0 posts none are shown.
            int at = AD_POSITIONS[i] + inserted;
            if (at <= rows.size()) {
                rows.add(at, mAdList.get(i));
                inserted++;
            }
        }
        mAdapter.setData(rows);
        // The header-and-footer wrapper is notified, not mAdapter, so the header row stays
        // counted.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * The field is cleared even when nothing was in flight.
     */
    private void cancelRequest() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mRequestCall = null;
    }

    /**
     * Reloads from the first page.
     */
    public void autoRefresh() {
        // Does nothing until the refresh layout exists.
        if (mTwinklingRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            mTwinklingRefreshLayout.startRefresh();
        }
    }

    @Override
    public void requestRefreshData() {
        autoRefresh();
    }

    /**
     * Every subscriber here runs on the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCercle(EventRefreshCercle event) {
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCerclePublish(EventCerclePublish event) {
        autoRefresh();
    }

    /**
     * Login and logout both refresh, which moves the follow page between its logged-out branch and
     * the real list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(EventLoginSuccess event) {
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(EventLogout event) {
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleasePlayer(EventReleasePlayer event) {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mListVideoUtil != null) {
            mListVideoUtil.releaseVideoPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is chosen by mIndex, and onPause ends the same name.
        MobclickAgent.onPageStart(mIndex == INDEX_FOLLOW ? "圈子-关注" : "圈子-热门");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mIndex == INDEX_FOLLOW ? "圈子-关注" : "圈子-热门");
        // The list video player is released whenever the fragment pauses, not only on destroy.
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        // Cancels the page request and releases the player before leaving EventBus and calling
        // super.
        cancelRequest();
        releasePlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
