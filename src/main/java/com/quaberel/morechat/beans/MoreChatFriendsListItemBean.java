/*
 * Holds one row of the friend, contact or group lists as mostly string fields filled by callers.
 * The pictures are kept as an array that the caller has already split. The getters return the
 * first picture or a random one, or "" when there is none. compareByName sorts rows by name,
 * ignoring case, and puts rows with no name after all named rows.
 */
package com.quaberel.morechat.beans;

import java.util.Comparator;
import java.util.Random;

/**
 * One friend, contact or group row of the chat lists. The profile pictures are kept as the list the
 * server sends (comma-separated, split by the DAOs); the getters pick one of them.
 */
public class MoreChatFriendsListItemBean {

	String friendsUserId;
	String friendName;
	String friendsPhoneNumber;
	String friendsStatus;
	String friendsRoomId;
	/**
	 * Like the other status fields, this is a string flag; nothing here checks its values.
	 */
	String isFavfriends;
	String friendsLastchat;
	String friendsChatMessageFromLanguage;
	String friendsChatMessageToLanguage;
	String friendsLastChatTime;
	String friendsChatType;
	String friendsCountryCode;
	String friendsLastSeen;
	String friendBlocked;
	String friendIsBlocked;
	/**
	 * The unseen count is kept as text, so numeric use needs parsing by the caller.
	 */
	String friendsMsgUnseenCount;
	String friendsCountry;
	String timeType;
	String friendsChatMessageTranslated;
	String friendsGroupType;
	String friendAppName;
	/**
	 * The setter stores the array it is given as is, so later changes a caller makes to that array
	 * show up here.
	 */
	String[] friendsPicIconUrl;
	/**
	 * The only primitive flag here, so it reads false when never set, unlike the string flags,
	 * which read null.
	 */
	boolean isPrivate;

	public String getFriendsUserId() {
		return friendsUserId;
	}
	public void setFriendsUserId(String friendsUserId) {
		this.friendsUserId = friendsUserId;
	}
	public String getFriendName() {
		return friendName;
	}
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	public String getFriendsPhoneNumber() {
		return friendsPhoneNumber;
	}
	public void setFriendsPhoneNumber(String friendsPhoneNumber) {
		this.friendsPhoneNumber = friendsPhoneNumber;
	}
	public String getFriendsStatus() {
		return friendsStatus;
	}
	public void setFriendsStatus(String friendsStatus) {
		this.friendsStatus = friendsStatus;
	}
	public String getFriendsRoomId() {
		return friendsRoomId;
	}
	public void setFriendsRoomId(String friendsRoomId) {
		this.friendsRoomId = friendsRoomId;
	}
	public String getIsFavfriends() {
		return isFavfriends;
	}
	public void setIsFavfriends(String isFavfriends) {
		this.isFavfriends = isFavfriends;
	}
	public String getFriendsLastchat() {
		return friendsLastchat;
	}
	public void setFriendsLastchat(String friendsLastchat) {
		this.friendsLastchat = friendsLastchat;
	}
	public String getFriendsChatMessageFromLanguage() {
		return friendsChatMessageFromLanguage;
	}
	public void setFriendsChatMessageFromLanguage(String friendsChatMessageFromLanguage) {
		this.friendsChatMessageFromLanguage = friendsChatMessageFromLanguage;
	}
	public String getFriendsChatMessageToLanguage() {
		return friendsChatMessageToLanguage;
	}
	public void setFriendsChatMessageToLanguage(String friendsChatMessageToLanguage) {
		this.friendsChatMessageToLanguage = friendsChatMessageToLanguage;
	}
	public String getFriendsLastChatTime() {
		return friendsLastChatTime;
	}
	public void setFriendsLastChatTime(String friendsLastChatTime) {
		this.friendsLastChatTime = friendsLastChatTime;
	}
	public String getFriendsChatType() {
		return friendsChatType;
	}
	public void setFriendsChatType(String friendsChatType) {
		this.friendsChatType = friendsChatType;
	}
	public String getFriendsCountryCode() {
		return friendsCountryCode;
	}
	public void setFriendsCountryCode(String friendsCountryCode) {
		this.friendsCountryCode = friendsCountryCode;
	}
	public String getFriendsLastSeen() {
		return friendsLastSeen;
	}
	public void setFriendsLastSeen(String friendsLastSeen) {
		this.friendsLastSeen = friendsLastSeen;
	}
	public String getFriendBlocked() {
		return friendBlocked;
	}
	public void setFriendBlocked(String friendBlocked) {
		this.friendBlocked = friendBlocked;
	}
	public String getFriendIsBlocked() {
		return friendIsBlocked;
	}
	public void setFriendIsBlocked(String friendIsBlocked) {
		this.friendIsBlocked = friendIsBlocked;
	}
	public String getFriendsMsgUnseenCount() {
		return friendsMsgUnseenCount;
	}
	public void setFriendsMsgUnseenCount(String friendsMsgUnseenCount) {
		this.friendsMsgUnseenCount = friendsMsgUnseenCount;
	}
	public void setFriendsCountry(String friendsCountry) {
		this.friendsCountry = friendsCountry;
	}
	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}
	public void setFriendsChatMessageTranslated(String friendsChatMessageTranslated) {
		this.friendsChatMessageTranslated = friendsChatMessageTranslated;
	}
	public void setFriendsGroupType(String friendsGroupType) {
		this.friendsGroupType = friendsGroupType;
	}
	public void setFriendAppName(String friendAppName) {
		this.friendAppName = friendAppName;
	}
	public void setFriendsPicIconUrl(String[] friendsPicIconUrl) {
		this.friendsPicIconUrl = friendsPicIconUrl;
	}
	public boolean isPrivate() {
		return isPrivate;
	}
	public void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	/** The first profile picture (the path the server stores, relative to SERVER_PATH). */
	public String getFriendsPicIconUrl() {
		// Returns the same as getFriendsZeroIndexPicUrl; the two names share one behaviour.
		return getFriendsZeroIndexPicUrl();
	}

	/**
	 * A null array and an empty one both give "", so callers can test for blank instead of null.
	 */
	public String getFriendsZeroIndexPicUrl() {
		if (friendsPicIconUrl == null || friendsPicIconUrl.length == 0)
			return "";
		return friendsPicIconUrl[0];
	}

	/** One of the profile pictures, chosen at random. */
	public String getFriendsRandomPicUrl() {
		if (friendsPicIconUrl == null || friendsPicIconUrl.length == 0)
			return "";
		// A fresh Random each call; for an array of three, any of indexes 0, 1 or 2 may come back
		// on each call.
		return friendsPicIconUrl[new Random().nextInt(friendsPicIconUrl.length)];
	}

	/** Sorts by name, ignoring case; rows without a name go last. */
	public static Comparator<MoreChatFriendsListItemBean> compareByName = new Comparator<MoreChatFriendsListItemBean>() {
		@Override
		public int compare(MoreChatFriendsListItemBean lhs, MoreChatFriendsListItemBean rhs) {
			// With names "bob", null and "Al" the order becomes "Al", "bob", null: nulls sort last
			// and the case of letters is ignored.
			String l = lhs.getFriendName(), r = rhs.getFriendName();
			if (l == null)
				return r == null ? 0 : 1;
			if (r == null)
				return -1;
			return l.compareToIgnoreCase(r);
		}
	};
}
