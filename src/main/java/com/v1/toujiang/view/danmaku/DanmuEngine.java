/*
 * Animates one scrolling danmaku item. run adds the item view to its row container, measures it,
 * and slides it with a linear ValueAnimator from the right screen edge until it is fully past the
 * left edge. It then removes the view when the animation ends. indexOfQueue ties the engine to an
 * adapter position, so DanmuView can fetch the view before run. run changes views, so it has to
 * run on the UI thread.
 */
package com.v1.toujiang.view.danmaku;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.v1.toujiang.util.Utils;

import java.util.Random;

public class DanmuEngine implements Runnable {

    private int mScreenWidth;
    private View itemView;//实际View
    private ValueAnimator animator;//实现View的动画移动
    private RelativeLayout container;//View的容器
    private int indexOfQueue;

    public DanmuEngine(Context context, RelativeLayout container, int index) {
        this.mScreenWidth = Utils.getScreenWidth(context);
        this.container = container;
        indexOfQueue = index;
    }


    /**
     * 获取当前队列的位置
     */
    public int getIndexOfQueue() {
        return indexOfQueue;
    }


    public void setItemView(View itemView) {
        this.itemView = itemView;
    }


    public View getItemView() {
        return itemView;
    }

    @Override
    public void run() {
        container.addView(itemView);
        // A measure spec of 0 is UNSPECIFIED in both directions, which gives the view's natural
        // size with no parent limit.
        itemView.measure(0, 0);
        final int measureHeight = itemView.getMeasuredHeight();
        int width = itemView.getMeasuredWidth();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, measureHeight);
        itemView.setLayoutParams(params);
        // Example: on a 1080 px screen a 200 px item moves from x = 1080 to x = -200, entering at
        // the right and leaving fully off the left.
        animator = ValueAnimator.ofFloat(mScreenWidth, -width);
        animator.setInterpolator(new LinearInterpolator());
        Random random = new Random();
        float v = random.nextFloat();
        // Duration is 3000 ms plus up to 1500 ms at random, so items in the same row travel at
        // different speeds.
        animator.setDuration((long) (3000 + 1500 * v)).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float c = (float) animation.getAnimatedValue();

                itemView.setX(c);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the view at the end lets the same engine and view be run again when
                // repeat mode queues it once more.
                container.removeView(itemView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    public boolean isRunning() {
        // Returns false before the first run. DanmuView checks it so that an engine queued again
        // is not added while its view is still moving.
        return animator == null ? false : animator.isRunning();
    }


}
