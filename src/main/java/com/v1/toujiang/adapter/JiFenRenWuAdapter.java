/*
 * Shows the point tasks as a list and lets the user claim the reward of a finished task.
 * onBindViewHolder picks one of three looks for each row from the task's t_status string, and only
 * status "1" gets a click handler, which calls getBonus. getBonus shows a loading dialog and sends
 * the task id through V1TouJiangHttpApi. On success it sets the bean to "2" and rebinds, so the
 * row redraws in its claimed look, and onAfter closes the dialog.
 */
package com.v1.toujiang.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.http.basecore.callback.GenericsCallback;
import com.common.http.basecore.parse.JsonGenericsAlipaySerializator;
import com.v1.toujiang.R;
import com.v1.toujiang.activity.JifenActivity;
import com.v1.toujiang.activity.MissionSuccessActivity;
import com.v1.toujiang.domain.JiFenRenWuListBean;
import com.v1.toujiang.httpApi.V1TouJiangHttpApi;
import com.v1.toujiang.httpresponse.EmptyBodyResponse;
import com.v1.toujiang.util.Utils;

import java.util.ArrayList;

import okhttp3.Call;

public class JiFenRenWuAdapter extends ListBaseAdapter<JiFenRenWuListBean.JiFenRenWuBean> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private RecyclerView mRecyclerView;
    /**
     * Holds the dialog of the latest claim so onAfter can close it; each getBonus call replaces
     * the reference with a new dialog.
     */
    private Dialog dialogLoading;
    /**
     * Null until setOnBonusGetSuccessListener is called; onResponse checks it before use.
     */
    private OnBonusGetSuccessListener listener;
    private boolean isJinJi = false;

    public JiFenRenWuAdapter(Context mContext, RecyclerView recyclerView, boolean isJinJi) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mRecyclerView = recyclerView;
        this.isJinJi = isJinJi;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the caller's list object itself
     * becomes mDataList, so later changes to it appear on the next rebind.
     */
    public void setData(ArrayList<JiFenRenWuListBean.JiFenRenWuBean> list) {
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
        return new ViewHolder(mLayoutInflater.inflate(R.layout.jifen_item_layout, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JiFenRenWuListBean.JiFenRenWuBean jiFenRenWuBean = mDataList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (jiFenRenWuBean != null) {
            if (!TextUtils.isEmpty(jiFenRenWuBean.getName())) {
                viewHolder.title.setText(jiFenRenWuBean.getName());
                viewHolder.title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(jiFenRenWuBean.getDetail())) {
                viewHolder.subTitle.setText(jiFenRenWuBean.getDetail());
                viewHolder.subTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subTitle.setVisibility(View.GONE);
            }

            final String t_status = jiFenRenWuBean.getT_status();

            // Both layout params objects are the views' own, so changing width and gravity below
            // edits them in place.
            final ViewGroup.LayoutParams params = viewHolder.stateBg.getLayoutParams();
            final FrameLayout.LayoutParams paramsText = (FrameLayout.LayoutParams) viewHolder.stateText.getLayoutParams();
            // Holders are recycled, so the selected state and click handler left by a previous row
            // are cleared first. Without this, a row reused from a claimable task would still
            // claim on tap.
            viewHolder.stateText.setSelected(false);

            viewHolder.stateBg.setOnClickListener(null);

            // t_status  1：可以领取   2：已领取   其他 未完成

            if ("1".equals(t_status)) { //待领取
                // Status "1": done background, 140 dip wide, centered "click get" text, and a
                // click that claims this bean.
                viewHolder.stateBg.setBackgroundResource(R.drawable.jifen_process_done_background);
                params.width = (int) mContext.getResources().getDimension(R.dimen.dimen_140_dip);
                viewHolder.stateText.setText(R.string.click_get);
                paramsText.gravity = Gravity.CENTER;

                viewHolder.stateBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBonus(jiFenRenWuBean);
                    }
                });
            } else {
                viewHolder.stateBg.setBackgroundResource(R.drawable.jifen_process_background);
                if ("2".equals(t_status)) { //已领取
                    params.width = (int) mContext.getResources().getDimension(R.dimen.dimen_140_dip);
                    viewHolder.stateText.setText(R.string.get_already);
                    viewHolder.stateText.setSelected(true);
                    paramsText.gravity = Gravity.CENTER;
                } else {
                    // Unfinished: wider 200 dip bar with progress text at the right, e.g. done_num
                    // 3 and target_num 5 show "3/5".
                    params.width = (int) mContext.getResources().getDimension(R.dimen.dimen_200_dip);
                    viewHolder.stateText.setText(jiFenRenWuBean.getDone_num() + "/" + jiFenRenWuBean.getTarget_num());
                    paramsText.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                }
            }
        }
    }

    /**
     * Caches the four row views, looked up once when the row is inflated.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView subTitle;
        private FrameLayout stateBg;
        private TextView stateText;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (TextView) itemView.findViewById(R.id.desc);
            stateBg = (FrameLayout) itemView.findViewById(R.id.process_layout);
            stateText = (TextView) itemView.findViewById(R.id.process_text);
        }
    }

    // 领取奖金
    private void getBonus(final JiFenRenWuListBean.JiFenRenWuBean bean) {
        // A new dialog is built for each claim and closed in onAfter.
        dialogLoading = Utils.getProgressDialog(mContext, mContext.getResources().getString(R.string.get_data));
        dialogLoading.show();
        // Only the task id is sent, and the reply is parsed into an EmptyBodyResponse, so a
        // successful call is all the code uses.
        V1TouJiangHttpApi.getInstance().getBonus(bean.getT_id(), new GenericsCallback<EmptyBodyResponse>(new JsonGenericsAlipaySerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ((JifenActivity) mContext).handleException(e);
            }

            @Override
            public void onResponse(EmptyBodyResponse response, int id) {
                // On success the task's bean is marked claimed and the rows are rebound. Then the
                // success screen opens and the listener, if set, is told.
                bean.setT_status("2");
                notifyDataSetChanged();
                showGetSuccess();
                if (listener != null) {
                    listener.onBonusGetSuccess();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // The null check guards the shared field before the dialog is closed.
                if (dialogLoading != null)
                    dialogLoading.cancel();
            }
        });
    }

    public void setOnBonusGetSuccessListener(OnBonusGetSuccessListener listener) {
        this.listener = listener;
    }


    /**
     * Called after a successful claim, once the task is marked claimed and the success screen has
     * been started.
     */
    public interface OnBonusGetSuccessListener {
        public void onBonusGetSuccess();
    }

    /**
     * Starts MissionSuccessActivity with the arguments "3" and an empty string.
     */
    private void showGetSuccess() {
        MissionSuccessActivity.startActivity(mContext, "3", "");
    }
}
