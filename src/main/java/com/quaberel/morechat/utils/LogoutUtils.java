/*
 * Logs the user out on the server and, on success, wipes local state and restarts the app.
 * onPreExecute shows a loading dialog that cannot be cancelled. doInBackground posts the user id
 * to the logout endpoint. onPostExecute dismisses the dialog and calls clearApp only when the
 * reply's status is "success".
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutUtils  extends AsyncTask<String, String, String> {
    private Activity logoutActivity = null;
    private Dialog ProgressDialog=null;
    /**
     * Set on the background thread. It is null when a caught exception stops the request, and it
     * is returned as the task result.
     */
    String result;
    String userId;

    public LogoutUtils(Activity activity, String userId) {
        logoutActivity = activity;
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ProgressDialog = new Dialog(logoutActivity);
        ProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ProgressDialog.setContentView(R.layout.morechat_loading_screen);
        ProgressDialog.setCancelable(false);
        ProgressDialog.show();

    }

    @Override
    protected String doInBackground(String... arg0) {

        try {
            JSONObject objJson = new JSONObject();
            objJson.accumulate("userid", userId);

            result= MoreChatCommonUtil.fetchHttp(objJson,GlobalConst.LOGOUT_API);
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (ClientProtocolException e2) {
            e2.printStackTrace();
        }catch (IOException e2) {
            e2.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The dialog is dismissed before parsing, so it closes whether or not the logout succeeds.
        ProgressDialog.dismiss();

        if(result!=null) {
            try {

                JSONObject parrentObject = new JSONObject(result);

                // Any other status, a null reply or unparsable JSON leaves the preferences and the
                // database untouched.
                if (parrentObject.has("status") && parrentObject.getString("status").equals("success")) {

                    clearApp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: both preference files and the database are removed before the launch activity
     * starts, so the restarted screen finds no saved login or chat data.
     */
    public void clearApp() {
        SharedPreferences morechatKeepMeLogedInPreferences = logoutActivity.getApplicationContext().getSharedPreferences("MyPref", 0);
        // commit writes synchronously, so the cleared preferences are on disk before the restart
        // below.
        morechatKeepMeLogedInPreferences.edit().clear().commit();

        SharedPreferences shopoClickPreference=logoutActivity.getApplicationContext().getSharedPreferences("shopoClickPreference", 0);
        shopoClickPreference.edit().clear().commit();

        Intent i = logoutActivity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage( logoutActivity.getBaseContext().getPackageName() );
        // CLEAR_TOP removes any activities above an existing instance of the launch activity in
        // the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        logoutActivity.getBaseContext().deleteDatabase("MoreChat.db");

        logoutActivity.startActivity(i);
    }
}
