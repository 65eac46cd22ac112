/*
 * Saves a room's chat translation language on the server and updates the chat screen's shared
 * state when that succeeds. onPreExecute shows a blocking loading dialog, doInBackground posts
 * userid, room_id, from_language and to_language to GlobalConst.CHAT_LANGUAGE_SET_API and keeps
 * the raw reply, and onPostExecute parses it on the UI thread. On "success" it sets
 * Utils.moreChatLanguageChooseFlag from noneFlag and writes the languages into
 * MoreChatOneToOneChatActivity's static fields. "failure" shows the server's message, and a
 * missing reply or status shows a network toast. The two constructors differ only in which fields
 * they fill.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatOneToOneChatActivity;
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

public class MoreChatLanguageSetUtil extends AsyncTask<Void, Void, Void> {
    private Dialog moreChatUserProgressDialog = null;
    private String moreChatUserResult = null;
    private Context moreChatUserContext = null;
    private Activity moreChatUserActivity = null;
    private InputStream moreChatUserInputStream = null;
    TextView moreChatToFromLaguage;
    String selectedLanguage;
    String toFromLanguage;
    boolean toFromFlag;
    String roomId,fromLanguage;
    boolean noneFlag;
    /**
     * This constructor never sets fromLanguage or noneFlag. They keep null and false, so
     * "from_language" is left out of the request and success sets the choose flag to false,
     * keeping the stored from-language.
     */
    public MoreChatLanguageSetUtil(String roomId, Activity context,final TextView moreChatToFromLaguage, String selectedLanguage, String toFromLanguage, boolean toFromFlag)
    {
        moreChatUserActivity = context;
        moreChatUserContext = context.getApplicationContext();
        this.moreChatToFromLaguage = moreChatToFromLaguage;
        this.selectedLanguage = selectedLanguage;
        this.toFromLanguage = toFromLanguage;
        this.toFromFlag = toFromFlag;
        this.roomId = roomId;
    }
    /**
     * Used when both languages are known; a true noneFlag makes a successful reply set the choose
     * flag to true, and fromLanguage is sent and stored.
     */
    public MoreChatLanguageSetUtil(String roomId, Activity context, String selectedLanguage,String fromLanguage, boolean noneFlag)
    {
        moreChatUserActivity = context;
        moreChatUserContext = context.getApplicationContext();
        this.selectedLanguage = selectedLanguage;
        this.fromLanguage = fromLanguage;
        this.roomId = roomId;
        this.noneFlag = noneFlag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the Activity because a dialog needs an Activity window; toasts in this task use
        // the application context.
        moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
        moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
        // Not cancelable, so only onPostExecute closes it and the user cannot interact with the
        // screen while the request runs.
        moreChatUserProgressDialog.setCancelable(false);
        moreChatUserProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {

        try
        {
            JSONObject objJson = new JSONObject();
            objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
            objJson.accumulate("room_id", roomId);
            objJson.accumulate("from_language", fromLanguage);
            // selectedLanguage is always the target language, whichever constructor built the
            // task.
            objJson.accumulate("to_language", selectedLanguage);
            // An exception from any step leaves moreChatUserResult null, which onPostExecute
            // reports as a network problem.
            moreChatUserResult = fetchHttp(objJson, GlobalConst.CHAT_LANGUAGE_SET_API);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result)
    {
        super.onPostExecute(result);
        if (moreChatUserResult!= null) 
        {
            try 
            {
                JSONObject parrentObject = new JSONObject(moreChatUserResult);
                if (parrentObject.has("status"))
                {
                    String status = parrentObject.getString("status");
                    // Read before the status check, so a reply that has "status" but no "message"
                    // throws here and goes to the JSONException catch, which shows no toast.
                    String message = parrentObject.getString("message");
                    if (status.equals("success"))
                    {
                        // Trace: the second constructor with noneFlag true gives true; noneFlag
                        // false, or the first constructor, gives false.
                        if(noneFlag)
                        {
                            Utils.moreChatLanguageChooseFlag = true;

                        }
                        else
                        {
                            Utils.moreChatLanguageChooseFlag = false;
                        }

                        // A static field, so the new target language outlives this task and any
                        // single activity instance.
                        MoreChatOneToOneChatActivity.toLaguage = selectedLanguage;
                        // The first constructor gives no from-language, so the room's is kept.
                        if (fromLanguage != null)
                            MoreChatOneToOneChatActivity.fromLaguage = fromLanguage;
                        Toast.makeText(moreChatUserActivity.getApplicationContext(),"Language translated to "+selectedLanguage,Toast.LENGTH_SHORT).show();
                    }
                    else if(status.equals("failure"))
                    {
                        Toast.makeText(moreChatUserActivity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                else 
                {
                    Toast.makeText(moreChatUserActivity.getApplicationContext(), "Pleae check your network connection!!!", Toast.LENGTH_SHORT).show();

                }
            }catch (JSONException e) 
            {
                e.printStackTrace();
            }
        }
        else 
        {
            Toast.makeText(moreChatUserActivity.getApplicationContext(), "Pleae check your network connection!!!", Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including after a JSONException, so the loading dialog is always
        // closed; the empty catch swallows any exception thrown while dismissing.
        try{
            if(moreChatUserProgressDialog.isShowing())
            {
                moreChatUserProgressDialog.dismiss();
            }
            moreChatUserProgressDialog = null;
        }catch(Exception ex){}
    }
    /**
     * Posts the JSON as the body with JSON Accept and Content-type headers and returns the whole
     * reply as one string; network errors go up to doInBackground.
     */
    public String fetchHttp(JSONObject objJson , String url)throws ClientProtocolException, IOException 
    {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        StringEntity entity = new StringEntity(objJson.toString());
        Log.i("Login Request", objJson.toString());
        httppost.setEntity(entity);
        httppost.setHeader("Accept", "application/json");
        httppost.setHeader("Content-type", "application/json");
        HttpResponse response = httpClient.execute(httppost);
        moreChatUserInputStream = response.getEntity().getContent();
        return convertInputStreamToString(moreChatUserInputStream);
    }
    /**
     * Joins the body's lines with no separator, so line breaks are dropped; JSON stays parseable
     * because breaks between tokens are only whitespace.
     */
    private static String convertInputStreamToString(InputStream inputStream)throws IOException
    {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }
}
