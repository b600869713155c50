/*
 * Forwards two kinds of events from this ViewPager: every scroll change goes to the FlowIndicator,
 * and every page selection goes to both the indicator and the ViewSwitchListener together with the
 * page's child view. That child is found by comparing the children's positions against the scroll.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontally paging view that keeps a FlowIndicator up to date: it reports every scroll change
 * and, through ViewSwitchListener, every page switch.
 */
public class ViewFlow extends ViewPager {

    /**
     * Told when another page has become the current one.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private FlowIndicator mIndicator;
    private ViewSwitchListener mViewSwitchListener;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View current = findPageView(position);
                if (mIndicator != null) {
                    mIndicator.onSwitched(current, position);
                }
                if (mViewSwitchListener != null) {
                    mViewSwitchListener.onSwitched(current, position);
                }
            }
        });
    }

    private View findPageView(int position) {
        // Wanted page's distance, in pages, from the current item; the loop returns the child
        // whose left edge, relative to the scroll, is that many page widths away, or null if none
        // is.
        int offset = position - getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Math.max(1, ...) avoids dividing by zero before the pager has a width.
            if (Math.round((child.getLeft() - getScrollX()) / (float) Math.max(1, getWidth())) == offset) {
                return child;
            }
        }
        return null;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // Gives the indicator this view back, so a null indicator throws here.
        mIndicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
