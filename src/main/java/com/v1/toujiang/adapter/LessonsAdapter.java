/*
 * Shows paid lessons as a list, each row with cover image, title, lesson count badge, description,
 * add time and price, and opens the lesson player on a tap. It reuses the pay info row layout,
 * hides that layout's play icon and video time views, and hides any text view whose field is
 * empty. The click handler is set once per holder in its constructor. It finds the bean at tap
 * time through RecyclerViewUtils.getAdapterPosition instead of keeping the bean from bind time.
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
import com.v1.toujiang.domain.LessonsBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangLessonsActivity;

import java.util.ArrayList;

public class LessonsAdapter extends ListBaseAdapter<LessonsBean.LessonBean> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Used only by the row click handler, to turn a holder into an index in mDataList.
     */
    private RecyclerView mRecyclerView;

    public LessonsAdapter(Context mContext, RecyclerView recyclerView) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = recyclerView;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the caller's list object becomes
     * mDataList and all rows rebind.
     */
    public void setData(ArrayList<LessonsBean.LessonBean> list) {
        if (list != null) {
            mDataList = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.pay_info_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LessonsBean.LessonBean lesson = mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (lesson != null) {

            // Passes ad_default_icon as the placeholder image for the lesson's picture.
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.image, lesson.getPic(), R.drawable.ad_default_icon);

            if (!TextUtils.isEmpty(lesson.getTitle())) {
                viewHolder.title.setText(lesson.getTitle());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            // These two views belong to the shared layout and are hidden on every lesson row,
            // while the top-right label is always shown.
            viewHolder.imagePlay.setVisibility(View.GONE);

            viewHolder.videoTime.setVisibility(View.GONE);
            viewHolder.mLabelRightTop.setVisibility(View.VISIBLE);
            // Fills the lesson_total_count format with getPeriod(), e.g. a period of 12 puts 12
            // into that string.
            viewHolder.mLabelRightTop.setText(mContext.getString(R.string.lesson_total_count,lesson.getPeriod()));

            if (!TextUtils.isEmpty(lesson.getDesc())) {
                viewHolder.subTitle.setText(lesson.getDesc());
                viewHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(lesson.getAddtime())) {
                // The pay_num view shows the lesson's add time string in this list.
                viewHolder.payCount.setText(lesson.getAddtime());
                viewHolder.payCount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payCount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(lesson.getPrice())) {
                // The price string is put into the pay_price format; an empty price hides the
                // view.
                viewHolder.payPrice.setText(mContext.getResources().getString(R.string.pay_price, lesson.getPrice()));
                viewHolder.payPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payPrice.setVisibility(View.GONE);
            }

        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView imagePlay;
        private TextView title;
        private TextView subTitle;
        private TextView payCount;
        private TextView payPrice;

        private TextView videoTime;
        private TextView mLabelRightTop;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            imagePlay = (ImageView) itemView.findViewById(R.id.video_play_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.sub_title);
            payCount = (TextView) itemView.findViewById(R.id.pay_num);
            payPrice = (TextView) itemView.findViewById(R.id.pay_price);

            videoTime = (TextView) itemView.findViewById(R.id.video_time);
            mLabelRightTop = (TextView) itemView.findViewById(R.id.label_right_top);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so the bean is the one the holder
                    // shows at that moment.
                    LessonsBean.LessonBean lessonBean = mDataList.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, ViewHolder.this));
                    SwitchVideoModel model = new SwitchVideoModel();
                    model.setAid(lessonBean.getId());
                    // Opens the lesson player with the lesson id as aid and source 17.
                    model.setSource(17);
                    VideoPlayTouJiangLessonsActivity.goToVideoLessonPlayer(mContext,model);
                }
            });
        }
    }
}
