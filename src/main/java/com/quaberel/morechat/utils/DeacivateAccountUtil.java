/*
 * Asks the server to deactivate the logged-in user's account. A non-cancelable loading dialog is
 * shown, the user id is sent to the deactivate endpoint in the background, and on the UI thread
 * the dialog is dismissed before the raw reply goes to InterfaceAsyncResponse. The reply is null
 * when the request fails with one of the caught exceptions, and reading the status is left to the
 * callback.
 */
package com.quaberel.morechat.utils;

import android.annotation.SuppressLint;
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

public class DeacivateAccountUtil extends AsyncTask<String, String, String> {

	Activity exitGroupActivity;
	Dialog chatWallProgressDialog = null;

	String deactiveAccountResponse;
	InterfaceAsyncResponse interfaceAsyncResponse;

	public DeacivateAccountUtil(Activity exitGroupActivity,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.exitGroupActivity = exitGroupActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	@SuppressLint({ "NewApi", "Override" })
	protected void onPreExecute() {
		super.onPreExecute();
		chatWallProgressDialog = new Dialog(exitGroupActivity);
		chatWallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatWallProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		chatWallProgressDialog.setContentView(R.layout.morechat_loading_screen);
		chatWallProgressDialog.setCancelable(false);
		chatWallProgressDialog.show();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected String doInBackground(String... params) {
		try {
			JSONObject objJson = new JSONObject();
			// The only field sent is the id from MoreChatGlobalStates, so the task acts on whoever
			// is logged in, and the execute params are not read.
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);

			deactiveAccountResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.DEACTIVE_ACCOUNT);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return deactiveAccountResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// dismiss is called without a null check; this depends on onPreExecute having created the
		// dialog, which AsyncTask runs before the background step.
		chatWallProgressDialog.dismiss();

		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(result);
		}

	}

}
