package com.quaberel.morechat.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a group chat with the chosen friends (ids joined with ",") and hands the raw reply,
 * which carries the new room, to the callback.
 */
public class GroupChatInitiateRoomIdUtil extends MoreChatPostTask {

	String friendIds;

	public GroupChatInitiateRoomIdUtil(Activity activity, String friendIds,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		super(activity, GlobalConst.GENERATE_GROUP_ROOM_ID, interfaceAsyncResponse);
		this.friendIds = friendIds;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		objJson.accumulate("friends", friendIds);
	}
}
