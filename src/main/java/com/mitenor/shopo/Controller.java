package com.mitenor.shopo;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.quaberel.morechat.googles.AlertDialogManager;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application object. It keeps the logged-in user id, checks the connection, shows alerts,
 * saves the device's GCM registration id on the server and holds the wake lock while a push
 * message is shown.
 */
public class Controller extends Application {

	private static final int MAX_ATTEMPTS = 3;
	private static final int BACKOFF_MILLI_SECONDS = 2000;

	private String mUserID;
	private PowerManager.WakeLock wakeLock;

	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public boolean isConnectingToInternet() {
		return MoreChatCommonUtil.isInternetConnected(this);
	}

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialogManager().showAlertDialog(context, title, message, status);
	}

	/**
	 * Sends the registration id with the user id to SERVER_URL_GCM. It blocks, so it must run off
	 * the UI thread. A failed request is tried again up to three times, waiting twice as long
	 * each time.
	 */
	public void register(Context context, String regId) {
		String userId = mUserID != null ? mUserID : MoreChatGlobalStates.loginUserId;
		JSONObject objJson = new JSONObject();
		try {
			objJson.accumulate("userid", userId);
			objJson.accumulate("regid", regId);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		long backoff = BACKOFF_MILLI_SECONDS;
		for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
			try {
				String response = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.SERVER_URL_GCM);
				if (response != null) {
					JSONObject responseObject = new JSONObject(response);
					if ("success".equalsIgnoreCase(responseObject.optString("status"))) {
						return;
					}
				}
			} catch (IOException e) {
				Log.e("Controller", "Failed to register on attempt " + attempt + ": " + e);
			} catch (JSONException e) {
				Log.e("Controller", "Unreadable register response: " + e);
			}
			if (attempt == MAX_ATTEMPTS) {
				break;
			}
			try {
				Thread.sleep(backoff);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
			backoff *= 2;
		}
	}

	/**
	 * Keeps the screen and CPU on until releaseWakeLock; a lock already held is replaced.
	 */
	@SuppressWarnings("deprecation")
	public void acquireWakeLock(Context context) {
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MoreChat:WakeLock");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
