/*
 * Scroll position is kept on the layout itself through scrollTo, clamped between 0 and maxY, which
 * onMeasure sets from the header. dispatchTouchEvent sees every event before the children and
 * decides for each move whether the layout scrolls or the children do. When ownership changes
 * mid-gesture it sends the children a synthetic cancel or down. On release a Scroller fling runs
 * through computeScroll, and an upward fling that hides the header hands its remaining speed to
 * the inner list through the helper. The scroll listener hears every clamped position.
 */
package com.common.core.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout whose first child is a header that scrolls away before the inner list (the
 * helper's current ScrollableContainer) scrolls, and that comes back only once the list is at its
 * top. The children below the header get the full height, so they fill the screen once the header
 * is gone. Scroll positions run from 0 (header shown) to maxY (the header's height).
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Receives the clamped position on every scrollTo, including clamps from onMeasure and each
     * fling frame.
     */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * The page below the header registers its list here, via getHelper(), so the layout can ask
     * whether it is at its top and pass flings on.
     */
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener onScrollListener;

    /**
     * Header height plus its vertical margins from the last measure; 0 with no header or a GONE
     * header.
     */
    private int maxY = 0;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * True while the current moves scroll the layout; the children were sent a cancel when it
     * became true.
     */
    private boolean mTakenByLayout;
    /**
     * Direction of the running Scroller fling, read by computeScroll.
     */
    private boolean mFlingUp;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildCount() > 0 ? getChildAt(0) : null;
        if (head != null && head.getVisibility() != GONE) {
            // Header is measured with unspecified height so it gets its full natural height.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            LayoutParams lp = (LayoutParams) head.getLayoutParams();
            maxY = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            maxY = 0;
        }
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // With a bounded height and content below the header, the children are laid out in height
        // plus maxY while the layout itself reports the given height. Example: a 1000px screen and
        // 300px header give 1300px of layout, so a match_parent list below gets the full 1000px.
        if (mode != MeasureSpec.UNSPECIFIED && getChildCount() > 1) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Clamps the position after the header got smaller.
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is tracked, including those later kept from the children, so the release
        // velocity reflects the whole gesture.
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = x;
                mDownY = y;
                mLastY = y;
                mDragging = false;
                mTakenByLayout = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dx = Math.abs(x - mDownX);
                    float dyTotal = Math.abs(y - mDownY);
                    // Slop is checked on total travel and needs a mainly vertical move; resetting
                    // mLastY keeps the slop distance from being scrolled.
                    if (dyTotal > mTouchSlop && dyTotal > dx) {
                        mDragging = true;
                        mLastY = y;
                    }
                }
                if (mDragging) {
                    // Positive when the finger moves up, e.g. from 500 to 480 gives 20, which
                    // scrolls the header 20px further away.
                    int dy = (int) (mLastY - y);
                    // The int cast drops sub-pixel moves. mLastY is left alone so fractions add
                    // up, and the event is still swallowed if the layout owns the gesture.
                    if (dy == 0) {
                        if (mTakenByLayout) {
                            return true;
                        }
                        break;
                    }
                    int current = getScrollY();
                    // The layout scrolls when the finger moves up while the header still shows, or
                    // down while the header is partly hidden and the inner list is at its top;
                    // otherwise the children scroll.
                    boolean take = (dy > 0 && current < maxY) || (dy < 0 && current > 0 && mHelper.isTop());
                    if (take) {
                        if (!mTakenByLayout) {
                            mTakenByLayout = true;
                            // Stops the children's handling of the gesture before the layout
                            // starts moving.
                            sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                        }
                        scrollBy(0, dy);
                        mLastY = y;
                        return true;
                    } else if (mTakenByLayout) {
                        mTakenByLayout = false;
                        // Gives the children a fresh down so they start a new gesture from this
                        // point, e.g. the list takes over once the header is fully hidden.
                        sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    }
                    // Kept current even while the children scroll, so a later switch back to the
                    // layout does not jump.
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Saved before the reset below, to decide whether the children see this up or
                // cancel.
                boolean taken = mTakenByLayout;
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    // Velocity in px/s, capped and negated so positive means the content moves up,
                    // matching scroll direction. A fling is tried even when the children had the
                    // gesture; fling() returns when there is nothing for the layout to do.
                    float velocityY = -mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumVelocity) {
                        fling((int) velocityY);
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                mTakenByLayout = false;
                // Children already got a cancel, so they are not sent the up.
                if (taken) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends a copy with the new action through the plain dispatch, skipping this class's tracking,
     * and recycles it afterwards.
     */
    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    /**
     * An upward fling runs only while the header is not fully hidden; a downward one only while it
     * is partly hidden and the inner list is at its top.
     */
    private void fling(int velocityY) {
        int current = getScrollY();
        if (velocityY > 0) {
            mFlingUp = true;
            if (current >= maxY) {
                return;
            }
        } else {
            mFlingUp = false;
            if (current <= 0 || !mHelper.isTop()) {
                return;
            }
        }
        // Bounds are set far outside 0..maxY so the Scroller never stops at them itself;
        // computeScroll detects the edges and handles them.
        mScroller.fling(0, current, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        postInvalidateOnAnimation();
    }

    /**
     * Runs each frame of a fling. Going up, reaching maxY stops the layout and passes the
     * Scroller's current speed to the inner list, so the motion carries on there. Going down, it
     * stops at 0 with no handoff.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            if (mFlingUp) {
                if (y >= maxY) {
                    int velocity = (int) mScroller.getCurrVelocity();
                    mScroller.abortAnimation();
                    scrollTo(0, maxY);
                    mHelper.smoothScrollBy(velocity);
                    return;
                }
            } else if (y <= 0) {
                mScroller.abortAnimation();
                scrollTo(0, 0);
                return;
            }
            scrollTo(0, y);
            // Asks for the next frame while the fling continues.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > maxY) {
            y = maxY;
        }
        if (y < 0) {
            y = 0;
        }
        super.scrollTo(0, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }
}
