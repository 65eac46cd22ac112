// Plain stand-in for the PayU billing SDK's resource ids: the one colour the app borrows.
package com.payu.sdk;

public final class R {

	private R() {
	}

	public static final class color {
		/** The platform's white. */
		public static final int white = android.R.color.white;

		private color() {
		}
	}
}
