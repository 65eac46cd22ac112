/*
 * Fetches earlier messages of one chat room in the background, with no dialog. doInBackground
 * posts the logged-in user id, the room id and, when given, the id of the first message. It stores
 * the reply in a field that onPostExecute hands to InterfaceAsyncResponse.asyncFinished. Any
 * caught error leaves that reply null.
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for get old messages
 *
 */
public class ServerOldMsg extends AsyncTask<Void, Void, Void> {

    String roomId;
    String firstMessageId;
    String serverResponseOldMessage;
    InterfaceAsyncResponse interfaceAsyncResponse;

    public ServerOldMsg(String roomId,String firstMessageId,
                        InterfaceAsyncResponse interfaceAsyncResponse) {
        this.roomId = roomId;
        this.firstMessageId = firstMessageId;
        this.interfaceAsyncResponse = interfaceAsyncResponse;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Cleared first so that a request which throws leaves null for the callback.
        serverResponseOldMessage = null;
        JSONObject objJson = new JSONObject();
        try {
            objJson.accumulate("userid",MoreChatGlobalStates.loginUserId);
            objJson.accumulate("room_id", roomId);// roomId
            // With a null first message id, the first_msgid key is left out of the body entirely.
            if (firstMessageId != null) {
                objJson.accumulate("first_msgid", firstMessageId); //firstMessageId
            }
            serverResponseOldMessage = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.OldMessaeURL);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The reply is passed through the field, since the result type is Void.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (interfaceAsyncResponse != null) {
            interfaceAsyncResponse.asyncFinished(serverResponseOldMessage);
        }
    }


}
