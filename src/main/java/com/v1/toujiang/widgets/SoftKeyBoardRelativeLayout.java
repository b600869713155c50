/*
 * LinearLayout that infers soft keyboard visibility from the height measure spec on every measure.
 * The first spec seen becomes the maximum, and any smaller one counts as the keyboard being shown.
 * The listener is told the difference between the first maximum and the first smaller value.
 */
package com.v1.toujiang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 
 * 键盘监听
 * 
 */
public class SoftKeyBoardRelativeLayout extends LinearLayout {

	// 判断键盘是隐藏或、弹出 以及弹出的高度
	public interface OnKeyBoardListener {

		public void onShowKeyBoard(int keyboardHeight);

		public void onHiddenKeyBoard();
	};

	/**
	 * Both hold raw measure spec ints, mode bits included, so differences are only meaningful when
	 * both specs share the same mode; each is set once and never updated.
	 */
	private int max = 0;// 最大高度
	private int min = 0;// 最小高度
	private OnKeyBoardListener keyboradlistener;

	public SoftKeyBoardRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SoftKeyBoardRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkeyBoardListener(OnKeyBoardListener keyboardlistener) {
		this.keyboradlistener = keyboardlistener;
	}

	/**
	 * 监听可见高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// On the first measure max is 0, so this branch records it; the listener then gets
		// onHiddenKeyBoard on every full-height measure, not just on changes.
		if (heightMeasureSpec >= max) {// 键盘隐藏
			if (max == 0) {// 给最大赋初值
				max = heightMeasureSpec;
			}
			if (keyboradlistener != null) {
				keyboradlistener.onHiddenKeyBoard();
			}
		} else {// 键盘弹出
			if (min == 0) {// 给最小赋初值
				min = heightMeasureSpec;
			}
			if (keyboradlistener != null) {
				// If the specs have the same mode, a max of 1800 and a min of 1000 report 800;
				// later shrinks report the same first difference.
				keyboradlistener.onShowKeyBoard(max - min);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
