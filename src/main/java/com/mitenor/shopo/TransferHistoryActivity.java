/*
 * Screen for picking a date range and listing point-transfer records for it. The user taps the
 * start or end row, chooses a date in a full-screen dialog, and that date is written as dd-MM-yyyy
 * text into the row's TextView. Submit runs isStartEndValid, which copies both texts into
 * startDate and endDate, and only then runs getData. getData fetches records through
 * MYWalletAsyncTask and refills the redeemList shown by the adapter. Error and offline notices are
 * shown in a dialog kept in the dialog field, whose cancel button routes back to onClick.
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

import com.quaberel.morechat.adapters.RedeemHistoryAdapter;
import com.quaberel.morechat.beans.MyWallet;
import com.quaberel.morechat.utils.MYWalletAsyncTask;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TransferHistoryActivity extends Activity implements View.OnClickListener {
	
	/**
	 * The async callback hands this reference to dialog builders and registers it as the cancel
	 * button's listener.
	 */
	TransferHistoryActivity activity;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	
	RelativeLayout redeemPageHeaderBackParrentId;
	RelativeLayout selectStartDateLayoutId;
	RelativeLayout selectEndDateLayoutId; 
	
	TextView redeemHeaderTextId;
	TextView redeemPageHeaderBackTextId;
	TextView selectStartDateTxtPageId;
	TextView selectEndDateTxtId;
	TextView redeemEndDateTextId;
	TextView detailsText;
	
	Button submitButton;
	Button okBtn1;
	
	ListView reedemListId;
	ArrayList<MyWallet> redeemList;
	RedeemHistoryAdapter redeemHistoryAdapter;
	
	/**
	 * Reassigned every time showDateTimeDialog runs, so the OK handler always reads the pickers of
	 * the newest dialog.
	 */
	DatePicker datePicker1;
	TimePicker timePicker1;
	
	String startDateTime;
	String endDateTime;
	
	/**
	 * Filled by isStartEndValid and read by getData as the range sent to the task, so validation
	 * must run before each fetch.
	 */
	String startDate;
	String endDate;
	
	String starttimeStr = "";
	String endtimeSrt = "";
	
	/**
	 * Holds the latest alert built in getData so that the cancel case in onClick can dismiss it.
	 */
	Dialog dialog;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem_history_activity);
		activity = this;
		getActionBar().hide();

		// Initialization must come first because moreChatFunctionalities attaches the adapter to
		// the ListView bound there.
		moreChatInitialization();
		moreChatFunctionalities();
	}

	private void moreChatInitialization() {
		
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		
		redeemPageHeaderBackParrentId = (RelativeLayout) findViewById(R.id.redeemPageHeaderBackParrentId);
		selectStartDateLayoutId = (RelativeLayout) findViewById(R.id.selectStartDateLayoutId);
		selectEndDateLayoutId = (RelativeLayout) findViewById(R.id.selectEndDateLayoutId);
		
		redeemHeaderTextId = (TextView) findViewById(R.id.redeemHeaderTextId);
		redeemHeaderTextId.setText(getResources().getString(R.string.points_transfered));
		redeemPageHeaderBackTextId = (TextView) findViewById(R.id.redeemPageHeaderBackTextId);
		selectStartDateTxtPageId = (TextView) findViewById(R.id.selectStartDateTxtPageId);
		selectEndDateTxtId = (TextView) findViewById(R.id.selectEndDateTxtId);
		redeemEndDateTextId= (TextView) findViewById(R.id.redeemEndDateTextId);
		detailsText= (TextView) findViewById(R.id.detailsText);
		// The header and the details line both show the same points_transfered string.
		detailsText.setText(getResources().getString(R.string.points_transfered));
		
		reedemListId = (ListView) findViewById(R.id.reedemListId);
		
		submitButton = (Button) findViewById(R.id.submitButtonId);
		
		redeemHeaderTextId.setTypeface(typefaceBold);
		redeemPageHeaderBackTextId.setTypeface(typefaceRegular);
		
		redeemPageHeaderBackParrentId.setOnClickListener(this);
		selectStartDateLayoutId.setOnClickListener(this);
		selectEndDateLayoutId.setOnClickListener(this);
		
		submitButton.setOnClickListener(this);
	}

	private void moreChatFunctionalities() {
		redeemList = new ArrayList<MyWallet>();
		
		redeemHistoryAdapter = new RedeemHistoryAdapter(TransferHistoryActivity.this, redeemList);
		// The adapter keeps this same list object, so later updates change its contents in place
		// instead of replacing it.
		reedemListId.setAdapter(redeemHistoryAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This id exists only inside the alert built in getData, which is the only place this
		// activity is registered as its listener, so dialog has been set before this case can run.
		case R.id.cancelButtonParrentId:
			dialog.dismiss();
			break;
		case R.id.redeemPageHeaderBackParrentId:
			finish();
			break;

		case R.id.selectStartDateLayoutId:
			showDateTimeDialog(selectStartDateTxtPageId, true);
			break;
			
		case R.id.selectEndDateLayoutId:
			showDateTimeDialog(selectEndDateTxtId, false);
			break;
			
		case R.id.submitButtonId:
			// getData reads startDate and endDate, which only this validation assigns, so the
			// fetch is skipped whenever validation fails.
			if(isStartEndValid()){
				getData();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a full-screen dialog with no title bar. On OK, only the date is written to
	 * targetView, as dd-MM-yyyy (the form isStartEndValid reads). The local dialog hides the dialog field.
	 */
	void showDateTimeDialog(TextView targetView, final boolean isStart){
		final Dialog dialog = new Dialog(TransferHistoryActivity.this);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_time_select_dialog);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setLayout(width, height);
		datePicker1 = (DatePicker) dialog.findViewById(R.id.datePicker1);
		timePicker1 = (TimePicker) dialog.findViewById(R.id.timePicker1);
		okBtn1 = (Button) dialog.findViewById(R.id.okBtn1);
		okBtn1.setTypeface(typefaceRegular);
		// The parameter is copied into a final local so the anonymous listener can capture it.
		final TextView tv = targetView;
		okBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					String date1, mnth1;

					// Single-digit days get a leading zero, so day 7 becomes "07" and day 12 stays
					// "12", giving the fixed two-digit field that dd-MM-yyyy expects.
					if (Integer.toString(datePicker1.getDayOfMonth())
							.length() == 1) {
						date1 = "0"
								+ Integer.toString(datePicker1
										.getDayOfMonth());
					} else {
						date1 = Integer.toString(datePicker1
								.getDayOfMonth());
					}

					// DatePicker months are zero-based
					if (Integer.toString(datePicker1.getMonth() + 1)
							.length() == 1) {
						mnth1 = "0"
								+ Integer.toString(datePicker1.getMonth() + 1);
					} else {
						mnth1 = Integer.toString(datePicker1.getMonth() + 1);
					}

					String datetime = "";
					// With month index 2 and day 5, the text before the year is "05-03-".
					datetime = date1 + "-" + mnth1 + "-"
							+ Integer.toString(datePicker1.getYear());
					
					tv.setText(datetime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The dialog closes even when formatting throws, and in that case the target text
				// is left unchanged.
				dialog.dismiss();

			}
		});
		dialog.show();
	}
	
	private boolean isStartEndValid() {

		boolean isValid = false;
		// Trimmed text is used, so a blank row counts as empty and triggers the toast below.
		startDate = selectStartDateTxtPageId.getText().toString().trim();
		endDate = selectEndDateTxtId.getText().toString().trim();

		if(startDate.equalsIgnoreCase("") || endDate.equalsIgnoreCase("") ){
			Toast.makeText(getApplicationContext(), "Please enter start and end dates", Toast.LENGTH_SHORT).show();
		}else{
			// Today's date string is parsed with the same dd-MM-yyyy pattern as the chosen start
			// date, so the two Date values can be compared.
			String currentdatee = MoreChatDateTimeUtil.morechatDateFormat(); 
			String currenttime = MoreChatDateTimeUtil.morechatTimeFormat(); 
			Date startingDate = stringToDate(currentdatee);
			Date chkdate = stringToDate(startDate);
			// Only the start date is compared with today, and the end date is checked just for
			// being non-empty.
			if(MoreChatDateTimeUtil.compareTwoDates(startingDate, chkdate, startDateTime, currenttime)){
				isValid = true;
			}else{
				Toast.makeText(getApplicationContext(), "Start date or time cannot be before Today's date or time.", Toast.LENGTH_SHORT).show();
			}
		}
		
		return isValid;
	}
	
	@SuppressLint("SimpleDateFormat")
	public Date stringToDate(String dtStart) {
		// SimpleDateFormat is lenient by default, so a day that is out of range rolls over, for
		// example "31-02-" parses into March. Text that does not match the pattern makes this
		// method return null.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = format.parse(dtStart);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}
	
	private void getData() {
		// Without a connection, no task runs and the offline notice below is shown instead.
		if (MoreChatCommonUtil.isInternetConnected(TransferHistoryActivity.this)) {

			MYWalletAsyncTask mwAsyncTask = new MYWalletAsyncTask(
					TransferHistoryActivity.this, "POINTS_EARNED",
					new MYWalletAsyncTask.AsyncResponse() {

						@Override
						public void asyncFinished(
								ArrayList<MyWallet> myWalletList,
								String msgResponse) {

							// Rows are replaced only for a non-empty list with no message. An
							// empty list with no message changes nothing, so the earlier rows stay
							// visible.
							if (myWalletList != null && msgResponse == null
									&& myWalletList.size() > 0) {

								// clear and addAll keep the list object the adapter holds, and
								// notifyDataSetChanged then redraws it.
								redeemList.clear();
								redeemList.addAll(myWalletList);
								redeemHistoryAdapter.notifyDataSetChanged();

							} else if (msgResponse != null) {
								dialog = MorechatDialog
										.blockAlertDialog(activity);
								TextView noticeTextId = (TextView) dialog
										.findViewById(R.id.noticeTextId);
								noticeTextId.setText(msgResponse);
								RelativeLayout cancelButtonParrentId = (RelativeLayout) dialog
										.findViewById(R.id.cancelButtonParrentId);
								cancelButtonParrentId.setOnClickListener(activity);
								dialog.show();
							}
						}
					});
			// Passes the values that isStartEndValid has just stored, in start-then-end order.
			mwAsyncTask.execute(startDate, endDate);

		} else {
			dialog = MorechatDialog.blockAlertDialog(activity);
			TextView noticeTextId = (TextView) dialog
					.findViewById(R.id.noticeTextId);
			noticeTextId.setText(R.string.no_internet_alert_text);

			RelativeLayout cancelButtonParrentId = (RelativeLayout) dialog
					.findViewById(R.id.cancelButtonParrentId);
			cancelButtonParrentId.setOnClickListener(activity);

			dialog.show();
		}

	}

}
