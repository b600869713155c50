/*
 * Every call ends up in show() on the main thread, which keeps a single Toast in sToast so a new
 * message cancels the old one instead of queueing behind it.
 */
package com.common.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread; a new toast replaces the one still showing.
 */
public class ToastUtils {
    /**
     * Touched only by show(), which always runs on the main thread.
     */
    private static Toast sToast;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(final String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Calls from other threads are posted to the main looper, since a Toast is created and
        // shown there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    public static void showToast(int resId) {
        // Resolves the string through the application context, then follows the same path as a
        // text toast.
        showToast(ContextProvider.getApplicationContext().getString(resId));
    }

    private static void show(String text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(ContextProvider.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
