/*
 * Single-method callback that receives a title and a title_type string.
 */
package com.v1.toujiang.interfaces;

public interface OnChannelListener {
	public void onChannelListener(String title,String title_type);
}
