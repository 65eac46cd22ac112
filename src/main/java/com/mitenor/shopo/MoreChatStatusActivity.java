/*
 * Screen for choosing and editing the user's chat status, with an optional timer after which an
 * alarm broadcast carries the previous status. onCreate first finds the views and builds the edit
 * dialog, then sets fonts and listeners and fills the list: saved custom statuses come first, then
 * the resource array. Picking a row or saving the dialog calls updateStatus, which starts a
 * MoreChatStatusUpdateUtil task. When the time picker gave a non-zero time, broadCast is "1", the
 * task also gets the time text and startAlarm schedules the alarm. Several fields are static and
 * outlive one instance, and onDestroy writes part of the list back for the next launch.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.quaberel.morechat.adapters.MoreChatStatusListAdapter;
import com.quaberel.morechat.receivers.AlarmReceiver;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatFieldValidation;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatStatusUpdateUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class MoreChatStatusActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Views from the activity layout and from the dialog's status_upate_screen layout; all are
	 * looked up once in moreChatInitialization.
	 */
	TextView headerText, morechatStatusDialogCancelText, morechatStatusDialogSaveText, moreChatPopupStatusText,
			moreChatPopupSetTimeText, moreChatPopupTimeText, moreChatCountryHeaderBackText, moreChatCurrentStatusText,
			moreChatSelectStatusText;
	EditText moreChatCurrentStatusEditText, moreChatStatusUpdateEditText;
	RelativeLayout backButtonLayout;
	/**
	 * Static so other classes can read it; built anew on each onCreate, with saved custom statuses
	 * ahead of the resource entries.
	 */
	public static ArrayList<String> moreChatSelectStatusDataArrayList;
	String[] moreChatSelectStatusData;
	/**
	 * Index of the selected status in the list. Being static, it keeps its old value when a new
	 * instance finds no match for the current status.
	 */
	public static int moreChatSave = 0;
	Typeface typefaceBold, typefaceRegular;

	Activity activity = this;
	public static MoreChatStatusListAdapter moreChatStatusListAdapter;
	ListView moreChatSelectStatusList;
	ToggleButton moreChatPopupTimeToggle;
	Dialog statusDialog;
	RelativeLayout moreChatCurrentStatusEditParrent;
	View moreChatStatusSave, moreChatStatusCancel; // Buttons in status_upate_screen, as MoreChatStatusfragment casts them
	ImageView moreChatCurrentStatusEditImg;
	TextView moreChatHeaderText;
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;
	/**
	 * loadStatusList holds what was read at start; tempStatusList is the fixed ten-slot array
	 * filled in onDestroy, where unused slots stay null.
	 */
	static String[] loadStatusList, tempStatusList;
	private static TextView moreChatStatusText;
	MoreChatStatusUpdateUtil moreChatStatusUpdateUtil;
	boolean moreChatCurrentStatusFlag = false;
	private AlarmManager manager;
	private PendingIntent pendingIntent;
	Intent alarmIntent;
	/**
	 * Timer length in milliseconds, set by the time picker and read by updateStatus to decide
	 * whether to schedule the alarm.
	 */
	int interval = 0;
	boolean statusPendingFlag = false;
	/**
	 * "1" after a non-zero timer is picked, "0" after a zero one; updateStatus treats the starting
	 * "" the same as "0". It is static, so it survives into later instances.
	 */
	static String broadCast = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morechat_status_activity);
		getActionBar().hide();
		moreChatInitialization();
		moreChatFunctionalities();
	}

	/**
	 * This method is used to initialize all the elements(buttons,text views,edit
	 * text. ect.)
	 */
	private void moreChatInitialization() {
		moreChatSelectStatusList = (ListView) findViewById(R.id.moreChatSelectStatusListId);
		headerText = (TextView) findViewById(R.id.moreChatCountryHeaderTextId);
		headerText.setText(R.string.morechat_status_text);

		backButtonLayout = (RelativeLayout) findViewById(R.id.moreChatCountryHeaderBackParrentId);
		backButtonLayout.setOnClickListener(this);

		moreChatCountryHeaderBackText = (TextView) findViewById(R.id.moreChatCountryHeaderBackTextId);
		moreChatSelectStatusData = getResources()
				.getStringArray(R.array.morechat_select_status__dummy_data);
		moreChatCurrentStatusText = (TextView) findViewById(R.id.moreChatCurrentStatusTextId);
		moreChatSelectStatusText = (TextView) findViewById(R.id.moreChatSelectStatusTextId);
		moreChatCurrentStatusEditText = (EditText) findViewById(R.id.moreChatCurrentStatusEditTextId);
		moreChatSelectStatusList = (ListView) findViewById(R.id.moreChatSelectStatusListId);
		moreChatCurrentStatusEditImg = (ImageView) findViewById(R.id.moreChatCurrentStatusEditImgId);
		moreChatSelectStatusDataArrayList = new ArrayList<String>();
		// Mode 0 is private; this file uses the keys "currentStatus" and "tempStatusFlag".
		moreChatKeepMeLogedInPreferences = getApplicationContext().getSharedPreferences(
				"ProfileStatusPref", 0);
		editor = moreChatKeepMeLogedInPreferences.edit();
		// Keeping the field unfocusable means a tap never opens the keyboard on it; the click
		// listener checks this flag to open the dialog instead.
		moreChatCurrentStatusEditText.setFocusable(false);
		moreChatCurrentStatusEditText.setClickable(true);

		// The dialog is built once and reused: shown on each edit and dismissed on save or cancel,
		// so its views are looked up only here.
		statusDialog = new Dialog(this);
		statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
		statusDialog.setContentView(R.layout.status_upate_screen);
		// Not cancelable, so the only ways out are the save and cancel buttons in onClick.
		statusDialog.setCancelable(false);
		statusDialog.getWindow().setGravity(Gravity.TOP);

		moreChatCurrentStatusEditParrent = (RelativeLayout) findViewById(R.id.moreChatCurrentStatusEditParrentId);
		moreChatCurrentStatusEditParrent.setOnClickListener(this);

		moreChatPopupStatusText = (TextView) statusDialog.findViewById(R.id.moreChatPopupStatusTextId);
		moreChatPopupSetTimeText = (TextView) statusDialog
				.findViewById(R.id.moreChatPopupSetTimeTextId);
		moreChatPopupTimeText = (TextView) statusDialog.findViewById(R.id.moreChatPopupTimeTextId);
		moreChatStatusUpdateEditText = (EditText) statusDialog.findViewById(R.id.moreChatStatusUpdateEditTextId);
		moreChatStatusSave = statusDialog.findViewById(R.id.moreChatStatusSaveId);
		moreChatStatusCancel = statusDialog
				.findViewById(R.id.moreChatStatusCancelId);
		morechatStatusDialogSaveText = (TextView) statusDialog
				.findViewById(R.id.morechatStatusDialogSaveTextId);
		morechatStatusDialogCancelText = (TextView) statusDialog
				.findViewById(R.id.morechatStatusDialogCancelTextId);
		moreChatPopupTimeToggle = (ToggleButton) statusDialog
				.findViewById(R.id.moreChatPopupTimeToggleId);
		moreChatPopupTimeToggle.setOnCheckedChangeListener(this);

		moreChatStatusUpdateEditText.setOnClickListener(this);
		moreChatPopupTimeText.setOnClickListener(this);
		moreChatStatusSave.setOnClickListener(this);
		moreChatStatusCancel.setOnClickListener(this);

	}

	/**
	 * This method is used to fix all the functionalities for the elements
	 * (buttons,text views,edit text,list view. ect.) using setOnClickListener()
	 * method and errors for edit text using setError()
	 */
	private void moreChatFunctionalities() {

		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);
		headerText.setTypeface(typefaceBold);
		moreChatCountryHeaderBackText.setTypeface(typefaceRegular);
		moreChatCurrentStatusText.setTypeface(typefaceRegular);
		moreChatSelectStatusText.setTypeface(typefaceRegular);
		moreChatPopupStatusText.setTypeface(typefaceRegular);
		moreChatCurrentStatusEditText.setTypeface(typefaceRegular);
		moreChatStatusUpdateEditText.setTypeface(typefaceRegular);
		moreChatPopupSetTimeText.setTypeface(typefaceRegular);
		moreChatPopupTimeText.setTypeface(typefaceRegular);
		morechatStatusDialogSaveText.setTypeface(typefaceBold);
		morechatStatusDialogCancelText.setTypeface(typefaceBold);

		// Hides the keyboard on Done or Next. Returning false leaves the default action handling
		// in place.
		moreChatStatusUpdateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(moreChatStatusUpdateEditText.getWindowToken(), 0);
					}
				}
				return false;
			}
		});

		moreChatCurrentStatusEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Always true while the field keeps the unfocusable state set in init and in
				// onListItemClick. The dialog opens pre-filled with the current text and the
				// cursor at its end.
				if (moreChatCurrentStatusEditText.isFocusable() == false) {
					statusDialog.show();
					moreChatStatusUpdateEditText.setText(moreChatCurrentStatusEditText.getText()
							.toString());
					moreChatStatusUpdateEditText.setSelection(moreChatCurrentStatusEditText
							.getText().length());

				}
			}
		});

		moreChatStatusUpdateEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clears the "Invalid status." error from saveMoreChatStatus as soon as any text
				// is typed.
				if (moreChatStatusUpdateEditText.getText().toString().length() > 0) {
					moreChatStatusUpdateEditText.setError(null);
				}

			}
		});

		moreChatSelectStatusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(moreChatSelectStatusList, view, position, id);
			}
		});

		// The resource statuses go in first, so the saved custom ones below can be put in front of
		// them.
		for (int i = 0; i < moreChatSelectStatusData.length; i++) {
			moreChatSelectStatusDataArrayList.add(moreChatSelectStatusData[i]);
		}

		loadStatusList = MoreChatCommonUtil.loadArray("tempStatusList", activity);

		if (loadStatusList != null && loadStatusList.length > 0) {

			// Going backwards and inserting at index 0 keeps the saved order. Saved [A, B] gives B
			// first, then A in front of it: [A, B, resource...]. Null slots from unfilled entries
			// are skipped.
			for (int i = loadStatusList.length - 1; i >= 0; i--) {
				if (loadStatusList[i] != null)
					moreChatSelectStatusDataArrayList.add(0, loadStatusList[i]);
			}
		}
		String currentStatus = null;
		if (moreChatKeepMeLogedInPreferences != null) {
			currentStatus = moreChatKeepMeLogedInPreferences.getString("currentStatus", null);
			if (currentStatus != null)
				moreChatCurrentStatusEditText.setText(currentStatus);

			// The toggle shows whether a timed status was last chosen, as stored by setTempStatus.
			String tempStatusFlag = moreChatKeepMeLogedInPreferences.getString("tempStatusFlag",
					null);
			if (tempStatusFlag != null && tempStatusFlag.equals("true"))
				moreChatPopupTimeToggle.setChecked(true);
			else
				moreChatPopupTimeToggle.setChecked(false);

		}

		if (moreChatSelectStatusDataArrayList != null) {
			// Marks the stored current status as selected. If it is not in the list, moreChatSave
			// keeps its previous value.
			if (currentStatus != null && moreChatSelectStatusDataArrayList.contains(currentStatus)) {
				moreChatSave = moreChatSelectStatusDataArrayList.indexOf(currentStatus);
			}
			moreChatStatusListAdapter = new MoreChatStatusListAdapter(this,
					moreChatSelectStatusDataArrayList);
			moreChatSelectStatusList.setAdapter(moreChatStatusListAdapter);
		}

	}

	/**
	 * Makes the adapter if it is still null, otherwise asks the existing one to redraw from the
	 * shared list.
	 */
	public void refreshStatus() {
		if (moreChatStatusListAdapter == null) {
			moreChatStatusListAdapter = new MoreChatStatusListAdapter(this,
					moreChatSelectStatusDataArrayList);
			moreChatSelectStatusList.setAdapter(moreChatStatusListAdapter);
		} else {
			moreChatStatusListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads the dialog text, validates it, sends it through updateStatus and shows it as the
	 * current status before the dialog closes.
	 */
	public void saveMoreChatStatus() {
		String status = moreChatStatusUpdateEditText.getText().toString();
		if (status != null && MoreChatFieldValidation.isValidStatus(status)) {
			updateStatus(status);
			moreChatCurrentStatusEditText.setText(status);

			// A new text is put at the top and selected (index 0). A fresh adapter is attached
			// rather than only notified.
			if (!moreChatSelectStatusDataArrayList.contains(status)) {
				moreChatSelectStatusDataArrayList.add(0, status);
				moreChatSave = 0;
				moreChatStatusListAdapter = new MoreChatStatusListAdapter(this,
						moreChatSelectStatusDataArrayList);
				moreChatSelectStatusList.setAdapter(moreChatStatusListAdapter);
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(moreChatStatusUpdateEditText.getWindowToken(), 0);
			}
			statusDialog.dismiss();
		} else {
			// On invalid input the dialog stays open and the field takes focus so the error shows
			// next to it.
			moreChatStatusUpdateEditText.setFocusableInTouchMode(true);
			moreChatStatusUpdateEditText.requestFocus();
			moreChatStatusUpdateEditText.setError(Html
					.fromHtml("<font color='red'>Invalid status.</font>"));
		}
	}

	/**
	 * This method is used to select the item in list view
	 * 
	 * @param moreChatParent
	 *            : list view where the item is going to select
	 * @param moreChatView
	 *            : view for updating the selected position
	 * @param moreChatPosition
	 *            : position for the selected position
	 * @param moreChatId
	 *            : id for the list view, here no using of this id
	 */
	public void onListItemClick(ListView moreChatParent, View moreChatView, int moreChatPosition,
			long moreChatId) {
		moreChatCurrentStatusEditText.setText(moreChatSelectStatusDataArrayList
				.get(moreChatPosition));
		// Puts the field back into its unfocusable, clickable state so a later tap opens the
		// dialog.
		moreChatCurrentStatusEditText.setFocusable(false);
		moreChatCurrentStatusEditText.setClickable(true);
		updateStatus(moreChatSelectStatusDataArrayList.get(moreChatPosition));
		// Shows the tick on the tapped row right away. Invalidating the adapter then redraws all
		// rows using the new moreChatSave.
		ImageView tick = (ImageView) moreChatView.findViewById(R.id.moreChatCountrySelectedIconId);
		tick.setVisibility(View.VISIBLE);
		moreChatSave = moreChatPosition;
		moreChatStatusListAdapter.notifyDataSetInvalidated();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stores at most ten list entries for the next onCreate to put back in front of the resource
	 * statuses.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		tempStatusList = new String[10];
		// More than 20 entries copies the first 10. Otherwise size minus 10 are copied: 15 entries
		// store 5, and 10 or fewer store none, leaving all slots null.
		if ((moreChatSelectStatusDataArrayList.size() - 10) > 10) {
			for (int j = 0; j < 10; j++) {

				tempStatusList[j] = moreChatSelectStatusDataArrayList.get(j);
			}
		} else {
			for (int j = 0; j < moreChatSelectStatusDataArrayList.size() - 10; j++) {
				tempStatusList[j] = moreChatSelectStatusDataArrayList.get(j);
			}
		}
		MoreChatCommonUtil.saveArray(tempStatusList, "tempStatusList", activity);
	}

	/**
	 * Starts a background update for the given status; the branch depends on whether a timer was
	 * chosen (broadCast).
	 */
	public void updateStatus(String status) {
		String oldStatus = "";
		// Timed path: the old status is read from preferences before the new task starts,
		// defaulting to "" when none is stored.
		if (broadCast.equals("1")) {
			if (moreChatKeepMeLogedInPreferences != null) {
				String currentStatus = moreChatKeepMeLogedInPreferences.getString("currentStatus",
						null);
				if (currentStatus != null)
					oldStatus = currentStatus;
			}
			// Both views are published through MoreChatGlobalStates, so code outside this activity
			// can reach them.
			MoreChatGlobalStates.moreChatCurrentStatusEditText = moreChatCurrentStatusEditText;
			MoreChatGlobalStates.moreChatPopupTimeToggle = moreChatPopupTimeToggle;
			String timeString = moreChatPopupTimeText.getText().toString();
			moreChatStatusUpdateUtil = new MoreChatStatusUpdateUtil(activity, status, timeString,
					broadCast);
			moreChatStatusUpdateUtil.execute();
			// The alarm is scheduled only for a positive interval and carries oldStatus. The time
			// text then goes back to "00:00", while interval keeps its value.
			if (interval > 0) {
				startAlarm(oldStatus);
			}
			moreChatPopupTimeText.setText("00:00");
		} else {
			MoreChatGlobalStates.moreChatCurrentStatusEditText = moreChatCurrentStatusEditText;
			MoreChatGlobalStates.moreChatPopupTimeToggle = moreChatPopupTimeToggle;
			// A still-running earlier task is asked to cancel before the new one starts.
			if (moreChatStatusUpdateUtil != null
					&& moreChatStatusUpdateUtil.getStatus() == AsyncTask.Status.RUNNING) {
				moreChatStatusUpdateUtil.cancel(true);
			}
			moreChatStatusUpdateUtil = new MoreChatStatusUpdateUtil(activity, status);
			moreChatStatusUpdateUtil.execute();
		}

	}

	/**
	 * Schedules a one-shot AlarmReceiver broadcast interval milliseconds from now.
	 * ELAPSED_REALTIME_WAKEUP counts time while the device sleeps and wakes it to deliver.
	 */
	public void startAlarm(String status) {

		alarmIntent = null;
		pendingIntent = null;
		alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		alarmIntent.putExtra("loginUserId", MoreChatGlobalStates.loginUserId);
		alarmIntent.putExtra("status", status);
		alarmIntent.putExtra("setTime", "");
		// The broadcast carries the given status, an empty time and broadCast "0".
		alarmIntent.putExtra("broadCast", "0");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and swaps in
		// these extras. A later call to set with the same pending intent replaces the earlier
		// alarm.
		pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, pendingIntent);
	}

	public void cancelAlarm() {
		// An alarm set by an earlier instance is found again through the same request code and
		// receiver, so it can be cancelled here as well.
		if (manager == null) {
			manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		}
		// FLAG_NO_CREATE returns null when no matching pending intent exists, so with no pending
		// alarm nothing is cancelled.
		if (pendingIntent == null) {
			pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(
					getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
		}
		if (pendingIntent != null) {
			manager.cancel(pendingIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreChatCountryHeaderBackParrentId:
			finish();
			break;

		case R.id.moreChatCurrentStatusEditParrentId:
			statusDialog.show();
			moreChatStatusUpdateEditText
					.setText(moreChatCurrentStatusEditText.getText().toString());
			moreChatStatusUpdateEditText.setSelection(moreChatCurrentStatusEditText.getText()
					.length());
			break;

		// On the first tap, while not focusable, the field becomes editable, the keyboard is shown
		// and the pre-filled text is cleared.
		case R.id.moreChatStatusUpdateEditTextId:
			if (moreChatStatusUpdateEditText.isFocusable() == false) {
				moreChatStatusUpdateEditText.setFocusableInTouchMode(true);
				InputMethodManager keyboard = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(moreChatStatusUpdateEditText, 0);
				moreChatStatusUpdateEditText.setText("");
			}

			break;

		case R.id.moreChatPopupTimeTextId:
			// The picker starts at the current time of day in 24-hour mode, but the chosen hours
			// and minutes are used as a length of time.
			Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(activity,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour,
								int selectedMinute) {
							// Reset first so the chosen value replaces the last one instead of
							// adding to it.
							interval = 0;

							// Pads single digits with a zero: hour 1, minute 5 shows "01:05"; hour
							// 14, minute 30 shows "14:30".
							if (selectedHour >= 10 && selectedMinute >= 10) {
								moreChatPopupTimeText.setText(selectedHour + ":" + selectedMinute);
							} else if (selectedHour < 10 && selectedMinute < 10) {
								moreChatPopupTimeText.setText("0" + selectedHour + ":0"
										+ selectedMinute);
							} else if (selectedHour < 10) {
								moreChatPopupTimeText.setText("0" + selectedHour + ":"
										+ selectedMinute);
							} else if (selectedMinute < 10) {
								moreChatPopupTimeText.setText(selectedHour + ":" + "0"
										+ selectedMinute);
							} else {
								moreChatPopupTimeText.setText(selectedHour + ":" + selectedMinute);
							}

							// Converts to milliseconds: 1:05 gives 3,600,000 + 300,000 =
							// 3,900,000. The largest value, 23:59, gives 86,340,000, which fits in
							// an int.
							if (selectedHour > 0) {
								interval = interval + selectedHour * 60 * 60 * 1000;
							}

							if (selectedMinute > 0) {
								interval = interval + selectedMinute * 60 * 1000;
							}

							// A chosen time of 00:00 switches timed mode off, which also cancels
							// any pending alarm.
							if (interval > 0) {
								setTempStatus(true);
							} else {
								setTempStatus(false);
							}
						}
					}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");
			mTimePicker.show();

			break;
		case R.id.moreChatStatusSaveId:
			saveMoreChatStatus();
			break;

		// Cancel clears the time and interval but leaves broadCast and the stored flag unchanged.
		case R.id.moreChatStatusCancelId:
			moreChatPopupTimeText.setText("00:00");
			interval = 0;
			statusDialog.dismiss();
			break;

		}

	}

	/**
	 * Sets broadCast and saves "tempStatusFlag" as "true" or "false"; the next onCreate reads this
	 * flag to set the toggle.
	 */
	public void setTempStatus(boolean value) {
		if (value) {
			broadCast = "1";
			String tempStatusFlag = moreChatKeepMeLogedInPreferences.getString("tempStatusFlag",
					null);
			// Any old value is removed before the new one is put; commit writes synchronously.
			if (tempStatusFlag != null) {
				editor.remove("tempStatusFlag");
			}
			editor.putString("tempStatusFlag", "true");
			editor.commit();
		} else {
			// Turning timed mode off also cancels an alarm set earlier, including one set by a
			// previous instance.
			broadCast = "0";
			cancelAlarm();
			String tempStatusFlag = moreChatKeepMeLogedInPreferences.getString("tempStatusFlag",
					null);
			if (tempStatusFlag != null) {
				editor.remove("tempStatusFlag");
			}
			editor.putString("tempStatusFlag", "false");
			editor.commit();
		}
	}

	/**
	 * The toggle case has no action: its state is set only from the stored flag and is published
	 * through MoreChatGlobalStates.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		case R.id.moreChatPopupTimeToggleId:

			break;

		}

	}

}
