/*
 * Shows a paged list of records grouped under date headers. getServerData asks V1TouJiangHttpApi
 * for a page and handles the reply in one of two ways. A refresh replaces the adapter's rows and
 * resets paging so the next page asked for is 2. A load-more appends rows and advances page.
 * MyAdapter.handleItems turns each batch into display rows, inserting a header wherever the date
 * or week changes; binding picks a header or detail layout per row and sets each detail row's
 * divider from the row after it.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MissionDetailActivity extends AbsRecycleViewActivity {

    /**
     * Page number the next load-more asks for. A refresh always asks for page 1 and then sets this
     * to 2, and each non-empty appended page adds one. An empty or failed reply leaves it
     * unchanged, so the same page is asked for again.
     */
    private int page = 1;

    private MyAdapter myAdapter;


    /**
     * Starts this screen from the given context with no extras; the list comes entirely from the
     * server.
     */
    public static void startDetail(Context context) {
        Intent intent = new Intent(context, MissionDetailActivity.class);
        context.startActivity(intent);
    }

    private void getServerData(final boolean isRefresh) {
        // A refresh requests page 1 whatever page holds, so a refresh after several load-mores
        // starts over from the first page.
        V1TouJiangHttpApi.getInstance().getMissionDetailItems(isRefresh ? 1 : page, new GenericsCallback<MissionAndWalletDetailResponse>(new JsonGenericsAlipaySerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed first load with nothing on screen shows the error state in the empty
                // view. Otherwise the rows already shown stay, and the inherited handler is sent
                // message 1.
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
                // Runs after either onError or onResponse, so the scroll UI is finished on success
                // and on failure alike.
                finishScrollUI();
            }

            @Override
            public void onResponse(MissionAndWalletDetailResponse response, int id) {
                emptyView.setLoadingState(TAG, EmptyView.LoadingState.NORMAL);
                MissionAndWalletDetails details = response.getBody();
                ArrayList<MissionAndWalletDetails.MissionItem> missions = details.getData();
                if (missions != null && missions.size() > 0) {
                    // A non-empty page means more may follow, so isNoMoreData is cleared before
                    // the rows are either replaced or appended.
                    isNoMoreData = false;
                    if (isRefresh) {
                        // Once a refresh has loaded page 1, the next load-more must ask for page
                        // 2.
                        page = 2;
                        myAdapter.setItemList(missions);
                    } else {
                        mHandler.sendEmptyMessage(2);
                        page++;
                        myAdapter.addItems(missions);
                    }
                } else {
                    // Only an empty first load, with no rows shown, gets the empty state. An empty
                    // load-more, or an empty refresh while rows remain, sets isNoMoreData, sends
                    // message 3 and keeps the rows shown.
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
        // Shows the title bar's main title with this screen's text and wires the back area to
        // close the activity.
        TextView mainTitle = (TextView) findViewById(R.id.tv_main_title);
        mainTitle.setVisibility(View.VISIBLE);
        mainTitle.setText(R.string.detail_items);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MissionDetailActivity.this.finish();
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.recharge_list_activity;
    }

    @Override
    protected void requestData(boolean isRefresh, boolean isLoadMore) {
        getServerData(isRefresh);
    }

    @Override
    protected void initMainData() {
        setTitle();
        mRecyclerView.setLayoutManager(getLayoutManager());
        myAdapter = new MyAdapter();
        setAdapter(myAdapter);
        // All three pull gestures are switched off on the layout here, so no pull refresh or
        // load-more is started from it.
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
         * Arbitrary but distinct view type codes; a row uses TYPE_DATE only when its isItemDate
         * flag is set.
         */
        private static final int TYPE_DATE = 0x101;
        private static final int TYPE_DETAIL = 0x102;

        /**
         * Display rows, headers and detail records in order, as built by handleItems. It is
         * created in the constructor and is only cleared and refilled afterwards, never replaced.
         */
        ArrayList<MissionAndWalletDetails.MissionItem> mItemList;

        public ArrayList<MissionAndWalletDetails.MissionItem> getList() {
            return mItemList;
        }

        public MyAdapter() {
            mItemList = new ArrayList<>();
        }

        /**
         * Builds display rows from one batch: a header before the first record, then each record,
         * with a new header before any record whose date or week differs from the one before. The
         * header's date field holds date and week joined by a space. Example: A(d1,Mon),
         * B(d1,Mon), C(d2,Tue) gives [header "d1 Mon", A, B, header "d2 Tue", C]. The batch must
         * hold at least one record, since element 0 is read unchecked.
         */
        private ArrayList<MissionAndWalletDetails.MissionItem> handleItems(ArrayList<MissionAndWalletDetails.MissionItem> list) {
            ArrayList<MissionAndWalletDetails.MissionItem> newArr = new ArrayList<>();
            // add the first date item
            MissionAndWalletDetails.MissionItem dateItem = new MissionAndWalletDetails.MissionItem();
            dateItem.setItemDate(true);
            MissionAndWalletDetails.MissionItem firstItem = list.get(0);
            dateItem.setDate(firstItem.getDate() + " " + firstItem.getWeek());
            newArr.add(dateItem);

            newArr.add(list.get(0));

            int len = list.size();
            // With a single record the loop is skipped, and the result is just [header, record].
            if (len >= 2) {
                for (int i = 1; i < len; i++) {
                    MissionAndWalletDetails.MissionItem item = list.get(i);
                    MissionAndWalletDetails.MissionItem itemBefore = list.get(i - 1);
                    // Date and week are both compared, so records with equal dates but different
                    // week strings still get separate headers.
                    if (!item.getDate().equals(itemBefore.getDate()) || !item.getWeek().equals(itemBefore.getWeek())) {
                        MissionAndWalletDetails.MissionItem dateItemNew = new MissionAndWalletDetails.MissionItem();
                        dateItemNew.setItemDate(true);
                        dateItemNew.setDate(item.getDate() + " " + item.getWeek());
                        newArr.add(dateItemNew);
                    }
                    newArr.add(item);
                }
            }
            return newArr;
        }

        public void addItems(ArrayList<MissionAndWalletDetails.MissionItem> arr) {
            if (arr != null && arr.size() > 0) {
                // Each page is grouped on its own. If a new page starts on the same date and week
                // as the last row already shown, its leading header is dropped so the run continues.
                ArrayList<MissionAndWalletDetails.MissionItem> newItems = handleItems(arr);
                if (mItemList.size() > 0) {
                    MissionAndWalletDetails.MissionItem last = mItemList.get(mItemList.size() - 1);
                    MissionAndWalletDetails.MissionItem first = arr.get(0);
                    // Only a detail row is compared, because a header's date field holds the
                    // joined date-and-week text and would not match a raw record date. Example:
                    // the list ends with (d3,Wed) and the new page starts with (d3,Wed). The
                    // page's rows [header "d3 Wed", ...] lose that header and continue under the
                    // one already shown.
                    if (!last.isItemDate() && first.getDate().equals(last.getDate()) && first.getWeek().equals(last.getWeek())) {
                        newItems.remove(0);
                    }
                }
                mItemList.addAll(newItems);
                notifyDataSetChanged();
                // use this to for adapter set
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Replaces every row with the grouped form of arr. A refresh uses this path, so no header
         * merging with older rows is needed.
         */
        public void setItemList(ArrayList<MissionAndWalletDetails.MissionItem> arr) {
            if (arr != null) {
                if (mItemList != null) {
                    mItemList.clear();
                }
                mItemList.addAll(handleItems(arr));
                notifyDataSetChanged();
                // use this to for adapter set
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        }


        @Override
        public int getItemViewType(int position) {
            if (mItemList.get(position).isItemDate()) {
                return TYPE_DATE;
            }
            return TYPE_DETAIL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            RecyclerView.ViewHolder holder;
            View view;
            if (viewType == TYPE_DATE) {
                view = inflater.inflate(R.layout.item_mission_detail_date, parent, false);
                holder = new DateHolder(view);
            } else {
                view = inflater.inflate(R.layout.item_mission_detail, parent, false);
                holder = new DetailHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderO, int position) {
            int viewType = getItemViewType(position);
            MissionAndWalletDetails.MissionItem item = mItemList.get(position);
            if (viewType == TYPE_DATE && holderO instanceof DateHolder) {
                DateHolder holder = (DateHolder) holderO;
                // Header rows show the joined date and week text built in handleItems.
                holder.tvDate.setText(item.getDate());
            } else if (viewType == TYPE_DETAIL && holderO instanceof DetailHolder) {
                final DetailHolder holder = (DetailHolder) holderO;
                holder.mTvTitle.setText(item.getTitle());
                holder.mTvDesc.setText(item.getDesc());
                holder.mTvNum.setText(item.getIntegralStr());
                // Holders are recycled, so visibility and margins are set again on every bind.
                // Otherwise a divider hidden or inset for an earlier row would carry over to this
                // one.
                holder.mLineBottom.setVisibility(View.VISIBLE);
                final ViewGroup.LayoutParams params = holder.mLineBottom.getLayoutParams();
                // The last row gets a full-width divider. Checking this case first also keeps
                // position + 1 inside the list in the other branch.
                if (position == getItemCount() - 1) {
                    ViewGroup.MarginLayoutParams margin;
                    // The line's params are reused if they already carry margins; otherwise new
                    // MarginLayoutParams are built from them.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        margin = (ViewGroup.MarginLayoutParams) params;
                    } else {
                        margin = new ViewGroup.MarginLayoutParams(params);
                    }
                    margin.setMargins(0, 0, 0, 0);
                    holder.mLineBottom.setLayoutParams(margin);
                } else {
                    // A detail row followed by a header hides its divider, since the header
                    // already separates the groups. A detail row followed by another detail row
                    // gets a divider inset from the left by dimen_32_dip.
                    if (getItemViewType(position + 1) == TYPE_DATE) {
                        holder.mLineBottom.setVisibility(View.GONE);
                    } else {
                        ViewGroup.MarginLayoutParams margin;
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            margin = (ViewGroup.MarginLayoutParams) params;
                        } else {
                            margin = new ViewGroup.MarginLayoutParams(params);
                        }
                        margin.setMargins((int) getResources().getDimension(R.dimen.dimen_32_dip), 0, 0, 0);
                        holder.mLineBottom.setLayoutParams(margin);
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }
    }

    /**
     * Holder for header rows; its text view is looked up once, when the holder is created.
     */
    private class DateHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        DateHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.mission_detail_date_tv);
        }
    }

    /**
     * Holder for detail rows; its title, description, number and divider views are looked up once,
     * at creation.
     */
    private class DetailHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvDesc;
        TextView mTvNum;
        View mLineBottom;

        DetailHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.mission_detail_title);
            mTvDesc = (TextView) itemView.findViewById(R.id.mission_detail_desc);
            mTvNum = (TextView) itemView.findViewById(R.id.mission_detail_num);
            mLineBottom = itemView.findViewById(R.id.mission_detail_line_bottom);
        }
    }
}
