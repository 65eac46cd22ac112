/*
 * Sends an invitation request naming the logged-in user and the invited id, with a non-cancelable
 * loading dialog up for its whole duration. onPreExecute shows the dialog and doInBackground posts
 * the JSON body with MoreChatCommonUtil.fetchHttp. onPostExecute closes the dialog and then passes
 * the reply, or null after any caught error, to InterfaceAsyncResponse.asyncFinished.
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

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is use to send Invitation to contacts
 *
 */
public class SendInvitationUtil  extends AsyncTask<String, String, String> {

    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute, which is the only place in
     * this class that closes it.
     */
    Dialog pd;
    String responce;
    Activity activityRef;
    String userIdInvite;
    InterfaceAsyncResponse interfaceAsyncResponse;

    public SendInvitationUtil(Activity activityRef, String userIdInvite,
                              InterfaceAsyncResponse interfaceAsyncResponse){
        this.activityRef = activityRef;
        this.userIdInvite = userIdInvite;
        this.interfaceAsyncResponse = interfaceAsyncResponse;
    }

    @Override
    protected void onPreExecute() {

        pd = new Dialog(activityRef);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        pd.setContentView(R.layout.morechat_loading_screen);
        pd.setCancelable(false);
        pd.show();
    }
    @Override
    protected String doInBackground(String... params) {

        JSONObject objJson = new JSONObject();
        try {
            objJson.accumulate("userid",
                    MoreChatGlobalStates.loginUserId);// userId
            // Sent exactly as the caller passed it to the constructor, and the task's execute
            // parameters are ignored.
            objJson.accumulate("sentinvite", userIdInvite);//id of those whom you want to send
            responce = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.INVITE_TO_CHAT);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Still null if any of the caught exceptions was thrown.
        return responce;
    }

    @Override
    protected void onPostExecute(String result) {
        // Closed before the callback, so the callback starts with the dialog already gone.
        pd.dismiss();
        if (interfaceAsyncResponse != null) {
            interfaceAsyncResponse.asyncFinished(result);
        }
    }
}
