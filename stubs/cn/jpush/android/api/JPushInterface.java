// Stand-in for JPush: no push service; it only keeps the alias and tags the app sets and answers their callbacks with success (0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static String sAlias;
    private static Set<String> sTags = new LinkedHashSet<String>();
    private static boolean sResumed;
    private static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }

    public static void onResume(Context context) {
        sResumed = true;
    }

    public static void onPause(Context context) {
        sResumed = false;
    }

    /**
     * The alias is only stored here and success (code 0) is posted at once, with no network call,
     * whereas JPush registers it with its push server and can report non-zero error codes.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sAlias = alias;
        }
        answer(callback, alias, getTags());
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            sAlias = alias;
            sTags = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tags);
        }
        answer(callback, alias, getTags());
    }

    public static void deleteAlias(Context context, int sequence) {
        synchronized (JPushInterface.class) {
            sAlias = null;
        }
    }

    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(sTags));
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
