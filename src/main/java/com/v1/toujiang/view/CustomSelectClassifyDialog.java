/*
 * Shows a dialog pinned to the bottom of the screen with a four-column grid of channel names taken
 * from the local cache, and passes the tapped channel's id and name to a listener. The constructor
 * builds the views and then calls loadCachedData. That method parses the cached channel response
 * and hands a non-empty list to subChannel. subChannel removes two ids, appends one extra entry
 * and only then installs the adapter, so the grid stays empty when the cache holds nothing usable.
 * The adapter reads mChannelList directly, which makes that list the state shared between the
 * dialog and its rows. The listener must be set before any row can be tapped, because the row
 * click calls it without a null check.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.v1.toujiang.R;
import com.v1.toujiang.httpresponse.ChannelListResponse;
import com.v1.toujiang.httpresponse.databean.ChannelBean;
import com.v1.toujiang.httpresponse.databean.ChannelListBean;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectClassifyDialog extends MyDialog {
    private String classifyName = "";
    private String cid = "";

    private GridLayoutManager mGridLayoutManager;
    private final RecyclerView recyclerview;
    /**
     * Rows of the grid. It starts as an empty list, is replaced by the parsed cache data, and is
     * then pruned and extended by subChannel. The adapter indexes into it by position.
     */
    private List<ChannelBean> mChannelList = new ArrayList<>();
    /**
     * Copy of the loaded list, so subChannel can walk a list that does not shrink while it removes
     * entries from mChannelList.
     */
    private List<ChannelBean> mChannelListTemp = new ArrayList<>();
    private Context mCxt;

    /**
     * CustomSelectClassifyNewDialog uses the same key string, so both dialogs read the same cached
     * channel response.
     */
    private static final String MAIN_PAGE_CHANNEL_LIST_KEY = "main_page_channel_list_key";
    /**
     * Stays null until setOnClassifyItemClick is called.
     */
    private OnClassifyItemClick onClassifyItemClick;

    public CustomSelectClassifyDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_upload_classify, null);

        recyclerview = (RecyclerView) layout.findViewById(R.id.recyclerview);
        TextView tv_main_title = (TextView) layout.findViewById(R.id.tv_main_title);
        ImageView iv_edit = (ImageView) layout.findViewById(R.id.iv_edit);
        View layout_back = layout.findViewById(R.id.ll_back);

        // The header has no back button; iv_edit is repurposed as a close icon that dismisses the
        // dialog.
        layout_back.setVisibility(View.GONE);
        tv_main_title.setText(R.string.select_classify);
        iv_edit.setImageResource(R.drawable.icon_right_close);
        tv_main_title.setVisibility(View.VISIBLE);
        iv_edit.setVisibility(View.VISIBLE);
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //初始化布局管理器
        mGridLayoutManager = new GridLayoutManager(mCxt,4, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mGridLayoutManager);
        // The very large minimum width makes the content as wide as the window lets it be.
        layout.setMinimumWidth(10000);

        // Gravity BOTTOM anchors the window to the bottom edge, and y is measured from that edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;

        // Pushes the edited attributes to the window; editing the object returned by getAttributes
        // alone is not enough to apply them.
        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);

        setContentView(layout);

        // This must run after setLayoutManager, because subChannel attaches the adapter right
        // away.
        loadCachedData();
    }

    /**
     * 设置回调监听
     * @param onClassifyItemClick
     */
    public void setOnClassifyItemClick(OnClassifyItemClick onClassifyItemClick) {
        this.onClassifyItemClick = onClassifyItemClick;
    }

    /**
     * Only the first record stored under the key is used. Its content is parsed as a
     * ChannelListResponse whose body is cast to ChannelListBean. A missing record, null data or an
     * empty list leaves the recycler without an adapter.
     */
    private void loadCachedData()
    {
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(MAIN_PAGE_CHANNEL_LIST_KEY);
        if(cacheBeanList != null && cacheBeanList.size() > 0)
        {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if(null != mLocalCacheBean)
            {
                ChannelListResponse mChannelListResponse = JSON.parseObject(mLocalCacheBean.getCContent(),ChannelListResponse.class);
                mChannelList = ((ChannelListBean)mChannelListResponse.getBody()).getData();
                if(mChannelList != null && mChannelList.size() > 0) {
                    subChannel();
                }
            }
        }
    }

    /**
     * The removals go through remove(Object), so each one drops the first equal element. For
     * example, cached ids [1, 53, 7, 110000] become [1, 7] and then [1, 7, 24] once the extra
     * entry is added.
     */
    private void subChannel() {
        mChannelListTemp.addAll(mChannelList);
        for (int i = 0; i < mChannelListTemp.size(); i++) {
            String cid = mChannelListTemp.get(i).getCid();
            if (cid.equals("53")|| cid.equals("110000")) {
                mChannelList.remove(mChannelListTemp.get(i));
            }
        }
        // The appended entry is always last, and onBindViewHolder gives that position its
        // highlighted colours.
        ChannelBean channelBean = new ChannelBean();
        channelBean.setCname(mCxt.getResources().getString(R.string.others));
        channelBean.setCid("24");
        mChannelList.add(channelBean);
        // This is the only place an adapter is created, so it exists only when the cache produced
        // rows.
        UploadClassifyAdapter classifyAdapter = new UploadClassifyAdapter();
        recyclerview.setAdapter(classifyAdapter);
    }


    @Override
    public void show() {
        super.show();
    }


    class UploadClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private View inflateView(Context context,int layout, ViewGroup parent,boolean attachTo)
        {
            return LayoutInflater.from(context).inflate(layout,parent,attachTo);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClassifyHolder(inflateView(parent.getContext(), R.layout.item_upload_select_classify, parent,false));
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

            ClassifyHolder classifyHolder = (ClassifyHolder) holder;
            // Each row's listener is replaced on every bind, so it always reports the bean at the
            // row's current position.
            if (mChannelList != null && mChannelList.size() > 0) {
                final ChannelBean channelBean = mChannelList.get(position);
                classifyHolder.tv_classify.setText(channelBean.getCname());
                // Only the last row, the entry appended in subChannel, gets the blue background
                // and white text; every other row uses the grey scheme.
                if (position == mChannelList.size() - 1) {
                    classifyHolder.tv_classify.setBackgroundResource(R.color.color_4fafff);
                    classifyHolder.tv_classify.setTextColor(mCxt.getResources().getColor(R.color.white));
                }else {
                    classifyHolder.tv_classify.setBackgroundResource(R.color.color_f5f5f5);
                    classifyHolder.tv_classify.setTextColor(mCxt.getResources().getColor(R.color.color_aab0b7));
                }
                classifyHolder.tv_classify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row reports its id and name straight to the listener, and the dialog
                        // stays open.
                        onClassifyItemClick.onClick(channelBean.getCid(), channelBean.getCname());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // This is reached only after subChannel has run, so mChannelList is non-null and
            // non-empty here.
            return mChannelList.size();
        }

        class ClassifyHolder extends RecyclerView.ViewHolder{
            public TextView tv_classify;
            public ClassifyHolder(View itemView) {
                super(itemView);
                tv_classify = (TextView) itemView.findViewById(R.id.tv_classify);
            }
        }
    }

    /**
     * Receives the chosen channel's id and display name.
     */
    public interface OnClassifyItemClick{
        void onClick(String cid,String cName);
    }
}
