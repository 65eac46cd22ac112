/*
 * Fetches the user's chat list from the server and rebuilds the local friends table and shared
 * in-memory lists from it. The background step posts the login user id and the given coordinates
 * to the friends API and loads device contacts keyed by mobile number. On the UI thread the reply
 * either goes straight to a caller-supplied callback with the dialog, or is parsed here. When
 * parsed, each row is written through MoreChatProfileActivity's data source, then the table is
 * read back to refill that activity's two static lists and, in refresh mode, the friends adapter.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.adapters.MoreChatFriendsListAdapter;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.fragments.MoreChatFriendListFragment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatFrendsListUtil extends AsyncTask<Integer, Integer, Integer>{

	private Dialog moreChatUserProgressDialog = null;
	private String moreChatUserResult = null;
	/**
	 * Device contacts keyed by mobile number; null if the background step failed before reading
	 * them, and then one-to-one rows use the server name.
	 */
	LinkedHashMap<String, MoreChatFriendsListItemBean> friendsList;
	List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	/**
	 * These fields are static and are not all reset per row. lastchat and translated_message are
	 * set to "" when a row lacks them, so no row reuses the previous row's values.
	 */
	static String loginUserId,friendsUserId,friendsName,friendsCountry,friendsMobileNo,friendsStatus,friendsProfilePic,
	friendsRoomId,contactsIsfav,contactsLastchat,contactsChatMessageTranslated,contactsChatMessageFromLanguage,contactsChatMessageToLanguage,friendsIsprivate,
	lastChatTime,chatType,countryCode,friendsLastSeen,friendsMsgUnseenCount,groupUsers,block,isblocked,friendsAppName;
	Activity moreChatUserActivity;
	/**
	 * When non-null, it takes over all handling of the reply, including the dialog.
	 */
	InterfaceWallAsyncResponse interfaceAsyncResponse;
	String currentLatitude,currentLongitude;
	/**
	 * True in refresh mode: the dialog is not shown, and at the end the adapter is refreshed and
	 * the refresh views are reset.
	 */
	boolean refreshFlag;
