/*
 * Scrolling start and finish callbacks, typed for WheelViewSimpleWhite instead of WheelView.
 */
package com.jalsatra.wheel;

public interface OnWheelScrollListenerWhite {
    void onScrollingStarted(WheelViewSimpleWhite wheel);

    void onScrollingFinished(WheelViewSimpleWhite wheel);
}
