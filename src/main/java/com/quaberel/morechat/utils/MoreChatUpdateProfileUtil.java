/*
 * Profile update request built on MoreChatPostTask. body adds name and country, and the callback
 * stores the name as MoreChatGlobalStates.loginUserName only when the reply's status is "success"
 * in any letter case.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's profile name and country. With inBackground set (the screen is being left) no
 * loading dialog is shown. On success the name becomes the global login name.
 */
public class MoreChatUpdateProfileUtil extends MoreChatPostTask {

	String profileName;
	String country;

	public MoreChatUpdateProfileUtil(Activity activity, final String profileName, String country,
			boolean inBackground) {
		// inBackground passes a null activity, which makes the base task skip its dialog.
		super(inBackground ? null : activity, GlobalConst.UPDATE_PROFILE_API, new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String result) {
				// A null result means the request failed; the global name stays as it was.
				if (result == null)
					return;
				try {
					if ("success".equalsIgnoreCase(new JSONObject(result).optString("status")))
						MoreChatGlobalStates.loginUserName = profileName;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		this.profileName = profileName;
		this.country = country;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		objJson.accumulate("name", profileName);
		objJson.accumulate("country", country);
	}
}
