/*
 * A tip dialog shown when WIFI is off, built from the dialog_wifi_off layout with cancel and OK
 * buttons. Tapping the root area or cancel just dismisses it. OK dismisses it and then calls the
 * optional OnConfirmAction given through show(action) or setOnConfirmAction.
 */
package com.v1.toujiang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iss.app.AbsDialog;
import com.v1.toujiang.R;

/**
 * WIFI关闭提示。
 */
public class DialogWIFIOffTips extends AbsDialog implements View.OnClickListener {
	private Context mContext;

	public DialogWIFIOffTips(Context context) {
		super(context, R.style.dialog_menu);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_off, null);
		setContentView(view);
		setProperty(1, 1);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// The root layout also takes clicks, so tapping it closes the dialog as cancel does.
		findViewById(R.id.layout_root).setOnClickListener(this);
		findViewById(R.id.textView_cancel).setOnClickListener(this);
		findViewById(R.id.textView_ok).setOnClickListener(this);
	}

	private OnConfirmAction mAction;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_root:
				dismiss();
				break;
			case R.id.textView_cancel:
				dismiss();
				break;
			case R.id.textView_ok:
				// The dialog is dismissed first and then the callback runs; a null action turns OK
				// into a plain close.
				dismiss();
				if (null != mAction) {
					mAction.onConfirm();
				}
				break;
		}
	}

	public void show(OnConfirmAction action) {
		super.show();
		// The action is assigned after super.show(), so it overrides whatever setOnConfirmAction
		// stored, and null removes it.
		this.mAction = action;
	}

	public void setOnConfirmAction(OnConfirmAction action) {
		mAction = action;
	}

	public interface OnConfirmAction {
		void onConfirm();
	}

}
