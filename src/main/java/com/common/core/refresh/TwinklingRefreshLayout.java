/*
 * Touch handling runs in two stages. onInterceptTouchEvent watches each gesture and claims it once
 * it passes the touch slop in a direction this layout may pull (mDragging). onTouchEvent then
 * turns finger travel into mOffset. onRelease picks where the content should rest, and
 * animateOffsetTo animates it there. Every offset change goes through applyOffset, which moves the
 * content view and both indicator strips together, so mOffset is the one shared position.
 * isRefreshing and isLoadingMore hold from the listener callback until
 * finishRefreshing/finishLoadmore, and while one is set, pulling the other way is blocked.
 */
package com.common.core.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.common.core.scrollable.ScrollableHelper;
import com.common.core.view.CircularProgress;

/**
 * Pull-to-refresh and pull-to-load-more around one content view (a list, a scroll view ...).
 * Pulling the content down from its top past the header height starts a refresh; pulling it up
 * from its end past the footer height starts a load-more. Each shows a spinner until
 * finishRefreshing() / finishLoadmore(). startRefresh() starts a refresh from code, even when
 * pulling is switched off. With over-scroll on, the content also follows a pull that starts no
 * refresh (bounded by the over-scroll height) and springs back.
 */
public class TwinklingRefreshLayout extends FrameLayout implements ScrollableHelper.ScrollableContainer {
    /**
     * Share of finger travel that moves the content: a 40px finger move shifts it 20px, so
     * reaching the header height takes twice that distance.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_MS = 250;

    /**
     * Main-thread handler used by startRefresh to defer its work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    /**
     * Header height (60dp) is both the release distance that starts a refresh and the offset the
     * content rests at while refreshing; at density 2 that is 120px.
     */
    private final int mHeaderHeight;
    /**
     * Footer height (50dp) plays the same two roles for load-more, as a negative offset.
     */
    private final int mBottomHeight;
    /**
     * Pull limit used when the matching refresh or load-more is disabled, i.e. for a pure bounce.
     */
    private int mOverScrollHeight;

    private FrameLayout mHeaderLayout;
    private FrameLayout mBottomLayout;
    private RefreshListenerAdapter mRefreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollTopShow = true;

