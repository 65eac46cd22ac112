// Stand-in for the unserved 47deg SwipeListView sample's settings holder: the swipe settings the
// app's lists read back into their SwipeListView.
package com.fortysevendeg.android.swipelistview.sample.utils;

/**
 * One process-wide set of swipe settings. Modes: 0 none, 1 both ways, 2 right, 3 left.
 * Actions: 0 reveal the back view, 1 dismiss the row, 2 choice, 3 none.
 * Offsets are in dp, the animation time in ms (0 means the platform's short animation time).
 */
public class SettingsManager {

	private static SettingsManager instance;

	private int swipeMode = 1;
	private int swipeActionLeft = 0;
	private int swipeActionRight = 0;
	private float swipeOffsetLeft = 0f;
	private float swipeOffsetRight = 0f;
	private long swipeAnimationTime = 0;
	private boolean swipeOpenOnLongPress = true;

	private SettingsManager() {
	}

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	public int getSwipeMode() {
		return swipeMode;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public int getSwipeActionLeft() {
		return swipeActionLeft;
	}

	public int getSwipeActionRight() {
		return swipeActionRight;
	}

	public float getSwipeOffsetLeft() {
		return swipeOffsetLeft;
	}

	public void setSwipeOffsetLeft(float swipeOffsetLeft) {
		this.swipeOffsetLeft = swipeOffsetLeft;
	}

	public float getSwipeOffsetRight() {
		return swipeOffsetRight;
	}

	public long getSwipeAnimationTime() {
		return swipeAnimationTime;
	}

	public boolean isSwipeOpenOnLongPress() {
		return swipeOpenOnLongPress;
	}
}
