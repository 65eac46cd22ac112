/*
 * Sends a like for one wall feed item as a background request. Before the request starts, it shows
 * a blocking loading dialog with no title. It then posts a JSON body holding the logged-in user,
 * the friend and the feed id through MoreChatCommonUtil.fetchHttp. On the UI thread, it hands the
 * raw response and the still-open dialog to the InterfaceWallAsyncResponse callback.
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

public class LikeChatWallUtil extends AsyncTask<Void, Void, Void>{

	Dialog chatWallProgressDialog=null;
	Activity chatWallActivity;
	String chatWallUserId;
	String chatWallFdId;
	/**
	 * Written on the background thread and read in onPostExecute. It stays null when any caught
	 * exception ends the request.
	 */
	String chatWallResponse;


	InterfaceWallAsyncResponse interfaceAsyncResponse;
	
	public LikeChatWallUtil(Activity activity, String userId, String fdId, InterfaceWallAsyncResponse likeInterfaceAsyncResponse){
        chatWallActivity = activity;
        chatWallUserId = userId;
        chatWallFdId = fdId;
        interfaceAsyncResponse = likeInterfaceAsyncResponse;
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

			chatWallProgressDialog = new Dialog(chatWallActivity);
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

            // The sender is read from the global login state at run time rather than passed in
            // through the constructor.
            objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
            objJson.accumulate("friendid",chatWallUserId);
            objJson.accumulate("feedid",chatWallFdId);

            chatWallResponse = MoreChatCommonUtil.fetchHttp(objJson,GlobalConst.LIKE_WALL);
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (ClientProtocolException e2) {
			e2.printStackTrace();
		}catch (IOException e2) {
			e2.printStackTrace();
		}
		// The result is Void, so the outcome travels only through chatWallResponse.
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// the callback receives the dialog and is responsible for dismissing it
		if(interfaceAsyncResponse!=null){
			interfaceAsyncResponse.asyncFinished(chatWallResponse,chatWallProgressDialog);
		}
		
	}
}
