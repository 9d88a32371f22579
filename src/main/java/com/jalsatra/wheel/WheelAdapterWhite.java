/*
 * Deprecated text-item contract with the same three members as WheelAdapter.
 */
package com.jalsatra.wheel;

@Deprecated
public interface WheelAdapterWhite {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
