/*
 * Keeps the local friends and chat-room list in the SQLite table friendsListTable: it writes rows
 * from server data and reads them back as MoreChatFriendsListItemBean objects. Deletes and most
 * updates match rows by friendsRoomId, and a few updates match by friendsUserId. A
 * friendsIsDeleted value of "1" hides a row from the list queries. When a row is read, its
 * last-chat text is checked against the local message store through MoreChatMessageDatasource, and
 * the static lastChatTime carries a rebuilt time from that check into the bean. open() must run
 * before the methods that read or write the table.
 */
package com.quaberel.morechat.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.utils.MoreChatCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreChatFriendsListDataSource {

	/**
	 * Writable handle set by open(); it stays null until then, so table reads and writes need
	 * open() first.
	 */
	private SQLiteDatabase sqlDatabase;

	private MoreChatDbSqliteHelper sqlHelper;
	/**
	 * Projection for cursorToFriendsList, which reads columns by position: 0 is friendsUserId, 8
	 * the last-chat text, 13 the last-chat time, 14 the chat type, 18 the group member text and 21
	 * the app name. Reordering or inserting a name here shifts every getString index there.
	 */
	private String[] allColumns = { "friendsUserId", "friendsName",
			"friendsCountry", "friendsMobileNo", "friendsStatus",
			"friendsProfilePic", "friendsRoomId", "isFavfriends",
			"friendsLastchat", "friendsChatMessageTranslated",
			"friendsChatMessageFromLanguage", "friendsChatMessageToLanguage",
			"friendsChatIsPrivate", "friendsLastChatTime", "friendsChatType",
			"friendsCountryCode", "friendsLastSeen","friendsMsgUnseenCount","friendsGroupType" ,"friendsBlock","friendsIsBlock","friendsAppName"};

	private String[] privateChat = { "friendsUserId" };
	/**
	 * Projection for getFriendsDetails: index 0 is the room id and index 1 is last seen.
	 */
	private String[] friendsRoomId = { "friendsRoomId", "friendsLastSeen" };

	private String[] lastChat = { "friendsLastchat" };
	/**
	 * Shared by all instances; getPrivateFriends resets it to null and builds its comma-joined
	 * result in it.
	 */
	static String privateUserId = null;
	static String loginUserId;

	Context context;
	/**
	 * Shared across instances. cursorToFriendsList sets it from the row, getCalculatedLastMsg may
	 * overwrite it with a time rebuilt from a local message, and cursorToFriendsList then copies
	 * it into the bean, so these steps must stay in that order.
	 */
	static String lastChatTime;

	/**
	 * The context is kept so getCalculatedLastMsg can open a MoreChatMessageDatasource for each
	 * row it checks.
	 */
	public MoreChatFriendsListDataSource(Context context) {
		sqlHelper = new MoreChatDbSqliteHelper(context);
		this.context = context;
	}

	public void open() throws SQLException {
		sqlDatabase = sqlHelper.getWritableDatabase();
	}

	public void close() {
		sqlHelper.close();
	}

	/**
	 * Replaces the room's row with one built from server data and returns the new row id, or 0
	 * when nothing is inserted. Null fields fall back to defaults: room id "-1", favourite "0",
	 * and empty message and language text. chatDeleteFlag "1" lets the row survive
	 * deleteSeletedChatList after updateChatDeleteFlag.
	 */
	public Long createFriends(String contactsUserId, String contactsName,
			String contactsCountry, String contactsMobileNo,
			String contactsStatus, String contactsProfilePic,
			String contactsRoomId, String contactsIsfav, String friendsLastchat,
			String friendsChatMessageTranslated,
			String friendsChatMessageFromLanguage,
			String friendsChatMessageToLanguage, String friendsChatIsPrivate,
			String friendsLastChatTime, String friendsChatType, String contactsCountryCode, String friendsLastSeen ,String friendsMsgUnseenCount, String friendsGroupType, String block, String isBlocked, String friendsAppName) {

		long insertId = 0;
		ContentValues values = new ContentValues();

			values.put("friendsAppName", friendsAppName);
			values.put("chatDeleteFlag", "1");
			values.put("friendsUserId", contactsUserId);
			values.put("friendsName", contactsName);
			values.put("friendsCountry", contactsCountry);
			values.put("friendsMobileNo", contactsMobileNo);
			values.put("friendsStatus", contactsStatus);
			values.put("friendsProfilePic", contactsProfilePic);
			values.put("grouppicLocal","");
			if (contactsRoomId != null) {
				values.put("friendsRoomId", contactsRoomId);
			} else {
				values.put("friendsRoomId", "-1");
			}
			if (contactsIsfav != null) {
				values.put("isFavfriends", contactsIsfav);
			} else {
				values.put("isFavfriends", "0");
			}
			if (friendsLastchat != null) {
				values.put("friendsLastchat", friendsLastchat);
			} else {
				values.put("friendsLastchat", "");
			}
			if (friendsChatMessageTranslated != null) {
				values.put("friendsChatMessageTranslated",
						friendsChatMessageTranslated);
			} else {
				values.put("friendsChatMessageTranslated", "");
			}
			if (friendsChatMessageFromLanguage != null) {
				values.put("friendsChatMessageFromLanguage",
						friendsChatMessageFromLanguage);
			} else {
				values.put("friendsChatMessageFromLanguage", "");
			}

			if (friendsChatMessageToLanguage != null) {
				values.put("friendsChatMessageToLanguage",
						friendsChatMessageToLanguage);
			} else {
				values.put("friendsChatMessageToLanguage", "");
			}
			values.put("friendsChatIsPrivate", friendsChatIsPrivate);
			values.put("friendsLastChatTime", friendsLastChatTime);
			values.put("friendsChatType", friendsChatType);
			values.put("friendsCountryCode", contactsCountryCode);
			values.put("friendsLastSeen", friendsLastSeen);
			values.put("friendsMsgUnseenCount", friendsMsgUnseenCount);
			
			values.put("friendsGroupType", friendsGroupType);
			values.put("friendsBlock", block);
			values.put("friendsIsBlock", isBlocked);

			// A deleted one-to-one chat only comes back if the server has a newer last message
			if(isDeletedFriend(contactsRoomId) && friendsChatType.equalsIgnoreCase("onetoone")) {
				// Reads the last chat of the hidden row; when that text is null or empty, nothing
				// is deleted or inserted and the method returns 0.
				String lastChat = getLastChat(contactsRoomId);
				if(lastChat != null && lastChat.length() >0){
				// Both texts carry a number in their third "/"-separated segment. With a stored
				// "a/b/10" and a server "a/b/12", 12 > 10, so the row is reinserted visible. An
				// equal or smaller number reinserts it still marked "1", so it stays hidden.
				long lastChatValueDB = Long.valueOf(lastChat.split("/")[2]);
				long lastChatValueServer = Long.valueOf(friendsLastchat.split("/")[2]);
					if(lastChatValueServer > lastChatValueDB) {
						deleteFriends(contactsRoomId);
						values.put("friendsIsDeleted", "");
						insertId = sqlDatabase.insert("friendsListTable", null,
								values);
					}
					else{
						deleteFriends(contactsRoomId);
						values.put("friendsIsDeleted", "1");
						insertId = sqlDatabase.insert("friendsListTable", null,
								values);
					}
				}
			}
			else {
				// Visible rooms, and hidden rooms that are not one-to-one, get their rows deleted
				// and a fresh visible row inserted.
				deleteFriends(contactsRoomId);

				values.put("friendsIsDeleted", "");
				insertId = sqlDatabase.insert("friendsListTable", null,
						values);
			}

		return insertId;
	}



	/**
	 * Inserts a group row without first removing earlier rows for the room. The app name is empty
	 * and friendsIsDeleted is "1", so the list queries skip the row until updateFriendDelete or a
	 * later createFriends for the room makes it visible. Returns the insert result.
	 */
	public Long createGroup(String contactsUserId, String contactsName,
							String contactsCountry, String contactsMobileNo,
							String contactsStatus, String contactsProfilePic,
							String contactsRoomId, String contactsIsfav, String friendsLastchat,
							String friendsChatMessageTranslated,
							String friendsChatMessageFromLanguage,
							String friendsChatMessageToLanguage, String friendsChatIsPrivate,
							String friendsLastChatTime, String friendsChatType, String contactsCountryCode, String friendsLastSeen ,String friendsMsgUnseenCount, String friendsGroupType, String block, String isBlocked) {

		ContentValues values = new ContentValues();

		values.put("friendsAppName", "");
		values.put("chatDeleteFlag", "1");
		values.put("friendsUserId", contactsUserId);
		values.put("friendsName", contactsName);
		values.put("friendsCountry", contactsCountry);
		values.put("friendsMobileNo", contactsMobileNo);
		values.put("friendsStatus", contactsStatus);
		values.put("friendsProfilePic", contactsProfilePic);
		values.put("grouppicLocal","");
		if (contactsRoomId != null) {
			values.put("friendsRoomId", contactsRoomId);
		} else {
			values.put("friendsRoomId", "-1");
		}
		if (contactsIsfav != null) {
			values.put("isFavfriends", contactsIsfav);
		} else {
			values.put("isFavfriends", "0");
		}
		if (friendsLastchat != null) {
			values.put("friendsLastchat", friendsLastchat);
		} else {
			values.put("friendsLastchat", "");
		}
		if (friendsChatMessageTranslated != null) {
			values.put("friendsChatMessageTranslated",
					friendsChatMessageTranslated);
		} else {
			values.put("friendsChatMessageTranslated", "");
		}
		if (friendsChatMessageFromLanguage != null) {
			values.put("friendsChatMessageFromLanguage",
					friendsChatMessageFromLanguage);
		} else {
			values.put("friendsChatMessageFromLanguage", "");
		}

		if (friendsChatMessageToLanguage != null) {
			values.put("friendsChatMessageToLanguage",
					friendsChatMessageToLanguage);
		} else {
			values.put("friendsChatMessageToLanguage", "");
		}
		values.put("friendsChatIsPrivate", friendsChatIsPrivate);
		values.put("friendsLastChatTime", friendsLastChatTime);
		values.put("friendsChatType", friendsChatType);
		values.put("friendsCountryCode", contactsCountryCode);
		values.put("friendsLastSeen", friendsLastSeen);
		values.put("friendsMsgUnseenCount", friendsMsgUnseenCount);

		values.put("friendsGroupType", friendsGroupType);
		values.put("friendsBlock", block);
		values.put("friendsIsBlock", isBlocked);
		values.put("friendsIsDeleted", "1");

		return sqlDatabase.insert("friendsListTable", null, values);
	}



	/**
	 * First step of a sweep: marks every row as not yet refreshed. createFriends, createGroup and
	 * updateFriendss set the flag back to "1" on the rows they write, and deleteSeletedChatList
	 * then removes the rest.
	 */
	public void updateChatDeleteFlag() {
		ContentValues values = new ContentValues();
		values.put("chatDeleteFlag", "0");
		sqlDatabase.update("friendsListTable", values, null, null);
	}

	/**
	 * Removes the rows still carrying chatDeleteFlag "0", that is, those not rewritten since
	 * updateChatDeleteFlag ran.
	 */
	public void deleteSeletedChatList() {
		sqlDatabase.delete("friendsListTable", "chatDeleteFlag = '0'", null);
	}


	/**
	 * Uses the same field defaults as createFriends but writes no app name and no local group
	 * picture. A hidden room with a newer server message is updated by friendsUserId, and the
	 * changed-row count is returned. A hidden room with an equal or older message, or with no
	 * stored last chat, gets no write and returns 0. Any other room is deleted by room id and
	 * reinserted, and the new row id is returned.
	 */
	public long updateFriendss(String contactsUserId, String contactsName,
			String contactsCountry, String contactsMobileNo,
			String contactsStatus, String contactsProfilePic,
			String contactsRoomId, String contactsIsfav, String friendsLastchat,
			String friendsChatMessageTranslated,
			String friendsChatMessageFromLanguage,
			String friendsChatMessageToLanguage, String friendsChatIsPrivate,
			String friendsLastChatTime, String friendsChatType, String contactsCountryCode, String friendsLastSeen ,String friendsMsgUnseenCount, String friendsGroupType, String block, String isBlocked) {

		long insertId = 0;
		ContentValues values = new ContentValues();

			values.put("chatDeleteFlag", "1");
			values.put("friendsUserId", contactsUserId);
			values.put("friendsName", contactsName);
			values.put("friendsCountry", contactsCountry);
			values.put("friendsMobileNo", contactsMobileNo);
			values.put("friendsStatus", contactsStatus);
			values.put("friendsProfilePic", contactsProfilePic);

			if (contactsRoomId != null) {
				values.put("friendsRoomId", contactsRoomId);
			} else {
				values.put("friendsRoomId", "-1");
			}
			if (contactsIsfav != null) {
				values.put("isFavfriends", contactsIsfav);
			} else {
				values.put("isFavfriends", "0");
			}
			if (friendsLastchat != null) {
				values.put("friendsLastchat", friendsLastchat);
			} else {
				values.put("friendsLastchat", "");
			}
			if (friendsChatMessageTranslated != null) {
				values.put("friendsChatMessageTranslated",
						friendsChatMessageTranslated);
			} else {
				values.put("friendsChatMessageTranslated", "");
			}
			if (friendsChatMessageFromLanguage != null) {
				values.put("friendsChatMessageFromLanguage",
						friendsChatMessageFromLanguage);
			} else {
				values.put("friendsChatMessageFromLanguage", "");
			}

			if (friendsChatMessageToLanguage != null) {
				values.put("friendsChatMessageToLanguage",
						friendsChatMessageToLanguage);
			} else {
				values.put("friendsChatMessageToLanguage", "");
			}
			values.put("friendsChatIsPrivate", friendsChatIsPrivate);
			values.put("friendsLastChatTime", friendsLastChatTime);
			values.put("friendsChatType", friendsChatType);
			values.put("friendsCountryCode", contactsCountryCode);
			values.put("friendsLastSeen", friendsLastSeen);
			values.put("friendsMsgUnseenCount", friendsMsgUnseenCount);

			values.put("friendsGroupType", friendsGroupType);
			values.put("friendsBlock", block);
			values.put("friendsIsBlock", isBlocked);
		if (isDeletedFriend(contactsRoomId)) {
				String lastChat = getLastChat(contactsRoomId);
				if(lastChat != null && lastChat.length() > 0) {
					// The third "/" segment is compared as in createFriends, but this method has
					// no chat-type check, so group rooms follow the same rule.
					long lastChatValueDB = Long.valueOf(lastChat.split("/")[2]);
					long lastChatValueServer = Long.valueOf(friendsLastchat.split("/")[2]);

					if(lastChatValueServer > lastChatValueDB) {

					values.put("friendsIsDeleted", "");
					insertId = sqlDatabase.update("friendsListTable", values, "friendsUserId = ?",
							new String[] { String.valueOf(contactsUserId) });
					}
				}
			}
			else {
				deleteFriends(contactsRoomId);

				values.put("friendsIsDeleted", "");
				insertId = sqlDatabase.insert("friendsListTable", null,
						values);
			}

		return insertId;
	}

	/**
	 * Sets the room id on every row with this user id, hidden rows included, and returns the
	 * number of rows changed.
	 */
	public int updateFriendsRoomId(String contactsUserId, String contactsRoomId) {
		ContentValues values = new ContentValues();
		values.put("friendsUserId", contactsUserId);
		values.put("friendsRoomId", contactsRoomId);

		int insertId = sqlDatabase.update("friendsListTable", values,
				"friendsUserId = ?", new String[] { String.valueOf(contactsUserId) });

		return insertId;

	}

	/**
	 * Updates the private marker on every row of the user; cursorToFriendsList and the private
	 * queries treat only "1" as private. Returns the number of rows changed.
	 */
	public int updateFriendsIsPrivate(String contactsUserId,
			String friendsChatIsPrivate) {
		ContentValues values = new ContentValues();
		values.put("friendsUserId", contactsUserId);
		values.put("friendsChatIsPrivate", friendsChatIsPrivate);

		int insertId = sqlDatabase.update("friendsListTable", values,
				"friendsUserId = ?", new String[] { String.valueOf(contactsUserId) });

		return insertId;

	}

	/**
	 * Sets both language fields on all rows of the room, storing empty text for null, and returns
	 * how many rows changed.
	 */
	public int updateToFromLanguage(String contactsRoomId, String friendsChatMessageFromLanguage, String friendsChatMessageToLanguage) {

		ContentValues values = new ContentValues();
		if (friendsChatMessageFromLanguage != null) {
			values.put("friendsChatMessageFromLanguage",
					friendsChatMessageFromLanguage);
		} else {
			values.put("friendsChatMessageFromLanguage", "");
		}

		if (friendsChatMessageToLanguage != null) {
			values.put("friendsChatMessageToLanguage",
					friendsChatMessageToLanguage);
		} else {
			values.put("friendsChatMessageToLanguage", "");
		}

		int insertId = sqlDatabase.update("friendsListTable", values,
				"friendsRoomId = ?", new String[] { String.valueOf(contactsRoomId) });

		return insertId;
	}

	/**
	 * Returns visible rows, highest friendsLastChatTime first. Each row goes through
	 * cursorToFriendsList, which opens the message store once per row.
	 */
	public List<MoreChatFriendsListItemBean> getAllFriends() {
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("friendsListTable", allColumns, "friendsIsDeleted != '1'", null,
				null, null, "friendsLastChatTime DESC");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToFriendsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}
		cursor.close();
		return friendsDetailsList;
	}

	/**
	 * Runs the same query as getAllFriends but hands the open cursor to the caller, who must close
	 * it. Its columns follow the allColumns order.
	 */
	public Cursor getAllFriendsList() {
		Cursor cursor = sqlDatabase.query("friendsListTable", allColumns, "friendsIsDeleted != '1'", null,
				null, null, "friendsLastChatTime DESC");
		return cursor;
	}

	/**
	 * Returns only user ids of visible rows, each wrapped in an otherwise empty bean by
	 * cursorToFriendsId.
	 */
	public List<MoreChatFriendsListItemBean> getAllFriendsId() {
		String[] friendsId = { "friendsUserId" };
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("friendsListTable", friendsId, "friendsIsDeleted != '1'", null,
				null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToFriendsId(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return friendsDetailsList;
	}

	private MoreChatFriendsListItemBean cursorToFriendsId(Cursor cursor) {
		MoreChatFriendsListItemBean moreChatFriendsListItemBean = new MoreChatFriendsListItemBean();
		moreChatFriendsListItemBean.setFriendsUserId(cursor.getString(0));
		return moreChatFriendsListItemBean;

	}

	/**
	 * Returns visible one-to-one rows only, in no set order.
	 */
	public List<MoreChatFriendsListItemBean> getAllFriendsWithoutGroup() {
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("friendsListTable", allColumns,
				"friendsChatType = 'onetoone' AND friendsIsDeleted != '1'", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToFriendsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}
		cursor.close();
		return friendsDetailsList;
	}

	/**
	 * Returns visible one-to-one rows whose private marker is exactly "1".
	 */
	public List<MoreChatFriendsListItemBean> getAllPrivateFriends() {
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase
				.query("friendsListTable", allColumns,
						"friendsChatType='onetoone' AND friendsChatIsPrivate = '1' AND "
								+ "friendsIsDeleted != '1'", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToFriendsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}
		cursor.close();
		return friendsDetailsList;
	}

	/**
	 * Joins the user ids of visible private one-to-one rows with commas, so rows u1 and u2 give
	 * "u1,u2". Returns null when no row matches.
	 */
	public String getPrivateFriends() {
		privateUserId = null;
		Cursor cursor = sqlDatabase
				.query("friendsListTable", privateChat,
						"friendsChatType='onetoone' AND friendsChatIsPrivate = '1' AND "
								+ "friendsIsDeleted != '1'", null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			if (privateUserId == null) {
				privateUserId = cursor.getString(0);
			} else {
				privateUserId = privateUserId + "," + cursor.getString(0);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return privateUserId;
	}

	/**
	 * Returns visible rows whose favourite marker is exactly "1"; createFriends stores "0" when no
	 * marker is given.
	 */
	public List<MoreChatFriendsListItemBean> getAllFavFriends() {
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase
				.query("friendsListTable", allColumns, "isFavfriends = '1' AND friendsIsDeleted != '1'",
						null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToFriendsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}
		cursor.close();
		return friendsDetailsList;
	}


	/**
	 * Returns the visible rows for a user id; an empty list means the user has no visible row.
	 */
	public List<MoreChatFriendsListItemBean> getFriendAvailable(String contactsUserId) {
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();

		Cursor cursor = sqlDatabase.query("friendsListTable", allColumns, "friendsUserId = ? AND friendsIsDeleted != '1'",
				new String[] { String.valueOf(contactsUserId) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToFriendsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}
		cursor.close();
		return friendsDetailsList;
	}

	/**
	 * Deletes every row of the room, hidden or not; createFriends and updateFriendss call it
	 * before inserting, so those paths leave one row per room.
	 */
	public void deleteFriends(String roomId) {
		sqlDatabase.delete("friendsListTable", "friendsRoomId = ?",
				new String[] { String.valueOf(roomId) });
	}

	private MoreChatFriendsListItemBean cursorToFriendsList(Cursor cursor) {
		MoreChatFriendsListItemBean moreChatFriendsListItemBean = new MoreChatFriendsListItemBean();
		moreChatFriendsListItemBean.setFriendsUserId(cursor.getString(0));

		moreChatFriendsListItemBean.setFriendName(cursor.getString(1));
		moreChatFriendsListItemBean.setFriendsCountry(cursor.getString(2));
		moreChatFriendsListItemBean.setFriendsPhoneNumber(cursor.getString(3));
		moreChatFriendsListItemBean.setFriendsStatus(cursor.getString(4));
		// The profile picture column holds comma-separated values, and each value becomes one
		// array entry.
		String[] picUrlParts = cursor.getString(5).split(",");
		moreChatFriendsListItemBean.setFriendsPicIconUrl(picUrlParts);
		String friendsRoomId = cursor.getString(6);
		moreChatFriendsListItemBean.setFriendsRoomId(friendsRoomId);
		moreChatFriendsListItemBean.setIsFavfriends(cursor.getString(7));
		// Read before getCalculatedLastMsg runs, since that call can overwrite lastChatTime with a
		// time taken from a local message.
		lastChatTime = cursor.getString(13);

		String finalLastTime = getCalculatedLastMsg(cursor.getString(8), friendsRoomId);
		// getCalculatedLastMsg returns the stored text when the server message is current. Any
		// other result, including empty text, is shown instead and tagged "device".
		if(!finalLastTime.equalsIgnoreCase(cursor.getString(8))) {
			moreChatFriendsListItemBean.setTimeType("device");
			moreChatFriendsListItemBean
					.setFriendsLastchat(finalLastTime);
		}else{
			moreChatFriendsListItemBean.setTimeType("");
			moreChatFriendsListItemBean
					.setFriendsLastchat(cursor.getString(8));
		}
		moreChatFriendsListItemBean.setFriendsChatMessageTranslated(cursor
				.getString(9));
		moreChatFriendsListItemBean.setFriendsChatMessageFromLanguage(cursor
				.getString(10));
		moreChatFriendsListItemBean.setFriendsChatMessageToLanguage(cursor
				.getString(11));
		// Only exactly "1" marks the chat private.
		if (cursor.getString(12).equals("1")) {

			moreChatFriendsListItemBean.setPrivate(true);

		} else {
			moreChatFriendsListItemBean.setPrivate(false);

		}
		moreChatFriendsListItemBean.setFriendsLastChatTime(lastChatTime);
		String chatType = cursor.getString(14);
		moreChatFriendsListItemBean.setFriendsChatType(chatType);
		moreChatFriendsListItemBean.setFriendsCountryCode(cursor.getString(15));
		moreChatFriendsListItemBean.setFriendsLastSeen(cursor.getString(16));
		moreChatFriendsListItemBean.setFriendsMsgUnseenCount(cursor.getString(17));
		String groupUsers = cursor.getString(18);
		// Null or blank member text is stored in the bean as "".
		if(groupUsers == null || groupUsers.trim().length()==0)	{
			groupUsers = "";
		}
		// Each time a group row is read, its room id and member text are also passed to
		// MoreChatCommonUtil.storeGroupUserData.
		if(chatType != null && chatType.equals("group")) {
			MoreChatCommonUtil.storeGroupUserData(friendsRoomId, groupUsers);
		}
		moreChatFriendsListItemBean.setFriendsGroupType(groupUsers);
		moreChatFriendsListItemBean.setFriendBlocked(cursor.getString(19));
		moreChatFriendsListItemBean.setFriendIsBlocked(cursor.getString(20));
		moreChatFriendsListItemBean.setFriendAppName(cursor.getString(21));

		return moreChatFriendsListItemBean;
	}

	/**
	 * Reads the room id and last seen of the user's one-to-one row, hidden rows included. Only the
	 * first matching row is used, and null is returned when none match.
	 */
	public MoreChatFriendsListItemBean getFriendsDetails(String userId) {
		MoreChatFriendsListItemBean moreChatFriendsListItemBean = null;
		Cursor cursor = sqlDatabase.query("friendsListTable", friendsRoomId, "friendsUserId = ? AND friendsChatType = 'onetoone'", new String[] { String.valueOf(userId) }, null, null, null);
		int count = cursor.getCount();
		if (cursor != null && count > 0) {
			cursor.moveToFirst();
			moreChatFriendsListItemBean = new MoreChatFriendsListItemBean();
			moreChatFriendsListItemBean.setFriendsRoomId(cursor.getString(0));
			moreChatFriendsListItemBean
					.setFriendsLastSeen(cursor.getString(1));
			}
cursor.close();
		return moreChatFriendsListItemBean;
	}

	/**
	 * Chooses the last-chat text to show for a room by comparing the message id in the server text
	 * with the local message store. The server id is the last "/" segment, so "x/y/42" gives 42.
	 * If the newest local id is lower, say 40, the server text wins.
	 */
	public String getCalculatedLastMsg(String serverMsg, String roomId) {
		String finalLastMsg = "";

		MoreChatMessageDatasource moreChatMessageDatasource = new MoreChatMessageDatasource(context);
		moreChatMessageDatasource.open();
		MoreChatChatingListItemBean moreChatChatingListItemBean = moreChatMessageDatasource.getLastMassageDetails(roomId);
		String stringLastMgsId = moreChatMessageDatasource.getLatestMsgId(roomId);
		int lastMgsId = 0;
		if(stringLastMgsId != null && !stringLastMgsId.isEmpty()) {
			// A null or empty local id counts as 0, so any positive server id wins.
			lastMgsId = Integer.valueOf(stringLastMgsId);
		}
		int serverLastMsg = 0;
		// Server text that is empty or has no "/" gives 0, so the local comparison below decides.
		if(!serverMsg.isEmpty() && serverMsg.contains("/")) {
			String[] tempString = serverMsg.split("/");
			serverLastMsg = Integer.valueOf(tempString[tempString.length-1]);
		}
		moreChatMessageDatasource.close();
		if(lastMgsId < serverLastMsg) {
			finalLastMsg = serverMsg;

		}
		else {
			// When there is no local record or it has no id, the result stays empty.
			if(moreChatChatingListItemBean != null && moreChatChatingListItemBean.getMsgId() != null) {
				int lastUndeletedMsgId = Integer.valueOf(moreChatChatingListItemBean.getMsgId());
				// When the last-message record's id differs from the newest id, its text is used
				// instead of the server text.
				if (lastUndeletedMsgId != lastMgsId) {
					// The message time is split on "-" and its third part on a space, then
					// reassembled with the first and third parts swapped and ":00" appended, so
					// "A-B-C D" becomes "C-B-A D:00".
					String[] tempArray = moreChatChatingListItemBean.getMsgTime().split("-");
					String[] time = tempArray[2].split(" ");
					lastChatTime = time[0] + "-" + tempArray[1] + "-" + tempArray[0] + " " + time[1] + ":" + "00";
					finalLastMsg = moreChatChatingListItemBean.getActualMsg();
				} else {
					finalLastMsg = serverMsg;
				}
			}
		}
		return finalLastMsg;
	}

	/**
	 * Sets friendsIsDeleted on all rows of the room; "1" hides them from the list queries and
	 * other values show them. Returns the number of rows changed.
	 */
	public int updateFriendDelete(String roomId, String friendsChatIsDeleted) {
		ContentValues values = new ContentValues();
			values.put("friendsIsDeleted", friendsChatIsDeleted);
			int insertId = sqlDatabase.update("friendsListTable", values, "friendsRoomId = ?", new String[] { String.valueOf(roomId) });
			return insertId;
	}

	/**
	 * Returns true when at least one row of the room carries friendsIsDeleted "1".
	 */
	public boolean isDeletedFriend(String roomId) {
		boolean exists = false;
		int count = 0;
		String queryString = "SELECT " + "friendsUserId" + " FROM "
				+ "friendsListTable" + " WHERE " + "friendsRoomId" + " = ?"
				+ " AND "+"friendsIsDeleted"+" = '1'";
		Cursor cur = sqlDatabase.rawQuery(queryString, new String[] { String.valueOf(roomId) });

		if (cur != null)
		{
				count = cur.getCount();
				if(count >0){
					exists = true;
				}
				cur.close();
			}
		return exists;
	}



	/**
	 * Returns the last-chat text of a hidden row of the room, or null when there is none; with
	 * several hidden rows, the last one read wins.
	 */
	public String getLastChat(String roomId) {
		String value = null;
		Cursor cursor = sqlDatabase.query("friendsListTable", lastChat, "friendsRoomId = ?"+ " AND friendsIsDeleted = '1'", new String[] { String.valueOf(roomId) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			value = cursor.getString(0);
			cursor.moveToNext();
		}
		// Make sure to close the cursor
		cursor.close();
		return value;
		}


	/**
	 * Builds a bean for the room's row, hidden rows included, and returns null when none match.
	 * With several rows, the last one read is returned.
	 */
	public MoreChatFriendsListItemBean getUserDetails(String roomId) {
		MoreChatFriendsListItemBean moreChatFriendsListItemBean = null;
		Cursor cursor = sqlDatabase.query("friendsListTable", allColumns, "friendsRoomId = ?", new String[] { String.valueOf(roomId) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			moreChatFriendsListItemBean = cursorToFriendsList(cursor);
			cursor.moveToNext();
		}
		cursor.close();
		return moreChatFriendsListItemBean;
	}

	/**
	 * Sets only friendsBlock for every row of the room and returns how many changed;
	 * friendsIsBlock is left as it is.
	 */
	public int updateBlockValue(String roomId, String blockValue) {
		ContentValues values = new ContentValues();
		values.put("friendsBlock", blockValue);

		int insertId = sqlDatabase.update("friendsListTable", values, "friendsRoomId = ?", new String[] { String.valueOf(roomId) });
		return insertId;
	}

	/**
	 * Flag "groupPic" stores path as the local picture and clears the remote picture. Flag
	 * "groupName" stores path as the name. The values go to every row of the room.
	 */
	public void insertGroupProfilePic(String flag, String path, String roomId) {
		ContentValues values = new ContentValues();
if(flag.equalsIgnoreCase("groupPic")) {
	values.put("grouppicLocal", path);
	values.put("friendsProfilePic", "");
}
		else if(flag.equalsIgnoreCase("groupName")) {
	values.put("friendsName", path);
}		sqlDatabase.update("friendsListTable", values, "friendsRoomId = ?", new String[] { String.valueOf(roomId) });

	}


	/**
	 * Returns the local group picture and then the name from the first row of the room, or an
	 * empty list when the room has no row.
	 */
	public ArrayList<String> getGroupProfilePic(String roomId) {
		String[] groupPicReq = { "grouppicLocal", "friendsName" };
		ArrayList<String> dataArray = new ArrayList<String>();
		Cursor cursor = sqlDatabase
				.query("friendsListTable", groupPicReq, "friendsRoomId = ?", new String[] { String.valueOf(roomId) }, null, null, null);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			dataArray.add(cursor.getString(0));
			dataArray.add(cursor.getString(1));
		}
		cursor.close();
		return dataArray;
	}
}
