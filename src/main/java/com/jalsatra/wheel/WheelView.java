/*
 * Keeps a second list of listeners beside the base wheel's own, and each selection change reaches
 * the base class's listeners first, then these, each list in order of registration.
 */
package com.jalsatra.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date picker's wheel: a WheelViewSimpleWhite that also takes OnWheelChangedListener.
 */
public class WheelView extends WheelViewSimpleWhite {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * The selection is taken at once; animated is not used.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// Callers asking for animation get the base behaviour: scrolling stops, the offset is
		// cleared and listeners hear at once if the index changed.
		setCurrentItem(index);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		super.notifyChangingListeners(oldValue, newValue);
		// Iterates over a copy so a listener may add listeners or move other wheels during the
		// loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners))
			listener.onChanged(this, oldValue, newValue);
	}
}
