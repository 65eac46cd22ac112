// Stand-in for the unserved haibison android-lockpattern library: the screen that creates or
// checks a lock pattern on a 3x3 grid. Needs a manifest entry.
package com.haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Started with ACTION_CREATE_PATTERN, it asks for a pattern twice and returns it in EXTRA_PATTERN
 * (char[]) with RESULT_OK. Started with ACTION_COMPARE_PATTERN and the saved EXTRA_PATTERN, it
 * returns RESULT_OK when the drawn pattern matches; after MAX_RETRIES misses it returns
 * RESULT_FAILED. Every result Intent carries EXTRA_RETRY_COUNT; Cancel or Back give
 * RESULT_CANCELED. The pattern is kept as the SHA-1 hex of its cells (1-9, row by row), so the
 * plain drawing is never stored.
 */
public class LockPatternActivity extends Activity {

	public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
	public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";
	public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".pattern";
	public static final String EXTRA_RETRY_COUNT = LockPatternActivity.class.getName() + ".retry_count";

	/** Result of a compare that ran out of tries. */
	private static final int RESULT_FAILED = RESULT_FIRST_USER + 2;
	private static final int MAX_RETRIES = 5;
	private static final int MIN_CELLS = 4;

	private boolean createMode;
	private char[] expectedPattern;
	private char[] firstPattern;
	private int retryCount;
	private TextView message;
	private PatternView patternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createMode = !ACTION_COMPARE_PATTERN.equals(getIntent().getAction());
		expectedPattern = getIntent().getCharArrayExtra(EXTRA_PATTERN);
		if (savedInstanceState != null) {
			firstPattern = savedInstanceState.getCharArray("firstPattern");
			retryCount = savedInstanceState.getInt("retryCount");
		}

