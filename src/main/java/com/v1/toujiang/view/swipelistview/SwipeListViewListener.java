package com.v1.toujiang.view.swipelistview;

/**
 * SwipeListView listener
 */
public interface SwipeListViewListener {

	/**
	 * Called when open animation finished
	 * 
	 * @param position
	 *            Position of MyListView
	 * @param toRight
	 *            If should be opened toward the right
	 */
	 void onOpened(int position, boolean toRight);

	/**
	 * Called when close animation finished
	 * 
	 * @param position
	 *            Position of MyListView
	 * @param fromRight
	 *            If should be closed from right
	 */
	 void onClosed(int position, boolean fromRight);

	/**
	 * Called when the item is going to be opened
	 * 
	 * @param position
	 *            Position of MyListView
	 * @param action
	 *            Current action
	 * @param right
	 *            Where the view will be open
	 */
	 void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when the item is going to be closed
	 * 
	 * @param position
	 *            Position of MyListView
	 * @param right
	 *            Where the view will be close
	 */
	 void onStartClose(int position, boolean right);

	/**
	 * Called when user clicks on the front view
	 * 
	 * @param position
	 *            Position of MyListView
	 */
	 void onClickFrontView(int position);

	/**
	 * Called when user clicks on the back view
	 * 
	 * @param position
	 *            Position of MyListView
	 */
	 void onClickBackView(int position);

	/**
	 * Called when open/close animation is running. Useful to the item Long
	 * Click Listener
	 * 
	 * @param position
	 *            Position of MyListView
	 * @param x
	 *            View offset in axis X
	 */
	 void onMove(int position, float x);

	/**
	 * Called when the list changed
	 */
	 void onListChanged();

	/**
	 * User choiced item in choice mode
	 * 
	 * @param position
	 *            position that choice
	 * @param selected
	 *            item is selected or not
	 */
	 void onChoiceChanged(int position, boolean selected);

	/**
	 * Called when user starts close items
	 */
	 void onChoiceStarted();

	/**
	 * Called when user ends close items
	 */
	 void onChoiceEnded();

	/**
	 * Called when user is in first item of list
	 */
	 void onFirstListItem();

	/**
	 * Called when user is in last item of list
	 */
	 void onLastListItem();

	/**
	 * Called when Swipe mode was changed for mode, that passed as parameter
	 */
	 int onChangeSwipeMode(int swipeActionLeft);

	/**
	 * Called when animation for dismiss item ends
	 */
	 void onDismiss(int[] reverseSortedPositions);
}
