/*
 * Lets the signed-in user pick or type a chat status and optionally make it temporary.
 * onCreateView wires the status list and a save/cancel dialog. A tap on a list row or the dialog's
 * save button routes the text through updateStatus, which starts MoreChatStatusUpdateUtil. When
 * the timer toggle is on, updateStatus also schedules an AlarmManager broadcast to AlarmReceiver
 * that carries the previous status. The toggle state and the list of recent statuses are stored in
 * the "ProfileStatusPref" preferences and reloaded in onResume; onDestroy saves the list back.
 */
package com.quaberel.morechat.fragments;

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
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.mitenor.shopo.R;
import com.quaberel.morechat.adapters.MoreChatStatusListAdapter;
import com.quaberel.morechat.receivers.AlarmReceiver;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatFieldValidation;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatStatusUpdateUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class is used to update the status for the current logged in user.
 */
public class MoreChatStatusfragment extends Fragment implements
		OnClickListener, OnCheckedChangeListener {

	ListView moreChatSelectStatusList;
	/**
	 * Static, so the adapter, and the loaded list, highlight position and broadCast below it, are
	 * shared by every instance of this fragment and outlive a single view.
	 */
	static MoreChatStatusListAdapter moreChatStatusListAdapter;
	TextView moreChatHeaderText, moreChatCurrentStatusText,
			moreChatSelectStatusText, moreChatPopupStatusText,
			moreChatPopupSetTimeText, moreChatPopupTimeText;
	private static TextView moreChatStatusText;
	EditText moreChatCurrentStatusEditText, moreChatStatusUpdateEditText;
	ImageView moreChatCurrentStatusEditImg;
	Dialog statusDialog;
	static String[] loadStatusList, tempStatusList;
	boolean moreChatCurrentStatusFlag = false;
	/**
	 * Position of the list row currently highlighted; -1 means none yet. Because it is static, the
	 * value carries over to a recreated fragment.
	 */
	private static int moreChatSave = -1;
	ToggleButton moreChatPopupTimeToggle;
	Button moreChatStatusSave, moreChatStatusCancel;
	Typeface typefaceBold, typefaceRegular;
	String[] moreChatSelectStatusData;
	ArrayList<String> moreChatSelectStatusDataArrayList;
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences.Editor editor;
	private AlarmManager manager;
	private PendingIntent pendingIntent;
	Intent alarmIntent;
	MoreChatStatusUpdateUtil moreChatStatusUpdateUtil;
	/**
	 * Delay in milliseconds from the moment the temporary alarm is set, computed from the time
	 * picked in the dialog; 0 until a time is chosen.
	 */
	int interval = 0;
	boolean statusPendingFlag = false;
	/**
	 * Set to "1" once the timer toggle is switched on and passed to MoreChatStatusUpdateUtil on
	 * the timed path; it starts as the empty string.
	 */
	static String broadCast = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container, as a Fragment must, because the framework
		// adds the returned view itself.
		View rootView = inflater.inflate(R.layout.morechat_status_screen,
				container, false);

		/*
		 * Initializations of objects and the variables are made here.
		 */
		moreChatInitialization(rootView);

		/*
		 * All required functionalities are implemented in this method.
		 */
		moreChatFunctionalities();
		return rootView;
	}

	/**
	 * This method is used for the initializations of the objects and the
	 * variables.
	 */

	private void moreChatInitialization(View rootView) {

		// Variable Initialization
		moreChatHeaderText = (TextView) getActivity().findViewById(
				R.id.moreChatHeaderTextId);
		// Array list for showing the status messages in the list
		moreChatSelectStatusData = getActivity().getResources().getStringArray(
				R.array.morechat_select_status__dummy_data);
		// Text View Initialization
		moreChatCurrentStatusText = (TextView) rootView
				.findViewById(R.id.moreChatCurrentStatusTextId);
		moreChatSelectStatusText = (TextView) rootView
				.findViewById(R.id.moreChatSelectStatusTextId);
		// Edit Text Initialization
		moreChatCurrentStatusEditText = (EditText) rootView
				.findViewById(R.id.moreChatCurrentStatusEditTextId);
		// List Initialization
		moreChatSelectStatusList = (ListView) rootView
				.findViewById(R.id.moreChatSelectStatusListId);
		// Image Initialization
		moreChatCurrentStatusEditImg = (ImageView) rootView
				.findViewById(R.id.moreChatCurrentStatusEditImgId);
		// Image Click Listener Initialization
		moreChatCurrentStatusEditImg.setOnClickListener(this);
		// Array List Initialization
		moreChatSelectStatusDataArrayList = new ArrayList<String>();
		// Shared Preference Initialization
		moreChatKeepMeLogedInPreferences = getActivity()
				.getApplicationContext().getSharedPreferences(
						"ProfileStatusPref", 0); // 0 - for private mode
		// A single editor is kept and reused by onCheckedChanged for every toggle change.
		editor = moreChatKeepMeLogedInPreferences.edit();
		// Status disable buttons
		moreChatCurrentStatusEditText.setFocusable(false);
		moreChatCurrentStatusEditText.setClickable(true);

		// Dialog Initialization For Option Click
		statusDialog = new Dialog(getActivity());
		statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		statusDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		statusDialog.setContentView(R.layout.status_upate_screen);
		// Not cancelable, so the dialog closes only through the save or cancel buttons, both of
		// which reset the edit field's focus state first.
		statusDialog.setCancelable(false);
		// Dialog Text Initialization
		moreChatPopupStatusText = (TextView) statusDialog
				.findViewById(R.id.moreChatPopupStatusTextId);
		moreChatPopupSetTimeText = (TextView) statusDialog
				.findViewById(R.id.moreChatPopupSetTimeTextId);
		moreChatPopupTimeText = (TextView) statusDialog
				.findViewById(R.id.moreChatPopupTimeTextId);
		// Dialog EditText Initialization
		moreChatStatusUpdateEditText = (EditText) statusDialog
				.findViewById(R.id.moreChatStatusUpdateEditTextId);
		// Dialog Button Initialization
		moreChatStatusSave = (Button) statusDialog
				.findViewById(R.id.moreChatStatusSaveId);
		moreChatStatusCancel = (Button) statusDialog
				.findViewById(R.id.moreChatStatusCancelId);
		// Toggle Button initialization and setting onCheckedListener
		moreChatPopupTimeToggle = (ToggleButton) statusDialog
				.findViewById(R.id.moreChatPopupTimeToggleId);
		// Registered before onResume runs, so setChecked calls in onResume also fire
		// onCheckedChanged and rewrite the stored flag.
		moreChatPopupTimeToggle.setOnCheckedChangeListener(this);
		// Button Click Listener Initialization
		moreChatStatusUpdateEditText.setOnClickListener(this);
		moreChatPopupTimeText.setOnClickListener(this);
		moreChatStatusSave.setOnClickListener(this);
		moreChatStatusCancel.setOnClickListener(this);
	}

	/**
	 * This method is used for implementing all required functionalities.
	 */
	private void moreChatFunctionalities() {

		// Type Face Creation
		typefaceBold = TypeFaceUtil.createTypefaceBold(getActivity());
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(getActivity());
		// Type Face Assigning to widgets
		moreChatCurrentStatusText.setTypeface(typefaceBold);
		moreChatSelectStatusText.setTypeface(typefaceRegular);
		moreChatPopupStatusText.setTypeface(typefaceBold);
		moreChatCurrentStatusEditText.setTypeface(typefaceBold);
		moreChatStatusUpdateEditText.setTypeface(typefaceBold);
		moreChatPopupSetTimeText.setTypeface(typefaceBold);
		moreChatPopupTimeText.setTypeface(typefaceBold);
		moreChatStatusSave.setTypeface(typefaceBold);
		moreChatStatusCancel.setTypeface(typefaceBold);

		// Edit Text Listener For Closing of the key pad
		moreChatStatusUpdateEditText
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Both Done and Next just hide the keyboard; returning false lets the
						// default editor action still run.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (null != imm) {
								imm.hideSoftInputFromWindow(
										moreChatStatusUpdateEditText
												.getWindowToken(), 0);
							}
						}
						return false;
					}
				});

		// Edit Text Button Click Listener
		moreChatCurrentStatusEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The field is kept non-focusable, so this check holds and each tap opens the
				// dialog, pre-filled with the current status.
				if (!moreChatCurrentStatusEditText.isFocusable()) {
					statusDialog.show();
					moreChatStatusUpdateEditText
							.setText(moreChatCurrentStatusEditText.getText()
									.toString());
					// The dialog field starts non-focusable so that its first tap reaches onClick,
					// which clears it and brings up the keyboard.
					moreChatStatusUpdateEditText.setFocusable(false);
					moreChatStatusUpdateEditText.setClickable(true);
				}
			}
		});

		// Text Watcher to check the edit text is empty or not
		moreChatStatusUpdateEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes the "Invalid status." error set by saveMoreChatStatus as soon as the
				// user types at least one character.
				if (moreChatStatusUpdateEditText.getText().toString().length() > 0) {
					moreChatStatusUpdateEditText.setError(null);
				}
			}
		});

		// Conversion of Array to Array List
		for (int i = 0; i < moreChatSelectStatusData.length; i++) {
			moreChatSelectStatusDataArrayList.add(moreChatSelectStatusData[i]);
		}
		// Adapter Setting
		moreChatStatusListAdapter = new MoreChatStatusListAdapter(
				getActivity(), moreChatSelectStatusDataArrayList);
		// The list starts with the resource array only; saved recent statuses are put in front of
		// it later by onResume.
		moreChatSelectStatusList.setAdapter(moreChatStatusListAdapter);
		// List Item Click Listener
		moreChatSelectStatusList
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onListItemClick(moreChatSelectStatusList, view,
								position, id);
					}
				});
	}

	/**
	 * This method is used to change the current status for the current logged
	 * in user.
	 */

	public void saveMoreChatStatus() {
		String status = moreChatStatusUpdateEditText.getText().toString();
		// Validation is done by MoreChatFieldValidation; on failure the dialog stays open and
		// shows an inline error.
		if (status != null && MoreChatFieldValidation.isValidStatus(status)) {
			updateStatus(status); // Update the status for the logged in user
			moreChatCurrentStatusEditText.setText(status);
			// A status not yet listed goes to the top and the adapter is rebuilt over the same
			// list, so the row appears at once.
			if (!moreChatSelectStatusDataArrayList.contains(status)) {
				moreChatSelectStatusDataArrayList.add(0, status);
				moreChatStatusListAdapter = new MoreChatStatusListAdapter(
						getActivity(), moreChatSelectStatusDataArrayList);
				moreChatSelectStatusList.setAdapter(moreChatStatusListAdapter);
			}
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != imm) {
				imm.hideSoftInputFromWindow(
						moreChatStatusUpdateEditText.getWindowToken(), 0);
			}
			statusDialog.dismiss();
		} else {
			moreChatStatusUpdateEditText.setFocusableInTouchMode(true);
			moreChatStatusUpdateEditText.requestFocus();
			// Making the field focusable in touch mode first lets requestFocus succeed, so the
			// error popup shows on the field.
			moreChatStatusUpdateEditText.setError(Html
					.fromHtml("<font color='red'>Invalid status.</font>"));
		}
	}

	/**
	 * The list item is clicked and the change of the background is done here.
	 */

	public void onListItemClick(ListView moreChatParent, View moreChatView,
			int moreChatPosition, long moreChatId) {

		// Kept in a static field; the row's text is both shown as the current status and sent to
		// updateStatus.
		moreChatStatusText = (TextView) moreChatView
				.findViewById(R.id.moreChatCountryTextId); // the row is MoreChatStatusListAdapter's
		moreChatCurrentStatusEditText.setText(moreChatStatusText.getText()
				.toString());
		moreChatCurrentStatusEditText.setFocusable(false);
		moreChatCurrentStatusEditText.setClickable(true);
		updateStatus(moreChatStatusText.getText().toString());
		// Highlights the tapped row, then clears the previous highlight only when a different row
		// was tapped; e.g. tapping 3 after 1 highlights 3, clears 1 and stores 3.
		MoreChatCommonUtil.getViewByPosition(moreChatPosition, moreChatParent)
				.setBackgroundResource(
						R.drawable.morechat_status_list_active_bg_new2);
		if (moreChatSave != -1 && moreChatSave != moreChatPosition) {
			MoreChatCommonUtil.getViewByPosition(moreChatSave, moreChatParent)
					.setBackgroundResource(R.drawable.morechat_status_list_bg_trans);
		}
		moreChatSave = moreChatPosition;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header belongs to the host activity, so it is retitled on each resume.
		moreChatHeaderText.setText(getActivity().getResources().getString(
				R.string.morechat_status_text));
		if (moreChatKeepMeLogedInPreferences != null) {

			String currentStatus = moreChatKeepMeLogedInPreferences.getString(
					"currentStatus", null);
			if (currentStatus != null) {
				moreChatCurrentStatusEditText.setText(currentStatus);
			}

			String tempStatusFlag = moreChatKeepMeLogedInPreferences.getString(
					"tempStatusFlag", null);
			// The flag is stored as the string "true" or "false" by onCheckedChanged; anything
			// else, or a missing key, leaves the toggle off. setChecked only fires the listener
			// when the state actually changes.
			if (tempStatusFlag != null && tempStatusFlag.equals("true")) {
				moreChatPopupTimeToggle.setChecked(true);
			} else {
				moreChatPopupTimeToggle.setChecked(false);
			}
		}
		loadStatusList = MoreChatCommonUtil.loadArray("tempStatusList",
				getActivity().getApplicationContext());
		if (loadStatusList != null && loadStatusList.length > 0) {
			// Walking backwards while inserting at index 0 keeps the saved order at the top; saved
			// [A, B] becomes [A, B, defaults...]. Null slots and duplicates are skipped.
			for (int i = loadStatusList.length - 1; i >= 0; i--) {
				if (loadStatusList[i] != null
						&& !moreChatSelectStatusDataArrayList.contains(loadStatusList[i])) {
					moreChatSelectStatusDataArrayList.add(0, loadStatusList[i]);
				}
			}

			moreChatStatusListAdapter = new MoreChatStatusListAdapter(
					getActivity(), moreChatSelectStatusDataArrayList);
			moreChatSelectStatusList.setAdapter(moreChatStatusListAdapter);
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// The saved array always has 10 slots; slots not filled stay null, which onResume skips
		// when it reloads the list.
		tempStatusList = new String[10];
		if (moreChatSelectStatusDataArrayList.size() - 10 > 10) {
			for (int j = 0; j < 10; j++) {
				tempStatusList[j] = moreChatSelectStatusDataArrayList.get(j);
			}
		} else {
			for (int j = 0; j < moreChatSelectStatusDataArrayList.size() - 10; j++) {
				tempStatusList[j] = moreChatSelectStatusDataArrayList.get(j);
			}
		}
		MoreChatCommonUtil.saveArray(tempStatusList, "tempStatusList",
				getActivity().getApplicationContext());
	}

	/**
	 * This method is used to update the status for the logged in user.
	 */
	public void updateStatus(String status) {
		// Stays empty if nothing has been stored under "currentStatus", so the alarm would then
		// carry an empty status.
		String oldStatus = "";
		// With the timer on, the status in preferences is read before the new update runs, so the
		// alarm carries the status to go back to.
		if (moreChatPopupTimeToggle.isChecked()) {

			if (moreChatKeepMeLogedInPreferences != null) {

				String currentStatus = moreChatKeepMeLogedInPreferences
						.getString("currentStatus", null);
				if (currentStatus != null) {
					oldStatus = currentStatus;
				}

			}

			/*
			 * Here will be calling one background process. After the execution
			 * of the task will set the current status edit text box with the
			 * new status
			 */
			MoreChatGlobalStates.moreChatCurrentStatusEditText = moreChatCurrentStatusEditText;
			MoreChatGlobalStates.moreChatPopupTimeToggle = moreChatPopupTimeToggle;
			// The timed form also passes the picked time text, such as "01:30", and the broadCast
			// value.
			moreChatStatusUpdateUtil = new MoreChatStatusUpdateUtil(
					getActivity(), status, moreChatPopupTimeText.getText()
							.toString(), broadCast);
			moreChatStatusUpdateUtil.execute();
			startAlarm(oldStatus);
		} else {
			/*
			 * Here will be calling one background process. After the execution
			 * of the task will set the current status edit text box with the
			 * new status
			 */
			MoreChatGlobalStates.moreChatCurrentStatusEditText = moreChatCurrentStatusEditText;
			MoreChatGlobalStates.moreChatPopupTimeToggle = moreChatPopupTimeToggle;
			// The untimed form passes only the status and schedules no alarm.
			moreChatStatusUpdateUtil = new MoreChatStatusUpdateUtil(
					getActivity(), status);
			moreChatStatusUpdateUtil.execute();
		}
	}

	/**
	 * This method is used to create the alarm service
	 */
	public void startAlarm(String modifiedStatus) {
		alarmIntent = null;
		pendingIntent = null;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new call replaces
		// the extras, and set replaces any alarm already pending for it; only one temporary alarm
		// exists at a time.
		alarmIntent = new Intent(getActivity().getApplicationContext(),
				AlarmReceiver.class);
		alarmIntent.putExtra("loginUserId",
				MoreChatGlobalStates.loginUserId);
		alarmIntent.putExtra("status", modifiedStatus);
		alarmIntent.putExtra("setTime", "");
		alarmIntent.putExtra("broadCast", "0");
		pendingIntent = PendingIntent.getBroadcast(getActivity()
				.getApplicationContext(), 0, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		manager = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);

		// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; with interval 0 the alarm
		// is due at once, and after picking 01:30 it fires 5,400,000 ms from now.
		manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + interval, pendingIntent);
	}

	/**
	 * This method is used to cancel the temporary alarm.
	 */
	public void cancelAlarm() {
		// manager is only set once startAlarm has run in this instance. Otherwise the pending
		// alarm, if any, is looked up by its request code and receiver.
		if (manager == null) {
			manager = (AlarmManager) getActivity().getSystemService(
					Context.ALARM_SERVICE);
			// FLAG_NO_CREATE returns null when no matching alarm intent exists; the match ignores
			// extras, so this plain intent finds the one built in startAlarm.
			pendingIntent = PendingIntent.getBroadcast(getActivity()
					.getApplicationContext(), 0, new Intent(getActivity()
					.getApplicationContext(), AlarmReceiver.class),
					PendingIntent.FLAG_NO_CREATE);
		}
		// Skips the cancel when no alarm was found, since cancel needs a PendingIntent.
		if (pendingIntent != null) {
			manager.cancel(pendingIntent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.moreChatCurrentStatusEditImgId:
			// Same as tapping the current status field: opens the dialog pre-filled with the
			// current status and non-focusable.
			statusDialog.show();
			moreChatStatusUpdateEditText
					.setText(moreChatCurrentStatusEditText.getText().toString());
			moreChatStatusUpdateEditText.setFocusable(false);
			moreChatStatusUpdateEditText.setClickable(true);
			break;

		case R.id.moreChatStatusUpdateEditTextId:
			// Only the first tap after opening clears the field and shows the keyboard; after that
			// the field is focusable and taps edit it normally.
			if (!moreChatStatusUpdateEditText.isFocusable()) {
				moreChatStatusUpdateEditText.setFocusableInTouchMode(true);

				// Show soft keyboard
				InputMethodManager keyboard = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(moreChatStatusUpdateEditText, 0);
				moreChatStatusUpdateEditText.setText("");
			}
			break;
		case R.id.moreChatPopupTimeTextId:
			// Get Current Time
			final Calendar mcurrentTime = Calendar.getInstance();
			// The picker opens on the current time in 24-hour mode, but the chosen value is used
			// as a duration, not a clock time.
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(getActivity(),
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
							// Pads single-digit parts with a leading zero; 9 and 5 give "09:05",
							// 14 and 7 give "14:07".
							if (selectedHour >= 10 && selectedMinute >= 10)
								moreChatPopupTimeText.setText(selectedHour
										+ ":" + selectedMinute);
							else if (selectedHour < 10 && selectedMinute < 10)
								moreChatPopupTimeText.setText("0" + selectedHour
										+ ":" + "0" + selectedMinute);
							else if (selectedHour < 10)
								moreChatPopupTimeText.setText("0" + selectedHour
										+ ":" + selectedMinute);
							else if (selectedMinute < 10)
								moreChatPopupTimeText.setText(selectedHour
										+ ":" + "0" + selectedMinute);
							else
								moreChatPopupTimeText.setText(selectedHour
										+ ":" + selectedMinute);
							// The interval follows only the latest selected time
							interval = 0;
							// Converts the picked hours and minutes to milliseconds; 23:59 gives
							// 86,340,000, within int range.
							if (selectedHour > 0) {
								interval = (int) (interval
										+ (selectedHour * 60 * 60 * 1000));
							}
							if (selectedMinute > 0) {
								interval = (int) (interval + (selectedMinute
										* 60 * 1000));
							}
						}
					}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");
			mTimePicker.show();
			break;

		case R.id.moreChatStatusSaveId:
			// Resetting focusability before saving means the next dialog opening starts again with
			// the first-tap clear behaviour.
			moreChatStatusUpdateEditText.setFocusable(false);
			moreChatStatusUpdateEditText.setClickable(true);
			saveMoreChatStatus();
			break;

		case R.id.moreChatStatusCancelId:
			// Closes without saving; the typed text is simply overwritten the next time the dialog
			// opens.
			moreChatStatusUpdateEditText.setFocusable(false);
			moreChatStatusUpdateEditText.setClickable(true);
			statusDialog.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.moreChatPopupTimeToggleId:
			if (isChecked) {
				// Turning the timer on only records the state and the broadCast value; the alarm
				// itself is set later, when a status is saved.
				broadCast = "1";
				if (moreChatKeepMeLogedInPreferences.getString(
						"tempStatusFlag", null) != null) {
					editor.remove("tempStatusFlag");
				}
				editor.putString("tempStatusFlag", "true");
				editor.commit();
			} else {
				// Turning the timer off cancels any pending alarm before the stored flag changes
				// to "false".
				cancelAlarm();
				if (moreChatKeepMeLogedInPreferences.getString(
						"tempStatusFlag", null) != null) {
					editor.remove("tempStatusFlag");
				}
				editor.putString("tempStatusFlag", "false");
				editor.commit();
			}
			break;
		default:
			break;
		}
	}
}
