/*
 * A view that draws the 27 entries of LETTERS in equal vertical slots and maps touches to those
 * slots. A touch or slide marks the slot under the finger, tints the bar and reports the letter
 * only when the slot changes; lifting or cancelling clears the choice so the next touch reports
 * again. onDraw reads mChoose and mShowBackground, which only onTouchEvent changes.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical index bar of the letters A–Z (with "#" on top). Touching or sliding over it reports
 * each letter reached once.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    /**
     * Index into LETTERS of the highlighted letter, or -1 when no finger is down.
     */
    private int mChoose = -1;
    private boolean mShowBackground;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xff4a4a4a);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBackground) {
            canvas.drawColor(0x22000000);
        }
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal share of the height; at a height of 540 px each slot is 20 px
        // tall.
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setFakeBoldText(i == mChoose);
            mPaint.setColor(i == mChoose ? 0xff2f7bff : 0xff4a4a4a);
            // Subtracting half of descent plus ascent puts the text's vertical centre on the slot
            // centre, since drawText positions by the baseline.
            float y = singleHeight * i + singleHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // For example, y = 95 on a 540 px bar gives 95 / 540 * 27 = 4.75, truncated to 4, which is
        // "D".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mShowBackground = true;
                // Skipping an unchanged index means sliding within one slot reports its letter
                // once; the bounds check drops positions above or below the bar.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                invalidate();
                // Returning true for the down event keeps the move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mShowBackground = false;
                // Resetting to -1 lets a fresh touch on the same letter be reported again.
                mChoose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
