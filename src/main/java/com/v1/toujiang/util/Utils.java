/*
 * Static helpers used across screens, sharing no state apart from the mainPageActivity field. The
 * getProgressDialog overloads end in two builders: the String and AsyncTask variants reach the
 * ProgressDialog builder, which ties cancel to the task, while the RequestCall variant builds a
 * CustomProgressDialog tied to the request. calculateLength drives the input limit in Utility, and
 * millisToString formats both Utility.getDuration and the video duration read by loadVideoInfo.
 * Device lookups such as IMSI, MAC address and location return "" or null when a permission,
 * service or value is missing.
 */
package com.v1.toujiang.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.http.basecore.request.RequestCall;
import com.v1.toujiang.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Assorted helpers: dialogs, text length, times, screen, device and media info.
 */
public class Utils {

    /**
     * The running main page, set by MainPageNewActivity when it is created.
     */
    public static Activity mainPageActivity;

    /**
     * Callbacks that loadVideoInfo runs on the main thread, loadVideoImage first and setVideoTime
     * right after, once per load.
     */
    public interface LoadVideoListener {
        void loadVideoImage(Bitmap bitmap);

        void setVideoTime(String time);
    }

    /**
     * Delegates with no task, so cancelling the dialog only closes it.
     */
    public static ProgressDialog getProgressDialog(Context context, String msg) {
        return getProgressDialog(context, msg, null);
    }

    /**
     * A cancelable progress dialog with the loading text; cancelling it cancels the task.
     */
    public static ProgressDialog getProgressDialog(Context context, AsyncTask task) {
        // Uses the app's get_data string as the message.
        return getProgressDialog(context, context.getString(R.string.get_data), task);
    }

