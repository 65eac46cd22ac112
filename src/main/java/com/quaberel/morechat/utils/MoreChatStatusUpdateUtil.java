/*
 * Posts a new user status, with optional time and broadcast values, to the status endpoint and
 * applies the server's confirmed status locally. doInBackground builds the JSON body and sends it
 * through fetchHttp, and onPostExecute parses the reply. On "success" it stores
 * Result.Data.userstatus as "currentStatus" in the ProfileStatusPref preferences and shows it in
 * the shared status text field. When broadcast is absent or "0", it also resets "tempStatusFlag",
 * unchecks the popup time toggle and moves the status list's selection. A missing reply, a missing
 * status or a non-success status shows a toast. No dialog is shown while the task runs.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatStatusActivity;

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

public class MoreChatStatusUpdateUtil extends AsyncTask<Integer, Integer, Integer>
{
	private ProgressDialog moreChatUserProgressDialog = null;
	private InputStream moreChatUserInputStream = null;
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	
	/**
	 * Holds the status to send until onPostExecute overwrites it with the reply's "status" value.
	 * After a reply it holds the server's outcome word, not the user's status.
	 */
	private String moreChatStatus = null;
	
	//Contains the login user ID
	String loginUserId = null;
	/**
	 * Each of these is added to the request body only when it is non-null.
	 */
	String setTime,broadCast;
	
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;
	
	public MoreChatStatusUpdateUtil(Activity activity,String status)
	{
		moreChatUserActivity = activity;
		moreChatUserContext = moreChatUserActivity.getApplicationContext();
		moreChatStatus = status;
		setTime = null;
		broadCast = null;
		moreChatKeepMeLogedInPreferences = moreChatUserContext.getSharedPreferences("ProfileStatusPref", Context.MODE_PRIVATE);
		editor = moreChatKeepMeLogedInPreferences.edit();
	}
	
	public MoreChatStatusUpdateUtil(Activity activity,String status,String setTime,String broadCast)
	{
		moreChatUserActivity = activity;
		moreChatUserContext = moreChatUserActivity.getApplicationContext();
		this.moreChatStatus = status;
		this.setTime = setTime;
		this.broadCast = broadCast;
		moreChatKeepMeLogedInPreferences = moreChatUserContext.getSharedPreferences("ProfileStatusPref", Context.MODE_PRIVATE);
		editor = moreChatKeepMeLogedInPreferences.edit();
	}
	
	/**
	 * This constructor takes a plain Context and leaves moreChatUserActivity null; the other two
	 * take an Activity and use its application context. Its loginUserId is sent only when the
	 * global login id is null.
	 */
	public MoreChatStatusUpdateUtil(String loginUserId,Context currentActivity ,String status,String setTime,String broadCast)
	{
		this.loginUserId = loginUserId;
		moreChatUserContext = currentActivity;
		this.moreChatStatus = status;
		this.setTime = setTime;
		this.broadCast = broadCast;
		moreChatKeepMeLogedInPreferences = moreChatUserContext.getSharedPreferences("ProfileStatusPref", Context.MODE_PRIVATE);
		editor = moreChatKeepMeLogedInPreferences.edit();
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		try
		{
			//Creating object of local logged in user.
			JSONObject objJson = new JSONObject();
			
			// The global id wins whenever it is set. Otherwise the constructor's loginUserId is
			// used, which is null for the first two constructors.
			if(MoreChatGlobalStates.loginUserId !=null )
			{
				objJson.accumulate("userid",MoreChatGlobalStates.loginUserId);
				
			}
			else
			{
				objJson.accumulate("userid",loginUserId);
			}
			
			objJson.accumulate("status",moreChatStatus);
			
			if(setTime != null)
			{
				objJson.accumulate("time",setTime);
			}
			if(broadCast != null)
			{
				objJson.accumulate("broadcast",broadCast);
			}
			
			// Any exception caught below leaves moreChatUserResult null, which onPostExecute
			// reports with the failure toast.
			moreChatUserResult = fetchHttp(objJson,GlobalConst.STATUS_API);
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} catch (ClientProtocolException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		// Checking whether we have got response from server or not...
		if (moreChatUserResult != null) 
		{
			// getting JSON data and parsing it to get only the flag indicating success or failure.
			try 
			{
				JSONObject parrentObject = new JSONObject(moreChatUserResult);
				if(parrentObject.has("status"))
				{
					moreChatStatus = parrentObject.getString("status");
					
					if (moreChatStatus.equals("success")) 
					{
						// If Result, Data or userstatus is missing, a JSONException jumps to the
						// catch, which only prints it. In that case no preference changes and no
						// toast appears.
						JSONObject resultObj = parrentObject.getJSONObject("Result");
						JSONObject dataObj = resultObj.getJSONObject("Data");
						String userstatus = dataObj.getString("userstatus");
						if(moreChatKeepMeLogedInPreferences.getString("currentStatus", null) != null)
						{
							editor.remove("currentStatus");
						}
						editor.putString("currentStatus",userstatus);
						editor.commit();
						
						// These UI references are shared statics and may be null. The checks let
						// the update still run when the screen that owns them has not set them.
						if(MoreChatGlobalStates.moreChatCurrentStatusEditText!= null)
						{
							MoreChatGlobalStates.moreChatCurrentStatusEditText.setText(userstatus);
						}
						
						// A broadcast of null or "0" is the only case that resets tempStatusFlag
						// to "false", unchecks the popup time toggle and updates the list
						// selection. Any other broadcast value leaves all three unchanged.
						if(broadCast == null || broadCast.equals("0"))
						{
						if(moreChatKeepMeLogedInPreferences.getString("tempStatusFlag", null)!=null)
						{
							editor.remove("tempStatusFlag");
						}
						editor.putString("tempStatusFlag", "false");
						editor.commit();

							if(MoreChatGlobalStates.moreChatPopupTimeToggle!=null)
							{
								MoreChatGlobalStates.moreChatPopupTimeToggle.setChecked(false);
							}
							// The selection moves only when the confirmed status text is in the
							// status activity's list. indexOf returns the first match, so with
							// duplicate entries the earliest is selected. The adapter is then
							// notified so the list redraws.
							if(MoreChatStatusActivity.moreChatSelectStatusDataArrayList!=null && MoreChatStatusActivity.moreChatSelectStatusDataArrayList.contains(userstatus))
							{
								MoreChatStatusActivity.moreChatSave = MoreChatStatusActivity.moreChatSelectStatusDataArrayList.indexOf(userstatus);
								
								if(MoreChatStatusActivity.moreChatStatusListAdapter!=null)
								{
									MoreChatStatusActivity.moreChatStatusListAdapter.notifyDataSetChanged();
								}
							}
						}
			
						
					}
					//Here it is failed...
					else
					{
						Toast.makeText(moreChatUserContext, "Failed to update the Status!!!", Toast.LENGTH_SHORT).show();
						
					}
				}
				else
				{
					Toast.makeText(moreChatUserContext, "Failed to update the Status!!!", Toast.LENGTH_SHORT).show();
					
				}
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Toast.makeText(moreChatUserContext, "Failed to update the Status!!!", Toast.LENGTH_SHORT).show();
		}
	}
	public String fetchHttp(JSONObject objJson, String url) throws ClientProtocolException, IOException
	{

		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		// The body is encoded as UTF-8, so non-ASCII status text is sent as typed.
		StringEntity entity = new StringEntity(objJson.toString(), "UTF-8");
		Log.i("Login Request", objJson.toString());
		httppost.setEntity(entity);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");
		HttpResponse response = httpClient.execute(httppost);
		moreChatUserInputStream = response.getEntity().getContent();
		return convertInputStreamToString(moreChatUserInputStream);
		
	}

	/**
	 * readLine drops line breaks, so the reply comes back as one line; JSON parsing is unaffected,
	 * since breaks between tokens are only whitespace. The stream is closed once the end is
	 * reached.
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException
	{
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String result = "";
		String line = "";
		
		while ((line = bufferedReader.readLine()) != null)
			result += line;
		 inputStream.close();
		return result;
	}
}
