/*
 * Shows a grid of module video entries in a RecyclerView. onCreateViewHolder inflates
 * item_module_new_grid into a GuessVideoHolder, and onBindViewHolder fills it from the
 * ModuleVideoBean at the same index of the list given to the constructor, which is kept by
 * reference. Tapping an item raises that bean's click count in place and refreshes its label. It
 * then opens an image-text detail screen for type_id "0" or the video player for type_id "1"; any
 * other type id only raises the count.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.databean.ModuleVideoBean;
import com.v1.toujiang.videoplay.videomodel.SwitchVideoModel;
import com.v1.toujiang.videoplayer.ImageTextDetailActivity;
import com.v1.toujiang.videoplayer.VideoPlayTouJiangActivity;

import java.util.List;

public class RecommendMuduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Package-private and held by reference, so the bean changes made on click land in the
     * caller's list; a null list gives zero rows.
     */
    List<ModuleVideoBean> moduleList;

    public RecommendMuduleAdapter(Context context, List<ModuleVideoBean> moduleList) {
        this.mContext = context;
        this.moduleList = moduleList;
    }
    private View inflateView(Context context, int resId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resId, parent, attachToRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the layout's root params apply.
        View view =inflateView(parent.getContext(), R.layout.item_module_new_grid, parent, false);
        final GuessVideoHolder viewHolder = new GuessVideoHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GuessVideoHolder viewHolder = (GuessVideoHolder) holder;
        final ModuleVideoBean item = moduleList.get(position);
        viewHolder.recommendTitle.setText(item.getTitle());
        viewHolder.recommendName.setText(item.getNickname());
        // The type label is hidden for every row in this grid.
        viewHolder.recommendTypeName.setVisibility(View.GONE);
        // Only type_id "0" hides the duration; any other value, including null or empty, shows it,
        // with "00:00" when the bean has no duration text.
        if (!TextUtils.isEmpty(item.getType_id()) && "0".equals(item.getType_id())) {
            viewHolder.recommendDuration.setVisibility(View.GONE);
        } else {
            viewHolder.recommendDuration.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getVideo_duration())) {
                viewHolder.recommendDuration.setText(item.getVideo_duration());
            } else {
                viewHolder.recommendDuration.setText("00:00");
            }
        }
        // The VIP badge shows only when is_vip is exactly "1"; null, empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(item.getIs_vip()) && item.getIs_vip().equals("1")) {
            viewHolder.tv_viplogo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_viplogo.setVisibility(View.GONE);
        }
        // click_num is an int here, so concatenating "" turns it into text; passing the bare int
        // to setText would be taken as a string resource id.
        viewHolder.recommendCount.setText(item.getClick_num()+"");
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, viewHolder.recommendImage, item.getImgurl(), R.drawable.icon_default_img_16_9);

        // The listener is set again on every bind so a recycled holder always acts on the bean now
        // at this position, captured as the final item.
        viewHolder.layItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The count is raised on the bean itself, for example 41 becomes 42 and shows at
                // once; a later rebind of this position also shows 42.
                int click_num = item.getClick_num();
                item.setClick_num(click_num+1);
                viewHolder.recommendCount.setText(item.getClick_num()+"");

                // The image-text screen needs only the aid, while the video player also gets the
                // cover image url and source 1.
                if ("0".equals(item.getType_id())) {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                    switchVideoModel.setAid(item.getAid());
                    ImageTextDetailActivity.goToImageText(mContext, switchVideoModel);
                }else if ("1".equals(item.getType_id())) {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel();
                    switchVideoModel.setAid(item.getAid());
                    switchVideoModel.setImgUrl(item.getImgurl());
                    switchVideoModel.setSource(1);
                    VideoPlayTouJiangActivity.goToVideoPlayer(mContext, switchVideoModel);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Null and empty lists both yield 0, so onBindViewHolder is never asked for a row.
        return (moduleList != null && moduleList.size() > 0) ? moduleList.size() : 0;
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values on the cached
     * fields.
     */
    public class GuessVideoHolder extends RecyclerView.ViewHolder {
        public View layItem;
        public ImageView recommendImage;
        public TextView recommendTitle;
        public RelativeLayout recommendDesc;
        public TextView recommendTypeName;
        public TextView recommendName;
        public TextView recommendDuration;
        public TextView recommendCount;
        public TextView tv_viplogo;

        public GuessVideoHolder(View view) {
            super(view);
            layItem = view.findViewById(R.id.lay_item);
            recommendImage = (ImageView) view.findViewById(R.id.recommend_image);
            recommendTitle = (TextView) view.findViewById(R.id.recommend_title);
            recommendDesc = (RelativeLayout) view.findViewById(R.id.recommend_desc);
            recommendTypeName = (TextView) view.findViewById(R.id.recommend_type_name);
            recommendName = (TextView) view.findViewById(R.id.recommend_name);
            recommendDuration = (TextView) view.findViewById(R.id.recommend_duration);
            recommendCount = (TextView) view.findViewById(R.id.recommend_count);
            tv_viplogo = (TextView) view.findViewById(R.id.tv_viplogo);
        }
    }

}
