// Stand-in for the unpublished devsmart HorizontalListView: a list that lays its items out in a
// row and scrolls sideways.
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * An AdapterView that places the adapter's views side by side, left to right, scrolls them with
 * drags and flings, and reports a tap on an item to the OnItemClickListener (and a long press to
 * the OnItemLongClickListener). Only the views in sight exist; the others are recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
			invalidate();
		}
	};

	/** Adapter position of the first child view. */
	private int firstPosition;
	/** Left edge of the first child, in this view's coordinates (0 or less). */
	private int firstLeft;
	/** Sideways distance still to scroll at the next layout; positive moves the items left. */
	private int pendingScroll;
	private boolean dataChanged;
	private final List<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();

	private final Scroller scroller;
	private int lastFlingX;
	private boolean dragging;
	private final GestureDetector gestureDetector;
	private final Rect hitRect = new Rect();

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				dragging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!dragging && Math.abs(distanceX) < Math.abs(distanceY)) {
					return false;
				}
				if (!dragging) {
					dragging = true;
					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				scrollItems(Math.round(distanceX));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingX = 0;
				scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0) {
					int position = firstPosition + index;
					performItemClick(getChildAt(index), position, adapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0 && getOnItemLongClickListener() != null) {
					int position = firstPosition + index;
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
							getChildAt(index), position, adapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
		requestLayout();
		invalidate();
	}

	/** There is no selected item. */
	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the item at this position is the first in sight. */
	@Override
	public void setSelection(int position) {
		reset();
		if (adapter != null && adapter.getCount() > 0) {
			firstPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
		}
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		return firstPosition + getChildCount() - 1;
	}

	private void reset() {
		recycleAll();
		recycled.clear();
		firstPosition = 0;
		firstLeft = 0;
		pendingScroll = 0;
		dataChanged = false;
		scroller.forceFinished(true);
	}

	private void recycleAll() {
		while (getChildCount() > 0) {
			recycle(0);
		}
	}

	private void recycle(int index) {
		View child = getChildAt(index);
		int position = firstPosition + index;
		removeViewInLayout(child);
		if (adapter != null && position < adapter.getCount()) {
			int type = adapter.getItemViewType(position);
			if (type >= 0 && type < recycled.size()) {
				recycled.get(type).add(child);
			}
		}
	}

	private View obtainView(int position) {
		int typeCount = Math.max(1, adapter.getViewTypeCount());
		while (recycled.size() < typeCount) {
			recycled.add(new LinkedList<View>());
		}
		int type = adapter.getItemViewType(position);
		View convertView = type >= 0 && type < recycled.size() ? recycled.get(type).poll() : null;
		return adapter.getView(position, convertView, this);
	}

	private void scrollItems(int dx) {
		pendingScroll += dx;
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			scrollItems(x - lastFlingX);
			lastFlingX = x;
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// Wrap to the tallest item in sight, or to the first item before any layout.
			int height = 0;
			if (getChildCount() > 0) {
				for (int i = 0; i < getChildCount(); i++) {
					height = Math.max(height, getChildAt(i).getMeasuredHeight());
				}
			} else {
				View first = obtainView(firstPosition);
				measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = first.getMeasuredHeight();
				int type = adapter.getItemViewType(firstPosition);
				if (type >= 0 && type < recycled.size()) {
					recycled.get(type).add(first);
				}
			}
			height += getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child, int heightSpec) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int widthSpec;
		if (params.width > 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
		} else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT && getWidth() > 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int childHeightSpec;
		int available = MeasureSpec.getSize(heightSpec);
		if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
			childHeightSpec = params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : heightSpec;
		} else if (params.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
		}
		child.measure(widthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			recycleAll();
			return;
		}
		if (dataChanged) {
			// Rebuild the views in sight from the new data, keeping the scroll place.
			dataChanged = false;
			recycleAll();
			recycled.clear();
			if (firstPosition >= adapter.getCount()) {
				firstPosition = Math.max(0, adapter.getCount() - 1);
				firstLeft = 0;
			}
		}
		int width = right - left - getPaddingRight();
		int heightSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
		int count = adapter.getCount();

		int start = getPaddingLeft();
		if (getChildCount() == 0) {
			// Fresh start (new adapter, new data or setSelection): the first item meets the left edge.
			firstLeft = start;
		}
		firstLeft -= pendingScroll;
		pendingScroll = 0;

		// Drop the views that scrolled out of sight on the left.
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= start
				&& firstPosition + 1 < count) {
			firstLeft += getChildAt(0).getMeasuredWidth();
			recycle(0);
			firstPosition++;
		}
		// Add views on the left while there is room there.
		while (firstLeft > start && firstPosition > 0) {
			View child = obtainView(firstPosition - 1);
			addItem(child, 0, heightSpec);
			firstPosition--;
			firstLeft -= child.getMeasuredWidth();
		}
		if (firstPosition == 0 && firstLeft > start) {
			firstLeft = start;
			scroller.forceFinished(true);
		}
		// Add views on the right while there is room there.
		int end = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			end += getChildAt(i).getMeasuredWidth();
		}
		while (end < width && firstPosition + getChildCount() < count) {
			View child = obtainView(firstPosition + getChildCount());
			addItem(child, getChildCount(), heightSpec);
			end += child.getMeasuredWidth();
		}
		// Past the last item: pull the row back so its end meets the right edge.
		if (firstPosition + getChildCount() >= count && end < width) {
			int shift = width - end;
			if (firstPosition == 0) {
				shift = Math.min(shift, start - firstLeft);
			}
			if (shift > 0) {
				firstLeft += shift;
				end += shift;
				scroller.forceFinished(true);
				while (firstLeft > start && firstPosition > 0) {
					View child = obtainView(firstPosition - 1);
					addItem(child, 0, heightSpec);
					firstPosition--;
					firstLeft -= child.getMeasuredWidth();
				}
				if (firstPosition == 0 && firstLeft > start) {
					firstLeft = start;
				}
			}
		}
		// Drop the views that scrolled out of sight on the right.
		int childLeft = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			if (childLeft >= width) {
				while (getChildCount() > i) {
					recycle(getChildCount() - 1);
				}
				break;
			}
			childLeft += getChildAt(i).getMeasuredWidth();
		}
		// Place the children.
		childLeft = firstLeft;
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
			childLeft += childWidth;
		}
	}

	private void addItem(View child, int index, int heightSpec) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		measureItem(child, heightSpec);
	}

	private int childIndexAt(MotionEvent e) {
		if (adapter == null) {
			return -1;
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(hitRect);
			if (hitRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}
		return super.dispatchTouchEvent(ev) || handled;
	}

	/** Takes the gesture from the items once it becomes a sideways drag. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
}
