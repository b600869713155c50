/*
 * Drives a single-selection strip of day cells, each showing a week name and a date. The selected
 * cell shows a marker view and white date text. Selection can change from outside through
 * notifyData or from a click on a cell; both clear the previous bean's flag, set the new one and
 * ask for a full rebind. While binding, the selected row reports itself to the
 * OnItemClickListener, so the listener hears of a selection from the click handler and again each
 * time that row is bound.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v1.toujiang.R;
import com.v1.toujiang.domain.CalendarShowBean;

import java.util.ArrayList;

/**
 * A row of day items with a single selection. The selected flag is kept on the beans;
 * mCurrentSelectedIndex only mirrors it and is updated by notifyData and when the selected row
 * is bound.
 */
public class CalendarShowAdapter extends
ListBaseAdapter<CalendarShowBean> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private RecyclerView mRecyclerView;

    // -1 until notifyData runs or an item is bound as selected
    private int mCurrentSelectedIndex = -1;

    /**
     * May be null; both places that call it check first.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the position and bean of the selected cell.
     */
    public interface OnItemClickListener{
        void onSelected(int index,CalendarShowBean bean);
    }

    public CalendarShowAdapter(Context mContext, RecyclerView mRecyclerView,
            OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = mRecyclerView;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * mCurrentSelectedIndex is not reset here; it changes once a flagged bean in the new list is
     * bound, or when notifyData is called.
     */
    public void setData(ArrayList<CalendarShowBean> list) {
        if (list != null) {
            this.mDataList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Passing the current index does nothing. Otherwise the old flag is cleared, the new one is
     * set and the index is updated at once. For example, with item 1 selected,
     * notifyData(3) flags item 3 and sets the index to 3.
     */
    public void notifyData(int selectedIndex) {
        if (selectedIndex != mCurrentSelectedIndex) {
            // Skipped while no selection has been recorded yet.
            if (mCurrentSelectedIndex >= 0) {
                mDataList.get(mCurrentSelectedIndex).setSelected(false);
            }
            mDataList.get(selectedIndex).setSelected(true);
            mCurrentSelectedIndex = selectedIndex;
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
                R.layout.calendar_top_recycler_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CalendarShowBean calendarShowBean = mDataList.get(position);
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        if (calendarShowBean != null) {
            if (calendarShowBean.isSelected()) {
                // Binding is where a click's selection reaches the index. After a click moves the
                // flag from item 1 to item 3, the rebind of item 3 sets the index to 3. If several
                // beans are flagged, the last one bound sets the index.
                mCurrentSelectedIndex = position;
                myViewHolder.selected.setVisibility(View.VISIBLE);
                myViewHolder.dateName.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                // Runs on every bind of the selected row, including each rebind caused by
                // notifyDataSetChanged.
                if (onItemClickListener != null){
                    onItemClickListener.onSelected(position,calendarShowBean);
                }
            } else {
                myViewHolder.selected.setVisibility(View.GONE);
                myViewHolder.dateName.setTextColor(mContext.getResources()
                        .getColor(R.color.color_ff282828));
            }
            myViewHolder.weekName.setText(calendarShowBean.getWeekName());
            myViewHolder.dateName.setText(calendarShowBean.getDateName());
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView weekName;
        private TextView dateName;
        private View selected;

        public ViewHolder(View view) {
            super(view);
            weekName = (TextView) view.findViewById(R.id.week_text);
            dateName = (TextView) view.findViewById(R.id.date_text);
            selected = view.findViewById(R.id.selected);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder no longer maps to an item, for example while a
                    // full refresh is pending; the click is dropped then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clicking the already selected cell keeps its flag, yet still calls the
                    // listener and redraws.
                    if (mCurrentSelectedIndex >= 0 && mCurrentSelectedIndex != position) {
                        mDataList.get(mCurrentSelectedIndex).setSelected(false);
                    }
                    mDataList.get(position).setSelected(true);
                    if (onItemClickListener != null){
                        onItemClickListener.onSelected(position,mDataList.get(position));
                    }
                    // The index is not set here; it follows when the clicked row is rebound as
                    // selected.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
