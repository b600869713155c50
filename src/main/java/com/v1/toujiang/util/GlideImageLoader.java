/*
 * Adapts the image picker's loader interface to the shared Glide manager, loading each path with
 * the default user icon as placeholder; the requested width and height are not passed on.
 */
package com.v1.toujiang.util;

import android.app.Activity;
import android.widget.ImageView;

import com.common.core.manage.GlideImageLoaderManager;
import com.lzy.imagepicker.loader.ImageLoader;
import com.v1.toujiang.R;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(activity, imageView, path, R.drawable.icon_user_image_default);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
