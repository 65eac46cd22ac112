/*
 * Sends the user's share-location choice to the server and keeps the settings toggle and the
 * stored preference in line with the reply. onPreExecute shows a transparent, non-cancelable
 * loading dialog. doInBackground posts a JSON body holding the global login user id and the
 * shareLocation value, and onPostExecute reads the answer. A "success" status saves the value
 * under "locationToggle" in the ProfilePicPref preferences. A missing reply, a missing status or
 * any other status inverts the toggle instead. Every path that finishes parsing then tries to
 * close the dialog.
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
import android.widget.ToggleButton;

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

public class MoreChatShareLocationUtil extends AsyncTask<Integer, Integer, Integer>
{
	private Dialog moreChatUserProgressDialog = null;
	private InputStream moreChatUserInputStream = null;
	/**
	 * Holds the raw response body. It stays null when building or sending the request throws, and
	 * onPostExecute treats that as failure.
	 */
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	private String moreChatStatus = null;
	private String shareLocation = null;
	private ToggleButton moreChatSettingsShareLocationToggle = null;
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;

	public  MoreChatShareLocationUtil(Activity activity,String shareLocation,ToggleButton moreChatSettingsShareLocationToggle)
	{
		moreChatUserActivity = activity;
		moreChatUserContext = moreChatUserActivity.getApplicationContext();
		this.shareLocation = shareLocation;
		this.moreChatSettingsShareLocationToggle = moreChatSettingsShareLocationToggle;
		moreChatKeepMeLogedInPreferences = moreChatUserActivity.getApplicationContext().getSharedPreferences("ProfilePicPref", Context.MODE_PRIVATE);
		// The editor is opened once here and reused when onPostExecute stores the setting.
		editor = moreChatKeepMeLogedInPreferences.edit();
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With no title and a transparent window background, only the loading layout's own content
		// is visible.
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);
		//Display the loading screen...
		moreChatUserProgressDialog.show();
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		try
		{
			//Creating object of local logged in user.
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid",MoreChatGlobalStates.loginUserId);
			objJson.accumulate("shareloc",shareLocation);
			// Any of the exceptions caught below leaves moreChatUserResult null, which sends
			// onPostExecute down its failure path.
			moreChatUserResult = fetchHttp(objJson,GlobalConst.SHARE_LOCATION_API);
			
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
				// getting JSON data and parsing it to get only the flag
				// indicating success or failure.
				try 
				{
					// A body that is not valid JSON throws here. The catch only prints it, so
					// neither the toggle nor the preference changes.
					JSONObject parrentObject = new JSONObject(moreChatUserResult);
					
					if(parrentObject.has("status"))
					{
						moreChatStatus = parrentObject.getString("status");
						if (moreChatStatus.equals("success")) 
						{
							// On success the dialog is closed and the field cleared here. The
							// final block later finds the field null, and its exception is
							// absorbed by that block's catch.
							if(moreChatUserProgressDialog.isShowing())
							{
								moreChatUserProgressDialog.dismiss();
							}
							moreChatUserProgressDialog = null;
							
							if(moreChatKeepMeLogedInPreferences != null)
							{
								//Store the share location setting in the Shared Preferences.
								if(moreChatKeepMeLogedInPreferences.getString("locationToggle", null)!=null)
								{
									editor.remove("locationToggle");
								}
								// The value stored is exactly the string sent to the server,
								// replacing any earlier value.
								editor.putString("locationToggle",shareLocation);
								editor.commit();
								
							}							
						}
						//Here it is failed...
						else
						{
							// Inverting the toggle's checked state is the failure response. It is
							// applied the same way when the status is not "success", when the
							// reply has no status, and when there was no reply at all.
							if(moreChatSettingsShareLocationToggle != null)
							{
								if(moreChatSettingsShareLocationToggle.isChecked())
								{
									moreChatSettingsShareLocationToggle.setChecked(false);
								}
								else
								{
									moreChatSettingsShareLocationToggle.setChecked( true);
								}
							}
						}
					}
					else
					{
						if(moreChatSettingsShareLocationToggle != null)
						{
							if(moreChatSettingsShareLocationToggle.isChecked())
							{
								moreChatSettingsShareLocationToggle.setChecked(false);
							}
							else
							{
								moreChatSettingsShareLocationToggle.setChecked( true);
							}
						}
					}
					
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				if(moreChatSettingsShareLocationToggle != null)
				{
					if(moreChatSettingsShareLocationToggle.isChecked())
					{
						moreChatSettingsShareLocationToggle.setChecked(false);
					}
					else
					{
						moreChatSettingsShareLocationToggle.setChecked( true);
					}
				}
			}

			// Runs after every branch that completes, so the dialog is closed on failure paths
			// too. Any exception here, including one from a field already cleared on success, is
			// ignored.
			try
			{
				if(moreChatUserProgressDialog.isShowing())
				{
					moreChatUserProgressDialog.dismiss();
				}
				moreChatUserProgressDialog = null;
			}
			catch(Exception e)
			{
				//Do nothing...
			}
		}

	/**
	 * Posts the JSON as the request body with JSON Accept and Content-type headers, and returns
	 * the whole reply body as one string. The request body is also written to the log.
	 */
	public String fetchHttp(JSONObject objJson, String url) throws ClientProtocolException, IOException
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
	 * readLine drops line terminators, so a body sent over several lines is joined without them;
	 * JSON still parses, since breaks between tokens are only whitespace. The stream is closed
	 * only after reading reaches the end.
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
