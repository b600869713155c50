/*
 * Shows one column's items as a vertical list inside a pull-to-refresh layout. It loads in both
 * directions through the same server call, keyed by the column id from the arguments. refresh()
 * fills the list from a local cache first, then starts a pull-down refresh; that refresh ends up
 * in getServerData(true), and pulling up calls getServerData(false). Two cursors are shared
 * between the calls. uplast_id comes from the newest item loaded and feeds the next pull-down;
 * downlast_id comes from the oldest item and feeds the next load-more. Only pull-down refreshes
 * after the first load are written back to the cache.
 */
package com.v1.toujiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.request.RequestCall;
import com.common.http.basecore.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.ClassifyAdapter;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.ClassifyDataResponse;
import com.v1.toujiang.httpresponse.databean.ClassifyBean;
import com.v1.toujiang.httpresponse.databean.ClassifyDateBean;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;

import java.util.List;

import okhttp3.Call;

/**
 * 栏目二级fragment
 */
public class ClassifyNewFragment2 extends AbsScrollableFragment implements IRefresh {
    private final String TAG = "ClassifyNewFragment";
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private ClassifyAdapter classifyAdapter;
    private TextView mTvTip;
    private RequestCall mRequestCall;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * One-shot flag for refresh(). It is set true by initViewsAndEvents and onDestroy, and cleared
     * by refresh().
     */
    private boolean isLoad = true;
    private String mCid; //栏目id
    /**
     * Prefix of the cache key. The column id is appended after an underscore, so column "12" gives
     * "Classify_Fragment_12".
     */
    private final String Classify_Fragment = "Classify_Fragment";

    /**
     * Id is stored under "tag", and initViewsAndEvents reads it back as mCid.
     */
    public static ClassifyNewFragment2 newInstance(String Id,String type) {
        ClassifyNewFragment2 fragment = new ClassifyNewFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("tag",Id);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.fragment_new_classify_layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the analytics page span covers the time the fragment
        // is resumed.
        MobclickAgent.onPageStart("首页-频道");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页-频道");
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // getArguments() must be non-null, so the fragment is expected to be built through
        // newInstance.
        mCid = getArguments().getString("tag");

        //隐藏掉topTilte
        topTile.setVisibility(View.GONE);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.classify_refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.classify_recyclerview);

