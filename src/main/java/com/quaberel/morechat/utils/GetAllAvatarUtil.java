package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the avatar list ({Result:{avatars:[...]}}). The first parameter is the
 * timestamp of the last sync ("0" for all); the raw reply goes to the callback.
 */
public class GetAllAvatarUtil extends AsyncTask<String, Void, String> {

	InterfaceAsyncResponse interfaceAsyncResponse;

	public GetAllAvatarUtil(InterfaceAsyncResponse interfaceAsyncResponse) {
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("timestamp", params.length > 0 ? params[0] : "0");
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.GET_ALL_AVATAR);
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
