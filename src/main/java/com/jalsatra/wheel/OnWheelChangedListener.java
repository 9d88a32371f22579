/*
 * Callback contract receiving a WheelView with its old and new integer values.
 */
package com.jalsatra.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
