/*
 * Keeps chat messages in the SQLite table chatMessageTable and reads them back as
 * MoreChatChatingListItemBean objects, through a writable database taken from
 * MoreChatDbSqliteHelper. A caller builds it with a Context and calls open() before any other
 * method, because every query and write uses the database field that open() sets; close() releases
 * it. Writes build ContentValues from string arguments and parse the message id to an int first.
 * Reads go through allColumns or raw SQL and map each row by column position in
 * cursorToChatMessage. Rows of the logged in user (MoreChatGlobalStates.loginUserId) are matched
 * by temp message id, other users' rows by message id.
 */
package com.quaberel.morechat.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.utils.MoreChatGlobalStates;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MoreChatMessageDatasource {

    // Database fields
    private SQLiteDatabase sqlDatabase;
    /**
     * Created once in the constructor; close() closes this helper, which also closes the database
     * handed out by open().
     */
    private MoreChatDbSqliteHelper sqlHelper;
    /**
     * Order matters: cursorToChatMessage and getAllUnsentMsg read columns by index, so 0 is
     * chatMessageId, 23 chatTempMessageId, 24 chatPrimaryKey and 27 chatContactNumber. Queries
     * using "select *" rely on the table's own column order matching this array, so reordering or
     * inserting a name here or in the table shifts every index.
     */
    private String[] allColumns = {"chatMessageId",
            "chatMessageSenderName", "chatMessageSenderPic",
            "chatMessageRoomId", "chatMessageUserId",
            "chatMessage", "chatMessageType",
            "chatMessageFileUrl", "chatMessageLat",
            "chatMessageLan", "chatMessageUserTime",
            "chatMessageUserDate", "chatMessageToFromFlag",
            "chatMessageSingleTickFlag", "chatMessageTranslated",
            "chatMessageFromLanguage", "chatMessageToLanguage",
            "chatMessageSeen", "chatMessageSeenTime",
            "chatFileThumbnail", "chatAvatarId",
            "chatIsRemoved", "chatIsSent",
            "chatTempMessageId", "chatPrimaryKey",
            "chatIsEditSent", "chatAudioTime",
            "chatContactNumber"};

    /**
     * Only builds the helper; no database is opened until open() is called.
     */
    public MoreChatMessageDatasource(Context context) {
        sqlHelper = new MoreChatDbSqliteHelper(context);
    }

    /**
     * Must run before any read or write; until then sqlDatabase is null and every other method
     * fails with a NullPointerException.
     */
    public void open() throws SQLException {
        sqlDatabase = sqlHelper.getWritableDatabase();
    }

    /**
     * After this the field still points at the closed database, so open() has to be called again
     * before further use.
     */
    public void close() {
        sqlHelper.close();
    }

    /**
     * Inserts one row with all fields, leaving chatPrimaryKey for the database to fill. Returns
     * the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public Long createChatMessage(String msgId, String msgSenderName, String msgSenderPic,
                                  String msgRoomId, String userId, String actualMsg, String msgType, String postImgUrl,
                                  String latitude, String langitude, String msgTime, String msgDate, String msgToFromFlag,
                                  String singleTickFlag, String chatMessageTranslated, String chatMessageFromLanguage,
                                  String chatMessageToLanguage, String chatMessageSeen, String chatMessageSeenTime,
                                  String chatFileThumbnail, String chatAvatarId, String chatIsRemoved, String chatIsSent,
                                  String chatTempMessageId, String chatIsEditSent, String chatAudioTime,String contactNumber) {
        ContentValues values = new ContentValues();
        // parseInt runs before any write, so a null or non-numeric msgId throws
        // NumberFormatException and nothing is inserted; "42" is stored as the integer 42.
        values.put("chatMessageId", Integer.parseInt(msgId));
        values.put("chatMessageSenderName", msgSenderName);
        values.put("chatMessageSenderPic", msgSenderPic);
        values.put("chatMessageRoomId", msgRoomId);
        values.put("chatMessageUserId", userId);
        values.put("chatMessage", actualMsg);
        values.put("chatMessageType", msgType);
        values.put("chatMessageFileUrl", postImgUrl);
        values.put("chatMessageLat", latitude);
        values.put("chatMessageLan", langitude);
        values.put("chatMessageUserTime", msgTime);
        values.put("chatMessageUserDate", msgDate);
        values.put("chatMessageToFromFlag", msgToFromFlag);
        values.put("chatMessageSingleTickFlag", singleTickFlag);
        values.put("chatMessageTranslated", chatMessageTranslated);
        values.put("chatMessageFromLanguage", chatMessageFromLanguage);
        values.put("chatMessageToLanguage", chatMessageToLanguage);
        values.put("chatMessageSeen", chatMessageSeen);
        values.put("chatMessageSeenTime", chatMessageSeenTime);
        values.put("chatFileThumbnail", chatFileThumbnail);
        values.put("chatAvatarId", chatAvatarId);
        values.put("chatIsRemoved", chatIsRemoved);
        values.put("chatIsSent", chatIsSent);
        values.put("chatTempMessageId", chatTempMessageId);
        values.put("chatIsEditSent", chatIsEditSent);
        values.put("chatAudioTime", chatAudioTime);
        values.put("chatContactNumber",contactNumber);
        Long insertId = sqlDatabase.insert("chatMessageTable", null, values);
        return insertId;
    }

    /**
     * Update chat message details. Own messages are matched by temp message id,
     * others by message id.
     */
    public int updateChatMessage(String msgId, String msgSenderName, String msgSenderPic,
                                 String msgRoomId, String userId, String actualMsg, String msgType, String postImgUrl,
                                 String latitude, String langitude, String msgTime, String msgDate, String msgToFromFlag,
                                 String singleTickFlag, String chatMessageTranslated, String chatMessageFromLanguage,
                                 String chatMessageToLanguage, String chatMessageSeen, String chatMessageSeenTime,
                                 String chatFileThumbnail, String chatAvatarId, String chatIsRemoved, String chatIsSent,
                                 String chatTempMessageId, String chatIsEditSent, String chatAudioTime,String contactNumber) {

        // Writes every column, chatMessageId included, so when an own row is found by its temp id
        // this also replaces its message id with msgId.
        ContentValues values = new ContentValues();
        // Parsing here also means msgId is numeric by the time it is put into the SQL text of the
        // else branch below.
        values.put("chatMessageId", Integer.parseInt(msgId));
        values.put("chatMessageSenderName", msgSenderName);
        values.put("chatMessageSenderPic", msgSenderPic);
        values.put("chatMessageRoomId", msgRoomId);
        values.put("chatMessageUserId", userId);
        values.put("chatMessage", actualMsg);
        values.put("chatMessageType", msgType);
        values.put("chatMessageFileUrl", postImgUrl);
        values.put("chatMessageLat", latitude);
        values.put("chatMessageLan", langitude);
        values.put("chatMessageUserTime", msgTime);
        values.put("chatMessageUserDate", msgDate);
        values.put("chatMessageToFromFlag", msgToFromFlag);
        values.put("chatMessageSingleTickFlag", singleTickFlag);
        values.put("chatMessageTranslated", chatMessageTranslated);
        values.put("chatMessageFromLanguage", chatMessageFromLanguage);
        values.put("chatMessageToLanguage", chatMessageToLanguage);
        values.put("chatMessageSeen", chatMessageSeen);
        values.put("chatMessageSeenTime", chatMessageSeenTime);
        values.put("chatFileThumbnail", chatFileThumbnail);
        values.put("chatAvatarId", chatAvatarId);
        values.put("chatIsRemoved", chatIsRemoved);
        values.put("chatIsSent", chatIsSent);
        values.put("chatTempMessageId", chatTempMessageId);
        values.put("chatIsEditSent", chatIsEditSent);
        values.put("chatAudioTime", chatAudioTime);
        values.put("chatContactNumber",contactNumber);
        // Holds the number of rows changed, not an id; 0 means no row matched.
        int insertId;
        // A null userId throws here. Example: when loginUserId is "7" and userId is "7", the row
        // with the same temp id, user and room is updated; for userId "9" the row is matched by
        // chatMessageId instead.
        if(userId.equals(MoreChatGlobalStates.loginUserId)){
            insertId = sqlDatabase.update("chatMessageTable", values,
                    "chatTempMessageId = ? AND chatMessageUserId = ? AND chatMessageRoomId = ?",
                    new String[]{String.valueOf(chatTempMessageId), userId, String.valueOf(msgRoomId)});
        }else{
            insertId = sqlDatabase.update("chatMessageTable", values,
                    "chatMessageId = " + msgId + " AND chatMessageUserId = ? AND chatMessageRoomId = ?",
                    new String[]{userId, String.valueOf(msgRoomId)});
        }

        return insertId;
    }

    /**
     * Update the text, translation and edit-sent flag of a message, matched by message id.
     */
    public int updateEditMsg(String msgId, String actualMsg, String transMessage, String chatIsEditSent) {

        // chatMessageId is written back with its own value; parseInt again rejects non-numeric ids
        // before the update.
        ContentValues values = new ContentValues();
        values.put("chatMessageId", Integer.parseInt(msgId));
        values.put("chatMessage", actualMsg);
        values.put("chatMessageTranslated", transMessage);
        values.put("chatIsEditSent", chatIsEditSent);

        // Returns the count of rows whose chatMessageId matches, so 0 when the message is not
        // stored.
        int insertId = sqlDatabase.update("chatMessageTable", values,
                "chatMessageId = '" + msgId + "'", null);
        return insertId;
    }

    /**
     * Replaces only the file url of the matching message; returns the number of rows changed, 0 if
     * none.
     */
    public int updateMediaUrl(String msgId, String MediaUrl) {

        ContentValues values = new ContentValues();
        values.put("chatMessageId", Integer.parseInt(msgId));
        values.put("chatMessageFileUrl", MediaUrl);

        int insertId = sqlDatabase.update("chatMessageTable", values,
                "chatMessageId = '" + msgId + "'", null);
        return insertId;
    }

    /**
     * Mark a message as seen and store the time it was seen.
     *
     * @param chatMessageSeenId id of the seen message
     * @param chatMessageSeenTime time the message was seen
     * @return number of updated rows
     */
    public int updateLastseen(String chatMessageSeenId, String chatMessageSeenTime) {

        ContentValues values = new ContentValues();
        values.put("chatMessageId", Integer.parseInt(chatMessageSeenId));
        // The literal "1" is what getMinimalStickUserId excludes with chatMessageSeen != '1'.
        values.put("chatMessageSeen", "1");
        values.put("chatMessageSeenTime", chatMessageSeenTime);

        int insertId = sqlDatabase.update("chatMessageTable", values,
                "chatMessageId = '" + chatMessageSeenId + "'", null);
        return insertId;
    }

    /**
     * Get the highest sent message id in a room, or "-1" if there is no result row.
     */
    public String getLatestMsgId(String msgRoomId) {
        // An aggregate without GROUP BY always yields one row, so the count is 1 even when the
        // room has no sent message; then getString(0) is null and the method returns null, not
        // "-1".
        Cursor cursor = sqlDatabase
                .rawQuery("SELECT MAX(chatMessageId) FROM chatMessageTable where chatMessageRoomId = ? AND chatIsSent = '1'",
                        new String[]{String.valueOf(msgRoomId)});
        // The finally block closes the cursor on both return paths.
        try {
            int cnt = cursor.getCount();

            if (cursor != null && cnt > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
            else
                return "-1";
        } finally {
            cursor.close();
        }

    }

    /**
     * Runs the same query as getLatestMsgId and returns the same value under the same rules,
     * including null for a room with no sent row.
     */
    public String getLatestMsgIdFWD(String msgRoomId) {
        Cursor cursor = sqlDatabase
                .rawQuery("SELECT MAX(chatMessageId) FROM chatMessageTable where chatMessageRoomId = ? AND chatIsSent = '1'",
                        new String[]{String.valueOf(msgRoomId)});

        try {
            int cnt = cursor.getCount();

            if (cursor != null && cnt > 0) {
                cursor.moveToFirst();
                return cursor.getString(0);
            }
            else
                return "-1";
        } finally {
            cursor.close();
        }

    }

    /**
     * Get all not removed chat messages of a room.
     */
    public List<MoreChatChatingListItemBean> getAllChatMessage(String msgRoomId) {
        // No ordering clause is given, so rows come back in whatever order SQLite yields them.
        List<MoreChatChatingListItemBean> MoreChatChatingListItemBeanList = new ArrayList<MoreChatChatingListItemBean>();

        // Only rows whose chatIsRemoved is the empty string are returned; rows flagged "1" by
        // either delete method are left out.
        Cursor cursor = sqlDatabase.query("chatMessageTable", allColumns,
                "chatMessageRoomId = ? AND chatIsRemoved = ''", new String[]{String.valueOf(msgRoomId)}, null, null,
                null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToChatMessage(cursor);
            MoreChatChatingListItemBeanList.add(MoreChatChatingListItemBean);
            cursor.moveToNext();
        }

        cursor.close();
        return MoreChatChatingListItemBeanList;
    }

    /**
     * Returns the room's unsent, not removed messages (chatIsSent '0'), keyed by temp message id
     * in the order the cursor yields them.
     */
    public LinkedHashMap<String, MoreChatChatingListItemBean> getAllUnsentMsg(String msgRoomId) {
        LinkedHashMap<String, MoreChatChatingListItemBean> unsentItemList = new LinkedHashMap<String, MoreChatChatingListItemBean>();

        Cursor cursor = sqlDatabase.query("chatMessageTable", allColumns, "chatMessageRoomId = ? AND chatIsRemoved = '' AND chatIsSent = '0'",
                new String[]{String.valueOf(msgRoomId)}, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToChatMessage(cursor);
            // keyed by temp message id
            unsentItemList.put(cursor.getString(23), MoreChatChatingListItemBean);
            cursor.moveToNext();
        }

        cursor.close();
        return unsentItemList;
    }

    /**
     * Collects the logged in user's sent, not removed messages in a room whose chatIsEditSent is
     * '0', keyed by message id.
     */
    public LinkedHashMap<String, MoreChatChatingListItemBean> getOnlyEditMsg(String msgRoomId) {
        LinkedHashMap<String, MoreChatChatingListItemBean> unsentItemList = new LinkedHashMap<String, MoreChatChatingListItemBean>();

        // String.valueOf turns a null loginUserId into the text "null", which is then compared as
        // a user id.
        Cursor cursor = sqlDatabase.query("chatMessageTable", allColumns, "chatMessageRoomId = ? AND chatIsRemoved = '' AND chatIsSent = '1' AND "
                        + "chatIsEditSent = '0' AND chatMessageUserId = ?",
                new String[]{String.valueOf(msgRoomId), String.valueOf(MoreChatGlobalStates.loginUserId)},
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToChatMessage(cursor);
            // Index 0 is chatMessageId read as an int, so key "42" comes from the stored value 42;
            // duplicate ids keep the last bean.
            unsentItemList.put(cursor.getInt(0) + "", MoreChatChatingListItemBean);
            cursor.moveToNext();
        }

        cursor.close();
        return unsentItemList;
    }

    /**
     * Get the latest {@code limit} not removed messages of a room, oldest first.
     */
    public List<MoreChatChatingListItemBean> getLimitedChatMessage(String msgRoomId, String limit) {
        List<MoreChatChatingListItemBean> MoreChatChatingListItemBeanList = new ArrayList<MoreChatChatingListItemBean>();
        // The inner query takes the newest rows by chatPrimaryKey and the outer one puts them back
        // in ascending order. Example: primary keys 1 to 10 and limit "3" give 10, 9, 8 inside and
        // 8, 9, 10 as the result.
        String create = "select * from (select * from chatMessageTable where chatMessageRoomId = ? AND "
                + "chatIsRemoved = '' " + "order by chatPrimaryKey DESC limit ?"
                + ") order by chatPrimaryKey ASC";

        // "select *" returns columns in table order, which cursorToChatMessage maps by position.
        Cursor cursor = sqlDatabase.rawQuery(create, new String[]{String.valueOf(msgRoomId), String.valueOf(limit)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToChatMessage(cursor);
            MoreChatChatingListItemBeanList.add(MoreChatChatingListItemBean);
            cursor.moveToNext();
        }

        cursor.close();
        return MoreChatChatingListItemBeanList;
    }

    /**
     * Get the id of the first sent message of the logged in user in a room that is not seen yet.
     */
    public List<MoreChatChatingListItemBean> getMinimalStickUserId(String msgRoomId) {
        // The projection holds only chatMessageId, so just column 0 exists in this cursor.
        String[] userId = {"chatMessageId"};
        List<MoreChatChatingListItemBean> MoreChatChatingListItemBeanList = new ArrayList<MoreChatChatingListItemBean>();

        // Matches the logged in user's sent rows in the room that are not marked seen.
        Cursor cursor = sqlDatabase.query("chatMessageTable", userId, "chatMessageRoomId = ? AND chatMessageUserId = ? AND chatMessageSeen != '1' AND chatIsSent = '1'",
                new String[]{String.valueOf(msgRoomId), String.valueOf(MoreChatGlobalStates.loginUserId)}, null, null,
                null);

        // Only the first row is used, so the list holds zero or one bean; no ordering clause
        // decides which row comes first.
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToUserId(cursor);
            MoreChatChatingListItemBeanList.add(MoreChatChatingListItemBean);
        }

        cursor.close();
        return MoreChatChatingListItemBeanList;
    }

    /**
     * Fills only the message id from column 0; every other field keeps the bean's default.
     */
    private MoreChatChatingListItemBean cursorToUserId(Cursor cursor) {
        MoreChatChatingListItemBean moreChatFriendsListItemBean = new MoreChatChatingListItemBean();
        moreChatFriendsListItemBean.setMsgId(cursor.getString(0));

        return moreChatFriendsListItemBean;
    }

    /**
     * Finds the chatPrimaryKey of one message, looked up by temp id when isDummyMsgId is true,
     * else by message id. Returns null when no row matches, and the first row's key when several
     * do.
     */
    public Integer getFstMsgPrimaryKey(String msgId, boolean isDummyMsgId) {
        Integer priKey = null;
        Cursor cursor;

        if (isDummyMsgId) {
            cursor = sqlDatabase.rawQuery("SELECT chatPrimaryKey FROM " +
                    "chatMessageTable where chatTempMessageId = ?", new String[]{String.valueOf(msgId)});
        } else {
            cursor = sqlDatabase.rawQuery("SELECT chatPrimaryKey FROM " +
                    "chatMessageTable where chatMessageId = ?", new String[]{String.valueOf(msgId)});
        }

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                priKey = cursor.getInt(0);
            }
            cursor.close();
        }

        return priKey;
    }

    /**
     * Loads a page of older messages: up to limit rows of the room with a smaller chatPrimaryKey
     * than the anchor message, oldest first. Example: anchor key 50 and limit "20" with keys 1 to
     * 49 all not removed gives rows 30 to 49. An anchor that is not found yields an empty list.
     */
    public List<MoreChatChatingListItemBean> getLimitedChatMessage(String msgRoomId, String limit, String msgId, boolean isDummyMsgId) {
        List<MoreChatChatingListItemBean> MoreChatChatingListItemBeanList = new ArrayList<MoreChatChatingListItemBean>();
        Integer priKey = getFstMsgPrimaryKey(msgId, isDummyMsgId);
        if (priKey != null) {
            String create = "select * from (select * from chatMessageTable where chatMessageRoomId = ? AND "
                    + "chatPrimaryKey < '" + priKey + "' AND "
                    + "chatIsRemoved = '' " + "order by chatPrimaryKey DESC limit ?"
                    + ") order by chatPrimaryKey ASC";

            Cursor cursor = sqlDatabase.rawQuery(create, new String[]{String.valueOf(msgRoomId), String.valueOf(limit)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToChatMessage(cursor);
                MoreChatChatingListItemBeanList.add(MoreChatChatingListItemBean);
                cursor.moveToNext();
            }

            cursor.close();
        }
        return MoreChatChatingListItemBeanList;
    }

    /**
     * Counts the rows the four-argument getLimitedChatMessage would return for the same arguments,
     * so the result is at most limit. Example: 12 older rows and limit "20" give 12; an unknown
     * anchor gives 0. The outer ordering does not change the count.
     */
    public long getNextChatMessageCount(String msgRoomId, String limit, String msgId, boolean isDummyMsgId) {
        long totCount = 0;
        Integer priKey = getFstMsgPrimaryKey(msgId, isDummyMsgId);
        if (priKey != null) {
            String create = "select COUNT(*) from (select * from chatMessageTable where chatMessageRoomId = ? AND chatPrimaryKey < '" + priKey + "' AND "
                    + "chatIsRemoved = '' " + "order by chatPrimaryKey DESC limit ?"
                    + ") order by chatPrimaryKey ASC";

            Cursor cursor = sqlDatabase.rawQuery(create, new String[]{String.valueOf(msgRoomId), String.valueOf(limit)});

            if (cursor.moveToFirst()) {
                totCount = cursor.getLong(0);
            }

            cursor.close();
        }

        return totCount;
    }

    /**
     * Uses the same matching as updateChatMessage: for the logged in user tempMessageId is
     * compared with chatTempMessageId, for anyone else the same argument is compared with
     * chatMessageId. An empty list means no such row; a null userId throws.
     */
    public List<MoreChatChatingListItemBean> getChatMessageAvailable(String userId, String msgRoomId, String tempMessageId) {
        List<MoreChatChatingListItemBean> MoreChatChatingListItemBeanList = new ArrayList<MoreChatChatingListItemBean>();

        Cursor cursor;
        if (userId.equals(MoreChatGlobalStates.loginUserId)) {
            cursor = sqlDatabase.query("chatMessageTable", allColumns, "chatTempMessageId = ? AND chatMessageUserId = ? AND chatMessageRoomId = ?",
                    new String[]{String.valueOf(tempMessageId), userId, String.valueOf(msgRoomId)}, null, null, null);
        } else {
            cursor = sqlDatabase.query("chatMessageTable", allColumns, "chatMessageId = ? AND chatMessageUserId = ? AND chatMessageRoomId = ?",
                    new String[]{String.valueOf(tempMessageId), userId, String.valueOf(msgRoomId)}, null, null, null);
        }


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MoreChatChatingListItemBean MoreChatChatingListItemBean = cursorToChatMessage(cursor);
            MoreChatChatingListItemBeanList.add(MoreChatChatingListItemBean);
            cursor.moveToNext();
        }

        cursor.close();
        return MoreChatChatingListItemBeanList;
    }

    /**
     * No chatIsRemoved filter, so removed rows and placeholder rows from
     * deleteAllChatMessage(room, lastMsg) also count as available.
     */
    public boolean isMsgAvailable(String msgId) {
        boolean isAvailable = false;
        Cursor cursor;

        cursor = sqlDatabase.query("chatMessageTable", allColumns, "chatMessageId = ?", new String[]{String.valueOf(msgId)}, null, null, null);
        if (cursor.moveToFirst()) {
            isAvailable = true;
        }
        cursor.close();

        return isAvailable;
    }

    /**
     * Deletes every row of the room outright and leaves no placeholder.
     */
    public void deleteAllChatMessage(String msgRoomId) {
        sqlDatabase.delete("chatMessageTable", "chatMessageRoomId = ?", new String[]{String.valueOf(msgRoomId)});
    }

    /**
     * Delete all messages of a room and keep a removed placeholder row carrying the last message id.
     */
    public void deleteAllChatMessage(String msgRoomId, String lastMsg) {
        // After the delete, one placeholder row is inserted with the room id and lastMsg as
        // chatMessageId.
        sqlDatabase.delete("chatMessageTable", "chatMessageRoomId = ?", new String[]{String.valueOf(msgRoomId)});


        ContentValues values = new ContentValues();
        values.put("chatMessageId", lastMsg);
        // Flagged removed and sent: getAllChatMessage and getLastMassageDetails skip this row, but
        // getLatestMsgId still returns lastMsg for the room and getTotalMsgCount counts it, giving
        // 1 right after clearing.
        values.put("chatIsRemoved", "1");
        values.put("chatMessageId", lastMsg);
        values.put("chatMessageSenderName", "");
        values.put("chatMessageSenderPic", "");
        values.put("chatMessageRoomId", msgRoomId);
        values.put("chatMessageUserId", "");
        values.put("chatMessage", "");
        values.put("chatMessageType", "");
        values.put("chatMessageFileUrl", "");
        values.put("chatMessageLat", "");
        values.put("chatMessageLan", "");
        values.put("chatMessageUserTime", "");
        values.put("chatMessageUserDate", "");
        values.put("chatMessageToFromFlag", "");
        values.put("chatMessageSingleTickFlag", "");
        values.put("chatMessageTranslated", "");
        values.put("chatMessageFromLanguage", "");
        values.put("chatMessageToLanguage", "");
        values.put("chatMessageSeen", "");
        values.put("chatMessageSeenTime", "");
        values.put("chatFileThumbnail", "");
        values.put("chatAvatarId", "");
        values.put("chatIsRemoved", "1");
        values.put("chatIsSent", "1");
        values.put("chatTempMessageId", "");
        values.put("chatIsEditSent", "");
        values.put("chatAudioTime", "");
        values.put("chatContactNumber","");
        sqlDatabase.insert("chatMessageTable", null, values);
    }

    /**
     * Soft delete: the row stays with chatIsRemoved "1", so list queries hide it while
     * isMsgAvailable and getTotalMsgCount still see it. Returns the number of rows flagged.
     */
    public int deleteSelectedChatMessage(String msgId) {

        ContentValues values = new ContentValues();
        values.put("chatMessageId", Integer.parseInt(msgId));
        values.put("chatIsRemoved", "1");

        int insertId = sqlDatabase.update("chatMessageTable", values,
                "chatMessageId = '" + msgId + "'", null);
        return insertId;
    }

    /**
     * Maps a row by position, so the cursor must carry the columns in allColumns order. Indices
     * 11, 12, 13 and 24 (user date, to/from flag, single tick flag, primary key) are not copied
     * into the bean.
     */
    private MoreChatChatingListItemBean cursorToChatMessage(Cursor cursor) {
        MoreChatChatingListItemBean MoreChatFriendsListItemBean = new MoreChatChatingListItemBean();
        // getInt then string concatenation turns the stored 42 into "42".
        MoreChatFriendsListItemBean.setMsgId(cursor.getInt(0) + "");
        MoreChatFriendsListItemBean.setSenderName(cursor.getString(1));
        MoreChatFriendsListItemBean.setProfileImgUrl(cursor.getString(2));
        MoreChatFriendsListItemBean.setMessageRoomId(cursor.getString(3));
        MoreChatFriendsListItemBean.setUserId(cursor.getString(4));
        MoreChatFriendsListItemBean.setActualMsg(cursor.getString(5));
        MoreChatFriendsListItemBean.setMessageType(cursor.getString(6));
        MoreChatFriendsListItemBean.setPostImgUrl(cursor.getString(7));
        MoreChatFriendsListItemBean.setLatitude(cursor.getString(8));
        MoreChatFriendsListItemBean.setLangitude(cursor.getString(9));
        MoreChatFriendsListItemBean.setMsgTime(cursor.getString(10));
        MoreChatFriendsListItemBean.setChatMessageTranslated(cursor.getString(14));
        MoreChatFriendsListItemBean.setChatMessageFromLanguage(cursor.getString(15));
        MoreChatFriendsListItemBean.setChatMessageToLanguage(cursor.getString(16));
        MoreChatFriendsListItemBean.setChatMessageSeen(cursor.getString(17));
        MoreChatFriendsListItemBean.setChatMessageSeenTime(cursor.getString(18));
        MoreChatFriendsListItemBean.setChatFileThumbnail(cursor.getString(19));
        MoreChatFriendsListItemBean.setChatAvatarId(cursor.getString(20));
        MoreChatFriendsListItemBean.setChatIsRemoved(cursor.getString(21));
        MoreChatFriendsListItemBean.setChatIsSent(cursor.getString(22));
        MoreChatFriendsListItemBean.setChatTempMessageId(cursor.getString(23));
        MoreChatFriendsListItemBean.setChatIsEditSent(cursor.getString(25));
        MoreChatFriendsListItemBean.setChatAudioTime(cursor.getString(26));
        MoreChatFriendsListItemBean.setContactNumber(cursor.getString(27));
        return MoreChatFriendsListItemBean;
    }

    /**
     * Builds a summary of the room's newest not removed message: id, preview text and time.
     */
    public MoreChatChatingListItemBean getLastMassageDetails(String msgRoomId) {

        MoreChatChatingListItemBean MoreChatFriendsListItemBean=null;

        // With a single MAX aggregate, SQLite takes the bare columns from the row holding the
        // maximum id. With no matching row one row of nulls still comes back, so a bean with null
        // fields is returned rather than null.
        Cursor cursor = sqlDatabase
                .rawQuery("SELECT MAX(chatMessageId),chatMessageType,"
                        +"chatMessageUserId,chatMessage,chatMessageUserTime"
                        +" FROM chatMessageTable where chatMessageRoomId = ?"
                        + "  AND chatIsRemoved != '1'", new String[]{String.valueOf(msgRoomId)});
        int cnt = cursor.getCount();

        if (cursor != null && cnt > 0) {
            cursor.moveToFirst();
            MoreChatFriendsListItemBean = new MoreChatChatingListItemBean();
            MoreChatFriendsListItemBean.setMsgId(cursor.getString(0));
            String chatType=cursor.getString(1);
            String userId = cursor.getString(2);
            // With no logged in user the preview text is left unset, while the id and time are
            // still filled.
            if(MoreChatGlobalStates.loginUserId!=null){
                // Own messages get "Sent ..." labels and others "Received ...". Comparison ignores
                // case, so a "PIC" from another user becomes "Received Picture". Type "message"
                // shows the text itself, and an unknown or null type leaves the text unset.
                if(MoreChatGlobalStates.loginUserId.equalsIgnoreCase(userId)){
                    if(chatType!=null&&chatType.equalsIgnoreCase("message")){
                        MoreChatFriendsListItemBean.setActualMsg(cursor.getString(3));
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("contact")){
                        MoreChatFriendsListItemBean.setActualMsg("Sent Contact");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("location")){
                        MoreChatFriendsListItemBean.setActualMsg("Sent Location");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("pic")){
                        MoreChatFriendsListItemBean.setActualMsg("Sent Picture");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("video")){
                        MoreChatFriendsListItemBean.setActualMsg("Sent Video file");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("audio")){
                        MoreChatFriendsListItemBean.setActualMsg("Sent Audio file");
                    }
                }else{
                    if(chatType!=null&&chatType.equalsIgnoreCase("message")){
                        MoreChatFriendsListItemBean.setActualMsg(cursor.getString(3));
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("contact")){
                        MoreChatFriendsListItemBean.setActualMsg("Received Contact");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("location")){
                        MoreChatFriendsListItemBean.setActualMsg("Received Location");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("pic")){
                        MoreChatFriendsListItemBean.setActualMsg("Received Picture");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("video")){
                        MoreChatFriendsListItemBean.setActualMsg("Received Video file");
                    }else if(chatType!=null&&chatType.equalsIgnoreCase("audio")){
                        MoreChatFriendsListItemBean.setActualMsg("Received Audio file");
                    }
                }

            }

            // Column 4 is chatMessageUserTime, set whatever the type.
            MoreChatFriendsListItemBean.setMsgTime(cursor.getString(4));


        }
        cursor.close();
        return MoreChatFriendsListItemBean;
    }

    /**
     * Counts every row of the room, including removed rows and placeholders. count(*) always
     * yields one row, so an empty room gives 0.
     */
    public int getTotalMsgCount(String msgRoomId) {
        int totMsgCnt = -1;

        Cursor cursor = sqlDatabase
                .rawQuery("select count(*) from chatMessageTable where chatMessageRoomId=?", new String[]{String.valueOf(msgRoomId)});

        int cnt = cursor.getCount();

        if (cursor != null && cnt > 0) {
            cursor.moveToFirst();
            totMsgCnt = cursor.getInt(0);
        }

        cursor.close();

        return totMsgCnt;
    }
}
