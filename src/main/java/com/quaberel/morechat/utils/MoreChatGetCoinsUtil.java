/*
 * Fetches the logged-in user's coin balance from the server and shows it. As an AsyncTask,
 * onPreExecute shows a blocking loading dialog on the UI thread, doInBackground posts {"userid":
 * MoreChatGlobalStates.loginUserId} to GlobalConst.GET_COINS_API on a worker thread and keeps the
 * raw reply in a field, and onPostExecute parses that reply back on the UI thread. A successful
 * reply updates the given TextView, the "ProfilePicPref" preferences and
 * Utils.translationCreditValue. A missing reply or a non-success status shows an error toast, and
 * a JSONException is only printed. The task parameters and the Integer result are never used.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;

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
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatGetCoinsUtil extends AsyncTask<Integer, Integer, Integer> {
    private Dialog moreChatUserProgressDialog = null;
    private InputStream moreChatUserInputStream = null;
    /**
     * Raw response body, handed from the worker thread to onPostExecute; it stays null when any
     * request step throws, and onPostExecute treats that as a failure.
     */
    private String moreChatUserResult = null;
    private Context moreChatUserContext = null;
    private Activity moreChatUserActivity = null;
    private String moreChatStatus = null;
    private TextView moreChatSettingsTranslationCreaditValue = null;
    SharedPreferences.Editor editor;
    public MoreChatGetCoinsUtil(Activity context,final TextView moreChatSettingsTranslationCreaditValue){
        moreChatUserActivity = context;
        moreChatUserContext = context.getApplicationContext();
        this.moreChatSettingsTranslationCreaditValue = moreChatSettingsTranslationCreaditValue;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the Activity rather than the application context, because a dialog needs an
        // Activity window; the application context is used only for toasts.
        moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
        moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
        // Not cancelable, so Back does not close it; onPostExecute is the only place that
        // dismisses it.
        moreChatUserProgressDialog.setCancelable(false);
        moreChatUserProgressDialog.show();
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        try {
            JSONObject objJson = new JSONObject();
            // loginUserId must be set before execute(); while it is null, Android's
            // JSONObject.accumulate stores nothing, so the request carries no "userid" key.
            objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
            moreChatUserResult = fetchHttp(objJson, GlobalConst.GET_COINS_API); 
        } catch (JSONException e1) {
            e1.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (ClientProtocolException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Always null; onPostExecute reads the reply from moreChatUserResult instead of this
        // return value.
        return null;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        super.onPostExecute(result);
        if (moreChatUserResult!= null) 
        {
            try 
            {
                JSONObject parrentObject = new JSONObject(moreChatUserResult);
                if (parrentObject.has("status"))
                {
                    moreChatStatus = parrentObject.getString("status");
                    if (moreChatStatus.equals("success"))
                    {
                        if(moreChatUserProgressDialog.isShowing())
                        {
                            moreChatUserProgressDialog.dismiss();
                        }
                        moreChatUserProgressDialog = null;
                        // Expects a reply shaped like
                        // {"status":"success","Result":{"Data":{"coins":"..."}}}; if any level is
                        // missing, getJSONObject throws and the JSONException catch below runs
                        // with no toast.
                        String coins = parrentObject.getJSONObject("Result").getJSONObject("Data").getString("coins");
                        moreChatSettingsTranslationCreaditValue.setText(coins);
                        // Persists the balance as a string under "credit_value"; commit writes
                        // synchronously on the UI thread before the in-memory value is set.
                        editor = moreChatUserActivity.getApplicationContext().getSharedPreferences("ProfilePicPref", Context.MODE_PRIVATE).edit();
                        editor.putString("credit_value", coins);
                        editor.commit();
                        // Same balance as an int, for example the string "25" becomes 25.
                        Utils.translationCreditValue =  Integer.parseInt(coins);
                    }
                    else 
                    {
                        Toast.makeText(moreChatUserContext,"Error in Getting Coins!!!",Toast.LENGTH_SHORT).show();
                    }
                }
                else 
                {
                    Toast.makeText(moreChatUserContext,"Error in Getting Coins!!!",Toast.LENGTH_SHORT).show();
                }
            }catch (JSONException e) 
            {
                e.printStackTrace();
            }
        }
        else 
        {
            Toast.makeText(moreChatUserContext,"Error in Getting Coins!!!",Toast.LENGTH_SHORT).show();
        }
        // The dialog may already have been dismissed and cleared above
        try{
            if(moreChatUserProgressDialog.isShowing())
            {
                moreChatUserProgressDialog.dismiss();
            }
            moreChatUserProgressDialog = null;
        }catch(Exception ex){}
    }
    /**
     * Runs from doInBackground, off the UI thread; the network and encoding exceptions go up to
     * that caller, which leaves the result null.
     */
    public String fetchHttp(JSONObject objJson , String url)throws ClientProtocolException, IOException {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        StringEntity entity = new StringEntity(objJson.toString());
        // Logs the full request body, including the user id, under the tag "Login Request".
        Log.i("Login Request", objJson.toString());
        httppost.setEntity(entity);
        httppost.setHeader("Accept", "application/json");
        httppost.setHeader("Content-type", "application/json");
        HttpResponse response = httpClient.execute(httppost);
        moreChatUserInputStream = response.getEntity().getContent();
        return convertInputStreamToString(moreChatUserInputStream);
    }
    /**
     * Reads the whole body line by line and joins the lines with no separator, so a reply split as
     * "{" and "\"status\":\"success\"}" becomes one string that JSONObject can still parse.
     */
    private static String convertInputStreamToString(InputStream inputStream)throws IOException{
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }
}
