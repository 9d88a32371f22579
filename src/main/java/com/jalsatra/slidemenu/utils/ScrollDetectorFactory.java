/*
 * Creates a ScrollDetectors.ScrollDetector for the View it is given.
 */
package com.jalsatra.slidemenu.utils;

import android.view.View;

public interface ScrollDetectorFactory {
    public ScrollDetectors.ScrollDetector newScrollDetector(View v);
}
