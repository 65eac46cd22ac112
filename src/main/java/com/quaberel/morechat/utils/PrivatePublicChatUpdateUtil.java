/*
 * Friend-list request built on MoreChatPostTask, shown behind the loading dialog when the activity
 * is live; body adds the joined ids under "friends", and the reply goes unchanged to the caller's
 * callback.
 */
package com.quaberel.morechat.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the ids of the user's private chats (joined with ","), behind a loading dialog, and
 * hands the raw reply (the friend list) to the callback.
 */
public class PrivatePublicChatUpdateUtil extends MoreChatPostTask {

	String privateUserIds;

	public PrivatePublicChatUpdateUtil(Activity activity, String privateUserIds,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		super(activity, GlobalConst.PRIVATE_PUBLIC_FRIEND_API, interfaceAsyncResponse);
		this.privateUserIds = privateUserIds;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		objJson.accumulate("friends", privateUserIds);
	}
}
