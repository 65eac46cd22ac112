/*
 * Sends an edited chat message, with its optional translation, to postEditMessaeURL in the
 * background. The server reply string goes to an InterfaceAsyncResponse callback on the UI thread.
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import org.json.JSONObject;

public class PostEditedMessage extends AsyncTask<String, String, String> {
	InterfaceAsyncResponse interfaceAsyncResponse;
	String serverResponse, messageId, message, transMessage, fromLanguage,
			toLanguage;
	MoreChatMessageDatasource moreChatMessageDatasource;

	public PostEditedMessage(String messageId, String message,
			String transMessage, String fromLanguage, String toLanguage,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		super();
		this.messageId = messageId;
		this.message = message;
		this.transMessage = transMessage;
		this.fromLanguage = fromLanguage;
		this.toLanguage = toLanguage;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			JSONObject objJson = new JSONObject(); // create json object
			objJson.accumulate("message_id", messageId);
			objJson.accumulate("message", message);
			// Translation keys are added only for a non-empty translation, so an empty string or
			// null sends just message_id and message.
			if (transMessage != null && transMessage.length() > 0) {
				objJson.accumulate("translated_message", transMessage);
				objJson.accumulate("from_language", fromLanguage);
				objJson.accumulate("to_language", toLanguage);
			}
			serverResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.postEditMessaeURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (interfaceAsyncResponse != null) {
			interfaceAsyncResponse.asyncFinished(result);
		}
	}
}
