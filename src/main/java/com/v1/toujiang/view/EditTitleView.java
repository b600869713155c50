/*
 * A title bar inflated from layout_edit_title, whose title text and back and next button
 * backgrounds are read from XML attributes.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v1.toujiang.R;

public class EditTitleView extends RelativeLayout {

	public EditTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Indices 0, 1 and 2 follow the attribute order of the edit_title styleable, so reordering
		// that styleable would swap title and drawables.
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.edit_title);
		String title = tArray.getString(0);
		Drawable backRes = tArray.getDrawable(1);
		Drawable nextRes = tArray.getDrawable(2);
		tArray.recycle();

		View.inflate(context, R.layout.layout_edit_title, this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		ImageButton ibBack = (ImageButton) findViewById(R.id.ib_back);
		ImageButton ibNext = (ImageButton) findViewById(R.id.ib_next);

		// An attribute left out of the XML reads as null, and the layout's own text or background
		// stays in place.
		if (title != null) {
			tvTitle.setText(title);
		}
		if (backRes != null) {
			ibBack.setBackgroundDrawable(backRes);
		}
		if (nextRes != null) {
			ibNext.setBackgroundDrawable(nextRes);
		}
	}

}
