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
 * Sends the group room's new picture (Base64 JPEG as "filedata"), behind a loading dialog,
 * and hands the raw reply to the callback.
 */
public class ChangeGroupPicUtil extends AsyncTask<Void, Void, String> {

	Activity activity;
	String groupPic;
	String roomId;
	InterfaceAsyncResponse interfaceAsyncResponse;
	Dialog progressDialog = null;

	public ChangeGroupPicUtil(Activity activity, String groupPic, String roomId,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.activity = activity;
		this.groupPic = groupPic;
		this.roomId = roomId;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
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
			objJson.accumulate("room_id", roomId);
			objJson.accumulate("filedata", groupPic);
			objJson.accumulate("extn", "jpg");
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.CHANGE_GROUP_PIC);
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
		if (progressDialog.isShowing())
			progressDialog.dismiss();
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
