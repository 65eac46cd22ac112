/*
 * Shows redeemed wallet entries for a date range the user picks. The header, the two date rows and
 * the submit button all route taps to this activity's onClick. Each date row opens a picker that
 * writes a day-month-year string into its text view. Submit reads both strings back and checks
 * them in isStartEndValid; if they pass, getData hands them to a background wallet task. The
 * task's callback either refills the single list the adapter holds or shows an alert dialog.
 */
package com.mitenor.shopo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quaberel.morechat.adapters.TransferHistoryAdapter;
import com.quaberel.morechat.beans.MyWallet;
import com.quaberel.morechat.utils.MYWalletAsyncTask;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReedmedHistoryActivity extends Activity implements View.OnClickListener{
	/**
	 * Lets the anonymous task callback in getData use this activity as the alert's context and as
	 * the click listener for its cancel button.
	 */
	ReedmedHistoryActivity activity  ;
	
	RelativeLayout redeemPageHeaderBackParrentId,selectStartDateLayoutId,selectEndDateLayoutId;
	TextView redeemHeaderTextId,redeemEndDateTextId,redeemPageHeaderBackTextId,selectStartDateTxtPageId,selectEndDateTxtId,detailsText;
	ListView reedemListId;
	TransferHistoryAdapter redeemHistoryAdapter;
	ArrayList<MyWallet> redeemList;
	
	Typeface typefaceBold,typefaceRegular;
	
	
	DatePicker datePicker1;
	TimePicker timePicker1;
	Button okBtn1,submitButton;
	
	
	String startDate;
	String endDate;
	/**
	 * Holds the alert built in getData. The cancelButtonParrentId case in onClick dismisses
	 * whichever alert was stored here last.
	 */
	Dialog dialog;
	
	String startDateTime,endDateTime;
     String starttimeStr = "";
	String endtimeSrt = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.redeem_history_activity);
		activity = this;
		getActionBar().hide();
		
		/*loading initializations*/
		moreChatInitialization();
		
		/*setting functionalities*/
		moreChatFunctionalities();
	}
	
	private void moreChatInitialization(){
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		redeemPageHeaderBackParrentId = (RelativeLayout) findViewById(R.id.redeemPageHeaderBackParrentId);
		selectStartDateLayoutId = (RelativeLayout) findViewById(R.id.selectStartDateLayoutId);
		selectEndDateLayoutId = (RelativeLayout) findViewById(R.id.selectEndDateLayoutId);
		
		redeemHeaderTextId = (TextView) findViewById(R.id.redeemHeaderTextId);
		redeemHeaderTextId.setText(getResources().getString(R.string.redeem_history_text));
		redeemPageHeaderBackTextId = (TextView) findViewById(R.id.redeemPageHeaderBackTextId);
		selectStartDateTxtPageId = (TextView) findViewById(R.id.selectStartDateTxtPageId);
		selectEndDateTxtId = (TextView) findViewById(R.id.selectEndDateTxtId);
		redeemEndDateTextId = (TextView) findViewById(R.id.redeemEndDateTextId);
		detailsText = (TextView) findViewById(R.id.detailsText);
		reedemListId = (ListView) findViewById(R.id.reedemListId);
		
		submitButton = (Button) findViewById(R.id.submitButtonId);
				
		redeemHeaderTextId.setTypeface(typefaceBold);
		redeemPageHeaderBackTextId.setTypeface(typefaceRegular);
		redeemPageHeaderBackParrentId.setOnClickListener(this);
		selectStartDateLayoutId.setOnClickListener(this);
		selectEndDateLayoutId.setOnClickListener(this);
		submitButton.setOnClickListener(this);
			
	}

	/**
	 * redeemList is the only list the adapter reads. getData changes its contents in place rather
	 * than replacing it, so the adapter sees each update.
	 */
	private void moreChatFunctionalities(){
		
		redeemList =  new ArrayList<MyWallet>();
		redeemHistoryAdapter = new TransferHistoryAdapter(this,redeemList);
		reedemListId.setAdapter(redeemHistoryAdapter);
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only reached from the cancel button of an alert built in getData, so dialog has been
		// assigned by the time this runs.
		case R.id.cancelButtonParrentId:
			dialog.dismiss();
			
			break;
		case R.id.redeemPageHeaderBackParrentId:
			finish();
			break;
		case R.id.selectStartDateLayoutId:
			showDateTimeDialog(selectStartDateTxtPageId,true);
			break;
			
		case R.id.selectEndDateLayoutId:
			showDateTimeDialog(selectEndDateTxtId,false);
			break;
		case R.id.submitButtonId:
			
			// An invalid range starts no fetch and leaves the list as it was; isStartEndValid has
			// already shown a toast explaining why.
			boolean isValid = isStartEndValid();
            if(isValid){
            	getData();
            }
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens a full-screen picker and writes the chosen date into targetView as day-month-year (the form isStartEndValid reads).
	 */
	void showDateTimeDialog(final TextView targetView,final boolean isStart) {
		// This local shadows the field of the same name, so dismissing the picker never touches
		// the alert that getData uses.
		final Dialog dialog = new Dialog(this);
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
	
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_time_select_dialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		dialog.getWindow().setLayout(width, height);
	
		datePicker1 = (DatePicker)dialog.findViewById(R.id.datePicker1);
		timePicker1 = (TimePicker)dialog.findViewById(R.id.timePicker1);
		
		okBtn1 = (Button)dialog.findViewById(R.id.okBtn1);
		okBtn1.setTypeface(typefaceRegular);
	
		okBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
				
				String date_St=null,date_St_MM = null;
				// Pads the day to two digits so the text fits the dd-MM-yyyy pattern that
				// stringToDate parses: day 5 becomes "05", while day 21 stays "21".
				if(Integer.toString(datePicker1.getDayOfMonth()).length()==1)
					date_St="0"+Integer.toString(datePicker1.getDayOfMonth());
				else
					date_St=Integer.toString(datePicker1.getDayOfMonth());
		
				
				// getMonth is zero-based, so 1 is added first: index 2 becomes "03" and index 10
				// becomes "11".
				if(Integer.toString(datePicker1.getMonth()+1).length()==1)
					date_St_MM="0"+Integer.toString(datePicker1.getMonth()+1);
				else
					date_St_MM=Integer.toString(datePicker1.getMonth()+1);
				
				/*picked date as day-month-year*/
				String starttimeStr = date_St + "-"+
				date_St_MM +"-"+
				Integer.toString(datePicker1.getYear());
				targetView.setText(starttimeStr);
				
					}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try block, so the picker closes even when building the text threw
				// and targetView kept its old value.
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Returns true only when both texts are non-empty and compareTwoDates accepts today's date and
	 * time against the picked start; the end date is checked only for emptiness. It also stores
	 * the trimmed texts in startDate and endDate, which getData then sends to the task.
	 */
	private boolean isStartEndValid() {
		startDate = selectStartDateTxtPageId.getText().toString().trim();
		endDate = selectEndDateTxtId.getText().toString().trim();
		boolean resultant = false;
		
		/*check for empty*/
		if(startDate.equalsIgnoreCase("") || endDate.equalsIgnoreCase("")){
			Toast.makeText(getApplicationContext(), "Please enter start and end dates of campaign", Toast.LENGTH_SHORT).show();
			return resultant;
		}
		// Today's date string is parsed below with the dd-MM-yyyy pattern. If it is in any other
		// form, stringToDate returns null for date3.
		String modifi	 	   = MoreChatDateTimeUtil.morechatDateFormat();
		String modifidthreetime = MoreChatDateTimeUtil.morechatTimeFormat();
		/*check for validitiy*/
		Date date3 = stringToDate(modifi);  // Current Date
		Date date2 = stringToDate(startDate);   // Selected Start Date  
		
		boolean  flag = MoreChatDateTimeUtil.compareTwoDates(date3,date2,startDateTime, modifidthreetime);
		if(flag){
			resultant = true;
		}else{
			Toast.makeText(getApplicationContext(), "Start date or time cannot be before Today's date or time.", Toast.LENGTH_SHORT).show();
		}
		return resultant;
		
	}
	
	/**
	 * Parses text in the dd-MM-yyyy form that the picker writes. On a parse error it prints the
	 * stack trace and returns null instead of throwing, so empty or badly formed input gives null.
	 */
	@SuppressLint("SimpleDateFormat")
	public Date stringToDate(String date){
		Date dates = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");	 
		try {
			dates = sdf.parse(date); 
		} catch (Exception e) {			
			e.printStackTrace();
		}	
		return dates;					
	}


	private void getData() {
		// With no connection, no task starts; the same alert shows the no-internet text instead.
		if(MoreChatCommonUtil.isInternetConnected(this)){
		MYWalletAsyncTask asyncTask = new MYWalletAsyncTask(this, "REEDEMED", new MYWalletAsyncTask.AsyncResponse() {
			@Override
			public void asyncFinished(ArrayList<MyWallet> downloadedData, String errorResponse) {
				// A non-empty result replaces the list contents in place. A null or empty result
				// with no error message changes nothing, so the previous entries stay on screen.
				if(downloadedData!=null && errorResponse==null && downloadedData.size()>0){
					redeemList.clear();
					redeemList.addAll(downloadedData);
					redeemHistoryAdapter.notifyDataSetChanged();
				}else if(errorResponse!=null){
					// The task's error text goes into the notice view. The cancel button is wired
					// to onClick, whose cancelButtonParrentId case dismisses this alert.
					dialog=MorechatDialog.blockAlertDialog(activity);
					((TextView)dialog.findViewById(R.id.noticeTextId)).setText(errorResponse);
					RelativeLayout cancelButtonParrent = (RelativeLayout)dialog.findViewById(R.id.cancelButtonParrentId);
					cancelButtonParrent.setOnClickListener(activity);
					dialog.show();
				}
			}
		});
		asyncTask.execute(startDate,endDate);
		
	} else {
		dialog=MorechatDialog.blockAlertDialog(activity);
		((TextView)dialog.findViewById(R.id.noticeTextId)).setText(R.string.no_internet_alert_text);
		RelativeLayout cancelButtonParrent = (RelativeLayout)dialog.findViewById(R.id.cancelButtonParrentId);
		cancelButtonParrent.setOnClickListener(activity);
		dialog.show();
	}
	
}

}
