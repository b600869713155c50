/*
 * Callback that is told which item index of a wheel was clicked.
 */
package com.v1.toujiang.wheel;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);

}
