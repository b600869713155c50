/*
 * Shows the logged-in user's expense records as a one-column list inside a pull-to-refresh layout.
 * A pull fires onRefresh, which requests the records with the login token. The response appends
 * them to the activity's list, which the inner adapter reads for both item count and binding.
 * After a response that carries data, refresh and load-more are both switched off, so the records
 * are fetched only once per screen. Both the success path and the error path show a no-data view
 * instead of the list whenever the list is empty.
 */
package com.v1.toujiang.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.core.refresh.RefreshListenerAdapter;
import com.common.core.refresh.TwinklingRefreshLayout;
import com.common.core.utils.DensityUtils;
import com.common.core.view.RecycleViewDivider;
import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsSerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.LoginInfo;
import com.v1.toujiang.httpApi.V1VideoHttpApi;
import com.v1.toujiang.httpresponse.ExpenseEntityListResponse;
import com.v1.toujiang.httpresponse.databean.CommodityBean;
import com.v1.toujiang.httpresponse.databean.ExpenseEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 消费记录
 */
public class ExpenseCalendarActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private int direction = 0;
    private int mCurIndex = 0;
    /**
     * Backing store for the adapter, appended to only by onResponse.
     */
    private ArrayList<CommodityBean> list = new ArrayList<>();
    private ExpensedAdataer mAdapter;
    private View ll_nodata;
    private TextView tv_data;
    private TextView tv_main_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_calendar);
    }

    @Override
    protected void initView() {
        ll_nodata = findView(R.id.ll_nodata);
        tv_data = (TextView) findView(R.id.tv_data);
        tv_main_title = (TextView) findView(R.id.tv_main_title);
        tv_main_title.setText(R.string.expense_calendar);
        tv_main_title.setVisibility(View.VISIBLE);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (RecyclerView) mTwinklingRefreshLayout.findViewById(R.id.recyclerview);
        // A vertical grid with one column lays items out like a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // Puts a 1dp-high divider in the color_f9f9f9 color between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, DensityUtils.dipToPx(1), getResources().getColor(R.color.color_f9f9f9)));
        mAdapter = new ExpensedAdataer();
        mRecyclerView.setAdapter(mAdapter);
        mTwinklingRefreshLayout.startRefresh();

        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Each pull-to-refresh issues the request again.
                getServerData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findView(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Requests the records for the current login token, then updates the list and chooses between
     * the list and the no-data view in the callbacks.
     */
    private void getServerData() {
        V1VideoHttpApi.getInstance().getExpenseList(LoginInfo.getInstance().getToken(), new GenericsCallback<ExpenseEntityListResponse>(new JsonGenericsSerializator()) {
            @Override
            public void onAfter(int id) {
                //刷新完成
                mTwinklingRefreshLayout.finishRefreshing();
                //加载更多完成
                mTwinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //刷新完成
                mTwinklingRefreshLayout.finishRefreshing();
                //加载更多完成
                mTwinklingRefreshLayout.finishLoadmore();
                // On failure, the empty view appears only if nothing was loaded before; records
                // that are already shown stay visible.
                if (list.size() == 0) {
                    tv_data.setText(R.string.text_nodata);
                    ll_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(ExpenseEntityListResponse response, int id) {
                // When the body's data is null, the list stays as it was and refresh stays
                // enabled, so the user can pull again to retry.
                if (null != ((ExpenseEntity) response.getBody()).getData()) {
                    List<CommodityBean> datalist = ((ExpenseEntity) response.getBody()).getData();
                    list.addAll(datalist);
                    mAdapter.notifyDataSetChanged();
                    // Turning off refresh and load-more after the first batch of data keeps a
                    // later pull from appending the same records a second time. This happens even
                    // when the batch is an empty list.
                    mTwinklingRefreshLayout.setEnableLoadmore(false);
                    mTwinklingRefreshLayout.setEnableRefresh(false);
                }
                // A non-null but empty batch ends here with the no-data view showing. With 3
                // records, the no-data view is hidden and the list shows 3 rows.
                if (list.size() == 0) {
                    tv_data.setText(R.string.text_nodata);
                    ll_nodata.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                }

            }

        });
    }


    /**
     * Adapter over the activity's list that keeps no data of its own, so the notifyDataSetChanged
     * call after appending is what brings new rows in.
     */
    public class ExpensedAdataer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
            return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExpenseHolder(inflateView(parent.getContext(), R.layout.item_exprese_calendar, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, which only creates ExpenseHolder, so
            // this cast always holds.
            ExpenseHolder expenseHolder = (ExpenseHolder) holder;
            CommodityBean commodityBean = list.get(position);
            expenseHolder.tv_title.setText(commodityBean.getTitle());
            expenseHolder.tv_price.setText(commodityBean.getPrice());
            expenseHolder.tv_time.setText(commodityBean.getCreate_time());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ExpenseHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public TextView tv_price;
            public TextView tv_time;

            public ExpenseHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }

}
