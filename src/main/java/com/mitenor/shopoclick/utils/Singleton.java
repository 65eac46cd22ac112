/*
 * Lazily created process-wide holder for one shared Utils and one shared SessionManager. Only the
 * first getSessionManager call uses its Context; later calls ignore it.
 */
package com.mitenor.shopoclick.utils;

import android.content.Context;

public class Singleton {
	private static Singleton instance;
	private SessionManager sessionManager;
	private Utils utils;

	private Singleton() {
	}

	public static Singleton getInstance() {
		if (instance == null) {
			instance = new Singleton();
		}
		return instance;
	}

	public Utils getUtils() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	public SessionManager getSessionManager(Context context) {
		if (sessionManager == null) {
			sessionManager = new SessionManager(context);
		}
		return sessionManager;
	}



}
