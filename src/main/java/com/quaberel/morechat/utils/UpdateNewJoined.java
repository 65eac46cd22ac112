package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device's contact numbers (colon-separated) so that the server can tell those
 * contacts that the user has joined; hands the raw reply to the callback.
 */
public class UpdateNewJoined extends AsyncTask<Void, Void, String> {

	String allPhoneContacts;
	InterfaceAsyncResponse interfaceAsyncResponse;

	public UpdateNewJoined(String allPhoneContacts, InterfaceAsyncResponse interfaceAsyncResponse) {
		this.allPhoneContacts = allPhoneContacts;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("contacts", allPhoneContacts);
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.notifyFriends);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
