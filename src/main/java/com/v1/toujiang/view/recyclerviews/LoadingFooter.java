/*
 * A fixed-height centered row holding a small spinner and one line of opaque grey text. setState
 * records the state and sets visibility and text to match, and getState hands back the last state
 * set, starting with Normal.
 */
package com.v1.toujiang.view.recyclerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.core.view.CircularProgress;

/**
 * The footer row of a paged list: empty (Normal), hidden (Hide), a spinner while the next page
 * loads (Loading), "no more" at the end (TheEnd), or a network error to tap for retry
 * (NetWorkError).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError, Hide
    }

    private State mState = State.Normal;
    private final CircularProgress mProgress;
    private final TextView mTextView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Full width and 44 dp high, e.g. 88 px at density 2.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        mProgress = new CircularProgress(context);
        int size = (int) (20 * density);
        // The spinner is a 20 dp square with an 8 dp gap between it and the text.
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = (int) (8 * density);
        addView(mProgress, progressParams);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(0xff9b9b9b);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * Each visible state sets the row, spinner and text together, so the result does not depend on
     * the previous state. Hide only hides the row and leaves spinner and text as they were, which
     * the next visible state overwrites.
     */
    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mTextView.setText("网络不给力，点击重试");
                break;
            case Hide:
                setVisibility(GONE);
                break;
            // Normal, and any other value reaching the default branch, shows a blank row of full
            // height with no spinner.
            case Normal:
            default:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mTextView.setText("");
                break;
        }
    }
}
