/*
 * Fetches the body at a URL with an Apache HttpClient GET and returns it as a string, or null if
 * any exception occurs, since every exception is caught and printed.
 */
package com.quaberel.morechat.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {

	private static String serverResponse;

	public static String executeHttpPost(String request) throws Exception {
		String serverResponse = null;
		try {

			// A new client is built on each call, so no connection state carries over between
			// requests.
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost = new HttpGet(request);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity he = response.getEntity();
			serverResponse = EntityUtils.toString(he);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;
	}
}
