// Stand-in for the ISS framework's log handler: forwards to android.util.Log.
package com.iss.loghandler;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
