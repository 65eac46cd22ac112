/*
 * Shows the user's friends in a list and passes the adapter the user ids the server reports under
 * "permited_users". onCreate finds the views and then picks a path. When online, it fetches the
 * permitted ids, then loads friends from the local database. When offline, it loads friends
 * straight away with an empty permitted list. If the database holds no friends, it reads the last
 * known device location, fetches the friends list from the server, stores each row locally and
 * rebuilds the list from the database. The scratch string fields carry one parsed row at a time
 * into the database insert.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaberel.morechat.adapters.LastSeenPeopleAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.AuthorizedLastSeenPeopleUtil;
import com.quaberel.morechat.utils.InterfaceWallAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatFrendsListUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself so that the header back area, registered in
 * moreChatInitialization, routes taps to onClick.
 */
public class LastSeenPermissionActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Keeps this activity so the anonymous server callback can build the contacts data source
	 * without an outer-class reference.
	 */
	Activity actRef;
	Typeface typefaceBold;		Typeface typefaceRegular;	
	RelativeLayout lastSeenHeaderBackParrent;
	TextView lastSeenHeaderBackText;			TextView lastSeenHeaderText;
	ListView lastSeenList;
	
	LastSeenPeopleAdapter lastSeenPeopleAdapter;
	/**
	 * Holds the user ids parsed from "permited_users". It stays empty when offline or when the
	 * reply is not a success. The same list instance is handed to every adapter built here.
	 */
	ArrayList<String> permitedUsersArrayList;
	/**
	 * Replaced by a fresh getAllFriends result on each database read, not appended to.
	 */
	ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemArrayList;
	MoreChatFriendsListDataSource moreChatFriendsListDataSource;
	/**
	 * Maps mobile numbers to contact beans. It stays null until the first server friends callback
	 * finishes, and that callback fills it only after parseChatFrendsList returns.
	 */
	LinkedHashMap<String,MoreChatFriendsListItemBean> friendsList;
	
	/**
	 * Per-row scratch values, overwritten for each element of the server "Data" array and then
	 * passed together to createFriends.
	 */
	String friendsIsprivate;		String friendsUserId;		String friendsName;		String friendsAppName;
	String friendsCountry;	String friendsMobileNo;	String friendsStatus;	String friendsProfilePic;		
	String contactsLastchat;		String friendsRoomId;	String contactsIsfav;
	String friendsMsgUnseenCount;		String lastChatTime;	String chatType;
	String contactsChatMessageTranslated;		String contactsChatMessageFromLanguage;
	String contactsChatMessageToLanguage;			String friendsLastSeen;
	String countryCode;			String groupUsers;		String block;
	String isblocked;
	
	LocationManager locationManagerNew;	Location location;
	boolean isGPSEnabled; 	boolean isNetworkEnabled;
	/**
	 * Stay null if no location provider is enabled or no last known fix exists, and are passed to
	 * the friends request as they are.
	 */
	String currentLatitude;			String currentLongitude;
	Geocoder geocoder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_seen_permission);
		getActionBar().hide();
		// Views must be found first, because the functionalities step and its callbacks set
		// adapters on lastSeenList.
		moreChatInitialization();
		moreChatFunctionalities();
	}
	
	private void moreChatInitialization(){
		actRef = this;
		typefaceBold = TypeFaceUtil.createTypefaceBold(LastSeenPermissionActivity.this);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(LastSeenPermissionActivity.this);
		
		lastSeenHeaderBackParrent = (RelativeLayout) findViewById(R.id.lastSeenHeaderBackParrentId);
		lastSeenHeaderBackText = (TextView) findViewById(R.id.lastSeenHeaderBackTextId);
		lastSeenHeaderText = (TextView) findViewById(R.id.lastSeenHeaderTextId);
		lastSeenList = (ListView) findViewById(R.id.lastSeenListId);
		
		lastSeenHeaderBackText.setTypeface(typefaceBold);		lastSeenHeaderText.setTypeface(typefaceBold);
		
		lastSeenHeaderBackParrent.setOnClickListener(this);
	}
	
	private void moreChatFunctionalities(){
		permitedUsersArrayList = new ArrayList<String>();
		chatFriendsListItemArrayList = new ArrayList<MoreChatFriendsListItemBean>();
		
		moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(getApplicationContext());
		
		// Online, the permitted ids are fetched before the friends list is built, so the adapter
		// receives them. Offline, the list is built at once and no ids are marked.
		boolean chk =  MoreChatCommonUtil.isInternetConnected(LastSeenPermissionActivity.this);
		if(chk){
			initializeAuthorizePeople();
		}else{
			initializeChatListItem();
		}
	}
	
	//***** Authorize People *****//
	private void initializeAuthorizePeople(){
		AuthorizedLastSeenPeopleUtil authorizedLastSeenPeopleUtil = new AuthorizedLastSeenPeopleUtil(LastSeenPermissionActivity.this, new InterfaceWallAsyncResponse() {
			@Override
			public void asyncFinished(String chatFrendsResult,Dialog mChatFrendsProgress) {
				// Parsing runs before the list is built, so the adapter receives an already filled
				// permitted list.
				parseAuthorizePeople(chatFrendsResult, mChatFrendsProgress);
				initializeChatListItem();
			}

		});
		// Runs the request; the result arrives later through asyncFinished.
		authorizedLastSeenPeopleUtil.execute();
	}
	
	private void parseAuthorizePeople(String sResult,Dialog mChatFrendsProgress){
		try {
			JSONObject parrentObject = new JSONObject(sResult);
			// A missing "Result" object throws here, so the status check is skipped and the
			// permitted list keeps its earlier contents.
			JSONObject resultObject = parrentObject.getJSONObject("Result");
			
			if(parrentObject.has("status")){
				String status = parrentObject.getString("status");
				// Only a "success" status replaces the list; any other status leaves it untouched.
				if(status.equals("success")){
					JSONArray permitedUsersArray = resultObject.getJSONArray("permited_users");
					// Cleared before refilling so that a repeated parse does not duplicate ids.
					permitedUsersArrayList.clear();
					
					for(int i=0; i<permitedUsersArray.length(); i++){
						JSONObject eachLastSeenObject = permitedUsersArray.getJSONObject(i);
						// Each element must be an object with "userid". A missing key throws and
						// ends the loop, leaving the ids read so far.
						permitedUsersArrayList.add(eachLastSeenObject.getString("userid"));
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Placed after the try block so the progress dialog closes even when parsing fails.
		if (mChatFrendsProgress.isShowing()) 
        {
			mChatFrendsProgress.dismiss();
        }
	}
	//***** Authorize People *****//
	
	//****** Friends List *****//
	private void initializeChatListItem(){
		// Opens, reads and closes the friends database in one step; the list is a snapshot taken
		// at this moment.
		moreChatFriendsListDataSource.open();
        chatFriendsListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatFriendsListDataSource.getAllFriends();
        moreChatFriendsListDataSource.close();
		
        int count = chatFriendsListItemArrayList.size();
        
        // Local rows win; the server is contacted only when the database holds no friends.
        if(count > 0){
        	lastSeenPeopleAdapter = new LastSeenPeopleAdapter(LastSeenPermissionActivity.this, chatFriendsListItemArrayList, permitedUsersArrayList);
			lastSeenList.setAdapter(lastSeenPeopleAdapter);
        }else{
        	// Fills currentLatitude and currentLongitude before they are passed to the friends
        	// request.
        	getLatLang(); 
    		MoreChatFrendsListUtil moreChatFrendsListUtil = new MoreChatFrendsListUtil(LastSeenPermissionActivity.this,currentLatitude,currentLongitude,false, new InterfaceWallAsyncResponse() {
				@Override
				public void asyncFinished(String chatFrendsResult,Dialog mChatFrendsProgress) {
					// The server rows are stored and shown first; the contacts map is loaded
					// afterwards, so names chosen during this parse come from the "name" field.
					parseChatFrendsList(chatFrendsResult, mChatFrendsProgress);
					
					MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(actRef);
		    		moreChatContactsListDataSource.open();
		    		friendsList = moreChatContactsListDataSource.getAppContactsList();	
		    		moreChatContactsListDataSource.close();
				}

			});
			moreChatFrendsListUtil.execute();
        }
	}
	
	private void parseChatFrendsList(String sResult,Dialog mChatFrendsProgress){
		
		// A null reply skips all parsing, but the dialog below is still dismissed.
		if (sResult != null) {
            try {
                JSONObject parrentObject = new JSONObject(sResult);
                JSONObject resultObject = parrentObject.getJSONObject("Result");
                
                if(parrentObject.has("status")){
                	// The "message" value is read and dropped, but a reply without it throws and
                	// skips the whole parse.
                	String status = parrentObject.getString("status");	parrentObject.getString("message");
                	if(status.equals("success")){
                		JSONArray resultArray = resultObject.getJSONArray("Data");
                		// The database stays open for every insert and for the read-back, and is
                		// closed after the adapter is set.
                		moreChatFriendsListDataSource.open();
                		
                		for(int i=0; i<resultArray.length(); i++){
                			
                			friendsIsprivate = resultArray.getJSONObject(i).getString("private");
                			friendsUserId = resultArray.getJSONObject(i).getString("userid");
                			friendsCountry = resultArray.getJSONObject(i).getString("country");
                			friendsMobileNo = resultArray.getJSONObject(i).getString("mobile");
                			friendsStatus = resultArray.getJSONObject(i).getString("status");
                			friendsRoomId = resultArray.getJSONObject(i).getString("room_id");
                			contactsIsfav = resultArray.getJSONObject(i).getString("isFav");
                			lastChatTime = resultArray.getJSONObject(i).getString("chattime");
                			chatType = resultArray.getJSONObject(i).getString("type");
                			friendsMsgUnseenCount = resultArray.getJSONObject(i).getString("unseencount");
                			
                			// For one-to-one chats with a contacts map, the display name is the
                			// saved contact name for that mobile, or the mobile number itself when
                			// no contact matches. Otherwise the required "name" field is used.
                			if(friendsList != null && chatType.equals("onetoone")){
                				if(!friendsList.containsKey(friendsMobileNo)){
                					friendsName = friendsMobileNo;
                				}else{
                					friendsName = friendsList.get(friendsMobileNo).getFriendName();
                				}
                			}else{
                				friendsName = resultArray.getJSONObject(i).getString("name");
                			}
                			
                			// Keeps the server "name" separately from the display name chosen
                			// above, blank when absent.
                			if(resultArray.getJSONObject(i).has("name") ){
                				friendsAppName = resultArray.getJSONObject(i).getString("name");
                			}else{
                				friendsAppName = "";
                			}
                			
                			// Block flags apply only to non-group chats; groups always store blank
                			// values.
                			if(resultArray.getJSONObject(i).has("block") && !chatType.equalsIgnoreCase("group")){
                				block = resultArray.getJSONObject(i).getString("block");
                			}else{
                				block = "";
                			}
                			
                			if(resultArray.getJSONObject(i).has("isblocked") && !chatType.equalsIgnoreCase("group")){
                				isblocked = resultArray.getJSONObject(i).getString("isblocked");
                			}else{
                				isblocked = "";
                			}
                			
                			if(resultArray.getJSONObject(i).has("lastseen") ){
                				friendsLastSeen = resultArray.getJSONObject(i).getString("lastseen");
                			}else{
                				friendsLastSeen = "";
                			}
                			
                			if(resultArray.getJSONObject(i).has("countrycode") ){
                				countryCode = resultArray.getJSONObject(i).getString("countrycode");
                			}else{
                				countryCode = "";
                			}
                			
                			// Reset on each row so one room's member list cannot carry over to the
                			// next row.
                			groupUsers = null;
							if(resultArray.getJSONObject(i).has("groupusers")){
								JSONArray mGroupUser = resultArray.getJSONObject(i).getJSONArray("groupusers");
								groupUsers = mGroupUser.toString();

								// storing group user data
								MoreChatCommonUtil.storeGroupUserData(friendsRoomId, groupUsers);
							}

							// Normalises a missing or blank member list to an empty string before
							// storing.
							if (groupUsers == null
									|| groupUsers.trim().length() == 0) {
								groupUsers = "";
							}
                			
                			// "profile_pic" must be an array. Its entries are joined with commas
                			// and the trailing comma is cut, so
                			// [{"profile_pic":"a"},{"profile_pic":"b"}] gives "a,b", and an empty
                			// array gives "".
                			friendsProfilePic = "";
							JSONArray arr = resultArray.getJSONObject(i)
									.getJSONArray("profile_pic");
							if (arr.length() > 0) {
								for (int j = 0; j < arr.length(); j++) {
									JSONObject jObj = arr.getJSONObject(j);
									friendsProfilePic = friendsProfilePic
											+ jObj.getString("profile_pic")
											+ ",";
								}

								friendsProfilePic = friendsProfilePic.substring(
										0,
										friendsProfilePic.length() - 1);
							}
                			
                			// An absent or whitespace-only last message is stored as "".
                			contactsLastchat = "";
                			if(resultArray.getJSONObject(i).has("lastchat")){
	                			contactsLastchat = resultArray.getJSONObject(i).getString("lastchat");
	                			if (contactsLastchat == null
										|| contactsLastchat.trim().length() <= 0) {
									contactsLastchat = "";
								}
                			}
                			
                			// The translated text follows the same rule: absent or blank becomes
                			// "".
                			contactsChatMessageTranslated = "";
                			if(resultArray.getJSONObject(i).has("translated_message")){
	                			contactsChatMessageTranslated = resultArray.getJSONObject(i).getString("translated_message");
	                			if (contactsChatMessageTranslated == null
										|| contactsChatMessageTranslated.trim().length() <= 0) {
									contactsChatMessageTranslated = "";
								}
                			}
                			
                			// "from_language" and "to_language" are required keys; a blank value
                			// is stored as "".
                			contactsChatMessageFromLanguage = resultArray.getJSONObject(i).getString("from_language");

                			if (contactsChatMessageFromLanguage == null
									|| contactsChatMessageFromLanguage.trim().length() <= 0) {
                				contactsChatMessageFromLanguage = "";
								}
                			
                			contactsChatMessageToLanguage = resultArray.getJSONObject(i).getString("to_language");
                			if (contactsChatMessageToLanguage == null
									|| contactsChatMessageToLanguage.trim().length() <= 0) {
                				contactsChatMessageToLanguage = "";
								}
                			
                			// Writes one database row per server element, using the scratch fields
                			// set for this element.
                			moreChatFriendsListDataSource.createFriends(friendsUserId, friendsName, friendsCountry, friendsMobileNo, friendsStatus, friendsProfilePic, friendsRoomId,
                							contactsIsfav, contactsLastchat,contactsChatMessageTranslated,contactsChatMessageFromLanguage,
							contactsChatMessageToLanguage, friendsIsprivate, lastChatTime,
							chatType,countryCode,friendsLastSeen,friendsMsgUnseenCount,groupUsers,block,isblocked,friendsAppName);
                		}
                		// Reads back every stored friend. The adapter is set only when at least
                		// one exists, so an empty reply leaves the list view unchanged.
                		chatFriendsListItemArrayList = (ArrayList<MoreChatFriendsListItemBean>) moreChatFriendsListDataSource.getAllFriends();
                		if(chatFriendsListItemArrayList.size() > 0){
                			lastSeenPeopleAdapter = new LastSeenPeopleAdapter(LastSeenPermissionActivity.this, chatFriendsListItemArrayList, permitedUsersArrayList);
            				lastSeenList.setAdapter(lastSeenPeopleAdapter);
                		}
                		
                		moreChatFriendsListDataSource.close();
                		
                	}
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		
        // Dismissed whether parsing succeeded, failed or was skipped.
        if (mChatFrendsProgress.isShowing()) 
        {
        	mChatFrendsProgress.dismiss();
        }
	}
	//****** Friends List *****//

	@Override
	public void onClick(View v) {
		// Only the header back area is registered, so every other id falls through with no action.
		switch (v.getId()) {
		case R.id.lastSeenHeaderBackParrentId:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only last known fixes are used; no location updates are requested. The network provider is
	 * tried first, and GPS only when the network gave no fix.
	 */
	public void getLatLang() {
		location = null;
		locationManagerNew = (LocationManager) getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
		// Getting GPS status
		isGPSEnabled = locationManagerNew.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Getting network status
		isNetworkEnabled = locationManagerNew
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// With neither provider enabled, the coordinates keep their earlier values, which are null
		// on the first call.
		if (!isGPSEnabled && !isNetworkEnabled) {
			// no network provider is enabled
		} else {
			// First get location from Network Provider
			if (isNetworkEnabled) {
				if (locationManagerNew != null) {
					location = locationManagerNew
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null) {
						geocoder = new Geocoder(LastSeenPermissionActivity.this);
						try {
							currentLatitude = String.valueOf(location.getLatitude());
							currentLongitude = String.valueOf(location
									.getLongitude());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
			// if GPS Enabled get lat/long using GPS Services
			if (isGPSEnabled) {
				// GPS is consulted only when the network provider produced no fix, so a network
				// fix is never overwritten.
				if (location == null) {
					if (locationManagerNew != null) {
						location = locationManagerNew
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) {
							geocoder = new Geocoder(LastSeenPermissionActivity.this);
							try {
								currentLatitude = String.valueOf(location.getLatitude());
								currentLongitude = String.valueOf(location
										.getLongitude());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
}
