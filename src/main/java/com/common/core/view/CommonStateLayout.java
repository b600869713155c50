/*
 * Wraps a screen's content in a FrameLayout that also holds two generated state views: an error
 * view and an empty view. Each state view is a vertical LinearLayout with one centered grey label
 * taken from a string resource. Any child that is not one of these two counts as content. The show
 * methods hide the other two states and make one state visible. The action setters attach click
 * listeners to the state views.
 */
package com.common.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

/**
 * Holds a screen's content and switches between it, an error view and an empty view. The views a
 * caller adds are the content; the error and empty views are made here and shown on request, each
 * with an optional click action (e.g. retry).
 */
public class CommonStateLayout extends FrameLayout {
    /**
     * Created in the constructor and never replaced, so isStateView can compare children by
     * identity.
     */
    private LinearLayout mErrorView;
    private LinearLayout mEmptyView;

    public CommonStateLayout(Context context) {
        this(context, null);
    }

    public CommonStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mErrorView = createStateView(context, R.string.empty_view_loading_eror_title);
        mEmptyView = createStateView(context, R.string.no_data);
        // Index -1 appends these two views; children inflated from XML are added after them and so
        // are drawn on top, which is why the show methods call bringToFront.
        super.addView(mErrorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mEmptyView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds a hidden, clickable container with one centered grey 14sp label. Because it is
     * clickable, taps on it are consumed even when no action is set.
     */
    private LinearLayout createStateView(Context context, int textRes) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // Starts hidden, so the content is what shows until a show method is called.
        view.setVisibility(GONE);
        view.setClickable(true);
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xff9b9b9b);
        text.setGravity(Gravity.CENTER);
        view.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private boolean isStateView(View child) {
        return child == mErrorView || child == mEmptyView;
    }

    /**
     * Applies the visibility to every child except the two state views, including content added
     * after construction.
     */
    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * No bringToFront is needed here, because both state views are hidden.
     */
    public void showContentView() {
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    public void showErrorView() {
        setContentVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        // Moves the error view to the end of the child list so it draws above any content or views
        // added later.
        mErrorView.bringToFront();
    }

    public void showEmptyView() {
        setContentVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(VISIBLE);
        // Raised to the top for the same reason as the error view.
        mEmptyView.bringToFront();
    }

    public void setErrorAction(OnClickListener onErrorButtonClickListener) {
        mErrorView.setOnClickListener(onErrorButtonClickListener);
    }

    public void setEmptyAction(OnClickListener onEmptyButtonClickListener) {
        mEmptyView.setOnClickListener(onEmptyButtonClickListener);
    }

    /**
     * Passing null clears the listener on both views, though they still consume taps because they
     * stay clickable.
     */
    public void setErrorAndEmptyAction(OnClickListener errorAndEmptyAction) {
        setErrorAction(errorAndEmptyAction);
        setEmptyAction(errorAndEmptyAction);
    }
}
