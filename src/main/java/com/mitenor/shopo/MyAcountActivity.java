/*
 * Shows and edits the user's account: the phone number comes from the "MyPref" preferences, and
 * gender and date of birth come from "shopoClickPreference". moreChatInitialization binds the
 * views, sets their typefaces and paints the gender toggle from the stored value, then
 * moreChatFunctionalities fills in the phone and birth-date text. Taps open a date picker, switch
 * gender, open the interests screen or close the activity. Gender and birth-date changes both go
 * through updateUserData, which sends them with an UpdateUserData task and writes them back to
 * preferences only when the result reports success.
 */
package com.mitenor.shopo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.UpdateUserData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyAcountActivity extends Activity implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

	RelativeLayout moreChatAboutHeaderBackParrent,dataofBirthParrent,intrestParrent,genderParrent;
	Activity activityRef;
	TextView moreChatAboutHeaderText;
	TextView moreChatAboutHeaderBackText,dateofBirthtexValuetview;
	SharedPreferences moreChatKeepMeLogedInPreferences,shopoClickPref;
	SharedPreferences.Editor editor,shopoClickEditor;
	Typeface typefaceBold,typefaceRegular;
	AutoScrollingTextView phonenumberValueTextView;
	TextView genderMaleText,genderFemaleText;
	LinearLayout genderParentId;
	String genderValue;
	/**
	 * Reference date for the birth-date check, with month zero-based as Calendar returns it. It is
	 * set either in moreChatFunctionalities when no birth date is stored, or in onCreateDialog.
	 */
	int year;
	int month;
	int day;
	/**
	 * The only id passed to showDialog; onCreateDialog ignores the id it receives.
	 */
	static final int DATE_DIALOG_ID = 100;
	int minYear,minMonth,minDay,maxYear,maxMonth,maxDay;
	/**
	 * True when the picked date is not later than the reference date, which is the only case that
	 * sends an update.
	 */
	boolean dateCompaire;
	Date calander;
	String todaysdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myacount);
		getActionBar().hide();
		moreChatInitialization();
		moreChatFunctionalities();
	}
	private void moreChatInitialization() {
		activityRef = MyAcountActivity.this;
		// Two preference files are in use: "MyPref" supplies the phone number, while gender and
		// birth date are read from and written to "shopoClickPreference".
		moreChatKeepMeLogedInPreferences=activityRef.getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = moreChatKeepMeLogedInPreferences.edit();
		shopoClickPref =  activityRef.getSharedPreferences("shopoClickPreference", MODE_PRIVATE);
		shopoClickEditor = shopoClickPref.edit();
		typefaceBold =TypeFaceUtil.createTypefaceBold(MyAcountActivity.this);
		typefaceRegular =TypeFaceUtil.createTypefaceRegular(MyAcountActivity.this);
		moreChatAboutHeaderText = (TextView) findViewById(R.id.moreChatAboutHeaderTextId);
		moreChatAboutHeaderText.setTypeface(typefaceBold);
		moreChatAboutHeaderBackText = (TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderBackText.setTypeface(typefaceBold);
		dateofBirthtexValuetview = (TextView) findViewById(R.id.dateofBirthtexValuetviewId);
		dateofBirthtexValuetview.setTypeface(typefaceRegular);
		dateofBirthtexValuetview.setTextColor(Color.parseColor("#929292"));
		dataofBirthParrent = (RelativeLayout) findViewById(R.id.dataofBirthParrentId);
		dataofBirthParrent.setOnClickListener(this);
		intrestParrent = (RelativeLayout) findViewById(R.id.intrestParrentId);
		intrestParrent.setOnClickListener(this);
		moreChatAboutHeaderBackParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderBackParrentId);
		moreChatAboutHeaderBackParrent.setOnClickListener(this);
		genderParrent = (RelativeLayout) findViewById(R.id.genderParrentId);
		phonenumberValueTextView = (AutoScrollingTextView) findViewById(R.id.phonenumberValueTextViewId);
		genderMaleText = (TextView) findViewById(R.id.genderMaleText);
		genderMaleText.setOnClickListener(this);
		genderFemaleText = (TextView) findViewById(R.id.genderFemaleText);
		genderFemaleText.setOnClickListener(this);
		genderParentId = (LinearLayout) findViewById(R.id.genderParentId);	
		// With no stored gender this falls back to "male". A value that is neither male nor female
		// leaves the layout's own background and colours.
		genderValue = shopoClickPref.getString("gender", "male");
		if(genderValue.equalsIgnoreCase("male")){
			genderParentId.setBackgroundDrawable(getResources().getDrawable(R.drawable.male_active));
			genderMaleText.setTextColor(getResources().getColor(com.payu.sdk.R.color.white));
			genderFemaleText.setTextColor(getResources().getColor(R.color.black_color));
		}else if(genderValue.equalsIgnoreCase("female")){
			genderParentId.setBackgroundDrawable(getResources().getDrawable(R.drawable.female_active));
			genderMaleText.setTextColor(getResources().getColor(R.color.black_color));
			genderFemaleText.setTextColor(getResources().getColor(com.payu.sdk.R.color.white));
		}
	}
	private void moreChatFunctionalities() {
		String mobileno = moreChatKeepMeLogedInPreferences.getString("myphonenumber", "");
		phonenumberValueTextView.setText(mobileno);
		// "0" marks that no birth date has been saved yet.
		String dateOfBirth = shopoClickPref.getString("selectedDOB", "0");
		if(dateOfBirth.equalsIgnoreCase("0")){
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			// Shows the reference date as year, a space, then "-month-day", with the month shifted
			// from zero-based and no zero padding, so this text differs in shape from what
			// onDateSet writes.
			dateofBirthtexValuetview.setText(new StringBuilder()
			.append(year).append(" ").append("-").append(month+1)
			.append("-").append(day));
		}else{
			dateofBirthtexValuetview.setText(dateOfBirth);
		}
	}
	
	@SuppressLint("SimpleDateFormat") 
	@Override
	public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
		
		// DatePicker months are zero-based, so a January pick (selectedMonth 0) becomes 1 here and
		// is padded to "01" below.
		int finalMonth = selectedMonth +1;
		String finalDay;
		// Pads single-digit days, so day 7 becomes "07" and the result matches the "yyyy-MM-dd"
		// pattern used for parsing.
		if(String.valueOf(selectedDay).length() == 1){
			finalDay = "0"+selectedDay;
		}else{
			finalDay = selectedDay+"";
		}
		
		String finalSelectedMonth;
		if(String.valueOf(finalMonth).length() == 1){
			finalSelectedMonth = "0"+finalMonth;
		}else{
			finalSelectedMonth = finalMonth+"";
		}
		
		String finalYear;
		// Only a one-digit year gets a leading zero; years of two or more digits are left as they
		// are.
		if(String.valueOf(selectedYear).length() == 1){
			finalYear = "0"+selectedYear;
		}else{
			finalYear = selectedYear+"";
		}
		String finalDate = finalYear+"-"+finalSelectedMonth+"-"+finalDay;
		// Built from the reference fields without padding. SimpleDateFormat still parses this,
		// because numeric fields separated by dashes may have fewer digits than the pattern
		// letters.
		String currentDate = year+"-"+(month+1)+"-"+day;
		// The label shows the picked date even when it fails the check below; preferences change
		// only after the server accepts it.
		dateofBirthtexValuetview.setText(finalDate);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = sdf.parse(currentDate);
			Date date2 = sdf.parse(finalDate);
			// A picked date earlier than or equal to the reference date is accepted. A later date
			// sets an error on the label and sends nothing.
			if (date1.compareTo(date2) > 0) {
				dateCompaire = true;
				dateofBirthtexValuetview.setError(null);
			} else if (date1.compareTo(date2) < 0) {
				dateCompaire = false;
				dateofBirthtexValuetview.setError(Html.fromHtml("<font color='red'>Birthdate cannot be greater than todays date.</font>"));
			} else if (date1.compareTo(date2) == 0) {
				dateCompaire = true;
				dateofBirthtexValuetview.setError(null);
			} else {
				dateofBirthtexValuetview.setError(Html.fromHtml("<font color='red'>Birthdate cannot be greater than todays date.</font>"));
				dateCompaire = false;
			}
			if(dateCompaire){
				// Type 3 sends the birth date, in the padded "yyyy-MM-dd" form.
				updateUserData(3, finalDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on these values, and onDateSet compares against them. Because Activity
		// caches a dialog after the first showDialog, this runs only on the first show, so later
		// picks still compare against that first date.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog =new DatePickerDialog(this,this,year,month,day);
		datePickerDialog.setTitle("");
		return datePickerDialog;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;
		case R.id.dataofBirthParrentId:
			// Opens the date picker; the pick comes back through onDateSet.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.genderMaleText:
			// Skips the request when the tapped gender is already the current one. genderValue is
			// updated only after a successful response.
			if(!genderValue.equalsIgnoreCase("male")){
				updateUserData(0, "male");
			}
			break;
		case R.id.genderFemaleText:
			if(!genderValue.equalsIgnoreCase("female")){
				updateUserData(0, "female");
			}
			break;
		case R.id.intrestParrentId:
			startActivity(new Intent(MyAcountActivity.this, InterestsActivity.class));
			break;
		default:
			break;
		}		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	// type 0 updates the gender, type 3 the date of birth
	private void updateUserData(final int type, final String value){
		// Without a connection this returns silently, with no request and no message.
		if(MoreChatCommonUtil.isInternetConnected(activityRef)){
			new UpdateUserData(activityRef, type, value, new UpdateUserData.APIResponse() {				
				@Override
				public void onResult(boolean flag, String message, int updateValue) {
					// On success the switch runs on updateValue from the callback, not on the type
					// passed in. commit writes synchronously, so the stored value is saved before
					// the UI repaints.
					if(flag){
						switch (updateValue) {
						case 0:
							shopoClickEditor.putString("gender", value);
							shopoClickEditor.commit();
							// Keeping genderValue in step lets onClick ignore another tap on the
							// option that is already selected.
							genderValue = value;
							if(value.equalsIgnoreCase("male")){
								genderParentId.setBackgroundDrawable(getResources().getDrawable(R.drawable.male_active));
								genderFemaleText.setTextColor(getResources().getColor(R.color.black_color));
								genderMaleText.setTextColor(getResources().getColor(com.payu.sdk.R.color.white));
							}else if(value.equalsIgnoreCase("female")){
								genderParentId.setBackgroundDrawable(getResources().getDrawable(R.drawable.female_active));
								genderMaleText.setTextColor(getResources().getColor(R.color.black_color));
								genderFemaleText.setTextColor(getResources().getColor(com.payu.sdk.R.color.white));
							}
							break;
						// Only the stored birth date changes here; the label already shows it from
						// onDateSet.
						case 3:
							shopoClickEditor.putString("selectedDOB", value);
							shopoClickEditor.commit();
							break;
						default:
							break;
						}
					}else{
						// On failure the server's message is shown as a toast, and neither
						// preferences nor the gender toggle change.
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}).execute();
		}	
	}
}
