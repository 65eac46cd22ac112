/*
 * Loader that POSTs name-value pairs to one URL on a background thread and returns the outcome as
 * a String. A 200 gives the response body, a 408 gives SERVER_TIMEOUT_ERROR, any other status
 * gives SERVER_ERROR, and a thrown exception gives the text "network timeout".
 */
package com.mitenor.shopoclick.utils;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import java.lang.reflect.Type;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

/**
 * Because onStartLoading is not overridden, a load only runs once forceLoad is called.
 */
public class BaseNetworkLoader<T> extends AsyncTaskLoader<String> {

    private String requestUrl;
    NameValuePair[] request;
    String resp = "";
    private Type type;
    private Context context;

    public BaseNetworkLoader(Context context, String requestUrl,
                             NameValuePair[] request, Type type) {
        super(context);
        this.context = context;
        this.requestUrl = requestUrl;
        this.request = request;
        this.type = type;
    }

    @Override
    public String loadInBackground() {
        String s = "network timeout";
        PostMethod postMethod = new PostMethod(requestUrl);
        // With a null request the POST is sent without body parameters.
        if (request != null)
            postMethod.setRequestBody(request);
        HttpClient client = new HttpClient();
        // set socket timeout to 20*1000 milliseconds.
        HttpClientParams params2 = client.getParams();
        params2.setSoTimeout(20 * 1000);
        // set connection manager timeout to 30*1000 milliseconds.
        params2.setConnectionManagerTimeout(30 * 1000);
        try {
            client.executeMethod(postMethod);
            // Only the status code is checked, so any 200 body, even an error payload, is passed
            // through as is.
            if (postMethod.getStatusCode() == 200) {
                resp = postMethod.getResponseBodyAsString();
                Log.i("Data", resp);
                s = resp;
            } else if (postMethod.getStatusCode() == 408) {
                resp = AppConstants.SERVER_TIMEOUT_ERROR;
                s = resp;

            } else {
                resp = AppConstants.SERVER_ERROR;
                s = resp;

            }

        } catch (Exception e) {

            resp = AppConstants.SERVER_ERROR;
            e.printStackTrace();
            // This overwrites the SERVER_ERROR set just above, so a failed request always reports
            // "network timeout".
            resp = "network timeout";
            try {
                synchronized (this) {
                    // Holds the background thread for up to 5 seconds on this loader's monitor
                    // before returning, which delays delivery of the failure result; a notify on
                    // the loader would end the wait early.
                    this.wait(5000);
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
            s = resp;
        }
        return s;
    }

}
