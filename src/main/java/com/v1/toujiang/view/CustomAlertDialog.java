/*
 * Builder-style wrapper around a custom Dialog with a title, a message, and OK and cancel buttons.
 * builder creates the dialog with default texts, the chained setters override them, and show
 * displays it.
 */
package com.v1.toujiang.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.v1.toujiang.R;

/**
 * 自定义弹框
 *
 */
public class CustomAlertDialog
{
	private Dialog mDialog;
	private Context mCxt;
	private TextView mTitleTxt,mMsgTxt,mOkTxt,mCancelTxt;
	/**
	 * These defaults stay on screen until a setter supplies a non-empty replacement.
	 */
	private String mTitle="提示",mMsg="系统消息",mOkTitle="确定",mCancelTitle="取消";
	private View.OnClickListener mOkListener,mCancelListener;
	private View mOkLine;//ok线
	private CustomAlertDialog(Context cxt)
	{
		this.mCxt=cxt;
		mDialog = new Dialog(mCxt, R.style.dialog_custom);
		mDialog.setContentView(R.layout.custom_alert_dialog_lay);
		// Neither the back key nor an outside touch cancels it, so only the buttons close the
		// dialog.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mTitleTxt = (TextView)mDialog.findViewById(R.id.titleTxt);
		mMsgTxt = (TextView)mDialog.findViewById(R.id.msgTxt);
		mCancelTxt = (TextView)mDialog.findViewById(R.id.cancelTxt);
		mOkTxt = (TextView)mDialog.findViewById(R.id.okTxt);
		mOkLine=mDialog.findViewById(R.id.okline);
		mTitleTxt.setText(mTitle);
		mMsgTxt.setText(mMsg);
		mOkTxt.setText(mOkTitle);
		mCancelTxt.setText(mCancelTitle);
		// Cancel only dismisses the dialog; no caller code runs on it.
		mCancelTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
	}
	
	/**
	 * 自定义弹框
	 * @param cxt
	 */
	public static CustomAlertDialog builder(Context cxt)
	{
		return new CustomAlertDialog(cxt);
	}
	/**
	 * 标题
	 * @param title
	 */
	public CustomAlertDialog setTitle(String title)
	{
		// A null or empty argument is ignored and the current text stays; each text setter below
		// follows the same rule.
		if(!TextUtils.isEmpty(title))
		{
			mTitleTxt.setText(title);
		}
		return this;
	}
	/**
	 * 信息
	 * @param msg
	 */
	public CustomAlertDialog setMsg(String msg)
	{
		if(!TextUtils.isEmpty(msg))
		{
			mMsgTxt.setText(msg);
		}
		return this;
	}
	/**
	 * OK标题
	 * @param okTitle
	 */
	public CustomAlertDialog setOKTitle(String okTitle)
	{
		if(!TextUtils.isEmpty(okTitle))
		{
			mOkTxt.setText(okTitle);
			mOkLine.setVisibility(View.VISIBLE);
			mOkTxt.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * Cancel标题
	 * @param cancelTitle
	 */
	public CustomAlertDialog setCancelTitle(String cancelTitle)
	{
		if(!TextUtils.isEmpty(cancelTitle))
		{
			mCancelTxt.setText(cancelTitle);
		}
		return this;
	}
	/**
	 * Ok按钮监听事件
	 * @param okListener
	 */
	public CustomAlertDialog setOkListener(final View.OnClickListener okListener)
	{
		// Reveals the OK button and its line even when setOKTitle was not called, in which case
		// the default 确定 label shows.
		mOkLine.setVisibility(View.VISIBLE);
		mOkTxt.setVisibility(View.VISIBLE);
		mOkTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// A null listener is allowed and the tap then only dismisses; a given listener
				// runs before the dismiss.
				if(null!=okListener)
				{
					okListener.onClick(arg0);
				}
				mDialog.dismiss();
			}
		});
		return this;
	}

	public void show()
	{
		if(mDialog!=null)
		{
			mDialog.show();
		}
	}
}
