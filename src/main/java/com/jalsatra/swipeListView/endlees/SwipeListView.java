package com.jalsatra.swipeListView.endlees;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorsania.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List whose rows have a front view over a back view. A left swipe on a row slides its front to
 * the left, leaving offsetLeft pixels of it visible and revealing the back; a tap on the front or
 * the back goes to the listener. Rows whose position is not touchable (banners, the loading row)
 * are neither swiped nor clicked by the list. Given an InfiniteScrollListAdapter it also shows
 * the loading view while the adapter has more pages.
 */
public class SwipeListView extends ListView implements InfiniteScrollListPageListener {

	public enum LoadingMode {
		SCROLL_TO_TOP, SCROLL_TO_BOTTOM
	}

	public enum StopPosition {
		START_OF_LIST, END_OF_LIST, REMAIN_UNCHANGED
	}

	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_LEFT = 3;

	public static final int SWIPE_ACTION_REVEAL = 0;

	private int frontViewId;
	private int backViewId;
	private float offsetLeft = 0;
	private int swipeMode = SWIPE_MODE_BOTH;
	// Only the reveal action is supported.
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private long animationTime = 0;
	private boolean swipeOpenOnLongPress = false;
	private SwipeListViewListener swipeListViewListener;
	private List<Integer> notTouchableItems = new ArrayList<Integer>();

	private LoadingMode loadingMode = LoadingMode.SCROLL_TO_BOTTOM;
	private View loadingView;
	private boolean loadingViewShown = false;

	private int touchSlop;
	private float downX, downY, swipeStartX, swipeStartTranslation;
	private View downFront;
	private int downPosition;
	private boolean swiping = false;

	private View openedFront;
	private int openedPosition;

	public SwipeListView(Context context) {
		super(context);
		init(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, R.id.front);
		backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, R.id.back);
		a.recycle();
	}

	public void setLoadingMode(LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	/**
	 * Width of the front view that stays visible when a row is open.
	 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	/**
	 * SWIPE_MODE_LEFT and SWIPE_MODE_BOTH allow the left swipe, the only one rows support; other
	 * modes disable swiping.
	 */
	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	/**
	 * Duration of the open and close animations in ms; 0 uses the system's short animation time.
	 */
	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	/**
	 * Adapter positions that are neither swiped nor clicked. The list is kept, not copied.
	 */
	public void setnotTouchableItems(List<Integer> notTouchableItems) {
		this.notTouchableItems = notTouchableItems;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof InfiniteScrollListAdapter) {
			InfiniteScrollListAdapter infiniteAdapter = (InfiniteScrollListAdapter) adapter;
			infiniteAdapter.setLoadingMode(loadingMode);
			infiniteAdapter.setInfiniteListPageListener(this);
			setOnScrollListener(infiniteAdapter);
		}
	}

	@Override
	public void hasMore() {
		if (loadingView != null && !loadingViewShown) {
			if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
				addHeaderView(loadingView, null, false);
			} else {
				addFooterView(loadingView, null, false);
			}
			loadingViewShown = true;
		}
	}

	@Override
	public void endOfList() {
		if (loadingViewShown) {
			if (loadingMode == LoadingMode.SCROLL_TO_TOP) {
				removeHeaderView(loadingView);
			} else {
				removeFooterView(loadingView);
			}
			loadingViewShown = false;
		}
	}

	/**
	 * Closes the row at this adapter position, animated.
	 */
	public void closeAnimate(int position) {
		View front = openedFront != null && openedPosition == position ? openedFront : null;
		if (front == null) {
			View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
			front = row != null ? row.findViewById(frontViewId) : null;
		}
		if (front != null) {
			moveFront(front, position, false, true);
		}
	}

	/**
	 * Closes the open row at once. Cheap when nothing is open; the row's view may already have
	 * been recycled for another position.
	 */
	public void closeOpenedItems() {
		if (openedFront != null) {
			moveFront(openedFront, openedPosition, false, false);
		}
	}

	private float openDistance(View front) {
		return offsetLeft > 0 ? Math.max(0, front.getWidth() - offsetLeft) : front.getWidth();
	}

	private void moveFront(View front, final int position, final boolean open, boolean animated) {
		if (open) {
			if (openedFront != null && openedFront != front) {
				moveFront(openedFront, openedPosition, false, animated);
			}
			openedFront = front;
			openedPosition = position;
		} else if (front == openedFront) {
			openedFront = null;
		}
		Runnable end = new Runnable() {
			@Override
			public void run() {
				if (swipeListViewListener != null) {
					if (open) {
						swipeListViewListener.onOpened(position, false);
					} else {
						swipeListViewListener.onClosed(position, false);
					}
				}
			}
		};
		float target = open ? -openDistance(front) : 0;
		front.animate().cancel();
		if (!animated) {
			front.setTranslationX(target);
			end.run();
			return;
		}
		long duration = animationTime > 0 ? animationTime
				: getResources().getInteger(android.R.integer.config_shortAnimTime);
		front.animate().translationX(target).setDuration(duration).withEndAction(end);
	}

	/**
	 * On a finger down over a touchable row: wires its front and back clicks to the listener and,
	 * if it may be swiped, keeps the parents (the slide menu) from taking the drag.
	 */
	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		downFront = null;
		int listPosition = pointToPosition((int) downX, (int) downY);
		if (listPosition == INVALID_POSITION) {
			return;
		}
		final int position = listPosition - getHeaderViewsCount();
		View row = getChildAt(listPosition - getFirstVisiblePosition());
		final View front = row != null ? row.findViewById(frontViewId) : null;
		if (front == null || notTouchableItems.contains(position)) {
			return;
		}
		front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeListViewListener != null) {
					swipeListViewListener.onClickFrontView(position);
				}
			}
		});
		View back = row.findViewById(backViewId);
		if (back != null) {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (swipeListViewListener != null) {
						swipeListViewListener.onClickBackView(position);
					}
				}
			});
		}
		if (swipeOpenOnLongPress) {
			front.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					moveFront(front, position, true, true);
					return true;
				}
			});
		}
		if (swipeMode == SWIPE_MODE_LEFT || swipeMode == SWIPE_MODE_BOTH) {
			downFront = front;
			downPosition = position;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Starts swiping the touched row once the finger has moved sideways past the touch slop, left to
	 * open or right on an open row; a vertical move first leaves the gesture to the list.
	 */
	private boolean startSwipe(MotionEvent ev) {
		if (swiping || downFront == null) {
			return swiping;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
			downFront = null;
		} else if (Math.abs(dx) > touchSlop && (dx < 0 || downFront.getTranslationX() < 0)) {
			swiping = true;
			swipeStartX = ev.getX();
			swipeStartTranslation = downFront.getTranslationX();
			downFront.animate().cancel();
			// The list drops the touch it was tracking, so it neither scrolls nor clicks.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (swipeListViewListener != null) {
				if (dx < 0) {
					swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, false);
				} else {
					swipeListViewListener.onStartClose(downPosition, false);
				}
			}
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			startSwipe(ev);
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			float translation = swipeStartTranslation + ev.getX() - swipeStartX;
			translation = Math.max(-openDistance(downFront), Math.min(0, translation));
			downFront.setTranslationX(translation);
			if (swipeListViewListener != null) {
				swipeListViewListener.onMove(downPosition, translation);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			boolean open = downFront.getTranslationX() * 2 < -openDistance(downFront);
			moveFront(downFront, downPosition, open, true);
			downFront = null;
		}
		return true;
	}
}
