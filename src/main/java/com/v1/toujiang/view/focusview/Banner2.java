package com.v1.toujiang.view.focusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A Banner that also shows the current page's image in a background view behind it.
 */
public class Banner2 extends Banner {
    private ImageView mFocusBgView;

    public Banner2(Context context) {
        super(context);
    }

    public Banner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusBgView(ImageView focusBgView) {
        this.mFocusBgView = focusBgView;
    }

    @Override
    protected void onPageShown(int realPosition, Object imageUrl) {
        if (mFocusBgView != null && getImageLoader() != null) {
            getImageLoader().displayImage(getContext(), imageUrl, mFocusBgView);
        }
    }
}
