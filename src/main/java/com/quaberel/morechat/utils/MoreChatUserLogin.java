/*
 * Logs a user in by phone number on a background thread and routes the app according to the
 * server's reply. A constructor captures the form values and location, and the fuller variants
 * also read the device id and open preference files. onPreExecute shows a blocking loading dialog.
 * doInBackground posts the values as JSON to the login endpoint and keeps the raw reply in
 * moreChatUserResult, and onPostExecute parses it on the UI thread. On success the user is stored
 * globally and sent to VerifyActivity. On failure the phone field is flagged, and with no reply an
 * offline run may open the profile screen.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.PhoneContactIntentService;
import com.mitenor.shopo.R;
import com.mitenor.shopo.VerifyActivity;
import com.quaberel.morechat.dbhelper.ChatStickersDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatUserLogin extends AsyncTask<Integer, String, Void> {

	/**
	 * Blocking loading dialog created in onPreExecute; each reply path in onPostExecute dismisses
	 * it behind an isShowing check, so the extra dismiss after the success branch is skipped.
	 */
	private Dialog moreChatUserProgressDialog = null;

	private InputStream moreChatUserInputStream = null;
	/**
	 * Raw server reply, written by doInBackground and read by onPostExecute; it stays null when
	 * building the request or the HTTP call throws, which selects the offline or error path.
	 */
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;

	/**
	 * Form views that are reset or flagged after the reply; only the first constructor sets them,
	 * so every use is null-checked.
	 */
	private TextView moreChatCountrySpinnerText = null;
	private EditText moreChatPhoneNoEditText = null;
	private boolean moreChatKeepMeLogedInFlag;
	public static String statuslogin;
	String countryString;
	String pnoneString;
	String countryCodeString;
	String currentLatitude;
	String currentLongitude;

	TelephonyManager mngr;
	String deviceId;

	Intent moreChatUserIntent;

	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;

	SharedPreferences moreChatProfilePreferences;
	SharedPreferences.Editor moreChatProfileEditor;

	/**
	 * Set true only through the second constructor; when no reply arrives, it lets onPostExecute
	 * open the profile screen with userId instead of showing an error.
	 */
	boolean offlineFlag = false;
	String userId;

	ChatStickersDataSource chatStickersDataSource;

	/**
	 * This is a constructor for this Async Task. And initializes the all
	 * required variables
	 * 
	 * @param activity
	 * @param context
	 * @param country
	 * @param pno
	 * @param currentLatitude
	 * @param currentLongitude
	 * @param countrySpinner
	 * @param phno
	 * @param keepMeLogedIn
	 * @param countryCodeString
	 */
	public MoreChatUserLogin(Activity activity, Context context, String country, String pno, String currentLatitude, String currentLongitude, TextView countrySpinner, EditText phno, boolean keepMeLogedIn, String countryCodeString) {
		moreChatUserActivity = activity;
		moreChatUserContext = context;
		this.moreChatCountrySpinnerText = countrySpinner;
		this.moreChatPhoneNoEditText = phno;
		this.moreChatKeepMeLogedInFlag = keepMeLogedIn;
		this.countryString = country;
		this.pnoneString = pno;
		this.countryCodeString = countryCodeString;
		this.currentLatitude = currentLatitude;
		this.currentLongitude = currentLongitude;

		// The device id read here is sent as deviceid in the login request and, in offline mode,
		// passed to the profile screen as device.
		mngr = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
		deviceId = mngr.getDeviceId();

		moreChatKeepMeLogedInPreferences = activity.getApplicationContext().getSharedPreferences("MyPref", 0);
		editor = moreChatKeepMeLogedInPreferences.edit();

		moreChatProfilePreferences = activity.getApplicationContext().getSharedPreferences("ProfilePicPref", Context.MODE_PRIVATE);
		moreChatProfileEditor = moreChatProfilePreferences.edit();
		
		// Sticker store that startDownloadStickers fills.
		chatStickersDataSource = new ChatStickersDataSource(context);

	}

	/**
	 * Variant that carries a known userId and offlineFlag instead of form views, so a request with
	 * no reply can still open the profile screen.
	 */
	public MoreChatUserLogin(Activity activity, Context context, String userId, String country, String pno, String currentLatitude, String currentLongitude, boolean offlineFlag, String countryCodeString) {
		moreChatUserActivity = activity;
		moreChatUserContext = context;
		this.userId = userId;
		this.countryString = country;
		this.pnoneString = pno;
		this.countryCodeString = countryCodeString;
		this.currentLatitude = currentLatitude;
		this.currentLongitude = currentLongitude;
		this.offlineFlag = offlineFlag;

		mngr = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
		deviceId = mngr.getDeviceId();

		moreChatKeepMeLogedInPreferences = activity.getApplicationContext().getSharedPreferences("MyPref", 0);
		editor = moreChatKeepMeLogedInPreferences.edit();

		moreChatProfilePreferences = activity.getApplicationContext().getSharedPreferences("ProfilePicPref", Context.MODE_PRIVATE);
		moreChatProfileEditor = moreChatProfilePreferences.edit();
		
		chatStickersDataSource = new ChatStickersDataSource(context);

	}

	/**
	 * Sets only the form values and the keep-me-logged-in flag; unlike the other two constructors
	 * it does not read the device id, open the preference files or create the sticker store.
	 */
	public MoreChatUserLogin(Activity activity, Context context, String country, String pno, String currentLatitude, String currentLongitude, boolean keepMeLogedIn, String countryCodeString) {
		moreChatUserActivity = activity;
		moreChatUserContext = context;
		this.moreChatKeepMeLogedInFlag = keepMeLogedIn;
		this.countryString = country;
		this.pnoneString = pno;
		this.countryCodeString = countryCodeString;
		this.currentLatitude = currentLatitude;
		this.currentLongitude = currentLongitude;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 * 
	 * This call back method invoked before background method execute.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Non-cancelable, so the form stays blocked while the request runs; it uses the same
		// loading layout as OneTimeCampaignUtil.
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);
		moreChatUserProgressDialog.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 * 
	 * This call back method invoked to execute the background thread for
	 * logging in.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Void doInBackground(Integer... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("country", countryString);
			objJson.accumulate("mobile", pnoneString);
			// substring(1) drops the first character of the dial code, e.g. "+91" becomes "91".
			// The code must therefore be non-null and at least one character long, because neither
			// failure is caught below.
			objJson.accumulate("countrycode", countryCodeString.substring(1));
			objJson.accumulate("lat", currentLatitude);
			objJson.accumulate("lng", currentLongitude);
			objJson.accumulate("deviceid", deviceId);
			objJson.accumulate("device", "android");
			// fetchHttp returns the reply body as a string; any exception caught below leaves
			// moreChatUserResult null.
			moreChatUserResult = MoreChatCommonUtil.fetchHttp(objJson,GlobalConst.LOGIN_API);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Nothing is returned; the reply travels to onPostExecute through the field instead.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 * 
	 * This call back method invoked when the result received from the server.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Void res) {
		if (moreChatUserResult != null) {
			try {
				JSONObject parrentObject = new JSONObject(moreChatUserResult);
				// Two reply shapes are handled: status at the top level, or status nested inside
				// Result when the top level has no status key.
				if (parrentObject.has("status")) {
					String status = parrentObject.getString("status");
					if (status.equals("success")) {
						JSONObject resultObject = parrentObject.getJSONObject("Result");

						// Each getString throws JSONException if its key is absent, which skips
						// everything below and ends in the Error Login toast.
						String userid = resultObject.getString("userid");
						String mobile = resultObject.getString("mobile");
						// These fields are read only to require them in the response
						resultObject.getString("country");
						resultObject.getString("lat");
						resultObject.getString("lng");
						resultObject.getString("device");
						resultObject.getString("name");
						String verificationid = resultObject.getString("verificationid");
						String verified = resultObject.getString("verified");
						resultObject.getJSONArray("profile_pic");
						String gender = resultObject.getString("gender");
						String dateofbirth = resultObject.getString("dateofbirth");
						 
						
						String interests=resultObject.getString("interests");

						// Other tasks read these globals later; OneTimeCampaignUtil, for one,
						// sends loginUserId with its request.
						MoreChatGlobalStates.loginUserId = userid;
						MoreChatGlobalStates.loginPhNo = mobile;
						SharedPreferences shopoClickPref= moreChatUserActivity.getSharedPreferences("shopoClickPreference", Context.MODE_PRIVATE);
						SharedPreferences.Editor shopoClickEditor=shopoClickPref.edit();
						shopoClickEditor.putString("gender", gender);
						shopoClickEditor.putString("selectedDOB", dateofbirth);
						
						// Interests are matched by case-sensitive substring: "Movies,Learning"
						// marks moviecheckbox and learningcheckbox checked, and sportsheckbox and
						// technologycheckbox unchecked.
						if(interests.contains("Movies"))
						{
							shopoClickEditor.putString("moviecheckbox", "checked");}
						else
						{
							shopoClickEditor.putString("moviecheckbox", "unchecked");}
						
						if(interests.contains("Sports"))
						{
							shopoClickEditor.putString("sportsheckbox", "checked");}
						else 
						{
							shopoClickEditor.putString("sportsheckbox", "unchecked");}
			
						if(interests.contains("Technology"))
						{
							shopoClickEditor.putString("technologycheckbox", "checked");}
						else
						{
							shopoClickEditor.putString("technologycheckbox", "unchecked");}
						
						if(interests.contains("Learning"))
						{
							shopoClickEditor.putString("learningcheckbox", "checked");}
						else 
						{
							shopoClickEditor.putString("learningcheckbox", "unchecked");}
						
						
						// commit writes synchronously, so the choices are saved before the next
						// screen starts.
						shopoClickEditor.commit();
						
						Intent intentMyIntentService = new Intent(moreChatUserActivity,PhoneContactIntentService.class);
						// isSplash is passed as the string "true", not as a boolean extra.
						intentMyIntentService.putExtra("isSplash", "true");
						moreChatUserActivity.startService(intentMyIntentService);

						if (moreChatCountrySpinnerText != null) {
							moreChatCountrySpinnerText.setText(moreChatUserActivity.getResources().getString(R.string.morechat_login_default_country_text).toString());
						}
						if (moreChatPhoneNoEditText != null) {
							moreChatPhoneNoEditText.setText("");
						}
						
						// VerifyActivity receives the verification id, verified flag and user id;
						// finishing this activity removes the login form from the back stack.
						moreChatUserIntent = new Intent(moreChatUserActivity.getApplicationContext(), VerifyActivity.class);
						moreChatUserIntent.putExtra("verificationid", verificationid);
						moreChatUserIntent.putExtra("verified", verified);
						moreChatUserIntent.putExtra("userid", userid);
						moreChatUserActivity.startActivity(moreChatUserIntent);
						moreChatUserActivity.finish();					
						if (moreChatUserProgressDialog.isShowing()) {
							moreChatUserProgressDialog.dismiss();
						}
					} else if (status.equals("failure") == true) {
						// The server's message appears as a red error on the phone field; without
						// a message key, only the dialog is dismissed.
						if (parrentObject.has("message") == true) {
							String message = parrentObject.getString("message");
							if (moreChatCountrySpinnerText != null) {
								moreChatCountrySpinnerText.setText(moreChatUserActivity.getResources().getString(R.string.morechat_login_default_country_text).toString());
							}
							if (moreChatPhoneNoEditText != null) {
								moreChatPhoneNoEditText.setFocusableInTouchMode(true);
								moreChatPhoneNoEditText.requestFocus();
								moreChatPhoneNoEditText.setError(Html.fromHtml("<font color='red'>" + message + "</font>"));
							}
						}
						if (moreChatUserProgressDialog.isShowing()) {
							moreChatUserProgressDialog.dismiss();
						}
					}
				} else {
					// If Result is missing, a JSONException leads to the toast; a nested failure
					// shows a fixed validation message rather than one from the server.
					JSONObject resultObject = parrentObject.getJSONObject("Result");
					String status = resultObject.getString("status");
					if (status.equals("failure") == true) {
						if (moreChatCountrySpinnerText != null) {
							moreChatCountrySpinnerText.setText(moreChatUserActivity.getResources().getString(R.string.morechat_login_default_country_text).toString());
						}
						if (moreChatPhoneNoEditText != null) {
							moreChatPhoneNoEditText.setFocusableInTouchMode(true);
							moreChatPhoneNoEditText.requestFocus();
							moreChatPhoneNoEditText.setError(Html.fromHtml("<font color='red'>" + "Please enter valid Mobile number." + "</font>"));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any missing key or malformed reply ends here with a short toast; the dialog is
				// still dismissed just after.
				Toast.makeText(moreChatUserContext, "Error Login!!!", Toast.LENGTH_SHORT).show();
			}
			if (moreChatUserProgressDialog.isShowing()) {
				moreChatUserProgressDialog.dismiss();
			}
		} else {
			// The offline fallback needs both offlineFlag and a non-empty userId; with offlineFlag
			// but no userId, only the dialog is dismissed.
			if (offlineFlag == true) {
				if (userId != null && userId.length() > 0) {
					MoreChatGlobalStates.loginUserId = userId;

					moreChatUserIntent = new Intent(moreChatUserActivity.getApplicationContext(), MoreChatProfileActivity.class);
					moreChatUserIntent.putExtra("userid", userId);
					moreChatUserIntent.putExtra("country", countryString);
					moreChatUserIntent.putExtra("mobile", pnoneString);
					moreChatUserIntent.putExtra("lat", currentLatitude);
					moreChatUserIntent.putExtra("lng", currentLongitude);
					moreChatUserIntent.putExtra("device", deviceId);
					// The profile screen receives the stored login values, using the same request
					// code 9 as startDownloadStickers.
					moreChatUserActivity.startActivityForResult(moreChatUserIntent, 9);

					moreChatUserActivity.finish();
				}
			} else {
				Toast.makeText(moreChatUserContext, "Error Login!!!", Toast.LENGTH_SHORT).show();
			}

			// Any exception while dismissing is ignored so this path always completes, and the
			// reference is cleared afterwards.
			try {
				if (moreChatUserProgressDialog.isShowing()) {
					moreChatUserProgressDialog.dismiss();
				}
				moreChatUserProgressDialog = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fetches the user's stickers, stores them, then starts intent with request code 9 and
	 * finishes activity; it needs the sticker store that only the first two constructors create.
	 */
	public void startDownloadStickers(final Activity activity, final Intent intent) {

		new GetMyStickersUtil(activity, new InterfaceWallAsyncResponse() {

			@Override
			public void asyncFinished(String myStickersResponse, Dialog moreChatLoadingProgressDialog) {
				// Parsing runs before the dialog closes and the next screen starts, so the
				// stickers are stored first.
				MoreChatCommonUtil.parseMyChatStickers(myStickersResponse, chatStickersDataSource);
				if (moreChatLoadingProgressDialog.isShowing()) {
					moreChatLoadingProgressDialog.dismiss();
				}

				activity.startActivityForResult(intent, 9);

				activity.finish();
			}
		}).execute();

	}

}
