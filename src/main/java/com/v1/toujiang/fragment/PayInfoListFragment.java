/*
 * Loads one of three paid-content tabs into a recycler list, picked by the ARG_INDEX argument: a
 * recommend feed with a banner header, a lesson list, or a research report list. requestData sends
 * each load to the request method for the current tab. That method's callback fills a shared list
 * (mPayInfoList for recommend and report, mLessons for lessons) and then calls updateUI, which
 * pushes the list into the adapter that initMainData built. Load-more outcomes go out as mHandler
 * messages 1 (error), 2 (page added) and 3 (no more data), together with the isNoMoreData flag.
 */
package com.v1.toujiang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.common.core.scrollable.ScrollableHelper;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.adapter.LessonsAdapter;
import com.v1.toujiang.adapter.PayInfoAdapter;
import com.v1.toujiang.domain.LessonsBean;
import com.v1.toujiang.domain.PayListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.LessonsResponse;
import com.v1.toujiang.httpresponse.PayListResponse;
import com.v1.toujiang.httpresponse.ReportResponse;
import com.v1.toujiang.httpresponse.databean.ReportDataBean;
import com.v1.toujiang.ui.PayInfoFocusView;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;
import com.v1.toujiang.view.EmptyView.LoadingState;
import com.v1.toujiang.view.focusview.Banner2;
import com.v1.toujiang.view.focusview.Transformer;
import com.v1.toujiang.view.focusview.listener.OnBannerListener;
import com.v1.toujiang.widgets.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements ScrollableContainer by returning its RecyclerView from getScrollableView.
 */
public class PayInfoListFragment extends AbsRecyclerFragment implements ScrollableHelper.ScrollableContainer {
    private static final String TAG = PayInfoListFragment.class.getSimpleName();

    /**
     * Bundle key for the tab index. It should hold one of the INDEX_ constants; any other value
     * makes requestData start no request.
     */
    public static final String ARG_INDEX = "ARG_INDEX";
    
    /**
     * Recommend and report both show mPayInfoList through PayInfoAdapter. Only INDEX_LESSON uses
     * LessonsAdapter and mLessons.
     */
    public static final int INDEX_RECOMMEND = 0; //推荐
    public static final int INDEX_LESSON = 1;    //课程
    public static final int INDEX_REPORT = 2;    //研报


    private Activity mContext;
    private PayInfoAdapter mPayInfoAdapter;
    private LessonsAdapter mLessonAdapter;
    private PayInfoFocusView payInfoFocusView;
    /**
     * Banner items for the recommend header. addViewPagerHeader turns them into banner images and
     * titles, and banner click positions index into this list.
     */
    private ArrayList<PayListBean.PayFocusBean> mFocusList = new ArrayList<>();// 轮播
    private ArrayList<PayListBean.PayContentBean> mPayInfoList = new ArrayList<>();
    private ArrayList<LessonsBean.LessonBean> mLessons = new ArrayList<>();
    private View headView;
    /**
     * Paging cursor sent to the server. Recommend uses "0" on refresh and the last loaded item's
     * id on load-more. Report uses "" on refresh and downlast_id otherwise.
     */
    private String last_id = "0";
    private View rootPager;
    /**
     * Stays -1 until onAttach reads the argument, so requests and adapter setup depend on onAttach
     * having run.
     */
    private int mCurrentIndex = -1;//记录当前Tab 的子Fragment position,调用子Fragment不同同步方法会用到
    /**
     * Only the report request is kept here, so cancelRequest can cancel it before the next report
     * request starts.
     */
    private RequestCall mRequestCall;

    /**
     * Direction sent with report requests: "down" on refresh, "up" on any other report request.
     */
    private String direct="down";
    /**
     * Report cursors copied from the first and last item of the report pages. Load-more sends
     * downlast_id back as last_id.
     */
    private String uplast_id="";
    private String downlast_id="";

