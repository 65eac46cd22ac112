/*
 * Adds a friend to a group room on the server while a blocking loading dialog is shown.
 * onPreExecute shows a transparent, non-cancelable dialog on the UI thread. doInBackground posts a
 * JSON body with the logged-in user id, the friend id and the room id to the group-member endpoint
 * and keeps the raw reply in frndsResponse. onPostExecute then closes the dialog and hands that
 * reply to the listener. The dialog is created before the request starts and dismissed only after
 * it ends, so these steps must run in that order.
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

public class UpdateGroupMember extends AsyncTask<Void, Void, Void>
{	
	Activity frndsActivity;
	String frndsUserId;
	String frndsRoomId;
	/**
	 * Stays null until onPreExecute runs, so onPostExecute relies on onPreExecute having run
	 * first.
	 */
	Dialog frndsProgressDialog=null;
	InterfaceAsyncResponse interfaceAsyncResponse;
	/**
	 * Stays null when any of the caught exceptions ends the request, and the listener then
	 * receives null.
	 */
	String frndsResponse;
	public UpdateGroupMember(Activity frndsActivity ,String frndsUserId,String frndsRoomId,InterfaceAsyncResponse interfaceAsyncResponse )
	{
		this.frndsActivity=frndsActivity;
		this.frndsUserId=frndsUserId;
		this.frndsRoomId=frndsRoomId;
		this.interfaceAsyncResponse=interfaceAsyncResponse;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		frndsProgressDialog = new Dialog(frndsActivity);
		frndsProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the loading layout show, with no dialog frame
		// around it.
		frndsProgressDialog.getWindow().setBackgroundDrawable(  new ColorDrawable(Color.TRANSPARENT));
		frndsProgressDialog.setContentView(R.layout.morechat_loading_screen);
		// Non-cancelable, so the user cannot dismiss the dialog before onPostExecute does.
		frndsProgressDialog.setCancelable(false);
		frndsProgressDialog.show();
	
	}
	@Override
	protected Void doInBackground(Void... arg0)
	{
		try 
		{			
			JSONObject objJson = new JSONObject();
			// The sender id is read from shared global login state, not passed in, so a user must
			// be logged in before this task runs.
			objJson.accumulate("userid",MoreChatGlobalStates.loginUserId);
			objJson.accumulate("friends",frndsUserId);
			objJson.accumulate("room_id",frndsRoomId);
			frndsResponse = MoreChatCommonUtil.fetchHttp(objJson,GlobalConst.UPDATE_GROUP_MEMBER);		
		
			
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		} 
		catch (ClientProtocolException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		 // The reply travels through the frndsResponse field rather than through the return value,
		 // which is why the result parameter in onPostExecute is unused.
		 return null;
}
	@Override
	protected void onPostExecute(Void result) 
	{
		super.onPostExecute(result);
		frndsProgressDialog.dismiss();
		if(interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(frndsResponse);
	}
	
}
