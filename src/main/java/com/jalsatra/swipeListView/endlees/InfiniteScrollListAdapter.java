package com.jalsatra.swipeListView.endlees;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Adapter of an endless list. It starts locked; notifyHasMore unlocks it and shows the list's
 * loading view, notifyEndOfList locks it and removes that view. While unlocked, reaching the end
 * of the list (its start in SCROLL_TO_TOP mode) asks for the next page through onScrollNext.
 * Views and view types come from the subclass's _parent methods.
 */
public abstract class InfiniteScrollListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private boolean canScroll = false;
	private SwipeListView.LoadingMode loadingMode = SwipeListView.LoadingMode.SCROLL_TO_BOTTOM;
	private InfiniteScrollListPageListener infiniteListPageListener;

	public abstract void onScrollNext();

	public abstract View getInfiniteScrollListView(int position, View convertView, ViewGroup parent, boolean busy);

	public abstract int getViewTypeCount_parent();

	public abstract int getItemViewType_parent(int position);

	public void setLoadingMode(SwipeListView.LoadingMode loadingMode) {
		this.loadingMode = loadingMode;
	}

	public void setInfiniteListPageListener(InfiniteScrollListPageListener infiniteListPageListener) {
		this.infiniteListPageListener = infiniteListPageListener;
	}

	public void lock() {
		canScroll = false;
	}

	public void notifyEndOfList() {
		lock();
		if (infiniteListPageListener != null) {
			infiniteListPageListener.endOfList();
		}
	}

	public void notifyHasMore() {
		canScroll = true;
		if (infiniteListPageListener != null) {
			infiniteListPageListener.hasMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!canScroll || visibleItemCount == 0) {
			return;
		}
		if (loadingMode == SwipeListView.LoadingMode.SCROLL_TO_TOP ? firstVisibleItem == 0
				: firstVisibleItem + visibleItemCount >= totalItemCount) {
			onScrollNext();
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return getInfiniteScrollListView(position, convertView, parent, false);
	}

	@Override
	public int getViewTypeCount() {
		return getViewTypeCount_parent();
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType_parent(position);
	}
}
