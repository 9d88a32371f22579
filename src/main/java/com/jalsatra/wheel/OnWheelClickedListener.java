/*
 * Callback contract receiving a WheelView and the index of its clicked item.
 */
package com.jalsatra.wheel;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
