/*
 * Feeds barrage text to a DanmuView: the view asks getCount and getView for bubbles, and the data
 * methods change the list and then call notifyDatasetChange. mDataList is a synchronized list, and
 * steps that span several calls on it lock it explicitly. mType only changes how getView builds
 * the text.
 */
package com.v1.toujiang.view.danmaku;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.v1.toujiang.httpresponse.databean.BarrageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Barrage items of a video for a DanmuView: one rounded text bubble per BarrageBean. Type "11"
 * (second-view videos) shows "nickname: content", any other type the content alone.
 */
public class DanmuAdapter extends DanmuViewBaseAdapter {
    private final Context mContext;
    private final DanmuView mDanmuView;
    private final List<BarrageBean> mDataList = Collections.synchronizedList(new ArrayList<BarrageBean>());
    /**
     * Barrage type; only "11" adds the nickname prefix, and the default "1" does not.
     */
    private String mType = "1";

    public DanmuAdapter(Context context, DanmuView danmuView) {
        this.mContext = context;
        this.mDanmuView = danmuView;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Replaces the shown barrages: the view first drops its queue, then queues the new items.
     */
    public void setDataList(List<BarrageBean> dataList) {
        // Copied at once, so later changes to the caller's list don't reach the view; null counts
        // as empty.
        final List<BarrageBean> copy = dataList == null ? new ArrayList<BarrageBean>() : new ArrayList<>(dataList);
        // The list is emptied right away, while the refill runs later on the view's thread, after
        // work already queued there.
        clearDataList();
        mDanmuView.post(new Runnable() {
            @Override
            public void run() {
                // Clear and addAll run under one lock so getView never sees a half-filled list.
                synchronized (mDataList) {
                    mDataList.clear();
                    mDataList.addAll(copy);
                }
                mDanmuView.notifyDatasetChange();
            }
        });
    }

    public void clearDataList() {
        mDataList.clear();
        mDanmuView.notifyDatasetChange();
    }

    /**
     * Adds one barrage (e.g. the user's own new comment) after the others.
     */
    public void addSingleData(BarrageBean bean) {
        if (bean != null) {
            mDataList.add(bean);
            mDanmuView.notifyDatasetChange();
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public View getView(int pos, View convertView) {
        TextView textView = new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        int padH = (int) (10 * density);
        int padV = (int) (3 * density);
        textView.setPadding(padH, padV, padH, padV);
        textView.setSingleLine(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xffffffff);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x66000000);
        background.setCornerRadius(12 * density);
        textView.setBackground(background);
        BarrageBean bean = null;
        synchronized (mDataList) {
            // The bounds check covers the list having shrunk since the view called getCount; an
            // empty bubble is returned then.
            if (pos >= 0 && pos < mDataList.size()) {
                bean = mDataList.get(pos);
            }
        }
        if (bean != null) {
            String content = bean.getContent() == null ? "" : bean.getContent();
            if ("11".equals(mType) && !TextUtils.isEmpty(bean.getNickname())) {
                textView.setText(bean.getNickname() + ": " + content);
            } else {
                textView.setText(content);
            }
        }
        return textView;
    }
}
