/*
 * Deletes one feed item on the server. A non-cancelable loading dialog is shown, and the user and
 * feed ids given to the constructor are sent to the delete endpoint in the background. On the UI
 * thread the raw reply and the still-open dialog then go to the InterfaceWallAsyncResponse
 * callback, which is left to dismiss the dialog.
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

public class DeleteFeedUtil extends AsyncTask<Void, Void, Void> {

	Activity chatWallActivity;
	Dialog chatWallProgressDialog = null;
	String chatWallResponse, chatWallUserId, chatWallFdId;
	InterfaceWallAsyncResponse interfaceAsyncResponse;

	public DeleteFeedUtil(Activity chatWallActivity, String chatWallUserId,
			String chatWallFdId,
			InterfaceWallAsyncResponse interfaceAsyncResponse) {
		this.chatWallActivity = chatWallActivity;
		this.chatWallUserId = chatWallUserId;
		this.chatWallFdId = chatWallFdId;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		chatWallProgressDialog = new Dialog(chatWallActivity);
		chatWallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatWallProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		chatWallProgressDialog.setContentView(R.layout.morechat_loading_screen);
		chatWallProgressDialog.setCancelable(false);
		chatWallProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			// The user id is taken from the constructor, not from
			// MoreChatGlobalStates.loginUserId, so the caller chooses which user id goes into the
			// request.
			objJson.accumulate("userid", chatWallUserId);
			objJson.accumulate("feedid", chatWallFdId);

			chatWallResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.DELETE_FEED);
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

		// The reply is null when one of the caught exceptions occurred, and the callback receives
		// it together with the dialog it has to close.
		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(chatWallResponse,
					chatWallProgressDialog);
		}
	}
}
