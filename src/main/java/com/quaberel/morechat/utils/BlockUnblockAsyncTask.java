/*
 * Sends a block or unblock request for one user to the server in the background, while a
 * non-cancelable loading dialog covers the screen. It then copies the new block value into the
 * local friends list table for the given room and reports the outcome through BlockUnblockResult.
 * onPreExecute shows the dialog, and doInBackground fills the status field from the reply.
 * onPostExecute reads that field on the UI thread to choose between the success path and the
 * failure path.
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
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BlockUnblockAsyncTask extends AsyncTask<String, String, String> {

	Activity activityRef;
	String serverResponse, userId, blockValue, status, roomId;
	Dialog progressDialog;
	BlockUnblockResult blockUnblockResult;
	MoreChatMessageDatasource moreChatMessageDatasource;

	/**
	 * Callback invoked once on the UI thread, with true only when the server replied with status
	 * "success" and the local block value was updated.
	 */
	public interface BlockUnblockResult {
		void blockUnblockFinished(boolean result);
	}

	public BlockUnblockAsyncTask(Activity activityRef, String userId,
			String blockValue, String roomId,
			BlockUnblockResult blockUnblockResult) {
		this.activityRef = activityRef;
		this.blockUnblockResult = blockUnblockResult;
		this.blockValue = blockValue;
		this.userId = userId;
		this.roomId = roomId;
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
	protected String doInBackground(String... params) {

		try {
			JSONObject objJson = new JSONObject();
			// The request type is fixed to "block"; the blockValue passed to the constructor
			// decides whether the request blocks or unblocks.
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("to_userid", userId);
			objJson.accumulate("type", "block");
			objJson.accumulate("value", blockValue);

			serverResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.UPDATE_BLOCKUNBLOCK);
			// status stays null when the reply is null, is not JSON, or has no status key, and
			// onPostExecute treats all of these as failure.
			if (serverResponse != null) {
				try {
					JSONObject parrentObject = new JSONObject(serverResponse);
					if (parrentObject.has("status")) {
						status = parrentObject.getString("status");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// The dialog is closed before either callback path runs, and the local table changes only
		// after the server reports success, so it follows the server's state.
		if (status != null && status.equals("success")) {
			
			MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(activityRef);
			moreChatFriendsListDataSource.open();			
			moreChatFriendsListDataSource.updateBlockValue(roomId, blockValue);
			moreChatFriendsListDataSource.close();
			
			blockUnblockResult.blockUnblockFinished(true);

		} else {

			blockUnblockResult.blockUnblockFinished(false);
		}
	}

}
