/*
 * Binds a list of calendar data rows into a RecyclerView, inflating one calendar_data_item_layout
 * per bean. setData swaps in a new list and asks for a redraw. onBindViewHolder then fills each
 * row from its bean: it picks the star icon and the colors of the title and the actual value from
 * the bean's star level, and shows "--" for any missing actual, previous or consensus value. The
 * context and inflater come from the constructor, and the RecyclerView is kept so a clicked row
 * can be mapped back to its bean.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.lajin.recyclerviewlibrary.RecyclerViewUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.domain.CalendarDataListBean;

import java.util.ArrayList;

public class CalendarDataAdapter extends
        ListBaseAdapter<CalendarDataListBean.DataBean> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * Held only so the row click handler can turn a holder into a position through
     * RecyclerViewUtils.
     */
    private RecyclerView mRecyclerView;

    public CalendarDataAdapter(Context mContext, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * A null list is ignored, so the current data and display stay as they were. Any other list,
     * even an empty one, replaces the data by reference and triggers a full refresh.
     */
    public void setData(ArrayList<CalendarDataListBean.DataBean> list) {
        if (list != null) {
            this.mDataList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Every entry counts, so a null bean still takes a row; onBindViewHolder then leaves that
        // row's views as they were last bound.
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(
                R.layout.calendar_data_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CalendarDataListBean.DataBean dataBean = mDataList.get(position);
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        if (dataBean != null) {
            // Without a URL the image is cleared and the placeholder is set as a background
            // instead, so a recycled row does not keep another country's icon.
            if (!TextUtils.isEmpty(dataBean.getCountryImg())) {
                GlideImageLoaderManager.getInstance().loadeImageWithCircleView(
                        mContext, myViewHolder.couturyIcon,
                        dataBean.getCountryImg(),
                        R.drawable.app_default_circle_icon);
            } else {
                myViewHolder.couturyIcon.setImageDrawable(null);
                myViewHolder.couturyIcon
                        .setBackgroundResource(R.drawable.app_default_circle_icon);
            }
            // An empty time or title hides its view rather than leaving old text from a recycled
            // row.
            if (!TextUtils.isEmpty(dataBean.getDatetime())) {
                myViewHolder.time.setText(dataBean.getDatetime());
                myViewHolder.time.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.time.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dataBean.getTitle())) {
                myViewHolder.title.setText(dataBean.getTitle());
                myViewHolder.title.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.title.setVisibility(View.GONE);
            }
            // Star levels up to 2 form the low group, including 0 or negative values. Levels at or
            // below 1 get yellow_icon_1 and exactly 2 gets yellow_icon_2, with the actual value in
            // color_ffda4d and the title in color_ff282828. For example, star 2 gives
            // yellow_icon_2 with those colors.
            if (dataBean.getStar() <= 2) {
                if (dataBean.getStar() <= 1) {
                    myViewHolder.starIcon
                            .setBackgroundResource(R.drawable.yellow_icon_1);
                } else {
                    myViewHolder.starIcon
                            .setBackgroundResource(R.drawable.yellow_icon_2);
                }
                if (!TextUtils.isEmpty(dataBean.getActual())) {
                    myViewHolder.gongbuView.setText(dataBean.getActual());
                    myViewHolder.gongbuView.setTextColor(mContext
                            .getResources().getColor(R.color.color_ffda4d));
                } else {
                    // A missing actual value prints "--" in the same grey that the high group uses
                    // for an empty value.
                    myViewHolder.gongbuView.setText("--");
                    myViewHolder.gongbuView.setTextColor(mContext
                            .getResources().getColor(R.color.color_ffaaaaaa));
                }

                myViewHolder.title.setTextColor(mContext.getResources()
                        .getColor(R.color.color_ff282828));
            } else {
                // Levels above 2 form the high group, with the actual value in color_ff4006 and
                // the title in color_ff0028. Only 3, 4 and 5 set an icon; a level such as 6 sets
                // none, so the star view keeps whatever background it had from earlier binding.
                if (dataBean.getStar() == 3) {
                    myViewHolder.starIcon
                            .setBackgroundResource(R.drawable.red_icon_3);
                } else if (dataBean.getStar() == 4) {
                    myViewHolder.starIcon
                            .setBackgroundResource(R.drawable.red_icon_4);
                } else if (dataBean.getStar() == 5) {
                    myViewHolder.starIcon
                            .setBackgroundResource(R.drawable.red_icon_5);
                }
                if (!TextUtils.isEmpty(dataBean.getActual())) {
                    myViewHolder.gongbuView.setText(dataBean.getActual());
                    myViewHolder.gongbuView.setTextColor(mContext
                            .getResources().getColor(R.color.color_ff4006));
                } else {
                    myViewHolder.gongbuView.setText("--");
                    myViewHolder.gongbuView.setTextColor(mContext
                            .getResources().getColor(R.color.color_ffaaaaaa));
                }
                // The title color is set even when the title view was hidden above.
                myViewHolder.title.setTextColor(mContext.getResources()
                        .getColor(R.color.color_ff0028));
            }
            // Previous and consensus text are set on every bind of a non-null bean, formatted into
            // their string resources, with "--" passed as the argument when the value is empty.
            if (!TextUtils.isEmpty(dataBean.getPrevious())) {
                myViewHolder.qianzhiView.setText(mContext.getString(
                        R.string.qianzhi_str, dataBean.getPrevious()));
            } else {
                myViewHolder.qianzhiView.setText(mContext.getString(
                        R.string.qianzhi_str, "--"));
            }
            if (!TextUtils.isEmpty(dataBean.getConsensus())) {
                myViewHolder.yuqiView.setText(mContext.getString(
                        R.string.yuqi_str, dataBean.getConsensus()));
            } else {
                myViewHolder.yuqiView.setText(mContext.getString(
                        R.string.yuqi_str, "--"));
            }

        }
    }

    /**
     * Looks up the row's views once per inflated layout so binding never has to search the view
     * tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView couturyIcon;
        private TextView time;
        private ImageView starIcon;
        private TextView title;
        private TextView qianzhiView;
        private TextView yuqiView;
        private TextView gongbuView;

        public ViewHolder(View view) {
            super(view);
            couturyIcon = (ImageView) view.findViewById(R.id.contury_icon);
            time = (TextView) view.findViewById(R.id.time);
            title = (TextView) view.findViewById(R.id.title);
            starIcon = (ImageView) view.findViewById(R.id.star_icon);
            qianzhiView = (TextView) view.findViewById(R.id.qianzhi);
            yuqiView = (TextView) view.findViewById(R.id.yuqi);
            gongbuView = (TextView) view.findViewById(R.id.gongbu);
            // The click handler resolves the row through RecyclerViewUtils using the adapter's
            // RecyclerView, then reads the bean at that index from the adapter's list.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CalendarDataListBean.DataBean dataBean = mDataList
                            .get(RecyclerViewUtils.getAdapterPosition(
                                    mRecyclerView, ViewHolder.this));

                }
            });
        }
    }
}
