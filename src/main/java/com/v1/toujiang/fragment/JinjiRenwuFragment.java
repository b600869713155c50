/*
 * Shows the mission list of type 2 in a RecyclerView and builds on AbsRecyclerFragment, which
 * supplies topTitle, emptyView, mHandler, mRecyclerView and the scroll helpers. requestData calls
 * getMissions and merges a non-empty result into mRenWuInfoList. updateUI then pushes that list to
 * the adapter. The same response posts EventVestCoinChanged with the returned integral, so
 * subscribers can update the coin balance. initMainData creates the adapter once. It reloads the
 * list with a refresh whenever the adapter reports a bonus collected. On load-more paths the base
 * handler receives messages 1, 2 or 3.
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

public class JinjiRenwuFragment extends AbsRecyclerFragment{
    private static final String TAG = JinjiRenwuFragment.class.getSimpleName();

    /**
     * Shared list for all responses; cleared only by a refresh and appended to otherwise.
     */
    private ArrayList<JiFenRenWuListBean.JiFenRenWuBean> mRenWuInfoList = new ArrayList<JiFenRenWuListBean.JiFenRenWuBean>();
    private JiFenRenWuAdapter jiFenRenWuAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.abs_recyclerview_fragment_layout;
    }

    @Override
    protected void setTitle() {
        topTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initLayout(boolean isRefresh) {

    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        // Every call asks for the same missions; isRefresh and isLoadMore only decide how the
        // result is shown and merged.
        V1TouJiangHttpApi.getInstance().getMissions(2, new GenericsCallback<JFRenWuBeanResponse>(new JsonGenericsAlipaySerializator()){
            @Override
            public void onError(Call call, Exception e, int id) {
                finishScrollUI();
                // A failed refresh shows the error state; any other failure is logged and handed
                // to handleException, and a failed load-more also sends message 1.
                if(isRefresh){
                    emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                }else{
                    if(isLoadMore){
                        mHandler.sendEmptyMessage(1);
                    }
                    LogInfo.log(TAG, e.getMessage());
                    handleException(e);
                }
            }

            @Override
            public void onResponse(JFRenWuBeanResponse response, int id) {
                finishScrollUI();
                // NORMAL is set before the content is checked; an empty refresh then switches to
                // EMPTY.
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                JiFenRenWuListBean jiFenRenWuListBean = response.getBody();

                if(jiFenRenWuListBean != null && jiFenRenWuListBean.getData()!= null &&
                        jiFenRenWuListBean.getData().getList() != null && jiFenRenWuListBean.getData().getList().size()>0){

                    isNoMoreData = true;
                    if(isLoadMore){
                        mHandler.sendEmptyMessage(2);
                    }
                    if(isRefresh){
                        // Without a refresh, new items are appended, so a load-more of 4 onto 10
                        // held items gives 14.
                        mRenWuInfoList.clear();
                    }

                    mRenWuInfoList.addAll(jiFenRenWuListBean.getData().getList());
                    updateUI();

                    //发送eventbus,更新投金
                    EventBus.getDefault().post(new EventVestCoinChanged(jiFenRenWuListBean.getData().getIntegral()));

                }else{
                    // An empty load-more marks no more data; an empty refresh shows EMPTY; an
                    // empty call that is neither changes nothing visible.
                    if(isLoadMore){
                        isNoMoreData = true;
                        mHandler.sendEmptyMessage(3);
                    }else if(isRefresh){
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                    }
                }
            }
        });
    }

    @Override
    protected void initMainData() {
        // The adapter is created only on the first call, but the bonus listener and layout manager
        // are set again on every call.
        if(jiFenRenWuAdapter==null){
            jiFenRenWuAdapter = new JiFenRenWuAdapter(getActivity(), mRecyclerView, true);
            // Items that arrived before the adapter existed are added here; later responses go
            // through updateUI.
            jiFenRenWuAdapter.addAll(mRenWuInfoList);
            setAdapter(jiFenRenWuAdapter);
        }

        // A collected bonus changes the task states, so the list is requested again as a refresh
        // that replaces mRenWuInfoList.
        jiFenRenWuAdapter.setOnBonusGetSuccessListener(new JiFenRenWuAdapter.OnBonusGetSuccessListener() {
            @Override
            public void onBonusGetSuccess() {
                //积分领取成功，刷新请求数据
                requestData(true, false);
            }
        });
        setRecyclerViewLayoutManager(getLayoutManager());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    private void updateUI(){
        // Until initMainData runs, responses only fill mRenWuInfoList and nothing is drawn.
        if (jiFenRenWuAdapter != null) {
            jiFenRenWuAdapter.setDataList(mRenWuInfoList);
            jiFenRenWuAdapter.notifyDataSetChanged();
        }
    }
}
