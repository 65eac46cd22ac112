/*
 * Shows the user's chat contacts in an alphabetically sorted list where rows can be ticked, and
 * turns the ticked set into either a direct chat or a new group chat. onCreate builds the views
 * and one reusable notice dialog, then loads contacts from the local contacts table. If that table
 * is empty and the device is online, it sends the phone's numbers to the server, rewrites the
 * table from the reply and shows it. Tapping a row adds or removes that contact in
 * chatGroupSelectedListItems, and the Done header reads that list. Both chat paths put the same
 * extra keys on an intent for MoreChatOneToOneChatActivity, start it and finish this screen.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.morechat.view.OverlayView;
import com.morechat.view.SideBarView;
import com.quaberel.morechat.adapters.GroupChatContactListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.ContactDataSource;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.GroupChatInitiateRoomIdUtil;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatContactListUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the header back and Done areas and on the dialog's OK area all come to onClick through
 * this listener, which tells them apart by view id.
 */
public class GroupChatInitiateActivity extends Activity implements View.OnClickListener {

	/**
	 * Static fields filled by parseResponse from a successful group-room reply, then copied into
	 * the intent extras; being static, they are shared by every instance of this activity.
	 */
	public static String contactsUserId;
	public static String contactsName;
	public static String contactsMobileNo;
	public static String countryCode;

	/**
	 * groupUsers holds the text form of the reply's "groupusers" array, which is stored under
	 * contactsRoomId.
	 */
	public static String contactsProfilePic, contactsRoomId, chatType, groupUsers, contactsChatMessageFromLanguage, contactsChatMessageToLanguage;

	ListView groupChatInitiateFriendsList;
	TextView moreChatAboutHeaderBackText, moreChatAboutHeaderText, moreChatAboutHeaderDoneText, noticeText, okButtonText;


	RelativeLayout moreChatAboutHeaderBackParrent, moreChatAboutHeaderDoneParrent, okButtonTextParrent;


	Typeface typefaceBold, typefaceRegular;
	/**
	 * The adapter shows chatContactListItemArrayList, and the click handler indexes it by row
	 * position; chatGroupSelectedListItems keeps the ticked beans in tap order, with at most one
	 * entry per user id because a second tap removes the first.
	 */
	ArrayList<MoreChatFriendsListItemBean> chatContactListItemArrayList, chatGroupSelectedListItems;

	/**
	 * mobileNo is written by parseResponse and set to "" when the reply has no "mobile" key.
	 */
	public static String frendsName, mobileNo;
	Intent moreChatScreenIntent, moreChatChatIntent;

	SideBarView letterSideBarView;
	GroupChatContactListAdapter moreChatContactListAdapter;

	ContactDataSource contactDataSource;
	MoreChatContactsListDataSource moreChatContactsListDataSource;
	MoreChatContactListUtil moreChatContactListUtil;


