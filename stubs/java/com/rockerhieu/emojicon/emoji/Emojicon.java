// Stand-in for the unserved rockerhieu Emojicon library: one emoji, kept as plain Unicode text.
package com.rockerhieu.emojicon.emoji;

/**
 * One emoji. The text is the emoji's Unicode characters, which the platform font draws.
 */
public class Emojicon {

	/**
	 * Holds text only; the library's emoji also carry an image resource.
	 */
	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	/** The emoji for one code point, e.g. 0x1F600. */
	public static Emojicon fromCodePoint(int codePoint) {
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	public String getEmoji() {
		return emoji;
	}

	@Override
	public String toString() {
		return emoji;
	}
}
