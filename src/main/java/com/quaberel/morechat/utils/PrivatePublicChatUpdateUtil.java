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
 * Sends the ids of the user's private chats (joined with ","), behind a loading dialog, and
 * hands the raw reply (the friend list) to the callback.
 */
public class PrivatePublicChatUpdateUtil extends AsyncTask<Void, Void, String> {

	Activity activity;
	String privateUserIds;
	InterfaceAsyncResponse interfaceAsyncResponse;
	Dialog progressDialog = null;

	public PrivatePublicChatUpdateUtil(Activity activity, String privateUserIds,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.activity = activity;
		this.privateUserIds = privateUserIds;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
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
			objJson.accumulate("friends", privateUserIds);
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.PRIVATE_PUBLIC_FRIEND_API);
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
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
