/*
 * Bottom-anchored dialog where the user picks one auth label from a three-column grid, built from
 * a locally cached label list. The constructor reads the first cache entry under a fixed key and
 * parses it with fastjson. It drops labels whose id is "1", preselects the first remaining label
 * and attaches the adapter. Selection lives in each label's isSelect flag on mLabelList, which the
 * dialog and the inner adapter share. Confirm passes the id and name of every selected label to
 * the listener, then dismisses.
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
import com.v1.toujiang.domain.AuthLabelListDataBean;
import com.v1.toujiang.httpresponse.AuthLabelListBeanResponse;
import com.v1.toujiang.httpresponse.databean.LocalCacheBean;
import com.v1.toujiang.widgets.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择认证标签的对话框
 */
public class CustomSelectAuthLabelDialog extends MyDialog {
    /**
     * Cache key under which the label list JSON is stored.
     */
    private static final String MAIN_PAGE_AUTH_LABEL_LIST_KEY = "main_page_auth_label_list_key";
    private OnAuthLabelItemClick onAuthLabelItemClick;
    private final RecyclerView recyclerview;
    private Context mCxt;
    private String authName = "", aid = "";
    /**
     * Labels shown in the grid. It is replaced by the parsed list when the cache holds data;
     * otherwise it stays empty and no adapter is set.
     */
    private List<AuthLabelListDataBean.AuthLabel> mLabelList = new ArrayList<AuthLabelListDataBean.AuthLabel>();
    private GridLayoutManager mGridLayoutManager;
    /**
     * Snapshot of mLabelList that subLabel loops over while it removes entries from mLabelList.
     */
    private List<AuthLabelListDataBean.AuthLabel> mLabelListTemp = new ArrayList<AuthLabelListDataBean.AuthLabel>();

    public CustomSelectAuthLabelDialog(Context context) {
        super(context, R.style.dialog_headsetting);
        mCxt = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.dialog_select_auth_dialog, null);

        recyclerview = (RecyclerView) linearlayout.findViewById(R.id.recyclerview);
        TextView tv_cancel = (TextView) linearlayout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) linearlayout.findViewById(R.id.tv_sure);


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Confirm calls the listener once for each selected label, then dismisses. The listener is
        // called without a null check, so it must be set before the user confirms while labels are
        // loaded.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLabelList != null && mLabelList.size() > 0) {
                    for (int i = 0; i < mLabelList.size(); i++) {
                        if (mLabelList.get(i).isSelect()) {
                            onAuthLabelItemClick.onClick(mLabelList.get(i).getId(), mLabelList.get(i).getName());
                        }
                    }
                }
                dismiss();
            }
        });

        // Three columns with vertical scrolling.
        mGridLayoutManager = new GridLayoutManager(mCxt, 3, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mGridLayoutManager);

        // A minimum width far wider than any screen stretches the content across the window, which
        // sits at gravity BOTTOM.
        linearlayout.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.x = 0;
        layoutparams.y = -1000;
        layoutparams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(layoutparams);
        this.setCanceledOnTouchOutside(true);

        this.setContentView(linearlayout);
        // Runs last, so the RecyclerView already has its layout manager when subLabel attaches the
        // adapter.
        loadCachedData();

    }

    public void setOnAuthLabelItemClick(OnAuthLabelItemClick onAuthLabelItemClick) {
        this.onAuthLabelItemClick = onAuthLabelItemClick;
    }

    private void loadCachedData() {
        // Uses only the first entry stored under the key. Its content is parsed as
        // AuthLabelListBeanResponse, and the list is taken from body, then data, then list.
        List<LocalCacheBean> cacheBeanList = LocalCacheBean.findDataByKey(MAIN_PAGE_AUTH_LABEL_LIST_KEY);
        if (cacheBeanList != null && cacheBeanList.size() > 0) {
            LocalCacheBean mLocalCacheBean = cacheBeanList.get(0);
            if (mLocalCacheBean != null) {
                String cContent = mLocalCacheBean.getCContent();
                AuthLabelListBeanResponse response = JSON.parseObject(cContent, AuthLabelListBeanResponse.class);
                mLabelList = response.getBody().getData().getList();
                if (mLabelList != null && mLabelList.size() > 0) {
                    subLabel();
                }
            }

        }
    }

    private void subLabel() {
        // Loops over a copy and removes from mLabelList, so the list being iterated never shrinks
        // mid-loop. For example, ids [1, 5, 7] leave [5, 7], and label 5 is then preselected.
        mLabelListTemp.addAll(mLabelList);
        for (int i = 0; i < mLabelListTemp.size(); i++) {
            if (mLabelListTemp.get(i).getId().equals("1")) {
                mLabelList.remove(mLabelListTemp.get(i));
            }
        }

        mLabelList.get(0).setSelect(true);

        // The adapter is created only here, once there is data, so the grid stays empty when the
        // cache holds nothing.
        UploadAuthLabelAdapter authLabelAdapter = new UploadAuthLabelAdapter();
        recyclerview.setAdapter(authLabelAdapter);
    }

    @Override
    public void show() {
        super.show();
    }

    public static interface OnAuthLabelItemClick {
        void onClick(String id, String name);
    }

    /**
     * Renders mLabelList and reads the dialog field on every call, so it always sees the current
     * list.
     */
    class UploadAuthLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View inflateView(Context context, int layoutId, ViewGroup root, boolean attrachRoot) {
            return LayoutInflater.from(context).inflate(layoutId, root, attrachRoot);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AuthLabelHolder(inflateView(parent.getContext(), R.layout.item_upload_select_classify, parent, false));
        }

        /**
         * Selected labels get the color_ff0076ff background with white text; the others get
         * color_f5f5f5 with color_aab0b7 text. The click listener captures this position, and
         * notifyDataSetChanged rebinds every cell, so the captured positions stay current.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final AuthLabelHolder authLabelHolder = (AuthLabelHolder) holder;
            if (mLabelList != null && mLabelList.size() > 0) {
                AuthLabelListDataBean.AuthLabel authLabel = mLabelList.get(position);

                authLabelHolder.tv_classify.setText(authLabel.getName());
                if (authLabel.isSelect()) {
                    authLabelHolder.tv_classify.setBackgroundResource(R.color.color_ff0076ff);
                    authLabelHolder.tv_classify.setTextColor(mCxt.getResources().getColor(R.color.white));
                } else {
                    authLabelHolder.tv_classify.setBackgroundResource(R.color.color_f5f5f5);
                    authLabelHolder.tv_classify.setTextColor(mCxt.getResources().getColor(R.color.color_aab0b7));
                }

                authLabelHolder.tv_classify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickItem(position);
                    }
                });
            }
        }

        /**
         * Single choice: tapping position 2 of four labels sets index 2 and clears 0, 1 and 3. It
         * then redraws all cells so the colours follow the new selection.
         */
        private void clickItem(int position) {
            for (int i = 0; i < mLabelList.size(); i++) {
                if (i == position) {
                    mLabelList.get(position).setSelect(true);
                } else {
                    mLabelList.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mLabelList.size();
        }

        /**
         * Holds the one label TextView from item_upload_select_classify.
         */
        class AuthLabelHolder extends RecyclerView.ViewHolder {
            public TextView tv_classify;

            public AuthLabelHolder(View itemView) {
                super(itemView);
                tv_classify = (TextView) itemView.findViewById(R.id.tv_classify);
            }
        }
    }
}
