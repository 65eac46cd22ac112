/*
 * Asks the server for users found around a given latitude and longitude, showing a non-cancelable
 * loading dialog meanwhile. The coordinates and the logged-in user id are posted as JSON from the
 * background thread. The reply string is returned as the task result, so onPostExecute receives
 * it, closes the dialog and forwards it to InterfaceAsyncResponse.asyncFinished. Caught errors are
 * printed, and the result is then null.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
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

/**
 * This class get discover User on basis of lat and Long
 * from server
 *
 */
public class ShakeDiscoverUtil extends AsyncTask<String, String, String> {

    Dialog progressDialog = null;
    /**
     * Coordinates are kept as strings and sent without parsing or range checks.
     */
    String lattitude;
    String langitude;
    String shakeResponse;
    Activity shakeActivity;
    InterfaceAsyncResponse interfaceAsyncResponse;


    public ShakeDiscoverUtil(Activity shakeActivity, String lattitude, String langitude,
                             InterfaceAsyncResponse interfaceAsyncResponse){
        this.shakeActivity = shakeActivity;
        this.lattitude = lattitude;
        this.langitude = langitude;
        this.interfaceAsyncResponse = interfaceAsyncResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new Dialog(shakeActivity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.morechat_loading_screen);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {

        try {
            JSONObject objJson = new JSONObject();
            // This request names the user key "user_id", unlike the "userid" key in the
            // invitation, old-message, resend and distance requests.
            objJson.accumulate("user_id", MoreChatGlobalStates.loginUserId);
            objJson.accumulate("lat", lattitude);
            objJson.accumulate("lng", langitude);
            shakeResponse = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.shakeDiscover);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if fetchHttp threw or was not reached. The execute arguments play no part in the
        // request.
        return shakeResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Dismissed before the callback runs, whether or not a reply arrived.
        progressDialog.dismiss();

        if (interfaceAsyncResponse != null) {
            interfaceAsyncResponse.asyncFinished(result);
        }
    }
}
