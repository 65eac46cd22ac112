/*
 * Reports an ad click to the wallet API in the background. doInBackground reads the saved phone
 * number and builds two URL-encoded JSON query values. It then issues a GET with request type
 * ads_logs and only logs the reply. No dialog is shown. onPostExecute forwards
 * campaignsBeansArrayList to interfaceAsyncResponse when that listener is non-null.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.quaberel.morechat.beans.CampaignsBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GenerateAdsClickUtils extends AsyncTask<Void, Void, Void> {

	Activity campaignActivity;
	String adId;

	CampeignAsyncResponse interfaceAsyncResponse;
	ArrayList<CampaignsBean> campaignsBeansArrayList;

	// Constructor
	public GenerateAdsClickUtils(Activity campaignActivity, String adId) {
		this.campaignActivity = campaignActivity;
		this.adId = adId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJsonNumber = new JSONObject();

			SharedPreferences myPhoneNumberPrefs = campaignActivity
					.getSharedPreferences("MyPref",
							Context.MODE_PRIVATE);
			// Falls back to an empty string, so the click is still sent with an empty mobile value
			// when no number was saved.
			String mobileno = myPhoneNumberPrefs.getString(
					"myphonenumber", "");

			objJsonNumber.accumulate("mobile", mobileno);
			objJsonNumber.accumulate("ads_id", adId);

			JSONObject objJson = new JSONObject();
			objJson.accumulate("inam",
					"APP_NAME~APP_ID~APP_SECRET");

			// URLEncoder turns each JSON value into a query-safe form; for example {"mobile":"5"}
			// becomes %7B%22mobile%22%3A%225%22%7D.
			String GET_ALL_CAMAIGNS = GlobalConst.WALLET_API + "?rquest=ads_logs&data="
					+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")
					+ "&yajnas=" + URLEncoder.encode(objJson.toString(), "UTF-8");

			// A new client is made for each task. The log cut at "&yajnas=" cannot miss, because
			// the concatenation above always inserts that marker.
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(GET_ALL_CAMAIGNS);
			// The app credentials are left out of the log
			Log.i("Login url", GET_ALL_CAMAIGNS.substring(0,
					GET_ALL_CAMAIGNS.indexOf("&yajnas=")));

			HttpResponse response = httpClient.execute(httpget);
			String campaignResponse = MoreChatCommonUtil
					.convertInputStreamToString(response.getEntity()
							.getContent());
			// The reply is only logged. A failed request ends in the catch blocks below, and the
			// task still completes normally.
			Log.i("Login response", campaignResponse);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread after the request attempt, whether it succeeded or not.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(campaignsBeansArrayList);
	}

	public interface CampeignAsyncResponse {
		void asyncFinished(ArrayList<CampaignsBean> result);
	}

}
