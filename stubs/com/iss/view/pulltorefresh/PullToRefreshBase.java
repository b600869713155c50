// Stand-in for the ISS pull-to-refresh base view: wraps a scrollable view, shows an indicator while the user pulls past its start or end, and calls the refresh listener on release or when the end is reached.
package com.iss.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mScrollingWhileRefreshing = false;
    private boolean mOverScrollEnabled = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mDragFromStart;
    private float mInitialY;
    private float mLastY;
    private ValueAnimator mHeaderAnimator;
    private ValueAnimator mFooterAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, true);
        mFooter = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mHeader, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(wrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshing = allowScrollingWhileRefreshing;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // Nothing in this stub reads this flag, so turning it on or off changes nothing here; in
        // the public library the setting decides whether over-scrolling the inner view at its
        // start or end also shows the indicator.
        mOverScrollEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setLastUpdatedLabel(label);
                mFooter.setLastUpdatedLabel(label);
            }
        };
    }

    /**
     * Ends the refresh the listener was called for and hides the indicator.
     */
    public final void onRefreshComplete() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                }
            });
            return;
        }
        if (mRefreshing) {
            mRefreshing = false;
            animateHeight(mHeader, 0);
            animateHeight(mFooter, 0);
            mHeader.reset();
            mFooter.reset();
        }
    }

    /**
     * Shows the top indicator and calls the pull-down listener after delayMillis, as if the user had pulled.
     */
    public final void doPullRefreshing(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing && !mBeingDragged) {
                    startRefreshing(true);
                }
            }
        }, delayMillis);
    }

    /**
     * Called by subclasses when the last item has come fully into view and scrolling stopped.
     */
    protected void onReachedEnd() {
        if (!mRefreshing && !mBeingDragged && mMode.permitsPullFromEnd()) {
            startRefreshing(false);
        }
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        LoadingLayout indicator = fromStart ? mHeader : mFooter;
        indicator.refreshing();
        animateHeight(indicator, indicator.getContentSize());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isPullEnabled() {
        return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        if (mRefreshing && !mScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) {
                    return false;
                }
                float y = event.getY();
                float dy = y - mInitialY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mBeingDragged = true;
                        mDragFromStart = true;
                        mInitialY = mLastY = y;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mBeingDragged = true;
                        mDragFromStart = false;
                        mInitialY = mLastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        if (mRefreshing && !mScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mRefreshing && ((mMode.permitsPullFromStart() && isReadyForPullStart())
                        || (mMode.permitsPullFromEnd() && isReadyForPullEnd()))) {
                    mInitialY = mLastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (!mRefreshing && Math.abs(dy) > mTouchSlop) {
                        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                            mBeingDragged = true;
                            mDragFromStart = true;
                        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                            mBeingDragged = true;
                            mDragFromStart = false;
                        }
                    }
                }
                if (mBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    LoadingLayout indicator = mDragFromStart ? mHeader : mFooter;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && indicator.getLayoutParams().height >= indicator.getContentSize()) {
                        startRefreshing(mDragFromStart);
                    } else {
                        animateHeight(indicator, 0);
                        indicator.reset();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullEvent() {
        float distance = (mLastY - mInitialY) / FRICTION;
        LoadingLayout indicator = mDragFromStart ? mHeader : mFooter;
        int size = (int) Math.max(0, mDragFromStart ? distance : -distance);
        size = Math.min(size, getHeight() / 2 > 0 ? getHeight() / 2 : size);
        setHeight(indicator, size);
        if (size >= indicator.getContentSize()) {
            indicator.releaseToRefresh();
        } else {
            indicator.pullToRefresh();
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private void animateHeight(final View view, int target) {
        ValueAnimator running = view == mHeader ? mHeaderAnimator : mFooterAnimator;
        if (running != null) {
            running.cancel();
        }
        int from = view.getLayoutParams().height;
        if (from == target) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        if (view == mHeader) {
            mHeaderAnimator = animator;
        } else {
            mFooterAnimator = animator;
        }
        animator.start();
    }
}
