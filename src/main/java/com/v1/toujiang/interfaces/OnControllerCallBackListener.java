/*
 * Callback set for a player controller: hide, show, view clicks and seek-bar drag positions.
 */
package com.v1.toujiang.interfaces;

import android.view.View;

public interface OnControllerCallBackListener {
	public void hide();

	public void show();

	public void onClick(View v);

	public void onSeekBarDragChange(int position);
}
