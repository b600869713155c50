// Stand-in for the Alimama (MMU) ad SDK's logger.
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {

    private static final String TAG = "MMU";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
