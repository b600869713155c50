/*
 * Page transformers that a Banner's ViewPager calls for each page as it scrolls, with position 0
 * for the centered page, -1 one page to the left and 1 one page to the right; each static Class
 * field names one transformer by its class.
 */
package com.v1.toujiang.view.focusview;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page change animations a Banner can use.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomOutSlide = ZoomOutSlideTransformer.class;

    /**
     * Plain slide.
     */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Resets every property the zoom transformer changes, so a page that transformer once
            // shrank, faded or hid shows plainly again.
            page.setAlpha(1f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setTranslationX(0f);
        }
    }

    /**
     * Slide in which pages leaving the center shrink (to 85%) and fade (to 50%).
     */
    public static class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are only hidden, and their scale and offset stay as
            // last set.
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
                return;
            }
            int width = page.getWidth();
            int height = page.getHeight();
            // Example: position 0.1 gives scale 0.9 and alpha 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67,
            // while from position 0.15 outward the scale stays 0.85 and the alpha 0.5.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = height * (1 - scale) / 2;
            float horzMargin = width * (1 - scale) / 2;
            if (position < 0) {
                page.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                page.setTranslationX(-horzMargin + vertMargin / 2);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
