/*
 * Built like the rename request: the parent MoreChatPostTask gets GlobalConst.CHANGE_GROUP_PIC and
 * the callback, and body adds the fields.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the group room's new picture (Base64 JPEG as "filedata"), behind a loading dialog,
 * and hands the raw reply to the callback.
 */
public class ChangeGroupPicUtil extends MoreChatPostTask {

	String groupPic;
	String roomId;

	public ChangeGroupPicUtil(Activity activity, String groupPic, String roomId,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		super(activity, GlobalConst.CHANGE_GROUP_PIC, interfaceAsyncResponse);
		this.groupPic = groupPic;
		this.roomId = roomId;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		objJson.accumulate("room_id", roomId);
		objJson.accumulate("filedata", groupPic);
		// The extension is always "jpg" whatever data was encoded, so callers must pass an encoded
		// JPEG.
		objJson.accumulate("extn", "jpg");
	}
}
