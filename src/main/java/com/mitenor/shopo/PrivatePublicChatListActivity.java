/*
 * Shows the user's friends who are not in a group in a swipeable list, and lets the user replace
 * the stored lock secret in "PatternLockPref" under "patternLockKey". The secret can be replaced
 * either through the pattern screen started from the reset button or through a four-digit keypad
 * dialog. Start-up runs view lookup and preference setup first, then loads the list and applies
 * the shared SettingsManager swipe values. The keypad works as a state machine kept in static
 * fields: old pin, new pin, then confirmation. Dismissing the dialog clears those fields. One
 * onClick serves both the screen and the dialog, so their view ids must stay distinct.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.android.swipelistview.sample.utils.SettingsManager;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.haibison.android.lockpattern.LockPatternActivity;
import com.quaberel.morechat.adapters.PrivatePublicChatListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivatePublicChatListActivity extends Activity implements View.OnClickListener {

	/**
	 * Both typefaces are loaded once in moreChatInitialization and applied only to the three
	 * header and reset labels.
	 */
	Typeface typefaceBold, typefaceRegular;

	RelativeLayout moreChatAboutHeaderBackParrent, resetPasswordParrent;
	TextView moreChatAboutHeaderText, moreChatAboutHeaderBackText,
			resetPasswordText;
	private SettingsManager settings;
	/**
	 * Request code matched in onActivityResult to pick out the result of the pattern screen.
	 */
	private final static int REQ_CREATE_PATTERN = 1;
	/**
	 * Last pattern returned by the pattern screen, kept only until it is written to preferences as
	 * a String.
	 */
	char[] savedPattern;
	SharedPreferences privacyPatternLockPreferences;
	SharedPreferences.Editor privacyPatternLockEditor;
	SwipeListView privatePublicChatList;
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemArrayList;
	List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	MoreChatFriendsListDataSource moreChatFriendsListDataSource;
	PrivatePublicChatListAdapter privatePublicChatListAdapter;
	/**
	 * Screen width in dp rather than pixels, as returned by deviceWidth; it feeds the left swipe
	 * offset.
	 */
	int deviceWidth;

	TextView editText1, editText2, editText3, editText4;
	TextView dialogTextView1, dialogTextView2, dialogTextView3,
			dialogTextView4, dialogTextView5, dialogTextView6, dialogTextView7,
			dialogTextView8, dialogTextView9, dialogTextView0,
			dialogTextViewBlank, dialogTextViewDel;

	Dialog patternLockDialog;

	/**
	 * Static, so these values outlive the activity instance and are shared by every instance. The
	 * dialog's dismiss listener resets all four.
	 */
	static String enteredPin = null;
	static String continuePin = null;
	static String conformPin = null;

	/**
	 * True once the old pin has matched; it switches the keypad from checking the old pin to
	 * taking the new one.
	 */
	static boolean oldPinFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_public_chat_list);

		// Hidden so that the layout's own header, with its back control, stands in its place.
		getActionBar().hide();

		// Initialization must run first because it creates the list view and the dialog that
		// moreChatFunctionalities uses.
		moreChatInitialization();
		moreChatFunctionalities();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case REQ_CREATE_PATTERN: {
			switch (resultCode) {

			case RESULT_OK:

				// The returned chars are stored through String.valueOf, so the keypad later
				// compares typed digits against this same stored string.
				savedPattern = data
						.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);

				if (savedPattern != null) {

					// Clearing wipes every key in the PatternLockPref file, not only
					// patternLockKey, before the new value is put and committed.
					privacyPatternLockEditor.clear().commit();

					privacyPatternLockEditor.putString("patternLockKey",
							String.valueOf(savedPattern));

					privacyPatternLockEditor.commit();

				}

			}
		}

		}
	}

	@Override
	protected void onDestroy() {
		// Puts the shared singleton back to mode 3 with a zero left offset, so the
		// three-quarter-width offset set here does not carry over to other screens reading it.
		super.onDestroy();

		settings = SettingsManager.getInstance();
		settings.setSwipeMode(3);
		settings.setSwipeOffsetLeft(0f);
		reloadSwipeSettings();

	}

	private void moreChatInitialization() {

		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);

		// Mode 0 is Context.MODE_PRIVATE; the same preferences object is read again by
		// setPinPassword.
		privacyPatternLockPreferences = getApplicationContext()
				.getSharedPreferences("PatternLockPref", 0);

		privacyPatternLockEditor = privacyPatternLockPreferences.edit();

		settings = SettingsManager.getInstance();
		settings.setSwipeMode(3);

		deviceWidth = deviceWidth(this);
		// The offset is three quarters of the width in dp, with integer division. Example: a 1080
		// px screen at 480 dpi is 360 dp; 360 / 4 = 90, and 3 * 90 = 270 dp. reloadSwipeSettings
		// later turns this into 810 px.
		settings.setSwipeOffsetLeft(3 * (deviceWidth / 4));

		moreChatAboutHeaderBackParrent = (RelativeLayout) this
				.findViewById(R.id.moreChatAboutHeaderBackParrentId);
		resetPasswordParrent = (RelativeLayout) this
				.findViewById(R.id.resetPasswordParrentId);

		moreChatAboutHeaderBackParrent.setOnClickListener(this);
		resetPasswordParrent.setOnClickListener(this);

		moreChatAboutHeaderBackText = (TextView) this
				.findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderText = (TextView) this
				.findViewById(R.id.moreChatAboutHeaderTextId);
		resetPasswordText = (TextView) this
				.findViewById(R.id.resetPasswordTextId);

		moreChatAboutHeaderBackText.setTypeface(typefaceBold);
		moreChatAboutHeaderText.setTypeface(typefaceBold);
		resetPasswordText.setTypeface(typefaceBold);

		moreChatAboutHeaderText.setText(getResources().getString(
				R.string.private_public_settings_header));

		privatePublicChatList = (SwipeListView) findViewById(R.id.privatePublicChatListId);

		// Full-screen dialog with a transparent window that holds the keypad. Its views are wired
		// up right after setContentView, since findViewById needs the content in place.
		patternLockDialog = new Dialog(this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		patternLockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		patternLockDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		patternLockDialog.setContentView(R.layout.pattern_lock_screen);
		patternLockDialog.setCancelable(true);

		dialogFieldInitialization();

	}

	private void moreChatFunctionalities() {

		moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(
				getApplicationContext());
		// The list is created before initializeChatListItem, which fills it in place.
		chatFriendsListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		initializeChatListItem();

		if (chatFriendsListItemArrayList != null
				&& chatFriendsListItemArrayList.size() > 0) {

			privatePublicChatListAdapter = new PrivatePublicChatListAdapter(
					this, chatFriendsListItemArrayList, privatePublicChatList);
			privatePublicChatList.setAdapter(privatePublicChatListAdapter);

		} else {

			Toast.makeText(PrivatePublicChatListActivity.this,
					"No friends are available", Toast.LENGTH_SHORT).show();
		}

		// Every callback is a no-op or only logs, so swiping changes nothing but the row position.
		privatePublicChatList.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe", String.format("onStartOpen %d - action %d",
						position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

			}

		});

		patternLockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

				enteredPin = null;
				continuePin = null;
				conformPin = null;
				oldPinFlag = false;
			}
		});

		// Runs last so the swipe values from moreChatInitialization reach the list view.
		reloadSwipeSettings();
	}

	/**
	 * Opens the data source, copies every friend outside a group into
	 * chatFriendsListItemArrayList, and closes it again. Clearing first keeps a repeat call from
	 * adding duplicates.
	 */
	private void initializeChatListItem() {

		moreChatFriendsListDataSource.open();

		chatFriendsListItemBeans = moreChatFriendsListDataSource
				.getAllFriendsWithoutGroup();

		int size = chatFriendsListItemBeans.size();

		if (chatFriendsListItemArrayList.size() > 0) {

			chatFriendsListItemArrayList.clear();
		}

		for (int i = 0; i < size; i++) {

			chatFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));

		}

		moreChatFriendsListDataSource.close();

	}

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
	 * Reached only after the fourth field is filled, so the empty branch does nothing in practice.
	 * It joins the four digits as the first entry of the new pin and clears the fields for the
	 * confirmation.
	 */
	public void continuePinCode() {

		if (editText1.getText().toString().isEmpty()
				|| editText2.getText().toString().isEmpty()
				|| editText3.getText().toString().isEmpty()
				|| editText4.getText().toString().isEmpty()) {

		} else {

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
	 * Second entry of the new pin. A match replaces everything in the preferences with the digits
	 * and closes the dialog, which resets the static state. A mismatch keeps continuePin, so the
	 * next four digits are checked against the same first entry.
	 */
	public void donePinCode() {

		if (editText1.getText().toString().isEmpty()
				|| editText2.getText().toString().isEmpty()
				|| editText3.getText().toString().isEmpty()
				|| editText4.getText().toString().isEmpty()) {

		} else {

			conformPin = editText1.getText().toString()
					+ editText2.getText().toString()
					+ editText3.getText().toString()
					+ editText4.getText().toString();

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			if (continuePin.equals(conformPin)) {

				privacyPatternLockEditor.clear().commit();

				privacyPatternLockEditor.putString("patternLockKey",
						conformPin);

				privacyPatternLockEditor.commit();

				Toast.makeText(getApplicationContext(),
						"Successfully reset the password!!!",
						Toast.LENGTH_SHORT).show();

				patternLockDialog.dismiss();

			} else {
				Toast.makeText(getApplicationContext(),
						"Fields mismatch. Please Try Again!!!",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Compares the four typed digits with the stored secret as strings. A match sets oldPinFlag,
	 * and the next complete entry becomes the new pin. A miss leaves the flag false, so the next
	 * entry is checked as the old pin again. The fields are cleared in both cases.
	 */
	public void compareOldPinCode(String patternLockKey) {

		if (editText1.getText().toString().isEmpty()
				|| editText2.getText().toString().isEmpty()
				|| editText3.getText().toString().isEmpty()
				|| editText4.getText().toString().isEmpty()) {

		} else {

			enteredPin = editText1.getText().toString()
					+ editText2.getText().toString()
					+ editText3.getText().toString()
					+ editText4.getText().toString();

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			if (enteredPin.equals(patternLockKey)) {
				oldPinFlag = true;
				Toast.makeText(getApplicationContext(),
						"Please enter your new password!!!",
						Toast.LENGTH_SHORT).show();

			} else {
				oldPinFlag = false;
				Toast.makeText(getApplicationContext(),
						"You entered a wrong pin!!!", Toast.LENGTH_SHORT)
						.show();

			}
		}
	}

	/**
	 * Puts the digit in the first empty field, from one to four. Only the tap that fills the
	 * fourth field moves the state forward. Example with stored "1234": typing 1234 unlocks,
	 * typing 5678 sets continuePin, and typing 5678 again stores it. Without a stored key, a full
	 * entry does nothing more, and taps after that are ignored until the delete key empties a
	 * field.
	 */
	public void setPinPassword(String pinDigit) {

		if (editText1.getText().toString().isEmpty()) {

			editText1.setText(pinDigit);

		} else {
			if (editText2.getText().toString().isEmpty()) {

				editText2.setText(pinDigit);

			} else {
				if (editText3.getText().toString().isEmpty()) {

					editText3.setText(pinDigit);

				} else {
					if (editText4.getText().toString().isEmpty()) {

						editText4.setText(pinDigit);

						// The fourth digit completes an entry: first the old pin
						// is checked, then the new pin and its confirmation are taken.
						if (privacyPatternLockPreferences != null) {

							String patternLockKey = privacyPatternLockPreferences
									.getString("patternLockKey", null);

							if (patternLockKey != null) {

								if (!oldPinFlag) {

									compareOldPinCode(patternLockKey);

								} else {

									if (continuePin == null) {

										continuePinCode();

									} else {

										donePinCode();

									}
								}
							}
						}
					}

				}
			}
		}

	}

	/**
	 * Works as a backspace: it empties the last filled field, from four down to one, and does
	 * nothing if all are empty.
	 */
	public void removePinPassword() {

		if (!editText4.getText().toString().isEmpty()) {

			editText4.setText("");

		} else {
			if (!editText3.getText().toString().isEmpty()) {

				editText3.setText("");

			} else {
				if (!editText2.getText().toString().isEmpty()) {

					editText2.setText("");

				} else {
					if (!editText1.getText().toString().isEmpty()) {

						editText1.setText("");

					}

				}

			}

		}

	}

	@Override
	public void onClick(View v) {
		// One switch handles both the screen controls and the dialog keypad. Each digit key passes
		// its own label text as the digit.
		switch (v.getId()) {
		case R.id.moreChatAboutHeaderBackParrentId:
			finish();
			break;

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

		// TextView10 is wired as dialogTextViewBlank. It clears the fields and closes the dialog,
		// and the dismiss listener then resets the pin state.
		case R.id.TextView10:

			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			patternLockDialog.dismiss();
			
			break;

		// TextView11 is the zero key, placed after the blank key on the keypad grid.
		case R.id.TextView11:

			String pinDigit0 = dialogTextView0.getText().toString();

			setPinPassword(pinDigit0);

			break;

		case R.id.TextView12:

			removePinPassword();

			break;

		case R.id.resetPasswordParrentId:

			// Starts the pattern screen in create mode; its result is stored by onActivityResult
			// under REQ_CREATE_PATTERN.
			Intent intent = new Intent(
					LockPatternActivity.ACTION_CREATE_PATTERN, null, this,
					LockPatternActivity.class);
			startActivityForResult(intent, REQ_CREATE_PATTERN);

			break;

		}
	}

	/**
	 * Copies each current SettingsManager value onto the list view, turning the offsets from dp to
	 * pixels. It has to be called again after the singleton changes, as onDestroy does.
	 */
	private void reloadSwipeSettings() {
		SettingsManager settings = SettingsManager.getInstance();
		privatePublicChatList.setSwipeMode(settings.getSwipeMode());
		privatePublicChatList.setSwipeActionLeft(settings.getSwipeActionLeft());
		privatePublicChatList.setSwipeActionRight(settings
				.getSwipeActionRight());
		privatePublicChatList.setOffsetLeft(convertDpToPixel(settings
				.getSwipeOffsetLeft()));
		privatePublicChatList.setOffsetRight(convertDpToPixel(settings
				.getSwipeOffsetRight()));
		privatePublicChatList.setAnimationTime(settings
				.getSwipeAnimationTime());
		privatePublicChatList.setSwipeOpenOnLongPress(settings
				.isSwipeOpenOnLongPress());
	}

	/**
	 * Scales by density over the 160 dpi baseline and truncates. Example: 270 dp at 480 dpi gives
	 * 270 * 3 = 810 px.
	 */
	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Inverse of convertDpToPixel, without truncation. Example: 1080 px at 480 dpi gives 360 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Returns the display width in dp, truncated to an int, not in pixels.
	 */
	public static int deviceWidth(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		return (int) convertPixelsToDp(screenWidth, context);
	}
}
