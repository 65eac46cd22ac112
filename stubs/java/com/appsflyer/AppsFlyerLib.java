// Plain stand-in for the AppsFlyer ad-tracking service: nothing is tracked or sent.
package com.appsflyer;

import android.content.Context;

/** The two static calls the app makes; both do nothing. */
public class AppsFlyerLib {

	private AppsFlyerLib() {
	}

	public static void setAppsFlyerKey(String key) {
	}

	public static void sendTracking(Context context) {
	}
}
