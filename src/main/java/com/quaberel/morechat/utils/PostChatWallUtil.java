/*
 * Posts a text or picture entry to the chat wall in the background and passes the server reply,
 * together with a dialog supplied by the caller, to an InterfaceWallAsyncResponse callback. The
 * constructor fixes the post type from whether an encoded image was given. doInBackground builds
 * the JSON body and sends it through MoreChatCommonUtil.fetchHttp to POST_WALL.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class PostChatWallUtil extends AsyncTask<Void, Void, Void> {
	Activity chatWallActivity;
	InterfaceWallAsyncResponse interfaceAsyncResponse;
	/**
	 * Created and shown by the caller, not by this task; it is only handed back to the callback.
	 */
	Dialog chatWallProgressDialog = null;
	String chatWallResponse, wallPost, encodedBitmap, encodedBitmapName,
			encodedBitmapExtn, type;

	public PostChatWallUtil(Dialog chatWallProgressDialog,
			Activity chatWallActivity, String wallPost, String encodedBitmap,
			String encodedBitmapName, String encodedBitmapExtn,
			InterfaceWallAsyncResponse interfaceAsyncResponse) {
		super();
		this.chatWallProgressDialog = chatWallProgressDialog;
		this.chatWallActivity = chatWallActivity;
		this.wallPost = wallPost;
		this.encodedBitmap = encodedBitmap;
		this.encodedBitmapName = encodedBitmapName;
		this.encodedBitmapExtn = encodedBitmapExtn;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
		// A non-null encodedBitmap makes the post type pic, otherwise message. The same null check
		// later decides whether filedata, filename and extn are added.
		if (encodedBitmap != null)
			this.type = "pic";
		else
			this.type = "message";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject(); // create json object
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			// Wall posts always send last_msg_id as -1.
			objJson.accumulate("last_msg_id", "-1");
			objJson.accumulate("type", type);
			objJson.accumulate("message", wallPost);
			if (encodedBitmap != null) {
				objJson.accumulate("filedata", encodedBitmap);
				objJson.accumulate("filename", encodedBitmapName);
				objJson.accumulate("extn", encodedBitmapExtn);
			}
			// The reply stays in a field because the result type is Void; it remains null after a
			// caught exception.
			chatWallResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.POST_WALL);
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
			interfaceAsyncResponse.asyncFinished(chatWallResponse,
					chatWallProgressDialog);
		}
	}
}
