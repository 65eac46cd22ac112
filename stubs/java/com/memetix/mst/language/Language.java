// Stand-in for the Microsoft Translator client (memetix), whose service is gone: the languages the
// app translates between.
package com.memetix.mst.language;

/** A language; toString gives its code. */
public enum Language {
	/**
	 * The library's enum lists many more languages than these.
	 */
	ENGLISH("en"),
	ARABIC("ar"),
	HINDI("hi"),
	CHINESE_SIMPLIFIED("zh-CHS"),
	CHINESE_TRADITIONAL("zh-CHT"),
	SPANISH("es"),
	GERMAN("de"),
	PORTUGUESE("pt"),
	KOREAN("ko"),
	FRENCH("fr"),
	RUSSIAN("ru");

	private final String code;

	Language(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}
}
