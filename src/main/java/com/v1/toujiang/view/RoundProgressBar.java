/*
 * Draws a faint full ring, a progress arc over it starting at the top, and the percentage text
 * centred inside, all sized from the view's smaller side. setProgress clamps and requests a
 * redraw, and onDraw reads the value back through the synchronized getter.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0–100) and shows it as "n%" in the
 * middle.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingWidth = 4 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(0x33ffffff);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xff2f7bff);
        mTextPaint.setColor(0xff2f7bff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Getter and setter share the instance lock; postInvalidate lets setProgress be called off the
     * UI thread.
     */
    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * Sets the progress; values outside 0–100 are clamped.
     */
    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 60 dp is used when the parent leaves the size open; an exact size or a smaller limit
        // wins through resolveSize.
        int defaultSize = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke width is taken off so the ring stays inside the view: a 120 px square
        // with an 8 px stroke gives a radius of 60 - 4 = 56.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int progress = getProgress();
        // Starts at -90 degrees (12 o'clock) and sweeps 3.6 degrees per point, so a progress of 25
        // gives a quarter turn.
        canvas.drawArc(mOval, -90, 360f * progress / MAX, false, mProgressPaint);
        // ascent is negative, so this baseline puts the text's vertical middle at cy.
        float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, textY, mTextPaint);
    }
}