        // Span count 1 with orientation 1 (vertical) and no reversal, so the grid behaves as a
        // plain vertical list.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1,1,false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        classifyAdapter = new ClassifyAdapter(getActivity());
        mRecyclerView.setAdapter(classifyAdapter);

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Each direction ends the other one's spinner first, so only one indicator stays
                // active while getServerData runs.
                mTwinklingRefreshLayout.finishLoadmore();
                getServerData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mTwinklingRefreshLayout.finishRefreshing();
                getServerData(false);
            }
        });

        // Tapping the error or empty view brings back the content and starts a pull-down refresh,
        // which goes through onRefresh.
        mStateLayout.setErrorAndEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateLayout.showContentView();
                mTwinklingRefreshLayout.startRefresh();
            }
        });
        // A new view starts with an empty adapter, so the next refresh() must load it again.
        isLoad = true;
    }

    /**
     * Reads the first record stored under this column's key and shows its items, replacing the
     * adapter contents. An empty or null result leaves the adapter unchanged.
     */
    private void loadCachedData() {
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(Classify_Fragment+"_"+mCid);
        if (cacheBeanList != null && cacheBeanList.size()>0){
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (mLocalCacheBean != null){
                String content = mLocalCacheBean.getCContent();
                ClassifyDataResponse response= JSON.parseObject(content,ClassifyDataResponse.class);
                if (response !=null){
                    classifyAdapter.setItemList(response.getBody().getData());
                }
            }
        }
    }

    /**
     * Saves the raw response JSON with the current time in milliseconds and the header markId,
     * under the same key that loadCachedData reads.
     */
    private void updateCache(String markId, String content) {
        LocalCacheBean mLocalCacheBean = new LocalCacheBean();
        mLocalCacheBean.setcKey(Classify_Fragment+"_"+mCid);
        mLocalCacheBean.setCtime(System.currentTimeMillis());
        mLocalCacheBean.setMarkId(markId);
        mLocalCacheBean.setCContent(content);
        LogInfo.log("updateCache", mLocalCacheBean.getcKey() + "-------content=" + content);
        LocalCacheBean.saveData(mLocalCacheBean);
    }

    /**
     * Cancels any pending call and always clears the field, so a later call starts from no
     * request.
     */
    private void cancelRequest() {
        if (mRequestCall != null) {
            mRequestCall.cancel();
        }
        mRequestCall = null;
    }

    /**
     * Direction sent to the server: "down" for a pull-down refresh, "up" for load-more.
     */
    private String direct="down";
    private boolean isFirstGetData=true;

    /**
     * Cursor sent with the request, copied from uplast_id or downlast_id just before each call.
     */
    String last_id="";
    private String uplast_id="";
    private String downlast_id="";

    /**
     * 获取数据
     *
     * @param isRefresh
     */
    private void getServerData(final boolean isRefresh) {
        // Only one request is in flight at a time; starting a new one cancels the previous one.
        cancelRequest();
        if (isRefresh){
        direct  = "down";//下拉刷新
        last_id = uplast_id;
        }else {
        direct  = "up";  //上拉加载更新
            last_id = downlast_id;
        }
        // Requests 20 items per call.
        mRequestCall = V1TouJiangHttpApi.getInstance().getClassifyData(direct, mCid,last_id,"20", new GenericsCallback<ClassifyDataResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The empty view is shown only when nothing is displayed yet; if items are already
                // shown, a failure keeps them on screen.
                if (classifyAdapter == null || classifyAdapter.getItemCount() <= 0) {
                    mStateLayout.showEmptyView();
                }
            }

            @Override
            public void onAfter(int id) {
                // Runs after both success and error, so both spinners are always stopped.
                mTwinklingRefreshLayout.finishRefreshing();
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(ClassifyDataResponse response, int id) {
               String markId = response.getHeader().getMarkid();
                // A null or empty list adds nothing; it shows the empty view only when the adapter
                // has no items.
                if (response.getBody().getData() != null && !response.getBody().getData().isEmpty()) {
                    List<ClassifyBean> datalist = response.getBody().getData();
                    // First successful load: both cursors are taken from the two ends of the list,
                    // and the list replaces whatever the cache had shown.
                    if (isFirstGetData){
                        uplast_id = datalist.get(0).getLast_id();
                        downlast_id = datalist.get(datalist.size()-1).getLast_id();
                        isFirstGetData = false;
                        classifyAdapter.setItemList(datalist);
                    }else {
                        if (isRefresh) { //下拉刷新
                            // The cache is overwritten with the whole response of the latest
                            // pull-down, not the merged list.
                            updateCache(markId, JSON.toJSONString(response));
                            // Newer items go to the front, and the cursor moves to the first item
                            // of this batch.
                            uplast_id = datalist.get(0).getLast_id();
                            int refreshCount = datalist.size();
                            if (refreshCount > 0) {
                                showTip("" + refreshCount);
                            }
                            classifyAdapter.addFirstItemList(datalist);
                        } else {  //上拉加载更多
                            // Older items are appended, and the cursor moves to the last item of
                            // this batch.
                            downlast_id = datalist.get(datalist.size()-1).getLast_id();
                            classifyAdapter.addItems(datalist);
                        }
                    }

                }else{
                    if (classifyAdapter == null || classifyAdapter.getItemCount() <= 0) {
                        mStateLayout.showEmptyView();
                    }
                }
            }
        });
    }

    private void showTip(String text) {
        // The count is formatted into a string resource; a batch of 20 passes "20".
        mTvTip.setText(getResources().getString(R.string.refresh_num_tips, text));
        mTvTip.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.trans_tip_out);
        mTvTip.startAnimation(anim);
        // The tip is hidden 2000 ms after it is shown, whether or not the animation has ended.
        mTvTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvTip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending request and re-arms isLoad, so a recreated fragment loads again on its
        // next refresh().
        cancelRequest();
        isLoad = true;
    }

    @Override
    public void refresh(Object tag) {
        // isLoad makes this a one-time load per view. It is cleared before the null check, so a
        // call made while the layout is still null does nothing until the view sets it again.
        if (isLoad) {
            isLoad = false;
            if (mTwinklingRefreshLayout != null) {
                direct  = "down";
                last_id="";
                uplast_id = "";
                downlast_id ="";
                loadCachedData();//读缓存
                mTwinklingRefreshLayout.startRefresh();
            }
        }
    }

}
