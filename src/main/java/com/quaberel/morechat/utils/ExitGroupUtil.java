/*
 * Runs a leave-group request off the main thread. First onPreExecute shows a loading dialog the
 * user cannot cancel. Then doInBackground posts the user id, the remaining members and the room id
 * through MoreChatCommonUtil.fetchHttp. Finally onPostExecute dismisses the dialog and hands the
 * raw response to the callback. The dialog field links the two UI-thread steps, and AsyncTask runs
 * onPreExecute before the others when the task is executed.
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

public class ExitGroupUtil extends AsyncTask<String, String, String> {

	String exitGroupResponse;
	Activity exitGroupActivity;
	Dialog chatWallProgressDialog = null;
	/**
	 * restGroupMember is sent unchanged as the "friends" value.
	 */
	String restGroupMember, exitGroupRoomId;
	InterfaceAsyncResponse interfaceAsyncResponse;

	// Constructor
	public ExitGroupUtil(Activity exitGroupActivity, String restGroupMember,
			String exitGroupRoomId,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.exitGroupActivity = exitGroupActivity;
		this.restGroupMember = restGroupMember;
		this.exitGroupRoomId = exitGroupRoomId;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		chatWallProgressDialog = new Dialog(exitGroupActivity);
		chatWallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatWallProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		chatWallProgressDialog.setContentView(R.layout.morechat_loading_screen);
		// The back key cannot dismiss the dialog, so the screen stays blocked until onPostExecute
		// closes it.
		chatWallProgressDialog.setCancelable(false);
		chatWallProgressDialog.show();

	}

	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("friends", restGroupMember);
			objJson.accumulate("room_id", exitGroupRoomId);
			// If an exception is caught, exitGroupResponse keeps its earlier value, which is null
			// on a fresh task, and the callback receives that.
			exitGroupResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.EXIT_GROUP);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return exitGroupResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		chatWallProgressDialog.dismiss();

		// The callback is optional; with a null listener the dialog still closes and the result is
		// dropped.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
