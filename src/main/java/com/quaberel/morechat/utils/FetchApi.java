/*
 * Sends JSON bodies by HTTP POST and returns the reply as text. logoutApi builds a userid payload
 * and hands it to getHttpData, which posts it with a 10-second connect timeout and reads the body
 * through convertInputStreamToString. isStatusSuccess then keeps the text only when its "status"
 * field reads success, ignoring case. logoutApi and isStatusSuccess report failure as null rather
 * than throwing.
 */
package com.quaberel.morechat.utils;

import android.util.Log;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Posts JSON requests to the server and checks their status.
 */
public class FetchApi {

	String TAG = "FetchApi";

	/**
	 * param[0] must hold the user id; an empty array throws inside the try and the method returns
	 * null.
	 */
	public String logoutApi(String param[]) {
		String responce = null;
		try {
			JSONObject parameters = new JSONObject();
			parameters.put("userid", param[0]);
			String api = GlobalConst.LOGOUT_API;
			responce = getHttpData(api, parameters);
			// A null reply from getHttpData makes the JSON parse fail inside isStatusSuccess, so
			// it also ends as null.
			responce = isStatusSuccess(responce);
		} catch (Exception e) {
			e.printStackTrace();
			responce = null;
		}
		return responce;
	}

	public String getHttpData(String uri, JSONObject paramaters) {
		HttpResponse response;
		InputStream iStream;
		String res;

		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		// Only connection setup is bounded; no read timeout is set, so a slow reply can still
		// block.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		try {
			HttpClient client = new DefaultHttpClient(httpParameters);

			HttpPost httpPost = new HttpPost(uri);

			// With null parameters the POST goes out with no body and no JSON headers.
			if (paramaters != null) {
				StringEntity stringEntity = new StringEntity(
						paramaters.toString());
				httpPost.setEntity(stringEntity);
				httpPost.setHeader("Accept", "application/json");
				httpPost.setHeader("Content-type", "application/json");
			}
			Log.i(TAG, "URI: " + uri);
			Log.i(TAG, "DATA: " + paramaters);
			response = client.execute(httpPost);
			iStream = response.getEntity().getContent();
			res = convertInputStreamToString(iStream);
			Log.i(TAG, "RESPONSE: " + res);
		} catch (UnsupportedEncodingException e) {
			res = null;
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			res = null;
			e.printStackTrace();
		} catch (IOException e) {
			res = null;
			e.printStackTrace();
		}

		return res;
	}

	public String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line;
		String result = "";
		// readLine strips line breaks, so "a\nb" comes back as "ab".
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;
	}

	public String isStatusSuccess(String responce) {
		try {
			JSONObject result = new JSONObject(responce);
			// optString gives an empty string when "status" is absent, so a missing field counts
			// as failure.
			if (result.optString("status").equalsIgnoreCase("success"))
				return responce;
			else
				return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
