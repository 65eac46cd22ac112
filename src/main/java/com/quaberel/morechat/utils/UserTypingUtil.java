/*
 * Gives a MoreChatPostTask aimed at GlobalConst.typingFriends its request body: body() writes the
 * room id and the typing flag, both strings taken from the constructor.
 */
package com.quaberel.morechat.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server whether the logged-in user is typing in the room ("istyping"), and hands the
 * raw reply to the callback.
 */
public class UserTypingUtil extends MoreChatPostTask {

	/**
	 * Sent exactly as given; nothing here checks its value.
	 */
	String isTyping;
	String roomId;

	public UserTypingUtil(String isTyping, String roomId,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		super(null, GlobalConst.typingFriends, interfaceAsyncResponse);
		this.isTyping = isTyping;
		this.roomId = roomId;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		objJson.accumulate("room_id", roomId);
		objJson.accumulate("istyping", isTyping);
	}
}
