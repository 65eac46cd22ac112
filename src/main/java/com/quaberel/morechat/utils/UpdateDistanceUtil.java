/*
 * Sends the given user distance value to the server while a non-cancelable loading dialog is
 * shown. onPreExecute shows the dialog, and doInBackground posts the logged-in user id and the
 * distance as JSON through MoreChatCommonUtil.fetchHttp and returns the reply. onPostExecute
 * closes the dialog and forwards that reply, or null after a caught error, to
 * InterfaceAsyncResponse.asyncFinished.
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
 * This class is use to update distance from server
 *
 */
public class UpdateDistanceUtil extends AsyncTask<String, String, String> {

    /**
     * Passed through as a string, with no parsing or range check here.
     */
    String userDistance;
    Dialog chatWallProgressDialog = null;
    Activity updateDistanceActivity;
    String updateDistanceResponse;

    InterfaceAsyncResponse interfaceAsyncResponse;

    public UpdateDistanceUtil(Activity activity, String userDistance,
                              InterfaceAsyncResponse interfaceAsyncResponse){
        this.updateDistanceActivity = activity;
        this.userDistance = userDistance;
        this.interfaceAsyncResponse = interfaceAsyncResponse;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Bound to the activity given to the constructor, so that activity must still be showing
        // when the task starts.
        chatWallProgressDialog = new Dialog(updateDistanceActivity);
        chatWallProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chatWallProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        chatWallProgressDialog.setContentView(R.layout.morechat_loading_screen);
        chatWallProgressDialog.setCancelable(false);
        chatWallProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
        try {
            JSONObject objJson = new JSONObject();
            objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
            objJson.accumulate("userdistance", userDistance);
            // Runs on the worker thread and blocks until the server answers or throws.
            updateDistanceResponse = MoreChatCommonUtil.fetchHttp(objJson,
                    GlobalConst.UPDATE_DISTANCE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if any caught exception occurred. The execute arguments are not used.
        return updateDistanceResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The dialog is closed on every completion, before the callback.
        chatWallProgressDialog.dismiss();
        if (interfaceAsyncResponse != null) {
            interfaceAsyncResponse.asyncFinished(result);
        }
    }
}
