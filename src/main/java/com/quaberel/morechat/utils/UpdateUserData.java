/*
 * Sends one profile field of the logged-in user to the server and reports the result through
 * APIResponse. updateRequest selects the field: 0 is gender, 1 is email, 2 is interests and 3 is
 * date of birth. For request 2 the task runs without a loading dialog, and on success it also
 * mirrors the chosen interests into checkbox flags in SharedPreferences. doInBackground sets
 * status from the reply's "status" key, and onPostExecute reads that field to pick the success or
 * failure callback.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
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

public class UpdateUserData extends AsyncTask<String, String, String> {
	Activity activity;
	Dialog progressDialog = null;
	/**
	 * Stays null if the request fails or the reply lacks "status", which onPostExecute then treats
	 * as failure.
	 */
	String status;
	String apiResponse;
	APIResponse apiResponseInterface;
	int updateRequest;
	String updateValue;
	String message;

	public UpdateUserData(Activity activity, int updateRequest,
			String valueToPass, APIResponse apiResponseInterface) {
		this.activity = activity;
		this.updateRequest = updateRequest;
		this.apiResponseInterface = apiResponseInterface;
		this.updateValue = valueToPass;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The interests update (2) runs with no dialog, so progressDialog stays null for it; the
		// same test in onPostExecute guards the dismiss.
		if (updateRequest != 2) {
			progressDialog = new Dialog(activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setContentView(R.layout.morechat_loading_screen);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			// Any code outside 0 to 3 sends a body holding only userid.
			switch (updateRequest) {
			case 0:
				objJson.accumulate("gender", updateValue);
				break;
			case 1:
				objJson.accumulate("email", updateValue);
				break;
			case 2:
				objJson.accumulate("interests", updateValue);
				break;
			case 3:
				objJson.accumulate("dateofbirth", updateValue);
				break;
			}

			apiResponse = MoreChatCommonUtil.fetchHttp(objJson,
					GlobalConst.UPDATE_USER_DATA);
			if (apiResponse != null) {
				// getString throws JSONException when "status" is absent; the catch below then
				// leaves status null.
				JSONObject jobj = new JSONObject(apiResponse);
				status = jobj.getString("status");
			}
		} catch (JSONException e1) {

			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return apiResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (updateRequest != 2) {
			progressDialog.dismiss();
		}
		// The comparison ignores case, so "Success" and "SUCCESS" also count as success; a null
		// status falls to the failure branch.
		if ("success".equalsIgnoreCase(status)) {
			if (updateRequest == 2) {
				checkBoxChecker();
			}
			apiResponseInterface.onResult(true, "", updateRequest);
		} else {
			// The failure switch has no case 2, so an interests update that does not succeed makes
			// no callback.
			switch (updateRequest) {
			case 0:
				apiResponseInterface.onResult(false,
						"failed to update gender", updateRequest);
				break;
			case 1:
				apiResponseInterface.onResult(false, "failed to update Email",
						updateRequest);
				break;
			case 3:
				apiResponseInterface.onResult(false,
						"failed to update birthdate", updateRequest);
				break;
			}
		}

	}

	/**
	 * Stores a "checked" or "unchecked" flag for each of the four interest keywords in the
	 * "shopoClickPreference" file, using substring tests on updateValue. For example,
	 * "Movies,Sports" marks the movie and sports flags checked and the technology and learning
	 * flags unchecked. Each put is followed by a synchronous commit.
	 */
	private void checkBoxChecker() {
		SharedPreferences shopoClickPref = activity.getSharedPreferences(
				"shopoClickPreference", 0);
		SharedPreferences.Editor shopoClickEditor = shopoClickPref.edit();

		if (updateValue.contains("Movies")) {
			shopoClickEditor.putString("moviecheckbox", "checked");
			shopoClickEditor.commit();
		} else {
			shopoClickEditor.putString("moviecheckbox", "unchecked");
			shopoClickEditor.commit();
		}
		if (updateValue.contains("Sports")) {
			shopoClickEditor.putString("sportsheckbox", "checked");
			shopoClickEditor.commit();
		} else {
			shopoClickEditor.putString("sportsheckbox", "unchecked");
			shopoClickEditor.commit();
		}
		if (updateValue.contains("Technology")) {
			shopoClickEditor.putString("technologycheckbox", "checked");
			shopoClickEditor.commit();
		} else {
			shopoClickEditor.putString("technologycheckbox", "unchecked");
			shopoClickEditor.commit();
		}
		if (updateValue.contains("Learning")) {
			shopoClickEditor.putString("learningcheckbox", "checked");
			shopoClickEditor.commit();
		} else {
			shopoClickEditor.putString("learningcheckbox", "unchecked");
			shopoClickEditor.commit();
		}

	}

	/**
	 * onResult gets true with an empty message on success, or false with a field-specific message,
	 * along with the original request code.
	 */
	public interface APIResponse 
	{
		public void onResult(boolean status, String message, int updateRequest);
	}

	public interface InterfaceAsyncResponse 
	{
		public void asyncFinished(String response);
	}
}
