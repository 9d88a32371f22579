/*
 * Declares two argument-less callbacks: hasMore and endOfList.
 */
package com.jalsatra.swipeListView.endlees;

public interface InfiniteScrollListPageListener {
    public void hasMore();
    public void endOfList();

}
