/*
 * Shows classify items in a RecyclerView, all with one layout and the private ClassifyHoder. Items
 * arrive through addItems, addFirstItemList or setItemList, and each of these refreshes the whole
 * list. onBindViewHolder fills the title, author name, play count, cover image and duration badge.
 * It also sets a click handler that bumps the shown play count and opens either the image-text
 * page, for type id "0", or the video player, in both cases with the item's aid.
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
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.ClassifyBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Created at construction and never reassigned, so getItemCount can call size() without a null
     * check.
     */
    private List<ClassifyBean> mdatalist = new ArrayList<>();

    public ClassifyAdapter(Context context){
        this.context = context;
    }

    public void addItems(List<ClassifyBean> arr){
        if (arr!=null&&arr.size() > 0){
            mdatalist.addAll(arr);
            notifyDataSetChanged();
        }
    }

    public void addFirstItemList(List<ClassifyBean> arr) {
        if (arr != null && arr.size() > 0) {
            mdatalist.addAll(0, arr);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input leaves the current items in place, so this method cannot be used to
     * clear the list.
     */
    public void setItemList(List<ClassifyBean> list) {
        if(list!=null&&list.size()>0){
            if(mdatalist!=null){
                mdatalist.clear();
            }
            mdatalist.addAll(list);
            notifyDataSetChanged();
        }
    }

    private View inflateView(Context context, int layoutId, ViewGroup viewGroup, boolean attachRoot) {
        return LayoutInflater.from(context).inflate(layoutId, viewGroup, attachRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        return new ClassifyHoder(inflateView(c, R.layout.fragment_classify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ClassifyHoder classifyHoder = (ClassifyHoder) holder;
        if(null != mdatalist && mdatalist.size()>0){
            final ClassifyBean classifyBean = mdatalist.get(position);
            // Type id "0" hides the duration badge, and INVISIBLE keeps its space in the layout.
            // Any other id, and a missing id, shows the badge with the duration or "00:00".
            if(!TextUtils.isEmpty(classifyBean.getType_id())){
                if(classifyBean.getType_id().equals("0")) {
                    classifyHoder.view_duration.setVisibility(View.INVISIBLE);
                }else {
                    classifyHoder.view_duration.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(classifyBean.getVideo_duration())){
                        classifyHoder.tv_duration.setText(classifyBean.getVideo_duration());
                    } else {
                        classifyHoder.tv_duration.setText("00:00");
                    }
                }
            } else {
                classifyHoder.view_duration.setVisibility(View.VISIBLE);
                classifyHoder.tv_duration.setText(TextUtils.isEmpty(classifyBean.getVideo_duration()) ? "00:00" : classifyBean.getVideo_duration());
            }
            // Each text is set even when empty, so a recycled holder never shows the previous
            // item's text.
            if(!TextUtils.isEmpty(classifyBean.getTitle())){
               classifyHoder.tv_title.setText(classifyBean.getTitle());
            } else {
                classifyHoder.tv_title.setText("");
            }
            if(!TextUtils.isEmpty(classifyBean.getNickname())){
                classifyHoder.tv_pgcName.setText(classifyBean.getNickname());
            } else {
                classifyHoder.tv_pgcName.setText("");
            }
            if(!TextUtils.isEmpty(classifyBean.getClick_num())){
                classifyHoder.tv_play_num.setText(classifyBean.getClick_num());
            } else {
                classifyHoder.tv_play_num.setText("");
            }
            // With no image URL the default 16:9 drawable is set directly, which also replaces any
            // image left by a recycled row.
            if(!TextUtils.isEmpty(classifyBean.getImgurl())){
                GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(context,
                        classifyHoder.iv_img,classifyBean.getImgurl(),R.drawable.icon_default_img_16_9);
            } else {
                classifyHoder.iv_img.setImageResource(R.drawable.icon_default_img_16_9);
            }
            classifyHoder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is parsed as an int and stored back plus one, e.g. "41" becomes
                    // "42". A non-numeric value or one outside int range throws inside the try,
                    // and the count is then left unchanged.
                    try{
                        if(!TextUtils.isEmpty(classifyBean.getClick_num())){
                            int clickNum = Integer.valueOf(classifyBean.getClick_num());
                            classifyBean.setClick_num(clickNum+1+"");
                        }
                    } catch (Exception e){

                    }
                    // The count is written to the label right away, without refreshing the list.
                    classifyHoder.tv_play_num.setText(classifyBean.getClick_num()+"");
                    // Type id "0" opens the image-text page with only the aid. Every other id,
                    // including a missing one, opens the video player with the aid and source 1.
                    if("0".equals(classifyBean.getType_id())) {// 图文
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(classifyBean.getAid());
                        ImageTextDetailActivity.goToImageText(context,videoModel);
                    } else {
                        SwitchVideoModel videoModel = new SwitchVideoModel();
                        videoModel.setAid(classifyBean.getAid());
                        videoModel.setSource(1);
                        VideoPlayTouJiangActivity.goToVideoPlayer(context, videoModel);
                    }
                }
            });
        }
    }


    /**
     * Looks up each child view once, when the row is created, so binding needs no findViewById
     * calls.
     */
    private class ClassifyHoder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_duration;
        private TextView tv_pgcName;
        private TextView tv_play_num;
        private View item_view;
        private View view_duration;
        public ClassifyHoder(View itemView) {
            super(itemView);
            iv_img = (ImageView)itemView.findViewById(R.id.iv_img);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_duration = (TextView)itemView.findViewById(R.id.tv_duration);
            tv_pgcName = (TextView)itemView.findViewById(R.id.tv_pgcName);
            tv_play_num = (TextView)itemView.findViewById(R.id.tv_play_num);
            item_view = itemView.findViewById(R.id.item_view);
            view_duration = itemView.findViewById(R.id.view_duration);
        }
    }
    @Override
    public int getItemCount() {
        return mdatalist.size();
    }
}
