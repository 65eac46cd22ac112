/*
 * Shows the user's chat friends, loaded from the local database into two shared static lists on
 * MoreChatProfileActivity: the full friends list and the displayed search list, which the swipe
 * list's adapter shows. Tapping a row opens the one-to-one chat, shows a notice for a blocked
 * friend, or first sends a private friend through LockPatternActivity, whose result returns in
 * onActivityResult. Text typed in the search box runs a SeachAsyn prefix search that rewrites the
 * displayed list, and clearing the box copies the full list back. onResume registers a broadcast
 * receiver and starts a network refresh through MoreChatFrendsListUtil when online. The header and
 * search views belong to the host activity and are shown in onResume and hidden again in
 * onDestroyView.
 */
package com.quaberel.morechat.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.GroupChatInitiateActivity;
import com.mitenor.shopo.MoreChatOneToOneChatActivity;
import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.MyWalletMenuActivity;
import com.mitenor.shopo.R;
import com.mitenor.shopo.ShopoMainActivity;
import com.fortysevendeg.android.swipelistview.sample.utils.SettingsManager;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.haibison.android.lockpattern.LockPatternActivity;
import com.quaberel.morechat.adapters.MoreChatFriendsListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.GPSTracker;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatAddFavFriendsUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatContactListUtil;
import com.quaberel.morechat.utils.MoreChatConversationDeleteUtil;
import com.quaberel.morechat.utils.MoreChatConversationShareUtil;
import com.quaberel.morechat.utils.MoreChatFrendsListUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatUnFavFriendsUtil;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.ReceiverManager;
import com.quaberel.morechat.utils.SwipeGestureListener;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One click handler serves the header buttons, the edit dialog rows, the blocked-friend notice and
 * the keypad keys; onClick tells them apart by view id.
 */
