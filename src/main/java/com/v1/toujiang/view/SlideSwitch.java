/*
 * Holds a two-value status and draws it as a pill-shaped track with a white knob at one end. A
 * click flips the status through setStatus and then notifies the listener; calling setStatus
 * directly redraws without notifying.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob at its left (off) or right (on). A tap
 * turns it over and tells the listener the new status (SWITCH_ON or SWITCH_OFF).
 */
public class SlideSwitch extends View {
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch switchView, int status);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private int mStatus = SWITCH_OFF;
    private OnSwitchChangedListener mListener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(mStatus == SWITCH_ON ? SWITCH_OFF : SWITCH_ON);
                if (mListener != null) {
                    mListener.onSwitchChanged(SlideSwitch.this, mStatus);
                }
            }
        });
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.mListener = listener;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        // Any value other than SWITCH_ON is stored as SWITCH_OFF, so the status is always one of
        // the two constants.
        mStatus = status == SWITCH_ON ? SWITCH_ON : SWITCH_OFF;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 28 dp unless the parent's spec fixes or limits the size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes the track's ends semicircles.
        float r = h / 2f;
        mTrack.set(0, 0, w, h);
        mPaint.setColor(mStatus == SWITCH_ON ? 0xff2f7bff : 0xffdddddd);
        canvas.drawRoundRect(mTrack, r, r, mPaint);
        float inset = h * 0.08f;
        // The knob's centre sits one radius in from the chosen end; with a height of 56 px its
        // radius is 28 - 4.48 = 23.52 px, leaving a gap of 8 percent of the height.
        float knobX = mStatus == SWITCH_ON ? w - r : r;
        mPaint.setColor(0xffffffff);
        canvas.drawCircle(knobX, r, r - inset, mPaint);
    }
}
