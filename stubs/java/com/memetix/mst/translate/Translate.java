// Stand-in for the Microsoft Translator client (memetix): the served jar calls a retired service at
// a built-in address, so this keeps its calls and translates nothing.
package com.memetix.mst.translate;

import com.memetix.mst.language.Language;

/**
 * execute returns the text unchanged but marked with the target language's code, e.g.
 * "[ar] hello", so a reader sees that it passed through translation. The client id and secret
 * are kept but not used.
 */
public final class Translate {

	private static String clientId;
	private static String clientSecret;

	private Translate() {
	}

	public static void setClientId(String id) {
		clientId = id;
	}

	public static void setClientSecret(String secret) {
		clientSecret = secret;
	}

	/**
	 * The source language is ignored, whereas the library sent it to the service as the language
	 * of the text.
	 */
	public static String execute(String text, Language from, Language to) throws Exception {
		if (text == null || to == null) {
			throw new IllegalArgumentException("Text and target language are required");
		}
		return "[" + to + "] " + text;
	}
}