    /**
     * Set when a refresh starts and cleared only by finishRefreshing; while set, canPullUp refuses
     * upward pulls.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * True once the current gesture belongs to this layout; onInterceptTouchEvent then returns
     * true, so the child gets a cancel and later moves arrive in onTouchEvent.
     */
    private boolean mDragging;
    /**
     * Offset of the content: positive when pulled down, negative when pulled up.
     */
    private float mOffset;
    /**
     * Running snap animation, or null once it ends or is cancelled.
     */
    private ValueAnimator mAnimator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are fixed in dp at construction and truncated to whole pixels.
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * density);
        mBottomHeight = (int) (50 * density);
        mOverScrollHeight = (int) (80 * density);

        // The indicators are added here, before any children from the layout XML, which is why
        // getContentView skips them instead of taking a fixed index.
        mHeaderLayout = createIndicator(context, mHeaderHeight, Gravity.TOP);
        mBottomLayout = createIndicator(context, mBottomHeight, Gravity.BOTTOM);
        addView(mHeaderLayout);
        addView(mBottomLayout);
        // Places the header one header height above the top and the footer one footer height below
        // the bottom, both hidden, so nothing shows until the content is pulled.
        applyOffset(0);
    }

    /**
     * Builds a full-width strip of the given height at the given edge, with a 28dp
     * CircularProgress centred in it. It starts invisible and applyOffset controls its visibility.
     */
    private FrameLayout createIndicator(Context context, int height, int gravity) {
        FrameLayout layout = new FrameLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity);
        layout.setLayoutParams(params);
        CircularProgress progress = new CircularProgress(context);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        layout.addView(progress, new LayoutParams(size, size, Gravity.CENTER));
        layout.setVisibility(INVISIBLE);
        return layout;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /**
     * Whether the content may be pulled down from its top at all (for a refresh or a bounce).
     */
    public void setOverScrollTopShow(boolean overScrollTopShow) {
        this.overScrollTopShow = overScrollTopShow;
    }

    /**
     * Largest distance in px the content follows a pull that starts no refresh or load-more.
     */
    public void setOverScrollHeight(int overScrollHeight) {
        this.mOverScrollHeight = overScrollHeight;
    }

    /**
     * Starts a refresh as if pulled: the listener's onRefresh runs once the current work on the
     * main thread is done, so a listener set right after this call gets it.
     */
    public void startRefresh() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is set even when the header is not shown (refresh off, top pull off, or
                // loading more), so the listener still runs and finishRefreshing later clears it.
                isRefreshing = true;
                if (enableRefresh && overScrollTopShow && !isLoadingMore) {
                    animateOffsetTo(mHeaderHeight);
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        if (isRefreshing) {
            isRefreshing = false;
            // While refreshing, onTouchEvent keeps the offset at zero or above, so only a shown
            // header needs to spring back; at offset 0 there is nothing to animate.
            if (mOffset > 0) {
                animateOffsetTo(0);
            }
        }
    }

    public void finishLoadmore() {
        if (isLoadingMore) {
            isLoadingMore = false;
            // Mirror of finishRefreshing: only content still pulled up is sent back.
            if (mOffset < 0) {
                animateOffsetTo(0);
            }
        }
    }

    /**
     * First child that is neither indicator, or null when the layout has only its indicators; with
     * no content only the indicators move.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderLayout && child != mBottomLayout) {
                return child;
            }
        }
        return null;
    }

    @Override
    public View getScrollableView() {
        // Lets this layout act as the ScrollableContainer of a ScrollableHelper, exposing the list
        // inside its content.
        return findScrollable(getContentView());
    }

    /**
     * Depth-first search for the first RecyclerView, AbsListView, ScrollView or WebView. A
     * non-scrolling view returns itself, so the instanceof test on each child's result is what
     * stops the search from returning the first plain child it visits.
     */
    private View findScrollable(View view) {
        if (view == null || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null && (found instanceof RecyclerView || found instanceof AbsListView
                        || found instanceof ScrollView || found instanceof WebView)) {
                    return found;
                }
            }
        }
        // When no scrolling view is found, the view itself is used, and canScrollVertically is
        // asked of it.
        return view;
    }

    /**
     * True means the list is not at its top, so a downward drag scrolls the list instead of
     * pulling; with no content it is false and pulling is allowed.
     */
    private boolean canChildScrollUp() {
        View view = getScrollableView();
        return view != null && view.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        View view = getScrollableView();
        return view != null && view.canScrollVertically(1);
    }

    /**
     * Pulling down needs the top pull on and either refresh or bounce enabled; it is refused while
     * a load-more is running.
     */
    private boolean canPullDown() {
        return overScrollTopShow && (enableRefresh || enableOverScroll) && !isLoadingMore;
    }

    /**
     * Pulling up has no top-style switch; it needs load-more or bounce and is refused while a
     * refresh is running.
     */
    private boolean canPullUp() {
        return (enableLoadmore || enableOverScroll) && !isRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // Only a bounce-back is caught by a new touch; the animations to a refreshing or
                // loading resting place are left to finish.
                if (mAnimator != null && mAnimator.isRunning() && !isRefreshing && !isLoadingMore) {
                    mAnimator.cancel();
                    // The content is caught where it stands, so this gesture releases it again.
                    mDragging = mOffset != 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop applies to total travel, and the drag
                // must be more vertical than horizontal.
                float dy = ev.getY() - mDownY;
                float dx = ev.getX() - mDownX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && !canChildScrollUp() && canPullDown()) {
                        mDragging = true;
                    } else if (dy < 0 && !canChildScrollDown() && canPullUp()) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        // The drag starts from here, so the slop distance already travelled is not
                        // added to the offset.
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once claimed, the gesture stays claimed until up or cancel.
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accepting the down keeps the rest of the gesture coming here when no child took
                // it, for example over an empty area.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // Not claimed yet: rerun the slop and direction check, which may set mDragging
                    // for the next move.
                    return onInterceptTouchEvent(ev);
                }
                // Offset changes by half the finger move since the last event, e.g. 30px down
                // gives +15px.
                float dy = (ev.getY() - mLastY) * DRAG_RATE;
                mLastY = ev.getY();
                float offset = mOffset + dy;
                // A pull in a direction that is not allowed pins the offset at 0. A refresh pull
                // stops at twice the header height (240px when the header is 120px), a bounce at
                // mOverScrollHeight; the pull-up branch mirrors this with the footer.
                if (offset > 0) {
                    if (!canPullDown()) {
                        offset = 0;
                    }
                    float max = enableRefresh ? mHeaderHeight * 2f : mOverScrollHeight;
                    offset = Math.min(offset, max);
                } else if (offset < 0) {
                    if (!canPullUp()) {
                        offset = 0;
                    }
                    float max = enableLoadmore ? mBottomHeight * 2f : mOverScrollHeight;
                    offset = Math.max(offset, -max);
                }
                applyOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Up and cancel both release, so an interrupted gesture still snaps back.
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Branches are tried in order. Released at or past the header height with no refresh running:
     * a refresh starts and the content settles at the header height (120px header, released at
     * 150: it goes to 120). The same applies at the footer height for load-more. An ongoing
     * refresh or load-more pulled further returns to its resting place. Anything else, such as a
     * release at 100 with no refresh running, goes back to 0. The listener runs as soon as the
     * settling animation starts.
     */
    private void onRelease() {
        if (mOffset >= mHeaderHeight && enableRefresh && !isRefreshing) {
            isRefreshing = true;
            animateOffsetTo(mHeaderHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (-mOffset >= mBottomHeight && enableLoadmore && !isLoadingMore) {
            isLoadingMore = true;
            animateOffsetTo(-mBottomHeight);
            if (mRefreshListener != null) {
                mRefreshListener.onLoadMore(this);
            }
        } else if (isRefreshing && mOffset > 0) {
            animateOffsetTo(mHeaderHeight);
        } else if (isLoadingMore && mOffset < 0) {
            animateOffsetTo(-mBottomHeight);
        } else {
            animateOffsetTo(0);
        }
    }

    /**
     * Cancelling first leaves one animation at a time; the offset then starts from wherever the
     * last one stopped.
     */
    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // No distance to cover: apply at once so indicator visibility is still brought up to date.
        if (mOffset == target) {
            applyOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_MS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame goes through applyOffset, so mOffset always holds the shown position,
                // including after a cancel midway.
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    /**
     * The header sits at offset minus its height: at offset 0 it is a full header height above the
     * top, and at offset equal to the header height it is fully in view; the footer mirrors this.
     * Spinners show only for enabled features, so a bounce with refresh or load-more off shows an
     * empty gap.
     */
    private void applyOffset(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeaderLayout.setTranslationY(offset - mHeaderHeight);
        mHeaderLayout.setVisibility(offset > 0 && enableRefresh ? VISIBLE : INVISIBLE);
        mBottomLayout.setTranslationY(offset + mBottomHeight);
        mBottomLayout.setVisibility(offset < 0 && enableLoadmore ? VISIBLE : INVISIBLE);
    }

    /**
     * Stops a running snap so no frames are applied after the view leaves the window; the offset
     * stays where it stopped.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
