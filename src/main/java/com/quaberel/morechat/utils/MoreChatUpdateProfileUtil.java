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
 * Sends the user's profile name and country. With inBackground set (the screen is being left) no
 * loading dialog is shown. On success the name becomes the global login name.
 */
public class MoreChatUpdateProfileUtil extends AsyncTask<Void, Void, String> {

	Activity activity;
	String profileName;
	String country;
	boolean inBackground;
	Dialog progressDialog = null;

	public MoreChatUpdateProfileUtil(Activity activity, String profileName, String country,
			boolean inBackground) {
		this.activity = activity;
		this.profileName = profileName;
		this.country = country;
		this.inBackground = inBackground;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (inBackground || activity == null || activity.isFinishing())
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
			objJson.accumulate("name", profileName);
			objJson.accumulate("country", country);
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.UPDATE_PROFILE_API);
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
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		if (result == null)
			return;
		try {
			if ("success".equalsIgnoreCase(new JSONObject(result).optString("status")))
				MoreChatGlobalStates.loginUserName = profileName;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
