/*
 * Shows one wallet record as a list of label and value rows. startDetail passes the record id
 * through the Intent under ARG_ID. initMainData reads that id into mId, builds the title bar and
 * the adapter, and turns off the refresh layout's gestures. requestData then fetches the record by
 * that id, whatever flags it is given. On a response, filterData writes the record's tab title
 * into the title bar and turns each non-empty field into a two-element row, which MyAdapter binds
 * into a title TextView and a description TextView. A failed request, or a record with no
 * non-empty fields, switches emptyView to its error or empty state instead.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.lajin.recyclerviewlibrary.EndlessRecyclerOnScrollListener;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.MissionItemDetail;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MissionItemDetailResponse;
import com.v1.toujiang.util.RecyclerViewStateUtils;
import com.v1.toujiang.view.EmptyView;
import com.v1.toujiang.view.recyclerviews.LoadingFooter;

import java.util.ArrayList;

import okhttp3.Call;

public class WalletItemDetailActivity extends AbsRecycleViewActivity {
    /**
     * Intent extra key shared by startDetail, which writes the record id, and initMainData, which
     * reads it back into mId.
     */
    private static final String ARG_ID = "ARG_ID";
    private String mId;
    private TextView mainTitle;
    private MyAdapter myAdapter;
    /**
     * Calls the base listener's page hook and then puts the footer into its Normal state; the
     * override itself does not request any more data.
     */
    protected EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            RecyclerViewStateUtils.setFooterViewState(WalletItemDetailActivity.this, mRecyclerView, 20, LoadingFooter.State.Normal, null);
        }
    };

    public static void startDetail(Context context, String id) {
        Intent intent = new Intent(context, WalletItemDetailActivity.class);
        intent.putExtra(ARG_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.recharge_list_activity;
    }

    @Override
    protected void requestData(boolean isAuto, boolean isInit) {
        getServerData();
    }

    private void getServerData() {
        // Relies on initMainData having set both mId and mainTitle first, because the response
        // path writes the title through filterData.
        V1TouJiangHttpApi.getInstance().getWalletItemDetail(mId,
                new GenericsCallback<MissionItemDetailResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows the error state even if rows from an earlier response are on
                        // screen; the adapter's list is left as it was.
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                        LogInfo.log(TAG, e.getMessage());
                        handleException(e);
                    }

                    @Override
                    public void onAfter(int id) {
                        finishScrollUI();
                    }

                    @Override
                    public void onResponse(MissionItemDetailResponse response, int id) {
                        // NORMAL is set before the rows are checked and is switched to EMPTY below
                        // if filterData kept none, for example when every field is null or empty.
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                        MissionItemDetail.ItemDetailData data = response.getBody().getData();
                        ArrayList<String[]> dataDetails = filterData(data);
                        if (dataDetails != null && dataDetails.size() > 0){
                            myAdapter.setDatas(dataDetails);
                        }else {
                            emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                        }

                    }
                });
    }

    /**
     * Builds the rows in a fixed order, from trade number to status, as {label, value} pairs.
     * TextUtils.isEmpty is true for null as well as for an empty string, so a missing field gives
     * no row rather than a blank one. For example, a record with only trade_no, price_str and time
     * set gives three rows in that order. The method also writes tab_title into mainTitle, so it
     * must run after setTitle.
     */
    private ArrayList<String[]> filterData(MissionItemDetail.ItemDetailData data){
        String tab_title = data.getTab_title();
        mainTitle.setText(tab_title);
        ArrayList<String[]> list = new ArrayList<>();
        String trade_no = data.getTrade_no();
        if (!TextUtils.isEmpty(trade_no)){
            list.add(new String[]{"流水号",trade_no});
        }
        String pay_content = data.getPay_content();
        if (!TextUtils.isEmpty(pay_content)){
            list.add(new String[]{"付费内容",pay_content});
        }
        String pay_type = data.getPay_type();
        if (!TextUtils.isEmpty(pay_type)){
            list.add(new String[]{"支付方式",pay_type});
        }
        String recharge_type = data.getRecharge_type();
        if (!TextUtils.isEmpty(recharge_type)){
            list.add(new String[]{"充值方式",recharge_type});
        }
        String withdrawal_type = data.getWithdrawal_type();
        if (!TextUtils.isEmpty(withdrawal_type)){
            list.add(new String[]{"提现方式",withdrawal_type});
        }
        String price_str = data.getPrice_str();
        if (!TextUtils.isEmpty(price_str)){
            list.add(new String[]{"金额",price_str});
        }
        String task_title = data.getTask_title();
        if (!TextUtils.isEmpty(task_title)){
            list.add(new String[]{"任务",task_title});
        }
        String integral_str = data.getIntegral_str();
        if (!TextUtils.isEmpty(integral_str)){
            list.add(new String[]{"投资币",integral_str});
        }
        String time = data.getTime();
        if (!TextUtils.isEmpty(time)){
            list.add(new String[]{"时间",time});
        }
        String account = data.getAccount();
        if (!TextUtils.isEmpty(account)){
            list.add(new String[]{"账号",account});
        }
        String phone_num = data.getPhone_num();
        if (!TextUtils.isEmpty(phone_num)){
            list.add(new String[]{"联系方式",phone_num});
        }
        String real_name = data.getReal_name();
        if (!TextUtils.isEmpty(real_name)){
            list.add(new String[]{"真实姓名",real_name});
        }
        String status = data.getStatus();
        if (!TextUtils.isEmpty(status)){
            list.add(new String[]{"状态",status});
        }

        return list;
    }

    @Override
    protected void initMainData() {
        // The screen shows one fixed record, so these flags are set up front, and the refresh,
        // load-more and over-scroll gestures are all turned off below.
        showHideFooter = true;
        isNoMoreData = true;
        // Read here, before any request is made, because getServerData sends mId exactly as it is.
        mId = getIntent().getStringExtra(ARG_ID);
        setTitle();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setBackgroundColor(Color.WHITE);
        myAdapter = new MyAdapter();
        setAdapter(myAdapter);
        mTwinklingRefreshLayout.setEnableOverScroll(false);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    private void setTitle(){
        // Kept in a field because filterData sets its text only when the response arrives; until
        // then the title has no text set here.
        mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);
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

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each entry is a two-element array, as built by filterData: index 0 holds the label and
         * index 1 the value.
         */
        private ArrayList<String[]> list = new ArrayList<>();

        public void setDatas(ArrayList<String[]> list){
            // Replaces the list reference rather than copying it, so the caller's list becomes the
            // adapter's data; it is only called with a non-empty list.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(getLayoutInflater().inflate(R.layout.item_wallet_item_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder holderItem = (ItemHolder) holder;
            String[] strArr = list.get(position);
            holderItem.mTitle.setText(strArr[0]);
            holderItem.mDesc.setText(strArr[1]);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private TextView mDesc;

        ItemHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.wallet_item_detail_title);
            mDesc  = (TextView) itemView.findViewById(R.id.wallet_item_detail_desc);
        }
    }

}
