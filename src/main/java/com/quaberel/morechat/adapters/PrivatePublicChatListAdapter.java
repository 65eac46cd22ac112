/*
 * Backs a swipeable chat list in which each row shows a picture, a name or number, a last message,
 * and a public or private label. getView binds each recycled row from the bean at its position,
 * copies that row's values into static fields, and attaches a toggle to the row's close-options
 * area. The toggle writes the opposite private flag to the local friends table and reads back the
 * private friend list. It then passes that list to PrivatePublicChatUpdateUtil, whose callback
 * loads the app contacts map into friendsList before parseResponse runs. parseResponse writes each
 * returned chat into the friends table, then refills the adapter's list from that table and
 * redraws it.
 */
package com.quaberel.morechat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.PrivatePublicChatUpdateUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivatePublicChatListAdapter extends BaseAdapter {
	Context						moreChatContext;
	Activity					moreChatActivity;
	/**
	 * The list the adapter shows; parseResponse clears and refills this same object, so the
	 * caller's reference sees the refreshed rows.
	 */
	ArrayList<MoreChatFriendsListItemBean>						chatFriendsListItemBeans;
	/**
	 * Kept so parseResponse can close any row left swiped open once the list is refreshed.
	 */
	SwipeListView 										privatePublicChatList;
	Typeface typefaceBold, typefaceRegular;
	/**
	 * Static: each new adapter replaces the loader that all instances then share.
	 */
	static ImageLoader imageLoader;
	MoreChatFriendsListDataSource       moreChatFriendsListDataSource;
	List<MoreChatFriendsListItemBean>  chatFriendsArrayList;
	/**
	 * App contacts keyed by mobile number, loaded in the update callback just before
	 * parseResponse, which uses it to show a saved contact name for one-to-one chats.
	 */
	LinkedHashMap<String, MoreChatFriendsListItemBean> friendsList;
	PrivatePublicChatUpdateUtil privatePublicChatUpdateUtil;
	
	/**
	 * Static values that getView overwrites for every row it binds, so they hold only the last
	 * bound row.
	 */
	static String picIconUrl            = null;
	static String friendId              = null;
	static String friendName            = null;
	static String friendNumber          = null;
	static String friendStatus          = null;
	static String isFavfriends          = null;
	static String friendsLastchat       = null;
	/**
	 * Set from getPrivateFriends() after a toggle and sent with the update request.
	 */
	static String privateUserId         = null;
	static String imgUrl;
	static boolean isPrivate;
	
	/**
	 * Per-entry values for parseResponse, overwritten on each loop pass before createFriends is
	 * called.
	 */
	static String friendsIsprivate, friendsUserId ,friendsName, friendsAppName, friendsStatus, friendsProfilePic , friendsRoomId, contactsChatMessageTranslated, contactsChatMessageFromLanguage, contactsChatMessageToLanguage,  friendsCountry, friendsMobileNo;
    static String contactsIsfav, contactsLastchat;
    static String lastChatTime, chatType, isblocked, block, countryCode, friendsLastSeen, friendsMsgUnseenCount, groupUsers;

	/**
	 * Uses the application context for inflation, image loading and the database, and keeps the
	 * activity for typefaces, connectivity checks and the update request.
	 */
	public PrivatePublicChatListAdapter(Activity moreChatActivity, ArrayList<MoreChatFriendsListItemBean> chatFriendsListItemBeans, SwipeListView privatePublicChatList) {
		this.moreChatContext = moreChatActivity.getApplicationContext();
		this.moreChatActivity = moreChatActivity;
		this.chatFriendsListItemBeans = chatFriendsListItemBeans;
		this.privatePublicChatList = privatePublicChatList;
		this.typefaceBold = TypeFaceUtil.createTypefaceBold(moreChatActivity);
		this.typefaceRegular = TypeFaceUtil.createTypefaceRegular(moreChatActivity);
		imageLoader = new ImageLoader(moreChatContext);
		this.moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(moreChatContext);
	}

	@Override
	public int getCount() {
		return chatFriendsListItemBeans.size();
	}
	
	@Override
	public Object getItem(int position) {
		return chatFriendsListItemBeans.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolderItem viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) moreChatContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.private_public_chat_list_item, null);
			viewHolder = new ViewHolderItem();
			viewHolder.moreChatFriendName = (TextView) rowView.findViewById(R.id.moreChatFriendNameId);
			viewHolder.moreChatFriendName.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendStatus = (TextView) rowView.findViewById(R.id.moreChatFriendStatusId);
			viewHolder.moreChatFriendStatus.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendChatTime = (TextView) rowView.findViewById(R.id.moreChatFriendChatTimeId);
			viewHolder.moreChatFriendChatTime.setTypeface(typefaceRegular);
			viewHolder.moreChatFriendPic = (ImageView) rowView.findViewById(R.id.moreChatFriendPicId);
			viewHolder.morechatChatProfileCloseOptions = (RelativeLayout) rowView.findViewById(R.id.morechatChatProfileCloseOptionsId);
			viewHolder.publicChatText = (TextView) rowView.findViewById(R.id.publicChatTextId);
			viewHolder.publicChatText.setTypeface(typefaceBold);
			viewHolder.privateChatText = (TextView) rowView.findViewById(R.id.privateChatTextId);
			viewHolder.privateChatText.setTypeface(typefaceBold);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) rowView.getTag();
		}

		friendId = chatFriendsListItemBeans.get(position).getFriendsUserId();
		picIconUrl = chatFriendsListItemBeans.get(position).getFriendsRandomPicUrl();
		friendName = chatFriendsListItemBeans.get(position).getFriendName();
		friendNumber = chatFriendsListItemBeans.get(position).getFriendsPhoneNumber();
		friendStatus = chatFriendsListItemBeans.get(position).getFriendsStatus();
		isFavfriends = chatFriendsListItemBeans.get(position).getIsFavfriends();
		friendsLastchat = chatFriendsListItemBeans.get(position).getFriendsLastchat();
		isPrivate = chatFriendsListItemBeans.get(position).isPrivate();
		// SERVER_PATH and the bean's path are joined directly, with no separator added.
		imgUrl = GlobalConst.SERVER_PATH+picIconUrl;
		imageLoader.DisplayImage(imgUrl, viewHolder.moreChatFriendPic);
		
		// A null or blank name falls back to the phone number, so a name of "  " shows the number.
		if (((friendName != null) && (friendName.trim().length() > 0))) {
			viewHolder.moreChatFriendName.setText(friendName);
		} else {
			viewHolder.moreChatFriendName.setText(friendNumber);
		}
		
		// Null or blank last chat sets empty text, so a recycled row does not keep the previous
		// row's message.
		if (((friendsLastchat != null) && (friendsLastchat.trim().length() > 0))) {
			viewHolder.moreChatFriendStatus.setText(friendsLastchat);
		} else {
			viewHolder.moreChatFriendStatus.setText("");
		}
		
		// Both labels are set each time, one visible and one gone, because a recycled row may
		// carry either state.
		if (isPrivate) {
			viewHolder.publicChatText.setVisibility(View.GONE);
			viewHolder.privateChatText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.publicChatText.setVisibility(View.VISIBLE);
			viewHolder.privateChatText.setVisibility(View.GONE);
		}
		
		// Toggles the row's private flag locally, then sends the resulting private list to the server
		viewHolder.morechatChatProfileCloseOptions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When offline, only a toast is shown and nothing is written.
				if (MoreChatCommonUtil.isInternetConnected(moreChatActivity)) {
					privateUserId = null;
					moreChatFriendsListDataSource.open();
					// The current flag comes from the bean, not the database; "0" is written when
					// the row is private, "1" when public.
					if (chatFriendsListItemBeans.get(position).isPrivate()) {
						moreChatFriendsListDataSource.updateFriendsIsPrivate(chatFriendsListItemBeans.get(position).getFriendsUserId(), "0");
					} else {
						moreChatFriendsListDataSource.updateFriendsIsPrivate(chatFriendsListItemBeans.get(position).getFriendsUserId(), "1");
					}
					// Read after the update, so the list sent includes the change just made.
					privateUserId = moreChatFriendsListDataSource.getPrivateFriends();
					moreChatFriendsListDataSource.close();
					PrivatePublicChatUpdateUtil  updateUtil = new PrivatePublicChatUpdateUtil(moreChatActivity, privateUserId, new InterfaceAsyncResponse() {

						@Override
						public void asyncFinished(String result) {
							// The contacts map is reloaded on each response, so parseResponse sees
							// current saved names.
							MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(moreChatActivity);
							moreChatContactsListDataSource.open();
							friendsList = moreChatContactsListDataSource.getAppContactsList();
							moreChatContactsListDataSource.close();
							parseResponse(result);
						}
					});
					// Starts the request; parseResponse runs only when asyncFinished is called.
					updateUtil.execute();
				} else {
					Toast.makeText(moreChatContext, "Please check your internet connection!!!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return rowView;
	}
	
	/**
	 * Any exception, such as a missing required key, is caught and printed, stopping the parse at
	 * that point; entries already written stay in the table.
	 */
	private void parseResponse(String result){
		try {
			if ((result != null)) {
				JSONObject parrentObject = new JSONObject(result);
				// Result is read before status is checked because both branches below use it; a
				// reply without it goes straight to the catch block.
				JSONObject resultObject = parrentObject.getJSONObject("Result");
				// With a top-level status, only "success" writes data; without one, the status
				// inside Result decides whether the failure toast shows.
				if (parrentObject.has("status")) {
					String status = parrentObject.getString("status");
					// The value is discarded, but a reply lacking message throws here and writes
					// nothing.
					parrentObject.getString("message");
					if(status.equals("success")){
						JSONArray resultArray = resultObject.getJSONArray("Data");
						// Stays open through the loop and the refill below, and is closed only
						// after the list is rebuilt.
						moreChatFriendsListDataSource.open();
						for (int i = 0; i < resultArray.length(); i++) {
							// getString throws when a key is missing, so every entry must carry
							// private, userid, name, country, mobile, status, chattime, type and
							// unseencount.
							friendsIsprivate  = resultArray.getJSONObject(i).getString("private").toString();
                         	friendsUserId     = resultArray.getJSONObject(i).getString("userid").toString();
                         	friendsName       = resultArray.getJSONObject(i).getString("name").toString();
                         	friendsCountry    = resultArray.getJSONObject(i).getString("country").toString();
                         	friendsMobileNo   = resultArray.getJSONObject(i).getString("mobile").toString();
                         	friendsStatus     = resultArray.getJSONObject(i).getString("status").toString();
                         	lastChatTime = resultArray.getJSONObject(i).getString("chattime").toString();
                         	chatType = resultArray.getJSONObject(i).getString("type").toString();
                         	friendsMsgUnseenCount = resultArray.getJSONObject(i).getString("unseencount").toString();
                         	// For one-to-one chats with a loaded contacts map, the saved contact
                         	// name wins and an unknown number shows as itself; for example, a
                         	// onetoone entry with mobile "555" not in the map is named "555".
                         	// Other chats keep the server name.
                         	if((friendsList != null) && chatType.equals("onetoone")){
                         		if(!friendsList.containsKey(friendsMobileNo)){
									friendsName  = friendsMobileNo;
								}else{
									friendsName   = friendsList.get(friendsMobileNo).getFriendName();
								}
                         	}else{
                         		friendsName       = resultArray.getJSONObject(i).getString("name").toString();
                         	}
                         	
                         	// friendsAppName keeps the server name, separate from the display name
                         	// chosen above.
                         	if(resultArray.getJSONObject(i).has("name")){
                         		friendsAppName = resultArray.getJSONObject(i).getString("name").toString();
                         	}else{
                         		friendsAppName = "";
                         	}
                         	
                         	// Block values are read only for non-group chats; groups and entries
                         	// without the key store an empty string.
                         	if(resultArray.getJSONObject(i).has("block") && !chatType.equalsIgnoreCase("group")){
                         		block = resultArray.getJSONObject(i).getString("block").toString();
                         	}else{
                         		block = "";
                         	}

                         	if(resultArray.getJSONObject(i).has("isblocked") && !chatType.equalsIgnoreCase("group")){
                         		isblocked = resultArray.getJSONObject(i).getString("isblocked").toString();
                         	}else{
                         		isblocked = "";
                         	}

                         	if(resultArray.getJSONObject(i).has("lastseen")){
                         		friendsLastSeen = resultArray.getJSONObject(i).getString("lastseen").toString();
                         	}else{
                         		friendsLastSeen = "";
                         	}
                         	
                         	if(resultArray.getJSONObject(i).has("countrycode")){
                         		countryCode = resultArray.getJSONObject(i).getString("countrycode").toString();
                         	}else{
                         		countryCode = "";
                         	}

                         	// Reset on each pass so one entry's member list is not carried into
                         	// the next.
                         	groupUsers = null;
                         	if(resultArray.getJSONObject(i).has("groupusers")){
                         		groupUsers = resultArray.getJSONObject(i).getJSONArray("groupusers").toString();
                         		// The member list is also stored by room_id, which must then be
                         		// present.
                         		MoreChatCommonUtil.storeGroupUserData(resultArray.getJSONObject(i).getString("room_id"), groupUsers);
                         	}
                         	
                         	// An empty member array serialises as "[]" (length 2), so only a
                         	// missing key reaches this fallback.
                         	if(groupUsers == null || groupUsers.trim().length() == 0){
                         		groupUsers = "";
                         	}
                         	
                         	// Picture names are joined with commas and the trailing comma removed,
                         	// so entries a and b give "a,b"; an empty array leaves "". The
                         	// profile_pic array itself is required.
                         	friendsProfilePic = "";
                         	JSONArray arr= resultArray.getJSONObject(i).getJSONArray("profile_pic");
                         	if(arr.length()>0){
                         		for (int j = 0; j < arr.length(); j++){
                         			JSONObject jObj=arr.getJSONObject(j);
                         			friendsProfilePic += jObj.getString("profile_pic")+",";
                         		}
                         		friendsProfilePic = friendsProfilePic.substring(0,(friendsProfilePic.length() - 1));
                         	}
                         	
                         	// room_id and isFav are required keys.
                         	friendsRoomId = resultArray.getJSONObject(i).getString("room_id").toString();
                         	contactsIsfav = resultArray.getJSONObject(i).getString("isFav").toString();
                         	// These four start empty and change only when their key is present
                         	// with a non-blank value.
                         	contactsLastchat = contactsChatMessageTranslated = contactsChatMessageFromLanguage = contactsChatMessageToLanguage = "";
                         	
                         	if(resultArray.getJSONObject(i).has("lastchat")){
                         		contactsLastchat = resultArray.getJSONObject(i).getString("lastchat").toString();
                         		if((contactsLastchat == null) || (contactsLastchat.trim().length() <= 0)){
                         			contactsLastchat = "";
                         		}
                         	}
                         	
                         	if(resultArray.getJSONObject(i).has("translated_message")){
                         		contactsChatMessageTranslated = resultArray.getJSONObject(i).getString("translated_message").toString();
                         		if((contactsChatMessageTranslated == null) || (contactsChatMessageTranslated.trim().length() <= 0)){
                         			contactsChatMessageTranslated = "";
                         		}
                         	}
                         	
                         	// Source and target languages are read when present.
                         	if(resultArray.getJSONObject(i).has("from_language")){
                         		contactsChatMessageFromLanguage = resultArray.getJSONObject(i).getString("from_language").toString();
                         		if((contactsChatMessageFromLanguage == null) || (contactsChatMessageFromLanguage.trim().length() <= 0)){
                         			contactsChatMessageFromLanguage = "";
                         		}
                         	}
                         	
                         	if(resultArray.getJSONObject(i).has("to_language")){
                         		contactsChatMessageToLanguage = resultArray.getJSONObject(i).getString("to_language").toString();
                         		if((contactsChatMessageToLanguage == null) || (contactsChatMessageToLanguage.trim().length() <= 0)){
                         			contactsChatMessageToLanguage = "";
                         		}
                         	}
                         	
                         	// Arguments follow createFriends' parameter order: the display name
                         	// chosen above goes in as friendsName and the server name goes last as
                         	// friendsAppName.
                         	moreChatFriendsListDataSource.createFriends(friendsUserId, friendsName, friendsCountry, friendsMobileNo, friendsStatus, friendsProfilePic, friendsRoomId, contactsIsfav, contactsLastchat, contactsChatMessageTranslated, contactsChatMessageFromLanguage, contactsChatMessageToLanguage, friendsIsprivate, lastChatTime, chatType, countryCode, friendsLastSeen, friendsMsgUnseenCount, groupUsers, block, isblocked, friendsAppName);
						}	
						// The shown list is rebuilt from the whole friends table, not from the
						// reply alone.
						this.chatFriendsArrayList = moreChatFriendsListDataSource.getAllFriends();
						int size = chatFriendsArrayList.size();
						// An empty table leaves the current rows and any opened swipe item as they
						// are.
						if (size > 0) {
							chatFriendsListItemBeans.clear();
							for (int i = 0; i < size; i++) {
								chatFriendsListItemBeans.add(chatFriendsArrayList.get(i));
							}
							notifyDataSetChanged();
							// Closes the swiped-open row whose button started this update.
							privatePublicChatList.closeOpenedItems();
						}
						moreChatFriendsListDataSource.close();
					}else{
						Toast.makeText(moreChatActivity.getApplicationContext(), "Cann't add as private chat!!!", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Without a top-level status, Result.status is read; values other than
					// "failure" show nothing.
					String status = resultObject.getString("status");
					if(status.equals("failure")){
						Toast.makeText(moreChatActivity.getApplicationContext(), "Cann't add as private chat!!!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Caches one row's views and is stored as the row view's tag.
	 */
	static class ViewHolderItem {
		TextView  moreChatFriendName, moreChatFriendStatus, moreChatFriendChatTime, publicChatText, privateChatText;
		ImageView moreChatFriendPic;
		RelativeLayout morechatChatProfileCloseOptions;
	}
}
