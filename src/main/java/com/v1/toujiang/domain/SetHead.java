/*
 * Shows an avatar in an ImageView by loading it through Glide, using a default drawable when there
 * is nothing to load.
 */
package com.v1.toujiang.domain;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.v1.toujiang.R;

public class SetHead {

	public void setHead(String url, String sex, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// A null or empty URL sets the default drawable directly, without handing anything to
		// Glide.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.icon_moren);
			return;
		}
		// The same drawable serves as the placeholder while loading and as the error image on
		// failure.
		Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.icon_moren).error(R.drawable.icon_moren).into(imageView);
	}
}
