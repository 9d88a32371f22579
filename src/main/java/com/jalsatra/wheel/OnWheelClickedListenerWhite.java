/*
 * Item click callback typed for WheelViewSimpleWhite, taking the clicked index.
 */
package com.jalsatra.wheel;

public interface OnWheelClickedListenerWhite {
    void onItemClicked(WheelViewSimpleWhite wheel, int itemIndex);
}
