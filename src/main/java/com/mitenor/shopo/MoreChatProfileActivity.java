/*
 * Hosts the main chat screen: a container whose fragment is picked through five bottom tabs, plus
 * a shake-to-discover flow that offers nearby strangers through three dialogs. onCreate runs
 * moreChatInitialization (views, dialogs, sensor) before moreChatFunctionalities (lists, data
 * sources, intent extras, GCM registration). Only the connected path ends in switchingFragments,
 * which picks the first fragment from a stored mobile number and country. Many fields are public
 * static so fragments and static helpers can share the tab views, lists and fragment manager. A
 * shake fetches strangers by location, parseStrangerPeople fills StrangersManager's list, and the
 * dialog buttons act on its first entry.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.quaberel.morechat.beans.CampaignsBean;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.StrangerPeopleBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.fragments.MoreChatFavFriendsListFragment;
import com.quaberel.morechat.fragments.MoreChatFriendListFragment;
import com.quaberel.morechat.fragments.MoreChatPhoneContactFragment;
import com.quaberel.morechat.fragments.MoreChatProfileFragment;
import com.quaberel.morechat.fragments.MoreChatStatusfragment;
import com.quaberel.morechat.utils.AcceptDeclineUtil;
import com.quaberel.morechat.utils.GPSTracker;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatContactListUtil;
import com.quaberel.morechat.utils.MoreChatFrendsListUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.ReceiverManager;
import com.quaberel.morechat.utils.ShakeDetector;
import com.quaberel.morechat.utils.ShakeDiscoverUtil;
import com.quaberel.morechat.utils.StrangersManager;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <code><pre>
 * CLASS:
 * 	Create Profile after First Login on morechat application
 *
 * </pre></code>
 */
public class MoreChatProfileActivity extends FragmentActivity implements View.OnClickListener, ShakeDetector.OnShakeListener {

	/*
	 * Tags
	 */
	private String moreChatUserResult = null;

	/*
	 * All Activity Reference
	 */
	public static Activity activityRef;

	/*
	 * All Global variables
	 */
	public static boolean gcmRecieve = false;
	/**
	 * These static fields are shared with fragments and static methods. onCreate and
	 * moreChatFunctionalities set them, so they reflect the most recently created instance.
	 */
	public static Fragment moreChatFragment = null;
	public static FragmentManager moreChatFragmentManager = null;
	public static FragmentTransaction moreChatFragmentTransaction = null;
	/**
	 * True when the start fragment was the profile screen. openProfileSettings and
	 * openFrndChatList read it to choose between popping the back stack and building a new
	 * fragment.
	 */
	public static boolean newToMoreFlag = false;
	/**
	 * Holds the "mobileNo" and "countryName" of the last login, which switchingFragments compares
	 * with the current start values.
	 */
	public static SharedPreferences moreChatFstTimeLogedInPreferences;
	public static SharedPreferences.Editor editorFstTimeLogedIn;

	/*
	 * All Intent Classes
	 */
	Intent contactIntent;
	/**
	 * The intent extras this activity started with, handed as arguments to every profile fragment
	 * it creates.
	 */
	public static Bundle moreChatHomeBundle;
	Intent moreChatHomeIntent;

	/*
	 * All Layouts
	 */
	RelativeLayout bottomTabBrowse;
	/**
	 * Each tab has a selected and an unselected icon, and the tab state methods show exactly one
	 * of each pair.
	 */
	public static ImageView bottomTabBrowseSelect;
	public static ImageView bottomTabBrowseUnselect;
	RelativeLayout bottomTabContacts;
	public static ImageView bottomTabContactsSelect;
	public static ImageView bottomTabContactsUnselect;
	RelativeLayout bottomTabChat;
	public static ImageView bottomTabChatSelect;
	public static ImageView bottomTabChatUnselect;
	RelativeLayout bottomTabStatus;
	public static ImageView bottomTabStatusSelect;
	public static ImageView bottomTabStatusUnselect;
	RelativeLayout bottomTabSettings;
	public static ImageView bottomTabSettingsSelect;
	public static ImageView bottomTabSettingsUnselect;

	RelativeLayout bottomTabBrowseImage;
	RelativeLayout bottomTabStatusImage;
	RelativeLayout bottomTabContactsImage;
	RelativeLayout bottomTabChatImage;
	RelativeLayout bottomTabSettingsImage;

	RelativeLayout shakeDiscoverParrent;
	RelativeLayout shakeInvitesParrent;
	RelativeLayout shakeContactParrent;
	RelativeLayout shakeContactAcceptParrent;
	RelativeLayout shakeContactRejectParrect;
	RelativeLayout shakeInviteAcceptParrent;
	RelativeLayout shakeInviteRejectParrect;

	ImageView shakeInviteProfilePic;
	TextView shakeInviteProfileName;
	TextView shakeInviteProfileStatus;

	ImageView shakeContactProfilePic;
	TextView shakeContactProfileName;
	TextView shakeContactProfileStatus;

	/*
	 * All textviews and button
	 */
	public static TextView bottomTabBrowseText;
	/**
	 * Plain tab labels; the matching Selected labels take their place on the active tab.
	 */
	public static TextView bottomTabContactsText;
	public static TextView bottomTabChatText;
	public static TextView bottomTabStatusText;
	public static TextView bottomTabSettingsText;
	public static TextView bottomTabBrowseTextSelected;
	public static TextView bottomTabContactsTextSelected;
	public static TextView bottomTabChatTextSelected;
	public static TextView bottomTabSettingsTextSelected;
	TextView moreChatHeaderText;
	TextView moreChatHeaderLeftEditText;
	TextView moreChatHeaderRightEditText;
	EditText moreChatSearchEdit;

	TextView shakeDiscoverText;
	TextView shakeInvitesText;
	TextView shakeContactText;

	TextView shakeInviteText;
	TextView shakeInviteAcceptText;
	TextView shakeInviteRejectText;

	TextView shakeContactHeaderText;
	TextView shakeContactAcceptText;
	TextView shakeContactRejectText;

	/*
	 * Device all informations
	 */
	public static String mobile;
	/**
	 * Start values read from the intent extras under keys of the same names in
	 * moreChatFunctionalities.
	 */
	public static String userid;
	public static String country;
	public static String lat;
	public static String lng;
	public static String device;

