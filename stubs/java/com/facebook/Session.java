// Plain stand-in for the Facebook sign-in service (SDK 3.x Session): the app only signs out of it.
package com.facebook;

/**
 * The active sign-in session, if one was set. There is no sign-in here, so there is no active
 * session unless setActiveSession gave one.
 */
public class Session {

	private static Session activeSession;

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Closes this session; it stops being the active session. */
	public void closeAndClearTokenInformation() {
		// Only the active-session reference is dropped here, unlike the SDK, which also clears the
		// cached token.
		synchronized (Session.class) {
			if (activeSession == this) {
				activeSession = null;
			}
		}
	}
}
