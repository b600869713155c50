// Stand-in for the ISS pull-to-refresh base of list-like views: decides from the AbsListView's scroll position whether a pull may start, and reports reaching the end.
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        return first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
            return false;
        }
        int lastIndex = adapter.getCount() - 1;
        if (view.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }

    /**
     * Puts the view beside the list in its wrapper, so the list can show it while it has no rows.
     */
    public final void setEmptyView(View emptyView) {
        T view = getRefreshableView();
        if (emptyView.getParent() == null) {
            ((ViewGroup) view.getParent()).addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setEmptyView(emptyView);
    }

    /**
     * Scroll listener the inner view keeps installed; it forwards to the listener the app sets.
     */
    static final class ScrollRelay implements AbsListView.OnScrollListener {
        private final PullToRefreshAdapterViewBase<?> owner;
        AbsListView.OnScrollListener appListener;

        ScrollRelay(PullToRefreshAdapterViewBase<?> owner) {
            this.owner = owner;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (appListener != null) {
                appListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == SCROLL_STATE_IDLE && owner.isReadyForPullEnd()) {
                owner.onReachedEnd();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (appListener != null) {
                appListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
