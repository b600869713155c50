package com.common.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Hands out the application context anywhere in the app. It is set by init(), or else found from
 * the running process the first time it is asked for.
 */
public class ContextProvider {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private ContextProvider() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getApplicationContext() {
        if (sContext == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object app = activityThread.getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sContext = (Context) app;
                }
            } catch (Exception e) {
                throw new IllegalStateException("ContextProvider has no application context", e);
            }
        }
        return sContext;
    }
}
