/*
 * Draws a copy of the current section's header row over the top of the list after the children are
 * drawn. dispatchDraw finds the header at or above the first visible row, gets and measures its
 * view from the adapter only when the section changes, and shifts it upward as the next header row
 * comes close. setAdapter and handleDataChanged reset the cached header so it is rebuilt from the
 * new data.
 */
package com.v1.toujiang.view.PinnedSectionListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section header rows (the adapter's pinned view types) stay at the top while
 * their section scrolls under them, pushed away by the next header. With a SectionIndexer adapter
 * it also has a fast-scroll index.
 */
public class PinnedSectionIndexListView extends ListView {

    /**
     * An adapter that tells which view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View mPinnedView;
    /**
     * Adapter position the cached mPinnedView was built for; -1 forces a rebuild on the next draw.
     */
    private int mPinnedPosition = -1;
    private int mPinnedViewType = -1;

    public PinnedSectionIndexListView(Context context) {
        this(context, null);
    }

    public PinnedSectionIndexListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFastScrollEnabled(true);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        mPinnedPosition = -1;
        mPinnedViewType = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        mPinnedPosition = -1;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private int findSectionPosition(ListAdapter adapter, int position) {
        // Walks back from the first visible row to the nearest header, starting no later than the
        // last item; -1 when no header precedes it.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int sectionPosition = findSectionPosition(adapter, first);
        if (sectionPosition < 0) {
            return;
        }
        // When the header row itself is first and fully inside the padding, the real row already
        // shows, so nothing is drawn over it.
        if (sectionPosition == first && getChildAt(0).getTop() >= getPaddingTop()) {
            return;
        }
        int viewType = adapter.getItemViewType(sectionPosition);
        if (mPinnedView == null || sectionPosition != mPinnedPosition) {
            // The old view is offered for reuse only if it has the same view type, as ListView
            // adapters expect.
            View convertView = viewType == mPinnedViewType ? mPinnedView : null;
            mPinnedView = adapter.getView(sectionPosition, convertView, this);
            mPinnedPosition = sectionPosition;
            mPinnedViewType = viewType;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            if (mPinnedView.getLayoutParams() == null) {
                mPinnedView.setLayoutParams(generateDefaultLayoutParams());
            }
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        }
        int offset = 0;
        int pinnedHeight = mPinnedView.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                int top = getChildAt(i).getTop();
                // Pushing: with a 40 px header, no top padding and the next header row at top 30,
                // offset becomes 30 - 0 - 40 = -10, so the copy is drawn 10 px higher.
                if (top < getPaddingTop() + pinnedHeight) {
                    offset = top - getPaddingTop() - pinnedHeight;
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        // Clipped to the header's own area so nothing it draws spills over the list.
        canvas.clipRect(0, 0, mPinnedView.getWidth(), pinnedHeight);
        mPinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }
}
