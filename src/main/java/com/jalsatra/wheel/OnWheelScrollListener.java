/*
 * Paired callbacks for when a WheelView's scrolling starts and when it finishes.
 */
package com.jalsatra.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
