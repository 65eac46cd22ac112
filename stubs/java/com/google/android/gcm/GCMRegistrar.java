// Plain stand-in for the GCM push service's client (GCMRegistrar): no push server is reached;
// register makes a local registration id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration with push, kept on the device. register stores a made-up local id, which
 * getRegistrationId then returns ("" until then). No server ever learns of it, so
 * isRegisteredOnServer stays false.
 */
public final class GCMRegistrar {

	private static final String PREFS = "gcm_stand_in";
	private static final String KEY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Any device will do: there is no push service to need. */
	public static void checkDevice(Context context) {
	}

	/** Nothing in the manifest is needed. */
	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	/**
	 * This stub stores a made-up id at once and ignores the sender ids; the real register asks the
	 * GCM service, and the id arrives later through the app's intent service.
	 */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(KEY_REG_ID, "local-" + UUID.randomUUID()).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
