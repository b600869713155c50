/*
 * Lists wallet entries page by page, grouped under date headers, and opens
 * WalletItemDetailActivity when an entry is tapped. requestData forwards its first flag to
 * getServerData as isRefresh. getServerData asks for page 1 on a refresh and for the page counter
 * otherwise, and it moves that counter forward only after a non-empty response. MyAdapter keeps
 * one flat list that mixes header rows, which have isItemDate true, with entry rows. handleItems
 * inserts a header wherever the date or week changes, and addItems joins each new page onto that
 * list without repeating a header. Binding picks the row layout by that flag and sets each entry's
 * bottom divider by the row that follows it.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.common.http.basecore.utils.LogInfo;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.MissionAndWalletDetails;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.MissionAndWalletDetailResponse;
import com.v1.toujiang.view.EmptyView;

import java.util.ArrayList;

import okhttp3.Call;

public class WalletItemsActivity extends AbsRecycleViewActivity {
    private MyAdapter myAdapter;
    /**
     * Next page to ask for when loading more. It starts at 1, is set to 2 after a refresh, and
     * grows by one for each non-empty load-more page. Errors and empty pages leave it unchanged,
     * so the same page is asked for again.
     */
    private int page = 1;


    public static void startDetail(Context context) {
        Intent intent = new Intent(context, WalletItemsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.recharge_list_activity;
    }

    @Override
    protected void requestData(final boolean isAuto, boolean isInit) {
        getServerData(isAuto);
    }

    private void getServerData(final boolean isRefresh) {
        // For example, after a refresh page is 2, so the next load-more asks for page 2 and then
        // sets page to 3.
        int requestPage = isRefresh ? 1 : page;
        V1TouJiangHttpApi.getInstance().getWalletItems(requestPage,
                new GenericsCallback<MissionAndWalletDetailResponse>(new JsonGenericsAlipaySerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error state replaces the list only when a refresh fails and no rows
                        // are shown yet; otherwise the rows stay and mHandler is sent message 1.
                        if (isRefresh && myAdapter.getList().size() == 0) {
                            emptyView.setLoadingState(TAG, EmptyView.LoadingState.LOADING_ERROR);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                        LogInfo.log(TAG, e.getMessage());
                        handleException(e);
                    }

                    @Override
                    public void onAfter(int id) {
                        finishScrollUI();
                    }

                    @Override
                    public void onResponse(MissionAndWalletDetailResponse response, int id) {
                        emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                        ArrayList<MissionAndWalletDetails.MissionItem> missions = ((MissionAndWalletDetails)response.getBody()).getData();
                        if (missions != null && missions.size() > 0) {
                            // A non-empty page means more may follow, so isNoMoreData is cleared
                            // before the list is changed.
                            isNoMoreData = false;
                            if (isRefresh) {
                                // Page 1 has just been loaded, so the next load-more starts from
                                // 2, and setItemList replaces all rows.
                                page = 2;
                                myAdapter.setItemList(missions);
                            } else {
                                mHandler.sendEmptyMessage(2);
                                page++;
                                myAdapter.addItems(missions);
                            }
                        } else {
                            // An empty page on a refresh with no rows shows the empty state. An
                            // empty page when rows already exist instead sets isNoMoreData and
                            // sends message 3 to mHandler.
                            if (isRefresh && myAdapter.getList().size() == 0) {
                                emptyView.setLoadingState(TAG, EmptyView.LoadingState.EMPTY);
                            } else {
                                isNoMoreData = true;
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                });
    }

    private void setTitle() {
        TextView mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.detail_wallet);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initMainData() {
        setTitle();
        mRecyclerView.setLayoutManager(getLayoutManager());
        myAdapter = new MyAdapter();
        setAdapter(myAdapter);
        mTwinklingRefreshLayout.setEnableOverScroll(false);
        mTwinklingRefreshLayout.setEnableRefresh(false);
        mTwinklingRefreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes returned by getItemViewType: header rows get TYPE_DATE and every other
         * row gets TYPE_DETAIL.
         */
        private static final int TYPE_DATE = 0x101;
        private static final int TYPE_DETAIL = 0x102;
        /**
         * Flat list that mixes created header items with the server's entry items. A header has
         * isItemDate true and a date field holding the date and week joined by a space.
         * getItemViewType and onBindViewHolder index straight into this list.
         */
        ArrayList<MissionAndWalletDetails.MissionItem> mItemList = new ArrayList<>();

        public ArrayList<MissionAndWalletDetails.MissionItem> getList() {
            return mItemList;
        }

        public MyAdapter() {
        }

        /**
         * Precondition: list must not be empty, since list.get(0) is read without a check; the
         * callers in this file only pass non-empty pages. A header goes before the first item and
         * before each item whose date or week differs from the item before it. For example, items
         * dated A, A, B give header A, item, item, header B, item. Only the header's flag and
         * joined date are set.
         */
        private ArrayList<MissionAndWalletDetails.MissionItem> handleItems(ArrayList<MissionAndWalletDetails.MissionItem> list) {
            ArrayList<MissionAndWalletDetails.MissionItem> newItems = new ArrayList<>();
            MissionAndWalletDetails.MissionItem dateItem = new MissionAndWalletDetails.MissionItem();
            dateItem.setItemDate(true);
            MissionAndWalletDetails.MissionItem item0 = list.get(0);
            dateItem.setDate(item0.getDate() + " " + item0.getWeek());
            newItems.add(dateItem);
            newItems.add(list.get(0));
            int size = list.size();
            if (size >= 2) {
                for (int i = 1; i < size; i++) {
                    MissionAndWalletDetails.MissionItem item = list.get(i);
                    MissionAndWalletDetails.MissionItem itemBefore = list.get(i - 1);
                    if (!item.getDate().equals(itemBefore.getDate()) || !item.getWeek().equals(itemBefore.getWeek())) {
                        MissionAndWalletDetails.MissionItem dateItemNew = new MissionAndWalletDetails.MissionItem();
                        dateItemNew.setItemDate(true);
                        dateItemNew.setDate(item.getDate() + " " + item.getWeek());
                        newItems.add(dateItemNew);
                    }
                    newItems.add(item);
                }
            }
            return newItems;
        }

        /**
         * Each appended page is grouped on its own. If it starts on the same date and week as the
         * last row already shown, its leading header is dropped so the run continues.
         */
        public void addItems(ArrayList<MissionAndWalletDetails.MissionItem> list) {
            if (list != null && list.size() > 0) {
                ArrayList<MissionAndWalletDetails.MissionItem> newItems = handleItems(list);
                if (mItemList.size() > 0) {
                    MissionAndWalletDetails.MissionItem last = mItemList.get(mItemList.size() - 1);
                    MissionAndWalletDetails.MissionItem first = list.get(0);
                    // Compares the raw date and week of the last entry row shown. For example, if
                    // the list ends with an entry for date X and week Y and the new page starts
                    // with X and Y, the header that handleItems put at index 0 is removed.
                    if (!last.isItemDate() && first.getDate().equals(last.getDate()) && first.getWeek().equals(last.getWeek())) {
                        newItems.remove(0);
                    }
                }
                mItemList.addAll(newItems);
                notifyDataSetChanged();
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Changes rows only for a non-null list, and handleItems needs at least one item. The old
         * rows are cleared and replaced by a grouped copy of list.
         */
        public void setItemList(ArrayList<MissionAndWalletDetails.MissionItem> list) {
            if (list != null) {
                if (null != mItemList) {
                    mItemList.clear();
                }
                mItemList.addAll(handleItems(list));
                notifyDataSetChanged();
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return mItemList.get(position).isItemDate() ? TYPE_DATE : TYPE_DETAIL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_DATE) {
                View viewDate = inflater.inflate(R.layout.item_mission_detail_date, parent, false);
                holder = new DateHolder(viewDate);
            } else {
                View viewDetail = inflater.inflate(R.layout.item_mission_detail, parent, false);
                holder = new DetailHolder(viewDetail);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            final MissionAndWalletDetails.MissionItem item = mItemList.get(position);
            if (viewType == TYPE_DATE && holder instanceof DateHolder) {
                DateHolder holderDate = (DateHolder) holder;
                // For a header row, this is the joined date and week text built in handleItems.
                holderDate.tvDate.setText(item.getDate());
            } else if (viewType == TYPE_DETAIL && holder instanceof DetailHolder) {
                DetailHolder holderDetail = (DetailHolder) holder;
                holderDetail.mTvTitle.setText(item.getTitle());
                holderDetail.mTvDesc.setText(item.getDesc());
                // Holders are recycled, so the divider is made visible again before the branches
                // below, one of which hides it.
                holderDetail.mLineBottom.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holderDetail.mLineBottom.getLayoutParams();
                // Unit type "1" shows the price with icon_detail_rmb, and "2" shows the integral
                // text with icon_detail_vest_coin. Any other value sets icon_detail_rmb and shows
                // the price.
                if ("1".equals(item.getUnit_type())) {
                    holderDetail.mIcon.setImageResource(R.drawable.icon_detail_rmb);
                    holderDetail.mTvNum.setText(item.getPrice());
                } else if ("2".equals(item.getUnit_type())) {
                    holderDetail.mTvNum.setText(item.getIntegralStr());
                    holderDetail.mIcon.setImageResource(R.drawable.icon_detail_vest_coin);
                } else {
                    holderDetail.mIcon.setImageResource(R.drawable.icon_detail_rmb);
                    holderDetail.mTvNum.setText(item.getPrice());
                }
                // Divider rules: the last row gets zero margins, an entry directly before a header
                // gets no divider, and any other entry gets a divider inset on the left by
                // dimen_32_dip. Margins are set each time because a recycled holder keeps the ones
                // from its last position.
                if (position == getItemCount() - 1) {
                    ViewGroup.MarginLayoutParams marginParams;
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        marginParams = (ViewGroup.MarginLayoutParams) params;
                    } else {
                        // Layout params without margins are copied into MarginLayoutParams so that
                        // setMargins can be applied.
                        marginParams = new ViewGroup.MarginLayoutParams(params);
                    }
                    marginParams.setMargins(0, 0, 0, 0);
                    holderDetail.mLineBottom.setLayoutParams(marginParams);
                } else if (getItemViewType(position + 1) == TYPE_DATE){
                    holderDetail.mLineBottom.setVisibility(View.GONE);
                }else{
                    ViewGroup.MarginLayoutParams marginParams;
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        marginParams = (ViewGroup.MarginLayoutParams) params;
                    } else {
                        marginParams = new ViewGroup.MarginLayoutParams(params);
                    }
                    marginParams.setMargins((int)getResources().getDimension(R.dimen.dimen_32_dip), 0, 0, 0);
                    holderDetail.mLineBottom.setLayoutParams(marginParams);
                }
                holderDetail.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the item bound at this position; the detail screen fetches its
                        // record by this id.
                        WalletItemDetailActivity.startDetail(WalletItemsActivity.this, item.getId());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

    }

    private class DetailHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvDesc;
        TextView mTvNum;
        View mLineBottom;
        ImageView mIcon;

        DetailHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.mission_detail_title);
            mTvDesc = (TextView) itemView.findViewById(R.id.mission_detail_desc);
            mTvNum = (TextView) itemView.findViewById(R.id.mission_detail_num);
            mLineBottom = itemView.findViewById(R.id.mission_detail_line_bottom);
            mIcon = (ImageView) itemView.findViewById(R.id.mission_detail_icon);
        }
    }

    private class DateHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        DateHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.mission_detail_date_tv);
        }
    }

}
