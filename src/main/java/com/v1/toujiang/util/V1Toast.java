/*
 * Shows toasts through one shared Toast. Each message cancels the previous toast and builds a new
 * one from the application context, so messages replace each other rather than queue. dismissT
 * cancels whichever toast is current.
 */
package com.v1.toujiang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class V1Toast {

	private static Toast mToast;

	public static void shortT(Context context,String msg) {
		toast(context, msg,Toast.LENGTH_SHORT);
	}
	

	public static void longT(Context context, String msg) {
		toast(context, msg, Toast.LENGTH_LONG);
	}
	
	public static void dismissT(){
		if(mToast != null){
			mToast.cancel();
		}
	}

	@SuppressLint("ShowToast")
	private static void toast(Context context,String msg, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
		} else {
			mToast.cancel();
			mToast = null;
			mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
		}
		mToast.show();
	}
}
