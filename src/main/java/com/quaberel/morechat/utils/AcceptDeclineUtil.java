/*
 * Sends an accept or decline action on another user's chat invite to the server while a
 * transparent, non-cancelable loading dialog covers the activity. onPreExecute shows the dialog,
 * doInBackground posts userid, inviteduserid and action as JSON through
 * MoreChatCommonUtil.fetchHttp, and onPostExecute dismisses the dialog and hands the raw response
 * to the callback.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.R;

import org.json.JSONObject;

public class AcceptDeclineUtil extends AsyncTask<String, String, String>{

	String responce;
	Dialog pd;
	String strangerUserId, actionStr;
	Activity activityRef;
	InterfaceAsyncResponse asyncResponse;
	
	public AcceptDeclineUtil(Activity act, String strangerUserId, String actionStr, InterfaceAsyncResponse asyncResponse) {
		this.strangerUserId = strangerUserId;
		this.actionStr = actionStr;
		this.activityRef = act;
		this.asyncResponse = asyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new Dialog(activityRef);
		pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pd.setContentView(R.layout.morechat_loading_screen);
		// Because the dialog cannot be cancelled, it closes only in onPostExecute.
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		
		JSONObject objJson = new JSONObject();
		try {
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("inviteduserid", strangerUserId);
			objJson.accumulate("action", actionStr);
			responce = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.APPROVE_DECLINE_CHAT_INVITES);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays null when building the JSON or the request throws, so the callback must handle a
		// null result.
		return responce;
	}
	
	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		if (asyncResponse != null)
			asyncResponse.asyncFinished(result);
	}

}
