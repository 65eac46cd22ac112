/*
 * Sends the user's saved location and a verification id to the server's verify endpoint behind a
 * loading dialog. onPreExecute shows a non-cancelable transparent dialog. doInBackground posts
 * userid, lat, lng and verification as JSON and returns the raw reply, or null on any exception.
 * onPostExecute does not dismiss the dialog; it passes both the reply and the dialog to the
 * listener, which takes over closing it.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.R;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import org.json.JSONObject;

public class VerificationUtil extends AsyncTask<String, String, String> {

	Activity activityRef;
	Dialog progressDialog;
	InterfaceVerification interfaceAsyncResponse;

	/**
	 * Not assigned anywhere in this class, so it stays null.
	 */
	MoreChatMessageDatasource moreChatMessageDatasource;
	String serverResponse;
	String latitude; // Saved latitude
	String langitude; // Saved langitude
	String verificationId;

	public VerificationUtil(Activity tagActivityRef,String strlatitude, String strlanngitude,String strverificationId, InterfaceVerification interfaceResponse) {

		this.activityRef = tagActivityRef;
		this.latitude = strlatitude;
		this.langitude = strlanngitude;
		this.verificationId=strverificationId;
		this.interfaceAsyncResponse = interfaceResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new Dialog(activityRef);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.morechat_loading_screen);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... arg0) {

		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("lat", latitude);
			objJson.accumulate("lng", langitude);
			objJson.accumulate("verification", verificationId);
			serverResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.verifyYourself);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (interfaceAsyncResponse != null) {
			// The dialog goes to the callback still showing, so the receiver must dismiss it; with
			// no listener the dialog stays on screen.
			interfaceAsyncResponse.verificationFinished(result, progressDialog);
		}
	}
	

}
