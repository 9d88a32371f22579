/*
 * Deprecated text source for a wheel: item strings by index, count, maximum length.
 */
package com.jalsatra.wheel;

@Deprecated
public interface WheelAdapter {
	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();
}
