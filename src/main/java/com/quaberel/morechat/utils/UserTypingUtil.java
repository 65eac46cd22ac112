package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server whether the logged-in user is typing in the room ("istyping"), and hands the
 * raw reply to the callback.
 */
public class UserTypingUtil extends AsyncTask<Void, Void, String> {

	String isTyping;
	String roomId;
	InterfaceAsyncResponse interfaceAsyncResponse;

	public UserTypingUtil(String isTyping, String roomId,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.isTyping = isTyping;
		this.roomId = roomId;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("room_id", roomId);
			objJson.accumulate("istyping", isTyping);
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.typingFriends);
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
