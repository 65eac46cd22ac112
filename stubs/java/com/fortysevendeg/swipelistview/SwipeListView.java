// Stand-in for the unserved 47deg SwipeListView library: a ListView whose rows swipe sideways to
// reveal a back view.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows hold a front view over a back view. Dragging a row sideways moves its
 * front view and shows the back view; let go past half way it stays open, otherwise it closes.
 * A tap on a row calls onClickFrontView (or closes the row if it is open), a tap on the shown back
 * view calls onClickBackView. The row views are named in XML with the attributes swipeFrontView and
 * swipeBackView (ids); rows without them use children with the ids "front" and "back", else the
 * whole row moves.
 *
 * Modes: 0 no swipe, 1 both ways, 2 right only, 3 left only. Actions: 0 reveal, 1 dismiss
 * (the row slides out and onDismiss is called), 2 and 3 no swipe. Offsets are the pixels of the
 * front view that stay in sight when a row is open.
 */
public class SwipeListView extends ListView {

	private static final int MODE_NONE = 0;
	private static final int MODE_BOTH = 1;
	private static final int MODE_RIGHT = 2;
	private static final int MODE_LEFT = 3;
	private static final int ACTION_REVEAL = 0;
	private static final int ACTION_DISMISS = 1;

	private SwipeListViewListener swipeListViewListener;
	private int swipeMode = MODE_BOTH;
	private int swipeActionLeft = ACTION_REVEAL;
	private int swipeActionRight = ACTION_REVEAL;
	private float offsetLeft;
	private float offsetRight;
	private long animationTime;
	private boolean swipeOpenOnLongPress = true;
	private int frontViewId;
	private int backViewId;

	/** Open rows by adapter position; the value is true when the row was opened to the right. */
	private final SparseBooleanArray openedRows = new SparseBooleanArray();