static	List<MoreChatFriendsListItemBean> moreChatFriendsListItemBean;

	public MoreChatFrendsListUtil(Activity moreChatActivity, String currentLatitude, String currentLongitude, boolean refreshFlag, InterfaceWallAsyncResponse interfaceAsyncResponseImpl){
		this.moreChatUserActivity = moreChatActivity;
		this.currentLatitude = currentLatitude;
		this.currentLongitude = currentLongitude;
		this.refreshFlag = refreshFlag;
		this.interfaceAsyncResponse = interfaceAsyncResponseImpl;
		// The static loginUserId is copied from global state when the task is built, not when it
		// runs, and the copy replaces the value for all instances.
		loginUserId = MoreChatGlobalStates.loginUserId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built even in refresh mode, so the later isShowing check and the callback always get a
		// dialog object.
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);
		if(!refreshFlag){
			moreChatUserProgressDialog.show();
		}
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		try {
			JSONObject objJson = new JSONObject();
			// accumulate on a new key just puts the value, so the body is a flat object with
			// userid, latitude and longitude.
			objJson.accumulate("userid", loginUserId);
			objJson.accumulate("latitude",currentLatitude);
			objJson.accumulate("longitude",currentLongitude);
			// A failure here leaves moreChatUserResult null and skips the contacts read, so
			// onPostExecute has nothing to parse.
			moreChatUserResult = MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.FRIENDS_LIST_API);
			
			MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(moreChatUserActivity);
			moreChatContactsListDataSource.open();
			friendsList = moreChatContactsListDataSource.getAppContactsList();
			moreChatContactsListDataSource.close();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The reply travels through the field moreChatUserResult rather than this return value,
		// which is always null.
		return null;
	}

	@Override
	protected void onPostExecute(Integer integers) {
		super.onPostExecute(integers);


		// With a callback, this method only hands over the raw reply, possibly null, and the
		// dialog; it neither parses nor dismisses anything.
		if(interfaceAsyncResponse!=null){
			interfaceAsyncResponse.asyncFinished(moreChatUserResult, moreChatUserProgressDialog);
		}else{
			if(moreChatUserResult != null){
				try {

					JSONObject parrentObject = new JSONObject(moreChatUserResult);
					JSONObject resultObject = parrentObject.optJSONObject("Result");
					// Both a "Result" object and a top-level "status" are needed for the update
					// path; otherwise the else branch below clears the search list.
					if ( resultObject != null && parrentObject.has("status")) {
						String status = parrentObject.getString("status");
						// The value is discarded, but getString throws JSONException if "message"
						// is missing, which jumps to the catch and skips all updates.
						parrentObject.getString("message");

						// Any other status leaves the table and both lists as they were.
						if(status.equals("success")){
							JSONArray resultArray = resultObject.getJSONArray("Data");
							MoreChatProfileActivity.moreChatFriendsListDataSource.open();
							// updateChatDeleteFlag runs before any row is written and
							// deleteSeletedChatList after the last one, so every row of this reply
							// is written between those two calls.
							MoreChatProfileActivity.moreChatFriendsListDataSource.updateChatDeleteFlag();
							
							for(int i=0;i<resultArray.length();i++){
								// getString throws JSONException on a missing key, ending the
								// whole loop at the catch below. This makes private, userid,
								// mobile, type, country, status, room_id, isFav, chattime,
								// unseencount, profile_pic, from_language and to_language
								// required, and name as well whenever the server name is used.
								friendsIsprivate = resultArray.getJSONObject(i).getString("private");
								friendsUserId = resultArray.getJSONObject(i).getString("userid");
								friendsMobileNo = resultArray.getJSONObject(i).getString("mobile");
								chatType = resultArray.getJSONObject(i).getString("type");
								
								// For one-to-one rows with contacts loaded, the name is the
								// contact name saved for that mobile number, or the number itself
								// if none exists. Group rows, and all rows when contacts are null,
								// use the server name.
								if(friendsList != null && chatType.equals("onetoone")){
									if(!friendsList.containsKey(friendsMobileNo)){
										friendsName = friendsMobileNo;
									}else{
										friendsName = friendsList.get(friendsMobileNo).getFriendName();
									}
								}else{
									friendsName = resultArray.getJSONObject(i).getString("name");
								}
								// The server name is also kept on its own, or "" if absent,
								// whichever display name was chosen above.
								if(resultArray.getJSONObject(i).has("name")){
									friendsAppName = resultArray.getJSONObject(i).getString("name");
								}else{
									friendsAppName = "";
								}
								
								friendsCountry = resultArray.getJSONObject(i).getString("country");
								friendsStatus = resultArray.getJSONObject(i).getString("status");
								friendsRoomId = resultArray.getJSONObject(i).getString("room_id");
								contactsIsfav = resultArray.getJSONObject(i).getString("isFav");
								lastChatTime = resultArray.getJSONObject(i).getString("chattime");
								friendsMsgUnseenCount = resultArray.getJSONObject(i).getString("unseencount");
								// Block flags are read only for non-group rows; group rows store
								// "".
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
								if(resultArray.getJSONObject(i).has("countrycode")){
									countryCode = resultArray.getJSONObject(i).getString("countrycode");
								}else{
									countryCode = "";
								}

								if(resultArray.getJSONObject(i).has("lastseen")){
									friendsLastSeen = resultArray.getJSONObject(i).getString("lastseen");
								}else{
									friendsLastSeen = "";
								}

								groupUsers = null;
								// Group members are saved through storeGroupUserData as the
								// array's JSON text, before the check that turns a blank value
								// into "".
								if(resultArray.getJSONObject(i).has("groupusers")){
									groupUsers = resultArray.getJSONObject(i).getJSONArray("groupusers").toString();
									MoreChatCommonUtil.storeGroupUserData(friendsRoomId, groupUsers);
								}
								if(groupUsers == null || groupUsers.trim().length() == 0){
									groupUsers = "";
								}
								friendsProfilePic = "";
								// Picture URLs are joined with commas and the trailing comma is
								// cut: entries p1 and p2 give "p1,p2", and an empty array leaves
								// "".
								JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");
								if(arr.length()>0){
									for (int j = 0; j < arr.length(); j++) {
										JSONObject jObj = arr.getJSONObject(j);

										friendsProfilePic = friendsProfilePic+jObj.getString("profile_pic")+",";
									}
									friendsProfilePic = friendsProfilePic.substring(0, friendsProfilePic.length()-1);
								}

								if(resultArray.getJSONObject(i).has("lastchat")){
									contactsLastchat = resultArray.getJSONObject(i).getString("lastchat");
									if(contactsLastchat == null || contactsLastchat.trim().length() <= 0){
										contactsLastchat = "";
									}
								}else{
									contactsLastchat = "";
								}

								if(resultArray.getJSONObject(i).has("translated_message")){

									contactsChatMessageTranslated = resultArray.getJSONObject(i).getString("translated_message");
									if(contactsChatMessageTranslated == null || contactsChatMessageTranslated.trim().length() <= 0){
										contactsChatMessageTranslated = ""; 
									}

								}else{
									contactsChatMessageTranslated = "";
								}

								// Whitespace-only language codes are stored as "".
								contactsChatMessageFromLanguage = resultArray.getJSONObject(i).getString("from_language");
								if(contactsChatMessageFromLanguage == null || contactsChatMessageFromLanguage.trim().length() <= 0){
									contactsChatMessageFromLanguage = "";
								}

								contactsChatMessageToLanguage = resultArray.getJSONObject(i).getString("to_language");
								if(contactsChatMessageToLanguage == null || contactsChatMessageToLanguage.trim().length() <= 0){
									contactsChatMessageToLanguage = ""; 
								}
								// All arguments are strings, so their order must match
								// createFriends' parameters exactly; a swap would still compile
								// and store values in the wrong columns.
								MoreChatProfileActivity.moreChatFriendsListDataSource.createFriends(friendsUserId,friendsName, friendsCountry, 
										friendsMobileNo, friendsStatus, friendsProfilePic,
										friendsRoomId,contactsIsfav, contactsLastchat, contactsChatMessageTranslated, contactsChatMessageFromLanguage, 
										contactsChatMessageToLanguage,friendsIsprivate,lastChatTime,chatType,countryCode,friendsLastSeen,friendsMsgUnseenCount,groupUsers,block,isblocked,friendsAppName);
							}
							MoreChatProfileActivity.moreChatFriendsListDataSource.deleteSeletedChatList();
							//Get All Friendslist.
							chatFriendsListItemBeans = MoreChatProfileActivity.moreChatFriendsListDataSource.getAllFriends();
							// Rows are read back from the table after the delete, so the lists
							// reflect the table's state and not just this reply.
							int size = chatFriendsListItemBeans.size();

							// Both static lists are cleared and refilled with the same bean
							// objects, so a change to one bean shows in both.
							if( MoreChatProfileActivity.chatFriendsListItemArrayList.size() > 0 ){
								MoreChatProfileActivity.chatFriendsListItemArrayList.clear();
							}
							// Add it into arraylist
							for(int j=0;j<size;j++){
								MoreChatProfileActivity.chatFriendsListItemArrayList.add(chatFriendsListItemBeans.get(j));
							}
							// Store a copy of the friends list into searchFriendsListItemArrayList for search.
							if( MoreChatProfileActivity.searchFriendsListItemArrayList.size() > 0 ){
								MoreChatProfileActivity.searchFriendsListItemArrayList.clear();
							}
							for(int k=0;k<size;k++){
								MoreChatProfileActivity.searchFriendsListItemArrayList.add(chatFriendsListItemBeans.get(k));
							}
							MoreChatProfileActivity.moreChatFriendsListDataSource.close();
							
							// The adapter is built on searchFriendsListItemArrayList; if it
							// already exists, notifyDataSetChanged is enough because that list was
							// refilled in place.
							if(refreshFlag) {
								if( MoreChatFriendListFragment.moreChatFriendsListAdapter != null ){
									MoreChatFriendListFragment.moreChatFriendsListAdapter.notifyDataSetChanged();
								}else{
									MoreChatFriendListFragment.moreChatFriendsListAdapter = new MoreChatFriendsListAdapter(moreChatUserActivity,MoreChatProfileActivity.searchFriendsListItemArrayList);
									MoreChatFriendListFragment.moreChatFriendsList.setAdapter(MoreChatFriendListFragment.moreChatFriendsListAdapter);
								}
							}
							
						}
					}else{
						
						// On a reply lacking Result or status, only the search list is emptied;
						// the table and chatFriendsListItemArrayList keep their contents.
						MoreChatProfileActivity.moreChatFriendsListDataSource.open();
						MoreChatProfileActivity.searchFriendsListItemArrayList.clear();
						MoreChatProfileActivity.moreChatFriendsListDataSource.close();
						if( MoreChatFriendListFragment.moreChatFriendsListAdapter != null ){
							MoreChatFriendListFragment.moreChatFriendsListAdapter.notifyDataSetChanged();
						}
						if(resultObject != null && resultObject.has("status")){
							resultObject.optString("status");
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Any exception from the dialog, the static views or the fragment manager is swallowed
			// here and stops the remaining steps silently.
			try{
				if(moreChatUserProgressDialog.isShowing()){
					moreChatUserProgressDialog.dismiss();
				}
				moreChatUserProgressDialog = null;

				if(refreshFlag) {
					MoreChatFriendListFragment.moreChatRefreshProgress.setVisibility(View.GONE);
					// The header buttons come back only when the fragment in the main container is
					// the friend list, matched by its simple class name.
					Fragment fr = MoreChatProfileActivity.moreChatFragmentManager.findFragmentById(R.id.moreChatMainContainerId);
					if( fr != null ){
						if(fr.getClass().getSimpleName().equals("MoreChatFriendListFragment")){
							MoreChatFriendListFragment.moreChatRefreshIcon.setVisibility(View.VISIBLE);
							MoreChatFriendListFragment.moreChatHeaderAddGroupParrent.setVisibility(View.VISIBLE);
							MoreChatFriendListFragment.moreChatHeaderAddGroup.setVisibility(View.VISIBLE);
						}
					}
				}
			}catch(Exception ex){

			}
		}
	}
}
