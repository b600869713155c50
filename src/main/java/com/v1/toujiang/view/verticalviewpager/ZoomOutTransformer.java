/*
 * Turns a horizontal pager's swipes into vertical page movement. Pages fade with distance from the
 * centre. The page moving up also shrinks, to no less than MIN_SCALE.
 */
package com.v1.toujiang.view.verticalviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        float alpha = 0;
        // Alpha falls linearly with distance, so position 0.25 gives 0.75 and position -0.4 gives
        // 0.6; pages at -1 or below, or above 1, keep alpha 0.
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            // Scale follows 1 - |position| but floors at MIN_SCALE: -0.05 gives 0.95, -0.5 gives
            // 0.9.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            alpha = position + 1;
        }
        view.setAlpha(alpha);

        // Cancels the pager's own horizontal offset and applies an equal vertical one; position 1
        // puts the page one full height below.
        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);
    }
}
