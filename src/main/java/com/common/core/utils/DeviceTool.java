package com.common.core.utils;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceTool {

    private DeviceTool() {
    }

    public static String getDevModel() {
        return Build.MODEL;
    }

    public static String getDevManuFacturer() {
        return Build.MANUFACTURER;
    }
}
