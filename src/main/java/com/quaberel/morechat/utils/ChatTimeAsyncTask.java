/*
 * Reports the start or end of a timed chat session to the server, chosen by requestType. For
 * "start_time" in any letter case, execute expects a room id, a comma-separated list of
 * participant ids and a device id, and the task returns the server's starttime_id. Any other type
 * ends the session whose starttime_id is given in params[0]. onPostExecute passes on the returned
 * id with a flag that is true only when an id came back.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatTimeAsyncTask extends AsyncTask<String, Void, String> {

	String requestType, serverResponse;
	Activity activity;
	ChatTimeAsyncResponse interfaceAsyncResponse;

	public interface ChatTimeAsyncResponse {
		void asyncFinished(String result, boolean status);
	}

	public ChatTimeAsyncTask(Activity activity, String requestType,
			ChatTimeAsyncResponse interfaceAsyncResponse) {
		this.activity = activity;
		this.requestType = requestType;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected String doInBackground(String... params) {

		String startTimeId = null;
		try {

			if (requestType.equalsIgnoreCase("start_time")) {
				JSONObject objJson = new JSONObject();
				objJson.accumulate("user_id", MoreChatGlobalStates.loginUserId);
				// Drops the logged-in user from the participant list, comparing without regard to
				// case, and rejoins the remaining ids with commas; for example, "7,12,9" with
				// login user 12 gives "7,9".
				if (params[0] != null) {

						String finalUserId = null;
						String[] userId = params[1].split(",");
						for (String value : userId) {
							if (!value
									.equalsIgnoreCase(MoreChatGlobalStates.loginUserId)) {
								if (finalUserId == null) {
									finalUserId = value;
								} else {
									finalUserId += "," + value;
								}
							}
						}
					objJson.accumulate("room_id", params[0]);
					objJson.accumulate("receiver_user_id", finalUserId);
				}

				// A missing device id is sent as an empty string instead of being left out of the
				// request.
				if (params[2] != null) {
					objJson.accumulate("device_id", params[2]);
				} else {
					objJson.accumulate("device_id", "");
				}

				serverResponse = MoreChatCommonUtil.fetchHttp(objJson,
						GlobalConst.START_TIME);

				// A reply that is not a JSON object throws a JSONException, which is caught below,
				// so startTimeId stays null.
				JSONObject parrentObject = new JSONObject(serverResponse);
				if (parrentObject.has("status")) {
					String status = parrentObject.getString("status");
					if (status != null && status.equals("success")) {
						startTimeId = parrentObject.getString("starttime_id");
						Log.i("Log StartTime", parrentObject.getString("message"));
					}

				}

			} else {
				// The end branch never assigns startTimeId, so it returns null and the callback
				// receives false even when the server reports success.
				JSONObject objJson = new JSONObject();
				objJson.accumulate("starttime_id", params[0]);

				serverResponse = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.END_TIME);

				JSONObject parrentObject = new JSONObject(serverResponse);
				if (parrentObject.has("status")) {
					String status = parrentObject.getString("status");
					if (status != null && status.equals("success")) {
						Log.i("Log endTime", parrentObject.getString("message"));
					}
				}
			}

		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return startTimeId;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(interfaceAsyncResponse != null && result != null)
		{
			interfaceAsyncResponse.asyncFinished(result,true);
		}
		else if(interfaceAsyncResponse != null)
		{
			interfaceAsyncResponse.asyncFinished(result,false);
		}
	}

}
