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
 * Creates a group chat with the chosen friends (ids joined with ",") and hands the raw reply,
 * which carries the new room, to the callback.
 */
public class GroupChatInitiateRoomIdUtil extends AsyncTask<Void, Void, String> {

	Activity activity;
	String friendIds;
	InterfaceAsyncResponse interfaceAsyncResponse;
	Dialog progressDialog = null;

	public GroupChatInitiateRoomIdUtil(Activity activity, String friendIds,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.activity = activity;
		this.friendIds = friendIds;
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
			objJson.accumulate("friends", friendIds);
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.GENERATE_GROUP_ROOM_ID);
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
