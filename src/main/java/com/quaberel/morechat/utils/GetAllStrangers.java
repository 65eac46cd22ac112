/*
 * Requests the stranger list for the logged-in user in the background. It sends the user id, the
 * given user ids and a position through MoreChatCommonUtil.fetchHttp. onPreExecute shows a loading
 * dialog the user cannot cancel, and this class never dismisses it. onPostExecute passes the raw
 * response and the open dialog to the listener, which is left to close it.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllStrangers extends AsyncTask<Void, Void, Void> {

	Activity strangersActivity;
	Dialog strangersProgressDialog = null;
	/**
	 * The coordinates are kept as strings and sent as they are.
	 */
	String strangersResponse, userIds, latitude, langitude;
	InterfaceWallAsyncResponse interfaceAsyncResponse;

	// Constructor
	public GetAllStrangers(Activity strangersActivity, String userIds,
			String latitude, String langitude,
			InterfaceWallAsyncResponse interfaceAsyncResponse) {
		this.strangersActivity = strangersActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
		this.userIds = userIds;
		this.latitude = latitude;
		this.langitude = langitude;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		strangersProgressDialog = new Dialog(strangersActivity);
		strangersProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		strangersProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		strangersProgressDialog.setContentView(R.layout.morechat_loading_screen);
		strangersProgressDialog.setCancelable(false);
		strangersProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("userids", userIds);
			// A missing coordinate is sent as "0.0" rather than left out, so the request always
			// carries both lat and lng. For example, a null latitude with langitude "77.5" sends
			// lat "0.0" and lng "77.5".
			if (latitude != null)
				objJson.accumulate("lat", latitude);
			else
				objJson.accumulate("lat", "0.0");
			if (langitude != null)
				objJson.accumulate("lng", langitude);
			else
				objJson.accumulate("lng", "0.0");
			// A caught failure leaves strangersResponse null, and the listener receives that null.
			strangersResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.GET_ALL_STRANGERS);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The dialog is handed over while still showing.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(strangersResponse,
					strangersProgressDialog);
	}

}
