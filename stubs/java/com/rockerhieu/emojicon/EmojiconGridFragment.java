// Stand-in for the unserved rockerhieu Emojicon library: the grid of emoji keys.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * A grid of emoji, built in code. A tap on one hands it to the hosting activity (or the parent
 * fragment) if that implements OnEmojiconClickedListener.
 */
public class EmojiconGridFragment extends Fragment {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	/** Faces U+1F600..U+1F64F, then a few hands, hearts and symbols. */
	private static final int[] EXTRA_CODE_POINTS = { 0x1F44D, 0x1F44E, 0x1F44C, 0x1F44F, 0x1F64F,
			0x1F4AA, 0x270C, 0x2764, 0x1F494, 0x1F495, 0x1F389, 0x1F381, 0x1F382, 0x2B50, 0x1F31F,
			0x2600, 0x2601, 0x26A1, 0x1F525, 0x1F4A9, 0x1F436, 0x1F431, 0x1F33A, 0x1F339, 0x2615,
			0x1F37A, 0x1F355, 0x26BD, 0x1F3B5, 0x2705 };

	/**
	 * Builds one fixed set of 110 emoji: the 0x50 faces plus the 30 extras. The library's grid
	 * instead shows whichever category page it was handed.
	 */
	static Emojicon[] allEmojicons() {
		Emojicon[] emojicons = new Emojicon[0x50 + EXTRA_CODE_POINTS.length];
		for (int i = 0; i < 0x50; i++) {
			emojicons[i] = Emojicon.fromCodePoint(0x1F600 + i);
		}
		for (int i = 0; i < EXTRA_CODE_POINTS.length; i++) {
			emojicons[0x50 + i] = Emojicon.fromCodePoint(EXTRA_CODE_POINTS[i]);
		}
		return emojicons;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = inflater.getContext();
		final Emojicon[] emojicons = allEmojicons();
		final int cellSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
				context.getResources().getDisplayMetrics());

		GridView grid = new GridView(context);
		grid.setColumnWidth(cellSize);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setGravity(Gravity.CENTER);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return emojicons.length;
			}

			@Override
			public Object getItem(int position) {
				return emojicons[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView key = (TextView) convertView;
				if (key == null) {
					key = new TextView(context);
					key.setGravity(Gravity.CENTER);
					key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
					key.setLayoutParams(new GridView.LayoutParams(
							GridView.LayoutParams.MATCH_PARENT, cellSize));
				}
				// Each key shows the character in the platform font, where the library draws its
				// own emoji images.
				key.setText(emojicons[position].getEmoji());
				return key;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				OnEmojiconClickedListener listener = findListener();
				if (listener != null) {
					listener.onEmojiconClicked(emojicons[position]);
				}
			}
		});
		return grid;
	}

	private OnEmojiconClickedListener findListener() {
		Activity activity = getActivity();
		if (activity instanceof OnEmojiconClickedListener) {
			return (OnEmojiconClickedListener) activity;
		}
		Fragment parent = getParentFragment();
		if (parent instanceof OnEmojiconClickedListener) {
			return (OnEmojiconClickedListener) parent;
		}
		return null;
	}
}
