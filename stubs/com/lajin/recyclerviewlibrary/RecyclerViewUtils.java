// Stand-in for the lajin recyclerview library's RecyclerViewUtils: header helpers for a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
package com.lajin.recyclerviewlibrary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) adapter;
        }
        return null;
    }

    private static HeaderAndFooterRecyclerViewAdapter requireWrapper(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter == null) {
            throw new IllegalStateException("The RecyclerView's adapter is not a HeaderAndFooterRecyclerViewAdapter");
        }
        return adapter;
    }

    /**
     * Adds the view as the header when the list has none yet.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = requireWrapper(recyclerView);
        if (adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null && adapter.getHeaderViewsCount() > 0) {
            adapter.removeHeaderView(adapter.getHeaderView());
        }
    }

    /**
     * The holder's position in the wrapped adapter, not counting the headers.
     */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        int position = holder.getAdapterPosition();
        return adapter == null ? position : position - adapter.getHeaderViewsCount();
    }
}
