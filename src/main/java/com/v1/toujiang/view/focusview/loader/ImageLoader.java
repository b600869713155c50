package com.v1.toujiang.view.focusview.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image (path is whatever was given to the banner's image list) into its view.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
