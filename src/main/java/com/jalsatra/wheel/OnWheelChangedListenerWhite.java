/*
 * Same change callback as OnWheelChangedListener, but typed for WheelViewSimpleWhite.
 */
package com.jalsatra.wheel;

public interface OnWheelChangedListenerWhite {
    void onChanged(WheelViewSimpleWhite wheel, int oldValue, int newValue);
}
