/*
 * Fetches the sticker set for the logged-in user in the background by posting only the user id
 * through MoreChatCommonUtil.fetchHttp. onPreExecute shows a loading dialog the user cannot
 * cancel. onPostExecute gives the listener the raw reply together with that still-open dialog,
 * leaving the listener to close it.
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

public class GetChatStickersUtil extends AsyncTask<Void, Void, Void> {
	Activity chatStickersActivity;
	/**
	 * The dialog is created in onPreExecute and handed over in onPostExecute; it is null until the
	 * task starts.
	 */
	Dialog chatStickersProgressDialog = null;
	String chatStickersResponse;
	InterfaceWallAsyncResponse interfaceAsyncResponse;

	// Constructor
	public GetChatStickersUtil(Activity chatStickersActivity, InterfaceWallAsyncResponse interfaceAsyncResponse) {
		this.chatStickersActivity = chatStickersActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		chatStickersProgressDialog = new Dialog(chatStickersActivity);
		chatStickersProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatStickersProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		chatStickersProgressDialog.setContentView(R.layout.morechat_loading_screen);
		chatStickersProgressDialog.setCancelable(false);
		chatStickersProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			chatStickersResponse = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.GET_ALL_STICKERS);	
		} catch (JSONException e) {
			// A caught failure leaves chatStickersResponse null, and the listener still runs.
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
		// The listener gets a null response when the request failed.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(chatStickersResponse, chatStickersProgressDialog);
	}
}
