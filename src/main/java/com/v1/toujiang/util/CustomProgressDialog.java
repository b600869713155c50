/*
 * Progress dialog that replaces the standard content with an inflated layout showing a looping
 * frame animation and a message. The constructors only store the context and text; the views are
 * built in onCreate, so the message is read once when the dialog is first created.
 */
package com.v1.toujiang.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v1.toujiang.R;

public class CustomProgressDialog extends ProgressDialog
{
	private String mMessage;
	private Context mContext;

	/* 进度条 */
	private ImageView mIvProgress;

	/* 进度条动画 */
	private AnimationDrawable mAnimationDrawable;
	
	/* 显示的内容   */
	private TextView mTvMessage;

	public CustomProgressDialog(Context context, String strMessage)
	{
		super(context);
		this.mContext = context;
		this.mMessage = strMessage;
	}

	public CustomProgressDialog(Context context, int theme, String message)
	{
		super(context, theme);
		this.mContext = context;
		this.mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Inflated with no parent; setContentView at the end attaches it to the dialog window.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_progress, null);
		mTvMessage = (TextView) view.findViewById(R.id.tv_message);
		
		mIvProgress = (ImageView) view.findViewById(R.id.iv_progress);
		mIvProgress.setImageResource(R.drawable.loading_progress_xml);
		// The cast requires loading_progress_xml to be an animation-list drawable.
		mAnimationDrawable = (AnimationDrawable) mIvProgress.getDrawable();
		if (mAnimationDrawable != null)
		{
			// Loops the frames for as long as the dialog shows instead of stopping after one pass.
			mAnimationDrawable.setOneShot(false);
			mAnimationDrawable.start();
		}
		
		/* 设置显示内容 */
		mTvMessage.setText(mMessage);
		
		/* 设置内容视图 */
		setContentView(view);
	}
}
