/*
 * Sends a last-seen permission change for one friend to the server while a blocking loading dialog
 * is shown, then passes the reply and the dialog to an InterfaceWallAsyncResponse callback.
 * onPreExecute builds and shows the dialog. doInBackground sends userid, mylastseen_userid and
 * permit_type through MoreChatCommonUtil.fetchHttp, and onPostExecute hands both results on. The
 * task itself never dismisses the dialog.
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

public class PermissionToLastSeenUtil extends AsyncTask<Void, Void, Void> {

	InterfaceWallAsyncResponse interfaceAsyncResponse;
	Activity authorizePeopleActivity;
	Dialog authorizePeopleProgressDialog = null;
	String authorizePeopleResponse, frndId, permitType;

	public PermissionToLastSeenUtil(Activity authorizePeopleActivity,
			String frndId, String permitType,
			InterfaceWallAsyncResponse interfaceAsyncResponse) {
		this.authorizePeopleActivity = authorizePeopleActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
		this.frndId = frndId;
		this.permitType = permitType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// An untitled, transparent, non-cancelable dialog over the loading layout, so the user
		// cannot dismiss it while the request runs; the callback receives it to close.
		authorizePeopleProgressDialog = new Dialog(authorizePeopleActivity);
		authorizePeopleProgressDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		authorizePeopleProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		authorizePeopleProgressDialog
				.setContentView(R.layout.morechat_loading_screen);
		authorizePeopleProgressDialog.setCancelable(false);
		authorizePeopleProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {

			JSONObject objJson = new JSONObject(); // create json object
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("mylastseen_userid", frndId);
			objJson.accumulate("permit_type", permitType);
			// The reply is kept in a field rather than returned, because the task's result type is
			// Void. It stays null if one of the caught exceptions is thrown.
			authorizePeopleResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.PERMISSION_TO_LAST_SEEN);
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
		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(authorizePeopleResponse,
					authorizePeopleProgressDialog);
		}
	}
}
