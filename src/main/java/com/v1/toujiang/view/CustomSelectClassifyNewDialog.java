/*
 * Shows a bottom-anchored dialog with a four-column grid of cached channel names where exactly one
 * entry is selected at a time, and reports the selection only when the confirm button is pressed.
 * The constructor wires cancel (dismiss only) and confirm, sets up the grid and calls
 * loadCachedData. loadCachedData parses the cached channel response. subChannel then removes one
 * id, marks the first remaining channel as selected and installs the adapter. The adapter and the
 * confirm handler share the isSelect flags stored on the ChannelBean objects in mChannelList. The
 * listener must be set before confirm is pressed, because confirm calls it without a null check.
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

public class CustomSelectClassifyNewDialog extends MyDialog {
    private String classifyName = "";
    private String cid = "";

    private GridLayoutManager mGridLayoutManager;
    private final RecyclerView recyclerview;
    /**
     * Rows of the grid. The isSelect flags on these beans hold the current choice, and clickItem
     * keeps exactly one of them true.
     */
    private List<ChannelBean> mChannelList = new ArrayList<>();
    /**
     * Copy of the loaded list, so subChannel can iterate without being affected by removals from
     * mChannelList.
     */
    private List<ChannelBean> mChannelListTemp = new ArrayList<>();
    private Context mCxt;

    /**
     * Same cache key string as CustomSelectClassifyDialog, so both dialogs list the same cached
     * channels.
     */
    private static final String MAIN_PAGE_CHANNEL_LIST_KEY = "main_page_channel_list_key";
    private OnClassifyItemClick onClassifyItemClick;

    public CustomSelectClassifyNewDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_upload_new_classify, null);

        recyclerview = (RecyclerView) layout.findViewById(R.id.recyclerview);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Confirm walks the whole list and reports every selected bean. Because clickItem keeps a
        // single selection, that is one callback. When nothing was loaded, the loop is skipped and
        // the dialog just closes.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChannelList != null && mChannelList.size() > 0) {
                    for (int i = 0; i < mChannelList.size(); i++) {
                        if (mChannelList.get(i).isSelect()) {
                            onClassifyItemClick.onClick(mChannelList.get(i).getCid(),mChannelList.get(i).getCname());
                        }
                    }
                }
                dismiss();
            }
        });

        //初始化布局管理器
        mGridLayoutManager = new GridLayoutManager(mCxt,4, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mGridLayoutManager);
        // The very large minimum width stretches the content to the full width the window allows.
        layout.setMinimumWidth(10000);

        // With gravity BOTTOM, y is an offset from the bottom edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = 0;
        attributes.y = -1000;
        attributes.gravity = Gravity.BOTTOM;

        // Pushes the edited layout params to the dialog's window.
        onWindowAttributesChanged(attributes);
        setCanceledOnTouchOutside(true);

        setContentView(layout);

        // This must follow setLayoutManager, since subChannel sets the adapter immediately.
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
     * Uses only the first cached record. If the record is missing or the parsed list is null or
     * empty, no adapter is installed and confirm reports nothing.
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
     * Removes every entry whose cid is "1", then preselects whatever is now first. For example,
     * cids [1, 5, 9] become [5, 9] with 5 selected.
     */
    private void subChannel() {
        mChannelListTemp.addAll(mChannelList);
        for (int i = 0; i < mChannelListTemp.size(); i++) {
            String cid = mChannelListTemp.get(i).getCid();
            if (cid.equals("1")) {
                mChannelList.remove(mChannelListTemp.get(i));
            }
        }
        mChannelList.get(0).setSelect(true);
        // The adapter is created only here, after the selection flags have been set.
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
        public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {

            ClassifyHolder classifyHolder = (ClassifyHolder) holder;
            if (mChannelList != null && mChannelList.size() > 0) {
                final ChannelBean channelBean = mChannelList.get(position);
                classifyHolder.tv_classify.setText(channelBean.getCname());
                // Colours follow the bean's isSelect flag, so they refresh after each full
                // notifyDataSetChanged.
                if (channelBean.isSelect()) {
                    classifyHolder.tv_classify.setBackgroundResource(R.color.color_ff0076ff);
                    classifyHolder.tv_classify.setTextColor(mCxt.getResources().getColor(R.color.white));
                }else {
                    classifyHolder.tv_classify.setBackgroundResource(R.color.color_f5f5f5);
                    classifyHolder.tv_classify.setTextColor(mCxt.getResources().getColor(R.color.color_aab0b7));
                }
                // The captured position is refreshed on every bind, so after clickItem rebinds all
                // rows each listener points at its current index.
                classifyHolder.tv_classify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem(position);
                    }
                });
            }
        }

        /**
         * Sets the flag on the tapped index and clears it everywhere else, then rebinds all rows.
         * For example, tapping position 2 of four rows leaves only row 2 selected and highlighted.
         */
        private void clickItem(int position)
        {
            for (int i = 0; i < mChannelList.size(); i++){
                if (i == position){
                    mChannelList.get(position).setSelect(true);
                }else {
                    mChannelList.get(i).setSelect(false);
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Only called once subChannel has attached the adapter, when mChannelList is
            // non-empty.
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
     * Receives the confirmed channel's id and display name.
     */
    public interface OnClassifyItemClick{
        void onClick(String cid, String cName);
    }
}
