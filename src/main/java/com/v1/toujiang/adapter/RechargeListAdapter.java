/*
 * Lists recharge or deposit records in a RecyclerView, reading them from mDataList, which
 * ListBaseAdapter provides. The type given to the constructor picks the amount string for each
 * row. It is also passed on when a row is tapped, and the tap opens RechargeDetailActivity with
 * the selected record.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.RechargeDetailActivity;
import com.v1.toujiang.domain.RechargeItemBean;

public class RechargeListAdapter extends ListBaseAdapter<RechargeItemBean> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * 1 selects the recharge amount text and 2 the deposit amount text. Any other value leaves the
     * description untouched, so a recycled row keeps its old text.
     */
    private int type;

    public RechargeListAdapter(Context context, RecyclerView recyclerView, int type) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recharge_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeItemBean rechargeItemBean = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (rechargeItemBean != null) {
            viewHolder.title.setText(rechargeItemBean.getTitle());
            viewHolder.time.setText(rechargeItemBean.getPostTime());
            viewHolder.state.setText(rechargeItemBean.getStatus());
            // The constant comes first in equals, so a null status type takes the second color
            // instead of throwing.
            if ("2".equals(rechargeItemBean.getStatusType())) {
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_ff0076ff));
            } else {
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_ffaaaaaa));
            }

            if (type == 1) { //充值
                viewHolder.description.setText(mContext.getResources().getString(R.string.recharge_amount, rechargeItemBean.getAmount()));
            } else if (type == 2) { //押金
                viewHolder.description.setText(mContext.getResources().getString(R.string.deposit_amount, rechargeItemBean.getAmount()));
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title, description, state, time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            state = (TextView) itemView.findViewById(R.id.state);
            time = (TextView) itemView.findViewById(R.id.time);

            // The listener is set once per holder when it is created. The row is resolved at click
            // time through RecyclerViewUtils, so the listener follows whatever record the holder
            // is showing now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list at tap time, so a data change between bind and tap opens the
                    // current item at that position.
                    RechargeItemBean rechargeItemBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    Intent intent = new Intent();
                    intent.setClass(mContext, RechargeDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("rechargeItemBean", rechargeItemBean);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
