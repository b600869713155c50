/*
 * Loads images from a URI string into ImageView instances through Glide, with one shared instance
 * offering variants that differ only in their request options. Most variants first check the uri
 * with TextUtils.isEmpty. For null or empty input they set the given drawable resource directly
 * and start no Glide request; otherwise they build one chained request that ends with
 * into(imageView). Activity overloads bind the request to that activity through
 * Glide.with(Activity), while Context overloads leave that choice to Glide.with(Context).
 */
package com.common.core.manage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.common.core.view.CropCircleTransformation;
import com.common.core.view.GlideRoundTransform;

public class GlideImageLoaderManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking; the object holds no state of its own.
     */
    private static GlideImageLoaderManager instance = new GlideImageLoaderManager();

    private GlideImageLoaderManager() {
    }

    public static GlideImageLoaderManager getInstance() {
        return instance;
    }

    /**
     * 默认图片
     */
    public void loadeImageDefault(Activity activity, ImageView imageView, String uri) {
        // No placeholder, no error drawable and no empty-uri check, so the uri is handed to Glide
        // as given and fades in once loaded.
        Glide.with(activity)
                .load(uri)
                .crossFade()
                .into(imageView);
    }

    /**
     * 默认带背景图片
     */
    public void loadeImageWithPlaceHolder(Activity activity, ImageView imageView, String uri, int placeHolderId) {
        // One resource serves as the placeholder while loading, as the error image on failure and
        // as the image for a null or empty uri, so the view shows it in all three cases.
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(placeHolderId);
        } else {
            Glide.with(activity)
                    .load(uri)
                    .placeholder(placeHolderId)
                    .error(placeHolderId)
                    .crossFade()
                    .into(imageView);
        }
    }

    /**
     * 加载失败背景图片
     */
    public void loadeImageWithErrorHolder(Activity activity, ImageView imageView, String uri, int errorGolderId) {
        // Built the same way as loadeImageWithPlaceHolder; the single resource id is used for both
        // the placeholder and the error image.
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(errorGolderId);
        } else {
            Glide.with(activity)
                    .load(uri)
                    .placeholder(errorGolderId)
                    .error(errorGolderId)
                    .crossFade()
                    .into(imageView);
        }
    }

    public void loadeImageDefault(Context context, ImageView imageView, String uri) {
        Glide.with(context)
                .load(uri)
                .crossFade()
                .into(imageView);
    }

    /**
     * SOURCE keeps only the downloaded original in the disk cache, and SIZE_ORIGINAL skips
     * downscaling to the view size. thumbnail(0.1f) first shows a copy at one tenth of full size
     * while the full image loads.
     */
    public void loadeImageWithSource(Context context, ImageView imageView, String uri) {
        Glide.with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .thumbnail(0.1f)
                .crossFade()
                .into(imageView);
    }

    /**
     * 默认带背景图片
     */
    public void loadeImageWithPlaceHolder(Context context, ImageView imageView, String uri, int placeHolderId) {
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(placeHolderId);
        } else {
            Glide.with(context)
                    .load(uri)
                    .placeholder(placeHolderId)
                    .error(placeHolderId)
                    .crossFade()
                    .into(imageView);
        }
    }

    /**
     * 加载失败背景图片
     */
    public void loadeImageWithErrorHolder(Context context, ImageView imageView, String uri, int errorholderId) {
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(errorholderId);
        } else {
            Glide.with(context)
                    .load(uri)
                    .placeholder(errorholderId)
                    .error(errorholderId)
                    .crossFade()
                    .into(imageView);
        }
    }

    /**
     * 圆形图片
     * 加载失败背景图片
     */
    public void loadeImageWithCircleView(Context context, final ImageView imageView, String uri, int placeHolder) {
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(placeHolder);
        } else {
            // asBitmap decodes a still Bitmap, and dontAnimate replaces the cross-fade used by the
            // other variants, so the transformed result is set without animation.
            Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .transform(new CropCircleTransformation(context))
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * 圆角图片
     * 加载失败背景图片
     */
    public void loadeImageWithRoundView(Context context, final ImageView imageView, String uri, int placeHolder, int roundRadius) {
        // Unlike the other placeholder variants there is no empty-uri branch here: every uri, null
        // or empty included, is passed to Glide, and roundRadius goes to GlideRoundTransform
        // unchanged.
        Glide.with(context)
                .load(uri)
                .transform(new GlideRoundTransform(context, roundRadius))
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imageView);
    }
}