	/*
	 * Other variables
	 */
	public static MoreChatMessageDatasource moreChatMessageDatasource;
	public static MoreChatFriendsListDataSource moreChatFriendsListDataSource;
	/**
	 * Replaced with new empty lists on every creation of this activity.
	 */
	public static ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemArrayList;
	public static ArrayList<MoreChatFriendsListItemBean> nearByFriendsListItemArrayList;
	public static ArrayList<MoreChatFriendsListItemBean> searchFriendsListItemArrayList;
	public static ArrayList<MoreChatFriendsListItemBean> chatContactListItemArrayList;
	public static ArrayList<MoreChatFriendsListItemBean> searchFavFriendsListItemArrayList;

	Controller aController;

	// GCM Task
	AsyncTask<Void, Void, Void> mRegisterTask;
	ReceiverManager receiverManager;

	private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1; // in
																		// Meters
	private static final long MINIMUM_TIME_BETWEEN_UPDATES = 10000; // in
																	// Milliseconds

	List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	MoreChatFrendsListUtil moreChatFrendsListUtil;
	MoreChatContactListUtil moreChatContactListUtil;

	ArrayList<CampaignsBean> campaignsBeansArrayList;

	/**
	 * Scratch fields that parseStrangerPeople and getStarangerData overwrite for each stranger.
	 */
	String profilePicUrl, name, mobileNo;
	String userId, statusDiscover, latitude, langitude, distance, userCountry, phoneContacts,
			campaignPicUrl, campaignUrl, campaignStartTime, campaignEndTime, campaignId, campaignUserId,
			campaignTimestamp, campaignType, campaignStatus, campaignCountry, campaignPhone, campaignCreated,
			currentLatitude, currentLongitude, currentLat, currentLang;

	/*
	 * Typeface
	 */
	Typeface typefaceBold;
	Typeface typefaceRegular;

