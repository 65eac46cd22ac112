/*
 * Fetches wallet point data from the wallet API in the background and returns it as MyWallet beans
 * or as a message. The type string given to the constructor picks one of four requests. Each
 * request reads the phone number saved under "myphonenumber" in "MyPref", URL-encodes a data JSON
 * and a second JSON into a GET query, and passes the reply to a matching parse method. The parsers
 * fill arrayList or msgResponse, and onPostExecute closes the loading dialog and hands both to
 * AsyncResponse.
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

import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MyWallet;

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

public class MYWalletAsyncTask extends AsyncTask<String, Void, String> {



	/**
	 * May be null, in which case the results are dropped after the dialog closes.
	 */
	AsyncResponse interfaceAsyncResponse;
	Activity activity;
	/**
	 * Filled only by the report parsers, and only when a reply's "data" is a JSON array. Otherwise
	 * it stays null.
	 */
	ArrayList<MyWallet> arrayList;
    /**
     * Compared without regard to case. Values other than POINTS_EARNED, REEDEMED, TRANSFER and
     * WALLET send no request and report null for both results.
     */
    String type;
	/**
	 * Holds the server's text when "data" is not an array, or the TRANSFER reply's "message". It
	 * is null otherwise.
	 */
	String msgResponse;

	// Progress Dialog
	Dialog progressDialog;
    String serverResponse;

    public MYWalletAsyncTask(Activity activity,String type,
			AsyncResponse interfaceAsyncResponse){
		this.activity = activity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
        this.type=type;

	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new Dialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressDialog.setContentView(R.layout.morechat_loading_screen);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... para) {
		try {
			JSONObject objJsonNumber = new JSONObject();
			SharedPreferences sharedpreferences = activity.getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);
            // A missing preference yields an empty mobile number, which is still sent.
            String mobileno=sharedpreferences.getString("myphonenumber", "");
			JSONObject objJson = new JSONObject();

			// Sent unchanged with every request as the "yajnas" query parameter.
			objJson.accumulate("inam", "YOUR_API_KEY");

            if(type!=null&&type.equalsIgnoreCase("POINTS_EARNED")){

                objJsonNumber.accumulate("mobile_no", mobileno);
                objJsonNumber.accumulate("first_date", para[0]);
                objJsonNumber.accumulate("second_date", para[1]);

                // Both JSON strings are URL-encoded as UTF-8 so that braces, quotes and colons
                // survive as query parameters. The "rquest" value selects the server operation.
                String GET_POINTS = GlobalConst.WALLET_API + "?rquest=transfer_report_api&data="+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")+"&yajnas="+URLEncoder.encode(objJson.toString(), "UTF-8");

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(GET_POINTS);

                HttpResponse response = httpClient.execute(httpget);

                // Reads the whole response entity into one string. Parsing then runs on this
                // background thread, before onPostExecute.
                serverResponse = MoreChatCommonUtil.convertInputStreamToString(response.getEntity().getContent());
                Log.i("Login url", serverResponse);
               parsePoints(serverResponse);

            }else   if(type!=null&&type.equalsIgnoreCase("REEDEMED")){
                objJsonNumber.accumulate("mobile_no", mobileno);
                objJsonNumber.accumulate("first_date", para[0]);
                objJsonNumber.accumulate("second_date", para[1]);

                String GET_REEDEMED_POINTS = GlobalConst.WALLET_API + "?rquest=reedem_point_report_api&data="+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")+"&yajnas="+URLEncoder.encode(objJson.toString(), "UTF-8");

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(GET_REEDEMED_POINTS);

                HttpResponse response = httpClient.execute(httpget);

                serverResponse = MoreChatCommonUtil.convertInputStreamToString(response.getEntity().getContent());
                Log.i("Login url", serverResponse);
                parseReedemedPoints(serverResponse);

            }else   if(type!=null&&type.equalsIgnoreCase("TRANSFER")){
                objJsonNumber.accumulate("sender_mobile", mobileno);
                objJsonNumber.accumulate("receiver_mobile", para[0]);
                objJsonNumber.accumulate("point", para[1]);

                String GET_TRANSFER_POINTS = GlobalConst.WALLET_API + "?rquest=transfer_point_save&data="+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")+"&yajnas="+URLEncoder.encode(objJson.toString(), "UTF-8");

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(GET_TRANSFER_POINTS);

                HttpResponse response = httpClient.execute(httpget);

                serverResponse = MoreChatCommonUtil.convertInputStreamToString(response.getEntity().getContent());
                // Only the reply's "message" is kept, and no list is built for a transfer.
                parseTransferPoints(serverResponse);

            }else   if(type!=null&&type.equalsIgnoreCase("WALLET")){
                objJsonNumber.accumulate("sender_mobile", mobileno);

                String GET_WALLET = GlobalConst.WALLET_API + "?rquest=user_wallet_api&data="+ URLEncoder.encode(objJsonNumber.toString(), "UTF-8")+"&yajnas="+URLEncoder.encode(objJson.toString(), "UTF-8");

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet(GET_WALLET);

                HttpResponse response = httpClient.execute(httpget);

                serverResponse=MoreChatCommonUtil.convertInputStreamToString(response.getEntity().getContent());
                parseWallet(serverResponse);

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
		// The return value is unused. Results travel through arrayList and msgResponse, which
		// AsyncTask makes visible to onPostExecute.
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// isShowing guards the dismiss in case the dialog is already closed.
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (interfaceAsyncResponse != null) {

			// Both values can be null, for example after an IOException or an unknown type, so
			// implementers must check them.
			interfaceAsyncResponse.asyncFinished(arrayList,msgResponse);
		}
	}


	
	
	/**
	 * Receives either a list of entries or a message string, depending on the shape of the reply.
	 */
	public interface AsyncResponse {
		public void asyncFinished(ArrayList<MyWallet> resultArray,String msg);
	}



	/**
	 * Parses the redeemed-points report into MyWallet entries, reading order_date, mobile_no and
	 * reedem_point.
	 */
	private void parseReedemedPoints(String campaignResponse) {

		JSONObject parrentObject = null;

		try {
			parrentObject = new JSONObject(campaignResponse);

            if (parrentObject.has("data")) {

                Object json = parrentObject.get("data");
                // Checking whether the response is a JSONObject or JSONArray
                if (json instanceof JSONArray) {
                    JSONArray jsonArray = parrentObject.getJSONArray("data");
                    arrayList = new ArrayList<MyWallet>();

                    // Walks the array from last to first, so the list comes out reversed: data [A,
                    // B, C] becomes [C, B, A].
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {

                        MyWallet myWallet=new MyWallet();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        myWallet.setTransferDate(jsonObject.getString("order_date"));
                        myWallet.setSenderMobile(jsonObject.getString("mobile_no"));
                        myWallet.setSpentPoint(jsonObject.getString("reedem_point"));
                        myWallet.setRecieverMobile(jsonObject.getString("mobile_no"));
                        arrayList.add(myWallet);
                    }

                } else {
                    // A non-array "data" value is stored as its string form in msgResponse, and
                    // arrayList stays null.
                    msgResponse=parrentObject.getString("data");
                }
            }

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}


    /**
     * Uses the same reversed walk as parseReedemedPoints. For each entry it reads transfer_date,
     * spent_point, and the sender and receiver mobiles and names.
     */
    private void parsePoints(String campaignResponse) {

        JSONObject parrentObject = null;

        try {
            parrentObject = new JSONObject(campaignResponse);

            if (parrentObject.has("data")) {

                Object json = parrentObject.get("data");
                // Checking whether the response is a JSONObject or JSONArray
                if (json instanceof JSONArray) {
                    JSONArray jsonArray = parrentObject.getJSONArray("data");
                    arrayList = new ArrayList<MyWallet>();

                    for (int i = jsonArray.length() - 1; i >= 0; i--) {

                        MyWallet myWallet=new MyWallet();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws JSONException on a missing key. The catch below then
                        // keeps the entries already added, so the list can be partial.
                        myWallet.setTransferDate(jsonObject.getString("transfer_date"));
                        myWallet.setSenderMobile(jsonObject.getString("sender_mobile"));
                        myWallet.setSpentPoint(jsonObject.getString("spent_point"));
                        myWallet.setRecieverMobile(jsonObject.getString("reciever_mobile"));
                         myWallet.setRecieverName(jsonObject.getString("reciever_name"));
                        myWallet.setSenderName(jsonObject.getString("sender_name"));
                        arrayList.add(myWallet);
                    }

                } else {
                    msgResponse=parrentObject.getString("data");
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    private void parseWallet(String campaignResponse) {
    }


    /**
     * Keeps only the "message" field. A reply without it leaves msgResponse null.
     */
    private void parseTransferPoints(String campaignResponse) {

        JSONObject parrentObject = null;

        try {
            parrentObject = new JSONObject(campaignResponse);

            if (parrentObject.has("message")) {

                msgResponse=parrentObject.getString("message");
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }
}
