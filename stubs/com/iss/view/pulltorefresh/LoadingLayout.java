// Stand-in for the ISS pull-to-refresh indicator: a progress spinner with a state label and a last-updated label, shown above or below the list while pulling or refreshing.
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final boolean mFromStart;
    private final ProgressBar mProgress;
    private final TextView mLabel;
    private final TextView mSubLabel;

    LoadingLayout(Context context, boolean fromStart) {
        super(context);
        mFromStart = fromStart;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL | (fromStart ? Gravity.BOTTOM : Gravity.TOP));
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);

        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = dp(8);
        addView(mProgress, lp);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubLabel = new TextView(context);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mSubLabel.setVisibility(View.GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts);
        reset();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    int getContentSize() {
        return dp(56);
    }

    void pullToRefresh() {
        mProgress.setVisibility(View.INVISIBLE);
        mLabel.setText(mFromStart ? "下拉刷新" : "上拉加载更多");
    }

    void releaseToRefresh() {
        mProgress.setVisibility(View.INVISIBLE);
        mLabel.setText(mFromStart ? "松开立即刷新" : "松开加载更多");
    }

    void refreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mLabel.setText(mFromStart ? "正在刷新..." : "正在加载...");
    }

    void reset() {
        pullToRefresh();
    }

    CharSequence getLabel() {
        return mLabel.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
