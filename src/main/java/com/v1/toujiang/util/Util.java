package com.v1.toujiang.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import com.v1.toujiang.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap loading, rotating and compressing, file sizes and the install channel.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * Size limit of compressImage when none is given, in KB.
     */
    private static final int DEFAULT_COMPRESS_KB = 200;

    /**
     * Longest side of a bitmap loaded by loadBitmap, in pixels.
     */
    private static final int MAX_LOAD_SIDE = 1280;

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            Logger.e(TAG, "bmpToByteArray " + e.getMessage());
        }
        return result;
    }

    /**
     * Decodes the image behind the uri, scaled down so its longest side stays within 1280 pixels.
     * Returns null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            int sample = 1;
            int longest = Math.max(options.outWidth, options.outHeight);
            while (longest / sample > MAX_LOAD_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Logger.e(TAG, "loadBitmap " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the bitmap as a JPEG of at most maxKb kilobytes (200 when maxKb is 0 or less) into
     * the app's cache folder under path. A path ending in "/" is a folder and gets a file named by
     * the time; any other path names the file. Returns the file, or null when the bitmap is null
     * or cannot be written.
     */
    public static File compressImage(Bitmap bitmap, String path, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        int limit = (maxKb > 0 ? maxKb : DEFAULT_COMPRESS_KB) * 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > limit && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        String name = path == null ? "/" : path;
        if (name.endsWith("/")) {
            name = name + System.currentTimeMillis() + ".jpg";
        } else if (!name.toLowerCase().endsWith(".jpg")) {
            name = name + ".jpg";
        }
        File file = new File(getCacheRoot(), name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            Logger.e(TAG, "compressImage " + e.getMessage());
            return null;
        } finally {
            closeQuietly(fos);
        }
    }

    private static File getCacheRoot() {
        Context context = AppContext.getInstance();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Size of the file in megabytes; 0 when it does not exist.
     */
    public static float getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        return file.length() / 1024f / 1024f;
    }

    /**
     * The rotation recorded in the image's EXIF data: 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        if (path == null) {
            return degree;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Logger.e(TAG, "getBitmapDegree " + e.getMessage());
        }
        return degree;
    }

    /**
     * A copy of the bitmap rotated by the degree; the original is recycled when a new one is made.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap result = bm;
        try {
            result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "rotateBitmapByDegree " + e.getMessage());
        }
        if (result != bm) {
            bm.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap as a JPEG to the path, replacing the file.
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "saveImage " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * The install channel from the manifest meta-data UMENG_CHANNEL, or "".
     */
    public static String getChanelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    return value.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getChanelId " + e.getMessage());
        }
        return "";
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.e(TAG, "close " + e.getMessage());
            }
        }
    }
}
