/*
 * Lists holidays in a RecyclerView, reusing calendar_item_layout. The first text line is built
 * from the holiday's country and name, and the title line comes from its content text. setData
 * replaces the list and redraws, and onBindViewHolder hides a line when its source is empty. The
 * RecyclerView from the constructor is kept so a clicked holder can be mapped back to its bean.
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
import com.v1.toujiang.domain.CalendarHolidayListBean;

import java.util.ArrayList;

public class CalendarHolidayAdapter extends
        ListBaseAdapter<CalendarHolidayListBean.HolidayBean> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private RecyclerView mRecyclerView;

    public CalendarHolidayAdapter(Context mContext, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * Null is ignored; any other list, even an empty one, replaces the data by reference and
     * triggers a full refresh.
     */
    public void setData(ArrayList<CalendarHolidayListBean.HolidayBean> list) {
        if (list != null) {
            this.mDataList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.calendar_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CalendarHolidayListBean.HolidayBean holidayBean = mDataList
                .get(position);
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        // A null bean leaves the row's views as they were last bound.
        if (holidayBean != null) {
            // The first line depends on the country. With both a country and a name it reads
            // "country:name", so a country "US" and a holiday "Labor Day" give "US:Labor Day".
            // With only a country it shows the country alone, and without a country the line is
            // hidden even when a name exists.
            if (!TextUtils.isEmpty(holidayBean.getCountry())) {
                if (!TextUtils.isEmpty(holidayBean.getHolidayName())) {
                    myViewHolder.text.setText(holidayBean.getCountry() + ":"
                            + holidayBean.getHolidayName());
                } else {
                    myViewHolder.text.setText(holidayBean.getCountry());
                }
                myViewHolder.text.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.text.setVisibility(View.GONE);
            }
            // Empty content hides the title view so no stale text from a recycled row remains.
            if (!TextUtils.isEmpty(holidayBean.getContentHtml())) {
                myViewHolder.title.setText(holidayBean.getContentHtml());
                myViewHolder.title.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the same two views as the event rows, since both adapters inflate
     * calendar_item_layout.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private TextView title;

        public ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text1);
            title = (TextView) view.findViewById(R.id.title);
            // Clicks resolve the bean through RecyclerViewUtils with the adapter's RecyclerView.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarHolidayListBean.HolidayBean eventBean = mDataList
                            .get(RecyclerViewUtils.getAdapterPosition(
                                    mRecyclerView, ViewHolder.this));

                }
            });
        }
    }
}
