// Stand-in for the unserved rockerhieu Emojicon library: the text box that takes emoji.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for text with emoji. Emoji are plain Unicode characters drawn by the platform font,
 * so nothing beyond EditText is needed; EmojiconsFragment.input and backspace edit it.
 */
public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context) {
		super(context);
	}

	/**
	 * Attributes such as emojiconSize are ignored here; the library's box reads them.
	 */
	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
