/*
 * Abstract AsyncTask that POSTs name-value pairs to one URL on a background thread and passes the
 * result string to onPostExecute on the UI thread, which subclasses can override to use it. A 200
 * yields the body, any other status, 408 included, yields one fixed "service not available" JSON,
 * and a thrown request yields "network timeout".
 */
package com.mitenor.shopoclick.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.reflect.Type;
import java.net.SocketException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

public abstract class BaseNetworkTask<T> extends AsyncTask<String, Integer, String> {

    private String requestUrl;
    NameValuePair[] request;
    String resp = "";
    private Type type;
    private Context context;
    Activity act;

    public BaseNetworkTask(Context context, String requestUrl,
                           NameValuePair[] request, Type type) {
        this.context = context;
        this.requestUrl = requestUrl;
        this.request = request;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... params) {
        // This default stays the result whenever no branch replaces it, as with the two silently
        // caught exceptions below.
        String s = "network timeout";
        PostMethod postMethod = new PostMethod(requestUrl);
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
            if (postMethod.getStatusCode() == 200) {
                resp = postMethod.getResponseBodyAsString();
                s = resp;

            } else if (postMethod.getStatusCode() == 408) {

                resp = "{error:{\"errorCode\":\"SE000\",\"errorMessage\":\"service not available. please contact customer care.\"}}";

                s = resp;
            } else {
                resp = "{error:{\"errorCode\":\"SE000\",\"errorMessage\":\"service not available. please contact customer care.\"}}";

                s = resp;
            }


        }catch (SocketException e) {

        }
        catch (ConnectTimeoutException e) {

        }catch (Exception e) {

            // Only s is returned, so this text in resp never reaches the caller.
            resp = "{error:{\"errorCode\":\"SE000\",\"errorMessage\":\"service not available. please contact customer care.\"}}";
            e.printStackTrace();
            s = "network timeout";
        }
        return s;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

}
