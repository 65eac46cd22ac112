// Stand-in for the unserved rockerhieu Emojicon library: the emoji panel (grid + backspace key).
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.text.BreakIterator;

/**
 * The emoji panel, built in code: a backspace key above an EmojiconGridFragment. The hosting
 * activity implements EmojiconGridFragment.OnEmojiconClickedListener and
 * OnEmojiconBackspaceClickedListener, and usually answers with input and backspace.
 * Declared in layouts as a fragment (support library), e.g. under R.id.emojicons_new.
 */
public class EmojiconsFragment extends Fragment {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	/** Fixed id (outside the resource id range) of the grid's container, so it survives recreation. */
	private static final int GRID_CONTAINER_ID = 0x00E30001;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
				context.getResources().getDisplayMetrics());

		// There are no category tabs or pages here, while the library's panel offers several emoji
		// categories.
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);

		TextView backspace = new TextView(context);
		backspace.setText("\u232B");
		backspace.setContentDescription("Backspace");
		backspace.setGravity(Gravity.CENTER);
		backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		// A tap deletes once; holding the key does not repeat the deletion as the library's
		// backspace key does.
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				if (activity instanceof OnEmojiconBackspaceClickedListener) {
					((OnEmojiconBackspaceClickedListener) activity).onEmojiconBackspaceClicked(v);
				}
			}
		});
		LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(keyHeight * 2, keyHeight);
		keyParams.gravity = Gravity.END;
		panel.addView(backspace, keyParams);

		FrameLayout gridContainer = new FrameLayout(context);
		gridContainer.setId(GRID_CONTAINER_ID);
		panel.addView(gridContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		return panel;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getChildFragmentManager().findFragmentById(GRID_CONTAINER_ID) == null) {
			getChildFragmentManager().beginTransaction()
					.replace(GRID_CONTAINER_ID, new EmojiconGridFragment()).commit();
		}
	}

	/** Puts the emoji in place of the selection, or at the cursor (at the end if there is none). */
	public static void input(EditText editText, Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		String emoji = emojicon.getEmoji();
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0 || end < 0) {
			text.append(emoji);
			editText.setSelection(text.length());
			return;
		}
		int from = Math.min(start, end);
		int to = Math.max(start, end);
		text.replace(from, to, emoji);
		editText.setSelection(from + emoji.length());
	}

	/** Deletes the selection, or the one character (a whole emoji) before the cursor. */
	public static void backspace(EditText editText) {
		if (editText == null) {
			return;
		}
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0 || end < 0) {
			start = end = text.length();
		}
		int from = Math.min(start, end);
		int to = Math.max(start, end);
		if (from == to) {
			if (from == 0) {
				return;
			}
			BreakIterator characters = BreakIterator.getCharacterInstance();
			characters.setText(text.toString());
			int before = characters.preceding(from);
			from = before == BreakIterator.DONE ? from - 1 : before;
			// A variation selector (U+FE0F) belongs to the character before it.
			if (from > 0 && text.charAt(from) == '\uFE0F') {
				from = Character.offsetByCodePoints(text, from, -1);
			}
		}
		// The text is edited directly, whereas the library's backspace sends a delete key event to
		// the box. So a key listener on the box sees that event with the library but not here.
		text.delete(from, to);
		editText.setSelection(from);
	}
}
