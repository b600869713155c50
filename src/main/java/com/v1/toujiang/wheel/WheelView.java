/*
 * Draws a LinearLayout of item views that is never added to the view tree and is only measured,
 * laid out and drawn by hand. buildItems fills it with rows from one above to one below the
 * visible window around currentItem, and onDraw translates the canvas so the current row sits
 * centered, shifted by scrollingOffset. Drags feed pixel deltas to doScroll, which turns whole
 * rows of offset into changes of currentItem, while flings and animated item changes drive the
 * Scroller through the scrollStep runnable. When motion stops, justify animates the rest of the
 * offset to the nearest row and finishScrolling ends the cycle. itemsDirty ties these together: a
 * change of adapter, data, settings or current item makes the rows rebuild on the next measure or
 * draw.
 */
package com.v1.toujiang.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel that shows visibleItems rows of a WheelViewAdapter with the current item in the
 * middle; it is dragged and flung by touch, settles on a whole item and reports changes, scrolls
 * and taps to its listeners.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/**
	 * Set by measureItems to the tallest row; while it is 0, doScroll and tap handling do nothing.
	 */
	private int itemHeight = 0;
	/**
	 * Pixel shift of the rows from their resting place. Positive moves them down and shows earlier
	 * items. doScroll keeps it under one row from 0, and on a non-cyclic wheel at most half a row
	 * past either end.
	 */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false;
	/**
	 * True while the running animation is the final snap, so scrollStep ends scrolling instead of
	 * justifying again.
	 */
	private boolean isJustifying = false;
	private boolean itemsDirty = true;
	private boolean touchScrolled = false;

	private final LinearLayout itemsLayout;
	/**
	 * Adapter index of itemsLayout's first child. It may be negative or past the end, and child i
	 * shows index firstItem + i.
	 */
	private int firstItem;
	private final LinkedList<View> recycledItems = new LinkedList<View>();
	private final LinkedList<View> recycledEmptyItems = new LinkedList<View>();
	/**
	 * Parallel to itemsLayout's children and records which ones came from getEmptyItem, so each
	 * view returns to the matching recycle list.
	 */
	private final List<Boolean> layoutItemIsEmpty = new ArrayList<Boolean>();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * The scroller Y seen on the previous frame; subtracting the new Y from it gives each frame's
	 * delta.
	 */
	private int lastScrollY;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	/**
	 * One animation frame. The scroller runs in the opposite sense to doScroll, so its movement
	 * since the last frame is fed in with the sign reversed. The runnable posts itself again until
	 * the scroller finishes, then either ends scrolling (after a snap) or starts a snap (after a
	 * fling or animated scroll).
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// Y values are whole pixels, so this holds only once the final Y is reached, and the
			// scroller is then marked finished instead of running out its duration.
			if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
				scroller.forceFinished(true);
			}
			if (!scroller.isFinished()) {
				postOnAnimation(this);
			} else if (isJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				touchScrolled = true;
				startScrolling();
				// GestureDetector gives distanceY as previous minus current Y, so negating it
				// turns a downward drag into a positive delta.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				int maxY = 0x7FFFFFFF;
				// Flinging from 0 within ±Integer.MAX_VALUE leaves range limits to doScroll, and
				// the velocity is negated to match the scroller's reversed sense.
				scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -maxY, maxY);
				isJustifying = false;
				startScrolling();
				postOnAnimation(scrollStep);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
	}

	/**
	 * Moves the data observer to the new adapter and drops all current and recycled views, so no
	 * view made by the old adapter is offered back to the new one.
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		recycledItems.clear();
		recycledEmptyItems.clear();
		itemsLayout.removeAllViews();
		layoutItemIsEmpty.clear();
		invalidateWheel();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		invalidateWheel();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Example: count 10 turns index -3 into ((-3 % 10) + 10) % 10 = 7, and index 23 into
			// 3.
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// A cyclic wheel takes the shorter way round: going from 1 to 9 of 10 items, 8
				// steps forward becomes 2 steps back (-2).
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			// Moving forward needs a negative doScroll distance, hence the minus. Subtracting
			// scrollingOffset also cancels any partial drag. Example: 2 rows of 50 px with offset
			// 10 gives -110, which leaves the offset at -100, exactly 2 rows.
			scrollBy(-itemsToScroll * itemHeight - scrollingOffset);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidateWheel();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add or remove listeners during its callback; the
		// other notify methods do the same.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
			listener.onItemClicked(this, item);
		}
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	private boolean isValidItemIndex(int index) {
		int count = getItemsCount();
		// On a cyclic wheel every index, even a negative one, is valid once there is at least one
		// item.
		return count > 0 && (isCyclic || (index >= 0 && index < count));
	}

	private void invalidateWheel() {
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	/** Fills itemsLayout with the rows from one above the first visible row to one below the last. */
	private void buildItems() {
		// Hands the old rows back to the recycle list of their kind before clearing, so the
		// adapter can reuse them as convert views.
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View child = itemsLayout.getChildAt(i);
			if (layoutItemIsEmpty.get(i)) {
				recycledEmptyItems.add(child);
			} else {
				recycledItems.add(child);
			}
		}
		itemsLayout.removeAllViews();
		layoutItemIsEmpty.clear();
		int count = getItemsCount();
		// A shrunken adapter can leave currentItem past the end. Only non-cyclic wheels clamp it;
		// cyclic ones wrap the index below.
		if (count > 0 && !isCyclic && currentItem >= count) {
			currentItem = count - 1;
		}
		if (count > 0) {
			int half = visibleItems / 2;
			// Example: 5 visible items around current 7 give half 2 and rows 4 through 10, which
			// is seven rows. The extra row on each side is ready as it scrolls into view before
			// the next rebuild.
			firstItem = currentItem - half - 1;
			for (int index = firstItem; index <= currentItem + half + 1; index++) {
				View view;
				boolean empty = !isValidItemIndex(index);
				if (empty) {
					view = viewAdapter.getEmptyItem(recycledEmptyItems.poll(), itemsLayout);
				} else {
					int real = ((index % count) + count) % count;
					view = viewAdapter.getItem(real, recycledItems.poll(), itemsLayout);
				}
				// A null from the adapter becomes a blank View so child positions still match
				// firstItem + i.
				if (view == null) {
					view = new View(getContext());
				}
				// addView fails on a view that still has a parent, so any such view is detached
				// first.
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				layoutItemIsEmpty.add(empty);
			}
		}
		itemsDirty = false;
	}

	/**
	 * Measures the rows at an exact width, or unbounded when the width is 0, with unbounded
	 * height, and keeps the tallest measured row as itemHeight.
	 */
	private void measureItems(int width) {
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int maxHeight = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			maxHeight = Math.max(maxHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
		}
		itemHeight = maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemsDirty) {
			buildItems();
		}
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		// Only an exact width is passed down. Under AT_MOST or UNSPECIFIED the rows are measured
		// unbounded and their natural width decides.
		measureItems(widthMode == MeasureSpec.EXACTLY ? widthSize - horizontalPadding : 0);
		int width = itemsLayout.getMeasuredWidth() + horizontalPadding;
		// Fits exactly visibleItems rows: 5 rows of 40 px with 8 px padding at top and bottom give
		// 216 px, before resolveSize applies the parent's limits.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Measures the rows again at the final width so itemHeight matches what is drawn.
		layoutItems(right - left);
	}

	private void layoutItems(int width) {
		int itemsWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		measureItems(itemsWidth);
		itemsLayout.layout(0, 0, itemsWidth, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// An empty adapter draws nothing, not even the selection lines.
		if (getItemsCount() == 0) {
			return;
		}
		if (itemsDirty) {
			buildItems();
			layoutItems(getWidth());
		}
		int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int centerIndex = currentItem - firstItem;
		// If the current row is not among the children, a top of 0 is used.
		int centerTop = centerIndex < itemsLayout.getChildCount() ? itemsLayout.getChildAt(centerIndex).getTop() : 0;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// Moves the current row's top to center - itemHeight/2, then adds scrollingOffset.
		// Example: height 200, no padding, itemHeight 40 and row top 120 give a shift of 100 - 20
		// - 120 = -40, so the row is drawn from 80 to 120.
		canvas.translate(getPaddingLeft(), center - itemHeight / 2 - centerTop + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// The two lines mark the slot of the centered row.
		float lineTop = center - itemHeight / 2f;
		float lineBottom = center + itemHeight / 2f;
		canvas.drawLine(getPaddingLeft(), lineTop, getWidth() - getPaddingRight(), lineTop, linePaint);
		canvas.drawLine(getPaddingLeft(), lineBottom, getWidth() - getPaddingRight(), lineBottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when the wheel is disabled or empty, so they never reach views
		// below.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchScrolled = false;
				// A touch down stops any fling or snap in progress and asks the parents not to
				// take over the gesture.
				scroller.forceFinished(true);
				removeCallbacks(scrollStep);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!touchScrolled && itemHeight > 0) {
					int distance = (int) event.getY() - getHeight() / 2;
					// Maps a tap without a drag to a row by rounding its distance from the middle.
					// With itemHeight 40, a tap 50 px below center gives (50 + 20) / 40 = 1, the
					// next item.
					int items = (distance > 0 ? distance + itemHeight / 2 : distance - itemHeight / 2) / itemHeight;
					int index = currentItem + items;
					if (isValidItemIndex(index)) {
						int count = getItemsCount();
						notifyClickListenersAboutClick(((index % count) + count) % count);
					}
				}
				break;
			default:
				break;
		}
		boolean flung = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// If the detector handled the up as a fling, that fling's scrollStep snaps when it ends.
		// Otherwise justify runs here, but only if a scroll actually started.
		if (!flung && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& isScrollingPerformed) {
			justify();
		}
		return true;
	}

	/** Moves the items by delta pixels (positive shows earlier items) and updates the current item. */
	private void doScroll(int delta) {
		if (itemHeight <= 0) {
			return;
		}
		scrollingOffset += delta;
		int count = getItemsCount();
		// Whole rows in the offset become item changes. Example: itemHeight 40, offset 0 and delta
		// -95 give itemsMoved -2 (truncated toward zero), so currentItem 3 becomes 5 and an offset
		// of -15 remains.
		int itemsMoved = scrollingOffset / itemHeight;
		int pos = currentItem - itemsMoved;
		if (isCyclic && count > 0) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			itemsMoved = currentItem;
			pos = 0;
		} else if (pos >= count) {
			itemsMoved = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			// A new current item means different rows, so they are rebuilt on the next draw.
			itemsDirty = true;
			notifyChangingListeners(old, currentItem);
		}
		scrollingOffset = offset - itemsMoved * itemHeight;
		if (!isCyclic) {
			// At the first or last item the overshoot is held to half a row, and a running fling
			// is stopped there.
			if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
				scroller.forceFinished(true);
			} else if (currentItem == count - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
				scroller.forceFinished(true);
			}
		}
		invalidate();
	}

	/** Animates a scroll of distance pixels in the sense of doScroll. */
	private void scrollBy(int distance) {
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		lastScrollY = 0;
		// Starts at 0 with a change of -distance, which scrollStep reverses, so the total fed to
		// doScroll is exactly distance.
		scroller.startScroll(0, 0, 0, -distance, SCROLL_DURATION);
		// Marked as not a snap, so scrollStep justifies when this animation ends.
		isJustifying = false;
		startScrolling();
		postOnAnimation(scrollStep);
	}

	/** Settles on the nearest whole item. */
	private void justify() {
		int offset = scrollingOffset;
		int distance = -offset;
		int count = getItemsCount();
		// Snaps to the neighbour when more than half a row has moved and that neighbour exists,
		// otherwise back to 0. Example: itemHeight 40 and offset 25 give a distance of 15. The
		// offset then reaches 40, which doScroll turns into the previous item.
		if (offset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			distance = itemHeight - offset;
		} else if (offset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
			distance = -itemHeight - offset;
		}
		// A distance of one pixel or less is applied directly and scrolling ends without
		// animation.
		if (Math.abs(distance) > MIN_DELTA_FOR_SCROLLING) {
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -distance, SCROLL_DURATION);
			isJustifying = true;
			postOnAnimation(scrollStep);
		} else {
			if (distance != 0) {
				doScroll(distance);
			}
			finishScrolling();
		}
	}

	private void startScrolling() {
		// Listeners hear of a start only once per cycle, however many drags or flings feed it.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			notifyScrollingListenersAboutEnd();
		}
		// The offset is reset even if some remained, so the next draw shows the current row
		// centered.
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops pending frames so the runnable no longer runs for a detached view.
		removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		super.onDetachedFromWindow();
	}
}
