/*
 * Loads the logged-in user's stickers in the background, using the same three steps as the wall
 * loader. It shows a non-cancelable transparent loading dialog, then posts a JSON body holding
 * only the logged-in user id to the stickers endpoint. Finally it passes the raw response and the
 * still-open dialog to the listener. The response is null if any request step threw, and the
 * listener must dismiss the dialog.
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

public class GetMyStickersUtil extends AsyncTask<Void, Void, Void>{
	InterfaceWallAsyncResponse interfaceAsyncResponse;
	Dialog chatStickersProgressDialog = null;
	Activity chatStickersActivity;
	String chatStickersResponse;
	public GetMyStickersUtil(Activity chatStickersActivity,InterfaceWallAsyncResponse interfaceAsyncResponse)
	{
		this.chatStickersActivity = chatStickersActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		chatStickersProgressDialog =  new Dialog(chatStickersActivity);
		chatStickersProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatStickersProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		chatStickersProgressDialog.setContentView(R.layout.morechat_loading_screen);
		chatStickersProgressDialog.setCancelable(false);
		chatStickersProgressDialog.show();
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			JSONObject objJson = new JSONObject();
			// The id is read from global state when doInBackground runs, not when the task is
			// built, so it must be set before execute is called.
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			chatStickersResponse = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.GET_MY_STICKERS);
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
			interfaceAsyncResponse.asyncFinished(chatStickersResponse,chatStickersProgressDialog);
		}
	}
}
