/*
 * Fetches one user's wall in the background. Before the work starts, it shows a non-cancelable
 * loading dialog on the given activity with no title and a transparent background. On a worker
 * thread it posts a JSON body to the wall endpoint. Back on the UI thread it hands the raw
 * response text and the still-showing dialog to the listener, which must dismiss the dialog
 * because nothing here closes it.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChatWallUtil extends AsyncTask<Void, Void, Void>{
	InterfaceWallAsyncResponse interfaceAsyncResponse;
	Dialog chatWallProgressDialog = null;
	Activity chatWallActivity;
	String chatWallUserId;
	/**
	 * Written on the worker thread and read in onPostExecute; stays null when building or sending
	 * the request throws, since each exception is only printed.
	 */
	String chatWallResponse;
	public GetChatWallUtil(Activity chatWallActivity,String chatWallUserId,InterfaceWallAsyncResponse interfaceAsyncResponse)
	{
		this.chatWallActivity = chatWallActivity;
		this.chatWallUserId = chatWallUserId;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		chatWallProgressDialog =  new Dialog(chatWallActivity);
		chatWallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatWallProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		chatWallProgressDialog.setContentView(R.layout.morechat_loading_screen);
		chatWallProgressDialog.setCancelable(false);
		chatWallProgressDialog.show();
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", chatWallUserId);
			objJson.accumulate("myuserid", MoreChatGlobalStates.loginUserId);
			// Sent as the fixed string -1 on every run, so each run makes the same request for the
			// given user pair.
			objJson.accumulate("last_msg_id", "-1");
			chatWallResponse = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.GET_WALL);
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
		// With no listener the dialog stays on screen, because it was made non-cancelable and is
		// never dismissed here.
		if (interfaceAsyncResponse != null) {			
			interfaceAsyncResponse.asyncFinished(chatWallResponse,chatWallProgressDialog);
		}
	}
}