    /**
     * Use this to create the fragment so that onAttach finds ARG_INDEX in the arguments.
     */
    public static PayInfoListFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        PayInfoListFragment fragment = new PayInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
        // Bundle.getInt returns 0 for a missing key, which would select the recommend tab.
        mCurrentIndex = getArguments().getInt(ARG_INDEX);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {
        // Hides the shared top bar and back icon. It still sets the middle title and shows the
        // right-hand area.
        topTitle.setVisibility(View.GONE);
        leftIv.setVisibility(View.GONE);

        middTv.setText(R.string.pay_info_title);
        middTv.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLayout(boolean isRefresh) {
    }

    @Override
    protected void requestData(final boolean isRefresh, boolean isLoadMore) {
        // Resets the empty view before each load, so an earlier error or empty state is cleared
        // while the new request runs.
        emptyView.setLoadingState(TAG, LoadingState.NORMAL);
        if (mCurrentIndex == INDEX_RECOMMEND) {
            requestRecommendData(isRefresh, isLoadMore);
        } else if (mCurrentIndex == INDEX_LESSON){
            requestLessonData(isRefresh, isLoadMore);
        }else if (mCurrentIndex == INDEX_REPORT){
            requestReportData(isRefresh, isLoadMore);
        }
    }
    /**
     * Used only by the report tab. The first successful report response replaces the list and sets
     * both cursors, whether or not it was a refresh.
     */
    private boolean isFirstGetData=true;

    private void requestReportData(final boolean isRefresh, final boolean isLoadMore) {

        cancelRequest();

        // For example, if the first page ends with an item whose last_id is X, the next load-more
        // sends direct "up" with last_id X and a page size of "20".
        if (isRefresh){
            direct = "down";
            last_id = "";
        }else {
            direct = "up";
            last_id = downlast_id;
        }

        mRequestCall = V1TouJiangHttpApi.getInstance().getResearchReportList(direct, last_id, "20", new GenericsCallback<ReportResponse>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A failed refresh shows the error screen. Any other failed report request sends
                // message 1 so the error appears at the list footer.
                if (isRefresh) {//刷新显示空白错误界面
                    emptyView.setLoadingState(TAG, LoadingState.LOADING_ERROR);
                } else {//加载更多显示通知到列表底部
                    mHandler.sendEmptyMessage(1);
                }
                LogInfo.log(TAG, e.getMessage());
                handleException(e);
            }

            @Override
            public void onAfter(int id) {
                // Runs after both success and error, so the pull or load-more spinner is always
                // stopped for report requests.
                finishScrollUI();
            }

            @Override
            public void onResponse(ReportResponse response, int id) {

                // Everything below needs at least one item, because both cursors are read from the
                // first and last entries.
                if (response.getBody().getData() != null && !response.getBody().getData().isEmpty()){
                    List<PayListBean.PayContentBean> datalist = response.getBody().getData();

                    if (isFirstGetData){
                        uplast_id = datalist.get(0).getLast_id();
                        downlast_id = datalist.get(datalist.size() - 1).getLast_id();
                        isFirstGetData=false;
                        mPayInfoList.clear();
                        mPayInfoList.addAll(datalist);
                    }else {
                        // A later refresh replaces the list and resets both cursors from the new
                        // page. Load-more moves downlast_id forward, to the last item of
                        // the page just added.
                        if (isRefresh){
                            uplast_id = datalist.get(0).getLast_id();
                            downlast_id = datalist.get(datalist.size() - 1).getLast_id();
                            mPayInfoList.clear();
                            // Inserting at 0 into the list that was just cleared gives the same
                            // result as a plain addAll.
                            mPayInfoList.addAll(0, datalist);

                        }else {
                            downlast_id = datalist.get(datalist.size() - 1).getLast_id();
                            mPayInfoList.addAll(datalist);
                        }
                    }

                    // Message 2 tells the footer that a load-more page has been added.
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(2);
                    }
                    updateUI();
                }else {
                    // Empty page: on load-more this marks the end and sends message 3. On refresh,
                    // rows already shown are kept and only marked as finished, and the empty
                    // screen appears only when nothing is loaded.
                    if (isLoadMore) {
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    } else if (isRefresh) {
                        if (mPayInfoList.size() <= 0) {
                            emptyView.setLoadingState(TAG, LoadingState.EMPTY);
                        } else {
                            isNoMoreData = true;
                        }
                    }
                }
            }
        });

    }

    private void cancelRequest() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
            mRequestCall = null;
        }
    }

    /**
     * Lessons have no paging. Load-more reports the end at once without a request, and any other
     * load fetches the whole list, passing the current time in milliseconds.
     */
    private void requestLessonData(final boolean isRefresh, final boolean isLoadMore) {
        if (isLoadMore){
            isNoMoreData = true;
            mHandler.sendEmptyMessage(3);
        }else {
            V1TouJiangHttpApi.getInstance().getLessonList(System.currentTimeMillis(), new GenericsCallback<LessonsResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Load-more returns earlier in this method, so this branch ends either in the
                    // error screen (refresh) or in logging plus handleException (plain load).
                    finishScrollUI();
                    if (isRefresh) {//刷新显示空白错误界面
                        emptyView.setLoadingState(TAG, LoadingState.LOADING_ERROR);
                    } else {//加载更多显示通知到列表底部
                        if (isLoadMore) {
                            mHandler.sendEmptyMessage(1);
                        }
                        LogInfo.log(TAG, e.getMessage());
                        handleException(e);
                    }
                }

                @Override
                public void onResponse(LessonsResponse response, int id) {
                    finishScrollUI();
                    // Clears any error or empty screen before the result is applied.
                    emptyView.setLoadingState(TAG, LoadingState.NORMAL);

                    LessonsBean body = response.getBody();
                    if (null != body && body.getData() != null && body.getData().size() > 0) {

                        ArrayList<LessonsBean.LessonBean> lessons = body.getData();

                        // Only a refresh clears the list, and the fetched lessons are appended
                        // after that.
                        if (isRefresh) {
                            mLessons.clear();
                        }
                        mLessons.addAll(lessons);


                        updateUI();
                    } else {
                        if (isLoadMore) {
                            isNoMoreData = true;
                            mHandler.sendEmptyMessage(3);
                        } else if (isRefresh) {
                            emptyView.setLoadingState(TAG, LoadingState.EMPTY);
                        }
                    }
                }
            });
        }
    }


    private void requestRecommendData(final boolean isRefresh, final boolean isLoadMore) {
        // Load-more reads its cursor from the last loaded item, so it needs mPayInfoList to be
        // non-empty. A call with neither flag reuses the last_id from the previous request.
        if (isRefresh) {
            last_id = "0";
        } else if (isLoadMore) {
            int size = mPayInfoList.size();
            last_id = mPayInfoList.get(size - 1).getLast_id();
        }

        // Requests 10 items per page after last_id.
        V1TouJiangHttpApi.getInstance().getPayInfoList(last_id, 10, new GenericsCallback<PayListResponse>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                finishScrollUI();
                if (isRefresh) {//刷新显示空白错误界面
                    emptyView.setLoadingState(TAG, LoadingState.LOADING_ERROR);
                } else {//加载更多显示通知到列表底部
                    if (isLoadMore) {
                        mHandler.sendEmptyMessage(1);
                    }
                    LogInfo.log(TAG, e.getMessage());
                    handleException(e);
                }
            }

            @Override
            public void onResponse(PayListResponse response, int id) {
                finishScrollUI();
                emptyView.setLoadingState(TAG, LoadingState.NORMAL);

                PayListBean payListBean = response.getBody();
                // Banner items count only when the content list is non-empty. A response with
                // banners but no content takes the empty branch below.
                if (null != payListBean && payListBean.getData() != null && payListBean.getData().getContentList() != null && payListBean.getData().getContentList().size() > 0) {

                    PayListBean.PayDataBean payDataBean = payListBean.getData();

                    // On refresh the banner items are replaced, and on load-more they are
                    // appended. A refresh without banner items clears them.
                    if (payDataBean.getFocusList()!= null && payDataBean.getFocusList().size()>0){

                        if (isRefresh) {
                            mFocusList.clear();
                        }
                        mFocusList.addAll(payDataBean.getFocusList());
                    }else if (isRefresh) {
                        mFocusList.clear();
                    }

                    // Called after mFocusList is updated so the header matches it. This also adds
                    // the header the first time recommend content arrives.
                    addViewPagerHeader();



                    // A non-empty page reopens paging in case an earlier empty page had closed it.
                    isNoMoreData = false;
                    if (isLoadMore){
                        mHandler.sendEmptyMessage(2);
                    }

                    // Refresh replaces the content. Load-more appends after the existing rows,
                    // which the cursor above relies on.
                    if (isRefresh) {
                        mPayInfoList.clear();
                    }
                    mPayInfoList.addAll(payDataBean.getContentList());


                    updateUI();
                } else {
                    if (isLoadMore) {
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    } else if (isRefresh) {
                        emptyView.setLoadingState(TAG, LoadingState.EMPTY);
                    }
                }
            }
        });
    }

    private void addViewPagerHeader() {

        // The header is inflated only once. The banner is refilled from mFocusList on every call,
        // so its images and visibility follow the list.
        if (rootPager == null) {

            rootPager = View.inflate(mContext, R.layout.header_vip_view_pager, null);
            mHeaderAndFooterRecyclerViewAdapter.addHeaderView(rootPager);
        }
            ImageView focus_bg = (ImageView) rootPager.findViewById(R.id.focus_bg);
            Banner2 banner = (Banner2) rootPager.findViewById(R.id.focus_banner);
            // mFocusList is created with the field and never set to null. An empty list hides the
            // whole header view rather than removing it.
            if (mFocusList != null && mFocusList.size() > 0) {
                rootPager.setVisibility(View.VISIBLE);

                List<String> images = new ArrayList<>();
                List<String> textTitles = new ArrayList<>();
                for (PayListBean.PayFocusBean payFocusBean : mFocusList) {
                    images.add(payFocusBean.getImage_url());
                    textTitles.add(payFocusBean.getTitle());
                }

                banner.setFocusBgView(focus_bg);
                banner.setImageLoader(new GlideImageLoader());
                banner.setBannerStyle(1);
                banner.setIndicatorGravity(6);
                banner.setBannerStyle(4);
                banner.setImages(images);
                banner.setBannerTitles(textTitles);
                //设置自动轮播
                banner.isAutoPlay(true);
                //设置轮播时间
                banner.setDelayTime(4000);
                banner.setBannerAnimation(Transformer.ZoomOutSlide);
                banner.start();


                // The listener is reset on every call. It reads mFocusList when tapped, so it
                // always sees the current items in the same order as the images list built above.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                        // Items with any type id other than 0, 1 or 2 do nothing when tapped.
                        PayListBean.PayFocusBean mBean= mFocusList.get(position);
                        // 0 图文详情；1 视频；2 h5内置

                        if ("0".equals(mBean.getType_id())) {
                            SwitchVideoModel videoModel = new SwitchVideoModel();
                            videoModel.setAid(mBean.getEl_id());
                            videoModel.setImgUrl(mBean.getImage_url());
                            ImageTextDetailActivity.goToImageText(getActivity(), videoModel);
                        }else if ("1".equals(mBean.getType_id())){ //进入视频详情页
                            // Same model as the image-text case, plus source 1, before opening the
                            // video player.
                            SwitchVideoModel videoModel = new SwitchVideoModel();
                            videoModel.setAid(mBean.getEl_id());
                            videoModel.setImgUrl(mBean.getImage_url());
                            videoModel.setSource(1);
                            VideoPlayTouJiangActivity.goToVideoPlayer(getActivity(), videoModel);
                        }else if ("2".equals(mBean.getType_id())){ //进入h5内置详情页
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebViewActivity3.class);
                            // The web page activity gets the link, type 1, the subtitle as
                            // description, sharing turned on, and the title.
                            intent.putExtra("adLink", mBean.getLink_url());
                            intent.putExtra("type", 1);
                            intent.putExtra("desc", mBean.getSub_title());
                            intent.putExtra("showShare",true);
                            intent.putExtra("title", mBean.getTitle());
                            getActivity().startActivity(intent);
                        }

                    }
                });
            }else {
                rootPager.setVisibility(View.GONE);
            }
    }

    @Override
    protected void initMainData() {
        // Each adapter is built only once per fragment and seeded with whatever its list already
        // holds. Later data reaches it through updateUI.
        if (mCurrentIndex == INDEX_LESSON){
            if (null == mLessonAdapter) {
                mLessonAdapter = new LessonsAdapter(getActivity(), mRecyclerView);
                mLessonAdapter.addAll(mLessons);
                setAdapter(mLessonAdapter);
            }
        }else {
            if (null == mPayInfoAdapter) {
                mPayInfoAdapter = new PayInfoAdapter(getActivity(), mRecyclerView);
                mPayInfoAdapter.addAll(mPayInfoList);
                setAdapter(mPayInfoAdapter);
            }
        }
        
        // A new LinearLayoutManager is set every time this runs, even when the adapter already
        // exists.
        setRecyclerViewLayoutManager(getLayoutManager());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Does nothing until initMainData has built the adapter. Data that arrives earlier stays in
     * the list and is copied in when the adapter is created.
     */
    private void updateUI() {
        if (mCurrentIndex == INDEX_LESSON){
            if (mLessonAdapter != null) {
                mLessonAdapter.setDataList(mLessons);
                mLessonAdapter.notifyDataSetChanged();
            }
        }else {
            if (mPayInfoAdapter != null) {
                mPayInfoAdapter.setDataList(mPayInfoList);
                mPayInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 需要对外暴露 RecyclerView
     */
    @Override
    public View getScrollableView() {
        // The scrollable helper reads this to know which view scrolls inside its container.
        return mRecyclerView;
    }
}
