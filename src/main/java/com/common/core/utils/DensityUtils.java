/*
 * Screen size and pixel conversion backed by the application context from ContextProvider; nothing
 * is cached, so each call reads the metrics again.
 */
package com.common.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and dp conversion, read from the application's display metrics.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Takes metrics from the default display via the window service; without that service it
     * copies the resources' metrics instead.
     */
    private static DisplayMetrics getDisplayMetrics() {
        Context context = ContextProvider.getApplicationContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static int dipToPx(float dip) {
        float density = ContextProvider.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }
}
