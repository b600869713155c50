// Stand-in for the ENViews download indicator: a ring that spins while loading (start), fills over the configured time (videoContinueAnim, then onDownloadFinish) and clears on reset (then onResetFinish).
package moe.codeest.enviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ENDownloadView extends View {

    public interface OnDownloadStateListener {
        void onDownloadFinish();

        void onResetFinish();
    }

    private static final int STATE_PRE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_COUNTDOWN = 2;
    private static final int STATE_END = 3;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private int mState = STATE_PRE;
    private int mDuration = 2000;
    private boolean mShowCountdown;
    private float mFraction;
    private ValueAnimator mAnimator;
    private OnDownloadStateListener mListener;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = dp(3);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.argb(80, 255, 255, 255));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(14));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * duration: how long videoContinueAnim takes to fill the ring, in milliseconds;
     * showCountdown: whether the seconds left are drawn inside the ring meanwhile.
     */
    public void setDownloadConfig(int duration, boolean showCountdown) {
        mDuration = Math.max(0, duration);
        mShowCountdown = showCountdown;
    }

    public void setOnDownloadStateListener(OnDownloadStateListener listener) {
        mListener = listener;
    }

    /**
     * Spins until reset is called.
     */
    public void start() {
        cancelAnimator();
        mState = STATE_LOADING;
        mFraction = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /**
     * Fills the ring over the configured duration, then reports onDownloadFinish.
     */
    public void videoContinueAnim() {
        cancelAnimator();
        mState = STATE_COUNTDOWN;
        mFraction = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                mState = STATE_END;
                mFraction = 1f;
                invalidate();
                if (mListener != null) {
                    mListener.onDownloadFinish();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    public void reset() {
        cancelAnimator();
        mState = STATE_PRE;
        mFraction = 0f;
        invalidate();
        // The listener hears onResetFinish at once here, unlike ENViews, where reset first plays a
        // short animation and reports only when it ends.
        if (mListener != null) {
            mListener.onResetFinish();
        }
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(48);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - mArcPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, mBackPaint);
        switch (mState) {
            case STATE_LOADING:
                canvas.drawArc(mOval, mFraction * 360f - 90f, 90f, false, mArcPaint);
                break;
            case STATE_COUNTDOWN:
                canvas.drawArc(mOval, -90f, mFraction * 360f, false, mArcPaint);
                if (mShowCountdown) {
                    int secondsLeft = (int) Math.ceil(mDuration * (1f - mFraction) / 1000f);
                    float baseline = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
                    canvas.drawText(String.valueOf(secondsLeft), cx, baseline, mTextPaint);
                }
                break;
            case STATE_END:
                canvas.drawCircle(cx, cy, radius, mArcPaint);
                break;
            // In STATE_PRE only the faint background ring is drawn, unlike ENViews, which also
            // draws a download arrow there.
            default:
                break;
        }
    }
}
