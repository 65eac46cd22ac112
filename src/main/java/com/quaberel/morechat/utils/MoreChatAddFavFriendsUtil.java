/*
 * Marks a chat room as a favourite on the server, then rebuilds the local friends list from the
 * reply. onPreExecute shows a loading dialog that cannot be cancelled. doInBackground posts the
 * logged-in user id and the room id from MoreChatGlobalStates, then loads the saved phone
 * contacts. onPostExecute parses the returned rooms and writes each one through
 * MoreChatProfileActivity's data source. It then refills that activity's two shared lists,
 * refreshes the friend-list adapter and dismisses the dialog. Values for the row being parsed pass
 * through static fields, which every instance of the class shares.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.fragments.MoreChatFriendListFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatAddFavFriendsUtil extends
		AsyncTask<Void, Void, Void> {
	/**
	 * The static per-row fields below are overwritten for each element of the reply's Data array
	 * just before it is passed to createFriends.
	 */
	static String friendsUserId;
	static String friendsName;
	static String friendsCountry;
	static String friendsMobileNo;
	static String friendsStatus;
	static List<MoreChatFriendsListItemBean> chatFriendsListItemBeans = null;
	private Dialog moreChatUserProgressDialog = null;
	static String friendsRoomId;
	static String friendsProfilePic;
	static String contactsLastchat;
	static String contactsChatMessageTranslated;
	static String contactsIsfav;
	static String contactsChatMessageFromLanguage;
	static String contactsChatMessageToLanguage;
	static String friendsIsprivate;
	static String lastChatTime;
	static String chatType;
	static String countryCode;
	static String friendsLastSeen;
	static String friendsMsgUnseenCount;
	static String groupUsers;
	static String block;
	static String isblocked;
	static String friendsAppName;
	/**
	 * Raw response body; it stays null if the request throws, and onPostExecute then skips parsing
	 * and only closes the dialog.
	 */
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	private InputStream moreChatUserInputStream = null;
	/**
	 * Contacts keyed by mobile number, used in onPostExecute to replace one-to-one chat names with
	 * the saved contact name.
	 */
	LinkedHashMap<String, MoreChatFriendsListItemBean> friendsList;

	public MoreChatAddFavFriendsUtil(
			Activity moreChatUserActivity) {
		this.moreChatUserActivity = moreChatUserActivity;
		moreChatUserContext = moreChatUserActivity.getApplicationContext();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built on the Activity rather than the stored application context, and only
		// onPostExecute dismisses it.
		this.moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		moreChatUserProgressDialog
				.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);
		moreChatUserProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("room_id",MoreChatGlobalStates.chatRoomIdForEdit);
			// The request body is a single object such as {"userid": <login id>, "room_id": <room
			// being edited>}.
			moreChatUserResult = fetchHttp(objJson,GlobalConst.ADD_FRIEND_TO_FAVORITE_API);
			MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(
					moreChatUserActivity);
			moreChatContactsListDataSource.open();
			// The contacts are read here, off the UI thread, so onPostExecute can use them without
			// touching the database for names; each exception is only printed.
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
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		String status = null;
		if (moreChatUserResult != null) {
			try {
				// The reply must hold a "Result" object even before status is checked; without one
				// a JSONException ends parsing and only the dialog is closed.
				JSONObject parrentObject = new JSONObject(moreChatUserResult);
				JSONObject resultObject = parrentObject.getJSONObject("Result");
				// With a top-level status only "success" updates anything; without one, the status
				// inside Result is read and "failure" shows a toast.
				if (parrentObject.has("status")) {
					status = parrentObject.getString("status");
					// "message" is required: getString throws if it is absent, which aborts the
					// update.
					parrentObject.getString("message");

					if (status.equals("success")) {
						JSONArray resultArray = resultObject.getJSONArray("Data");

						// The data source is opened once for every insert and the reload below,
						// and is closed after the lists are rebuilt.
						MoreChatProfileActivity.moreChatFriendsListDataSource
								.open();
						// Each row requires private, userid, name, country, mobile, status,
						// chattime, type, unseencount, profile_pic, room_id and isFav. A missing
						// key throws and abandons the remaining rows, while the optional keys
						// below default to "".
						for (int i = 0; i < resultArray.length(); i++) {
							friendsIsprivate = resultArray.getJSONObject(i)
									.getString("private");
							friendsUserId = resultArray.getJSONObject(i)
									.getString("userid");
							friendsName = resultArray.getJSONObject(i)
									.getString("name");
							friendsCountry = resultArray.getJSONObject(i)
									.getString("country");
							friendsMobileNo = resultArray.getJSONObject(i)
									.getString("mobile");
							friendsStatus = resultArray.getJSONObject(i)
									.getString("status");
							lastChatTime = resultArray.getJSONObject(i)
									.getString("chattime");
							chatType = resultArray.getJSONObject(i).getString(
									"type");
							friendsMsgUnseenCount = resultArray
									.getJSONObject(i).getString("unseencount");
							// One-to-one rows show the saved contact name, or the bare mobile
							// number when it is not saved; for example, mobile "555" not in the
							// map gives the name "555". Group rows, or any row when the contacts
							// could not be loaded, keep the server's name.
							if (friendsList != null && chatType.equals("onetoone")) {
								if (!friendsList.containsKey(friendsMobileNo)) {
									friendsName = friendsMobileNo;
								} else {
									friendsName = friendsList.get(friendsMobileNo).getFriendName();
								}
							} else {
								friendsName = resultArray.getJSONObject(i)
										.getString("name");
							}
							// friendsAppName keeps the server's name even when friendsName was
							// replaced by a contact name.
							if(resultArray.getJSONObject(i)
									.has("name")){
								friendsAppName = resultArray.getJSONObject(i)
									.getString("name");
							}else{
								friendsAppName = "";
							}
							// Block flags are kept only for non-group rows; group rows always
							// store "".
							if(resultArray.getJSONObject(i)
									.has("block")&&!chatType.equalsIgnoreCase("group")){
								block = resultArray.getJSONObject(i)
									.getString("block");
							}else{
								block = "";
							}
							if(resultArray.getJSONObject(i)
									.has("isblocked")&&!chatType.equalsIgnoreCase("group")){
								isblocked = resultArray.getJSONObject(i)
									.getString("isblocked");
							}else{
								isblocked = "";
							}
							if(resultArray.getJSONObject(i)
									.has("countrycode")){
								countryCode = resultArray.getJSONObject(i)
									.getString("countrycode");
							}else{
								countryCode = "";
							}
							// Reset per row so a previous group's members cannot carry over to
							// this row. When present, the array's JSON text is also stored by
							// room_id through storeGroupUserData.
							groupUsers = null;
							if(resultArray.getJSONObject(i)
									.has("groupusers")){
								groupUsers = resultArray.getJSONObject(i)
									.getJSONArray("groupusers").toString();
								MoreChatCommonUtil.storeGroupUserData(resultArray.getJSONObject(i)
										.getString("room_id"), groupUsers);
							}
							if(groupUsers == null || groupUsers.trim().length() == 0){
								groupUsers = "";
							}
							if(resultArray.getJSONObject(i)
									.has("lastseen")){
								friendsLastSeen = resultArray.getJSONObject(i)
									.getString("lastseen");
							}else{
								friendsLastSeen="";
							}
							friendsProfilePic = "";
							// Picture URLs are joined with commas and the trailing comma is cut
							// off. For example, entries "a.jpg" and "b.jpg" give "a.jpg,b.jpg",
							// and an empty array leaves "".
							JSONArray arr = resultArray.getJSONObject(i)
									.getJSONArray("profile_pic");
							if (arr.length() > 0) {
								for (int j = 0; j < arr.length(); j++) {
									JSONObject jObj = arr.getJSONObject(j);
									friendsProfilePic += jObj
											.getString("profile_pic") + ",";
								}
								friendsProfilePic = friendsProfilePic.substring(
										0, friendsProfilePic.length() - 1);
							}
							friendsRoomId = resultArray.getJSONObject(i)
									.getString("room_id");
							contactsIsfav = resultArray.getJSONObject(i)
									.getString("isFav");
							// These four fields are cleared per row, so an absent key stores "".
							contactsLastchat = "";
							contactsChatMessageTranslated = "";
							contactsChatMessageFromLanguage = "";
							contactsChatMessageToLanguage = "";
							if(resultArray.getJSONObject(i)
									.has("lastchat")){
							contactsLastchat = resultArray.getJSONObject(i)
								.getString("lastchat");
								if (null == contactsLastchat
										|| contactsLastchat.trim().length() <= 0) {
									contactsLastchat = "";
								}
							}
							if(resultArray.getJSONObject(i)
									.has("translated_message")){
							contactsChatMessageTranslated = resultArray.getJSONObject(i)
								.getString("translated_message");
								if (null == contactsChatMessageTranslated
										|| contactsChatMessageTranslated.trim()
												.length() <= 0) {
									contactsChatMessageTranslated = "";
								}
							}
							// from_language and to_language are read when present.
							if(resultArray.getJSONObject(i)
									.has("from_language")){
							contactsChatMessageFromLanguage = resultArray
									.getJSONObject(i).getString("from_language");
								if (null == contactsChatMessageFromLanguage
										|| contactsChatMessageFromLanguage
												.trim().length() <= 0) {
									contactsChatMessageFromLanguage = "";
								}
							}
							if(resultArray.getJSONObject(i)
									.has("to_language")){
							contactsChatMessageToLanguage = resultArray
									.getJSONObject(i).getString("to_language");
								if (null == contactsChatMessageToLanguage
										|| contactsChatMessageToLanguage.trim()
												.length() <= 0) {
									contactsChatMessageToLanguage = "";
								}
							}

							// Twenty-two values are passed positionally, so their order must match
							// the createFriends parameter order.
							MoreChatProfileActivity.moreChatFriendsListDataSource.createFriends(
											friendsUserId, friendsName,
											friendsCountry, friendsMobileNo,
											friendsStatus, friendsProfilePic,
											friendsRoomId, contactsIsfav,
											contactsLastchat,
											contactsChatMessageTranslated, contactsChatMessageFromLanguage,
											contactsChatMessageToLanguage,
											friendsIsprivate, lastChatTime,
											chatType,countryCode,friendsLastSeen,friendsMsgUnseenCount,groupUsers,block,isblocked,friendsAppName);
						}

						// The lists are rebuilt from the whole stored table, not only from this
						// reply's rows.
						chatFriendsListItemBeans = MoreChatProfileActivity.moreChatFriendsListDataSource
								.getAllFriends();

						int size = chatFriendsListItemBeans.size();
						// Both shared lists are cleared and refilled with the same bean objects in
						// the same order.
						if (MoreChatProfileActivity.chatFriendsListItemArrayList.size() > 0)
							MoreChatProfileActivity.chatFriendsListItemArrayList
									.clear();

						for (int i = 0; i < size; i++)
							MoreChatProfileActivity.chatFriendsListItemArrayList
									.add(chatFriendsListItemBeans.get(i));

						if (MoreChatProfileActivity.searchFriendsListItemArrayList.size() > 0)
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.clear();

						for (int i = 0; i < size; i++)
							MoreChatProfileActivity.searchFriendsListItemArrayList
									.add(chatFriendsListItemBeans.get(i));

						MoreChatProfileActivity.moreChatFriendsListDataSource
								.close();

						// onPostExecute runs on the UI thread, so the shared adapter can be
						// notified here directly.
						MoreChatFriendListFragment.moreChatFriendsListAdapter
								.notifyDataSetChanged();
					}
				} else {
					status = resultObject.getString("status");
					if (status.equals("failure")) {
						Toast.makeText(
								moreChatUserActivity.getApplicationContext(),
								"Cann't add as favourite friends !!!",
								Toast.LENGTH_SHORT).show();

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// This runs on every path, including a null result or a parse failure; any exception from
		// the dialog is ignored.
		try {
			if (this.moreChatUserProgressDialog.isShowing()) {
				this.moreChatUserProgressDialog.dismiss();
			}
			this.moreChatUserProgressDialog = null;
		} catch (Exception e) {

		}
	}
	/**
	 * Sends the JSON as a POST body with JSON Accept and Content-type headers and returns the
	 * whole response body as one string. Protocol and IO errors propagate to doInBackground.
	 */
	public String fetchHttp(JSONObject objJson, String url)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		StringEntity entity = new StringEntity(objJson.toString());
		Log.i("Login Request", objJson.toString());
		httppost.setEntity(entity);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");
		HttpResponse response = httpClient.execute(httppost);
		moreChatUserInputStream = response.getEntity().getContent();
		return convertInputStreamToString(moreChatUserInputStream);
	}

	/**
	 * Reads the body line by line and concatenates the lines without separators, so line breaks
	 * are dropped; the JSON text stays parseable. The stream is closed after the last line.
	 */
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
				inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}
		inputStream.close();
		return result;
	}
}
