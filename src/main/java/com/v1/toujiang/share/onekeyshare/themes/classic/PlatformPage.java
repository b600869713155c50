/*
 * Shows a dialog listing the implementation's platforms in a grid, with a cancel row below it. The
 * column count and cell look come from the adapter a subclass supplies. Tapping a cell closes the
 * dialog and then shares through the implementation. show must be called first, because it sets
 * the context that onCreate and dp read.
 */
package com.v1.toujiang.share.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.v1.toujiang.share.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Collections;

/**平台选择页面：以对话框列出可分享的平台，点击后用该平台分享*/
public abstract class PlatformPage {
	private final OnekeyShareThemeImpl impl;
	private Context context;
	private Dialog dialog;
	private boolean landscape;

	public PlatformPage(OnekeyShareThemeImpl impl) {
		this.impl = impl;
	}

	public void show(Context context) {
		this.context = context;
		onCreate();
	}

	public Context getContext() {
		return context;
	}

	protected void requestPortraitOrientation() {
		landscape = false;
	}

	protected void requestLandscapeOrientation() {
		landscape = true;
	}

	public void onCreate() {
		ArrayList<Object> cells = new ArrayList<Object>();
		Collections.addAll(cells, (Object[]) impl.getPlatforms());
		PlatformPageAdapter adapter = newAdapter(cells);

		int padding = dp(10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, 0);

		GridView grid = new GridView(context);
		grid.setNumColumns(adapter.getLineSize());
		grid.setVerticalSpacing(padding);
		grid.setAdapter(adapter);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = new TextView(context);
		cancel.setText(android.R.string.cancel);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(Color.DKGRAY);
		cancel.setPadding(0, padding, 0, padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			// Dialog mode centres the window; otherwise the window sits at the bottom of the
			// screen.
			window.setGravity(impl.isDialogMode() ? Gravity.CENTER : Gravity.BOTTOM);
			// landscape is true only after requestLandscapeOrientation has run before onCreate. In
			// that case the window takes 80% of the screen width, so 1920 px gives 1536 px;
			// otherwise it fills the width.
			int width = landscape ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f)
					: ViewGroup.LayoutParams.MATCH_PARENT;
			window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	/** 点击平台：关闭页面并分享到该平台 */
	public void performCellClick(Object cell) {
		// The dialog is closed first. A cell that is not a Platform only closes the page.
		finish();
		if (cell instanceof Platform) {
			impl.share((Platform) cell);
		}
	}

	public void finish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the dialog makes a second finish call do nothing.
		dialog = null;
	}

	protected int dp(int value) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);
}
