// Stand-in for the unserved rockerhieu Emojicon library: a TextView that draws emoji at a set size.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose emoji (plain Unicode characters) are drawn at the size given to
 * setEmojiconSize, in pixels; the rest of the text keeps the view's text size.
 */
public class EmojiconTextView extends TextView {

	private int emojiconSize;

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the emoji size in pixels and applies it to the current text. */
	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The TextView constructor calls this before emojiconSize is set; it is 0 then.
		if (emojiconSize > 0 && text != null && text.length() > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			AbsoluteSizeSpan[] old = builder.getSpans(0, builder.length(), AbsoluteSizeSpan.class);
			for (AbsoluteSizeSpan span : old) {
				builder.removeSpan(span);
			}
			int i = 0;
			while (i < builder.length()) {
				int codePoint = Character.codePointAt(builder, i);
				int next = i + Character.charCount(codePoint);
				if (isEmoji(codePoint)) {
					// Only a size span is set here, where the library replaces each emoji with its
					// own image at that size.
					builder.setSpan(new AbsoluteSizeSpan(emojiconSize), i, next,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				i = next;
			}
			text = builder;
		}
		super.setText(text, type);
	}

	static boolean isEmoji(int codePoint) {
		return codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF);
	}
}