public class MoreChatFriendListFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Static so the static refreshFriendList can show it; like the other static views, it is
	 * looked up again in the host activity on each onCreateView.
	 */
	public static ProgressBar moreChatRefreshProgress;
	public static ImageView moreChatRefreshIcon;
	/**
	 * The latest network refresh task; refreshFriendList replaces it on each call, and onPause
	 * cancels it while it is running.
	 */
	public static MoreChatFrendsListUtil moreChatFrendsListUtil;
	/**
	 * Position in the displayed list of the private friend waiting to be unlocked; it is set
	 * before the lock screen starts and read when its result or a keypad PIN arrives.
	 */
	static int positionPrivateFrnd;
	/**
	 * Rows of the bottom options dialog; their clicks are handled in onClick.
	 */
	public static RelativeLayout morechatChatDialogOptionsDevider,
			textView1Parrent, textView4Parrent, textView5Parrent;
	public static RelativeLayout moreChatHeaderAddGroupParrent;
	public static ImageView moreChatHeaderAddGroup;
	/**
	 * Shared reference to the host activity, set on each onCreateView and used by the static
	 * refreshFriendList, the data source and the location lookups.
	 */
	public static Activity activity;
	public static MoreChatFriendsListItemBean moreChatFriendsListItemBean;
	/**
	 * Static for the same reason as the refresh views: refreshFriendList reaches them without a
	 * fragment instance.
	 */
	static TextView moreChatHeaderText;
	static EditText moreChatSearchEdit;
	/**
	 * Last known coordinates as decimal strings, passed to each friends refresh; when both
	 * location lookups fail they keep their previous value, null at first.
	 */
	static String currentLatitude;
	static String currentLongitude;
	Fragment moreChatFragment = null;
	FragmentManager moreChatFragmentManager = null;
	FragmentTransaction moreChatFragmentTransaction = null;
	/**
	 * PatternLockPref holds the single key patternLockKey, which serves both the lock pattern
	 * screen and the keypad PIN check.
	 */
	SharedPreferences privacyPatternLockPreferences;
	SharedPreferences.Editor privacyPatternLockEditor;
	/**
	 * Labels of the options dialog and the keys of the keypad dialog.
	 */
	TextView textView1, textView4, textView5, dialogTextViewBlank,
			dialogTextView0, dialogTextView1, dialogTextView2, dialogTextView3,
			dialogTextView4, dialogTextView5, dialogTextView6, dialogTextView7,
			dialogTextView8, dialogTextView9, dialogTextViewDel;
	View footerView;
	/**
	 * Friends read from the local database by initializeChatListItem; the same bean objects are
	 * copied into both shared lists.
	 */
	List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	MoreChatAddFavFriendsUtil moreChatAddFavFriendsUtil;
	MoreChatUnFavFriendsUtil moreChatUnFavFriendsUtil;
	MoreChatContactListUtil moreChatContactListUtil;
	/**
	 * The four digit slots of the keypad PIN, filled left to right by setPinPassword and cleared
	 * right to left by removePinPassword.
	 */
	TextView editText1, editText2, editText3, editText4;
	RelativeLayout cancelButtonTextParrent;
	Typeface typefaceRegular, typefaceBold;
	Activity chatListActivity;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a newly created
	 * pattern from a compared one.
	 */
	private static final int REQ_CREATE_PATTERN = 1;
	private static final int REQ_ENTER_PATTERN = 2;
	/**
	 * Backed by the shared displayed list, so each change to that list needs notifyDataSetChanged;
	 * it stays null when there were no friends at setup.
	 */
	public static MoreChatFriendsListAdapter moreChatFriendsListAdapter;
	public static MoreChatFriendsListAdapter moreChatSearchFriendsListAdapter;
	public static SwipeListView moreChatFriendsList;
	SwipeGestureListener gestureListener;
	/**
	 * Last highlighted row position; -1 means none yet. Static, so it carries over to later
	 * instances of this fragment.
	 */
	private static int moreChatSave = -1;
	/**
	 * Options dialog with share, add-to-contact and cancel rows; built once in
	 * moreChatInitialization and reused.
	 */
	public static Dialog friendsListEditDialog;
	/**
	 * patternLockDialog is the full-screen keypad; confirmNoDialog is the notice shown for a
	 * blocked friend.
	 */
	Dialog patternLockDialog, confirmNoDialog;
	RelativeLayout morechatChatProfileDetailsParrent,
			morechatChatProfileOptionsParrent, moreChatHeaderParentBasket,
			moreChatHeaderWalletParrentId, moreChatSearchIconParrent,
			moreChatSearchParrentParrent, contactSearchParrent,
			moreChatHeaderLeftNearParrent, moreChatHeaderLeftAddToContactParrent,
			moreChatHeaderLeftEditParrent, moreChatRefreshIconParrent;

	ReceiverManager receiverManager;

	/**
	 * Pattern characters, stored with String.valueOf(char[]) and read back with toCharArray, so
	 * the round trip keeps every character.
	 */
	char[] savedPattern;
	ImageView moreChatSearchIcon;

	private RefreshFrndsBroadCast refreshFrndsBroadCast;
	MoreChatConversationDeleteUtil moreChatConversationDeleteUtil;
	MoreChatConversationShareUtil moreChatConversationShareUtil;

	private SettingsManager settings;
	/**
	 * Last four-digit PIN built by compareOldPinCode; the keypad's dismiss listener sets it back
	 * to null.
	 */
	static String enteredPin = null;
	/**
	 * Length of the last non-empty trimmed search key; SeachAsyn narrows the previous results only
	 * when a new key is longer than this. Set back to 1 whenever the search is emptied.
	 */
	static int oldKeyLength = 1;
	Intent moreChatScreenIntent, moreChatMapIntent, groupChatInitiateIntent;
	boolean moreChatNearbyFrndBoolean = false;
	/**
	 * Latest search task. A running one is cancelled before the next starts, and a cancelled
	 * AsyncTask skips onPostExecute, so an older key does not overwrite the newer result.
	 */
	SeachAsyn seachAsyn;
	/**
	 * searchdBoolean is true while the search box is hidden; the search icon flips it.
	 * friendsRetriveFlag is cleared once GetLocalFriendsList finishes.
	 */
	boolean searchdBoolean = true, friendsRetriveFlag = true;

	/**
	 * Inflates the list layout and stores the host activity in both fields before wiring;
	 * moreChatFunctionalities relies on the dialogs, list and views that moreChatInitialization
	 * creates, so that order must hold.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.morechat_friends_list_screen, container, false);

		chatListActivity = getActivity();
		activity = getActivity();
		moreChatInitialization(rootView);
		moreChatFunctionalities();
		return rootView;
	}

	/**
	 * Looks up the header and search views in the host activity's layout, not in rootView, so that
	 * layout must already be inflated; only the swipe list comes from rootView. Also builds both
	 * dialogs and records the current coordinates.
	 */
	private void moreChatInitialization(View rootView) {

		receiverManager = ReceiverManager.init(chatListActivity);
		privacyPatternLockPreferences = getActivity()
				.getApplicationContext()
				.getSharedPreferences("PatternLockPref", Context.MODE_PRIVATE);
		privacyPatternLockEditor = privacyPatternLockPreferences.edit();
		settings = SettingsManager.getInstance();
		// Every known swipe mode is switched to mode 3
		if (settings.getSwipeMode() == 1) {
			settings.setSwipeMode(3);
		} else if (settings.getSwipeMode() == 3) {
			settings.setSwipeMode(3);
		} else if (settings.getSwipeMode() == 2) {
			settings.setSwipeMode(3);
		}

		// For Search Option
		moreChatHeaderLeftEditParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatHeaderLeftEditParrentId);
		moreChatHeaderLeftEditParrent.setOnClickListener(this);

		moreChatHeaderWalletParrentId = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatHeaderWalletParrentId);
		moreChatHeaderWalletParrentId.setOnClickListener(this);

		moreChatHeaderParentBasket = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatHeaderParentBasketId);
		moreChatHeaderParentBasket.setOnClickListener(this);

		moreChatHeaderLeftAddToContactParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatHeaderLeftAddToContactParrentId);
		moreChatHeaderLeftNearParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatHeaderLeftNearParrentId);

		moreChatHeaderAddGroupParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatHeaderAddGroupParrentId);

		moreChatHeaderAddGroupParrent.setOnClickListener(this);

		moreChatHeaderAddGroup = (ImageView) getActivity().findViewById(
				R.id.moreChatHeaderAddGroupId);

		// for Search
		moreChatSearchParrentParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatSearchParrentParrentId);
		moreChatSearchIconParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatSearchIconParrentId);
		moreChatSearchIcon = (ImageView) getActivity().findViewById(
				R.id.moreChatSearchIconId);
		moreChatSearchEdit = (EditText) getActivity().findViewById(
				R.id.moreChatSearchEditId);
		// The search field starts hidden; the search icon reveals it through showSearchBox.
		moreChatSearchEdit.setVisibility(View.GONE);
		contactSearchParrent = (RelativeLayout) getActivity().findViewById(
				R.id.contactSearchParrentId);

		// refresh icon initialization
		moreChatRefreshIconParrent = (RelativeLayout) getActivity()
				.findViewById(R.id.moreChatRefreshIconParrentId);
		moreChatRefreshIcon = (ImageView) getActivity().findViewById(
				R.id.moreChatRefreshIconId);
		moreChatRefreshProgress = (ProgressBar) getActivity().findViewById(
				R.id.moreChatRefreshProgressId);
		moreChatRefreshIconParrent.setOnClickListener(this);
		moreChatSearchIconParrent.setOnClickListener(this);
		moreChatSearchEdit.setOnClickListener(this);

		moreChatHeaderText = (TextView) getActivity().findViewById(
				R.id.moreChatHeaderTextId);

		moreChatFriendsList = (SwipeListView) rootView
				.findViewById(R.id.moreChatFriendsListId);

		// Add Footer View
		LayoutInflater lLayoutInflater = (LayoutInflater) getActivity()
				.getSystemService(
						ShopoMainActivity.LAYOUT_INFLATER_SERVICE);
		footerView = lLayoutInflater.inflate(
				R.layout.morechat_transperent_fotter, null, false);
		moreChatFriendsList.addFooterView(footerView);

		// No title and a transparent background, together with the bottom gravity set below, make
		// this dialog sit at the bottom of the screen.
		friendsListEditDialog = new Dialog(getActivity());
		friendsListEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		friendsListEditDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		friendsListEditDialog.setContentView(R.layout.chat_list_edit_screen);
		friendsListEditDialog.setCancelable(true);

		morechatChatDialogOptionsDevider = (RelativeLayout) friendsListEditDialog
				.findViewById(R.id.morechatChatDialogOptionsDeviderId);

		textView1Parrent = (RelativeLayout) friendsListEditDialog
				.findViewById(R.id.textView1ParrentId);
		textView4Parrent = (RelativeLayout) friendsListEditDialog
				.findViewById(R.id.textView4ParrentId);
		textView5Parrent = (RelativeLayout) friendsListEditDialog
				.findViewById(R.id.morechatChatDialogCancelId);

		textView1 = (TextView) friendsListEditDialog
				.findViewById(R.id.textView1);
		textView4 = (TextView) friendsListEditDialog
				.findViewById(R.id.textView4);
		textView5 = (TextView) friendsListEditDialog
				.findViewById(R.id.morechatChatDialogCancelTextId);

		textView1Parrent.setOnClickListener(this);
		textView4Parrent.setOnClickListener(this);
		textView5Parrent.setOnClickListener(this);

		// for Pin Lock --------------------
		patternLockDialog = new Dialog(getActivity(),
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		patternLockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		patternLockDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		patternLockDialog.setContentView(R.layout.pattern_lock_screen);
		patternLockDialog.setCancelable(true);

		// field initialization for Pin Lock
		dialogFieldInitialization();

		// ---------

		friendsListEditDialog.getWindow().setGravity(Gravity.BOTTOM);

		// LocationUtil is asked first; only when it returns null does a GPSTracker supply the
		// coordinates. In both branches an exception is only printed and the coordinates are left
		// as they were.
		Location location = null;

		location = LocationUtil.getLocation(activity);

		// For GPS--------------------------------------------
		if (location != null) {
			try {
				currentLatitude = String.valueOf(location.getLatitude());
				currentLongitude = String.valueOf(location.getLongitude());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				GPSTracker trackerNew;

				trackerNew = new GPSTracker(activity);

				currentLatitude = String.valueOf(trackerNew.getLatitude());
				currentLongitude = String.valueOf(trackerNew.getLongitude());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// -------------------------------------------------------

	}

	/**
	 * Binds the keypad: editText1 to editText4 are the digit slots, the ten digit keys enter their
	 * own label text, TextView10 clears and closes, and TextView12 deletes the last digit. It also
	 * builds the blocked-friend notice and wires its cancel button.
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

		// Shown in place of the chat when a tapped friend is blocked; its cancel button closes it
		// through onClick.
		confirmNoDialog = MorechatDialog.blockAlertDialog(chatListActivity);
		cancelButtonTextParrent = (RelativeLayout) confirmNoDialog
				.findViewById(R.id.cancelButtonParrentId);
		cancelButtonTextParrent.setOnClickListener(this);
		TextView cancelButtonText = (TextView) confirmNoDialog
				.findViewById(R.id.cancelButtonTextId);
		cancelButtonText.setTypeface(typefaceBold);

		TextView noticeText = (TextView) confirmNoDialog
				.findViewById(R.id.noticeTextId);
		noticeText.setTypeface(typefaceBold);
	}

	// For PIN PASSWORD ---------
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQ_CREATE_PATTERN:
				savedPattern = data
						.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
				if (savedPattern != null) {
					// clear removes every key in PatternLockPref before the new pattern is
					// written, leaving it as the only entry.
					privacyPatternLockEditor.clear().commit();
					privacyPatternLockEditor.putString("patternLockKey",
							String.valueOf(savedPattern));
					privacyPatternLockEditor.commit();
					// Opens the friend whose position was stored in onClickFrontView before the
					// lock screen started.
					moveToOneToOneChat(positionPrivateFrnd);
				}
				break;
			case REQ_ENTER_PATTERN:
				moveToOneToOneChat(positionPrivateFrnd);
				break;
			}
			data.getIntExtra(LockPatternActivity.EXTRA_RETRY_COUNT, 0);
		}
	}

	// For PIN PASSWORD ---------

	private void moreChatFunctionalities() {
		// For All
		typefaceBold = TypeFaceUtil.createTypefaceBold(getActivity());
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(getActivity());

		textView1.setTypeface(typefaceBold);
		textView4.setTypeface(typefaceBold);
		textView5.setTypeface(typefaceBold);

		moreChatFragment = new MoreChatChatingListFragment();
		moreChatFragmentManager = getFragmentManager();
		moreChatFragmentTransaction = moreChatFragmentManager
				.beginTransaction();

		// Must run before the adapter check below, because it fills the displayed list that the
		// adapter shows.
		initializeChatListItem();

		// Only the front-view tap does work; every other swipe callback is left empty.
		moreChatFriendsList
				.setSwipeListViewListener(new BaseSwipeListViewListener() {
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
					public void onStartOpen(int position, int action,
							boolean right) {
					}

					@Override
					public void onStartClose(int position, boolean right) {
					}

					@Override
					public void onClickFrontView(int position) {

						// Only a blocked flag of exactly "1" counts as blocked; null or any other
						// value lets the tap continue.
						String isBlocked = MoreChatProfileActivity.searchFriendsListItemArrayList
								.get(position).getFriendIsBlocked();
						boolean isPrivate = MoreChatProfileActivity.searchFriendsListItemArrayList
								.get(position).isPrivate();

						if (isBlocked != null && isBlocked.equals("1")) {
							confirmNoDialog.show();
						} else if (!isPrivate) {
							moveToOneToOneChat(position);
						} else {
							positionPrivateFrnd = position;

							// Private chats are guarded by a lock pattern:
							// compare against the saved one or create one first
							if (privacyPatternLockPreferences != null) {
								String patternLockKey = privacyPatternLockPreferences
										.getString("patternLockKey", null);
								if (patternLockKey != null) {

									// The stored string is turned back into the char array that
									// the lock screen expects in EXTRA_PATTERN.
									savedPattern = patternLockKey
											.toCharArray();
									Intent intent = new Intent(
											LockPatternActivity.ACTION_COMPARE_PATTERN,
											null, getActivity(),
											LockPatternActivity.class);
									intent.putExtra(
											LockPatternActivity.EXTRA_PATTERN,
											savedPattern);
									startActivityForResult(intent,
											REQ_ENTER_PATTERN);

								} else {

									Intent intent = new Intent(
											LockPatternActivity.ACTION_CREATE_PATTERN,
											null, getActivity(),
											LockPatternActivity.class);
									startActivityForResult(intent,
											REQ_CREATE_PATTERN);
								}
							}
						}
					}

					@Override
					public void onClickBackView(int position) {
					}

					@Override
					public void onDismiss(int[] reverseSortedPositions) {
					}

				});

		// An adapter is attached only when there are friends. With none, the list has no adapter,
		// which is why later refresh calls check for null (an earlier screen's adapter is dropped).
		moreChatFriendsListAdapter = null;
		if (MoreChatProfileActivity.searchFriendsListItemArrayList != null
				&& MoreChatProfileActivity.searchFriendsListItemArrayList
						.size() > 0) {
			moreChatFriendsListAdapter = new MoreChatFriendsListAdapter(
					getActivity(),
					MoreChatProfileActivity.searchFriendsListItemArrayList);
			moreChatFriendsList.setAdapter(moreChatFriendsListAdapter);
		}

		// Applied after the adapter is attached; the mode it sets is 3, since
		// moreChatInitialization forced every known mode to 3.
		reloadSwipeSettings();

		// Each call adds another watcher to the search box.
		searchFriends();

		// Closing the keypad by any route clears the last assembled PIN.
		patternLockDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						enteredPin = null;
					}
				});

	}

	/**
	 * Reacts to every text change: non-empty text starts a SeachAsyn for the whole current text,
	 * and empty text copies the full list back and hides the box. Nothing happens while the full
	 * friends list is null or empty.
	 */
	public void searchFriends() {

		moreChatSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (MoreChatProfileActivity.chatFriendsListItemArrayList != null
						&& MoreChatProfileActivity.chatFriendsListItemArrayList
								.size() > 0) {

					String searchString = moreChatSearchEdit.getText()
							.toString();

					int length = searchString.length();
					if (length > 0) {

						// Example: typing "a" then "b" quickly starts a search for "a", cancels it
						// if it is still running, then starts one for "ab".
						if (seachAsyn == null) {

							seachAsyn = new SeachAsyn();
							seachAsyn.execute(searchString);

						} else {

							if (seachAsyn.getStatus() == AsyncTask.Status.RUNNING) {
								// My AsyncTask is currently doing work in
								// doInBackground().
								seachAsyn.cancel(true);
							}

							seachAsyn = new SeachAsyn();
							seachAsyn.execute(searchString);
						}

					} else {
						// Clearing the box resets the key length to 1, so the next one-letter
						// search scans all friends; then the full list is copied back into the
						// displayed list.
						oldKeyLength = 1;
						moreChatFriendsList.setVisibility(View.VISIBLE);

						MoreChatProfileActivity.searchFriendsListItemArrayList
								.clear();
						MoreChatProfileActivity.searchFriendsListItemArrayList
								.addAll(MoreChatProfileActivity.chatFriendsListItemArrayList);
						if (moreChatFriendsListAdapter != null) {
							moreChatFriendsListAdapter.notifyDataSetChanged();
						}
						searchdBoolean = true;
						hideSearchBox();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	// new Chat Screen
	private void moveToOneToOneChat(int position) {

		MoreChatProfileActivity.searchFriendsListItemArrayList.get(position)
				.setFriendsMsgUnseenCount("0");
		MoreChatGlobalStates.chatUserId = MoreChatProfileActivity.searchFriendsListItemArrayList
				.get(position).getFriendsUserId();
		try {
			moreChatScreenIntent = new Intent(getActivity()
					.getApplicationContext(),
					MoreChatOneToOneChatActivity.class);

			String frendsName = MoreChatProfileActivity.searchFriendsListItemArrayList
					.get(position).getFriendName();
			String frendsNo = MoreChatProfileActivity.searchFriendsListItemArrayList
					.get(position).getFriendsPhoneNumber();

			// A friend with no name, or only whitespace, is named by phone number in the chat.
			// Example: name "  " trims to length 0, so frendsNo is sent as frendsName.
			if (frendsName == null || frendsName.trim().length() == 0) {
				frendsName = frendsNo;
			}

			moreChatScreenIntent.putExtra("frendsName", frendsName);
			moreChatScreenIntent.putExtra("frendsNo", frendsNo);
			moreChatScreenIntent
					.putExtra(
							"countryCode",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position).getFriendsCountryCode());

			moreChatScreenIntent.putExtra("backText", "Chat");
			moreChatScreenIntent
					.putExtra(
							"chatType",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position).getFriendsChatType());
			// The picture URL is GlobalConst.SERVER_PATH followed by the friend's icon path as
			// stored.
			moreChatScreenIntent
					.putExtra(
							"friendProfilePicUrl",
							GlobalConst.SERVER_PATH
									+ MoreChatProfileActivity.searchFriendsListItemArrayList
											.get(position)
											.getFriendsPicIconUrl());

			moreChatScreenIntent
					.putExtra(
							"contactsRoomId",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position).getFriendsRoomId());

			moreChatScreenIntent
					.putExtra(
							"contactsFromLanguage",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position)
									.getFriendsChatMessageFromLanguage());

			moreChatScreenIntent
					.putExtra(
							"contactsToLanguage",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position)
									.getFriendsChatMessageToLanguage());

			moreChatScreenIntent
					.putExtra(
							"friendsLastSeen",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position).getFriendsLastSeen());

			moreChatScreenIntent
					.putExtra(
							"friendsId",
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.get(position).getFriendsUserId());

			startActivity(moreChatScreenIntent);
			// Rows swiped open are closed once the chat starts, so the list shows front views on
			// return.
			moreChatFriendsList.closeOpenedItems();
		}

		catch (Exception e) {
			Log.d("Error...>>>>>", "" + e);
		}

	}

	/**
	 * Copies the swipe behaviour held by the shared SettingsManager onto the list, converting the
	 * two offsets from dp to pixels.
	 */
	private void reloadSwipeSettings() {
		SettingsManager settings = SettingsManager.getInstance();
		moreChatFriendsList.setSwipeMode(settings.getSwipeMode());
		moreChatFriendsList.setSwipeActionLeft(settings.getSwipeActionLeft());
		moreChatFriendsList.setSwipeActionRight(settings.getSwipeActionRight());
		moreChatFriendsList.setOffsetLeft(convertDpToPixel(settings
				.getSwipeOffsetLeft()));
		moreChatFriendsList.setOffsetRight(convertDpToPixel(settings
				.getSwipeOffsetRight()));
		moreChatFriendsList.setAnimationTime(settings.getSwipeAnimationTime());
		moreChatFriendsList.setSwipeOpenOnLongPress(settings
				.isSwipeOpenOnLongPress());
	}

	/**
	 * Scales by densityDpi / 160 and truncates toward zero. Example: 80 dp at 240 dpi gives 80 *
	 * 1.5 = 120 px; at 320 dpi it gives 160 px.
	 */
	public int convertDpToPixel(float dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	/**
	 * Inserts one raw contact with no account, then a name row and a mobile number row, in a
	 * single batch. The values come from MoreChatGlobalStates.chatFriendName and chatFriendNumber,
	 * so those must be set before the dialog's add row is tapped.
	 */
	public void addToContact() {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// add a new contact
		int rawContactID = ops.size();
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

		// export display name of the contact
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
						rawContactID)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(
						ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
						MoreChatGlobalStates.chatFriendName).build());

		// export number of contacts
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(
						ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
						rawContactID)
				.withValue(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
						MoreChatGlobalStates.chatFriendNumber).withValue(
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());

		// The toast appears only when applyBatch returns; remote and operation errors are only
		// printed.
		try {
			getActivity().getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
			Toast toast = Toast.makeText(getActivity().getBaseContext(),
					"Contact is successfully added", Toast.LENGTH_SHORT);
			toast.show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the friends data source, reads every friend, and copies the same bean objects into the
	 * full list and the displayed list, so a change to a bean through one list shows through the
	 * other. The data source is closed when done.
	 */
	private void initializeChatListItem() {

		MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(
				activity);
		moreChatFriendsListDataSource.open();
		chatFriendsListItemBeans = moreChatFriendsListDataSource.getAllFriends();

		int chatFriendsListItemBeansCount = chatFriendsListItemBeans.size();

		int count = 0;
		if (MoreChatProfileActivity.chatFriendsListItemArrayList.size() > 0) {
			MoreChatProfileActivity.chatFriendsListItemArrayList.clear();
		}
		while (count < chatFriendsListItemBeansCount) {
			MoreChatProfileActivity.chatFriendsListItemArrayList
					.add(chatFriendsListItemBeans.get(count));
			count++;
		}
		count = 0;
		if (MoreChatProfileActivity.searchFriendsListItemArrayList.size() > 0) {
			MoreChatProfileActivity.searchFriendsListItemArrayList.clear();
		}
		while (count < chatFriendsListItemBeansCount) {
			MoreChatProfileActivity.searchFriendsListItemArrayList
					.add(chatFriendsListItemBeans.get(count));
			count++;
		}
		moreChatFriendsListDataSource.close();
	}

	/**
	 * Marks the tapped row active and resets the previous one. Example: tapping 2 then 5 makes 5
	 * active and 2 transparent; tapping 5 again leaves it active and touches nothing else.
	 */
	public void onFriendsListItemClick(ListView moreChatParent, View moreChatView,
			int moreChatPosition, long moreChatId) {

		MoreChatCommonUtil.getViewByPosition(moreChatPosition, moreChatParent)
				.setBackgroundResource(
						R.drawable.morechat_friends_list_bg_active);

		if (moreChatSave != -1 && moreChatSave != moreChatPosition) {
			MoreChatCommonUtil.getViewByPosition(moreChatSave, moreChatParent)
					.setBackgroundResource(R.drawable.morechat_status_list_bg_trans);
		}

		moreChatSave = moreChatPosition;
	}

	// For checking Internet Connection is Available

	public void updateFriends() {

		if (MoreChatCommonUtil.isInternetConnected(chatListActivity)) {
			refreshFriendList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((RelativeLayout) getActivity().findViewById(
				R.id.moreChatContactSyncIconParrentId))
				.setVisibility(View.GONE);
		moreChatHeaderLeftAddToContactParrent.setVisibility(View.INVISIBLE);
		moreChatHeaderLeftNearParrent.setVisibility(View.INVISIBLE);
		moreChatHeaderAddGroupParrent.setVisibility(View.VISIBLE);
		moreChatHeaderAddGroup.setVisibility(View.VISIBLE);

		// A new receiver is registered on each resume, replacing the previous one. onDestroyView
		// unregisters it only if the manager still has it registered.
		if (refreshFrndsBroadCast != null
				&& receiverManager.isReceiverRegistered(refreshFrndsBroadCast)) {
			receiverManager.unregisterReceiver(refreshFrndsBroadCast);
		}
		refreshFrndsBroadCast = new RefreshFrndsBroadCast();
		// Matches the DISPLAY_MESSAGE action with the default category; each matching broadcast
		// leads to updateFriends.
		IntentFilter localRefreshBroadCast1 = new IntentFilter(
				"com.androidexample.gcm.DISPLAY_MESSAGE");
		localRefreshBroadCast1.addCategory(Intent.CATEGORY_DEFAULT);
		receiverManager.registerReceiver(refreshFrndsBroadCast,
				localRefreshBroadCast1);

		updateFriends();

		moreChatHeaderText.setText(getActivity().getResources().getString(
				R.string.morechat_chats_text));
		moreChatSearchParrentParrent.setVisibility(View.VISIBLE);
		contactSearchParrent.setVisibility(View.GONE);
		moreChatSearchIconParrent.setVisibility(View.VISIBLE);
		moreChatSearchIcon.setVisibility(View.VISIBLE);

		moreChatRefreshIconParrent.setVisibility(View.GONE);

		moreChatHeaderLeftEditParrent.setVisibility(View.GONE);

	}

	@Override
	public void onPause() {
		super.onPause();

		if (moreChatFrendsListUtil != null
				&& moreChatFrendsListUtil.getStatus() == AsyncTask.Status.RUNNING) {
			// My AsyncTask is currently doing work in doInBackground().
			moreChatFrendsListUtil.cancel(true);
		}

		Log.d("Switching Frag", "Friends");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (receiverManager.isReceiverRegistered(refreshFrndsBroadCast)) {
			receiverManager.unregisterReceiver(refreshFrndsBroadCast);
		}

		moreChatHeaderAddGroupParrent.setVisibility(View.GONE);
		moreChatHeaderAddGroup.setVisibility(View.GONE);

		moreChatSearchParrentParrent.setVisibility(View.GONE);
		moreChatSearchIconParrent.setVisibility(View.GONE);

		// refresh
		moreChatRefreshIconParrent.setVisibility(View.GONE);

		// For Search Option
		moreChatHeaderLeftEditParrent.setVisibility(View.VISIBLE);

		moreChatHeaderText.setVisibility(View.VISIBLE);

		moreChatSearchEdit.setText("");
		moreChatSearchEdit.setVisibility(View.GONE);

	}

	/**
	 * Acts only when all four slots are filled: joins them in order, clears them, and opens the
	 * waiting private chat on a match. Example: slots 1, 2, 3, 4 give "1234"; a saved key "1234"
	 * opens the chat and closes the keypad, any other key shows a toast.
	 */
	public void compareOldPinCode(String patterPinLockKey) {

		if (!editText1.getText().toString().isEmpty()
				&& !editText2.getText().toString().isEmpty()
				&& !editText3.getText().toString().isEmpty()
				&& !editText4.getText().toString().isEmpty()) {

			enteredPin = new StringBuilder().append(editText1.getText().toString())
					.append(editText2.getText().toString()).append(editText3.getText().toString())
					.append(editText4.getText().toString()).toString();
			// The slots are cleared before the comparison, so a wrong PIN leaves an empty keypad
			// ready for another try.
			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");

			if (enteredPin.equals(patterPinLockKey)) {

				moveToOneToOneChat(positionPrivateFrnd);
				patternLockDialog.dismiss();

			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						"You entered a wrong pin!!!", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Puts the digit into the first empty slot. Filling the fourth slot compares the four digits
	 * with patternLockKey; with no key saved they stay, and further digits are ignored because no
	 * slot is empty.
	 */
	public void setPinPassword(String enterPin) {

		if (editText1.getText().toString().isEmpty()) {

			editText1.setText(enterPin);

		} else if (editText2.getText().toString().isEmpty()) {

			editText2.setText(enterPin);

		} else if (editText3.getText().toString().isEmpty()) {

			editText3.setText(enterPin);

		} else if (editText4.getText().toString().isEmpty()) {

			editText4.setText(enterPin);

			if (privacyPatternLockPreferences != null) {
				String patterPinLockKey = privacyPatternLockPreferences
						.getString("patternLockKey", null);
				if (patterPinLockKey != null) {

					compareOldPinCode(patterPinLockKey);

				}

			}
		}

	}

	/**
	 * Clears the last filled slot, scanning from the fourth back to the first; with all four empty
	 * it does nothing.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelButtonParrentId:
			confirmNoDialog.dismiss();
			break;
		case R.id.textView1ParrentId:
			friendsListEditDialog.dismiss();
			// The dialog is closed first, then the share task starts with no arguments.
			moreChatConversationShareUtil = new MoreChatConversationShareUtil(
					getActivity());
			moreChatConversationShareUtil.execute(new Void[] {});
			break;
		case R.id.textView4ParrentId:
			friendsListEditDialog.dismiss();
			addToContact();
			break;
		case R.id.morechatChatDialogCancelId:
			friendsListEditDialog.dismiss();
			break;
		case R.id.moreChatHeaderLeftEditParrentId:

			if (editOption) {
				editOption = false;
			} else {
				editOption = true;
			}

			break;

		case R.id.moreChatHeaderParentBasketId:
			groupChatInitiateIntent = new Intent(getActivity(),
					ShopoMainActivity.class);
			startActivity(groupChatInitiateIntent);
			break;
		case R.id.moreChatHeaderWalletParrentId:
			groupChatInitiateIntent = new Intent(getActivity(),
					MyWalletMenuActivity.class);
			startActivity(groupChatInitiateIntent);
			break;

		case R.id.moreChatHeaderAddGroupParrentId:
			groupChatInitiateIntent = new Intent(getActivity(),
					GroupChatInitiateActivity.class);
			startActivity(groupChatInitiateIntent);
			break;

		// searchdBoolean true means the box is hidden, so the first tap shows it and the next
		// hides it.
		case R.id.moreChatSearchIconParrentId:
			if (searchdBoolean) {
				searchdBoolean = false;
				showSearchBox();
			} else {

				searchdBoolean = true;
				hideSearchBox();
			}

			break;

		// Each digit key passes its own label text, so the digit entered is whatever the button
		// shows.
		case R.id.TextView01:
			String pass_1 = dialogTextView1.getText().toString();
			setPinPassword(pass_1);
			break;
		case R.id.TextView02:
			String pass_2 = dialogTextView2.getText().toString();
			setPinPassword(pass_2);
			break;
		case R.id.TextView03:
			String pass_3 = dialogTextView3.getText().toString();
			setPinPassword(pass_3);
			break;
		case R.id.TextView04:
			String pass_4 = dialogTextView4.getText().toString();
			setPinPassword(pass_4);
			break;
		case R.id.TextView05:
			String pass_5 = dialogTextView5.getText().toString();
			setPinPassword(pass_5);
			break;
		case R.id.TextView06:
			String pass_6 = dialogTextView6.getText().toString();
			setPinPassword(pass_6);
			break;
		case R.id.TextView07:
			String pass_7 = dialogTextView7.getText().toString();
			setPinPassword(pass_7);
			break;
		case R.id.TextView08:
			String pass_8 = dialogTextView8.getText().toString();
			setPinPassword(pass_8);
			break;
		case R.id.TextView09:
			String pass_9 = dialogTextView9.getText().toString();
			setPinPassword(pass_9);
			break;
		// Clears all four slots and closes the keypad; the dismiss listener then resets
		// enteredPin.
		case R.id.TextView10:
			editText1.setText("");
			editText2.setText("");
			editText3.setText("");
			editText4.setText("");
			patternLockDialog.dismiss();
			break;
		case R.id.TextView11:
			String pass_0 = dialogTextView0.getText().toString();
			setPinPassword(pass_0);
			break;
		case R.id.TextView12:
			removePinPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * Flipped by the header edit button; starts false.
	 */
	boolean editOption = false;

	/**
	 * Same effect as a received broadcast: a refresh only when online.
	 */
	public void runAfterGcm() {
		updateFriends();
	}

	/**
	 * Registered in onResume through ReceiverManager; every matching broadcast calls
	 * updateFriends, and the intent's contents are not read.
	 */
	public class RefreshFrndsBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateFriends();
		}
	}

	/**
	 * Works only through static fields set by the latest onCreateView, so a fragment must have
	 * been created first. Hides and empties the search box, shows the progress bar, and starts a
	 * refresh task with the stored coordinates.
	 */
	public static void refreshFriendList() {

		moreChatHeaderText.setVisibility(View.VISIBLE);
		// Emptying the text fires the search watcher, which copies the full list back into the
		// displayed list before the refresh starts.
		moreChatSearchEdit.setText("");
		moreChatSearchEdit.setVisibility(View.GONE);
		moreChatRefreshProgress.setVisibility(View.VISIBLE);

		moreChatFrendsListUtil = new MoreChatFrendsListUtil(activity,
				currentLatitude, currentLongitude, true, null);
		moreChatFrendsListUtil.execute();

	}

	/**
	 * Swaps the search icon for the text field, focuses it and asks for the soft keyboard
	 * implicitly.
	 */
	private void showSearchBox() {
		moreChatSearchIcon.setVisibility(View.GONE);
		moreChatSearchEdit.setVisibility(View.VISIBLE);
		moreChatSearchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) chatListActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(moreChatSearchEdit,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Swaps the text field back for the icon and hides the keyboard using the field's window
	 * token.
	 */
	private void hideSearchBox() {

		moreChatSearchIcon.setVisibility(View.VISIBLE);
		moreChatSearchEdit.setVisibility(View.GONE);
		moreChatSearchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) chatListActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(moreChatSearchEdit.getWindowToken(), 0);
	}

	/**
	 * Prefix search over the friends list, run off the UI thread. A friend matches when the
	 * trimmed key equals, ignoring case, the start of the name or of the phone number. The result
	 * is copied on the UI thread into the shared search list, which the adapter shows.
	 */
	public class SeachAsyn extends AsyncTask<String, String, String> {

		/**
		 * Filled on the worker thread and read only in onPostExecute, which runs after
		 * doInBackground has returned.
		 */
		private final List<MoreChatFriendsListItemBean> searchResults = new ArrayList<MoreChatFriendsListItemBean>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The current results are copied out on the UI thread, because a longer key reuses
			// them as its source.
			MoreChatGlobalStates.filteredFriendsList.clear();
			MoreChatGlobalStates.filteredFriendsList
					.addAll(MoreChatProfileActivity.searchFriendsListItemArrayList);
		}

		@Override
		protected String doInBackground(String... searchKey) {

			// A whitespace-only key trims to length 0. No results are collected here, so
			// onPostExecute restores the full list.
			String searchString = searchKey[0].trim();
			int length = searchString.length();

			searchResults.clear();

			if (length > 0) {

				// A longer key narrows the previous result, otherwise search all friends
				int keySize = MoreChatProfileActivity.chatFriendsListItemArrayList
						.size();
				if (length > oldKeyLength) {
					keySize = MoreChatGlobalStates.filteredFriendsList.size();
				}
				// Example: after a search for "a" sets oldKeyLength to 1, the key "ab" (length 2)
				// scans only the copied results for "a"; if the key then shrinks back to "a", 1 is
				// not greater than 2, so every friend is scanned again.
				int count = 0;
				while (count < keySize) {
					MoreChatFriendsListItemBean friendsItemBean = MoreChatProfileActivity.chatFriendsListItemArrayList
							.get(count);

					if (length > oldKeyLength) {
						friendsItemBean = MoreChatGlobalStates.filteredFriendsList
								.get(count);
					}

					String playerName = friendsItemBean.getFriendName();
					String playerNumber = friendsItemBean
							.getFriendsPhoneNumber();
					// A null name counts as length 0, which sends the friend to the number-only
					// branch below.
					int plLengh = playerName == null ? 0 : playerName.trim().length();

					// When the name has text and is at least as long as the key, the name prefix
					// is tried first, then the number prefix if the number is long enough.
					// Example: key "jo" matches name "John"; key "98" matches number "98765".
					if (!(plLengh <= 0) && length <= plLengh) {

						if (searchString.equalsIgnoreCase((String) playerName
								.subSequence(0, length))
								|| (length <= playerNumber.length() && searchString
										.equalsIgnoreCase((String) playerNumber
												.subSequence(0, length)))) {
							searchResults.add(friendsItemBean);

						}

					} else {

						// Otherwise, also when the name is shorter than the key, only the number
						// prefix is compared. Example: key "johnny" against name "John" and number
						// "555" matches nothing.
						plLengh = playerNumber.trim().length();
						if (length <= plLengh) {

							if (searchString.equalsIgnoreCase((String) playerNumber
									.subSequence(0, length))) {
								searchResults.add(friendsItemBean);

							}

						}

					}
					count++;
				}

			}

			return searchString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			MoreChatProfileActivity.searchFriendsListItemArrayList.clear();
			MoreChatProfileActivity.searchFriendsListItemArrayList
					.addAll(searchResults);
			if (result.length() > 0) {
				oldKeyLength = result.length();
			}

			int searchArraySize = MoreChatProfileActivity.searchFriendsListItemArrayList
					.size();

			if (searchArraySize > 0) {
				moreChatFriendsList.setVisibility(View.VISIBLE);

				if (moreChatFriendsListAdapter != null) {
					moreChatFriendsListAdapter.notifyDataSetChanged();
				}

			} else {

				if (result.length() > 0) {
					if (MoreChatProfileActivity.searchFriendsListItemArrayList
							.size() == 0) {
						moreChatFriendsList.setVisibility(View.GONE);
					}

				} else {
					oldKeyLength = 1;
					moreChatFriendsList.setVisibility(View.VISIBLE);
					MoreChatProfileActivity.searchFriendsListItemArrayList
							.addAll(MoreChatProfileActivity.chatFriendsListItemArrayList);
					if (moreChatFriendsListAdapter != null) {
						moreChatFriendsListAdapter.notifyDataSetChanged();
					}
					searchdBoolean = true;
					hideSearchBox();

				}

			}

		}

	}


	/**
	 * Reads the database off the UI thread, then on the UI thread clears friendsRetriveFlag and
	 * runs moreChatFunctionalities, which calls initializeChatListItem again itself.
	 */
	public class GetLocalFriendsList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			initializeChatListItem();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			friendsRetriveFlag = false;
			moreChatFunctionalities();
		}
	}

}
