/*
 * Builds, in code, a page view for the focus pager: a FrameLayout holding a centre-cropped image
 * filling it and a single-line white title over a translucent strip at its bottom. The class is
 * not a View itself; callers add getView to the pager and call setData to fill or refill the page.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.core.manage.GlideImageLoaderManager;
import com.v1.toujiang.R;

/**
 * One page of the home focus pager: the picture with its title along the bottom.
 */
public class FouceItemView {
    private final Context mContext;
    private final FrameLayout mRootView;
    private final ImageView mImageView;
    private final TextView mTitleView;

    public FouceItemView(Context context) {
        mContext = context;
        mRootView = new FrameLayout(context);
        // Match-parent params on the root let the pager stretch the page over its full area.
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView = new ImageView(context);
        // CENTER_CROP fills the page and cuts off whatever overflows instead of leaving empty
        // bands.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mRootView.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xffffffff);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        // One line ending in an ellipsis keeps a long title from covering the picture.
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setBackgroundColor(0x44000000);
        // Padding is 8 dp; at a density of 2 that is 16 px on the sides and 8 px above and below.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(pad, pad / 2, pad, pad / 2);
        mRootView.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setData(String imageUrl, String title) {
        // The loader gets the 16:9 default drawable along with the url.
        GlideImageLoaderManager.getInstance().loadeImageWithPlaceHolder(mContext, mImageView, imageUrl,
                R.drawable.icon_default_img_16_9);
        mTitleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so a page without a title shows no empty
        // strip.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public View getView() {
        return mRootView;
    }
}
