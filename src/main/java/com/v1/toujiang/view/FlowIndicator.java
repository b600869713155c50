package com.v1.toujiang.view;

/**
 * An indicator fed by a ViewFlow. It is told its owning flow, each scroll change and, through
 * ViewSwitchListener, each view switch.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 *            the ViewFlow this indicator belongs to
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * The scroll position has changed.
	 * 
	 * @param h
	 *            current horizontal scroll origin
	 * @param v
	 *            current vertical scroll origin
	 * @param oldh
	 *            old horizontal scroll origin
	 * @param oldv
	 *            old vertical scroll origin
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
