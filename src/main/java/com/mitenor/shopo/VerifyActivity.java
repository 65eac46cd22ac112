/*
 * Checks the verification code the user types and, on success, sets up the signed-in session
 * before opening the profile screen. At creation it reads the "verified", "verificationid" and
 * "userid" extras, opens two preference files and turns the last known location into latitude and
 * longitude strings. The verify button sends the trimmed code and those coordinates through
 * VerificationUtil, and the reply goes to parseVerifyResponse. On an accepted reply that method
 * stores global state and preference values, starts the contact service, downloads profile
 * pictures when any are listed, then downloads stickers. Only after the stickers does it launch
 * the profile activity and finish this one. The resend control saves the phone details held in
 * MainActivity's static fields and requests a new code through loginGateWay, which replaces
 * verificationId when the request succeeds.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.dbhelper.ChatStickersDataSource;
import com.quaberel.morechat.utils.GetMyStickersUtil;
import com.quaberel.morechat.utils.ImageDownloaderNew;
import com.quaberel.morechat.utils.InterfaceVerification;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.ResendVerificationCodeUtils;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.VerificationUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends Activity implements View.OnClickListener {
	EditText verifyNoEditText;
	RelativeLayout verifyButton, resendcodeButtenParrent;
	Typeface typefaceBold, typefaceRegular;
	TextView verifyText, verifybuttonTextview;
	/**
	 * Both are seeded from the launching intent's extras. A successful resend overwrites
	 * verificationId.
	 */
	String verificationId, isVerified;
	/**
	 * Stays null when no location is available, and the coordinate strings then stay null too.
	 * Those null values are still passed to both network helpers.
	 */
	Location location = null;
	Activity activityRef;
	Bundle loginBundle;
	Intent loginIntent, moreChatUserIntent;
	ResendVerificationCodeUtils resendVerificationCode;
	ChatStickersDataSource chatStickersDataSource;
	SharedPreferences moreChatKeepMeLogedInPreferences,
			moreChatProfilePreferences;
	SharedPreferences.Editor editor, moreChatProfileEditor;
	/**
	 * Never reassigned in this class. So the resend branch always writes the phone details to
	 * preferences, and parseVerifyResponse always stores "true" and then keeps the user id.
	 */
	boolean moreChatKeepMeLogedInFlag = true;
	String currentLatitude, currentLongitude;
	String userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);

		getActionBar().hide();
		activityRef = this;
		verifyInitialization();
		verifyFunctionalities();
	}

	private void verifyInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		verifyNoEditText = (EditText) findViewById(R.id.verifyNoEditTextId);
		verifyButton = (RelativeLayout) findViewById(R.id.verifyButtonId);
		resendcodeButtenParrent = (RelativeLayout) findViewById(R.id.resendcodeButtenParrentId);
		resendcodeButtenParrent.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		verifyNoEditText.setTypeface(typefaceRegular);
		verifybuttonTextview = (TextView) findViewById(R.id.verifybuttonTextviewId);
		verifybuttonTextview.setTypeface(typefaceRegular);
	}

	private void verifyFunctionalities() {
		// "MyPref" holds the keys countryString, pnoneString, countryCodeString,
		// moreChatKeepMeLogedInFlag, userid and myphonenumber used below.
		moreChatKeepMeLogedInPreferences = activityRef.getSharedPreferences(
				"MyPref", MODE_PRIVATE);
		editor = moreChatKeepMeLogedInPreferences.edit();

		// "ProfilePicPref" holds profileName, and its editor is also handed to the profile picture
		// downloader.
		moreChatProfilePreferences = activityRef.getSharedPreferences(
				"ProfilePicPref", MODE_PRIVATE);
		moreChatProfileEditor = moreChatProfilePreferences.edit();

		chatStickersDataSource = new ChatStickersDataSource(activityRef);
		loginIntent = getIntent();
		// Without extras, the three fields below keep their null defaults.
		loginBundle = loginIntent.getExtras();
		if (loginBundle != null) {
			isVerified = loginBundle.getString("verified");
			verificationId = loginBundle.getString("verificationid");
			userid = loginBundle.getString("userid");
		}
		location = LocationUtil.getLocation(activityRef);
		if (location != null) {
			try {
				currentLatitude = String.valueOf(location.getLatitude());
				currentLongitude = String.valueOf(location.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void doVerify() {
		// Trimming means a code typed with stray spaces is sent without them.
		String vNo = verifyNoEditText.getText().toString().trim();

		// The callback passes both the raw reply and the progress dialog on to
		// parseVerifyResponse, which is responsible for dismissing that dialog.
		VerificationUtil verify = new VerificationUtil(activityRef,
				currentLatitude, currentLongitude, vNo,
				new InterfaceVerification() {
					@Override
					public void verificationFinished(String VerifyResponse,
							Dialog VerifyProgressDialog) {
						parseVerifyResponse(VerifyResponse, VerifyProgressDialog);
					}
				});
		verify.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verifyButtonId:
			doVerify();
			break;

		case R.id.resendcodeButtenParrentId:
			// SAVE ACTUAL COUNTRYSTRING PHONENUMBER COUNTRYCODE
			if (moreChatKeepMeLogedInFlag) {
				// Each remove is followed by a put on the same editor before the commit, so the
				// new value is what gets stored whether or not a key already existed.
				if(moreChatKeepMeLogedInPreferences != null){
					String prefCountryString = moreChatKeepMeLogedInPreferences.getString("countryString", null);
					if(prefCountryString != null){
						editor.remove("countryString");
					}
					editor.putString("countryString", MainActivity.countryStringTemp);
					
					String prefPhonenoString = moreChatKeepMeLogedInPreferences.getString("pnoneString", null);
					if(prefPhonenoString != null){
						editor.remove("pnoneString");
					}
					editor.putString("pnoneString", MainActivity.pnoneStringTemp);
					
					String prefCountryCodeString = moreChatKeepMeLogedInPreferences.getString("countryCodeString", null);
					if(prefCountryCodeString != null){
						editor.remove("countryCodeString");
					}
					editor.putString("countryCodeString", MainActivity.countryCodeStringTemp);
					
					// commit writes synchronously, so the details are on disk before the resend
					// request is created.
					editor.commit();
				}
				loginGateWay(MainActivity.countryStringTemp, MainActivity.pnoneStringTemp, MainActivity.countryCodeStringTemp);
				
			} else {
				loginGateWay(MainActivity.countryStringTemp, MainActivity.pnoneStringTemp, MainActivity.countryCodeStringTemp);
			}
			break;
		}
	}

	/**
	 * Asks the server to send a new code. The reply is parsed as JSON, and only a "success" status
	 * with a Result object replaces verificationId. Any other status leaves the old id in place.
	 */
	public void loginGateWay(String countryName, String mobile, String countryCode) {
		ResendVerificationCodeUtils login = new ResendVerificationCodeUtils(
				activityRef, getApplicationContext(), countryName, mobile,
				currentLatitude, currentLongitude, moreChatKeepMeLogedInFlag,
				countryCode, userid, new InterfaceVerification() {
					@Override
					public void verificationFinished(String LoginResponse,
							Dialog loginProgressDialog) {

						if (LoginResponse != null) {
							try {
								JSONObject parrentE_GetLoginResponse = new JSONObject(
										LoginResponse);
								if (parrentE_GetLoginResponse.has("status")) {

									String statusStr = parrentE_GetLoginResponse
											.getString("status");

									if (statusStr.equals("success")) {

										JSONObject resultE_GetLoginObject = parrentE_GetLoginResponse
												.getJSONObject("Result");
										verificationId = resultE_GetLoginObject
												.getString("verificationid");
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();

								// On a JSON error the dialog is dismissed here and then again
								// after the if block. A second dismiss on an already closed dialog
								// does nothing.
								if (loginProgressDialog != null) {

									loginProgressDialog.dismiss();
								}
							}

						}

						if (loginProgressDialog != null) {

							loginProgressDialog.dismiss();
						}
					}
				});
		login.execute();
	}

	/**
	 * Every rejected path dismisses the progress dialog: a null reply, a missing or non-success
	 * status, and malformed JSON. A verify value other than "1" also marks the input with an error
	 * so the user can retry.
	 */
	public void parseVerifyResponse(String verifyResponse,
			Dialog verifyProgressDialog) {
		if (verifyResponse != null) {
			try {
				JSONObject jobject = new JSONObject(verifyResponse);
				if (jobject.has("status")) {
					String statusStr = jobject.getString("status");
					if (statusStr.equals("success")) {

						JSONObject jobject2 = jobject.getJSONObject("Result");
						String verify = jobject2.getString("verify");
						// Only the string "1" means the code was accepted; for example "0" falls
						// through to the invalid code branch.
						if (verify != null && verify.equalsIgnoreCase("1")) {

							// Each getString or getJSONArray throws if its key is missing. That
							// jumps to the catch block, which dismisses the dialog, so no partial
							// navigation happens. These locals hide the fields of the same name,
							// and the fields are not updated here.
							String userid = jobject2.getString("userid");
							String mobile = jobject2.getString("mobile");
							String country = jobject2.getString("country");
							String lat = jobject2.getString("lat");
							String lng = jobject2.getString("lng");
							String device = jobject2.getString("device");
							String profileName = jobject2.getString("name");

							String verificationId = jobject2
									.getString("verificationid");
							String isVerified = jobject2.getString("verified");
							JSONArray profilePicArray = jobject2
									.getJSONArray("profile_pic");

							MoreChatGlobalStates.verificationId = verificationId;
							MoreChatGlobalStates.isVerified = isVerified;
							MoreChatGlobalStates.verify = verify;

							// The flag is written and then read straight back. Because it is true,
							// the user id is stored and the contact service is started twice: once
							// plain and once with the "isSplash" extra.
							if (moreChatKeepMeLogedInPreferences != null) {
								editor.putString("moreChatKeepMeLogedInFlag",
										String.valueOf(moreChatKeepMeLogedInFlag));
								editor.commit();
								String moreChatKeepMeLogedInFlag_Str = moreChatKeepMeLogedInPreferences
										.getString("moreChatKeepMeLogedInFlag",
												null);
								if (moreChatKeepMeLogedInFlag_Str != null
										&& moreChatKeepMeLogedInFlag_Str
												.equalsIgnoreCase("true")) {
									editor.remove("userid");
									editor.putString("userid", userid);
									editor.commit();
									// update contacts from service
									Intent contactsIntentService = new Intent(
											activityRef,
											PhoneContactIntentService.class);
									startService(contactsIntentService);
									
									
									Intent intentMyIntentService = new Intent(
											VerifyActivity.this,
											PhoneContactIntentService.class);
									intentMyIntentService.putExtra("isSplash", "true");
									VerifyActivity.this.startService(intentMyIntentService);
								}
							}
							if (moreChatProfilePreferences != null) {
								// Only a non-blank name replaces the stored profileName. A blank
								// one leaves any earlier value untouched.
								if (profileName != null
										&& profileName.trim().length() > 0) {
									String profileNameStr = moreChatProfilePreferences
											.getString("profileName", null);
									if (profileNameStr != null) {
										moreChatProfileEditor
												.remove("profileName");
									}
									moreChatProfileEditor.putString(
											"profileName", profileName);
									moreChatProfileEditor.commit();
								}
							}

							// The profile intent carries six extras from the reply: userid,
							// country, mobile, lat, lng and device.
							moreChatUserIntent = new Intent(activityRef,
									MoreChatProfileActivity.class);
							moreChatUserIntent.putExtra("userid", userid);
							moreChatUserIntent.putExtra("country", country);
							moreChatUserIntent.putExtra("mobile", mobile);
							moreChatUserIntent.putExtra("lat", lat);
							moreChatUserIntent.putExtra("lng", lng);
							moreChatUserIntent.putExtra("device", device);
							editor.putString("myphonenumber", mobile);
							editor.commit();

							// With pictures listed, the downloader receives the verify dialog and
							// the profile editor, and its callback dismisses the dialog it is
							// given before moving on to stickers. With none listed, stickers start
							// immediately.
							if (profilePicArray.length() > 0) {
								// start download profilePic
								new ImageDownloaderNew(verifyProgressDialog,
										activityRef,
										activityRef.getApplicationContext(),
										profilePicArray,
										moreChatProfilePreferences,
										moreChatProfileEditor,
										new InterfaceWallAsyncResponse() {
											@Override
											public void asyncFinished(
													String adImageResult,
													Dialog adImageProgressDialog) {
												if (adImageProgressDialog
														.isShowing())
													adImageProgressDialog
															.dismiss();
												startDownloadStickers(
														activityRef,
														moreChatUserIntent);
											}
										}).execute();
							} else {
								startDownloadStickers(activityRef,
										moreChatUserIntent);
							}

						} else {
							// The progress dialog is closed before the error is set so the user
							// can edit the field.
							if (verifyProgressDialog != null) {
								verifyProgressDialog.dismiss();
							}
							verifyNoEditText.setError(Html
									.fromHtml("<font color='red'>Invalid code</font>"));
						}
					} else {
						if (verifyProgressDialog != null) {

							verifyProgressDialog.dismiss();
						}
					}
				} else {
					if (verifyProgressDialog != null) {

						verifyProgressDialog.dismiss();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

				if (verifyProgressDialog != null) {

					verifyProgressDialog.dismiss();
				}
			}
		} else {
			if (verifyProgressDialog != null) {

				verifyProgressDialog.dismiss();
			}
		}
	}

	/**
	 * The sticker reply is parsed into the local sticker data source first. Then the profile
	 * activity starts with request code 9 and the calling activity finishes. The sticker progress
	 * dialog is dismissed only if it is still showing.
	 */
	public void startDownloadStickers(Activity moreChatUserActivity,
			Intent moreChatUserIntent) {
		new GetMyStickersUtil(moreChatUserActivity,
				new InterfaceWallAsyncResponse() {
					@Override
					public void asyncFinished(String getMyStickersResponse,
							Dialog getMyStickersProgressDialog) {
						MoreChatCommonUtil.parseMyChatStickers(
								getMyStickersResponse, chatStickersDataSource);

						moreChatUserActivity.startActivityForResult(
								moreChatUserIntent, 9);
						moreChatUserActivity.finish();

						if (getMyStickersProgressDialog.isShowing()) {
							getMyStickersProgressDialog.dismiss();
						}
					}
				}).execute();
	}

}
