package com.jalsatra.slidemenu.utils;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

/**
 * Tells whether a view can still scroll horizontally, so the slide menu leaves that drag to it.
 * A direction below 0 asks about scrolling towards the left edge (finger moving right), above 0
 * towards the right edge.
 */
public class ScrollDetectors {

	public interface ScrollDetector {
		boolean canScrollHorizontal(View v, int direction);
	}

	private static final ScrollDetector VIEW_PAGER = new ScrollDetector() {
		@Override
		public boolean canScrollHorizontal(View v, int direction) {
			ViewPager pager = (ViewPager) v;
			PagerAdapter adapter = pager.getAdapter();
			return adapter != null && (direction < 0 ? pager.getCurrentItem() > 0
					: pager.getCurrentItem() < adapter.getCount() - 1);
		}
	};

	// WebView and HorizontalScrollView report their own horizontal scroll range.
	private static final ScrollDetector SCROLLING_VIEW = new ScrollDetector() {
		@Override
		public boolean canScrollHorizontal(View v, int direction) {
			return v.canScrollHorizontally(direction);
		}
	};

	public static boolean canScrollHorizontal(View v, int direction) {
		ScrollDetector detector = null;
		if (v instanceof ViewPager) {
			detector = VIEW_PAGER;
		} else if (v instanceof WebView || v instanceof HorizontalScrollView) {
			detector = SCROLLING_VIEW;
		}
		return detector != null && detector.canScrollHorizontal(v, direction);
	}
}
