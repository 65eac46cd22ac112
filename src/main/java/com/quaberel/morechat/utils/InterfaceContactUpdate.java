/*
 * Resolves a contact number to a friends-list item bean that the implementer supplies.
 */
package com.quaberel.morechat.utils;

import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;

public interface InterfaceContactUpdate {
	public MoreChatFriendsListItemBean getAppAvailableContact(String contactNumber);
}
