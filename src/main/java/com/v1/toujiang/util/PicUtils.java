/*
 * Bitmap helpers: two rotation routines, a size-bounded cache of video thumbnails, and recycling.
 * The cache is shared static state: hashContainerPng maps a path to its bitmap, vecPngKey holds
 * the paths oldest-used first, and curSize holds their estimated bytes. getBitmapInSDCardAndCache
 * updates all three and then calls isOutSize, which evicts from the front of vecPngKey until the
 * total fits MaxSize.
 */
package com.v1.toujiang.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

public class PicUtils
{

    public static Vector vecPngKey = new Vector();// 存放png图片对应的key

    public static Hashtable hashContainerPng = new Hashtable();// 用于存储获取到的图片

    public static final byte COLORSIZE = 4;// 每个颜色所占字节数（RGBA）

    public static long MaxSize = 15000000;// 用于限制图片占用的内存大小,最大15M

    public static long curSize = 0;// 记录当前大小

    public static final Bitmap rotate(int degree, Bitmap bm)
    {
        Matrix mtx = new Matrix();
        mtx.postRotate(degree);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
        // createBitmap may return the source itself, so the input is recycled only when a new
        // bitmap was made; callers must not use bm afterwards in that case.
        if (newbm != bm)
        {
            RecycledBitmap(bm);
        }
        return newbm;
    }

    public static Bitmap rotate2(Bitmap bm, final int orientationDegree) {

        Matrix m = new Matrix();
        // Rotates about the centre, then shifts so the rotated image fills a canvas whose width
        // and height are swapped.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float)bm.getHeight() / 2);
        float targetX, targetY;
        // Only 90 is handled apart; any other angle uses the corner position for a 270-degree
        // turn, (0, width).
        if (orientationDegree == 90){
            targetX = bm.getHeight();
            targetY = 0;
        }else{
            targetX = 0;
            targetY = bm.getWidth();
        }

        final float[] values = new float[9];
        m.getValues(values);

        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        // MTRANS gives where the source origin landed; adding target minus that moves it onto the
        // target corner. E.g. 100x50 rotated 90 about (50,25) puts the origin at (75,-25), and the
        // target (50,0) shifts it by (-25,25).
        m.postTranslate(targetX - x1, targetY - y1);

        // ARGB_4444 uses half the memory of ARGB_8888 at lower colour depth; unlike rotate, the
        // source bitmap is not recycled here.
        Bitmap bm1 = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_4444);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(bm1);
        canvas.drawBitmap(bm, m, paint);

        return bm1;
    }

    /**
     * 获取视频缩略图，并缓存到链表中
     * 
     * @param url
     * @param type
     * @param scale
     * @return Bitmap bmp
     */
    public static Bitmap getBitmapInSDCardAndCache(String url, int type, float scale)
    {
        String keyValue = url;
        Bitmap bitmap = null;
        if (!hashContainerPng.isEmpty())
        {
            bitmap = (Bitmap) hashContainerPng.get(keyValue);
            if (bitmap != null)
            {
                // 如果取到了，删除再放入队尾
                vecPngKey.removeElement(keyValue);
                vecPngKey.addElement(keyValue);
                return bitmap;
            }
        }
        FileInputStream fInput = null;
        try
        {
        	// On failure createVideoThumbnail returns null and nothing is cached.
        	bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND);
            if (null != bitmap)
            {
                hashContainerPng.put(keyValue, bitmap);
                vecPngKey.addElement(keyValue);
                // Size is estimated at COLORSIZE bytes per pixel whatever the bitmap's actual
                // config.
                curSize += pngSize(bitmap.getWidth(), bitmap.getHeight());
                isOutSize();
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	return null;
        }
        finally
        {
            if (fInput != null)
            {
                try
                {
                    fInput.close();
                }
                catch (Exception ex)
                {

                }
            }
        }
        return bitmap;
    }

    /**
     * png图片大小
     * 
     * @param w
     * @param h
     * @return
     */

    public static int pngSize(int w, int h)
    {
        return w * h * COLORSIZE;
    }

    /**
     * 判断图片大小是否超标，超标是删除头部数据
     */
    public static void isOutSize()
    {
        // E.g. with 100x100 entries at 40,000 bytes each, the 376th takes the total to 15,040,000
        // and the oldest is dropped; evicted bitmaps are removed from the maps but not recycled.
        while (curSize > MaxSize && vecPngKey.size() > 0)
        {
            String key = String.valueOf(vecPngKey.elementAt(0));
            Bitmap map = (Bitmap) hashContainerPng.get(key);
            int size = pngSize(map.getWidth(), map.getHeight());
            curSize -= size;
            hashContainerPng.remove(key);
            vecPngKey.remove(0);
        }
    }

    /**
     * 释放图片内存
     * 
     */
    public static void RecycledBitmap(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        // Requests a collection on every call, even when nothing was recycled.
        System.gc();
    }
    
    /**
     * 清除所有图片内存
     */
    public static void clearImgCache() {
		// Clears only Universal Image Loader's memory cache, not the thumbnail cache held in this
		// class.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
