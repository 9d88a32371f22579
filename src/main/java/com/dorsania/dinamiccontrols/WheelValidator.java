/*
 * Turns each wheel change into a call to the subclass's validate method, passing only the new
 * position; the wheel reference and the old value are not forwarded.
 */
package com.dorsania.dinamiccontrols;

import com.jalsatra.wheel.OnWheelChangedListenerWhite;
import com.jalsatra.wheel.WheelViewSimpleWhite;

public abstract class WheelValidator implements OnWheelChangedListenerWhite {

	private final WheelViewSimpleWhite wheel;
	
	public WheelValidator(WheelViewSimpleWhite wheel) {
		this.wheel = wheel;
	}
	
	@Override
	public final void onChanged(WheelViewSimpleWhite wheel, int oldValue, int newValue) {
		this.validate(newValue);
	}
	
	public abstract void validate(int value);
}
