/*
 * Sends a one-time campaign message for a location and radius on a background thread while a
 * blocking loading dialog is shown. The request carries the logged-in user id from
 * MoreChatGlobalStates, so it only names a user after a login has set that value. The raw reply,
 * or null on failure, goes to the InterfaceAsyncResponse callback after the dialog closes.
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

public class OneTimeCampaignUtil extends AsyncTask<String, String, String> {

	String campaignResponse;
	Dialog campaignProgressDialog = null;
	Activity campaignActivity;
	InterfaceAsyncResponse interfaceAsyncResponse;
	/**
	 * Passed through as strings without checks; lat, lng and radius reach the server exactly as
	 * given.
	 */
	String message, latitude, langitude, radious;

	public OneTimeCampaignUtil(Activity moreChatWallActivity, String Message,
			String Latitude, String Langitude, String Radious,
			InterfaceAsyncResponse moreChatInterfaceAsyncResponse) {
		this.campaignActivity = moreChatWallActivity;
		this.interfaceAsyncResponse = moreChatInterfaceAsyncResponse;
		this.message = Message;
		this.latitude = Latitude;
		this.langitude = Langitude;
		this.radious = Radious;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		campaignProgressDialog = new Dialog(campaignActivity);
		campaignProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		campaignProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		campaignProgressDialog
				.setContentView(R.layout.morechat_loading_screen);
		campaignProgressDialog.setCancelable(false);
		campaignProgressDialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(String... arg0) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("message", message);
			objJson.accumulate("lat", latitude);
			objJson.accumulate("lng", langitude);
			objJson.accumulate("radius", radious);
			campaignResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.ONE_TIME_CAMPAIGN);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when any exception was caught, so the callback must handle a null result.
		return campaignResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog closes before the callback runs; with a null callback, the task simply ends
		// here.
		campaignProgressDialog.dismiss();
		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(result);
		}
	}

}
