/*
 * Gives a MoreChatPostTask aimed at GlobalConst.notifyFriends its request body: body() adds the
 * contact string under "contacts", exactly as it was passed in.
 */
package com.quaberel.morechat.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device's contact numbers (colon-separated) so that the server can tell those
 * contacts that the user has joined; hands the raw reply to the callback.
 */
public class UpdateNewJoined extends MoreChatPostTask {

	/**
	 * The numbers are sent as one string and are never split or checked here.
	 */
	String allPhoneContacts;

	public UpdateNewJoined(String allPhoneContacts, InterfaceAsyncResponse interfaceAsyncResponse) {
		super(null, GlobalConst.notifyFriends, interfaceAsyncResponse);
		this.allPhoneContacts = allPhoneContacts;
	}

	@Override
	void body(JSONObject objJson) throws JSONException {
		objJson.accumulate("contacts", allPhoneContacts);
	}
}
