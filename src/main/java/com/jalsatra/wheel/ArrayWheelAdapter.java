/*
 * Serves a fixed array as wheel items: the count is the array length and index i shows element i,
 * leaving all view handling to the base class.
 */
package com.jalsatra.wheel;

import android.content.Context;

/**
 * Items of an array, shown with toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
