/*
 * Base of the chat's JSON POST requests. Subclasses add their keys in body. doInBackground builds
 * the object with "userid" first and hands it, with the URL, to MoreChatCommonUtil.fetchHttp.
 * onPostExecute passes the reply to the callback on the main thread. Without a live activity no
 * dialog is shown, so the request runs silently.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON POST of the logged-in user's id and a body to a chat server URL, behind the loading dialog
 * when an activity is given, handing the raw reply, or null when the request failed, to the callback.
 */
public abstract class MoreChatPostTask extends AsyncTask<Void, Void, String> {

	Activity activity;
	String url;
	InterfaceAsyncResponse interfaceAsyncResponse;
	Dialog progressDialog = null;

	MoreChatPostTask(Activity activity, String url, InterfaceAsyncResponse interfaceAsyncResponse) {
		this.activity = activity;
		this.url = url;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	/** Adds the request's own keys, after "userid". */
	abstract void body(JSONObject objJson) throws JSONException;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A null or finishing activity skips the dialog, which is why onPostExecute checks
		// progressDialog for null.
		if (activity == null || activity.isFinishing())
			return;
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.morechat_loading_screen);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			// Because accumulate wraps a repeated key into an array, body must not add "userid"
			// again.
			body(objJson);
			return MoreChatCommonUtil.fetchHttp(objJson, url);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only JSON and IO failures are caught; either makes the callback receive null.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
