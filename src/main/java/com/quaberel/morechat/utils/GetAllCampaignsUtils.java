/*
 * Fetches either the ad list or the user's wallet summary from the wallet API by GET, choosing by
 * type. A type equal to ADSREQTYPE (ignoring case) requests get_ads and parses an array of
 * banners. Any other type, including null, requests user_wallet_api and parses one totals object.
 * Both parsers fill campaignsBeansArrayList on the background thread, and onPostExecute hands it
 * to the listener on the UI thread. A loading dialog appears only when type is null, and that same
 * check guards both showing and dismissing it.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import com.mitenor.shopo.R;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllCampaignsUtils extends AsyncTask<Void, Void, Void> {

	Activity campaignActivity;
	CampeignAsyncResponse interfaceAsyncResponse;
	ArrayList<CampaignsBean> campaignsBeansArrayList;
	Dialog progressDialog;
	/**
	 * campaignResponse holds the raw reply; type picks both the endpoint and whether a dialog is
	 * shown.
	 */
	String campaignResponse, type;

	// Constructor
	public GetAllCampaignsUtils(Activity campaignActivity, String type,
			CampeignAsyncResponse interfaceAsyncResponse) {
		this.campaignActivity = campaignActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A null type takes the wallet-summary path behind a blocking dialog. A non-null type
		// other than ADSREQTYPE also takes the wallet path, but without a dialog.
		if (type == null) {
			progressDialog = new Dialog(campaignActivity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog
					.setContentView(R.layout.morechat_loading_screen);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJsonNumber = new JSONObject();

			SharedPreferences myPhoneNumberPrefs = campaignActivity
					.getSharedPreferences("MyPref",
							Context.MODE_PRIVATE);
			String mobileno = myPhoneNumberPrefs.getString(
					"myphonenumber", "");

			// If no number was saved, an empty mobile value is sent.
			objJsonNumber.accumulate("mobile", mobileno);
			

			JSONObject objJson = new JSONObject();
			objJson.accumulate("inam",
					"APP_NAME~APP_ID~APP_SECRET");

			// The null check comes first because equalsIgnoreCase is called on type itself.
			if (type != null && type.equalsIgnoreCase(MoreChatGlobalStates.ADSREQTYPE)) {
				
				String GET_ALL_CAMAIGNS = GlobalConst.WALLET_API + "?rquest=get_ads&data="
						+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")
						+ "&yajnas="
						+ URLEncoder.encode(objJson.toString(), "UTF-8");
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(GET_ALL_CAMAIGNS);
				// The app credentials are left out of the log
				Log.i("Login url", GET_ALL_CAMAIGNS.substring(0,
						GET_ALL_CAMAIGNS.indexOf("&yajnas=")));

				HttpResponse response = httpClient.execute(httpget);
				campaignResponse = MoreChatCommonUtil
						.convertInputStreamToString(response.getEntity()
								.getContent());
				// Parsing runs here on the background thread, so the list is complete before
				// onPostExecute reads it.
				parseAllCampaigns(campaignResponse);
			} else {
				String GET_ALL_CAMAIGNS = GlobalConst.WALLET_API + "?rquest=user_wallet_api&data="
						+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")
						+ "&yajnas="
						+ URLEncoder.encode(objJson.toString(), "UTF-8");
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(GET_ALL_CAMAIGNS);
				// The app credentials are left out of the log
				Log.i("Login url", GET_ALL_CAMAIGNS.substring(0,
						GET_ALL_CAMAIGNS.indexOf("&yajnas=")));

				HttpResponse response = httpClient.execute(httpget);
				campaignResponse = MoreChatCommonUtil
						.convertInputStreamToString(response.getEntity()
								.getContent());
				// The wallet reply is parsed into a single-bean list on the same background
				// thread.
				parseAllCampaignsPoints(campaignResponse);
			}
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
		// The dialog exists only when type was null, so this guard mirrors the one in onPreExecute
		// and avoids touching a null field.
		if (type == null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		// The listener receives null when no data was parsed.
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(campaignsBeansArrayList);
	}

	public interface CampeignAsyncResponse {
		void asyncFinished(ArrayList<CampaignsBean> result);
	}


	/**
	 * Builds one bean per element of the "data" array, taking banner_new_path, banner_url and
	 * ads_id. A response without "data" leaves the list as it was, which is null on a fresh task.
	 */
	private void parseAllCampaigns(String campaignResponse) {

		try {
			JSONObject parrentObject = new JSONObject(campaignResponse);
			if(parrentObject.has("data")){
			// parsing data value
			Object json = parrentObject.getJSONArray("data");
			if (json instanceof JSONArray) {
				// It's an array
				JSONArray campaignsArray = parrentObject
						.getJSONArray("data");

				campaignsBeansArrayList = new ArrayList<CampaignsBean>();
				// An empty array yields an empty, non-null list, unlike the null seen when "data"
				// is missing.
				for (int i = 0; i < campaignsArray.length(); i++) {
					// getString throws when a key is missing, which ends the loop; beans already
					// added stay in the list.
					JSONObject campaignsObject = campaignsArray
							.getJSONObject(i);
					CampaignsBean campaignsBean = new CampaignsBean();

					campaignsBean.setBannerPath(campaignsObject
							.getString("banner_new_path"));

					campaignsBean.setBannerUrl(campaignsObject
							.getString("banner_url"));

					campaignsBean.setAdsId(campaignsObject
							.getString("ads_id"));

					campaignsBeansArrayList.add(campaignsBean);
				}
			} else if (json instanceof JSONObject) {
				// It's an object
			} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the single "data" object into one bean holding chat time, earned, spent and balance
	 * points, wallet amount and currency. On success the list always has exactly one entry.
	 */
	private void parseAllCampaignsPoints(String campaignResponse) {

		try {
			JSONObject parrentObject = new JSONObject(campaignResponse);
			if(parrentObject.has("data")){
			// parsing data value
			JSONObject campaignsObject = parrentObject.getJSONObject("data");

				// The list is created before the fields are read, so a missing key leaves an empty
				// list rather than null.
				campaignsBeansArrayList = new ArrayList<CampaignsBean>();
					CampaignsBean campaignsBean = new CampaignsBean();

					campaignsBean.setTotalChatTime(campaignsObject
							.getString("total_chat_time"));

					campaignsBean.setTotalEarnPoint(campaignsObject
							.getString("total_earn_point"));

					campaignsBean.setTotalSpent(campaignsObject
							.getString("total_spent_point"));
					
					campaignsBean.setBalancePoint(campaignsObject
							.getString("balance_point"));
					
					campaignsBean.setWalletAmount(campaignsObject
							.getString("wallet_amount"));
					
					campaignsBean.setCurrency(campaignsObject
							.getString("currency"));

					campaignsBeansArrayList.add(campaignsBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
