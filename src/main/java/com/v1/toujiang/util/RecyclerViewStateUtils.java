package com.v1.toujiang.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lajin.recyclerviewlibrary.HeaderAndFooterRecyclerViewAdapter;
import com.v1.toujiang.view.recyclerviews.LoadingFooter;

/**
 * Shows the load-more state in the footer of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter. The footer is a LoadingFooter, added on first use.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer state. A list holding fewer items than one page gets no footer, since it
     * cannot have more to load. errorListener is the retry action of the NetWorkError state.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        RecyclerView.Adapter inner = adapter.getInnerAdapter();
        if (inner == null || inner.getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        if (state == LoadingFooter.State.NetWorkError) {
            footerView.setOnClickListener(errorListener);
        } else {
            footerView.setOnClickListener(null);
            footerView.setClickable(false);
        }
        if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd
                || state == LoadingFooter.State.NetWorkError) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Sets the state of a footer that is already there; does nothing without one.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
                LoadingFooter footerView = (LoadingFooter) adapter.getFooterView();
                footerView.setState(state);
                footerView.setOnClickListener(null);
                footerView.setClickable(false);
            }
        }
    }

    /**
     * The footer's state, or Normal when the list has no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
            if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
                HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
                if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
                    return ((LoadingFooter) adapter.getFooterView()).getState();
                }
            }
        }
        return LoadingFooter.State.Normal;
    }
}