	private ListAdapter observedAdapter;
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			listChanged();
		}

		@Override
		public void onInvalidated() {
			listChanged();
		}
	};

	private final int touchSlop;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;
	private boolean swipeClosing;
	private boolean swipeRight;
	private int swipeAction;
	private View swipeRow;
	private View swipeFront;
	private float swipeStartTranslation;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			readAttributes(context, attrs);
		}
		if (frontViewId == 0) {
			frontViewId = getResources().getIdentifier("front", "id", context.getPackageName());
		}
		if (backViewId == 0) {
			backViewId = getResources().getIdentifier("back", "id", context.getPackageName());
		}
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int row = position - getHeaderViewsCount();
				if (!swipeOpenOnLongPress || !isDataRow(position) || isOpen(row)) {
					return false;
				}
				boolean right = swipeMode == MODE_RIGHT;
				if (swipeListViewListener != null) {
					swipeListViewListener.onStartOpen(row, right ? swipeActionRight : swipeActionLeft, right);
				}
				animateRow(row, view, true, right);
				return true;
			}
		});
	}

	/** Reads the swipe attributes by name, since the app's resources define their ids. */
	private void readAttributes(Context context, AttributeSet attrs) {
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String name = attrs.getAttributeName(i);
			int attrId = attrs.getAttributeNameResource(i);
			if (name == null || attrId == 0 || !name.startsWith("swipe")) {
				continue;
			}
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { attrId });
			try {
				if (name.equals("swipeFrontView")) {
					frontViewId = a.getResourceId(0, 0);
				} else if (name.equals("swipeBackView")) {
					backViewId = a.getResourceId(0, 0);
				} else if (name.equals("swipeMode")) {
					swipeMode = a.getInt(0, swipeMode);
				} else if (name.equals("swipeActionLeft")) {
					swipeActionLeft = a.getInt(0, swipeActionLeft);
				} else if (name.equals("swipeActionRight")) {
					swipeActionRight = a.getInt(0, swipeActionRight);
				} else if (name.equals("swipeOffsetLeft")) {
					offsetLeft = a.getDimension(0, offsetLeft);
				} else if (name.equals("swipeOffsetRight")) {
					offsetRight = a.getDimension(0, offsetRight);
				} else if (name.equals("swipeAnimationTime")) {
					animationTime = a.getInt(0, (int) animationTime);
				} else if (name.equals("swipeOpenOnLongPress")) {
					// Any other swipe attribute, such as swipeCloseAllItemsWhenMoveList, is
					// skipped here, so open rows stay open while the list scrolls; the 47deg
					// library reads that attribute and by default closes open rows when the list
					// scrolls.
					swipeOpenOnLongPress = a.getBoolean(0, swipeOpenOnLongPress);
				}
			} finally {
				a.recycle();
			}
		}
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setSwipeActionRight(int swipeActionRight) {
		this.swipeActionRight = swipeActionRight;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	/** Slides the row at this adapter position shut, if it is open, and calls onClosed. */
	public void closeAnimate(int position) {
		if (!isOpen(position)) {
			return;
		}
		boolean right = openedRows.get(position);
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		animateRow(position, row, false, right);
	}

	/** Closes every open row. */
	public void closeOpenedItems() {
		int[] positions = new int[openedRows.size()];
		for (int i = 0; i < positions.length; i++) {
			positions[i] = openedRows.keyAt(i);
		}
		for (int position : positions) {
			closeAnimate(position);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		openedRows.clear();
		super.setAdapter(adapter);
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	private void listChanged() {
		openedRows.clear();
		if (swipeListViewListener != null) {
			swipeListViewListener.onListChanged();
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (swipeListViewListener != null && isDataRow(position)) {
			int row = position - getHeaderViewsCount();
			if (isOpen(row)) {
				closeAnimate(row);
			} else {
				swipeListViewListener.onClickFrontView(row);
			}
		}
		return super.performItemClick(view, position, id);
	}

	/** After each layout, shows every visible row as open or closed and hooks its back view. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (!isDataRow(first + i)) {
				continue;
			}
			final int position = first + i - getHeaderViewsCount();
			View back = findBack(row);
			if (back != null) {
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int listPosition = getPositionForView(v);
						if (swipeListViewListener != null && isDataRow(listPosition)) {
							swipeListViewListener.onClickBackView(listPosition - getHeaderViewsCount());
						}
					}
				});
			}
			if (row == swipeRow && swiping) {
				continue;
			}
			View front = findFront(row);
			front.animate().cancel();
			if (isOpen(position)) {
				front.setTranslationX(openTranslation(row, openedRows.get(position)));
				if (back != null) {
					back.setVisibility(View.VISIBLE);
				}
			} else {
				front.setTranslationX(0);
				if (back != null) {
					back.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (swiping || startSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swiping) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				moveSwipe(ev.getX());
				return true;
			case MotionEvent.ACTION_UP:
				endSwipe(false);
				return true;
			case MotionEvent.ACTION_CANCEL:
				endSwipe(true);
				return true;
			default:
				return true;
			}
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchDown(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			// Stop the list's own press and scroll handling of this gesture.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		swiping = false;
		swipeRow = null;
		swipeFront = null;
	}

	/** Starts a swipe when the finger has moved sideways more than up or down. */
	private boolean startSwipe(MotionEvent ev) {
		if (swipeMode == MODE_NONE || !isDataRow(downPosition)) {
			return false;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		int position = downPosition - getHeaderViewsCount();
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		boolean towardsRight = dx > 0;
		if (isOpen(position)) {
			boolean openedRight = openedRows.get(position);
			if (towardsRight == openedRight) {
				return false;
			}
			swipeClosing = true;
			swipeRight = openedRight;
			swipeAction = openedRight ? swipeActionRight : swipeActionLeft;
			if (swipeListViewListener != null) {
				swipeListViewListener.onStartClose(position, openedRight);
			}
		} else {
			boolean allowed = swipeMode == MODE_BOTH || (swipeMode == MODE_RIGHT && towardsRight)
					|| (swipeMode == MODE_LEFT && !towardsRight);
			int action = towardsRight ? swipeActionRight : swipeActionLeft;
			// Action 2 blocks the swipe in this stub; in the 47deg library it is the choice
			// action, where a swipe checks or unchecks the row.
			if (!allowed || (action != ACTION_REVEAL && action != ACTION_DISMISS)) {
				return false;
			}
			swipeClosing = false;
			swipeRight = towardsRight;
			swipeAction = action;
			if (swipeListViewListener != null) {
				swipeListViewListener.onStartOpen(position, action, towardsRight);
			}
		}
		swiping = true;
		swipeRow = row;
		swipeFront = findFront(row);
		swipeFront.animate().cancel();
		swipeStartTranslation = swipeFront.getTranslationX();
		View back = findBack(row);
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}
		downX = ev.getX();
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void moveSwipe(float x) {
		float distance = swipeAction == ACTION_DISMISS ? swipeRow.getWidth()
				: Math.abs(openTranslation(swipeRow, swipeRight));
		float translation = swipeStartTranslation + (x - downX);
		if (swipeRight) {
			translation = Math.max(0, Math.min(distance, translation));
		} else {
			translation = Math.min(0, Math.max(-distance, translation));
		}
		swipeFront.setTranslationX(translation);
		if (swipeListViewListener != null) {
			swipeListViewListener.onMove(downPosition - getHeaderViewsCount(), translation);
		}
	}

	private void endSwipe(boolean cancelled) {
		swiping = false;
		int position = downPosition - getHeaderViewsCount();
		View row = swipeRow;
		swipeRow = null;
		float distance = swipeAction == ACTION_DISMISS ? row.getWidth()
				: Math.abs(openTranslation(row, swipeRight));
		boolean open = Math.abs(swipeFront.getTranslationX()) > distance / 2;
		if (cancelled) {
			open = swipeClosing;
		}
		if (open && swipeAction == ACTION_DISMISS && !swipeClosing) {
			dismissRow(position, row);
		} else if (open == swipeClosing) {
			// Back where it started: an open row stays open, a closed one stays closed.
			final View endRow = row;
			final int endPosition = position;
			swipeFront.animate().translationX(swipeClosing ? openTranslation(row, swipeRight) : 0)
					.setDuration(animationDuration()).withEndAction(new Runnable() {
						@Override
						public void run() {
							hideBack(endRow, endPosition);
						}
					});
		} else {
			animateRow(position, row, open, swipeRight);
		}
		swipeFront = null;
	}

	/** Slides a row open or shut, records its state and calls onOpened or onClosed at the end. */
	private void animateRow(final int position, final View row, final boolean open, final boolean right) {
		if (open) {
			openedRows.put(position, right);
		} else {
			openedRows.delete(position);
		}
		Runnable done = new Runnable() {
			@Override
			public void run() {
				if (!open && row != null) {
					hideBack(row, position);
				}
				if (swipeListViewListener != null) {
					if (open) {
						swipeListViewListener.onOpened(position, right);
					} else {
						swipeListViewListener.onClosed(position, right);
					}
				}
			}
		};
		if (row == null) {
			done.run();
			return;
		}
		View back = findBack(row);
		if (open && back != null) {
			back.setVisibility(View.VISIBLE);
		}
		findFront(row).animate().translationX(open ? openTranslation(row, right) : 0)
				.setDuration(animationDuration()).withEndAction(done);
	}

	private void dismissRow(final int position, final View row) {
		final View front = findFront(row);
		front.animate().translationX(swipeRight ? row.getWidth() : -row.getWidth())
				.setDuration(animationDuration()).withEndAction(new Runnable() {
					@Override
					public void run() {
						if (swipeListViewListener != null) {
							swipeListViewListener.onDismiss(new int[] { position });
						}
						front.setTranslationX(0);
						hideBack(row, position);
					}
				});
	}

	private void hideBack(View row, int position) {
		View back = findBack(row);
		if (back != null && !isOpen(position) && findFront(row).getTranslationX() == 0) {
			back.setVisibility(View.INVISIBLE);
		}
	}

	/** Where an open row's front view sits: moved aside by the row width less the offset. */
	private float openTranslation(View row, boolean right) {
		int width = row.getWidth() > 0 ? row.getWidth() : getWidth();
		float distance = width - (right ? offsetRight : offsetLeft);
		if (distance <= 0 || distance > width) {
			// An offset wider than the row would leave nothing to reveal; show a quarter.
			distance = width / 4f;
		}
		return right ? distance : -distance;
	}

	private long animationDuration() {
		if (animationTime > 0) {
			return animationTime;
		}
		return getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	private boolean isOpen(int position) {
		return openedRows.indexOfKey(position) >= 0;
	}

	private boolean isDataRow(int listPosition) {
		return listPosition != INVALID_POSITION && listPosition >= getHeaderViewsCount()
				&& listPosition < getCount() - getFooterViewsCount();
	}

	private View findFront(View row) {
		View front = frontViewId != 0 ? row.findViewById(frontViewId) : null;
		return front != null ? front : row;
	}

	private View findBack(View row) {
		View back = backViewId != 0 ? row.findViewById(backViewId) : null;
		return back != row ? back : null;
	}
}
