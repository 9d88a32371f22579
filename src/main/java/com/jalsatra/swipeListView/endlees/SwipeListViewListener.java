package com.jalsatra.swipeListView.endlees;

/**
 * Listener class for item events
 */
public interface SwipeListViewListener {

    /**
     * Called when open animation finishes
     *
     * @param position   Position of the item
     * @param toRight    If should be opened toward the right
     */
    void onOpened(int position, boolean toRight);

    /**
     * Called when close animation finishes
     *
     * @param position           Position of the item
     * @param fromRight          If open from right
     */
    void onClosed(int position, boolean fromRight);

    /**
     * Called when the list changes its position
     */
    void onListChanged();

    /**
     * Called while an item is moved
     *
     * @param position Position of the item
     * @param x        Horizontal offset of the item
     */
    void onMove(int position, float x);

    /**
     * Called when an item starts to open
     *
     * @param position Position of the item
     * @param action   Swipe action
     * @param right    If opening toward the right
     */
    void onStartOpen(int position, int action, boolean right);

    /**
     * Called when an item starts to close
     *
     * @param position Position of the item
     * @param right    If closing from the right
     */
    void onStartClose(int position, boolean right);

    /**
     * Called when user clicks some position
     *
     * @param position       position that has been clicked
     */
    void onClickFrontView(int position);

    /**
     * Called when user clicks on a backview
     *
     * @param position       position that has been clicked
     */
    void onClickBackView(int position);

    /**
     * Called when dismiss
     *
     * @param reverseSortedPositions All dismissed positions, in reversed order
     */
    void onDismiss(int[] reverseSortedPositions);

    /**
     * Called when user is in choice mode
     */
    void onChoiceStarted();

    /**
     * Called when user ends choice mode
     */
    void onChoiceEnded();

    /**
     * Called when user is selecting something in choice mode
     *
     * @param position Position of the selected item
     * @param selected If item is selected or not
     */
    void onChoiceChanged(int position, boolean selected);

    /**
     * Called when user is swiping; allows you to specify the swipe mode
     * at runtime
     *
     * @param position Position of the item to check
     * @return swipe mode for the item
     */
    int onChangeSwipeMode(int position);

    /**
     * Called when the last row of the ListView was reached
     */
    void onLastListItem();

    /**
     * Called when the first row of the ListView is shown
     */
    void onFirstListItem();
}
