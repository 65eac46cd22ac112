/*
 * Draws the 26 letters of mLetter evenly down the padded height and maps a touch to one of them.
 * When a down or move lands on a new letter, it shows that letter in the overlay, scrolls the
 * bound list through scrollToLetter and redraws with the letter highlighted. Up or cancel clears
 * the highlight and hides the overlay. setListView and setTextView may be called in any order,
 * because both are null-checked at use.
 */
package com.morechat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A vertical A-Z index bar. Touching or dragging over a letter shows it in the overlay TextView and
 * scrolls the given list to the first row the list's SectionIndexer gives for that letter. The
 * indexer is asked with the letter's character code, e.g. 'B' (66).
 */
public class SideBarView extends View {

	/**
	 * The index letters, top to bottom. The contact adapters build their sections from it.
	 */
	public static char[] mLetter = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
			'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	private ListView listView;
	private TextView mDialogText;
	private Paint paint;
	/**
	 * -1 means no letter is touched; otherwise onDraw highlights the letter at this index.
	 */
	private int touchedIndex = -1;

	public SideBarView(Context context) {
		super(context);
		init();
	}

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The list to scroll. Its adapter (or the adapter wrapped by its header/footer adapter) must
	 * implement SectionIndexer; it is looked up on each touch, so it may be set later.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Same as setListView, for the group member lists.
	 */
	public void setGroupListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * The overlay that shows the touched letter.
	 */
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return;
		}
		float letterHeight = (float) height / mLetter.length;
		// The text size is 80% of a letter's slot or of the width, whichever is smaller, so the
		// letters also fit a narrow bar.
		paint.setTextSize(Math.min(letterHeight * 0.8f, getWidth() * 0.8f));
		float x = getWidth() / 2.0f;
		for (int i = 0; i < mLetter.length; i++) {
			paint.setColor(i == touchedIndex ? Color.DKGRAY : Color.GRAY);
			// The baseline sits at the slot centre plus half the text size: with a 520px height,
			// slot 20 and size 16, letter 0 is drawn at y 18.
			float y = getPaddingTop() + letterHeight * i + (letterHeight + paint.getTextSize()) / 2.0f;
			canvas.drawText(String.valueOf(mLetter[i]), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Maps y to a slot: with a 520px padded height, y 130 gives 130/520*26 = 6.5, truncated to
		// 6, the letter G. A touch above or below the bar is clamped below.
		int index = height > 0 ? (int) ((event.getY() - getPaddingTop()) / height * mLetter.length) : 0;
		if (index < 0) {
			index = 0;
		} else if (index >= mLetter.length) {
			index = mLetter.length - 1;
		}

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Only a change of letter scrolls and redraws, so a drag within one slot does not call
			// setSelection again.
			if (index != touchedIndex) {
				touchedIndex = index;
				if (mDialogText != null) {
					mDialogText.setVisibility(View.VISIBLE);
					mDialogText.setText(String.valueOf(mLetter[index]));
				}
				scrollToLetter(mLetter[index]);
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchedIndex = -1;
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
			invalidate();
		}
		// Consumes every event so the bar keeps receiving the move and up events of the same
		// gesture.
		return true;
	}

	/**
	 * Moves the list to the first row for the letter. A letter with no row (-1) leaves the list
	 * where it is.
	 */
	private void scrollToLetter(char letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		// With header views the ListView wraps the adapter. The indexer is the wrapped adapter,
		// and its position is shifted by the header count, so row 4 with one header selects 5.
		int headerCount = 0;
		if (adapter instanceof HeaderViewListAdapter) {
			headerCount = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		int position = ((SectionIndexer) adapter).getPositionForSection(letter);
		if (position == -1) {
			return;
		}
		listView.setSelection(position + headerCount);
	}
}
