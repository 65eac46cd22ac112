/*
 * Runs a privacy settings screen that wires header rows, a location-sharing toggle and a distance
 * picker to click handlers. It also guards the way into PrivatePublicChatListActivity with either
 * a LockPatternActivity pattern or a four-digit PIN keypad dialog. onCreate runs
 * moreChatInitialization, which opens three SharedPreferences files and builds both dialogs, then
 * moreChatFunctionalities, which resets the PIN state whenever the keypad dialog closes. Every
 * keypad and row click arrives at onClick: digits flow through setPinPassword into one of three
 * PIN checks, and distance choices go through updateDistance to a server call whose success is
 * copied into preferences. The "patternLockKey" entry in PatternLockPref is read and written by
 * both the pattern path and the PIN path.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.haibison.android.lockpattern.LockPatternActivity;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatShareLocationUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.UpdateDistanceUtil;

import org.json.JSONObject;

public class PrivacySettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct so that a create result is never handled as a compare result.
	 */
	private static final int REQ_CREATE_PATTERN = 1;
	private static final int REQ_ENTER_PATTERN = 2;
	Intent privatePublicIntent;
	Dialog patternLockDialog, profilePicUploadDialog;
	RelativeLayout moreChatAboutHeaderBackParrent,
			privacySettingsContactsParrent,
			privacySettingsBlockPolicyParrent,
			privacySettingsPrivacyPolicyParrent, chatLastSeenParent,
			distanceParrent;
	TextView morechatShareLocationText, moreChatAboutHeaderBackText,
			moreChatAboutHeaderText, privacySettingsContactsText,
			privacySettingsBlockPolicyText, privacySettingsPrivacyPolicyText,
			chatLastSeenText, distanceText, distanceTextUpdated;

	RelativeLayout updateDistanceDialog, morechatDialogFiveMileOptions,
			morechatDialogDeleteOptions, morechatDialogCameraOptions,
			morechatDialogGalleryOptions, morechatDialogCancel;

	TextView updateDistanceText, morechatDialogFiveMileText,
			morechatDialogDeleteText, morechatDialogCameraText,
			morechatDialogGalleryText, morechatDialogCancelText;

	TextView editText1, editText2, editText3, editText4, dialogTextView1,
			dialogTextView2, dialogTextView3, dialogTextView4,
			dialogTextView5, dialogTextView6, dialogTextView7,
			dialogTextView8, dialogTextView9, dialogTextView0,
			dialogTextViewBlank, dialogTextViewDel;

	Typeface typefaceBold, typefaceRegular;
	ToggleButton moreChatSettingsShareLocationToggleId;
	/**
	 * Holds the last pattern received from or sent to LockPatternActivity, as the char array that
	 * LockPatternActivity.EXTRA_PATTERN carries.
	 */
	char[] savedPattern;

	/**
	 * PIN progress kept in static fields, so it is shared by every instance of this activity; the
	 * dismiss listener set in moreChatFunctionalities sets all three back to null.
	 */
	static String enteredPin = null, continuePin = null, conformPin = null;
	/**
	 * Editors bound to updateDistancePref and moreChatKeepMeLogedInPreferences respectively; both
	 * are created once in moreChatInitialization and reused by onCreate-time defaults and
	 * updateDistance.
	 */
	SharedPreferences.Editor updateDistanceEditer, editor;
	SharedPreferences moreChatKeepMeLogedInPreferences;
	SharedPreferences updateDistancePref;
	SharedPreferences privacyPatternLockPreferences;
	SharedPreferences.Editor privacyPatternLockEditor;
	String locationToggle;
	String updatedDistance;

	MoreChatShareLocationUtil moreChatShareLocationUtil = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_setting);

		getActionBar().hide();

		// Initialization must come first, because moreChatFunctionalities attaches a listener to
		// patternLockDialog, which only exists after moreChatInitialization has built it.
		moreChatInitialization();
		moreChatFunctionalities();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A newly drawn pattern is saved only when the result is RESULT_OK and the pattern extra
		// is present; any other result code leaves the stored key untouched.
		case REQ_CREATE_PATTERN: {
			switch (resultCode) {
			case Activity.RESULT_OK:
				savedPattern = data
						.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);

				if (savedPattern != null) {
					// clear() wipes every entry in PatternLockPref before the put, so after this
					// block "patternLockKey" is the only entry in that file.
					privacyPatternLockEditor.clear().commit();
					// String.valueOf joins the chars in order, so a pattern returned as the chars
					// 1, 2, 5, 8 is stored as "1258", the same form that the compare path turns
					// back into a char array.
					privacyPatternLockEditor.putString("patternLockKey",
							String.valueOf(savedPattern));
					privacyPatternLockEditor.commit();

					startPrivatePublicChatListActivity();
				}
				break;
			}
			break;
		}
		case REQ_ENTER_PATTERN: {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// A successful compare opens the chat list; a failed or cancelled compare does
				// nothing here and the user stays on this screen.
				startPrivatePublicChatListActivity();
				break;
			}

			data.getIntExtra(LockPatternActivity.EXTRA_RETRY_COUNT, 0);
			break;
		}
		}
	}

	/**
	 * Opens the chat list and finishes this activity, so Back from the list does not return to the
	 * settings screen.
	 */
	private void startPrivatePublicChatListActivity() {
		privatePublicIntent = new Intent(getApplicationContext(),
				PrivatePublicChatListActivity.class);
		startActivity(privatePublicIntent);
		finish();
	}

	private void moreChatInitialization() {
		// The second argument 0 is Context.MODE_PRIVATE; updateDistancePref ("ProfileStatusPref")
		// later receives the raw radius value written by updateDistance.
		updateDistancePref = getApplicationContext().getSharedPreferences(
				"ProfileStatusPref", 0); // 0 - for private mode
		updateDistanceEditer = updateDistancePref.edit();

		moreChatKeepMeLogedInPreferences = getApplicationContext()
				.getSharedPreferences("ProfilePicPref", 0); // 0 - for private
															// mode
		editor = moreChatKeepMeLogedInPreferences.edit();

		// When "locationToggle" is missing or only whitespace it defaults to "1", so onResume will
		// show the toggle as checked on first run.
		String lToggle = moreChatKeepMeLogedInPreferences.getString(
				"locationToggle", null);

		if (lToggle == null || lToggle.trim().length() == 0) {
			editor.remove("locationToggle");
			editor.putString("locationToggle", "1");
			editor.commit();
		}

		typefaceBold = TypeFaceUtil.createTypefaceBold(PrivacySettingActivity.this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(PrivacySettingActivity.this);

		// PatternLockPref holds "patternLockKey", which both the pattern flow and the PIN flow use
		// to tell first setup apart from later checks.
		privacyPatternLockPreferences = getApplicationContext()
				.getSharedPreferences("PatternLockPref", 0); // 0 - for private
																// mode
		privacyPatternLockEditor = privacyPatternLockPreferences.edit();

		moreChatAboutHeaderBackParrent = (RelativeLayout) findViewById(R.id.moreChatAboutHeaderBackParrentId);
		privacySettingsContactsParrent = (RelativeLayout) findViewById(R.id.privacySettingsContactsParrentId);
		privacySettingsBlockPolicyParrent = (RelativeLayout) findViewById(R.id.privacySettingsBlockPolicyParrentId);
		privacySettingsPrivacyPolicyParrent = (RelativeLayout) findViewById(R.id.privacySettingsPrivacyPolicyParrentId);

		moreChatAboutHeaderBackParrent.setOnClickListener(this);
		privacySettingsContactsParrent.setOnClickListener(this);
		privacySettingsBlockPolicyParrent.setOnClickListener(this);
		privacySettingsPrivacyPolicyParrent.setOnClickListener(this);

		moreChatSettingsShareLocationToggleId = (ToggleButton) findViewById(R.id.moreChatSettingsShareLocationToggleId);
		moreChatSettingsShareLocationToggleId
				.setOnCheckedChangeListener(toggleStateChangeListener);
		morechatShareLocationText = (TextView) findViewById(R.id.morechatShareLocationText);
		morechatShareLocationText.setTypeface(typefaceRegular);

		chatLastSeenParent = (RelativeLayout) findViewById(R.id.chatLastSeenParentId);
		chatLastSeenParent.setOnClickListener(this);
		chatLastSeenText = (TextView) findViewById(R.id.chatLastSeenTextId);
		chatLastSeenText.setTypeface(typefaceRegular);

		distanceParrent = (RelativeLayout) findViewById(R.id.distanceParrentId);
		distanceParrent.setOnClickListener(this);
		distanceText = (TextView) findViewById(R.id.distanceTextId);
		distanceText.setTypeface(typefaceRegular);
		distanceTextUpdated = (TextView) findViewById(R.id.distanceTextUpdatedId);
		distanceTextUpdated.setTypeface(typefaceRegular);

		moreChatAboutHeaderBackText = (TextView) findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderText = (TextView) findViewById(R.id.moreChatAboutHeaderTextId);
		privacySettingsContactsText = (TextView) findViewById(R.id.privacySettingsContactsTextId);
		privacySettingsBlockPolicyText = (TextView) findViewById(R.id.privacySettingsBlockPolicyTextId);
		privacySettingsPrivacyPolicyText = (TextView) findViewById(R.id.privacySettingsPrivacyPolicyTextId);

		moreChatAboutHeaderBackText.setTypeface(typefaceBold);
		moreChatAboutHeaderText.setTypeface(typefaceBold);
		privacySettingsContactsText.setTypeface(typefaceRegular);
		privacySettingsBlockPolicyText.setTypeface(typefaceRegular);
		privacySettingsPrivacyPolicyText.setTypeface(typefaceRegular);

		moreChatAboutHeaderText.setText(getResources().getString(
				R.string.privacy_settings_header));

		// The keypad dialog uses a full-screen, title-less theme with a transparent window
		// background so that the pattern_lock_screen layout covers the whole screen.
		patternLockDialog = new Dialog(PrivacySettingActivity.this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		patternLockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		patternLockDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		patternLockDialog.setContentView(R.layout.pattern_lock_screen);
		patternLockDialog.setCancelable(true);

		// Must run after setContentView on patternLockDialog, because dialogFieldInitialization
		// looks up the keypad views inside that dialog's layout.
		dialogFieldInitialization();

		// Despite its name, this dialog holds the update_distance_popup layout, whose option rows
		// lead to updateDistance in onClick.
		profilePicUploadDialog = new Dialog(PrivacySettingActivity.this);
		profilePicUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		profilePicUploadDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		profilePicUploadDialog.setContentView(R.layout.update_distance_popup);
		profilePicUploadDialog.setCancelable(true);

		updateDistanceDialog = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.updateDistanceDialogId);

		morechatDialogFiveMileOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogFiveMileOptionsId);
		morechatDialogDeleteOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogDeleteOptionsId);
		morechatDialogCameraOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCameraOptionsId);
		morechatDialogGalleryOptions = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogGalleryOptionsId);
		morechatDialogCancel = (RelativeLayout) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCancelId);

		// Each option row routes back to this activity's onClick, which maps them as follows:
		// FiveMile to "5000", Delete to "500", Camera to "1000", Gallery to "2000", and Cancel
		// only dismisses.
		morechatDialogDeleteOptions.setOnClickListener(this);
		morechatDialogCameraOptions.setOnClickListener(this);
		morechatDialogGalleryOptions.setOnClickListener(this);
		morechatDialogFiveMileOptions.setOnClickListener(this);
		morechatDialogCancel.setOnClickListener(this);

		updateDistanceText = (TextView) profilePicUploadDialog
				.findViewById(R.id.updateDistanceTextId);
		morechatDialogFiveMileText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogFiveMileTextId);
		morechatDialogDeleteText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogDeleteTextId);
		morechatDialogCameraText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCameraTextId);
		morechatDialogGalleryText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogGalleryTextId);
		morechatDialogCancelText = (TextView) profilePicUploadDialog
				.findViewById(R.id.morechatDialogCancelTextId);

		updateDistanceText.setTypeface(typefaceBold);
		morechatDialogFiveMileText.setTypeface(typefaceBold);
		morechatDialogDeleteText.setTypeface(typefaceBold);
		morechatDialogCameraText.setTypeface(typefaceBold);
		morechatDialogGalleryText.setTypeface(typefaceBold);
		morechatDialogCancelText.setTypeface(typefaceBold);

		// Anchors the distance dialog's window to the bottom of the screen.
		profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	private void moreChatFunctionalities() {

		// Closing the keypad dialog by any means discards any half-entered or first-entry PIN, so
		// the next opening starts again at the first entry step.
		patternLockDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

						enteredPin = null;
						continuePin = null;
						conformPin = null;
					}
				});
	}

	/**
	 * Binds the four PIN display boxes and the twelve keypad keys of patternLockDialog; TextView10
	 * is the blank key and TextView12 is delete, and all of them route to onClick.
	 */
	public void dialogFieldInitialization() {

		editText1 = (TextView) patternLockDialog.findViewById(R.id.editText1);
		editText2 = (TextView) patternLockDialog.findViewById(R.id.editText2);
		editText3 = (TextView) patternLockDialog.findViewById(R.id.editText3);
		editText4 = (TextView) patternLockDialog.findViewById(R.id.editText4);

		dialogTextView1 = (TextView) patternLockDialog
				.findViewById(R.id.TextView01);
		dialogTextView2 = (TextView) patternLockDialog
				.findViewById(R.id.TextView02);
		dialogTextView3 = (TextView) patternLockDialog
				.findViewById(R.id.TextView03);
		dialogTextView4 = (TextView) patternLockDialog
				.findViewById(R.id.TextView04);
		dialogTextView5 = (TextView) patternLockDialog
				.findViewById(R.id.TextView05);
		dialogTextView6 = (TextView) patternLockDialog
				.findViewById(R.id.TextView06);
		dialogTextView7 = (TextView) patternLockDialog
				.findViewById(R.id.TextView07);
		dialogTextView8 = (TextView) patternLockDialog
				.findViewById(R.id.TextView08);
		dialogTextView9 = (TextView) patternLockDialog
				.findViewById(R.id.TextView09);
		dialogTextViewBlank = (TextView) patternLockDialog
				.findViewById(R.id.TextView10);
		dialogTextView0 = (TextView) patternLockDialog
				.findViewById(R.id.TextView11);
		dialogTextViewDel = (TextView) patternLockDialog
				.findViewById(R.id.TextView12);

		dialogTextView1.setOnClickListener(this);
		dialogTextView2.setOnClickListener(this);
		dialogTextView3.setOnClickListener(this);
		dialogTextView4.setOnClickListener(this);
		dialogTextView5.setOnClickListener(this);
		dialogTextView6.setOnClickListener(this);
		dialogTextView7.setOnClickListener(this);
		dialogTextView8.setOnClickListener(this);
		dialogTextView9.setOnClickListener(this);
		dialogTextView0.setOnClickListener(this);
		dialogTextViewBlank.setOnClickListener(this);
		dialogTextViewDel.setOnClickListener(this);
	}

	/**
	 * First step of creating a PIN, which runs only when all four boxes are filled: it stores the
	 * four digits as continuePin, clears the boxes and asks for confirmation.
	 */
	public void continuePinCode() {

		if (!editText1.getText().toString().isEmpty()
				&& !editText2.getText().toString().isEmpty()
				&& !editText3.getText().toString().isEmpty()
				&& !editText4.getText().toString().isEmpty()) {
			continuePin = editText1.getText().toString()
					+ editText2.getText().toString()
					+ editText3.getText().toString()
					+ editText4.getText().toString();

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			Toast.makeText(getApplicationContext(), "Confirm Pin!!!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Confirmation step: it joins the four boxes into conformPin and clears them. On a match the
	 * PIN replaces everything in PatternLockPref and the chat list opens.
	 */
	public void donePinCode() {

		if (!editText1.getText().toString().isEmpty()
				&& !editText2.getText().toString().isEmpty()
				&& !editText3.getText().toString().isEmpty()
				&& !editText4.getText().toString().isEmpty()) {
			conformPin = editText1.getText().toString()
					+ editText2.getText().toString()
					+ editText3.getText().toString()
					+ editText4.getText().toString();

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			// continuePin is non-null here because setPinPassword calls donePinCode only after
			// continuePinCode has set it. After a mismatch continuePin is kept, so the next four
			// digits are treated as another confirmation attempt.
			if (continuePin.equals(conformPin)) {

				privacyPatternLockEditor.clear().commit();
				privacyPatternLockEditor.putString("patternLockKey", conformPin);
				privacyPatternLockEditor.commit();

				startPrivatePublicChatListActivity();
				patternLockDialog.dismiss();
			} else {
				Toast.makeText(getApplicationContext(), "Fields mismatch!!!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Checks a full four-digit entry against the stored key. On a match it rewrites the same key
	 * and opens the chat list; otherwise it shows a toast and the boxes stay cleared for a new
	 * try.
	 */
	public void enteredPinCode(String patternLockKey) {

		if (!editText1.getText().toString().isEmpty()
				&& !editText2.getText().toString().isEmpty()
				&& !editText3.getText().toString().isEmpty()
				&& !editText4.getText().toString().isEmpty()) {
			enteredPin = editText1.getText().toString()
					+ editText2.getText().toString()
					+ editText3.getText().toString()
					+ editText4.getText().toString();

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			if (enteredPin.equals(patternLockKey)) {

				privacyPatternLockEditor.clear().commit();
				privacyPatternLockEditor.putString("patternLockKey", enteredPin);
				privacyPatternLockEditor.commit();

				startPrivatePublicChatListActivity();
				patternLockDialog.dismiss();
			} else {
				Toast.makeText(getApplicationContext(), "Wrong Pin!!!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Places a digit in the first empty box, in order 1 to 4. Filling box 4 triggers the check.
	 * When all four boxes are already full the digit is ignored.
	 */
	public void setPinPassword(String pinDigit) {

		if (editText1.getText().toString().isEmpty()) {
			editText1.setText(pinDigit);
		} else if (editText2.getText().toString().isEmpty()) {
			editText2.setText(pinDigit);
		} else if (editText3.getText().toString().isEmpty()) {
			editText3.setText(pinDigit);
		} else if (editText4.getText().toString().isEmpty()) {
			editText4.setText(pinDigit);

			// The mode depends on stored state. With a saved key the entry is verified. Without
			// one, the first four digits become continuePin, and the next four are compared with
			// it.
			if (privacyPatternLockPreferences != null) {
				String patternLockKey = privacyPatternLockPreferences
						.getString("patternLockKey", null);

				if (patternLockKey != null) {
					enteredPinCode(patternLockKey);
				} else {
					// Example of first-time setup: typing 1,2,3,4 sets continuePin to "1234";
					// typing 1,2,3,4 again saves "1234", but typing 1,2,4,3 shows "Fields
					// mismatch!!!".
					if(continuePin == null) {
						continuePinCode();
					} else {
						donePinCode();
					}
				}
			}
		}
	}

	/**
	 * Delete key behaviour: it clears the last filled box, working back from 4 to 1, and does
	 * nothing when all four are empty.
	 */
	public void removePinPassword() {

		if (!editText4.getText().toString().isEmpty()) {
			editText4.setText("");
		} else if (!editText3.getText().toString().isEmpty()) {
			editText3.setText("");
		} else if (!editText2.getText().toString().isEmpty()) {
			editText2.setText("");
		} else if (!editText1.getText().toString().isEmpty()) {
			editText1.setText("");
		}
	}

	/**
	 * Sends the new toggle state to the server as "1" for checked and "0" for unchecked, passing
	 * the ToggleButton to MoreChatShareLocationUtil along with it.
	 */
	CompoundButton.OnCheckedChangeListener toggleStateChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.moreChatSettingsShareLocationToggleId:

				// With no internet connection nothing is sent, and the toggle keeps whatever state
				// the user just set.
				if (MoreChatCommonUtil
						.isInternetConnected(PrivacySettingActivity.this)) {
					if (isChecked) {

						moreChatShareLocationUtil = new MoreChatShareLocationUtil(
								PrivacySettingActivity.this, "1",
								moreChatSettingsShareLocationToggleId);
						moreChatShareLocationUtil.execute();
					} else {

						moreChatShareLocationUtil = new MoreChatShareLocationUtil(
								PrivacySettingActivity.this, "0",
								moreChatSettingsShareLocationToggleId);
						moreChatShareLocationUtil.execute();
					}
				}

				break;
			}
		}
	};

	@Override
	protected void onResume() {

		super.onResume();

		// Reapplies stored values on every resume, so changes made on other screens show up when
		// the user returns.
		if (moreChatKeepMeLogedInPreferences != null) {
			locationToggle = moreChatKeepMeLogedInPreferences.getString(
					"locationToggle", null);

			if (locationToggle != null) {
				// Only "0" and "1" change the toggle; any other stored value leaves its current
				// state. setChecked notifies toggleStateChangeListener when the state actually
				// changes, so restoring a value can also start a MoreChatShareLocationUtil
				// request.
				if (locationToggle.equals("0")) {
					moreChatSettingsShareLocationToggleId.setChecked(false);
				} else if (locationToggle.equals("1")) {
					moreChatSettingsShareLocationToggleId.setChecked(true);
				}
			}

			updatedDistance = moreChatKeepMeLogedInPreferences.getString(
					"updatedDistance", null);

			// With no saved label the screen shows "1.0 " followed by the singular mile string.
			if (updatedDistance == null) {
				updatedDistance = "1.0 "
						+ getResources().getString(R.string.mile);
			}
			distanceTextUpdated.setText(updatedDistance);
		}
	}

	@Override
	public void onClick(View view) {
		// The keypad keys read the digit from the key's own text instead of a fixed value, so the
		// digit entered is whatever label the layout gives that key.
		switch (view.getId()) {
		case R.id.TextView01:

			String pinDigit1 = dialogTextView1.getText().toString();
			setPinPassword(pinDigit1);
			
			break;

		case R.id.TextView02:

			String pinDigit2 = dialogTextView2.getText().toString();
			setPinPassword(pinDigit2);
			
			break;

		case R.id.TextView03:

			String pinDigit3 = dialogTextView3.getText().toString();
			setPinPassword(pinDigit3);
			
			break;

		case R.id.TextView04:

			String pinDigit4 = dialogTextView4.getText().toString();
			setPinPassword(pinDigit4);
			
			break;

		case R.id.TextView05:

			String pinDigit5 = dialogTextView5.getText().toString();
			setPinPassword(pinDigit5);
			
			break;

		case R.id.TextView06:

			String pinDigit6 = dialogTextView6.getText().toString();
			setPinPassword(pinDigit6);
			
			break;

		case R.id.TextView07:

			String pinDigit7 = dialogTextView7.getText().toString();
			setPinPassword(pinDigit7);
			
			break;

		case R.id.TextView08:

			String pinDigit8 = dialogTextView8.getText().toString();
			setPinPassword(pinDigit8);
			
			break;

		case R.id.TextView09:

			String pinDigit9 = dialogTextView9.getText().toString();
			setPinPassword(pinDigit9);
			
			break;

		// The blank key clears all four boxes and closes the keypad; the dismiss listener then
		// also resets the static PIN fields.
		case R.id.TextView10:

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");
			
			patternLockDialog.dismiss();
			break;

		case R.id.TextView11:

			String pinDigit0 = dialogTextView0.getText().toString();
			setPinPassword(pinDigit0);
			
			break;

		case R.id.TextView12:

			removePinPassword();
			
			break;
			
		// Opens the distance picker; the choice is applied later by one of the option cases
		// further down.
		case R.id.distanceParrentId:
			profilePicUploadDialog.show();

			break;

		case R.id.chatLastSeenParentId:
			Intent lastSeenIntent = new Intent(PrivacySettingActivity.this,
					LastSeenPermissionActivity.class);
			startActivity(lastSeenIntent);

			break;

		case R.id.privacySettingsContactsParrentId:

			// Tapping the contacts row sends the user through the pattern lock. With a saved key
			// LockPatternActivity compares against it (REQ_ENTER_PATTERN); without one it asks for
			// a new pattern (REQ_CREATE_PATTERN).
			if (privacyPatternLockPreferences != null) {
				String patternLockKey = privacyPatternLockPreferences
						.getString("patternLockKey", null);

				if (patternLockKey != null) {

					// The stored key is turned back into chars so that LockPatternActivity
					// receives it in the same form it returned when the pattern was created.
					savedPattern = patternLockKey.toCharArray();
					Intent intent = new Intent(
							LockPatternActivity.ACTION_COMPARE_PATTERN, null,
							PrivacySettingActivity.this,
							LockPatternActivity.class);
					intent.putExtra(LockPatternActivity.EXTRA_PATTERN,
							savedPattern);
					startActivityForResult(intent, REQ_ENTER_PATTERN);
				}

				else {
					Intent intent = new Intent(
							LockPatternActivity.ACTION_CREATE_PATTERN, null,
							PrivacySettingActivity.this,
							LockPatternActivity.class);
					startActivityForResult(intent, REQ_CREATE_PATTERN);
				}
			}

			break;

		case R.id.moreChatAboutHeaderBackParrentId:
			finish();

			break;

		case R.id.privacySettingsBlockPolicyParrentId:
			MorechatDialog
					.ShowDialog(PrivacySettingActivity.this);

			break;

		case R.id.privacySettingsPrivacyPolicyParrentId:
			MorechatDialog
					.ShowDialog(PrivacySettingActivity.this);

			break;

		// Each option closes the dialog before the request starts. The values sent are "5000",
		// "500", "1000" and "2000", and updateDistance turns them into labels.
		case R.id.morechatDialogFiveMileOptionsId:
			profilePicUploadDialog.dismiss();
			updateDistance("5000");

			break;

		case R.id.morechatDialogDeleteOptionsId:
			profilePicUploadDialog.dismiss();
			updateDistance("500");

			break;

		case R.id.morechatDialogCameraOptionsId:
			profilePicUploadDialog.dismiss();
			updateDistance("1000");

			break;

		case R.id.morechatDialogGalleryOptionsId:
			profilePicUploadDialog.dismiss();
			updateDistance("2000");

			break;

		case R.id.morechatDialogCancelId:
			profilePicUploadDialog.dismiss();

			break;
		}

	}

	/**
	 * Sends the chosen distance through UpdateDistanceUtil and applies it locally only when the
	 * JSON reply has "status" equal to "success". A null reply, a missing or different status, or
	 * any exception while parsing leaves both the preferences and the label unchanged.
	 */
	public void updateDistance(final String distance) {

		new UpdateDistanceUtil(PrivacySettingActivity.this, distance,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String jsonResponse) {
						try {
							if (jsonResponse != null) {
								JSONObject parrentObject = new JSONObject(
										jsonResponse);

								if (parrentObject.has("status")) {
									if (parrentObject.getString("status")
											.equals("success")) {

										// Maps the value sent to the label shown, for example
										// "2000" becomes "2.0 " followed by the plural miles
										// string. Any other value keeps updatedDistance at its
										// previous value.
										if (distance.equals("500")) {
											updatedDistance = "0.5 "
													+ getResources()
															.getString(
																	R.string.mile);
										} else if (distance.equals("1000")) {
											updatedDistance = "1.0 "
													+ getResources()
															.getString(
																	R.string.mile);
										} else if (distance.equals("2000")) {
											updatedDistance = "2.0 "
													+ getResources()
															.getString(
																	R.string.miles);
										} else if (distance.equals("5000")) {
											updatedDistance = "5.0 "
													+ getResources()
															.getString(
																	R.string.miles);
										}

										// The label goes to ProfilePicPref under
										// "updatedDistance", which is where onResume reads it back
										// from.
										if (moreChatKeepMeLogedInPreferences != null) {
											if (moreChatKeepMeLogedInPreferences
													.getString(
															"updatedDistance",
															null) != null) {
												editor.remove("updatedDistance");
											}
											editor.putString("updatedDistance",
													updatedDistance);
											editor.commit();
										}

										// The raw value, such as "500", goes to ProfileStatusPref
										// under "radius", separate from the display label.
										if (updateDistancePref != null) {
											if (updateDistancePref.getString(
													"radius", null) != null) {
												updateDistanceEditer
														.remove("radius");
											}
											updateDistanceEditer.putString(
													"radius", distance);
											updateDistanceEditer.commit();
										}

										// Updates the visible label right away, so the user does
										// not have to wait for the next onResume.
										distanceTextUpdated
												.setText(updatedDistance);
									}
								}
							}
						} catch (Exception e) {
						}
					}
				}).execute();

	}

}
