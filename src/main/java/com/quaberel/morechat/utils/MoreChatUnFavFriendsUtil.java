/*
 * Asks the server to unfavourite the chat room in MoreChatGlobalStates.chatRoomIdForEdit for the
 * logged-in user, then rebuilds the local friends table and the on-screen lists from the room list
 * the server returns. onPreExecute shows a blocking loading dialog, doInBackground posts the
 * request through fetchHttp and loads the phone contacts map, and onPostExecute parses the reply
 * on the UI thread. It writes each row through
 * MoreChatProfileActivity.moreChatFriendsListDataSource, refills either the friends lists or the
 * favourites list, and then dismisses the dialog. Row values pass through static fields shared by
 * every instance, so each row overwrites the previous one.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.fragments.MoreChatFavFriendsListFragment;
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

/**
 * Runs once per instance, as any AsyncTask does; the two constructors differ only in which list is
 * refreshed afterwards.
 */
public class MoreChatUnFavFriendsUtil extends AsyncTask<Void, Void, Void> {

	private Dialog moreChatUserProgressDialog = null;
	private String moreChatUserResult = null;
	private Context moreChatUserContext = null;
	private Activity moreChatUserActivity = null;
	private InputStream moreChatUserInputStream = null;

	/**
	 * Scratch fields for the row being parsed in onPostExecute; each row overwrites them before
	 * createFriends. Being static, they are shared with any other instance running at the same
	 * time.
	 */
	static String friendsUserId;
	static String friendsMobileNo;
	static String friendsCountry;
	static String friendsName;
	static String friendsStatus;
	static String friendsProfilePic;
	static String friendsRoomId;
	static String contactsIsfav;
	static String contactsLastchat;
	static String contactsChatMessageTranslated;
	static String contactsChatMessageFromLanguage;
	static String contactsChatMessageToLanguage;
	static String friendsIsprivate;
	static String lastChatTime;
	static String friendsLastSeen;
	static String friendsMsgUnseenCount;
	static String chatType;
	static String countryCode;
	static String friendsAppName;
	static String groupUsers;
	static String block, isblocked;
	
	/**
	 * Snapshots read back from the friends table after the rows are written, then copied into the
	 * lists held by MoreChatProfileActivity.
	 */
	static List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;
	static List<MoreChatFriendsListItemBean> chatFavFriendsListItemBeans;
	/**
	 * Contact map from getAppContactsList, looked up by mobile number to give one-to-one rows
	 * their locally saved contact name.
	 */
	LinkedHashMap<String , MoreChatFriendsListItemBean> friendsList;
	/**
	 * False refreshes the main and search friends lists; true refreshes only the favourites search
	 * list.
	 */
	boolean favScreenFlag = false;

	/**
	 * Leaves favScreenFlag false, so the main and search friends lists are refreshed.
	 */
	public MoreChatUnFavFriendsUtil(Activity activity) {
		this.moreChatUserActivity = activity;
		this.moreChatUserContext = activity.getApplicationContext();
		this.favScreenFlag = false;
	}

	public MoreChatUnFavFriendsUtil(Activity activity, boolean screenFlag) {
		this.moreChatUserActivity = activity;
		this.moreChatUserContext = activity.getApplicationContext();
		this.favScreenFlag = screenFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is built on the Activity rather than the application context because a Dialog
		// needs a window token. It cannot be cancelled, so the user waits until onPostExecute
		// dismisses it.
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);

		moreChatUserProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... args) {
		try {

			// The room id comes from global state, so MoreChatGlobalStates.chatRoomIdForEdit must
			// be set before execute() is called.
			JSONObject objJson = new JSONObject();

			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("room_id", MoreChatGlobalStates.chatRoomIdForEdit);

			moreChatUserResult = fetchHttp(objJson, GlobalConst.UNFAVORITE_FRIEND_API);

			// Any exception from the request skips this read too, leaving both friendsList and
			// moreChatUserResult null, so onPostExecute only dismisses the dialog.
			MoreChatContactsListDataSource mChatContactsListDataSource = new MoreChatContactsListDataSource(moreChatUserActivity);
			mChatContactsListDataSource.open();
			friendsList = mChatContactsListDataSource.getAppContactsList();
			mChatContactsListDataSource.close();
			
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException cp) {
			cp.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Parsing runs on the UI thread. A JSONException anywhere aborts the rest, including the
		// list refresh and the datasource close, and is only printed.
		if (moreChatUserResult != null) {
			try {

				JSONObject parrentObject = new JSONObject(moreChatUserResult);
				// Result is read before status is checked, so a reply without it throws here and
				// is caught below.
				JSONObject resultObject = parrentObject.getJSONObject("Result");

				if (parrentObject.has("status")) {
					String status = parrentObject.getString("status");
					parrentObject.getString("message");

					// Any status other than "success" falls through with no toast and no list
					// change.
					if (status.equals("success")) {

						JSONArray resultArray = resultObject.getJSONArray("Data");

						// Opened once for the whole batch and closed after the lists are refreshed
						// below.
						MoreChatProfileActivity.moreChatFriendsListDataSource.open();

						for (int i = 0; i < resultArray.length(); i++) {

							friendsIsprivate = resultArray.getJSONObject(i).getString("private");

							friendsUserId = (resultArray.getJSONObject(i).getString("userid"));
							friendsCountry = (resultArray.getJSONObject(i).getString("country"));
							friendsMobileNo = (resultArray.getJSONObject(i).getString("mobile"));
							friendsStatus = (resultArray.getJSONObject(i).getString("status"));
							lastChatTime = (resultArray.getJSONObject(i).getString("chattime"));
							chatType = (resultArray.getJSONObject(i).getString("type"));

							// For one-to-one chats the display name prefers the phone's contact
							// name, keyed by mobile number. For example, mobile "555" saved
							// locally as "Ann" gives "Ann", while an unsaved number shows as
							// "555". Group rows, or a null contact map, take the server's "name".
							if (friendsList != null && chatType.equals("onetoone")) {
								if (!friendsList.containsKey(friendsMobileNo)) {
									friendsName = friendsMobileNo;
								} else {
									friendsName = friendsList.get(friendsMobileNo).getFriendName();
								}
							} else {
								friendsName = (resultArray.getJSONObject(i).getString("name"));
							}

							// friendsAppName always keeps the server-side name, separate from the
							// display name chosen above, and is empty when the field is absent.
							if (resultArray.getJSONObject(i).has("name")) {
								friendsAppName = (resultArray.getJSONObject(i).getString("name"));
							} else {
								friendsAppName = "";
							}

							friendsMsgUnseenCount = (resultArray.getJSONObject(i).getString("unseencount"));
							
							// Block flags are read only for non-group chats; group rows always
							// store empty strings.
							if(resultArray.getJSONObject(i).has("block") && !chatType.equalsIgnoreCase("group")){
								block = (resultArray.getJSONObject(i).getString("block"));
							}else {
								block = "";								
							}
							
							if(resultArray.getJSONObject(i).has("isblocked") && !chatType.equalsIgnoreCase("group")){
								isblocked = (resultArray.getJSONObject(i).getString("isblocked"));
							}else {
								isblocked = "";								
							}
							
							if (resultArray.getJSONObject(i).has("countrycode")) {
								countryCode = resultArray.getJSONObject(i).getString("countrycode");
							} else {
								countryCode = "";
							}

							groupUsers = null;
							if (resultArray.getJSONObject(i).has("groupusers")) {
								groupUsers = resultArray.getJSONObject(i).getJSONArray("groupusers").toString();
								// store under this row's room, friendsRoomId is only set further down
								MoreChatCommonUtil.storeGroupUserData(resultArray.getJSONObject(i).getString("room_id"), groupUsers);
							}

							// Turns a missing or blank groupusers value into an empty string, so
							// the table never receives null for it.
							if (groupUsers == null || groupUsers.trim().length() == 0) {
								groupUsers = "";
							}
							
							if (resultArray.getJSONObject(i).has("lastseen")) {
								friendsLastSeen = resultArray.getJSONObject(i).getString("lastseen");
							} else {
								friendsLastSeen = "";
							}

							// Joins all picture URLs into one comma-separated string. For example,
							// [{"profile_pic":"a.jpg"},{"profile_pic":"b.jpg"}] builds
							// "a.jpg,b.jpg," and the substring drops the trailing comma to give
							// "a.jpg,b.jpg". An empty array leaves "".
							friendsProfilePic = "";
							JSONArray arr = resultArray.getJSONObject(i).getJSONArray("profile_pic");
							if (arr.length() > 0) {
								for (int j = 0; j < arr.length(); j++) {
									JSONObject jObj = arr.getJSONObject(j);
									friendsProfilePic += jObj.getString("profile_pic") + ",";
								}
								friendsProfilePic = friendsProfilePic.substring(0, friendsProfilePic.length() - 1);
							}

							friendsRoomId = (resultArray.getJSONObject(i).getString("room_id"));
							contactsIsfav = (resultArray.getJSONObject(i).getString("isFav"));

							// Reset for each row, so an optional field missing from this row does
							// not carry over the previous row's value through the static fields.
							contactsLastchat = "";
							contactsChatMessageTranslated = "";
							contactsChatMessageFromLanguage = "";
							contactsChatMessageToLanguage = "";

							// Each optional message field is kept only if it is present and
							// non-blank; otherwise it stays empty.
							if (resultArray.getJSONObject(i).has("lastchat")) {
								contactsLastchat = (resultArray.getJSONObject(i).getString("lastchat"));

								if (contactsLastchat == null || contactsLastchat.trim().length() <= 0) {
									contactsLastchat = "";
								}
							}

							if (resultArray.getJSONObject(i).has("translated_message")) {
								contactsChatMessageTranslated = (resultArray.getJSONObject(i).getString("translated_message"));

								if (contactsChatMessageTranslated == null || contactsChatMessageTranslated.trim().length() <= 0) {
									contactsChatMessageTranslated = "";
								}
							}

							if (resultArray.getJSONObject(i).has("from_language")) {
								contactsChatMessageFromLanguage = (resultArray.getJSONObject(i).getString("from_language"));

								if (contactsChatMessageFromLanguage == null || contactsChatMessageFromLanguage.trim().length() <= 0) {
									contactsChatMessageFromLanguage = "";
								}
							}

							if (resultArray.getJSONObject(i).has("to_language")) {
								contactsChatMessageToLanguage = (resultArray.getJSONObject(i).getString("to_language"));

								if (contactsChatMessageToLanguage == null || contactsChatMessageToLanguage.trim().length() <= 0) {
									contactsChatMessageToLanguage = "";
								}
							}

							// Writes the row with the values gathered above; the argument order
							// must match createFriends' parameters exactly.
							MoreChatProfileActivity.moreChatFriendsListDataSource.createFriends(friendsUserId, friendsName, friendsCountry, friendsMobileNo, friendsStatus, friendsProfilePic, friendsRoomId, contactsIsfav, contactsLastchat, contactsChatMessageTranslated,
									contactsChatMessageFromLanguage, contactsChatMessageToLanguage, friendsIsprivate, lastChatTime, chatType, countryCode, friendsLastSeen,
									friendsMsgUnseenCount, groupUsers, block, isblocked, friendsAppName);
						}

						// Reads the whole table back rather than patching the lists, so they
						// mirror the database after the server's rows are applied.
						if (!favScreenFlag) {
							chatFriendsListItemBeans = MoreChatProfileActivity.moreChatFriendsListDataSource.getAllFriends();
							int size = chatFriendsListItemBeans.size();

							// The main and search lists are both refilled with the same beans, so
							// a search starts from the full list.
							if (MoreChatProfileActivity.chatFriendsListItemArrayList.size() > 0)
								MoreChatProfileActivity.chatFriendsListItemArrayList.clear();

							for (int i = 0; i < size; i++)
								MoreChatProfileActivity.chatFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));

							if (MoreChatProfileActivity.searchFriendsListItemArrayList.size() > 0)
								MoreChatProfileActivity.searchFriendsListItemArrayList.clear();

							for (int i = 0; i < size; i++)
								MoreChatProfileActivity.searchFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));

							// The adapter is a static on the fragment, so the friends list
							// fragment must already have been created when this runs.
							MoreChatFriendListFragment.moreChatFriendsListAdapter.notifyDataSetChanged();

						} else {
							// On the favourites screen only the favourites search list is
							// refilled, from getAllFavFriends.
							chatFavFriendsListItemBeans = MoreChatProfileActivity.moreChatFriendsListDataSource.getAllFavFriends();
							int size = chatFavFriendsListItemBeans.size();

							if (MoreChatProfileActivity.searchFavFriendsListItemArrayList.size() > 0)
								MoreChatProfileActivity.searchFavFriendsListItemArrayList.clear();

							for (int i = 0; i < size; i++)
								MoreChatProfileActivity.searchFavFriendsListItemArrayList.add(chatFavFriendsListItemBeans.get(i));

							MoreChatFavFriendsListFragment.moreChatFavFriendListAdapter.notifyDataSetChanged();
						}

						MoreChatProfileActivity.moreChatFriendsListDataSource.close();

					}

				} else {
					// When the reply has no top-level status, the status inside Result is read
					// instead; only "failure" shows a toast.
					String Status = resultObject.getString("status");

					if (Status.equals("failure")) {
						Toast.makeText(moreChatUserActivity.getApplicationContext(), "Cann't add as favourite friends !!!", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Runs whatever the parse outcome; the try/catch keeps a dialog whose window is already
		// gone from crashing the task.
		try {
			if (moreChatUserProgressDialog.isShowing())
				moreChatUserProgressDialog.dismiss();
			moreChatUserProgressDialog = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the JSON body with JSON Accept and Content-type headers on a fresh DefaultHttpClient
	 * for each call. It blocks until the whole response body is read, so it must run off the UI
	 * thread.
	 */
	public String fetchHttp(JSONObject objJson, String url) throws ClientProtocolException, IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);

		StringEntity entity = new StringEntity(objJson.toString());
		Log.i("Login Request", objJson.toString());
		httppost.setEntity(entity);
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("Content-type", "application/json");

		HttpResponse httpResponse = httpClient.execute(httppost);

		// The stream is kept in a field, but convertInputStreamToString closes it before
		// returning.
		moreChatUserInputStream = httpResponse.getEntity().getContent();

		return convertInputStreamToString(moreChatUserInputStream);
	}

	/**
	 * Reads line by line and concatenates. readLine drops line breaks, so "{\n\"a\":1\n}" becomes
	 * "{\"a\":1}", which still parses as JSON. An empty body yields "".
	 */
	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

		String line = "";
		String result = "";

		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();

		return result;
	}

}
