/*
 * Static helpers for an Activity's window: requesting title and fullscreen features, reading
 * screen size, density and bar heights, converting dip to pixels, setting orientation, and showing
 * or hiding the soft keyboard. Screen size and density each read fresh DisplayMetrics from the
 * default display through WindowManager. The bar heights come from the decor view's visible
 * display frame and the top of the content view. The size, density and height getters return 0 for
 * a null context or activity.
 */
package com.v1.toujiang.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class WindowUtils {
    /**
     * 使用自定义titlebar
     *
     * @param act         Activity
     * @param resLayoutID 布局资源ID
     */
    public static void setCustomWindowTitle(Activity act, int resLayoutID) {
        // requestWindowFeature must be called before the activity's content view is set, so this
        // belongs ahead of setContentView; setFeatureInt then installs the layout as the title.
        act.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        act.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, resLayoutID);
    }

    /**
     * 获取屏幕高度像素值
     *
     * @param cxt Context
     * @return int	高度像素
     */
    public static int getScreenHeight(Context cxt) {
        // Pixel height of the default display as reported by getMetrics; stays 0 when cxt is null.
        int height = 0;
        if (cxt != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }
        return height;
    }

    /**
     * 获取屏幕宽度像素值
     *
     * @param cxt Context
     * @return int	宽度像素
     */
    public static int getScreenWidth(Context cxt) {
        int width = 0;
        if (cxt != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }
        return width;
    }

    /**
     * 根据dip值转成屏幕像素值
     *
     * @param context
     * @param dipValue
     * @return int
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = getDensity(context);
        // Adding 0.5 before the int cast rounds to nearest: density 1.5 and 11 dip give 16.5 + 0.5
        // = 17. With a null context the density is 0, so the result is 0.
        return (int) (dipValue * scale + 0.5);
    }

    public static float getDensity(Context cxt) {

        // Stays 0 when cxt is null, which dip2px turns into 0 pixels.
        float density = 0;
        if (cxt != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            density = dm.density;
        }

        return density;
    }

    /**
     * 获取状态栏高度
     * @param  act Activity
     * @return int 状态栏高度
     */
    public static int getStatusBarHeight(Activity act) {
        int height = 0;
        if (act != null) {
            Rect frame = new Rect();
            // The status bar height is taken as the top edge of the decor view's visible display
            // frame.
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            height = frame.top;
        }
        return height;
    }

    /**
     * 获取标题栏高度
     * @param  act Activity
     * @return int 标题栏高度
     */
    public static int getTitleBarHeight(Activity act) {
        int height = 0;
        if (act != null) {
            int statusHeight = getStatusBarHeight(act);
            int topHeight = act.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            // The title bar height is the content view's top minus the status bar height: a top of
            // 120 and a status bar of 50 give 70.
            height = topHeight - statusHeight;
        }
        return height;
    }

    /**
     * 获取状态栏与标题栏的总高度值
     * @param  act Activity
     * @return int 状态栏与标题栏的总高度
     */
    public static int getStatusAndTitleHeight(Activity act) {
        int height = 0;
        if (act != null) {
            // The content view's top alone covers both bars, so nothing is subtracted here.
            height = act.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        }
        return height;
    }

    /**
     * 隐藏标题栏
     *
     * @param window
     */
    public static void hideTitleBar(Activity window) {
        // Like setCustomWindowTitle, this must run before the content view is set.
        window.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 隐藏状态栏
     *
     * @param window
     */
    public static void hideStatusBar(Activity window) {
        window.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置屏幕横向显示
     *
     * @param window
     */
    public static void setScreenLandscape(Activity window) {
        window.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置屏幕竖向显示
     *
     * @param window
     */
    public static void setScreenPortrait(Activity window) {
        window.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 显示软键盘
     *
     * @param et
     */
    public static void showInput(EditText et) {
        InputMethodManager inputMethodManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus is requested first so the soft keyboard gets this EditText as its target.
            et.requestFocus();
            inputMethodManager.showSoftInput(et, 0);
        }
    }

    /**
     * 判断软键盘输入法是否显示
     *
     * @param activity
     * @return
     */
    public static boolean isInputMethodActive(Activity activity) {
        boolean result = false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reports InputMethodManager.isActive(), whether some view is currently served by the
        // input method; that is not the same as the keyboard being on screen.
        if (imm != null && imm.isActive()) {
            result = true;
        }
        return result;
    }

    /**
     * 强制隐藏软键盘
     *
     * @param activity 上下文对象
     */
    public static void hideInputForce(Activity activity) {
        // Does nothing without a focused view, since the window token comes from that view;
        // HIDE_NOT_ALWAYS is passed as the hide flag.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
