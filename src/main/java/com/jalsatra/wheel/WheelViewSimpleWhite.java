/*
 * Draws a vertical picker by laying out a window of adapter item views off-screen and painting
 * them shifted so the current item sits at the centre, moved by scrollingOffset. A drag calls
 * doScroll directly; a fling and the final settle run a Scroller that computeScroll replays into
 * doScroll frame by frame. doScroll turns each whole item of offset into a change of currentItem,
 * and setItem passes each change to the changing listeners. When a fling ends, justify animates
 * the leftover offset back to zero.
 */
package com.jalsatra.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Wheel that shows the adapter's items with the current one centred. A vertical drag or fling
 * scrolls it and it settles on the item nearest the centre; a tap selects the item tapped.
 */
public class WheelViewSimpleWhite extends View {
	/**
	 * Milliseconds taken by justify's settle animation.
	 */
	private static final int SETTLE_DURATION = 300;

	protected WheelViewAdapter viewAdapter;
	protected int currentItem = 0;
	private int visibleItems = 5;
	/**
	 * Mean row height from the last layoutItems pass; it stays 0 until rows exist, and
	 * getItemHeight falls back in the meantime.
	 */
	private int itemHeight = 0;
	// Pixels the items are moved down from their resting place, kept within half an item.
	private float scrollingOffset = 0;
	/**
	 * Adapter index of the first child in itemsLayout; onDraw needs it to place the current item's
	 * row at the centre.
	 */
	private int firstItem;
	// Holds the item views of the current window; it is never attached, only drawn.
	private final LinearLayout itemsLayout;
	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Last Scroller y passed to doScroll; flings and settles start at y 0, so each frame's delta
	 * is taken from this value.
	 */
	private int lastScrollY;
	/**
	 * True while a Scroller run drives doScroll from computeScroll; justifying marks that run as
	 * the settle, so its end stops scrolling instead of starting another settle.
	 */
	private boolean scrolling;
	private boolean justifying;
	private final List<OnWheelChangedListenerWhite> changingListeners = new ArrayList<OnWheelChangedListenerWhite>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clamps the selection into the new range; with no items count-1 is -1, so it becomes
			// 0. currentItem is set directly, so listeners are not told.
			currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelViewSimpleWhite(Context context) {
		this(context, null);
	}

