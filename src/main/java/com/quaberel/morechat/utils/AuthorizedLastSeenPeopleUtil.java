/*
 * Posts the logged-in user's id to the AUTHO_LAST_SEEN_PEOPLE endpoint while a transparent,
 * non-cancelable loading dialog is shown. Unlike AcceptDeclineUtil, onPostExecute does not dismiss
 * the dialog. It passes both the raw response and the still-visible dialog to
 * InterfaceWallAsyncResponse, so the receiver is responsible for closing it after using the
 * response.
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

public class AuthorizedLastSeenPeopleUtil extends AsyncTask<Void, Void, Void>
{
	Activity authorizePeopleActivity;
	String authorizePeopleResponse;
	/**
	 * Created in onPreExecute on the UI thread, then handed to the callback together with the
	 * response.
	 */
	Dialog authorizePeopleProgressDialog = null;
	InterfaceWallAsyncResponse interfaceAsyncResponse;

	public AuthorizedLastSeenPeopleUtil(Activity authorizePeopleActivity, InterfaceWallAsyncResponse interfaceAsyncResponse)
	{
		this.authorizePeopleActivity = authorizePeopleActivity;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		authorizePeopleProgressDialog = new Dialog(authorizePeopleActivity);
		authorizePeopleProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		authorizePeopleProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		authorizePeopleProgressDialog.setContentView(R.layout.morechat_loading_screen);
		authorizePeopleProgressDialog.setCancelable(false);
		authorizePeopleProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
		try
		{
			JSONObject objJson = new JSONObject();	
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			
			// Kept in a field because the task's result type is Void; onPostExecute reads it from
			// here instead of from its argument.
			authorizePeopleResponse = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.AUTHO_LAST_SEEN_PEOPLE);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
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

		// After any of the caught failures, the response stays null and the callback still runs
		// with it.
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(authorizePeopleResponse, authorizePeopleProgressDialog);
	}

}