    /**
     * The app's animated progress dialog. Cancelling it cancels the request, when one is given.
     */
    public static CustomProgressDialog getProgressDialog(Context context, final RequestCall requestCall, String msg) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, msg);
        // Back cancels the dialog and fires the listener, while touches outside do nothing, so a
        // stray tap cannot cancel the request.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Without a request no cancel listener is set, and cancelling just closes the dialog.
        if (requestCall != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestCall.cancel();
                }
            });
        }
        return dialog;
    }

    /**
     * A cancelable progress dialog. Cancelling it also cancels the task, when one is given.
     */
    public static ProgressDialog getProgressDialog(Context context, String msg, final AsyncTask task) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (task != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) allows the running task's thread to be interrupted, and the
                    // task then gets onCancelled instead of onPostExecute.
                    task.cancel(true);
                }
            });
        }
        return dialog;
    }

    /**
     * Length in words: a Chinese or other wide character counts 1, an ASCII character counts half,
     * rounded. "ab中" gives 2.
     */
    public static long calculateLength(CharSequence c) {
        if (c == null) {
            return 0;
        }
        double len = 0;
        // Counts UTF-16 units, so a character outside the BMP counts as two full characters. Codes
        // 1 to 126 add 0.5; 0, 127 and everything above add 1.
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Math.round rounds halves up: "abc" is 1.5 and gives 2, "ab" gives 1.
        return Math.round(len);
    }

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String millisToString(long millis) {
        // Integer division drops leftover milliseconds. 3725000 ms gives 3725 s, hour 1, minute 2,
        // second 5, so "01:02:05"; 65000 ms gives "01:05". Hours are not wrapped and can exceed
        // two digits.
        long seconds = millis / 1000;
        long minute = seconds / 60;
        long hour = minute / 60;
        long second = seconds % 60;
        minute %= 60;
        // Locale.US keeps ASCII digits whatever the device locale.
        return hour > 0
                ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * Milliseconds as "hh:mm:ss".
     */
    public static String getShowTime(long millis) {
        long seconds = millis / 1000;
        // Hours always show and are never wrapped at 24: 90000 ms gives "00:01:30".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * The file path behind a file or media content uri, or null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme is treated as a plain path, the same as a file uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Content uris are resolved through the media DATA column; any other scheme skips
                // this block and returns null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // An empty cursor or a missing column leaves data null; the cursor is closed in
                // finally either way.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                Logger.e("Utils", "getRealFilePath " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static DisplayMetrics getScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills dm in place with the default display's metrics.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * Height of a 16:9 image in a grid of the given columns across the screen, after the given
     * horizontal padding in pixels.
     */
    public static int computeImageHeight(Context context, int padding, int columns) {
        // Math.max guards against zero columns. Width 1080, padding 40 and 2 columns give 520 per
        // column, and 520*9/16 = 292 after integer division.
        int width = (getScreenWidth(context) - padding) / Math.max(1, columns);
        return width * 9 / 16;
    }

    public static void startImageAnim(ImageView imageView, int animId) {
        if (imageView == null) {
            return;
        }
        // Loads the animation through the view's own context, so callers need not pass one.
        Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), animId);
        imageView.startAnimation(animation);
    }

    public static void stopImageAnim(ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    /**
     * Puts the drawable on the left of the text.
     */
    public static void setDrawable(Context context, TextView textView, int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static boolean regexUrlOrNot(String url) {
        // The url is trimmed first, and the whole string must match WEB_URL, not just a part of
        // it.
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static String formatFloatWith2Decimal(float value) {
        // Locale.US keeps the dot as decimal separator: 3.14159f gives "3.14" and 2f gives "2.00".
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    private static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The IMSI, or "" when it cannot be read.
     */
    public static String getSubscriberId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The IMSI is only requested when READ_PHONE_STATE is granted; a null id or any
            // exception gives "".
            if (tm != null && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                String id = tm.getSubscriberId();
                return id == null ? "" : id;
            }
        } catch (Exception e) {
            Logger.e("Utils", "getSubscriberId " + e.getMessage());
        }
        return "";
    }

    /**
     * The wifi MAC address, or "" when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context for the wifi service; a null manager, info or address
            // gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && info.getMacAddress() != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            Logger.e("Utils", "getMacAddress " + e.getMessage());
        }
        return "";
    }

    /**
     * The last known location as "longitude" and "latitude", or null without permission or fix.
     */
    public static Map<String, String> getLongitudeAndLatitude(Context context) {
        // Either fine or coarse location permission is enough to continue.
        if (!hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            // Only enabled providers are asked. The newest fix by getTime wins, so a recent
            // network fix beats an older GPS one.
            List<String> providers = lm.getProviders(true);
            for (String provider : providers) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                return null;
            }
            Map<String, String> map = new HashMap<>();
            // Values are the double degrees as decimal strings.
            map.put("longitude", String.valueOf(best.getLongitude()));
            map.put("latitude", String.valueOf(best.getLatitude()));
            return map;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Reads the first frame and the duration of a local video off the main thread and hands both
     * to the listener on the main thread. A frame that cannot be read is passed as null, a
     * duration that cannot be read as "".
     */
    public static void loadVideoInfo(final String path, final LoadVideoListener listener) {
        // Created before the thread starts and bound to the main looper, so callbacks reach the
        // main thread whichever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String time = "";
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // setDataSource throws for a missing or unreadable path; the catch then leaves
                    // bitmap null and time "", and the callback still fires.
                    retriever.setDataSource(path);
                    bitmap = retriever.getFrameAtTime();
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (duration != null) {
                        // The duration metadata is in milliseconds, so "65000" becomes "01:05"; a
                        // non-numeric value throws and is caught below.
                        time = millisToString(Long.parseLong(duration));
                    }
                } catch (Exception e) {
                    Logger.e("Utils", "loadVideoInfo " + e.getMessage());
                } finally {
                    try {
                        // Released in finally, before the results are posted, so the retriever is
                        // freed even when reading fails.
                        retriever.release();
                    } catch (Exception e) {
                        Logger.e("Utils", "loadVideoInfo release " + e.getMessage());
                    }
                }
                // Copied into finals so the posted Runnable can capture them.
                final Bitmap frame = bitmap;
                final String videoTime = time;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // listener is checked on the main thread; with null the work is still done
                        // but nothing is delivered.
                        if (listener != null) {
                            listener.loadVideoImage(frame);
                            listener.setVideoTime(videoTime);
                        }
                    }
                });
            }
        }).start();
    }
}
