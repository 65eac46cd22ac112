/*
 * Runs a phone-number login screen. The country row opens MoreChatCountryActivity for a result,
 * which fills in the country name and a "+code " prefix. The login button strips formatting from
 * the number, validates the country and number, checks the network, keeps the values in static
 * fields and shows a confirmation dialog. The dialog's OK saves the values to the "MyPref"
 * preferences and starts MoreChatUserLogin with them and the device coordinates, while Cancel
 * clears them. At startup the location is read and, when online and a location is found,
 * GetCountryAsync is started with the coordinates and the country views.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.adapters.MoreChatCountrySpinnerAdapter;
import com.quaberel.morechat.utils.GetCountryAsync;
import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatFieldValidation;
import com.quaberel.morechat.utils.MoreChatUserLogin;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A single onClick serves both the screen's views and the dialog's two buttons, and tells them
 * apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	Activity activityRef;
	RelativeLayout moreChatCountrySpinnerTextParrent, moreChatLoginButtonParrent, cancelButtonTextParrent, okButtonTextParrent;
	String[] moreChatSelectCountryData;
	ArrayList<String> moreChatSelectCountryDataArrayList;
	EditText moreChatPhoneNoEditText;
	TextView moreChatLoginText, moreChatCountryCodeText, moreChatCountrySpinnerText, noticeText, phNoText, cancelButtonText, confirmationText, okButtonText;
	MoreChatCountrySpinnerAdapter moreChatCountrySpinnerAdapter;
	Typeface typefaceBold, typefaceRegular;
	/**
	 * Assigned only here, so the OK handler always takes its saving branch; the flag is also
	 * passed to MoreChatUserLogin.
	 */
	boolean moreChatKeepMeLogedInFlag = true;
	Dialog confirmNoDialog;
	/**
	 * Reset to 0 by loginGateWay each time a login task starts.
	 */
	public static int clickcount;
	/**
	 * Hold the validated input between the login click and the dialog's OK, and Cancel sets all
	 * four back to null. Because they are static, every instance of this activity shares them.
	 */
	static String countryStringTemp, pnoneStringTemp, countryCodeStringTemp, noticeMessage;
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor ;
	MoreChatUserLogin moreChatUserLogin;
	Location location = null;
	/**
	 * Request code for the country picker; onActivityResult reads the picker's result only under
	 * this code.
	 */
	final int requestCodeCountry = 49;
	/**
	 * Stay null when no location is available; loginGateWay passes them on either way.
	 */
	String currentLatitude, currentLongitude;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getActionBar().hide();
		activityRef = this;
		moreChatInitialization();
		moreChatFunctionalities();
	}



	private void moreChatInitialization() {
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		// The dialog is built once here and reused for every confirmation, and its views are
		// looked up further down, after setContentView.
		confirmNoDialog = new Dialog(activityRef);
		confirmNoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmNoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		confirmNoDialog.setContentView(R.layout.no_confirmation_dialog);
		confirmNoDialog.setCancelable(true);
		moreChatSelectCountryData = getResources().getStringArray(R.array.morechat_select_country__dummy_data);
		moreChatCountrySpinnerTextParrent = (RelativeLayout)findViewById(R.id.moreChatCountrySpinnerTextParrentId);
		moreChatLoginButtonParrent = (RelativeLayout)findViewById(R.id.moreChatLoginButtonId);
		moreChatCountrySpinnerText = (TextView)findViewById(R.id.moreChatCountrySpinnerTextId);
		moreChatLoginText = (TextView)findViewById(R.id.moreChatLoginTextID);
		moreChatCountryCodeText = (TextView)findViewById(R.id.moreChatCountryCodeTextId);
		moreChatPhoneNoEditText = (EditText)findViewById(R.id.moreChatPhoneNoEditTextId);
		moreChatCountrySpinnerTextParrent.setOnClickListener(this);
		moreChatLoginButtonParrent.setOnClickListener(this);
		moreChatSelectCountryDataArrayList = new ArrayList<String>();
		// Mode 0 is private mode, and the single editor taken here is reused by the OK handler.
		moreChatKeepMeLogedInPreferences = getApplicationContext().getSharedPreferences("MyPref",0);
		editor = moreChatKeepMeLogedInPreferences.edit();
		// Coordinates are read here whatever the network state, and any exception while converting
		// them is printed and ignored.
		location = LocationUtil.getLocation(activityRef);
			if(location!=null){
				try {
					
					currentLatitude = String.valueOf(location.getLatitude());
					currentLongitude = String.valueOf(location.getLongitude());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		okButtonTextParrent = (RelativeLayout)confirmNoDialog.findViewById(R.id.okButtonTextParrentId);
		cancelButtonTextParrent = (RelativeLayout)confirmNoDialog.findViewById(R.id.cancelButtonTextParrentId);
		okButtonTextParrent.setOnClickListener(this);
		cancelButtonTextParrent.setOnClickListener(this);
		noticeText = (TextView)confirmNoDialog.findViewById(R.id.noticeTextId);
		phNoText = (TextView)confirmNoDialog.findViewById(R.id.phNoTextId);
		confirmationText = (TextView)confirmNoDialog.findViewById(R.id.confirmationTextId);
		okButtonText = (TextView)confirmNoDialog.findViewById(R.id.okButtonTextId);
		cancelButtonText = (TextView)confirmNoDialog.findViewById(R.id.cancelButtonTextId);
		noticeText.setTypeface(typefaceRegular);
		phNoText.setTypeface(typefaceRegular);
		confirmationText.setTypeface(typefaceRegular);
		okButtonText.setTypeface(typefaceBold);
		cancelButtonText.setTypeface(typefaceBold);
		// Only with a connection is the location read again and GetCountryAsync started with the
		// coordinates and the country name and code views.
		if (MoreChatCommonUtil.isInternetConnected(activityRef)) {
			location = LocationUtil.getLocation(activityRef);
			if(location!=null){
				try {
					
					currentLatitude = String.valueOf(location.getLatitude());
					currentLongitude = String.valueOf(location.getLongitude());
					GetCountryAsync  moreChatGetCountryAsync = new GetCountryAsync(MainActivity.this,currentLatitude,
								currentLongitude, moreChatCountrySpinnerText, moreChatCountryCodeText);
					moreChatGetCountryAsync.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Copies the country array into the list, sorts it in natural String order, then inserts the
	 * prompt string at index 0 so it stays first; for example {"Peru", "Chad"} becomes [prompt,
	 * "Chad", "Peru"].
	 */
	private void moreChatFunctionalities() {
		for(int i=0;i<moreChatSelectCountryData.length;i++){
			moreChatSelectCountryDataArrayList.add(moreChatSelectCountryData[i]);
		}	
		Collections.sort(moreChatSelectCountryDataArrayList);
		moreChatSelectCountryDataArrayList.add(0,getResources().getString(R.string.morechat_country_text));
		moreChatLoginText.setTypeface(typefaceRegular);
		moreChatCountryCodeText.setTypeface(typefaceRegular);
		moreChatCountrySpinnerText.setTypeface(typefaceRegular);
		moreChatPhoneNoEditText.setTypeface(typefaceRegular);
		PhoneNumberUtils.formatNumber(moreChatPhoneNoEditText.getText().toString());		
		// The watcher formats the number while it is typed, and the login handler strips that
		// formatting again before validation.
		moreChatPhoneNoEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	}
	
	/**
	 * Returns true as soon as any network reports CONNECTED, and false when there is no
	 * ConnectivityManager, no network array or no connected entry. Startup uses
	 * MoreChatCommonUtil's check, and the login button uses this one.
	 */
	public boolean isInternetConnected(){
		ConnectivityManager connectivityManager=
				(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connectivityManager!=null){
				NetworkInfo localNetworkinfo[]=connectivityManager.getAllNetworkInfo();
				if(localNetworkinfo!=null){
					for(int i=0;i<localNetworkinfo.length;i++){
						if(localNetworkinfo[i].getState()==NetworkInfo.State.CONNECTED){
							return true;
						}
					}
				}
			}
			return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onClick(View view) {
		Intent moreChatCountryIntent;
		String countryString, pnoneString, countryCodeString;
		 switch (view.getId()) {
		case R.id.moreChatCountrySpinnerTextParrentId:
			// Passes the shown country as "moreChatCountry" so the picker can use it, and the
			// choice comes back through onActivityResult.
			moreChatCountryIntent = new Intent(MainActivity.this, com.mitenor.shopo.MoreChatCountryActivity.class);
			moreChatCountryIntent.putExtra("moreChatCountry", moreChatCountrySpinnerText.getText().toString());
			startActivityForResult(moreChatCountryIntent, requestCodeCountry);
			break;
		case R.id.moreChatLoginButtonId:			
			
			// Clears any error left from an earlier attempt before validating again.
			moreChatPhoneNoEditText.setError(null);
			countryString = moreChatCountrySpinnerText.getText().toString();
			pnoneString = moreChatPhoneNoEditText.getText().toString();
			countryCodeString = moreChatCountryCodeText.getText().toString();				
			// Removes parentheses and hyphens, then all whitespace, so "(555) 123-4567" becomes
			// "5551234567".
			pnoneString = pnoneString.replaceAll("[()-]", "");	
			pnoneString = pnoneString.replaceAll("[\\s]+", "");			
			if(MoreChatFieldValidation.isValidCountry(countryString) && MoreChatFieldValidation.isValidPhoneNo(pnoneString))
			{
				// The temp fields are set only after validation and the network check pass, and
				// the dialog then shows the code text, a space and the stripped number.
				if(isInternetConnected()){
					
					countryStringTemp = countryString;
					pnoneStringTemp = pnoneString;
					countryCodeStringTemp = countryCodeString;
					
					noticeMessage = countryCodeStringTemp +" "+pnoneStringTemp;
					phNoText.setText(noticeMessage);
					confirmNoDialog.show();
				}else {
					Toast.makeText(getApplicationContext(), "No Network Is Available!", Toast.LENGTH_SHORT).show();
				}
								
			}else {
												
				// An invalid country sets no error text; it only makes the phone field focusable
				// in touch mode.
				if(!MoreChatFieldValidation.isValidCountry(countryString)) {
					moreChatPhoneNoEditText.setFocusableInTouchMode(true);
				}
				
				// The field is cleared before the error is set, and the message depends on whether
				// the stripped input was empty.
				if(!MoreChatFieldValidation.isValidPhoneNo(pnoneString)) {
					moreChatPhoneNoEditText.setText("");
					moreChatPhoneNoEditText.setFocusableInTouchMode(true);
					if(pnoneString==null || pnoneString.length()==0){
						String string = "<font color='red'>Please enter mobile number.</font>";		   
						moreChatPhoneNoEditText.setError(Html.fromHtml(string));
					}else {
						String string = "<font color='red'>Please enter valid mobile number.</font>";		   
						moreChatPhoneNoEditText.setError(Html.fromHtml(string));
					}
				}
				MoreChatFieldValidation.isValidCountry(countryString);
			}
			break;
			
		case R.id.cancelButtonTextParrentId:
			// Clearing the temp fields keeps an earlier number from reaching a later OK.
			noticeMessage = null;
			countryStringTemp = null;
			pnoneStringTemp = null;
			countryCodeStringTemp = null;
			confirmNoDialog.dismiss();
			break;
			
		case R.id.okButtonTextParrentId:
			confirmNoDialog.dismiss();
			// With the flag set, each of the three keys is replaced with its temp value on the
			// shared editor and committed before loginGateWay runs. Commit writes synchronously,
			// so the values are stored before the login task starts.
			if(moreChatKeepMeLogedInFlag){
				
				String countryStringPreference, pnoneStringPreference, countryCodeStringPreference;
				
				if(moreChatKeepMeLogedInPreferences!=null){
					
					countryStringPreference = moreChatKeepMeLogedInPreferences.getString("countryString", null);
					if(countryStringPreference!=null){
						MainActivity.this.editor.remove("countryString");
					}
					MainActivity.this.editor.putString("countryString", countryStringTemp);
					
					pnoneStringPreference = moreChatKeepMeLogedInPreferences.getString("pnoneString", null);
					if(pnoneStringPreference!=null){
						MainActivity.this.editor.remove("pnoneString");
					}
					MainActivity.this.editor.putString("pnoneString", pnoneStringTemp);
					
					countryCodeStringPreference = moreChatKeepMeLogedInPreferences.getString("countryCodeString", null);
					if(countryCodeStringPreference!=null){
						MainActivity.this.editor.remove("countryCodeString");
					}
					MainActivity.this.editor.putString("countryCodeString", countryCodeStringTemp);
					
					MainActivity.this.editor.commit();
				}
				loginGateWay(countryStringTemp, pnoneStringTemp, countryCodeStringTemp);
				
			}else{
				loginGateWay(countryStringTemp, pnoneStringTemp, countryCodeStringTemp);
				
			}
				
			break;
		default:
			break;
		}
	}
	
	public void loginGateWay(String countryStringA, String pnoneStringA, String countryCodeStringA){
		// Latitude and longitude may be null here, and they are handed over together with the
		// input strings and the two input views.
		moreChatUserLogin = new MoreChatUserLogin(MainActivity.this, getApplicationContext(), countryStringA, pnoneStringA, 
				currentLatitude, currentLongitude, moreChatCountrySpinnerText, moreChatPhoneNoEditText, 
				moreChatKeepMeLogedInFlag, countryCodeStringA);
		moreChatUserLogin.execute();
		clickcount = 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request code 9 the result code and data are not checked: the country text goes back
		// to its default string and the phone field is emptied.
		if(requestCode == 9) {
			moreChatCountrySpinnerText.setText((getResources().getString(R.string.morechat_login_default_country_text)).toString());
			moreChatPhoneNoEditText.setText("");
		}else if (requestCode == requestCodeCountry) {
			// Only RESULT_OK updates the views, so backing out of the picker keeps the current
			// choice; a code of "91" is shown as "+91 ".
			if (resultCode == RESULT_OK) {			
				String country = intent.getExtras().getString("country");
				String code = intent.getExtras().getString("code");
				moreChatCountrySpinnerText.setText(country);
				moreChatCountryCodeText.setText("+".concat(code+" "));
			}			
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
