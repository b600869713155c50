/*
 * Builds the header shown above a video page. It inflates a layout holding a title/share/favourite
 * block and a first-floor comments block, which callers reach through the getters, plus a
 * horizontal strip of related videos. An inner adapter drives the strip and shares the outer
 * releList instance, so setDatas refreshes it by refilling that list in place and notifying the
 * adapter. Tapping a row posts that row's bean on the default EventBus, and whichever subscriber
 * receives it decides what happens. Every constructor runs initView, so the views and adapter
 * exist before setDatas can be called.
 */
package com.v1.toujiang.view.videocustomerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.TimeUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.RelevanceVideBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoPlayHeadView extends LinearLayout{

    private Context mContext;
    private VideoTitleShareFavView videoTitleSharefavView;
    private VideoFirstFloorCommentsView videoFirstFloorCommentsView;
    private RecyclerView horRecyclerview;
    private HeadGalleryAdapter mHeadGalleryAdapter;
    /**
     * The adapter reads this same instance as mDatas, so its contents should be replaced, never
     * the reference, or the adapter keeps showing the old list.
     */
    private ArrayList<RelevanceVideBean> releList = new ArrayList<>();
    private TextView relevantTitle;

    public VideoTitleShareFavView getVideoTitleSharefavView() {
        return videoTitleSharefavView;
    }

    public VideoFirstFloorCommentsView getVideoFirstFloorCommentsView() {
        return videoFirstFloorCommentsView;
    }

    public VideoPlayHeadView(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A non-empty list shows the heading and strip, copies the items into releList, passes the
     * badge flag to the adapter and rebinds every row. A null or empty list hides both views and
     * leaves releList as it was.
     */
    public void setDatas(List<RelevanceVideBean> list, boolean isSecond){


        if(list != null && list.size() > 0){
            relevantTitle.setVisibility(View.VISIBLE);
            horRecyclerview.setVisibility(View.VISIBLE);
            releList.clear();
            releList.addAll(list);
            // The flag is set before notifyDataSetChanged so the rebind picks it up for every row.
            mHeadGalleryAdapter.setSecond(isSecond);
            mHeadGalleryAdapter.notifyDataSetChanged();
        }else{
            relevantTitle.setVisibility(View.GONE);
            horRecyclerview.setVisibility(View.GONE);
        }

    }

    private void initView(Context context){

        mContext = context;

        // attachToRoot true puts the inflated children directly under this LinearLayout, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.vl_video_half_play_head_view, this, true);
        videoTitleSharefavView = (VideoTitleShareFavView) this.findViewById(R.id.video_title_sharefav_view);
        videoFirstFloorCommentsView = (VideoFirstFloorCommentsView)findViewById(R.id.video_first_floor_comments_view);
        horRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        relevantTitle = findViewById(R.id.title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal orientation makes the related videos a side-scrolling strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horRecyclerview.setLayoutManager(linearLayoutManager);

        //data
        mHeadGalleryAdapter = new HeadGalleryAdapter(mContext,releList);
        horRecyclerview.setAdapter(mHeadGalleryAdapter);

    }

    /**
     * A non-static inner class, so onBindViewHolder can use the outer mContext when loading
     * images.
     */
    public class HeadGalleryAdapter extends RecyclerView.Adapter<HeadGalleryAdapter.ReleViewHolder> {

        private LayoutInflater mInflater;
        private List<RelevanceVideBean> mDatas;
        /**
         * One flag covers all rows: when it is true every row shows the badge image, and when it
         * is false none does.
         */
        private boolean isSecond = false;

        public HeadGalleryAdapter(Context context, List<RelevanceVideBean> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        public void setSecond(boolean second) {
            isSecond = second;
        }

        @Override
        public int getItemCount() {
            // Reads the list shared with the outer view, so the count follows whatever setDatas
            // last copied in.
            return mDatas.size();
        }

        @Override
        public ReleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.video_play_head_hor_list_item, viewGroup, false);
            ReleViewHolder viewHolder = new ReleViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ReleViewHolder viewHolder, int i) {
            // Captured by the click listener below; each bind installs a new listener, so a
            // recycled holder posts the bean of its current position.
            final RelevanceVideBean mBean = mDatas.get(i);
            viewHolder.headListItemTitleTv.setText(mBean.getTitle());//标题
            viewHolder.headListItemDescTypeNameTv.setText(mBean.getNickname());//描述
            // The user-name line is hidden on every row, and the nickname goes into the type-name
            // view instead.
            viewHolder.headListItemDescUserNameTv.setVisibility(View.GONE);//用户名字
            // The duration is multiplied by 1000 before formatting, so a stored 75 reaches
            // stringForTimeNoHour as 75000.
            viewHolder.headListItemDescTimeTv.setText(TimeUtils.stringForTimeNoHour(mBean.getDuration() * 1000));//时间

            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.headListItemIv, mBean.getPic(), R.drawable.icon_default_img_16_9);

            // Both branches set visibility because holders are reused; setting only VISIBLE would
            // leave the badge on rows later bound with the flag off.
            if (isSecond) {
                viewHolder.videoReleanceSecondIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoReleanceSecondIv.setVisibility(View.GONE);
            }

            viewHolder.layItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only posts the event; the row itself starts no navigation.
                    EventBus.getDefault().post(mBean);
                }
            });

        }

        /**
         * Looks up the row's child views once per inflated item, so binding does not repeat the
         * lookups.
         */
        public class ReleViewHolder extends RecyclerView.ViewHolder {

            private View layItem;
            private ImageView headListItemIv;
            private ImageView videoReleanceSecondIv;
            private TextView headListItemTitleTv;
            private TextView headListItemDescTypeNameTv;
            private TextView headListItemDescUserNameTv;
            private TextView headListItemDescTimeTv;

            public ReleViewHolder(View view) {
                super(view);
                layItem = view.findViewById(R.id.lay_item);
                headListItemIv = (ImageView) view.findViewById(R.id.head_list_item_iv);
                videoReleanceSecondIv = (ImageView) view.findViewById(R.id.video_releance_second_iv);
                headListItemTitleTv = (TextView) view.findViewById(R.id.head_list_item_title_tv);
                headListItemDescTypeNameTv = (TextView) view.findViewById(R.id.head_list_item_desc_type_name_tv);
                headListItemDescUserNameTv = (TextView) view.findViewById(R.id.head_list_item_desc_user_name_tv);
                headListItemDescTimeTv = (TextView) view.findViewById(R.id.head_list_item_desc_time_tv);
            }
        }
    }

}
