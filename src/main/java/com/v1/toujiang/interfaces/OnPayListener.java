/*
 * Single-method callback that passes an int rechargeMode to its implementer.
 */
package com.v1.toujiang.interfaces;

public interface OnPayListener {
	public void onPayListener(int rechargeMode);
}
