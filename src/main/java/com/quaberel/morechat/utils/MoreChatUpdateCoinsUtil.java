/*
 * Posts a coins update for the logged-in user and, on success, shows the returned balance in the
 * given TextView. It also saves the balance to the "ProfilePicPref" preferences under
 * "credit_value" and parses it into Utils.translationCreditValue. onPreExecute shows a blocking
 * loading dialog, doInBackground sends the request through fetchHttp, and onPostExecute applies
 * the reply on the UI thread and dismisses the dialog. Every failure path ends in the same error
 * toast, except a JSON parse error, which is only printed.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatUpdateCoinsUtil extends AsyncTask<Integer, Integer, Integer> {

	private Dialog moreChatUserProgressDialog = null;
	private InputStream moreChatUserInputStream = null;
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	private String moreChatStatus = null;
	SharedPreferences.Editor editor;
	/**
	 * View from the caller's screen that receives the new balance; it is written only in
	 * onPostExecute, on the UI thread.
	 */
	private TextView moreChatSettingsTranslationCreaditValue = null;

	public MoreChatUpdateCoinsUtil(Activity activity, TextView moreChatSettingsTranslationCreaditValue) {
		this.moreChatUserActivity = activity;
		this.moreChatUserContext = activity.getApplicationContext();
		this.moreChatSettingsTranslationCreaditValue = moreChatSettingsTranslationCreaditValue;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built on the Activity because a Dialog needs a window token; it cannot be cancelled, so
		// the screen stays blocked until onPostExecute.
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);

		moreChatUserProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Integer... arg) {
		try {

			JSONObject objJson = new JSONObject();

			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			// Sends the fixed coins value "1000" as a string; any arguments passed to execute()
			// are ignored.
			objJson.accumulate("coins", "1000");

			// A failed request leaves moreChatUserResult null, which onPostExecute reports with
			// the error toast.
			moreChatUserResult = fetchHttp(objJson, GlobalConst.UPDATE_COINS_API);

		} catch (JSONException je) {
			je.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException cp) {
			cp.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (moreChatUserResult != null) {
			try {

				JSONObject parrentObject = new JSONObject(moreChatUserResult);

				if (parrentObject.has("status")) {
					moreChatStatus = parrentObject.getString("status");

					if (moreChatStatus.equals("success")) {

						// Dismissed here on success; the final block's try/catch then covers the
						// dialog already being null.
						if (moreChatUserProgressDialog.isShowing())
							moreChatUserProgressDialog.dismiss();
						moreChatUserProgressDialog = null;

						JSONObject resultObject = parrentObject.getJSONObject("Result");
						JSONObject dataObject = resultObject.getJSONObject("Data");

						// The balance shown and stored is taken from Result.Data.coins, not from
						// the value sent, so the display follows whatever the server reports.
						String coinsValue = dataObject.getString("coins");

						moreChatSettingsTranslationCreaditValue.setText(coinsValue);

						// commit() writes synchronously, so the stored value is saved before the
						// in-memory copy below is set.
						editor = moreChatUserActivity.getApplicationContext().getSharedPreferences("ProfilePicPref", Context.MODE_PRIVATE).edit();
						editor.putString("credit_value", coinsValue);
						editor.commit();

						// parseInt expects a plain integer string such as "1000".
						Utils.translationCreditValue = Integer.parseInt(coinsValue);

					} else {
						Toast.makeText(moreChatUserContext, "Error in Updating Coins!!!", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(moreChatUserContext, "Error in Updating Coins!!!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(moreChatUserContext, "Error in Updating Coins!!!", Toast.LENGTH_SHORT).show();
		}

		// Runs on every path, so the dialog is closed whatever the outcome.
		try {
			if (moreChatUserProgressDialog.isShowing())
				moreChatUserProgressDialog.dismiss();
			moreChatUserProgressDialog = null;
		} catch (Exception e) {
		}
	}

	public String fetchHttp(JSONObject objJson, String url) throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		StringEntity entity = new StringEntity(objJson.toString());
		Log.i("Login Request", objJson.toString());
		httppost.setEntity(entity);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");

		HttpResponse httpResponse = httpClient.execute(httppost);

		moreChatUserInputStream = httpResponse.getEntity().getContent();

		return convertInputStreamToString(moreChatUserInputStream);
	}

	/**
	 * Concatenates lines with their line breaks dropped, which still leaves valid JSON; an empty
	 * body yields "".
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

		String line = "";
		String result = "";

		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();

		return result;
	}
}
