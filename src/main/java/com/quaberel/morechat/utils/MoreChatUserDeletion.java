/*
 * Hides a chat room from the friends list by flagging it as deleted in the local friends table,
 * then clears its local messages and tells the server, up to the given last message id. The flag
 * update, message deletion, server call and list rebuild all happen in doInBackground;
 * onPostExecute only refreshes the friends adapter and closes any open swipe items. The int field
 * value carries the update count from the background step to onPostExecute. When it is zero,
 * nothing beyond the flag update happens.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;

import com.mitenor.shopo.MoreChatProfileActivity;
import com.mitenor.shopo.R;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.fragments.MoreChatFriendListFragment;

import java.util.List;

import org.json.JSONObject;

public class MoreChatUserDeletion extends AsyncTask<Void, Void, Void> {

	private Activity moreChatUserActivity = null;
	private Dialog moreChatUserProgressDialog = null;
	private String roomId;
	private String lastMsg;
	
	/**
	 * Rows changed by updateFriendDelete; it is written in doInBackground and read in
	 * onPostExecute.
	 */
	int value;

	static List<MoreChatFriendsListItemBean> chatFriendsListItemBeans;

	public MoreChatUserDeletion(Activity moreChatCommonUtilActivityParam, String roomIdParam, String lastMsgIdParam) {
		this.moreChatUserActivity = moreChatCommonUtilActivityParam;
		this.roomId = roomIdParam;
		this.lastMsg = lastMsgIdParam;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built on the Activity and not cancellable, so the screen stays blocked until
		// onPostExecute dismisses it.
		moreChatUserProgressDialog = new Dialog(moreChatUserActivity);
		moreChatUserProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreChatUserProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		moreChatUserProgressDialog.setContentView(R.layout.morechat_loading_screen);
		moreChatUserProgressDialog.setCancelable(false);

		moreChatUserProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg) {

		MoreChatFriendsListDataSource moreChatFriendsListDataSource = new MoreChatFriendsListDataSource(moreChatUserActivity);
		moreChatFriendsListDataSource.open();
		// updateFriendDelete returns how many rows changed. Zero means there is no row for this
		// room, and then the messages, the server and the lists are left untouched.
		value = moreChatFriendsListDataSource.updateFriendDelete(roomId, "1");
		if(value > 0) {
			MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(moreChatUserActivity);
			messageDatasource.open();
			// Local messages are removed before the server call, so they stay deleted even if the
			// call below fails.
			messageDatasource.deleteAllChatMessage(roomId, lastMsg);
			messageDatasource.close();
			
			// Server errors are printed and ignored; the local flag and the message deletion are
			// not rolled back.
			try{
        		JSONObject objJson = new JSONObject();
        				objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
        				objJson.accumulate("room_id", roomId);
        				objJson.accumulate("last_msgid", lastMsg);
        				MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.getMessaeURL);
        			
        	}catch(Exception e){
        		e.printStackTrace();
        	}
			
			
			
			// The lists are refilled from the table after the flag is set, so they mirror the
			// database; the main and search lists get the same beans.
			chatFriendsListItemBeans = moreChatFriendsListDataSource.getAllFriends();
    		int size = chatFriendsListItemBeans.size();

    		if (MoreChatProfileActivity.chatFriendsListItemArrayList.size() > 0)
    			MoreChatProfileActivity.chatFriendsListItemArrayList.clear();

    		for (int i = 0; i < size; i++)
    			MoreChatProfileActivity.chatFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));

    		if (MoreChatProfileActivity.searchFriendsListItemArrayList.size() > 0)
    			MoreChatProfileActivity.searchFriendsListItemArrayList.clear();

    		for (int i = 0; i < size; i++)
    			MoreChatProfileActivity.searchFriendsListItemArrayList.add(chatFriendsListItemBeans.get(i));

			moreChatFriendsListDataSource.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// The adapter refresh and the swipe reset touch views, so they run here on the UI thread
		// rather than in doInBackground.
		if(value > 0) {
			MoreChatProfileActivity.moreChatFriendsListDataSource.close();
			
			MoreChatFriendListFragment.moreChatFriendsListAdapter.notifyDataSetChanged();
		
			MoreChatFriendListFragment.moreChatFriendsList.closeOpenedItems();
		}

		// Runs whether or not a row was updated, so the dialog always closes.
		try {
			if (moreChatUserProgressDialog.isShowing())
				moreChatUserProgressDialog.dismiss();
			moreChatUserProgressDialog = null;
		} catch (Exception e) {
		}
	}
}
