/*
 * Buys one sticker for the logged-in user. A loading dialog is shown, the user and sticker ids are
 * sent to the purchase endpoint in the background, and a toast on the UI thread confirms a
 * "success" status. The raw reply and the still-open dialog then go to the
 * InterfaceWallAsyncResponse callback, which takes over closing the dialog, since this class does
 * not dismiss it itself.
 */
package com.quaberel.morechat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Toast;

import com.mitenor.shopo.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyChatStickersUtil extends AsyncTask<Void, Void, Void> {

	Activity chatStickersActivity;
	Dialog chatStickersProgressDialog = null;
	String chatBuyStickersResponse, stickerId;
	InterfaceWallAsyncResponse interfaceAsyncResponse;

	public BuyChatStickersUtil(Activity chatStickersActivity,
			String stickerId, InterfaceWallAsyncResponse interfaceAsyncResponse) {
		this.chatStickersActivity = chatStickersActivity;
		this.stickerId = stickerId;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		chatStickersProgressDialog = new Dialog(chatStickersActivity);
		chatStickersProgressDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chatStickersProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		chatStickersProgressDialog
				.setContentView(R.layout.morechat_loading_screen);
		chatStickersProgressDialog.setCancelable(false);
		chatStickersProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("stickerid", stickerId);

			// If any of the caught exceptions occurs, the response field stays null, and
			// onPostExecute still runs with that null value.
			chatBuyStickersResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.BUY_STICKERS);
			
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

		try {
			// A null or non-JSON reply makes this constructor throw; the empty catch then skips
			// the toast without stopping the callback below.
			JSONObject parrentObject = new JSONObject(chatBuyStickersResponse);
			if (parrentObject.has("status")) {
				String status = parrentObject.getString("status");
				if (status.equals("success")) {
					Toast.makeText(
							chatStickersActivity,
							chatStickersActivity.getResources().getString(
									R.string.sticker_purchased),
							Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {

		}

		// The callback receives the reply even when it is null or not a success, so the callback
		// has to check the status itself and dismiss the dialog it is given.
		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(chatBuyStickersResponse,
					chatStickersProgressDialog);
		}

	}

}
