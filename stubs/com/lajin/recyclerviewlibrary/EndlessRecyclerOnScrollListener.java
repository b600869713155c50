// Stand-in for the lajin recyclerview library's EndlessRecyclerOnScrollListener: calls onLoadNextPage when scrolling stops with the last item in view.
package com.lajin.recyclerviewlibrary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int mLastVisibleItemPosition = RecyclerView.NO_POSITION;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mLastVisibleItemPosition = lastVisiblePosition(recyclerView.getLayoutManager());
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        mLastVisibleItemPosition = lastVisiblePosition(manager);
        int total = manager.getItemCount();
        if (manager.getChildCount() > 0 && total > 0 && mLastVisibleItemPosition >= total - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            int[] last = staggered.findLastVisibleItemPositions(new int[staggered.getSpanCount()]);
            int max = RecyclerView.NO_POSITION;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        if (manager != null && manager.getChildCount() > 0) {
            View lastChild = manager.getChildAt(manager.getChildCount() - 1);
            return manager.getPosition(lastChild);
        }
        return RecyclerView.NO_POSITION;
    }

    public void onLoadNextPage(View view) {
    }
}