	/*
	 * GCM message receiver
	 */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the "message" extra and shows it. The wake lock is held only while the toast
			// is raised, and the release right after keeps acquire and release paired on every
			// broadcast.
			String newMessage = intent.getExtras().getString("message");
			aController.acquireWakeLock(getApplicationContext());
			Toast.makeText(getApplicationContext(), "Got Message: " + newMessage, Toast.LENGTH_LONG).show();
			aController.releaseWakeLock();
		}
	};

	/**
	 * Restores the login user id before anything reads it. moreChatInitialization must run before
	 * moreChatFunctionalities, because the latter sets typefaces and text on the views the former
	 * looks up. activityRef is set first because the dialogs, StrangersManager and ImageLoader are
	 * all built from it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			MoreChatGlobalStates.loginUserId = savedInstanceState.getString("loginUserIdProfile");
		}
		setContentView(R.layout.morechat_home_screen);
		getActionBar().hide();
		activityRef = this;
		receiverManager = ReceiverManager.init(this);
		campaignsBeansArrayList = new ArrayList<CampaignsBean>();
		// ContactService runs for the life of this activity, and onDestroy stops it with this same
		// intent.
		contactIntent = new Intent(getApplicationContext(), ContactService.class);
		startService(contactIntent);
		moreChatInitialization();
		moreChatFunctionalities();
     	initShopoclickTracker();
	}
	public void initShopoclickTracker()
	{
	}

	/**
	 * Stops the contact service, drops the GCM receiver and empties the shared phone contact lists
	 * held in MoreChatGlobalStates.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (contactIntent != null) {
			stopService(contactIntent);
		}
		// The receiver is registered only when the activity was created with a connection; the
		// manager does nothing for one it did not register.
		receiverManager.unregisterReceiver(mHandleMessageReceiver);
		// Both lists are shared statics; a null list is simply left alone.
		if (MoreChatGlobalStates.phoneContactArrayListItem != null) {
			MoreChatGlobalStates.phoneContactArrayListItem.clear();
		}
		if (MoreChatGlobalStates.phoneContactFixedListItem != null) {
			MoreChatGlobalStates.phoneContactFixedListItem.clear();
		}
	}

	/**
	 * Saves the login user id under the key onCreate reads back, so a recreated activity restores
	 * MoreChatGlobalStates.loginUserId first.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("loginUserIdProfile", MoreChatGlobalStates.loginUserId);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears any chat row chosen earlier each time this screen comes back to the front.
		if (MoreChatGlobalStates.chatListItemSelected != null) {
			MoreChatGlobalStates.chatListItemSelected = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * Initialize views, shake dialogs, typefaces and the shake sensor
	 */
	private void moreChatInitialization() {

		/*
		 * Setting for shake feature
		 */
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The detector is only created here, with this activity as its OnShakeListener. It
		// receives accelerometer events between onResume and onPause.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeDetector = new ShakeDetector(this);
		strangersManager = StrangersManager.init(activityRef);
		imageLoader = new ImageLoader(activityRef);

		/*
		 * Setting typeface
		 */
		typefaceBold = TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(this);

		/*
		 * Initialize textviews
		 */
		moreChatHeaderText = (TextView) findViewById(R.id.moreChatHeaderTextId);
		moreChatHeaderLeftEditText = (TextView) findViewById(R.id.moreChatHeaderLeftEditTextId);
		moreChatHeaderRightEditText = (TextView) findViewById(R.id.moreChatHeaderRightEditTextId);
		moreChatSearchEdit = (EditText) findViewById(R.id.moreChatSearchEditId);

		bottomTabStatus = (RelativeLayout) findViewById(R.id.bottomTabStatusId);
		bottomTabChat = (RelativeLayout) findViewById(R.id.bottomTabChatId);
		bottomTabContacts = (RelativeLayout) findViewById(R.id.bottomTabContactsId);
		bottomTabBrowse = (RelativeLayout) findViewById(R.id.bottomTabBrowseId);
		bottomTabSettings = (RelativeLayout) findViewById(R.id.bottomTabSettingsId);
		bottomTabStatus.setOnClickListener(this);
		bottomTabChat.setOnClickListener(this);
		bottomTabContacts.setOnClickListener(this);
		bottomTabBrowse.setOnClickListener(this);
		bottomTabSettings.setOnClickListener(this);

		bottomTabBrowseImage = (RelativeLayout) findViewById(R.id.bottomTabBrowseImageId);
		bottomTabStatusImage = (RelativeLayout) findViewById(R.id.bottomTabStatusImageId);
		bottomTabContactsImage = (RelativeLayout) findViewById(R.id.bottomTabContactsImageId);
		bottomTabChatImage = (RelativeLayout) findViewById(R.id.bottomTabChatImageId);
		bottomTabSettingsImage = (RelativeLayout) findViewById(R.id.bottomTabSettingsImageId);

		bottomTabBrowseSelect = (ImageView) findViewById(R.id.bottomTabBrowseSelectId);
		bottomTabBrowseUnselect = (ImageView) findViewById(R.id.bottomTabBrowseUnselectId);
		bottomTabStatusSelect = (ImageView) findViewById(R.id.bottomTabStatusSelectId);
		bottomTabStatusUnselect = (ImageView) findViewById(R.id.bottomTabStatusUnselectId);
		bottomTabContactsSelect = (ImageView) findViewById(R.id.bottomTabContactsSelectId);
		bottomTabContactsUnselect = (ImageView) findViewById(R.id.bottomTabContactsUnselectId);
		bottomTabChatSelect = (ImageView) findViewById(R.id.bottomTabChatSelectId);
		bottomTabChatUnselect = (ImageView) findViewById(R.id.bottomTabChatUnselectId);
		bottomTabSettingsSelect = (ImageView) findViewById(R.id.bottomTabSettingsSelectId);
		bottomTabSettingsUnselect = (ImageView) findViewById(R.id.bottomTabSettingsUnselectId);

		bottomTabBrowseText = (TextView) findViewById(R.id.bottomTabBrowseTextId);
		bottomTabStatusText = (TextView) findViewById(R.id.bottomTabStatusTextId);
		bottomTabContactsText = (TextView) findViewById(R.id.bottomTabContactsTextId);
		bottomTabChatText = (TextView) findViewById(R.id.bottomTabChatTextId);
		bottomTabSettingsText = (TextView) findViewById(R.id.bottomTabSettingsTextId);

		bottomTabBrowseTextSelected = (TextView) findViewById(R.id.bottomTabBrowseTextSelectedId);
		bottomTabContactsTextSelected = (TextView) findViewById(R.id.bottomTabContactsTextSelectedId);
		bottomTabChatTextSelected = (TextView) findViewById(R.id.bottomTabChatTextSelectedId);
		bottomTabSettingsTextSelected = (TextView) findViewById(R.id.bottomTabSettingsTextSelectedId);

		/*
		 * 1st phase shake dialog
		 */
		phShakeDialog = new Dialog(activityRef);
		phShakeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		phShakeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		phShakeDialog.setContentView(R.layout.phone_shake_dialog);
		phShakeDialog.setCancelable(true);

		shakeDiscoverParrent = (RelativeLayout) phShakeDialog
				.findViewById(R.id.shakeDiscoverParrentId);
		shakeDiscoverParrent.setOnClickListener(phShakeListener);
		shakeInvitesParrent = (RelativeLayout) phShakeDialog
				.findViewById(R.id.shakeInvitesParrentId);
		shakeInvitesParrent.setOnClickListener(phShakeListener);
		shakeContactParrent = (RelativeLayout) phShakeDialog
				.findViewById(R.id.shakeContactParrentId);
		shakeContactParrent.setOnClickListener(phShakeListener);

		shakeDiscoverText = (TextView) phShakeDialog.findViewById(R.id.shakeDiscoverTextId);
		shakeDiscoverText.setTypeface(typefaceRegular);
		shakeInvitesText = (TextView) phShakeDialog.findViewById(R.id.shakeInvitesTextId);
		shakeInvitesText.setTypeface(typefaceRegular);
		shakeContactText = (TextView) phShakeDialog.findViewById(R.id.shakeContactTextId);
		shakeContactText.setTypeface(typefaceRegular);

		/*
		 * Invitation dialog
		 */
		invitationDialog = new Dialog(activityRef);
		invitationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		invitationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		invitationDialog.setContentView(R.layout.stranger_profile);
		invitationDialog.setCancelable(true);
		shakeInviteProfilePic = (ImageView) invitationDialog.findViewById(R.id.shakeInviteProfilePicId);
		shakeInviteAcceptParrent = (RelativeLayout) invitationDialog.findViewById(R.id.shakeInviteAcceptParrentId);
		shakeInviteRejectParrect = (RelativeLayout) invitationDialog.findViewById(R.id.shakeInviteRejectParrectId);
		shakeInviteAcceptParrent.setOnClickListener(phShakeListener);
		shakeInviteRejectParrect.setOnClickListener(phShakeListener);

		shakeInviteText = (TextView) invitationDialog.findViewById(R.id.shakeInviteTextId);
		shakeInviteProfileName = (TextView) invitationDialog.findViewById(R.id.shakeInviteProfileNameId);
		shakeInviteProfileStatus = (TextView) invitationDialog.findViewById(R.id.shakeInviteProfileStatusId);
		shakeInviteAcceptText = (TextView) invitationDialog.findViewById(R.id.shakeInviteAcceptTextId);
		shakeInviteRejectText = (TextView) invitationDialog.findViewById(R.id.shakeInviteRejectTextId);

		shakeInviteText.setTypeface(typefaceBold);
		shakeInviteProfileName.setTypeface(typefaceRegular);
		shakeInviteProfileStatus.setTypeface(typefaceRegular);
		shakeInviteAcceptText.setTypeface(typefaceRegular);
		shakeInviteRejectText.setTypeface(typefaceRegular);

		// Both stranger dialogs are placed at the top of the screen.
		Window windowInvite = invitationDialog.getWindow();
		windowInvite.setGravity(Gravity.TOP);

		/*
		 * Add contact dialog
		 */
		contactDialog = new Dialog(activityRef);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contactDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		contactDialog.setContentView(R.layout.add_stranger_contact);
		contactDialog.setCancelable(true);
		shakeContactProfilePic = (ImageView) contactDialog.findViewById(R.id.shakeContactProfilePicId);
		shakeContactAcceptParrent = (RelativeLayout) contactDialog.findViewById(R.id.shakeContactAcceptParrentId);
		shakeContactRejectParrect = (RelativeLayout) contactDialog.findViewById(R.id.shakeContactRejectParrectId);
		shakeContactAcceptParrent.setOnClickListener(phShakeListener);
		shakeContactRejectParrect.setOnClickListener(phShakeListener);

		shakeContactHeaderText = (TextView) contactDialog.findViewById(R.id.shakeContactHeaderTextId);
		shakeContactProfileName = (TextView) contactDialog.findViewById(R.id.shakeContactProfileNameId);
		shakeContactProfileStatus = (TextView) contactDialog.findViewById(R.id.shakeContactProfileStatusId);
		shakeContactAcceptText = (TextView) contactDialog.findViewById(R.id.shakeContactAcceptTextId);
		shakeContactRejectText = (TextView) contactDialog.findViewById(R.id.shakeContactRejectTextId);

		shakeContactHeaderText.setTypeface(typefaceBold);
		shakeContactProfileName.setTypeface(typefaceRegular);
		shakeContactProfileStatus.setTypeface(typefaceRegular);
		shakeContactAcceptText.setTypeface(typefaceRegular);
		shakeContactRejectText.setTypeface(typefaceRegular);

		Window windowContact = contactDialog.getWindow();
		windowContact.setGravity(Gravity.TOP);
	}

	/*
	 * 
	 * Add to contact
	 */
	public void addToContact(String name, String number) {
		
		// Builds a batch of inserts: a raw contact with no account, an optional name row and a
		// mobile number row. An empty name skips the name row, so the contact is saved under the
		// number alone.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// This is the index of the raw contact insert within ops, which is 0 here because the list
		// is still empty. The data rows point back to that index, so they receive the raw contact
		// id the insert creates.
		int rawContactID = ops.size();

		// Adding insert operation to operations list
		// to insert a new raw contact in the table ContactsContract.RawContacts
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

		// Adding insert operation to operations list
		// to insert display name in the table ContactsContract.Data
		if (name.length() > 0) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactID)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		}

		// Adding insert operation to operations list
		// to insert Mobile Number in the table ContactsContract.Data
		ops.add(ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactID)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());

		try {
			// Executing all the insert operations as a single database
			// transaction
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			// The toast appears only when applyBatch returns. Either exception is printed, and the
			// user sees nothing.
			Toast.makeText(getBaseContext(), "Contact is successfully added", Toast.LENGTH_SHORT).show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 
	 * accept reject invite
	 */

	protected void acpectRejectInvite(String uid, final String action) {
		// Sends the stranger's uid with "approve" or "decline" through AcceptDeclineUtil. The
		// callback parses the reply as JSON and checks for a "status" of "success". A reply that
		// is not JSON lands in the catch and is printed.
		new AcceptDeclineUtil(activityRef, uid, action, new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String response) {
				try {
					String status = null;
					JSONObject parrentObject = new JSONObject(response);
					if (parrentObject.has("status")) {
						status = parrentObject.getString("status");

						if (status.equals("success")) {

							if (action.equalsIgnoreCase("approve")) {

							} else if (action.equalsIgnoreCase("decline")) {
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	/*
	 * Get stranger data
	 */
	public void getStarangerData() {

		// Copies the first stranger's values into the scratch fields. The list must hold at least
		// one entry, because get(0) throws on an empty list.
		userId = strangersManager.strangerPeopleBeanList.get(0).getUserId();
		profilePicUrl = strangersManager.strangerPeopleBeanList.get(0).getStrangersRandomPic();
		statusDiscover = strangersManager.strangerPeopleBeanList.get(0).getStatus();
		mobileNo = strangersManager.strangerPeopleBeanList.get(0).getMobileNo();
		name = strangersManager.strangerPeopleBeanList.get(0).getName();
		latitude = strangersManager.strangerPeopleBeanList.get(0).getLatitude();
		langitude = strangersManager.strangerPeopleBeanList.get(0).getLangitude();
		distance = strangersManager.strangerPeopleBeanList.get(0).getDistance();
		userCountry = strangersManager.strangerPeopleBeanList.get(0).getUserCountry();

	}

	/*
	 * Init first stranger
	 */
	public void initFstStranger(ImageView profilePic, TextView profileName, TextView profileStatus) {

		// Fills a dialog's picture, name and status from the first stranger. It must run only
		// after parseStrangerPeople has put at least one entry in the list.
		String strangerPicUrl = strangersManager.strangerPeopleBeanList.get(0).getStrangersRandomPic();
		String strangerStatus = strangersManager.strangerPeopleBeanList.get(0).getStatus();
		String strangerMobile = strangersManager.strangerPeopleBeanList.get(0).getMobileNo();
		String strangerName = strangersManager.strangerPeopleBeanList.get(0).getName();

		// The bean holds a path on the server, so SERVER_PATH is prefixed to form the full image
		// URL.
		imageLoader.DisplayImage((GlobalConst.SERVER_PATH + strangerPicUrl), profilePic);
		// A blank name falls back to the mobile number and a blank status to the default status
		// string, so neither text view is left empty.
		if (strangerName.length() > 0) {
			profileName.setText(strangerName);
		} else {
			profileName.setText(strangerMobile);
		}
		if (strangerStatus.length() > 0) {
			profileStatus.setText(strangerStatus);
		} else {
			profileStatus.setText(activityRef.getResources().getString(R.string.morechat_current_dummy_status_text));
		}
	}

	/*
	 * Initial onClick listener in shake dialog
	 */
	View.OnClickListener phShakeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String contactName, contactNumber, uid;
			// One listener serves every button of the three dialogs. Discover opens ShakeActivity.
			// Invites and Contact fill their dialog from the first stranger and swap it in for the
			// menu dialog. The accept and reject rows act on that same first stranger, then close.
			switch (view.getId()) {
			case R.id.shakeDiscoverParrentId:
				startActivity(new Intent(activityRef, ShakeActivity.class));
				phShakeDialog.dismiss();
				break;
			case R.id.shakeInvitesParrentId:
				initFstStranger(shakeInviteProfilePic, shakeInviteProfileName, shakeInviteProfileStatus);
				phShakeDialog.dismiss();
				invitationDialog.show();
				break;
			case R.id.shakeInviteAcceptParrentId:

				// Both invite buttons send the first stranger's user id, the same stranger
				// initFstStranger showed in the dialog.
				uid = strangersManager.strangerPeopleBeanList.get(0).getUserId();
				acpectRejectInvite(uid, "approve");
				invitationDialog.dismiss();
				break;
			case R.id.shakeInviteRejectParrectId:
				uid = strangersManager.strangerPeopleBeanList.get(0).getUserId();
				acpectRejectInvite(uid, "decline");
				invitationDialog.dismiss();
				break;
			case R.id.shakeContactParrentId:
				initFstStranger(shakeContactProfilePic, shakeContactProfileName, shakeContactProfileStatus);
				phShakeDialog.dismiss();
				contactDialog.show();
				break;
			case R.id.shakeContactAcceptParrentId:
				// The contact is saved with the stranger's name and mobile number; an empty name
				// saves the number only.
				contactName = strangersManager.strangerPeopleBeanList.get(0).getName();
				contactNumber = strangersManager.strangerPeopleBeanList.get(0).getMobileNo();
				addToContact(contactName, contactNumber);
				contactDialog.dismiss();
				break;
			case R.id.shakeContactRejectParrectId:
				contactDialog.dismiss();
				break;
			}
		}
	};

	/*
	 * View initializations
	 */
	Dialog phShakeDialog;
	Dialog invitationDialog;
	Dialog contactDialog;
	Location location = null;
	GPSTracker gpsTracker;
	/**
	 * The accelerometer and detector are registered in onResume and unregistered in onPause.
	 */
	private SensorManager sensorManager;
	private Sensor sensor;
	ShakeDetector shakeDetector;
	/**
	 * Holds strangerPeopleBeanList, which parseStrangerPeople refills and every dialog action
	 * reads at index 0.
	 */
	StrangersManager strangersManager;
	ImageLoader imageLoader;

	/*
	 * When shake detect and strangers people not found
	 */
	public void onShake() {

		// All three dialogs close first, so a new shake never leaves a menu on top of a stranger
		// dialog that is still open.
		phShakeDialog.dismiss();
		invitationDialog.dismiss();
		contactDialog.dismiss();

		// Discovery needs the network. Offline, only a toast is shown and the current stranger
		// list stays as it is.
		if (MoreChatCommonUtil.isInternetConnected(activityRef)) {
			initDiscoverPeople();
		} else {
			Toast.makeText(activityRef, "Please connect to internet!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/*
	 * Get the current location for the shake discovery
	 */

	private void shakeFunctionalities() {

		// Both values are reset so a failed lookup sends null rather than the position from the
		// previous shake.
		currentLat = null;
		currentLang = null;
		// LocationUtil is tried first, and GPSTracker only when it returns no Location. An
		// exception in either path is printed and leaves the values unset or only partly set.
		location = LocationUtil.getLocation(activityRef);

		if (location != null) {
			try {
				currentLat = String.valueOf(location.getLatitude());
				currentLang = String.valueOf(location.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				gpsTracker = new GPSTracker(activityRef);
				currentLat = String.valueOf(gpsTracker.getLatitude());
				currentLang = String.valueOf(gpsTracker.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Discover strangers near the current location (currentLat and
	 * currentLang)
	 */
	private void initDiscoverPeople() {
		// The location lookup must come first, because ShakeDiscoverUtil receives currentLat and
		// currentLang as values when it is built, not when it runs.
		shakeFunctionalities();
		new ShakeDiscoverUtil(activityRef, currentLat, currentLang, new InterfaceAsyncResponse() {
			@Override
			public void asyncFinished(String discoverResponse) {
				// The reply arrives through the callback and is parsed there; the menu dialog
				// opens only if parsing yields strangers.
				parseStrangerPeople(discoverResponse);
			}
		}).execute();
	}

	/*
	 * Parse the stranger people
	 */
	private void parseStrangerPeople(String discoverResponse) {
		// The list is emptied before anything else, so a null reply or a non-success status leaves
		// no old strangers for the dialogs to show.
		strangersManager.strangerPeopleBeanList.clear();
		if (discoverResponse != null) {
			try {
				// Expects {"status":"success","Result":{"Data":[...]}}, each entry carrying
				// userid, profile_pic, status, mobile, name, lat, lng, distance, country and a
				// "pics" array of objects with profile_pic. "success" is matched ignoring case,
				// while "failure" must match exactly and shows the server's "message" as a toast.
				JSONObject parrentObject = new JSONObject(discoverResponse);
				if (parrentObject.has("status")) {
					String status = parrentObject.getString("status");
					if (status.equalsIgnoreCase("success")) {
						JSONObject resultObject = parrentObject.getJSONObject("Result");
						JSONArray strangersArray = resultObject.getJSONArray("Data");
						for (int i = 0; i < strangersArray.length(); i++) {
							JSONObject strangersObject = strangersArray.getJSONObject(i);
							// The activity fields serve as scratch space for each entry, so after
							// the loop they hold the last stranger's values.
							userId = strangersObject.getString("userid");
							profilePicUrl = strangersObject.getString("profile_pic");
							statusDiscover = strangersObject.getString("status");
							mobileNo = strangersObject.getString("mobile");
							name = strangersObject.getString("name");
							latitude = strangersObject.getString("lat");
							langitude = strangersObject.getString("lng");
							distance = strangersObject.getString("distance");
							userCountry = strangersObject.getString("country");

							// Keep one decimal digit of the distance
							if (distance.contains(".")
									&& distance.substring(distance.indexOf(".")).length() > 2) {
								distance = distance.substring(0, distance.indexOf(".") + 2);
							}

							JSONArray strangersPicArray;
							JSONObject strangersPicObject;
							String strangersPic = null;

							// The pictures are joined with commas and split back into an array
							// below: pics [a, b] give "a,b" and then {a, b}. An empty pics array
							// leaves strangersPic null, and no picture array is set on the bean.
							strangersPicArray = strangersObject.getJSONArray("pics");
							for (int j = 0; j < strangersPicArray.length(); j++) {
								strangersPicObject = strangersPicArray.getJSONObject(j);

								if (strangersPic == null) {
									strangersPic = strangersPicObject.getString("profile_pic");
								} else {
									strangersPic = strangersPic + "," + strangersPicObject.getString("profile_pic");
								}
							}
							StrangerPeopleBean strangerPeopleBean = new StrangerPeopleBean();
							strangerPeopleBean.setUserId(userId);
							strangerPeopleBean.setProfilePicUrl(profilePicUrl);
							strangerPeopleBean.setStatus(statusDiscover);
							strangerPeopleBean.setMobileNo(mobileNo);
							strangerPeopleBean.setName(name);
							strangerPeopleBean.setLatitude(latitude);
							strangerPeopleBean.setLangitude(langitude);
							strangerPeopleBean.setDistance(distance);
							strangerPeopleBean.setUserCountry(userCountry);

							if (strangersPic != null) {
								strangerPeopleBean.setStrangersPicArray(strangersPic.split(","));
							}
							strangersManager.strangerPeopleBeanList.add(strangerPeopleBean);
						}
						// The menu dialog opens only when the loop completed with at least one
						// stranger. A JSONException midway skips this, but entries added before it
						// stay in the list.
						if (strangersManager.strangerPeopleBeanList.size() > 0) {
							phShakeDialog.show();
						}

					} else if (status.equals("failure")) {
						String message = parrentObject.getString("message");
						Toast.makeText(activityRef, message, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Shake on resume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so shake events arrive only while this screen is in front.
		sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	/*
	 * Shake on pause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(shakeDetector);
	}

	/*
	 * Create lists and data sources, set typefaces, read the start bundle,
	 * register for GCM and show the first fragment
	 */
	private void moreChatFunctionalities() {

		/*
		 * Creat arraylist all model class
		 */
		chatFriendsListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		nearByFriendsListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		searchFriendsListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		chatContactListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		searchFavFriendsListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();

		/*
		 * Create sqlite databse for friend list
		 */
		moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(getApplicationContext());
		moreChatMessageDatasource = new MoreChatMessageDatasource(getApplicationContext());

		/*
		 * Shared pref holding the last logged in mobile number and country
		 */
		moreChatFstTimeLogedInPreferences = getApplicationContext().getSharedPreferences("ProfileLogedInPref", 0);
		editorFstTimeLogedIn = moreChatFstTimeLogedInPreferences.edit();

		/*
		 * Header setting
		 */
		moreChatHeaderText.setText(getResources().getString(R.string.morechat_profile_text));

		moreChatHeaderText.setTypeface(typefaceBold);
		moreChatHeaderLeftEditText.setTypeface(typefaceRegular);
		moreChatHeaderRightEditText.setTypeface(typefaceRegular);
		moreChatSearchEdit.setTypeface(typefaceRegular);

		/*
		 * Bottom text view setting
		 */
		bottomTabBrowseText.setTypeface(typefaceRegular);
		bottomTabStatusText.setTypeface(typefaceRegular);
		bottomTabContactsText.setTypeface(typefaceRegular);
		bottomTabChatText.setTypeface(typefaceRegular);
		bottomTabSettingsText.setTypeface(typefaceRegular);

		bottomTabBrowseTextSelected.setTypeface(typefaceRegular);
		bottomTabContactsTextSelected.setTypeface(typefaceRegular);
		bottomTabChatTextSelected.setTypeface(typefaceRegular);
		bottomTabSettingsTextSelected.setTypeface(typefaceRegular);

		/*
		 * Fragment init
		 */
		moreChatFragmentManager = getSupportFragmentManager();
		// This transaction is used by the first add in switchingFragments. onClick begins its own
		// on every tap, because a committed transaction cannot be reused.
		moreChatFragmentTransaction = moreChatFragmentManager.beginTransaction();

		/*
		 * Bundle initialization
		 */
		moreChatHomeIntent = getIntent();
		// The start values are read only when the intent carries extras; otherwise the static
		// fields keep what an earlier creation left in them.
		moreChatHomeBundle = moreChatHomeIntent.getExtras();
		if (moreChatHomeBundle != null) {
			userid = moreChatHomeBundle.getString("userid");
			mobile = moreChatHomeBundle.getString("mobile");
			country = moreChatHomeBundle.getString("country");
			lat = moreChatHomeBundle.getString("lat");
			lng = moreChatHomeBundle.getString("lng");
			device = moreChatHomeBundle.getString("device");

		}

		// The application object must be a Controller, or the cast throws. It receives the user id
		// before any registration starts.
		aController = (Controller) getApplicationContext();
		aController.setmUserID(userid);
		// Offline, only the alert appears: there is no GCM work, no receiver and no first
		// fragment.
		if (!aController.isConnectingToInternet()) {
			aController.showAlertDialog(MoreChatProfileActivity.this, "Internet Connection Error",
					"Please connect to Internet connection", false);
		} else {

			try {
				// checkDevice throws UnsupportedOperationException on devices without GCM support.
				// That exception is printed, and the manifest check still runs.
				GCMRegistrar.checkDevice(this);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
			}
			GCMRegistrar.checkManifest(this);
			// The receiver only gets broadcasts with this action, and it is registered only on the
			// connected path.
			// The manager passes the not-exported flag that Android 14 asks of this registration.
			receiverManager.registerReceiver(mHandleMessageReceiver, new IntentFilter("com.androidexample.gcm.DISPLAY_MESSAGE"));
			// An empty id means the device has never registered, so registration starts. An id the
			// server does not know yet is sent again from a background task, which clears
			// mRegisterTask when it finishes.
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			} else {
				if (!GCMRegistrar.isRegisteredOnServer(this)) {
					final Context activity = this;
					mRegisterTask = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							// Try to register again, but not in the UI thread.
							aController.register(activity, regId);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}
					};
					mRegisterTask.execute(null, null, null);
				}
			}

			/*
			 * Choose fragment for first
			 */
			switchingFragments();

		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when none does or the
	 * service or the network list is missing.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * Show the friend list for a known login, otherwise the profile screen,
	 * and keep the bottom tabs in sync with the back stack
	 */
	public static void switchingFragments() {

		// Static, so moreChatFunctionalities must first set the preferences, editor, mobile,
		// country, fragment manager and transaction. A stored pair that matches the current mobile
		// and country shows the friend list with newToMoreFlag false. A different pair is
		// overwritten, an absent pair is stored, and both of those cases show the profile fragment
		// with the start bundle and set newToMoreFlag true. For example, stored 12345/IN with
		// login 12345/IN gives the friend list, while login 67890/IN stores 67890/IN and gives the
		// profile.
		if (moreChatFstTimeLogedInPreferences != null) {
			if (moreChatFstTimeLogedInPreferences.getString("mobileNo", null) != null
					&& moreChatFstTimeLogedInPreferences.getString("countryName", null) != null) {
				String mobileNo = moreChatFstTimeLogedInPreferences.getString("mobileNo", null);
				String countryName = moreChatFstTimeLogedInPreferences.getString("countryName", null);
				if (mobile.equals(mobileNo) && country.equals(countryName)) {
					moreChatFragment = new MoreChatFriendListFragment();
					onChatScreenState();
					newToMoreFlag = false;
				} else {
					editorFstTimeLogedIn.remove("mobileNo");
					editorFstTimeLogedIn.remove("countryName");

					editorFstTimeLogedIn.putString("mobileNo", mobile);
					editorFstTimeLogedIn.putString("countryName", country);
					editorFstTimeLogedIn.commit();

					moreChatFragment = new MoreChatProfileFragment();
					moreChatFragment.setArguments(moreChatHomeBundle);
					onProfileScreenState();
					newToMoreFlag = true;
				}
			} else {
				editorFstTimeLogedIn.putString("mobileNo", mobile);
				editorFstTimeLogedIn.putString("countryName", country);
				editorFstTimeLogedIn.commit();

				moreChatFragment = new MoreChatProfileFragment();
				moreChatFragment.setArguments(moreChatHomeBundle);
				onProfileScreenState();
				newToMoreFlag = true;
			}

		}
		// The first fragment is added without the back stack, so popping the whole stack always
		// returns to it.
		moreChatFragmentTransaction.add(R.id.moreChatMainContainerId, moreChatFragment).commit();

		// Keeps the bottom tabs in step with whatever fragment Back leaves in the container,
		// matched by simple class name; any other fragment class leaves the tabs unchanged. Each
		// call of this method adds one more listener.
		moreChatFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			public void onBackStackChanged() {
				Fragment fr = moreChatFragmentManager.findFragmentById(R.id.moreChatMainContainerId);
				if (fr != null) {
					if (fr.getClass().getSimpleName().equals("MoreChatProfileFragment")) {
						onProfileScreenState();
					} else if (fr.getClass().getSimpleName().equals("MoreChatFriendListFragment")) {
						onChatScreenState();
					} else if (fr.getClass().getSimpleName().equals("MoreChatStatusfragment")) {
						onStatusScreenState();
					} else if (fr.getClass().getSimpleName().equals("MoreChatPhoneContactFragment")) {
						onContactScreenState();
					} else if (fr.getClass().getSimpleName().equals("MoreChatFavFriendsListFragment")) {
						onBrowseScreenState();
					}
				}
			}
		});

	}

	/**
	 * Forwards a result that carries data to every fragment the support manager holds, skipping
	 * null entries in that list. A null intent is passed to none of them.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}

	@Override
	public void onClick(View view) {

		// moreChatFragment is cleared first, so a tap on the tab already shown leaves it null and
		// no transaction runs.
		moreChatFragment = null;
		// A fresh transaction is begun on every tap, because the one from moreChatFunctionalities
		// has already been committed.
		moreChatFragmentManager = getSupportFragmentManager();
		moreChatFragmentTransaction = moreChatFragmentManager.beginTransaction();
		Fragment f = moreChatFragmentManager.findFragmentById(R.id.moreChatMainContainerId);

		switch (view.getId()) {
		case R.id.bottomTabChatId:
			if (!(f instanceof MoreChatFriendListFragment)) {
				moreChatFragment = new MoreChatFriendListFragment();
				onChatScreenState();
			}
			break;

		case R.id.bottomTabBrowseId:

			if (!(f instanceof MoreChatFavFriendsListFragment)) {
				moreChatFragment = new MoreChatFavFriendsListFragment();
				onBrowseScreenState();
			}
			break;

		case R.id.bottomTabContactsId:
			if (!(f instanceof MoreChatPhoneContactFragment)) {
				moreChatFragment = new MoreChatPhoneContactFragment();
				onContactScreenState();
			}
			break;

		case R.id.bottomTabStatusId:
			if (!(f instanceof MoreChatStatusfragment)) {
				moreChatFragment = new MoreChatStatusfragment();
				onStatusScreenState();
			}
			break;

		case R.id.bottomTabSettingsId:
			// Settings goes through openProfileSettings. For a new user it only pops the stack
			// back to the profile fragment added at start, which leaves moreChatFragment null so
			// the replace below is skipped.
			if (!(f instanceof MoreChatProfileFragment)) {
				openProfileSettings();
			}
			break;

		}
		if (moreChatFragment != null) {
			try {
				// Emptying the stack first leaves it holding just this one replace. Back then
				// undoes it and shows the fragment added at start, and the back stack listener
				// updates the tabs.
				moreChatFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				moreChatFragmentTransaction.replace(R.id.moreChatMainContainerId, moreChatFragment)
						.addToBackStack(null).commit();
			} catch (Exception e) {
				Log.d("Error...>>>>>", "" +e);
			}
		} else {
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Open friend list
	 */
	private void openFrndChatList() {
		// When newToMoreFlag is true, the start fragment is the profile, so the friend list is
		// created anew. Otherwise the start fragment is the friend list, and popping the stack
		// reveals it.
		if (newToMoreFlag) {
			moreChatFragment = new MoreChatFriendListFragment();
		} else {
			moreChatFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		onChatScreenState();
	}

	/**
	 * Open profile settings
	 */
	private void openProfileSettings() {
		// The reverse of openFrndChatList. For a new user the profile fragment is the start one
		// and popping reveals it; otherwise a new profile fragment gets the start bundle.
		if (newToMoreFlag) {
			moreChatFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			moreChatFragment = new MoreChatProfileFragment();
			moreChatFragment.setArguments(moreChatHomeBundle);
		}
		onProfileScreenState();
	}

	/**
	 * Become original state when the Browse tab opened
	 */
	public static void onBrowseScreenState() {
		// Each tab state method shows its own tab's selected icon and hides the plain one, and
		// does the opposite for the other four tabs. Browse also swaps its plain text label for
		// the selected label.
		bottomTabBrowseSelect.setVisibility(View.VISIBLE);
		bottomTabBrowseUnselect.setVisibility(View.GONE);
		bottomTabStatusSelect.setVisibility(View.GONE);
		bottomTabStatusUnselect.setVisibility(View.VISIBLE);
		bottomTabContactsSelect.setVisibility(View.GONE);
		bottomTabContactsUnselect.setVisibility(View.VISIBLE);
		bottomTabChatSelect.setVisibility(View.GONE);
		bottomTabChatUnselect.setVisibility(View.VISIBLE);
		bottomTabSettingsSelect.setVisibility(View.GONE);
		bottomTabSettingsUnselect.setVisibility(View.VISIBLE);

		bottomTabBrowseText.setVisibility(View.GONE);
		bottomTabContactsText.setVisibility(View.VISIBLE);
		bottomTabChatText.setVisibility(View.VISIBLE);
		bottomTabSettingsText.setVisibility(View.VISIBLE);

		bottomTabBrowseTextSelected.setVisibility(View.VISIBLE);
		bottomTabContactsTextSelected.setVisibility(View.GONE);
		bottomTabChatTextSelected.setVisibility(View.GONE);
		bottomTabSettingsTextSelected.setVisibility(View.GONE);
	}

	/**
	 * Become original state when the contacts tab opened
	 */
	public static void onContactScreenState() {
		// Same pattern as the browse state, with the contacts tab selected.
		bottomTabBrowseSelect.setVisibility(View.GONE);
		bottomTabBrowseUnselect.setVisibility(View.VISIBLE);
		bottomTabStatusSelect.setVisibility(View.GONE);
		bottomTabStatusUnselect.setVisibility(View.VISIBLE);
		bottomTabContactsSelect.setVisibility(View.VISIBLE);
		bottomTabContactsUnselect.setVisibility(View.GONE);
		bottomTabChatSelect.setVisibility(View.GONE);
		bottomTabChatUnselect.setVisibility(View.VISIBLE);
		bottomTabSettingsSelect.setVisibility(View.GONE);
		bottomTabSettingsUnselect.setVisibility(View.VISIBLE);

		bottomTabBrowseText.setVisibility(View.VISIBLE);
		bottomTabContactsText.setVisibility(View.GONE);
		bottomTabChatText.setVisibility(View.VISIBLE);
		bottomTabSettingsText.setVisibility(View.VISIBLE);

		bottomTabBrowseTextSelected.setVisibility(View.GONE);
		bottomTabContactsTextSelected.setVisibility(View.VISIBLE);
		bottomTabChatTextSelected.setVisibility(View.GONE);
		bottomTabSettingsTextSelected.setVisibility(View.GONE);
	}

	/**
	 * Become original state when the chat tab opened
	 */
	public static void onChatScreenState() {

		// Chat tab selected; switchingFragments, onClick and the back stack listener call this for
		// the friend list.
		bottomTabBrowseSelect.setVisibility(View.GONE);
		bottomTabBrowseUnselect.setVisibility(View.VISIBLE);
		bottomTabStatusSelect.setVisibility(View.GONE);
		bottomTabStatusUnselect.setVisibility(View.VISIBLE);
		bottomTabContactsSelect.setVisibility(View.GONE);
		bottomTabContactsUnselect.setVisibility(View.VISIBLE);
		bottomTabChatSelect.setVisibility(View.VISIBLE);
		bottomTabChatUnselect.setVisibility(View.GONE);
		bottomTabSettingsSelect.setVisibility(View.GONE);
		bottomTabSettingsUnselect.setVisibility(View.VISIBLE);

		bottomTabBrowseText.setVisibility(View.VISIBLE);
		bottomTabContactsText.setVisibility(View.VISIBLE);
		bottomTabChatText.setVisibility(View.GONE);
		bottomTabSettingsText.setVisibility(View.VISIBLE);

		bottomTabBrowseTextSelected.setVisibility(View.GONE);
		bottomTabContactsTextSelected.setVisibility(View.GONE);
		bottomTabChatTextSelected.setVisibility(View.VISIBLE);
		bottomTabSettingsTextSelected.setVisibility(View.GONE);
	}

	/**
	 * Become original state when the status tab opened
	 */
	public static void onStatusScreenState() {
		// Only the icon pairs change here; the text labels keep the visibility the previous state
		// gave them.
		bottomTabBrowseSelect.setVisibility(View.GONE);
		bottomTabBrowseUnselect.setVisibility(View.VISIBLE);
		bottomTabStatusSelect.setVisibility(View.VISIBLE);
		bottomTabStatusUnselect.setVisibility(View.GONE);
		bottomTabContactsSelect.setVisibility(View.GONE);
		bottomTabContactsUnselect.setVisibility(View.VISIBLE);
		bottomTabChatSelect.setVisibility(View.GONE);
		bottomTabChatUnselect.setVisibility(View.VISIBLE);
		bottomTabSettingsSelect.setVisibility(View.GONE);
		bottomTabSettingsUnselect.setVisibility(View.VISIBLE);
	}

	/**
	 * Become original state when the account tab opened
	 */
	public static void onProfileScreenState() {
		// Settings tab selected. It is used for the profile fragment at start, on the settings tab
		// and when Back returns to that fragment.
		bottomTabBrowseSelect.setVisibility(View.GONE);
		bottomTabBrowseUnselect.setVisibility(View.VISIBLE);
		bottomTabStatusSelect.setVisibility(View.GONE);
		bottomTabStatusUnselect.setVisibility(View.VISIBLE);
		bottomTabContactsSelect.setVisibility(View.GONE);
		bottomTabContactsUnselect.setVisibility(View.VISIBLE);
		bottomTabChatSelect.setVisibility(View.GONE);
		bottomTabChatUnselect.setVisibility(View.VISIBLE);
		bottomTabSettingsSelect.setVisibility(View.VISIBLE);
		bottomTabSettingsUnselect.setVisibility(View.GONE);

		bottomTabBrowseText.setVisibility(View.VISIBLE);
		bottomTabContactsText.setVisibility(View.VISIBLE);
		bottomTabChatText.setVisibility(View.VISIBLE);
		bottomTabSettingsText.setVisibility(View.GONE);

		bottomTabBrowseTextSelected.setVisibility(View.GONE);
		bottomTabContactsTextSelected.setVisibility(View.GONE);
		bottomTabChatTextSelected.setVisibility(View.GONE);
		bottomTabSettingsTextSelected.setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		// The parent pops the back stack first, so the fragment found next is the one left after
		// Back.
		super.onBackPressed();
		Fragment fr = moreChatFragmentManager.findFragmentById(R.id.moreChatMainContainerId);
		if (fr != null) {
			if (!fr.getClass().getSimpleName().equals("MoreChatProfileFragment")) {

			} else {

			}
		}
	}

	protected LocationManager locationManager;

	protected void showCurrentLocation() {

		// Uses the last GPS fix only, and shows nothing when there is none. The message puts
		// longitude before latitude, each formatted with %s from the double value.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location != null) {
			String message = String.format("Current Location \n Longitude: %1$s \n Latitude: %2$s",
					location.getLongitude(), location.getLatitude());
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}

	}
}
