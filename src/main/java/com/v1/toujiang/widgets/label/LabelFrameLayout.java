/*
 * Draws the children first. Then, while the label is visible, it fills a right triangle whose 40dp
 * legs run along the top and right edges, and writes the text turned 45° over it. The triangle
 * size scales with density, while the text size uses scaledDensity and so also follows the user's
 * font scale.
 */
package com.v1.toujiang.widgets.label;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout with a corner label: a colored triangle over its top right corner carrying a
 * short text (e.g. a discount), drawn over the children while the label is visible.
 */
public class LabelFrameLayout extends FrameLayout {
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private String mLabelText = "";
    private boolean mLabelVisual = false;
    private final float mLabelSize;

    public LabelFrameLayout(Context context) {
        this(context, null);
    }

    public LabelFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mLabelSize = 40 * density;
        mBackgroundPaint.setColor(0xffff4006);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        setWillNotDraw(false);
    }

    public void setLabelText(String text) {
        // Null is stored as an empty string so drawText always gets text.
        mLabelText = text == null ? "" : text;
        invalidate();
    }

    public void setLabelVisual(boolean visual) {
        mLabelVisual = visual;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mLabelVisual) {
            return;
        }
        float w = getWidth();
        // The shared path is rebuilt on every draw, so it always follows the current width.
        mPath.reset();
        mPath.moveTo(w - mLabelSize, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, mLabelSize);
        mPath.close();
        canvas.drawPath(mPath, mBackgroundPaint);
        int save = canvas.save();
        // Places the text center 0.35 of the label size in from the corner on each axis, inside
        // the triangle. With a 40dp label at density 2, that is 28 px in from the right and 28 px
        // down, and the 45° turn lays the text parallel to the long edge.
        float cx = w - mLabelSize * 0.35f;
        float cy = mLabelSize * 0.35f;
        canvas.rotate(45, cx, cy);
        // Ascent is negative, so subtracting the average of descent and ascent moves the baseline
        // down until the text is vertically centered on cy.
        canvas.drawText(mLabelText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        canvas.restoreToCount(save);
    }
}
