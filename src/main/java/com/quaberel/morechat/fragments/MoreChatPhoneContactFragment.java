/*
 * Shows the device's contacts who also use the app, read from a local contacts table into a
 * cursor-backed ListView with search, a letter side bar and a footer. onCreateView first calls
 * moreChatInitialization, which wires header views owned by the host activity and builds two
 * dialogs, then moreChatFunctionalities, which adds the row-click handler and the search watcher.
 * Each onResume reloads the table through getLocalContacts and refreshContactListAdapter. The sync
 * button runs AllContactTask, which reads phone numbers and hands them to MoreChatContactListUtil;
 * its callback reloads the table via getPhContactsDb. Row clicks, the search watcher and the
 * filter provider all read and replace the one static cursor.
 */
package com.quaberel.morechat.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatOneToOneChatActivity;
import com.mitenor.shopo.R;
import com.morechat.view.OverlayView;
import com.morechat.view.SideBarView;
import com.quaberel.morechat.adapters.MoreChatContactListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.MoreChatPhoneContactListItemBean;
import com.quaberel.morechat.dbhelper.ContactDataSource;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatContactListUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MorechatDialog;
import com.quaberel.morechat.utils.ReceiverManager;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatPhoneContactFragment extends Fragment implements View.OnClickListener{

	/**
	 * Replaced by getLocalContacts, getPhContactsDb, the search watcher and the filter provider.
	 * The row-click handler reads whichever cursor was set last, so click positions match the rows
	 * only while the adapter shows that same cursor.
	 */
	public static Cursor cursor;
	View rootView;
	/**
	 * Set in onCreateView before any other method runs; every data source, dialog and system
	 * service lookup in this fragment uses it as the context.
	 */
	static Activity contactActivity;
	public static String chatType, countryCode;
	public static String contactsMobileNo, contactsIsPrivate;
	public static String contactsStatus, contactsUserId, contactsChatMessageFromLanguage, contactsChatMessageToLanguage, contactsChatMessageTranslated;
	public static String lastChatTime;
	/**
	 * Created empty in moreChatFunctionalities and keyed by mobile number, so a lookup by the
	 * server's mobile string finds the phone-book entry only when both strings match exactly.
	 */
	public static LinkedHashMap<String, MoreChatPhoneContactListItemBean> contactsHashMap;
	public static String contactsName;
	public static String contactsProfilePic, contactsIsfav, contactsCountry, contactsLastchat, contactsRoomId;
	public static String block, isBlocked;
	public static FragmentManager moreChatFragmentManager = null;
	public static String friendsLastSeen = "";
	public static ListView moreChatContactsList;
	public static List<MoreChatFriendsListItemBean> moreChatFriendsListItemBean;
	public static MoreChatContactListAdapter moreChatContactListAdapter;
	TextView moreChatHeaderText;
	EditText moreChatSearchEdit; 
	RelativeLayout moreChatSearchParrentParrent, contactSearchParrent, moreChatHeaderLeftEditParrent, moreChatHeaderRightEditParrent, moreChatRefreshIconParrent, moreChatContactSync,
			moreChatHeaderLeftAddToContactParrent, moreChatHeaderLeftNearParrent, cancelButtonTextParrent, okButtonTextParrent, moreChatSearchIconParrent;
	public static RelativeLayout moreChatContactRefreshIconParrent;
	ImageView moreChatSearchIcon;
	public static ImageView moreChatRefreshIcon;
	public static ProgressBar moreChatRefreshProgress;

	ReceiverManager receiverManager;
	Intent moreChatScreenIntent, moreChatMapIntent;
	TextView noticeText, okButtonText, cancelButtonText;
	String phoneContacts;
	static int index;
	static String mChatContactsMobileNo;
	static String[] phMultiContactsNumber;
	Typeface typefaceBold, typefaceRegular;
	static String phContactsNumber;
	Fragment moreChatFragment = null;
	FragmentTransaction moreChatFragmentTransaction = null;
	Dialog inviteFrndDialog, confirmNoDialog;
	String contactId; 
	/**
	 * True while the search box is hidden; each tap on the search icon flips it and calls
	 * showSearchBox or hideSearchBox to match.
	 */
	boolean searchdBoolean = true;
	View footerView;
	
	static String inviteFrndDialogMessage;
	
	MoreChatContactListUtil chatContactListUtil;
	AllContactTask allContactTask;
	LinkedHashMap<String, MoreChatPhoneContactListItemBean> chatContactsHashMap;
	MoreChatContactListUtil moreChatContactListUtil;
	SideBarView letterSideBarView;
	
	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.morechat_contacts_list_screen, container, false);
		// Stored before moreChatInitialization, which needs it to find header views and build
		// dialogs.
		contactActivity = getActivity();

		moreChatInitialization(rootView);
		moreChatFunctionalities();
		
		return rootView;

	}

	private void moreChatInitialization(View rootView) {

		contactId = MoreChatGlobalStates.lastestContactId;
		
		receiverManager	= ReceiverManager.init(contactActivity);
		typefaceBold = TypeFaceUtil.createTypefaceBold(contactActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(contactActivity); 
		moreChatContactsList = (ListView) rootView.findViewById(R.id.moreChatContactsListId);

		LayoutInflater mInflater = (LayoutInflater) contactActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is added before any adapter is set. It adds one position after the last
		// cursor row, which the click handler ignores because moveToPosition fails there.
		footerView = mInflater.inflate(R.layout.morechat_transperent_fotter, null, false);
		moreChatContactsList.addFooterView(footerView);    
		
		//===========Header========================
		moreChatHeaderText = (TextView)contactActivity.findViewById(R.id.moreChatHeaderTextId);
		moreChatHeaderLeftEditParrent = (RelativeLayout)contactActivity.findViewById(R.id.moreChatHeaderLeftEditParrentId);
		moreChatHeaderLeftAddToContactParrent = (RelativeLayout)contactActivity.findViewById(R.id.moreChatHeaderLeftAddToContactParrentId);
		moreChatHeaderLeftNearParrent = (RelativeLayout)getActivity().findViewById(R.id.moreChatHeaderLeftNearParrentId);
		moreChatHeaderRightEditParrent = (RelativeLayout)contactActivity.findViewById(R.id.moreChatHeaderRightEditParrentId);
		moreChatHeaderRightEditParrent.setOnClickListener(this);
		
		
		moreChatContactRefreshIconParrent = (RelativeLayout)contactActivity.findViewById(R.id.moreChatContactRefreshIconParrentId);
		
		moreChatRefreshIconParrent = (RelativeLayout)contactActivity.findViewById(R.id.moreChatRefreshIconParrentId);
		moreChatRefreshIcon = (ImageView)contactActivity.findViewById(R.id.moreChatRefreshIconId);
		moreChatRefreshProgress = (ProgressBar)contactActivity.findViewById(R.id.moreChatRefreshProgressId);
		moreChatRefreshProgress.setVisibility(View.GONE);
		moreChatContactSync = (RelativeLayout)contactActivity.findViewById(R.id.moreChatContactSyncIconParrentId);
		moreChatContactSync.setVisibility(View.VISIBLE);
		
		moreChatRefreshIconParrent.setOnClickListener(this);
		moreChatContactSync.setOnClickListener(this);
		
		// Built once per view and reused; its OK and Cancel buttons are handled in onClick by view
		// id.
		inviteFrndDialog = new Dialog(contactActivity);
		inviteFrndDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inviteFrndDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		inviteFrndDialog.setContentView(R.layout.invite_frnd_dialog);
		inviteFrndDialog.setCancelable(true);
		

		okButtonTextParrent = (RelativeLayout) inviteFrndDialog.findViewById(R.id.okButtonTextParrentId);
		cancelButtonTextParrent = (RelativeLayout) inviteFrndDialog.findViewById(R.id.cancelButtonTextParrentId);

		okButtonTextParrent.setOnClickListener(this);
		cancelButtonTextParrent.setOnClickListener(this);

		noticeText = (TextView) inviteFrndDialog.findViewById(R.id.noticeTextId);
		okButtonText = (TextView) inviteFrndDialog.findViewById(R.id.okButtonTextId);
		cancelButtonText = (TextView) inviteFrndDialog.findViewById(R.id.cancelButtonTextId);

		noticeText.setTypeface(typefaceRegular);
		okButtonText.setTypeface(typefaceBold);
		cancelButtonText.setTypeface(typefaceBold);

		moreChatHeaderText.setText(contactActivity.getResources().getString(R.string.morechat_contacts_text));
		moreChatHeaderLeftEditParrent.setVisibility(View.GONE);
		moreChatHeaderRightEditParrent.setVisibility(View.GONE);
		moreChatRefreshIconParrent.setVisibility(View.GONE);
		
		moreChatSearchParrentParrent = (RelativeLayout) contactActivity.findViewById(R.id.moreChatSearchParrentParrentId);
		moreChatSearchIconParrent = (RelativeLayout) contactActivity.findViewById(R.id.contactSearchParrentId);
		moreChatSearchIcon = (ImageView)  contactActivity.findViewById(R.id.contactSearchIconId);
		moreChatSearchEdit = (EditText) contactActivity.findViewById(R.id.contactSearchEditId);
		moreChatSearchEdit.setVisibility(View.GONE);
		moreChatSearchEdit.setTypeface(typefaceRegular);
		contactSearchParrent = (RelativeLayout) contactActivity.findViewById(R.id.moreChatSearchIconParrentId);
		moreChatSearchIconParrent.setOnClickListener(this);
		moreChatSearchEdit.setOnClickListener(this);
		
		// cancelButtonTextParrent is reassigned here to the confirm dialog's button. The invite
		// dialog's cancel button keeps the listener it was given above, and onClick tells the two
		// apart by id.
		confirmNoDialog = MorechatDialog.blockAlertDialog(contactActivity);
		cancelButtonTextParrent = (RelativeLayout) confirmNoDialog.findViewById(R.id.cancelButtonParrentId);
		cancelButtonTextParrent.setOnClickListener(this);
		((TextView)confirmNoDialog.findViewById(R.id.cancelButtonTextId)).setTypeface(typefaceBold);
		((TextView)confirmNoDialog.findViewById(R.id.noticeTextId)).setTypeface(typefaceBold);

	}

	private void parsemoreChatUsers(String response) {
		try {

			if(response != null){
				JSONObject parrentObject = new JSONObject(response);
				JSONObject resultObject = parrentObject.getJSONObject("Result");
				String status, message;
				if (parrentObject.has("status")) {
					status = parrentObject.getString("status");
					message= parrentObject.getString("message");
					if(status.equals("success")){

						ContactDataSource contactDataSource=new ContactDataSource(contactActivity);
						if(contactsHashMap!=null){
							contactsHashMap.clear();
						}
						contactsHashMap.putAll(contactDataSource.getAllContacts());

						String contactsNameTemp = "";
						JSONArray resultArray = resultObject.getJSONArray("Data");
						MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(contactActivity);
						moreChatContactsListDataSource.open();
						moreChatContactsListDataSource.deleteContactsList();
						moreChatContactsListDataSource.close();

						for (int i = 0; i < resultArray.length(); i++) {
							contactsUserId = resultArray.getJSONObject(i).getString("userid");
							contactsMobileNo = resultArray.getJSONObject(i).getString("mobile");
							contactsNameTemp = "";

							if(contactsHashMap.get(contactsMobileNo)!=null){
								contactsNameTemp = contactsHashMap.get(contactsMobileNo).getPhContactName();
							}

							if (contactsNameTemp != null && !contactsNameTemp.isEmpty()) {
								contactsName = contactsNameTemp;
							} else {
								contactsName = contactsMobileNo;
							}

							contactsCountry = resultArray.getJSONObject(i).getString("country");
							contactsStatus = resultArray.getJSONObject(i).getString("status");
							if (resultArray.getJSONObject(i).has("block")) {
								block = resultArray.getJSONObject(i).getString("block"); 
							} else {
								block = "";
							}
							if (resultArray.getJSONObject(i).has("isblocked")) {
								isBlocked = resultArray.getJSONObject(i).getString("isblocked");
							} else {
								isBlocked = "";
							}
							
							contactsProfilePic = "";
							JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");
							if(arr.length()>0)
							{
								for (int j=0;j<arr.length();j++)
								{
									JSONObject jObj = arr.getJSONObject(j); 
									contactsProfilePic = contactsProfilePic+jObj.getString("profile_pic")+",";
								}
								contactsProfilePic = contactsProfilePic.substring(0,contactsProfilePic.length()-1);	
							}
							
							moreChatContactsListDataSource.open();
							moreChatContactsListDataSource.createContacts(contactsUserId, contactsName, contactsCountry, contactsMobileNo, contactsStatus, contactsProfilePic, block, isBlocked);
							moreChatContactsListDataSource.close();
						}

						moreChatContactsListDataSource.open();
						cursor =  moreChatContactsListDataSource.getAppContacts();
						moreChatContactsListDataSource.close();
					} else if(status.equals("failure")){
						MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(contactActivity);
						moreChatContactsListDataSource.open();
						moreChatContactsListDataSource.deleteContactsList();
						moreChatContactsListDataSource.close();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 

	}

	/**
	 * showDialog is passed through to AllContactTask and then to MoreChatContactListUtil; when
	 * true, the sync icon is swapped for the refresh indicator while the sync runs.
	 */
	public void getAllMoreChatUser(boolean showDialog){

		//Start fetching all friends who have more chat 
		allContactTask = new AllContactTask(showDialog);
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		allContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	/**
	 * Called when a sync finishes. Both branches refresh the list, and an empty table also clears
	 * the shared friendsFixedListItem. With zero rows, refreshContactListAdapter only re-notifies
	 * an adapter that already exists.
	 */
	public void getPhContactsDb(){

		MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(contactActivity);
		moreChatContactsListDataSource.open();
		cursor = moreChatContactsListDataSource.getAppContacts();
		moreChatContactsListDataSource.close();  

		if(cursor.getCount()>0){
			refreshContactListAdapter();
		}else{
			if(MoreChatGlobalStates.friendsFixedListItem!=null){
				MoreChatGlobalStates.friendsFixedListItem.clear();
			}
			refreshContactListAdapter();
		}

	}

	private void moreChatFunctionalities() {
		// The fragment manager and transaction are read only after the fragment is attached, which
		// onCreateView ensures.
		moreChatFragment = new MoreChatChatingListFragment();
		contactsHashMap = new LinkedHashMap<String, MoreChatPhoneContactListItemBean>();
		moreChatFragmentManager = getFragmentManager();
		moreChatFragmentTransaction = moreChatFragmentManager.beginTransaction();
		moreChatContactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// Position counts the footer too. With 20 rows the footer sits at position 20,
				// moveToPosition(20) returns false, and the click is dropped.
				if (!cursor.moveToPosition(position)) {
					return;
				}
				// column 7 holds the "is blocked" flag
				String isBlocked = cursor.getString(7);
				if (isBlocked != null && isBlocked.equals("1")) {
					confirmNoDialog.show();
				} else {
					// Reads user id from column 0, name from column 1 and mobile from column 3 of
					// the current cursor row, and copies them into the static contact fields that
					// later calls read.
					contactsUserId = cursor.getString(0);
					contactsName = cursor.getString(1);
					contactsMobileNo = cursor.getString(3);
					
					// Splits the stored picture list on commas and joins it back without the final
					// comma. For example, "a.jpg,b.jpg," splits to two entries (split drops
					// trailing empty strings), becomes "a.jpg,b.jpg," again, and is cut to
					// "a.jpg,b.jpg". An empty column becomes "," and then "".
					String arrP[] = cursor.getString(5).split(",");
					String temp = "";
					for(int i =0;i<arrP.length;i++) 
					{
						temp = temp+arrP[i]+",";
					}
					contactsProfilePic = temp.substring(0,temp.lastIndexOf(","));
					
						chatType 		= "onetoone";
						// Null country code and blank language fields become "" so the chat screen
						// always receives a string in these extras.
						if (countryCode == null) {
							countryCode = "";
						}
						if (contactsChatMessageFromLanguage == null || contactsChatMessageFromLanguage.trim().length() <= 0) {
							contactsChatMessageFromLanguage = "";
						}
						if (contactsChatMessageToLanguage == null || contactsChatMessageToLanguage.trim().length() <= 0) {
							contactsChatMessageToLanguage = "";
						}

						// Set before the activity starts, so the chat screen can read the selected
						// user id from global state as well as from the extras.
						MoreChatGlobalStates.chatUserId = cursor.getString(0);
						try
						{
							moreChatScreenIntent = new Intent(contactActivity.getApplicationContext(), MoreChatOneToOneChatActivity.class);
							String frendsName = contactsName;
							// Falls back to the mobile number when the stored name is null or only
							// whitespace.
							if(frendsName==null || frendsName.trim().length()==0){
								frendsName = contactsMobileNo;
							}
							moreChatScreenIntent.putExtra("frendsName",  frendsName);
							moreChatScreenIntent.putExtra("frendsNo",    contactsMobileNo);
							moreChatScreenIntent.putExtra("countryCode", countryCode);
							moreChatScreenIntent.putExtra("backText",    "Back");
							moreChatScreenIntent.putExtra("chatType", 	 chatType);
							moreChatScreenIntent.putExtra("friendProfilePicUrl",   contactsProfilePic);
							moreChatScreenIntent.putExtra("contactsFromLanguage",   contactsChatMessageFromLanguage);
							moreChatScreenIntent.putExtra("contactsToLanguage", contactsChatMessageToLanguage);
							moreChatScreenIntent.putExtra("chatType", "onetoone");
							moreChatScreenIntent.putExtra("friendsId", contactsUserId);
							// Room id and last-seen time come from the friends table. A user with
							// no friends record gets a null room id and an empty last-seen string,
							// and both resets happen first so values from an earlier click do not
							// carry over.
							MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(contactActivity);
							moreChatFriendsListDataSource.open();
							MoreChatFriendsListItemBean moreChatFriendsListItemBean = moreChatFriendsListDataSource.getFriendsDetails(contactsUserId);
							contactsRoomId = null;
							friendsLastSeen = "";
							if (moreChatFriendsListItemBean != null) {
								contactsRoomId = moreChatFriendsListItemBean.getFriendsRoomId();
								friendsLastSeen = moreChatFriendsListItemBean.getFriendsLastSeen();
							}
							moreChatScreenIntent.putExtra("contactsRoomId", contactsRoomId);
							moreChatScreenIntent.putExtra("friendsLastSeen", friendsLastSeen);
							
							// Clearing the text triggers onTextChanged with an empty string, which
							// reloads the full list. When the user returns, the list is no longer
							// filtered.
							if(moreChatSearchEdit.getText().toString().length()>0){
								moreChatSearchEdit.setText("");
							}
							startActivity(moreChatScreenIntent);
							// onResume sets this back to true, so it stays false only while the
							// chat screen is in front.
							MoreChatGlobalStates.backFromActivity = false;
						}catch(Exception e){
							Log.d("Error...>>>>>", ""+e);
						}
					}

			}

		});

		searchContacts();

	}

	/**
	 * Attaches one TextWatcher to the search field. It is called once per view creation, so each
	 * new view gets its own watcher.
	 */
	public void searchContacts() {

		moreChatSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Non-empty text goes to the adapter's filter, which calls the FilterQueryProvider
				// on a worker thread and swaps in the matching cursor. Filtering waits until an
				// adapter exists.
				if (cs.length() > 0) {
					if (moreChatContactListAdapter != null) {
						moreChatContactListAdapter.getFilter().filter(cs);
					}

				}else{
					// Empty text skips the filter and reloads every app contact, then rebuilds the
					// adapter.
					MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(contactActivity);
					moreChatContactsListDataSource.open();
					cursor = moreChatContactsListDataSource.getAppContacts();
					moreChatContactsListDataSource.close(); 
					refreshContactListAdapter();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}



	/**
	 * Returns true when any number in a semicolon-separated list starts with searchString,
	 * case-insensitively. Each part is first stripped to digits, and parts longer than 10 digits
	 * go through removeCountryCode. Example: "555-1234;777" with "555" and length 3 gives
	 * "5551234", whose first three characters match, so the result is true. A part shorter than
	 * textLength is skipped, not matched.
	 */
	public boolean subStringInStringArray(String playerNumber,String searchString,int textLength){
		boolean found = false;
		String[] playerNumberArray = playerNumber.split(";");
		for(String s : playerNumberArray){
			s = MoreChatCommonUtil.removeNonDigits(s);
			if(s.length() > 10){
				s = MoreChatCommonUtil.removeCountryCode(s);
			}
			if (textLength <= s.length()){  
				if (searchString.equalsIgnoreCase(s.substring(0,textLength))){
					found=true;
					break;
				}
			}
		}
		return found;
	}  

	/**
	 * Builds a new adapter only when the cursor has rows. It saves the first visible position and
	 * its pixel offset first, because setAdapter scrolls back to the top, and restores both
	 * afterwards.
	 */
	private void refreshContactListAdapter(){
		int index = 0;

		if (cursor != null && cursor.getCount() > 0) {

			moreChatContactListAdapter = new MoreChatContactListAdapter(contactActivity, cursor, 0);

			// Get the state of the V-Scroll bar to save it
			index = moreChatContactsList.getFirstVisiblePosition();
			View firstChild = moreChatContactsList.getChildAt(0);
			// A missing first child (empty or not yet laid out list) gives an offset of 0, so the
			// restore lands on the item's top edge.
			int topOffset = (firstChild != null) ? firstChild.getTop() : 0;

			moreChatContactsList.setAdapter(moreChatContactListAdapter);
			moreChatContactsList.setSelectionFromTop(index, topOffset);
			moreChatContactsList.setFastScrollEnabled(true);
			
			LayoutInflater inf = (LayoutInflater)contactActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new overlay text view is created on every rebuild and handed to the side bar,
			// which is bound to the list so letter taps can move it.
			TextView txt = (TextView) OverlayView.initOverlay(inf, (WindowManager)contactActivity.getSystemService(Context.WINDOW_SERVICE));
			txt.setVisibility(View.INVISIBLE);
			letterSideBarView = (SideBarView) rootView.findViewById(R.id.letterSideBarView);
			letterSideBarView.setListView(moreChatContactsList);
			letterSideBarView.setTextView(txt);

			// The provider assigns its result to the static cursor as well as returning it, so row
			// clicks read from the same filtered rows the adapter shows.
			moreChatContactListAdapter.setFilterQueryProvider(new FilterQueryProvider() {
				@Override
				public Cursor runQuery(CharSequence constraint) {
					MoreChatContactsListDataSource moreChatContactsListDataSource  = new MoreChatContactsListDataSource(contactActivity);
					moreChatContactsListDataSource.open();
					cursor = moreChatContactsListDataSource.fetchContactsByName(constraint.toString());
					moreChatContactsListDataSource.close();
					
					return cursor;
				}
			});
		}else if( cursor != null && moreChatContactListAdapter != null){

			index = moreChatContactsList.getFirstVisiblePosition();
			View firstChild = moreChatContactsList.getChildAt(0);
			int topOffset = (firstChild != null) ? firstChild.getTop() : 0;

			moreChatContactListAdapter.notifyDataSetChanged();
			moreChatContactsList.setSelectionFromTop(index, topOffset);
		}
	}

	
	/**
	 * Sends to contactsMobileNo, the static number last set by a row click, with the invite text
	 * from resources as the message body. If no activity can handle the sms: intent, a toast is
	 * shown.
	 */
	private void shareViaSMS(){
		String urlToShare = contactActivity.getResources().getString(R.string.share_to_frnd_msg); 
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			Uri smsToUri = Uri.parse("sms:" + contactsMobileNo);
			sendIntent.setData(smsToUri);
			sendIntent.putExtra("sms_body", urlToShare);
			startActivity(sendIntent); 
		} catch (Exception e) {
			Toast.makeText(contactActivity, "SMS faild, please try again later!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.cancelButtonParrentId:
			confirmNoDialog.dismiss();
			break;
		case R.id.cancelButtonTextParrentId:
			inviteFrndDialog.dismiss();
			break;
		// Opens the SMS composer first, then closes the dialog.
		case R.id.okButtonTextParrentId:
			shareViaSMS();
			inviteFrndDialog.dismiss(); 
			break;

		// Passing true makes the sync swap the sync icon for the refresh indicator until it
		// finishes.
		case R.id.moreChatContactSyncIconParrentId:
			getAllMoreChatUser(true);
			break;
			
		case R.id.contactSearchParrentId:
			// searchdBoolean true means the box is hidden, so this tap opens it and the next one
			// closes it.
			if(searchdBoolean){
				searchdBoolean=false;
				showSearchBox();
			}else{
				searchdBoolean=true;
				hideSearchBox();
			}
			break;
		default:
			// Nothing to do
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();

		// These header buttons belong to the host activity and other screens may leave them
		// visible, so each resume hides them again.
		moreChatHeaderLeftAddToContactParrent.setVisibility(View.GONE);
		moreChatHeaderLeftNearParrent.setVisibility(View.GONE);

		IntentFilter intentFillter = new IntentFilter("com.quaberel.morechat.activities.PhoneContactIntentService.RESPONSE");
		{
			intentFillter.addCategory(Intent.CATEGORY_DEFAULT);
		}
		
		//=================Header======================
		
		moreChatSearchParrentParrent.setVisibility(View.VISIBLE);
		contactSearchParrent.setVisibility(View.GONE);
		moreChatSearchIconParrent.setVisibility(View.VISIBLE);
		moreChatSearchIcon.setVisibility(View.VISIBLE);

		
		// Reloads from the local table on every resume, so changes saved while another screen was
		// in front show up.
		getLocalContacts();
		// Marks that this screen is in front; a row click sets it to false when it opens the chat
		// screen.
		MoreChatGlobalStates.backFromActivity = true;

	}


	@Override
	public void onPause()
	{
		super.onPause();
		// Cancels running sync tasks with interrupt. A cancelled AsyncTask runs onCancelled
		// instead of onPostExecute, so no callback touches the list after the fragment pauses.
		if(chatContactListUtil!=null){if(chatContactListUtil.getStatus() == AsyncTask.Status.RUNNING){
			chatContactListUtil.cancel(true);
		}
		}
		if(allContactTask!=null){
			if(allContactTask.getStatus() == AsyncTask.Status.RUNNING){
				allContactTask.cancel(true);
			}
		}
		Log.d("Switching Frag", "Contacts");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView(); 

		// The search bar, refresh indicator and edit buttons live in the host activity, so they
		// are put back here for the screens shown after this one. The search text is also cleared.
		moreChatSearchParrentParrent.setVisibility(View.GONE);
		moreChatSearchIconParrent.setVisibility(View.GONE);
		moreChatSearchEdit.setText("");
		moreChatSearchEdit.setVisibility(View.GONE);
		if(moreChatContactRefreshIconParrent !=null && moreChatContactRefreshIconParrent.isShown())
		{
			moreChatContactRefreshIconParrent.setVisibility(View.GONE);
		}

		moreChatHeaderLeftEditParrent.setVisibility(View.VISIBLE);
		moreChatRefreshIconParrent.setVisibility(View.VISIBLE);
		moreChatHeaderRightEditParrent.setVisibility(View.GONE);
	} 

	/**
	 * Focuses the field before asking for the keyboard, because showSoftInput acts on the view
	 * that has focus.
	 */
	private void showSearchBox(){
		moreChatSearchIcon.setVisibility(View.GONE);
		moreChatSearchEdit.setVisibility(View.VISIBLE);
		moreChatSearchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) contactActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(moreChatSearchEdit, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideSearchBox(){
		moreChatSearchIcon.setVisibility(View.VISIBLE);
		moreChatSearchEdit.setVisibility(View.GONE);
		// Hides the keyboard using the field's window token; the field is already gone, but the
		// token still identifies the window.
		moreChatSearchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) contactActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(moreChatSearchEdit.getWindowToken(), 0);
	}
	
	/**
	 * An empty or missing table resets backFromActivity and the cached phone-number string. The
	 * adapter is rebuilt only when rows exist, so otherwise the list keeps what it showed before.
	 */
	public void getLocalContacts(){
		MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(contactActivity);
		moreChatContactsListDataSource.open();
		cursor =  moreChatContactsListDataSource.getAppContacts();
		moreChatContactsListDataSource.close(); 
		
		if(cursor == null || cursor.getCount() <= 0){
			MoreChatGlobalStates.backFromActivity = false;
			MoreChatCommonUtil.allPhoneContacts = null;
		}
		
		if(cursor != null && cursor.getCount() > 0){
			refreshContactListAdapter();
		}
	}
	
	/**
	 * Reads the phone's contact numbers off the UI thread, then starts MoreChatContactListUtil
	 * with them. Its callback reloads the list and restores the sync icon.
	 */
	class AllContactTask  extends AsyncTask<Void, Void, Void>{
		
		boolean showDialog;
		Dialog progressDialog;
		
		AllContactTask(boolean showDialog){
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			
			progressDialog = new Dialog(contactActivity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			progressDialog.setContentView(R.layout.morechat_loading_screen);
			progressDialog.setCancelable(false);
			// Only a sync started from the sync button swaps the sync icon for the refresh
			// indicator.
			if(showDialog){
				
				moreChatContactRefreshIconParrent.setVisibility(View.VISIBLE);
				moreChatContactSync.setVisibility(View.GONE);
			}
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			ContactDataSource contactDataSource=new ContactDataSource(contactActivity); 
			// Stores the phone's numbers as one string in shared state; onPostExecute reads it.
			MoreChatCommonUtil.allPhoneContacts = contactDataSource.getContactNoWithColon();
			contactsHashMap.putAll(contactDataSource.getAllContacts());
			if(contactsHashMap!=null){
				contactsHashMap.clear();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// A null number string empties the local contacts table and restores the icons right
			// away. An empty string is first turned into null and then still passed to
			// MoreChatContactListUtil, so "" reaches the util as null.
			if(MoreChatCommonUtil.allPhoneContacts != null){
				if(MoreChatCommonUtil.allPhoneContacts.length()==0){MoreChatCommonUtil.allPhoneContacts = null;}
				chatContactListUtil = new MoreChatContactListUtil(contactActivity, MoreChatCommonUtil.allPhoneContacts, showDialog, new InterfaceAsyncResponse() {
				@Override
				public void asyncFinished(String response) {
					// Runs when the util reports back: reloads the table into the list, then swaps
					// the refresh indicator back for the sync icon.
					getPhContactsDb();
					moreChatContactRefreshIconParrent.setVisibility(View.GONE);
					moreChatContactSync.setVisibility(View.VISIBLE);
				}
			});
			chatContactListUtil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else {
				MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(contactActivity);
				moreChatContactsListDataSource.open();
				moreChatContactsListDataSource.deleteContactsList(); 
				moreChatContactsListDataSource.close();
				moreChatContactRefreshIconParrent.setVisibility(View.GONE);
				moreChatContactSync.setVisibility(View.VISIBLE);
			}
		}
		
	} 

}
