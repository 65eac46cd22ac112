/*
 * Passes GlobalConst.CHANGE_GROUP_NAME and the callback to MoreChatPostTask, and body fills the
 * request JSON with the room id and the new name.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames the group room on the server, behind a loading dialog, and hands the raw reply to
 * the callback.
 */
public class ChangeGroupNameUtils extends MoreChatPostTask {

	String groupName;
	String roomId;

	public ChangeGroupNameUtils(Activity activity, String groupName, String roomId,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		super(activity, GlobalConst.CHANGE_GROUP_NAME, interfaceAsyncResponse);
		this.groupName = groupName;
		this.roomId = roomId;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		// Each key is added once; accumulate on a key already present would turn its value into an
		// array.
		objJson.accumulate("room_id", roomId);
		objJson.accumulate("name", groupName);
	}
}