	/**
	 * A single dialog serves both notices (no internet, wrong selection); noticeText is set before
	 * each show.
	 */
	Dialog groupChatInitCancelDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_initiate_frnds_list);
		// The screen draws its own header from the layout, so the action bar is hidden.
		getActionBar().hide();
		// Initialization must run first because moreChatFunctionalities uses the data source and
		// the list view it creates.
		moreChatInitialization();
		moreChatFunctionalities();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void moreChatInitialization() {

		// Source of the device phone numbers that initializemoreChatUsers sends to the server.
		contactDataSource = new ContactDataSource(GroupChatInitiateActivity.this);

		typefaceBold = TypeFaceUtil.createTypefaceBold(GroupChatInitiateActivity.this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(GroupChatInitiateActivity.this);
		moreChatContactsListDataSource = new MoreChatContactsListDataSource(getApplicationContext());
		chatContactListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		chatGroupSelectedListItems = new ArrayList<MoreChatFriendsListItemBean>();
		moreChatAboutHeaderBackParrent = (RelativeLayout)findViewById(R.id.moreChatAboutHeaderBackParrentId);
		moreChatAboutHeaderDoneParrent = (RelativeLayout)findViewById(R.id.moreChatAboutHeaderDoneParrentId);
		moreChatAboutHeaderDoneParrent.setOnClickListener(this);
		moreChatAboutHeaderBackParrent.setOnClickListener(this);
		moreChatAboutHeaderBackText = (TextView)findViewById(R.id.moreChatAboutHeaderBackTextId);
		moreChatAboutHeaderText = (TextView)findViewById(R.id.moreChatAboutHeaderTextId);
		moreChatAboutHeaderDoneText = (TextView)findViewById(R.id.moreChatAboutHeaderDoneTextId);
		moreChatAboutHeaderDoneText.setTypeface(typefaceBold);
		moreChatAboutHeaderBackText.setTypeface(typefaceBold);
		moreChatAboutHeaderText.setTypeface(typefaceBold);
		moreChatAboutHeaderText.setText(getResources().getString(R.string.group_chat_initiate_header));
		groupChatInitiateFriendsList = (ListView) findViewById(R.id.groupChatInitiateFriendsListId);

		// Built once here and reused; with no title and a transparent window background, only the
		// popup layout is visible.
		groupChatInitCancelDialog = new Dialog(GroupChatInitiateActivity.this);
		groupChatInitCancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		groupChatInitCancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		groupChatInitCancelDialog.setContentView(R.layout.groupchat_not_allowed_popup);
		// Cancelable, so the back key closes it as well as the OK area.
		groupChatInitCancelDialog.setCancelable(true);

		// The OK area is looked up inside the dialog, not the activity, and routed to onClick.
		okButtonTextParrent = (RelativeLayout)groupChatInitCancelDialog.findViewById(R.id.okButtonTextParrentId);
		okButtonTextParrent.setOnClickListener(this);
		noticeText = (TextView)groupChatInitCancelDialog.findViewById(R.id.noticeTextId);
		okButtonText = (TextView)groupChatInitCancelDialog.findViewById(R.id.okButtonTextId);
		noticeText.setTypeface(typefaceRegular);
		okButtonText.setTypeface(typefaceBold);




	}

	private void moreChatFunctionalities() {
		int size;
		// The table is opened only for the read and closed right after.
		moreChatContactsListDataSource.open();
		chatContactListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>)moreChatContactsListDataSource.getAllContacts();
		moreChatContactsListDataSource.close();
		size = chatContactListItemArrayList.size();
		// Cached contacts are shown straight away; with an empty table the server is asked only
		// when online, so offline the list stays empty and no toast is shown.
		if(size>0){
			initializeChatUsersList();

		}else{
			if (MoreChatCommonUtil.isInternetConnected(GroupChatInitiateActivity.this)) {
				initializemoreChatUsers(false);
			}
		}

		groupChatInitiateFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Row position indexes the same list the adapter holds; initializeChatUsersList
				// sorts that list in place, so positions and indices agree.
				MoreChatFriendsListItemBean chatFriendsListItemTemp = chatContactListItemArrayList
						.get(position);
				String userIdTemp = chatFriendsListItemTemp.getFriendsUserId();
				// The tick image lives in the tapped row's view, while the selection itself is
				// kept in chatGroupSelectedListItems.
				ImageView morechatContactProfileTick = (ImageView)view.findViewById(R.id.morechatContactProfileTickId);
				// Toggle selection: a contact already in the selected list is deselected
				boolean wasSelected = false;
				// Matches by user id rather than object identity. For example, tapping contact A
				// adds it and shows the tick; tapping A again finds its id here, removes it and
				// hides the tick.
				for(int i=0;i<chatGroupSelectedListItems.size();i++){
					MoreChatFriendsListItemBean chatSelectedFriendsListItemTemp = chatGroupSelectedListItems.get(i);
					String selectedUserIdTemp = chatSelectedFriendsListItemTemp.getFriendsUserId();
					if(userIdTemp.equals(selectedUserIdTemp)){
						chatGroupSelectedListItems.remove(i);
						wasSelected = true;
						break;
					}
				}
				if(wasSelected){
					morechatContactProfileTick.setVisibility(View.GONE);
				}else{
					morechatContactProfileTick.setVisibility(View.VISIBLE);
					chatGroupSelectedListItems.add(chatFriendsListItemTemp);
				}
			}
		});

	}

	private void initializeChatUsersList() {
		// Sorting in place with compareByName fixes the order both the adapter and the click
		// handler rely on.
		if (chatContactListItemArrayList != null && chatContactListItemArrayList.size() > 0) {
			Collections.sort(chatContactListItemArrayList, MoreChatFriendsListItemBean.compareByName);
			// The adapter is created on the first call only; later calls just notify it of
			// changes.
			if (moreChatContactListAdapter == null) {

				moreChatContactListAdapter = new GroupChatContactListAdapter(GroupChatInitiateActivity.this,chatContactListItemArrayList);
				groupChatInitiateFriendsList.setAdapter(moreChatContactListAdapter);

			} else {
				// List already exists
				moreChatContactListAdapter.notifyDataSetChanged();
			}
			groupChatInitiateFriendsList.setFastScrollEnabled(true);
			// The overlay text view shows the letter chosen on the side bar; it starts invisible,
			// and SideBarView gets both it and the list to scroll.
			LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			TextView overlayTextView = (TextView) OverlayView.initOverlay(mInflater, (WindowManager)getSystemService(WINDOW_SERVICE));
			overlayTextView.setVisibility(View.INVISIBLE);
			letterSideBarView = (SideBarView) findViewById(R.id.letterSideBarView);
			letterSideBarView.setGroupListView(groupChatInitiateFriendsList);
			letterSideBarView.setTextView(overlayTextView);
		}else{
			// Reached when the list is null or empty.
			Toast.makeText(GroupChatInitiateActivity.this, "No moreChat contacts are available.", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Puts the phone numbers in the static MoreChatCommonUtil.allPhoneContacts and, when they are
	 * not null, hands them to MoreChatContactListUtil; the reply goes to parsemoreChatUsers. The
	 * only caller passes false for showDialogFlag.
	 */
	private void initializemoreChatUsers(boolean showDialogFlag) {
		// phoneContacts
		MoreChatCommonUtil.allPhoneContacts = contactDataSource
				.getContactNoWithColon();
		if (MoreChatCommonUtil.allPhoneContacts != null) {
			new MoreChatContactListUtil(GroupChatInitiateActivity.this,MoreChatCommonUtil.allPhoneContacts,showDialogFlag,new InterfaceAsyncResponse() {

				@Override
				public void asyncFinished(String response) {
					parsemoreChatUsers(response);

				}
			}).execute();
		}
	}

	/**
	 * Handles the group-room reply, a JSON object with "status", "message" and "Result". "Result"
	 * is read before the status check, so a reply without it throws; the exception is caught and
	 * printed, and no chat opens.
	 */
	private void parseResponse(String response)
	{
		if(response!=null)
		{
			JSONObject parrentObject;
			try {
				parrentObject = new JSONObject(response);
				JSONObject resultObject=parrentObject.getJSONObject("Result");
				if (parrentObject.has("status")) {
					String status=parrentObject.getString("status");
					String message=parrentObject.getString("message");
					// Only "success" acts; any other status leaves the screen as it is.
					if (status.equals("success"))
					{

						contactsUserId=resultObject.getString("userid");
						contactsName=resultObject.getString("name");
						chatType = resultObject.getString("type");
						contactsRoomId = resultObject.getString("room_id");
						contactsChatMessageFromLanguage = resultObject.getString("from_language");
						contactsChatMessageToLanguage = resultObject.getString("to_language");

						// The optional mobile and countrycode keys default to "" so the extras
						// never carry a missing value.
						if (resultObject.has("mobile")) {
							mobileNo = resultObject.getString("mobile");
						} else {
							mobileNo = "";
						}

						if (resultObject.has("countrycode")) {
							countryCode = resultObject.getString("countrycode");
						} else {
							countryCode = "";
						}


						JSONArray profilePicArray = resultObject.getJSONArray("profile_pic");
						// Only the first picture entry is used; an empty array leaves
						// contactsProfilePic as it was.
						if(profilePicArray.length()>0)
						{

							contactsProfilePic=profilePicArray.getJSONObject(0).getString("profile_pic");
						}

						// Language values that are blank after trimming are replaced with "".
						if (contactsChatMessageFromLanguage == null || contactsChatMessageFromLanguage.trim().length() <= 0) {
							contactsChatMessageFromLanguage = "";
						}

						if (contactsChatMessageToLanguage == null || contactsChatMessageToLanguage.trim().length() <= 0) {
							contactsChatMessageToLanguage = "";
						}

						// The member list is kept as JSON text, keyed by room id, for use outside
						// this screen.
						groupUsers = resultObject.getJSONArray("groupusers").toString();

						MoreChatCommonUtil.storeGroupUserData(contactsRoomId, groupUsers);

						// The global chat user id is set before the chat screen starts, since that
						// screen can read it.
						MoreChatGlobalStates.chatUserId=contactsUserId;
						try {
							moreChatScreenIntent= new Intent(GroupChatInitiateActivity.this,MoreChatOneToOneChatActivity.class );
							moreChatScreenIntent.putExtra("frendsName", contactsName);
							moreChatScreenIntent.putExtra("frendsNo", mobileNo);
							moreChatScreenIntent.putExtra("countryCode", countryCode);
							moreChatScreenIntent.putExtra("backText", "Chat");
							moreChatScreenIntent.putExtra("chatType", chatType);
							moreChatScreenIntent.putExtra("friendProfilePicUrl", contactsProfilePic);
							moreChatScreenIntent.putExtra("contactsRoomId", contactsRoomId);
							moreChatScreenIntent.putExtra("contactsFromLanguage", contactsChatMessageFromLanguage);
							moreChatScreenIntent.putExtra("contactsToLanguage", contactsChatMessageToLanguage);

							// Saves the new group locally under its name, picture and room id;
							// most other arguments are empty strings.
							MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(GroupChatInitiateActivity.this);
							moreChatFriendsListDataSource.open();
							moreChatFriendsListDataSource.createGroup("",contactsName,"","","",contactsProfilePic,contactsRoomId,"","",
									"","","","1","","","","","","","","");
							moreChatFriendsListDataSource.close();

							// finish after startActivity, so going back from the chat skips this
							// picker.
							startActivity(moreChatScreenIntent);
							finish();
						} catch (Exception e) {
							// Any failure while building the intent or saving the group is only
							// logged, and the screen stays open.
							Log.d("Error...>>>>>", e+"");
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Handles the contact-match reply. On success it clears the in-memory list, empties the
	 * contacts table, inserts one row per "Data" entry and reloads the list from the table. On
	 * failure it shows the server's message. Only JSONException is caught.
	 */
	private void parsemoreChatUsers(String moreChatUserResult) {
		JSONObject parrentObject;
		JSONArray resultArray;
		try {
			parrentObject = new JSONObject(moreChatUserResult);
			JSONObject resultObject=parrentObject.getJSONObject("Result");
			if(parrentObject.has("status"))
			{
				String status =parrentObject.getString("status");
				String message =parrentObject.getString("message");
				if(status.equals("success"))
				{
					if(chatContactListItemArrayList.size()>0)
					{
						chatContactListItemArrayList.clear();
					}
					resultArray=resultObject.getJSONArray("Data");
					moreChatContactsListDataSource.open();
					// The table is wiped before inserting, so afterwards it holds exactly the rows
					// in this reply.
					moreChatContactsListDataSource.deleteContactsList();
					for(int i=0;i<resultArray.length();i++)
					{
						// Each entry is written into static scratch fields that the next iteration
						// overwrites.
						contactsUserIdUser=resultArray.getJSONObject(i).getString("userid");
						contactsNameUser=resultArray.getJSONObject(i).getString("name");
						contactsCountryUser=resultArray.getJSONObject(i).getString("country");
						contactsMobileNoUser=resultArray.getJSONObject(i).getString("mobile");
						contactsStatusUser=resultArray.getJSONObject(i).getString("status");

						// The block flags are optional and default to "0".
						if (resultArray.getJSONObject(i).has("block")) {
							block = resultArray.getJSONObject(i).getString("block");
						} else {
							block = "0";
						}

						if (resultArray.getJSONObject(i).has("isblocked")) {
							isBlocked = resultArray.getJSONObject(i).getString("isblocked");
						} else {
							isBlocked = "0";
						}



						// Join all profile pictures into a comma-separated list
						contactsProfilePicUser="";
						JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");
						if(arr.length()>0)
						{
							for(int j =0; j <arr.length(); j++){
								JSONObject jObj = arr.getJSONObject(j);
								contactsProfilePicUser = contactsProfilePicUser + jObj.getString("profile_pic")+",";
							}
							// Drops the trailing comma: pictures "a.jpg" and "b.jpg" build
							// "a.jpg,b.jpg," and end as "a.jpg,b.jpg"; an empty array leaves "".
							contactsProfilePicUser = contactsProfilePicUser.substring(0,contactsProfilePicUser.length()-1);
						}

						moreChatContactsListDataSource.createContacts(contactsUserIdUser,contactsNameUser,
								contactsCountryUser,contactsMobileNoUser,contactsStatusUser,contactsProfilePicUser,block,isBlocked);

					}

					chatContactListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>)moreChatContactsListDataSource.getAllContacts();
					moreChatContactsListDataSource.close();

					// The list is built only when the reloaded table has rows.
					if (chatContactListItemArrayList.size() > 0) {
						initializeChatUsersList();
					}
					
				}
				else if(status.equals("failure"))
				{
					Toast.makeText(GroupChatInitiateActivity.this, message, Toast.LENGTH_SHORT).show();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.moreChatAboutHeaderBackParrentId:
			this.finish();
			break;

		case R.id.okButtonTextParrentId:
			groupChatInitCancelDialog.dismiss();
			break;



		case R.id.moreChatAboutHeaderDoneParrentId:
			// Reset on every Done tap so ids from an earlier tap do not carry over.
			frndsId=null;
			// Two or more selected contacts form a group. Their ids are joined with commas in tap
			// order: ids 7, 12 and 30 give "7,12,30".
			if(chatGroupSelectedListItems.size() > 1){
				for(int i = 0; i < chatGroupSelectedListItems.size(); i++){
					if(frndsId == null){
						
						frndsId = chatGroupSelectedListItems.get(i).getFriendsUserId();
					}
					else{
						
						frndsId = frndsId+","+chatGroupSelectedListItems.get(i).getFriendsUserId();
					}
				}                                                         

				if(frndsId!=null)
				{
					
					// Offline, the request is skipped and the shared dialog shows the no-internet
					// notice.
					if(MoreChatCommonUtil.isInternetConnected(GroupChatInitiateActivity.this))
					{
						// Sends the joined ids to request a group room; the reply comes back
						// through asyncFinished into parseResponse.
						GroupChatInitiateRoomIdUtil groupChatInitiateRoomIdUtil = new GroupChatInitiateRoomIdUtil(GroupChatInitiateActivity.this,frndsId,new InterfaceAsyncResponse() {
							@Override
							public void asyncFinished(String response)
							{
								parseResponse(response);
							}
						});
						groupChatInitiateRoomIdUtil.execute();
					}
					else
					{
						noticeText.setText(getResources().getString(R.string.no_internet_alert_text));
						groupChatInitCancelDialog.show();
					}

				}

			}else if(chatGroupSelectedListItems.size() == 1){
				
				// Exactly one selected contact opens a direct chat at once, with no server call.
				MoreChatFriendsListItemBean friendsListItemBean = chatGroupSelectedListItems.get(0);
				initiateSingleChat(friendsListItemBean);
			}else {

				// With nothing selected, the dialog shows the group chat notice.
				noticeText.setText(getResources().getString(R.string.group_chat_alert_text));
				groupChatInitCancelDialog.show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Copies the bean's chat fields into instance fields and into the same extra keys the group
	 * path uses, but with "Back" as backText. A blank name falls back to the phone number, and a
	 * null country code becomes "". Any exception is logged and the screen stays open.
	 */
	public void initiateSingleChat(MoreChatFriendsListItemBean friendsListItemBean){

		try {

			moreChatChatIntent = new Intent(getApplicationContext(),MoreChatOneToOneChatActivity.class);
			MoreChatGlobalStates.chatUserId=friendsListItemBean.getFriendsUserId();
			frndsName = friendsListItemBean.getFriendName();
			frndsNumber = friendsListItemBean.getFriendsPhoneNumber();
			if(frndsName == null || frndsName.trim().length() == 0){
				frndsName = frndsNumber;
			}
			frndsCountryCode = friendsListItemBean.getFriendsCountryCode();
			if(frndsCountryCode == null){
				frndsCountryCode="";
			}
			frndsChatType = friendsListItemBean.getFriendsChatType();
			frndsProfilePic = friendsListItemBean.getFriendsPicIconUrl();
			frndsRoomId = friendsListItemBean.getFriendsRoomId();
			frndsMessageFromLanguage = friendsListItemBean.getFriendsChatMessageFromLanguage();
			frndsMessageToLanguage = friendsListItemBean.getFriendsChatMessageToLanguage();
			moreChatChatIntent.putExtra("frendsName", frndsName);
			moreChatChatIntent.putExtra("frendsNo", frndsNumber);
			moreChatChatIntent.putExtra("countryCode", frndsCountryCode);
			moreChatChatIntent.putExtra("backText", "Back");
			moreChatChatIntent.putExtra("chatType", frndsChatType);
			moreChatChatIntent.putExtra("friendProfilePicUrl", frndsProfilePic);
			moreChatChatIntent.putExtra("contactsRoomId", frndsRoomId);
			moreChatChatIntent.putExtra("contactsFromLanguage", frndsMessageFromLanguage);
			moreChatChatIntent.putExtra("contactsToLanguage", frndsMessageToLanguage);
			startActivity(moreChatChatIntent);
			finish();
		} catch (Exception e) {
			Log.d("Error...>>>>>", e+"");
		}
	}

	/**
	 * Comma-joined user ids built by onClick for the group-room request.
	 */
	static String frndsId;

	/**
	 * Per-instance copies of the single chat's fields, set by initiateSingleChat.
	 */
	String frndsName,frndsNumber, frndsChatType,frndsProfilePic,frndsRoomId,frndsMessageFromLanguage,
	frndsMessageToLanguage, frndsCountryCode;

	/**
	 * Scratch fields for the contact row that parsemoreChatUsers is currently writing to the
	 * table.
	 */
	static String contactsUserIdUser;
	static String contactsNameUser;
	static String contactsCountryUser;
	static String contactsMobileNoUser;
	static String contactsStatusUser;
	static String contactsProfilePicUser;

	/**
	 * Block flags for that row, "0" when the reply leaves them out.
	 */
	static String block, isBlocked;
}
