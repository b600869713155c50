/*
 * Adapts the ImageLoader callback to GlideImageLoaderManager, loading the path into the ImageView
 * with the default image drawable as placeholder.
 */
package com.v1.toujiang.widgets;

import android.content.Context;
import android.widget.ImageView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;
import com.v1.toujiang.view.focusview.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String; any other type throws ClassCastException at this cast.
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(context, imageView, (String) path,R.drawable.icon_default_img_16_9);
    }
}
