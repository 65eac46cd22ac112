package com.fanos.morechat.core.spell;

import java.text.Normalizer;

/**
 * Gives the index letter of a name for the A-Z side bars.
 */
public class SpellUtil {

	/**
	 * Returns the first letter of the name, upper-cased and without accents ("émile" gives "E").
	 * A name that starts with no letter, or is null or blank, gives "#", which no side bar letter
	 * matches. The result is never empty.
	 */
	public static String converterToFirstSpell(String name) {
		if (name == null) {
			return "#";
		}
		String trimmed = name.trim();
		if (trimmed.length() == 0) {
			return "#";
		}
		String first = trimmed.substring(0, Character.charCount(trimmed.codePointAt(0)));
		// Decomposing splits an accented letter into its base letter and combining marks, which
		// are then dropped.
		String base = Normalizer.normalize(first, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
		if (base.length() == 0 || !Character.isLetter(base.codePointAt(0))) {
			return "#";
		}
		return base.toUpperCase();
	}
}