		int padding = dp(16);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);
		root.setBackgroundColor(Color.BLACK);

		message = new TextView(this);
		message.setTextColor(Color.WHITE);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		patternView = new PatternView(this);
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
		gridParams.topMargin = padding;
		gridParams.bottomMargin = padding;
		root.addView(patternView, gridParams);

		Button cancel = new Button(this);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWith(RESULT_CANCELED, null);
			}
		});
		root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		showPrompt();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putCharArray("firstPattern", firstPattern);
		outState.putInt("retryCount", retryCount);
	}

	@Override
	public void onBackPressed() {
		finishWith(RESULT_CANCELED, null);
	}

	private void showPrompt() {
		if (!createMode) {
			message.setText("Draw your unlock pattern");
		} else if (firstPattern == null) {
			message.setText("Draw an unlock pattern (connect at least " + MIN_CELLS + " dots)");
		} else {
			message.setText("Draw the pattern again to confirm");
		}
	}

	/** Called when the finger leaves the grid with the cells drawn, in order (0-8). */
	void onPatternDrawn(List<Integer> cells) {
		if (createMode) {
			if (cells.size() < MIN_CELLS) {
				message.setText("Connect at least " + MIN_CELLS + " dots. Try again");
				return;
			}
			char[] drawn = encode(cells);
			// This stub moves on as soon as a pattern is drawn; the real LockPatternActivity waits
			// for a tap on its Continue and Confirm buttons.
			if (firstPattern == null) {
				firstPattern = drawn;
				showPrompt();
			} else if (Arrays.equals(firstPattern, drawn)) {
				finishWith(RESULT_OK, drawn);
			} else {
				firstPattern = null;
				message.setText("The patterns differ. Draw a new pattern");
			}
			return;
		}
		if (expectedPattern != null && Arrays.equals(expectedPattern, encode(cells))) {
			finishWith(RESULT_OK, null);
			return;
		}
		retryCount++;
		if (retryCount >= MAX_RETRIES) {
			finishWith(RESULT_FAILED, null);
		} else {
			message.setText("Wrong pattern. Try again (" + (MAX_RETRIES - retryCount) + " left)");
		}
	}

	private void finishWith(int resultCode, char[] pattern) {
		Intent data = new Intent();
		data.putExtra(EXTRA_RETRY_COUNT, retryCount);
		if (pattern != null) {
			data.putExtra(EXTRA_PATTERN, pattern);
		}
		setResult(resultCode, data);
		finish();
	}

	/** The SHA-1 hex of the cells as digits 1-9, as chars. */
	static char[] encode(List<Integer> cells) {
		StringBuilder digits = new StringBuilder();
		for (int cell : cells) {
			digits.append((char) ('1' + cell));
		}
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(digits.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().toCharArray();
		} catch (Exception e) {
			// SHA-1 and UTF-8 are always present on Android.
			throw new IllegalStateException(e);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** The 3x3 grid of dots; a drag joins the dots it passes over. */
	class PatternView extends View {

		private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final List<Integer> cells = new ArrayList<Integer>();
		private float fingerX = -1;
		private float fingerY = -1;

		PatternView(Context context) {
			super(context);
			dotPaint.setColor(Color.WHITE);
			linePaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
			linePaint.setStrokeWidth(dp(6));
			linePaint.setStrokeCap(Paint.Cap.ROUND);
			setContentDescription("Pattern grid");
		}

		private float cellSize() {
			return Math.min(getWidth(), getHeight()) / 3f;
		}

		private float centerX(int cell) {
			float size = cellSize();
			return (getWidth() - size * 3) / 2 + size * (cell % 3) + size / 2;
		}

		private float centerY(int cell) {
			float size = cellSize();
			return (getHeight() - size * 3) / 2 + size * (cell / 3) + size / 2;
		}

		/** The cell whose dot is under this point, or -1. */
		private int cellAt(float x, float y) {
			float size = cellSize();
			for (int cell = 0; cell < 9; cell++) {
				float dx = x - centerX(cell);
				float dy = y - centerY(cell);
				if (dx * dx + dy * dy <= (size / 3) * (size / 3)) {
					return cell;
				}
			}
			return -1;
		}

		private void addCell(int cell) {
			if (cell < 0 || cells.contains(cell)) {
				return;
			}
			if (!cells.isEmpty()) {
				// Passing straight over a dot between two others joins it too.
				int last = cells.get(cells.size() - 1);
				int rowSum = last / 3 + cell / 3;
				int colSum = last % 3 + cell % 3;
				if (rowSum % 2 == 0 && colSum % 2 == 0) {
					int middle = (rowSum / 2) * 3 + colSum / 2;
					if (!cells.contains(middle)) {
						cells.add(middle);
					}
				}
			}
			cells.add(cell);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				cells.clear();
				addCell(cellAt(event.getX(), event.getY()));
				fingerX = event.getX();
				fingerY = event.getY();
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getHistorySize(); i++) {
					addCell(cellAt(event.getHistoricalX(i), event.getHistoricalY(i)));
				}
				addCell(cellAt(event.getX(), event.getY()));
				fingerX = event.getX();
				fingerY = event.getY();
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				addCell(cellAt(event.getX(), event.getY()));
				fingerX = -1;
				List<Integer> drawn = new ArrayList<Integer>(cells);
				cells.clear();
				invalidate();
				if (!drawn.isEmpty()) {
					onPatternDrawn(drawn);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				cells.clear();
				fingerX = -1;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float size = cellSize();
			for (int i = 1; i < cells.size(); i++) {
				int from = cells.get(i - 1);
				int to = cells.get(i);
				canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
			}
			if (!cells.isEmpty() && fingerX >= 0) {
				int last = cells.get(cells.size() - 1);
				canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
			}
			for (int cell = 0; cell < 9; cell++) {
				float radius = cells.contains(cell) ? size / 7 : size / 12;
				canvas.drawCircle(centerX(cell), centerY(cell), radius, dotPaint);
			}
		}
	}
}
