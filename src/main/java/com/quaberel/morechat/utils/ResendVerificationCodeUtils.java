/*
 * Asks the server to resend a verification code while a loading dialog blocks the screen. The
 * constructor stores the country, phone number, country code, coordinates and user id.
 * onPreExecute shows the dialog on the UI thread, doInBackground turns the stored values into a
 * JSON body and posts it with MoreChatCommonUtil.fetchHttp, and onPostExecute passes the reply and
 * the still-open dialog to the InterfaceVerification callback. The reply travels from the
 * background step to the UI step through the moreChatUserResult field, not through the AsyncTask
 * result. Request errors are only printed, which leaves that field null.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.shopo.R;
import com.quaberel.morechat.dbhelper.ChatStickersDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :: This class is used for resend verification code
 *
 *
 */
public class ResendVerificationCodeUtils extends AsyncTask<Integer, String, Void> {

    //Variable Declarations
    private Activity moreChatUserActivity = null;
    EditText verifyNoEditTextId;
    String verificationid;
    private Dialog moreChatUserProgressDialog = null;
    private InputStream moreChatUserInputStream = null;
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
     * UI thread. It stays null when fetchHttp throws or is never reached.
     */
    private String moreChatUserResult = null;
    private Context moreChatUserContext = null;
    private boolean moreChatKeepMeLogedInFlag;

    SharedPreferences moreChatProfilePreferences,moreChatKeepMeLogedInPreferences;
    SharedPreferences.Editor moreChatProfileEditor;
    SharedPreferences.Editor editor;
    Intent moreChatUserIntent;
    public static String statuslogin;
    ChatStickersDataSource chatStickersDataSource;
    TelephonyManager mngr;
    String deviceId;

    String countryCodeString,pnoneString,countryString,currentLatitude,currentLongitude,userId;
    private TextView moreChatCountrySpinnerText;
    private EditText moreChatPhoneNoEditText;
    private static int SPLASH_TIME_OUT = 1000;
    boolean offlineFlag = false;
    InterfaceVerification interfaceAsyncResponse;


    //Constructor
    public ResendVerificationCodeUtils(Activity activity, Context context, String countryEditText, String mobileNumber,
                                       String currentLatitude, String currentLongitude, boolean keepMeLogedIn,
                                       String countryCode, String userId, InterfaceVerification interfaceAsyncResponse) {
        moreChatUserActivity = activity;
        moreChatUserContext = context;
        moreChatKeepMeLogedInFlag = keepMeLogedIn;
        countryString = countryEditText;
        pnoneString = mobileNumber;
        countryCodeString = countryCode;
        this.currentLatitude = currentLatitude;
        this.currentLongitude = currentLongitude;
        this.interfaceAsyncResponse = interfaceAsyncResponse;
        this.userId =userId;
        // Looked up in the activity's current layout at construction. findViewById gives null if
        // that layout has no view with this id.
        verifyNoEditTextId = (EditText) activity.findViewById(R.id.verifyNoEditTextId);
    }

    //onPreExecute method
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Built in onPreExecute on the UI thread. It cannot be cancelled, so it stays up until
        // something dismisses it. This task dismisses it itself only when no reply arrives;
        // otherwise it hands it to the callback.
        moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
        moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
        moreChatUserProgressDialog.setCancelable(false);
        moreChatUserProgressDialog.show();

    }

    @Override
    protected Void doInBackground(Integer... params) {

        try {
            // These keys are the field names the resend endpoint receives. accumulate on a key not
            // yet present just stores the value.
            JSONObject objJson = new JSONObject();
            objJson.accumulate("country", countryString);
            objJson.accumulate("mobile", pnoneString);
            // Drops the first character of the code, so "+91" is sent as "91". A null or empty
            // code throws a runtime exception that none of the catch blocks below handle.
            objJson.accumulate("countrycode", countryCodeString.substring(1));
            objJson.accumulate("lat", currentLatitude);
            objJson.accumulate("lng",  currentLongitude);
            objJson.accumulate("deviceid", deviceId);
            objJson.accumulate("device", "android");
            objJson.accumulate("userid", userId);
            // Blocks this worker thread until the server answers, and the returned string is kept
            // for onPostExecute.
            moreChatUserResult = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.RESEND_OTP_API);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The return value carries nothing because the result type is Void, so onPostExecute reads
        // the field instead.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        // The callback runs only when both the listener and a server reply exist. It receives the
        // still-showing dialog and owns closing it. Without a reply the dialog is closed here.
        if (interfaceAsyncResponse != null) {
            // A null here means the request failed or threw before a reply was stored.
            if (moreChatUserResult != null) {
                interfaceAsyncResponse.verificationFinished(moreChatUserResult, moreChatUserProgressDialog);
            } else {
                moreChatUserProgressDialog.dismiss();
            }
        }

    }
}
