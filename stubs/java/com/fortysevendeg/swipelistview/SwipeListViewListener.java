// Stand-in for the unserved 47deg SwipeListView library: the callbacks of a SwipeListView.
package com.fortysevendeg.swipelistview;

/**
 * What a SwipeListView reports: row taps (front or back view), swipes starting, moving, opening
 * and closing, rows dismissed, and adapter changes.
 */
public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);
}
