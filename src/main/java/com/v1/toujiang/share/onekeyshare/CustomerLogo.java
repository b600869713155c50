package com.v1.toujiang.share.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**定制的logo*/
public class CustomerLogo {
	// 客户端默认的logo图片
	public Bitmap logo;
	
	// 客户端默认的logo显示的文字
	public String label;
	
	// 在点击定制的logo时的回调接口
	public View.OnClickListener listener;
}
