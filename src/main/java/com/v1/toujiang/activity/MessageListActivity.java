/*
 * Shows one of two paged message lists, chosen by the isSystemMessage extra, using
 * AbsRecycleViewActivity's recycler, refresh layout and empty view. requestData fetches through
 * V1TouJiangHttpApi. System messages page by a last_id taken from the ends of the loaded list, and
 * the other kind by page numbers counted in mCurrentCounter. Each non-empty response is appended
 * to that mode's list and passed to its adapter by updateUI. Empty and failed responses set the
 * empty view, isNoMoreData and handler messages. Leaving through the back button or key posts
 * EventMessageBack before finishing.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.adapter.MessageQuanziAdapter;
import com.v1.toujiang.adapter.MyMessageAdapter;
import com.v1.toujiang.domain.EventMessageBack;
import com.v1.toujiang.domain.MessageQuanZiInfoBean;
import com.v1.toujiang.domain.MessageQuanziListBean;
import com.v1.toujiang.domain.MyMessageDataBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MessageQuanziListBeanResponse;
import com.v1.toujiang.httpresponse.MyMessageBeanResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MessageListActivity extends AbsRecycleViewActivity {

    private MessageQuanziAdapter messageQuanziAdapter;
    private MyMessageAdapter myMessageAdapter;
    /**
     * Only one of the two lists is filled, according to isSystemMessage; each grows by appending
     * every non-empty response.
     */
    private ArrayList<MessageQuanZiInfoBean> mList = new ArrayList<>();
    private ArrayList<MyMessageDataBean.MyMessageBean> mMyList = new ArrayList<>();
    private LinearLayout backView;
    private TextView mainTitle;
    /**
     * Cursor sent with system-message requests; "0" is used when nothing is loaded yet.
     */
    private String last_id = "0";
    private boolean isSystemMessage;//true 系统消息，false 圈子消息

    /**
     * Starts this screen with the mode flag that onCreate reads back.
     */
    public static void launchMessageListActivity(Activity activity , boolean isSystemMessage){
        Intent intent = new Intent();
        intent.setClass(activity , MessageListActivity.class);
        intent.putExtra("isSystemMessage" , isSystemMessage);
        activity.startActivity(intent);
    }


    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        // The flag is read before super.onCreate so it is already set when base-class setup runs;
        // a missing intent or extra leaves it false.
        Intent intent = getIntent();
        if (intent != null){
            isSystemMessage = intent.getBooleanExtra("isSystemMessage" , false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId() {
        // The layout must contain ll_back and tv_main_title, which setTitle looks up.
        return R.layout.recharge_list_activity;
    }

    @Override
    protected void requestData(final boolean isRefresh, final boolean isLoadMore) {
        if (isSystemMessage){
            //请求系统消息列表
            if (isRefresh){
                if (mMyList != null && mMyList.size() > 0){
                    last_id = mMyList.get(0).getLast_id();
                } else {
                    last_id = "0";
                }
            } else if (isLoadMore){
                if (mMyList != null && mMyList.size() > 0){
                    int size = mMyList.size();
                    last_id = mMyList.get(size - 1).getLast_id();
                } else {
                    last_id = "0";
                }
            }
            V1TouJiangHttpApi.getInstance().getMyMessageList(last_id, new GenericsCallback<MyMessageBeanResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    finishScrollUI();
                    // The error state is shown only when a refresh finds nothing loaded. Otherwise
                    // the list stays, message 1 is sent for a failed load-more, and the error is
                    // logged and passed to handleException.
                    if (isRefresh && mMyList.size() == 0) {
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
                public void onResponse(MyMessageBeanResponse response, int id) {
                    finishScrollUI();
                    // Any response resets the empty view to NORMAL before its content is checked.
                    emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                    MyMessageDataBean myMessageDataBean = response.getBody();
                    if (myMessageDataBean != null && myMessageDataBean.getData() != null && myMessageDataBean.getData().size() > 0) {
                        // New data clears isNoMoreData, and message 2 is sent for a successful
                        // load-more. Items are appended on refresh as well as on load-more.
                        isNoMoreData = false;
                        if (isLoadMore) {//加载更多
                            mHandler.sendEmptyMessage(2);
                        }
                        mMyList.addAll(myMessageDataBean.getData());
                        updateUI();
                    } else {//没有更多数据了
                        if (isLoadMore) {//加载更多
                            // Only an empty load-more sets isNoMoreData and sends message 3; an
                            // empty refresh shows EMPTY only when nothing is loaded.
                            isNoMoreData = true;
                            mHandler.sendEmptyMessage(3);
                        } else {
                            if (isRefresh && mMyList.size() == 0) {
                                emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                            }
                        }
                    }
                }
            });
        } else {
            // Requests the page after the counted ones, or page 1 on refresh. E.g. with the
            // counter at 2 a load-more asks for page 3, and only a non-empty answer moves the
            // counter to 3.
            int page = mCurrentCounter + 1;
            if (isRefresh) {
                page = 1;
            }
            V1TouJiangHttpApi.getInstance().getQuanziMessageList(page, new GenericsCallback<MessageQuanziListBeanResponse>(new JsonGenericsAlipaySerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    finishScrollUI();
                    // Unlike the system mode, a failed refresh here shows the error state even
                    // when items are already loaded.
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
                public void onResponse(MessageQuanziListBeanResponse response, int id) {
                    finishScrollUI();
                    emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                    MessageQuanziListBean messageQuanziListBean = response.getBody();
                    if (messageQuanziListBean != null && messageQuanziListBean.getData() != null && messageQuanziListBean.getData().size() > 0) {
                        isNoMoreData = false;
                        mCurrentCounter++;
                        if (isLoadMore) {
                            mHandler.sendEmptyMessage(2);
                        }
                        mList.addAll(messageQuanziListBean.getData());
                        updateUI();
                    } else {//没有更多数据了
                        if (isLoadMore) {//加载更多
                            isNoMoreData = true;
                            mHandler.sendEmptyMessage(3);
                        } else {
                            if (isRefresh && mList.size() == 0) {
                                emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initMainData() {
        setTitle();

        if (isSystemMessage){
            // Adapters are created only once, so calling this again keeps the existing adapter and
            // its data.
            if(myMessageAdapter == null) {
                myMessageAdapter = new MyMessageAdapter(this, mRecyclerView);
                setAdapter(myMessageAdapter);
            }
        } else {
            if(messageQuanziAdapter == null) {
                messageQuanziAdapter = new MessageQuanziAdapter(this, mRecyclerView);
                setAdapter(messageQuanziAdapter);
            }
        }

        setRecyclerViewLayoutManager(getLayoutManager());
        // Over-scroll, pull-to-refresh and load-more are all switched off on the refresh layout
        // for this screen.
        mTwinklingRefreshLayout.setEnableOverScroll(false);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        return manager;
    }

    private void setTitle(){
        backView = (LinearLayout) findViewById(R.id.ll_back);
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);

        if (isSystemMessage) {
            mainTitle.setText(R.string.my_message_title);
        } else {
            mainTitle.setText(R.string.quanzhi_message_title);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    /**
     * Hands the mode's whole list to its adapter and notifies mHeaderAndFooterRecyclerViewAdapter
     * rather than the inner adapter. Nothing happens until initMainData has created the adapter.
     */
    private void updateUI() {
        if (isSystemMessage){
            if (myMessageAdapter != null) {
                myMessageAdapter.setDataList(mMyList);
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        } else {
            if (messageQuanziAdapter != null) {
                messageQuanziAdapter.setDataList(mList);
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts EventMessageBack on the default EventBus before finishing so subscribers can react to
     * this screen closing.
     */
    private void finishActivity() {
        //发布返回事件
        EventBus.getDefault().post(new EventMessageBack());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through finishActivity, so the event is posted for it too; the
        // key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
