/*
 * Builds a home recommendation list that mixes channel modules with up to three image ads.
 * setItemList supplies the modules. setAdsList trims the ads to fit the module count, and
 * getItemViewType puts ad k at adapter position 3k+1, that is 1, 4 and 7. onBindViewHolder
 * reverses that layout: it picks the ad at position/3, or subtracts the ads before a module row to
 * find the module index. Each module row holds a nested two-column video grid with
 * SpaceItemDecoration lines and a "more" link driven by the module's type_id.
 */
package com.v1.toujiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.core.manage.GlideImageLoaderManager;
import com.common.core.utils.DensityUtils;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.WebViewActivity3;
import com.v1.toujiang.adapter.viewhodler.ItemModuleHolder;
import com.v1.toujiang.httpresponse.databean.HomeRecommendAdData;
import com.v1.toujiang.httpresponse.databean.ModuleDataBean;
import com.v1.toujiang.httpresponse.databean.ModuleVideoBean;
import com.v1.toujiang.httpresponse.databean.PublicheadLineChannelDataBean;
import com.v1.toujiang.interfaces.OnChannelListener;
import com.v1.toujiang.view.focusview.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ArrayList<PublicheadLineChannelDataBean> mItemList; //item集合

    /**
     * Any value other than 0 would do, since every position that is not an ad returns the default
     * 0, which binds as a module.
     */
    private final int TYPE_AD = 17;

    /**
     * The ad at index k is bound at adapter position 3k+1, so the order of this list decides which
     * ad appears where.
     */
    private ArrayList<HomeRecommendAdData.HomeRecommendAdBean> adBeans = new ArrayList<>();

    public RecommendAdapter2(Context context) {
        this.mContext = context;
        mItemList = new ArrayList<>();
    }

    public void setItemList(ArrayList<PublicheadLineChannelDataBean> ArrList) {
        if (ArrList != null && ArrList.size() > 0) {
            if (mItemList != null) {
                mItemList.clear(); //清空原来的数据
            }
            mItemList.addAll(ArrList);
            notifyDataSetChanged();
        }
    }

    public ArrayList<PublicheadLineChannelDataBean> getItemList() {
        return mItemList;
    }

    /**
     * ads must not be null. Padding appends beans into the caller's own list, so that list must
     * allow adds. The trim depends on mItemList's size at call time, so this should run after
     * setItemList. A later setItemList does not trim again.
     */
    public void setAdsList(List<HomeRecommendAdData.HomeRecommendAdBean> ads){
        if(ads.size()<3){
            // Fills slots size..2 so the list always has three entries before trimming. For
            // example, one ad gets beans added at indices 1 and 2.
            for(int i = ads.size();i<3;i++){ //需要构建及时广告出来
                HomeRecommendAdData.HomeRecommendAdBean bean = new HomeRecommendAdData.HomeRecommendAdBean(String.valueOf(i),"","");
                ads.add(i,bean);
            }
        }else if(ads.size()>3){
            //取指定范围，1,2,3项
            ads = ads.subList(0,3);
        }
        // 5 or more modules keep three ads, 3 to 4 keep two, 1 to 2 keep one, and no modules keep
        // none. This matches the ad positions getItemViewType allows for each size.
        if(mItemList.size() >= 3 && mItemList.size() < 5 ){
            if(ads.size() >= 3 ){
                ads.remove(2);
            }
        }else if(mItemList.size() >= 1 && mItemList.size() < 3 ){
            if(ads.size() >= 3 ){
                ads.remove(2);
                ads.remove(1);
            }
        }else if(mItemList.size() < 1 ){
            ads.clear();
        }
        // Copies into the adapter's own list so later changes to ads do not alter the shown rows.
        adBeans.clear();
        adBeans.addAll(ads);
        notifyDataSetChanged();
    }

    private OnChannelListener mOnChannelListener;

    public void setOnChannelListener(OnChannelListener mOnChannelListener) {
        this.mOnChannelListener = mOnChannelListener;
    }

    private View inflateView(Context mContext, int resourceId, ViewGroup root, boolean attachRoot) {
        return LayoutInflater.from(mContext).inflate(resourceId, root, attachRoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        return (viewType == TYPE_AD)?
                new AdHolder(inflateView(context,R.layout.ads_recommend,viewGroup,false)):
                new ItemModuleHolder(inflateView(context, R.layout.fragment_recommend_module, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if(getItemViewType(position) == TYPE_AD){
            // Ads sit at positions 1, 4 and 7, and integer division maps them to 0, 1 and 2.
            int adPosition = position/3;
            final HomeRecommendAdData.HomeRecommendAdBean adBean
                    = adBeans.get(adPosition);
            AdHolder adHolder = (AdHolder) viewHolder;
            if(adBean != null){
                // An ad without an image keeps its slot at zero height. The other branch restores
                // WRAP_CONTENT because the holder may have been collapsed by an earlier bind.
                if(TextUtils.isEmpty(adBean.getImg_url())){
                    adHolder.itemView.getLayoutParams().height = 0;
                }else{
                    adHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    GlideImageLoaderManager.getInstance().loadeImageDefault(mContext,adHolder.adCover,adBean.getImg_url());
                    adHolder.adCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(adBean.getAd_url()))
                                gotoWeb(adBean.getAd_url());
                        }
                    });
                }
            }
        }else{
            // Converts the adapter position to a module index by subtracting the ads placed before
            // it. With five modules and three ads, position 2 becomes 1, position 5 becomes 3, and
            // position 8 becomes 5.
            if(position > 7){
                position -= adBeans.size();
            }else if(position > 4){
                if(adBeans.size() >= 2){
                    position-=2;
                }else {
                    position -= adBeans.size();
                }
            }else if(position > 1 && adBeans.size()>=1){
                position --;
            }
            final PublicheadLineChannelDataBean mPublicheadLineChannelDataBean = mItemList.get(position);

            if(viewHolder instanceof ItemModuleHolder){
                ItemModuleHolder moduleHolder = (ItemModuleHolder) viewHolder;
                final ModuleDataBean moduleDataBean = mPublicheadLineChannelDataBean.getModuleDataItem();

                List<ModuleVideoBean> videoBeanList = moduleDataBean.getList();

                moduleHolder.tv_mian_title.setText(moduleDataBean.getModule_name());

                // position is now the module index, so only the first module shows first_block in
                // place of the top line.
                if (position == 0) {
                    moduleHolder.first_block.setVisibility(View.VISIBLE);
                    moduleHolder.top_line.setVisibility(View.GONE);
                } else {
                    moduleHolder.first_block.setVisibility(View.GONE);
                    moduleHolder.top_line.setVisibility(View.VISIBLE);
                }

                if (videoBeanList != null && videoBeanList.size() > 0) {
                    moduleHolder.view_line.setVisibility(View.GONE);
                    moduleHolder.mRecyclerView.setVisibility(View.VISIBLE);
                    // Added only once per holder. Adding it on every bind would stack another set
                    // of offsets and lines on a reused grid.
                    if (moduleHolder.spaceItemDecoration == null) {
                        moduleHolder.spaceItemDecoration = new SpaceItemDecoration(DensityUtils.dipToPx(1));
                        moduleHolder.mRecyclerView.addItemDecoration(moduleHolder.spaceItemDecoration);
                    }

                    // The grid manager and adapter are rebuilt on each bind. The grid cannot
                    // scroll vertically, so the outer list scrolls it.
                    moduleHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                    });
                    RecommendMuduleAdapter mAdapter = new RecommendMuduleAdapter(mContext, videoBeanList);
                    moduleHolder.mRecyclerView.setAdapter(mAdapter);

                } else {
                    moduleHolder.view_line.setVisibility(View.VISIBLE);
                    moduleHolder.mRecyclerView.setVisibility(View.GONE);
                }

                // type_id may be null and then counts as any other value. "3" hides the more link.
                // In the listener, "1" reports the channel and "2" opens the link page; any other
                // value does nothing.
                if ("3".equals(moduleDataBean.getType_id())) {
                    moduleHolder.ll_more.setVisibility(View.GONE);
                } else {
                    moduleHolder.ll_more.setVisibility(View.VISIBLE);
                }

                moduleHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("1".equals(moduleDataBean.getType_id())) {//栏目
                            if (mOnChannelListener != null) {
                                mOnChannelListener.onChannelListener(moduleDataBean.getEl_id(), "");
                            }
                        } else if ("2".equals(moduleDataBean.getType_id())) {//链接
                            Intent intent = new Intent();
                            intent.setClass(mContext, WebViewActivity3.class);
                            intent.putExtra("adLink", moduleDataBean.getLink_url());
                            intent.putExtra("type", 1);
                            intent.putExtra("title",moduleDataBean.getModule_name());
                            mContext.startActivity(intent);
                        }

                    }
                });
            }
        }


    }

    @Override
    public int getItemCount() {
        // With five modules and three ads there are 8 rows. An empty module list gives 0 rows even
        // when ads are held.
        return (mItemList != null && !mItemList.isEmpty())? mItemList.size()+adBeans.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if(mItemList != null && !mItemList.isEmpty()){
            // Each branch only allows positions that stay inside the row count. For example, two
            // modules with one ad give 3 rows, with the ad at position 1.
            if(mItemList.size()>=5){
                switch (position){
                    case 1:
                        if(adBeans.size() >= 1){
                            type = TYPE_AD;
                        }
                        break;
                    case 4:
                        if(adBeans.size() >= 2){
                            type = TYPE_AD;
                        }
                        break;
                    case 7:
                        if(adBeans.size() >= 3){
                            type = TYPE_AD;
                        }
                        break;
                }
            }else if(mItemList.size()>=3 && mItemList.size() < 5){
                switch (position){
                    case 1:
                        if(adBeans.size() >= 1){
                            type = TYPE_AD;
                        }
                        break;
                    case 4:
                        if(adBeans.size() >= 2){
                            type = TYPE_AD;
                        }
                        break;
                }
            }else if(mItemList.size()>=1 && mItemList.size() < 3){
                switch (position){
                    case 1:
                        if(adBeans.size() >= 1){
                            type = TYPE_AD;
                        }
                        break;

                }
            }

        }
        return type;
    }

    /**
     * 处理广告点击
     * */
    private void gotoWeb(String linkUrl){
        // Ad links open with type 0 and sharing off. The module "more" link uses type 1.
        if(!TextUtils.isEmpty(linkUrl)){
            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity3.class);
            intent.putExtra("adLink", linkUrl);
            intent.putExtra("type", 0);
            intent.putExtra("showShare",false);
            mContext.startActivity(intent);
        }
    }

    class AdHolder extends RecyclerView.ViewHolder{
        private View adRoot;
        private ImageView adCover;

        AdHolder(View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.ad_recommend_root);
            adCover = (ImageView) itemView.findViewById(R.id.ad_recommend_img);
        }
    }

    /**
     * Spaces the cells of the two-column video grid and draws lines between them, using both the
     * divider drawable and a white filled rectangle.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int color = -1;
        private Paint mPaint;
        private Drawable mDivider;

        public SpaceItemDecoration(int space) {
            this.space = space;
            color = mContext.getResources().getColor(R.color.white);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(space);
            mDivider = ContextCompat.getDrawable(mContext, R.drawable.recyclerview_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            // In a two-span grid, even layout positions are the left column, so only the right
            // column gets a left gap.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 0;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawGrideview(c, parent);
        }

        //画线
        private void drawGrideview(Canvas canvas, RecyclerView parent) {
            GridLayoutManager linearLayoutManager = (GridLayoutManager) parent.getLayoutManager();

            //获取屏幕中显示的view的个数
            int childSize = parent.getChildCount();

            // Works out how many leading children get a line below them, skipping the last row.
            // With 6 children and span 2: 6/2-1=2, times 2 gives 4, so the first two rows get
            // lines. With 1 child the count falls back to 1.
            int other = (parent.getChildCount() / linearLayoutManager.getSpanCount()) - 1;
            if (other < 1) {
                other = 1;
            }
            other = other * linearLayoutManager.getSpanCount();
            if (parent.getChildCount() < linearLayoutManager.getSpanCount()) {
                other = parent.getChildCount();
            }

            //每行最后一列的下标，从零开始，所以要-1。
            int spancount = linearLayoutManager.getSpanCount() - 1;
            // Vertical lines are skipped for child index span - 1 and then every span after it. With
            // span 2 that is indices 1, 3, 5.
            for (int i = 0; i < childSize; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                //横向
                if (i < other) {
                    int top = child.getBottom() + layoutParams.bottomMargin;
                    int bottom = top + this.space;
                    int left = (layoutParams.leftMargin + space) * (i + 1);
                    int right = left + child.getMeasuredWidth() * (i + 1) + this.space * i;
                    if (mDivider != null) {
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(canvas);
                    }

                    if (mPaint != null) {
                        // Drawn after the divider over the same bounds, so the filled paint sits
                        // on top of the divider.
                        canvas.drawRect(left, top, right, bottom, mPaint);
                    }
                }
                //纵向
                if (i != spancount) {
                    int top = (layoutParams.topMargin + this.space) * (i / linearLayoutManager.getSpanCount() + 1);
                    int bottom = (child.getMeasuredHeight() + this.space) * (i / linearLayoutManager.getSpanCount() + 1) + this.space;
                    int left = child.getRight() + layoutParams.rightMargin;
                    int right = left + this.space;
                    if (mDivider != null) {
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(canvas);
                    }

                    if (mPaint != null) {
                        canvas.drawRect(left, top, right, bottom, mPaint);
                    }
                } else {
                    // Moves the skip index to the last column of the next row.
                    spancount = spancount + linearLayoutManager.getSpanCount();
                }
            }
        }
    }
    /**
     * Adapts the focus view's ImageLoader to Glide. path is cast to String, so any other type
     * throws ClassCastException.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(context, imageView,(String) path, R.drawable.icon_default_img_16_9);
        }
    }
}
