/*
 * Text-based wheel data source: item strings by index, the item count and the maximum length.
 */
package com.v1.toujiang.wheel;

public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();
}