	public WheelViewSimpleWhite(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelViewSimpleWhite(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scrolling = true;
				justifying = false;
				// The fling starts at y 0 with an unbounded range, so it is stopped only by the
				// end clamps in doScroll.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int h = getItemHeight();
				// The +h/2 makes the centre row span offsets 0..h-1 before the floor. Example:
				// height 250, h 50, offset 0, tap at y 180 gives floor((180-125+25)/50) =
				// floor(1.6) = 1, the item below the centre.
				int item = currentItem + (int) Math.floor((e.getY() - getHeight() / 2f + h / 2f - scrollingOffset) / h);
				if (item < 0 || item >= getItemsCount())
					return false;
				setCurrentItem(item);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
		// Sets default shadows so that onDraw, which draws them unchecked, always has both
		// drawables.
		setShadowColor(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		centerDrawable = getResources().getDrawable(resource);
		invalidate();
	}

	/**
	 * Colours of the top and bottom shadows, from the edge towards the centre.
	 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Detaches from the old adapter first so its later changes stop reaching this wheel.
		if (viewAdapter != null)
			viewAdapter.unregisterDataSetObserver(dataObserver);
		viewAdapter = adapter;
		if (viewAdapter != null)
			viewAdapter.registerDataSetObserver(dataObserver);
		// Drops views built by the old adapter so buildItems does not pass them to the new one as
		// convertViews.
		itemsLayout.removeAllViews();
		// Clamps currentItem to the new count and requests layout and a redraw, without notifying
		// listeners.
		dataObserver.onChanged();
	}

	public void addChangingListener(OnWheelChangedListenerWhite listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// A copy, so listeners may add listeners or move other wheels meanwhile.
		for (OnWheelChangedListenerWhite listener : new ArrayList<OnWheelChangedListenerWhite>(changingListeners))
			listener.onChanged(this, oldValue, newValue);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects index, clamped to the adapter's range, and tells the changing listeners.
	 */
	public void setCurrentItem(int index) {
		// Negative indexes become 0 even without an adapter; with one, e.g. 5 items and index 9,
		// the index becomes 4.
		index = Math.max(0, index);
		if (viewAdapter != null)
			index = Math.max(0, Math.min(index, getItemsCount() - 1));
		// Stops any fling or settle and drops the partial offset so the chosen item is drawn
		// exactly centred.
		scroller.forceFinished(true);
		scrolling = false;
		scrollingOffset = 0;
		// Listeners hear only real changes; selecting the current item again notifies nobody.
		if (index != currentItem)
			setItem(index);
		invalidate();
	}

	private void setItem(int index) {
		int old = currentItem;
		currentItem = index;
		notifyChangingListeners(old, index);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (itemHeight > 0)
			return itemHeight;
		// Before the first measure a row is the view height split by visibleItems, and at least 1
		// so callers can divide by it.
		return Math.max(1, getHeight() / Math.max(1, visibleItems));
	}

	private void doScroll(float delta) {
		int count = getItemsCount();
		if (count == 0)
			return;
		int h = getItemHeight();
		scrollingOffset += delta;
		// Each whole item of offset moves the selection. Example: h 50, currentItem 3, offset 80
		// gives round(1.6) = 2, so pos 1, and the offset becomes 80 - 2*50 = -20, within half an
		// item.
		int pos = currentItem - Math.round(scrollingOffset / h);
		pos = Math.max(0, Math.min(pos, count - 1));
		scrollingOffset -= (currentItem - pos) * h;
		// At the first item a downward offset, and at the last item an upward one, is dropped so
		// the wheel stops at its ends; a fling is cut short there, but a settle is left to finish.
		if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			if (!justifying)
				scroller.forceFinished(true);
		}
		if (pos != currentItem)
			setItem(pos);
		invalidate();
	}

	private void justify() {
		// The settle scrolls by the negated rounded offset, e.g. an offset of 20 starts a 300 ms
		// scroll of -20 that doScroll adds back to 0.
		int offset = Math.round(scrollingOffset);
		if (offset == 0) {
			scrolling = justifying = false;
			scrollingOffset = 0;
			invalidate();
			return;
		}
		scrolling = justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -offset, SETTLE_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!scrolling)
			return;
		// Passes the change since the last frame rather than the absolute y, because doScroll adds
		// to scrollingOffset.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (!justifying) {
			justify();
		} else {
			scrolling = justifying = false;
			scrollingOffset = 0;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true still consumes the touch when disabled or without an adapter, so parents
		// do not receive it.
		if (!isEnabled() || viewAdapter == null)
			return true;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			// A new touch stops any fling or settle so the finger takes over from the current
			// offset.
			scroller.forceFinished(true);
			scrolling = justifying = false;
		}
		// Inside a list, keep the list from taking over the drag.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		boolean handled = gestureDetector.onTouchEvent(event);
		// If the detector did not consume the lift, e.g. after a slow drag or a tap outside the
		// items, the offset is settled now; a fling settles when its Scroller ends.
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
			justify();
		return true;
	}

	/**
	 * Fills itemsLayout with the items around the current one, reusing the views it had.
	 */
	private void buildItems() {
		List<View> cache = new ArrayList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++)
			cache.add(itemsLayout.getChildAt(i));
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		// One row more than half the visible count on each side, e.g. 5 visible gives rows
		// current-3..current+3, so rows partly in view are drawn while scrolling.
		int half = visibleItems / 2 + 1;
		firstItem = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		for (int i = firstItem; i <= last; i++) {
			// Cached views are reused in order and rebound by the adapter; null results for
			// out-of-range indexes are skipped.
			View view = viewAdapter.getItem(i, cache.isEmpty() ? null : cache.remove(0), itemsLayout);
			if (view != null)
				itemsLayout.addView(view);
		}
	}

	private void layoutItems(int width) {
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// An unspecified height lets every row take its natural height.
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		if (itemsLayout.getChildCount() > 0)
			itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int padding = getPaddingLeft() + getPaddingRight();
		// Items are built during measure so the row height is known. The height asked for is
		// visibleItems rows plus padding, e.g. 5 rows of 40 px with no padding ask for 200 px.
		buildItems();
		layoutItems(widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize - padding);
		int width = widthMode == MeasureSpec.UNSPECIFIED ? itemsLayout.getMeasuredWidth() + padding : widthSize;
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		int center = getHeight() / 2;
		if (getItemsCount() > 0) {
			// Rebuilt on each draw because currentItem and the window around it can change on
			// every scroll frame.
			buildItems();
			layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
			h = getItemHeight();
			canvas.save();
			// Puts the current row's centre at the view's centre. Example: height 250, h 50,
			// currentItem 10, firstItem 7, offset 0 gives 125 - 25 - 150 = -50, so row 10 spans
			// 100..150 around y 125.
			canvas.translate(getPaddingLeft(), center - h / 2 - (currentItem - firstItem) * h + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// The shadows cover the areas above and below the centre row, and the optional foreground
		// is drawn over the centre row itself.
		topShadow.setBounds(0, 0, getWidth(), center - h / 2);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, center + h / 2, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, center - h / 2, getWidth(), center + h / 2);
			centerDrawable.draw(canvas);
		}
	}
}
