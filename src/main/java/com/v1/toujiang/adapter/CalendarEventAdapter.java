/*
 * Shows calendar events in a RecyclerView using calendar_item_layout, with each row giving the
 * event's datetime and its content text. setData replaces the list and redraws. onBindViewHolder
 * hides either field when the bean's value is empty, so a recycled row shows no stale text. The
 * RecyclerView passed to the constructor is kept for mapping a clicked holder back to its bean.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.CalendarEventListBean;

import java.util.ArrayList;

public class CalendarEventAdapter extends
ListBaseAdapter<CalendarEventListBean.EventBean> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private RecyclerView mRecyclerView;

    public CalendarEventAdapter(Context mContext, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Null is ignored; any other list, even an empty one, replaces the data by reference and
     * triggers a full refresh.
     */
    public void setData(ArrayList<CalendarEventListBean.EventBean> list) {
        if (list != null) {
            this.mDataList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null entry still counts as a row here but is skipped in onBindViewHolder, so its views
        // keep their earlier content.
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.calendar_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CalendarEventListBean.EventBean eventBean = mDataList.get(position);
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        if (eventBean != null) {
            if (!TextUtils.isEmpty(eventBean.getDatetime())) {
                myViewHolder.text.setText(eventBean.getDatetime());
                myViewHolder.text.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.text.setVisibility(View.GONE);
            }
            // Empty content hides the title view instead of leaving a blank or stale line.
            if (!TextUtils.isEmpty(eventBean.getContentHtml())) {
                myViewHolder.title.setText(eventBean.getContentHtml());
                myViewHolder.title.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the two text views of the shared item layout, whose ids are text1 and title.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private TextView title;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text1);
            title = (TextView) view.findViewById(R.id.title);
            // Clicks look up the bean through RecyclerViewUtils with the adapter's RecyclerView,
            // reading from the same list the bind step uses.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarEventListBean.EventBean eventBean = mDataList
                            .get(RecyclerViewUtils.getAdapterPosition(
                                    mRecyclerView, ViewHolder.this));

                }
            });
        }
    }
}
