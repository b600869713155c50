/*
 * Draws an indeterminate spinner: a round-capped arc whose start angle and length are both
 * computed from the time elapsed since construction. onMeasure picks a 36dp default size, and
 * onSizeChanged fits a square ring into the padded area. Each onDraw frame schedules the next one
 * while the view and its window are visible, and onVisibilityChanged restarts that loop when the
 * view becomes visible again.
 */
package com.common.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress ring: an arc that turns while the view is shown.
 */
public class CircularProgress extends View {
    private static final int DEFAULT_COLOR = 0xff2f7bff;
    /**
     * One full rotation takes this many milliseconds; the arc's grow-and-shrink cycle takes twice
     * as long.
     */
    private static final long TURN_MS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mBorderWidth;
    /**
     * Clock origin for the animation, set once at construction, so the phase keeps running even
     * while nothing is drawn.
     */
    private long mStartTime;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 3dp stroke converted to pixels; at density 2 it is 6px.
        mBorderWidth = 3 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(DEFAULT_COLOR);
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps this 36dp default unless the spec is EXACTLY or AT_MOST a smaller
        // size.
        int defaultSize = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Largest square that fits inside the padding; for a 100x60 view with no padding, size is
        // 60.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        float inset = mBorderWidth / 2f;
        // The box is shrunk by half the stroke width so the stroke stays inside the square;
        // continuing the example, left=20 and top=0 before the inset.
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // elapsed runs from 0 to 1999; for elapsed=1500, startAngle is 180 and phase is 0.75, so
        // sweep is 30+240*0.5=150 degrees.
        long elapsed = (System.currentTimeMillis() - mStartTime) % (TURN_MS * 2);
        float startAngle = 360f * (elapsed % TURN_MS) / TURN_MS;
        float phase = elapsed / (float) (TURN_MS * 2);
        // The sweep goes from 30 to 270 degrees at half the cycle and back to 30, a triangle wave
        // over the two-second cycle.
        float sweep = 30f + 240f * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        canvas.drawArc(mBounds, startAngle, sweep, false, mPaint);
        // The next frame is only requested while visible, so a hidden spinner stops redrawing
        // itself.
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restarts the redraw loop, which onDraw stopped while the view was hidden.
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
