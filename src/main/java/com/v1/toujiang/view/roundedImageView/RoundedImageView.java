/*
 * The image is drawn inside a clip path built in onSizeChanged. The border is then stroked on top,
 * outside the clip, along a rectangle inset by half the stroke width.
 */
package com.v1.toujiang.view.roundedImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners and a thin border whose color can be set (none until then).
 * A square view is drawn as a circle.
 */
public class RoundedImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCornerRadius;
    private final float mBorderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Corner radius is 4 dp and border width 1 dp, both scaled by screen density.
        mCornerRadius = 4 * density;
        mBorderWidth = 1 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(0x00000000);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The half-stroke inset keeps the whole stroke inside the view: at density 2 the border is
        // 2 px, so a 100 px wide view gets a rect from 1 to 99.
        mRect.set(mBorderWidth / 2, mBorderWidth / 2, w - mBorderWidth / 2, h - mBorderWidth / 2);
        mClipPath.reset();
        if (w == h) {
            mClipPath.addOval(new RectF(0, 0, w, h), Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(new RectF(0, 0, w, h), mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is restored right after the image is drawn, so it does not limit the border or
        // any later drawing on this canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // >>> 24 takes the alpha byte, so a color with zero alpha skips the border stroke.
        if (mBorderPaint.getColor() >>> 24 != 0) {
            if (getWidth() == getHeight()) {
                canvas.drawOval(mRect, mBorderPaint);
            } else {
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
            }
        }
    }
}
