package com.example.com.bmac.mapdemo.utils;

import android.util.Log;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.json.JSONObject;

/**
 * Posts a JSON body to a web service and hands back the reply text. Call it off the main thread.
 */
public class ServiceHandler {

	public ServiceHandler() {
	}

	/**
	 * Sends body as the JSON request body of a POST to url. Returns the response text of an HTTP
	 * 200 reply, and "" when the request fails or the server answers otherwise.
	 */
	public String addBodyInUrl(String url, JSONObject body) {
		String response = "";
		PostMethod postMethod = new PostMethod(url);
		HttpClient client = new HttpClient();
		HttpClientParams params = client.getParams();
		params.setSoTimeout(20 * 1000);
		params.setConnectionManagerTimeout(30 * 1000);
		try {
			postMethod.setRequestEntity(new StringRequestEntity(
					body == null ? "{}" : body.toString(), "application/json", "UTF-8"));
			client.executeMethod(postMethod);
			if (postMethod.getStatusCode() == 200) {
				response = postMethod.getResponseBodyAsString();
				if (response == null) {
					response = "";
				}
			} else {
				Log.e("ServiceHandler", "HTTP " + postMethod.getStatusCode() + " from " + url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return response;
	}

}
