/*
 * Wraps the SQLite table contactsListTable for the contact list: it inserts and updates rows,
 * reads them back as MoreChatFriendsListItemBean objects, lists, a map keyed by mobile number or
 * open cursors, and runs existence checks and deletes. Every query goes through sqlDatabase, which
 * only open() assigns, so open() must run before any other method and close() after use. The
 * deleteFlaG column supports a sweep: updateDeleteFlag("0") marks every row, createContacts and
 * updateContacts write "1" to the rows they touch, and deleteSeletedContactsList then drops rows
 * still at "0".
 */
package com.quaberel.morechat.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MoreChatContactsListDataSource {
	
	// Database fields
	private SQLiteDatabase sqlDatabase;
	private MoreChatDbSqliteHelper sqlHelper;
	/**
	 * Order matters: cursorToContactsList reads these by index 0 to 7 and getAppContactsList reads
	 * index 3 as the mobile number, so reordering breaks both.
	 */
	private String[] allColumns = {
		"_id",
		"contactsName",
		"contactsCountry",
		"contactsMobileNo",
		"contactsStatus",
		"contactsProfilePic",
		"block",
		"isBlock"};

	public MoreChatContactsListDataSource(Context context) {
		sqlHelper = new MoreChatDbSqliteHelper(context);
	}

	public void open() throws SQLException {
		// Until this runs sqlDatabase is null and every other method throws a
		// NullPointerException.
		sqlDatabase = sqlHelper.getWritableDatabase();
	} 

	public void close() {
		sqlHelper.close();
	}
	
	/**
	 * The user id becomes _id, and deleteFlaG is set to "1" so the row survives the next
	 * deleteSeletedContactsList. The returned row id is -1 when the insert fails.
	 */
	public Long createContacts(String contactsUserId, String contactsName,
			String contactsCountry, String contactsMobileNo, String contactsStatus,String contactsProfilePic, String block, String isBlocked) {        
		ContentValues values = new ContentValues();
		values.put("_id", contactsUserId);
		values.put("contactsName", contactsName);
		values.put("contactsCountry", contactsCountry);
		values.put("contactsMobileNo", contactsMobileNo);
		values.put("contactsStatus", contactsStatus);	
		values.put("contactsProfilePic", contactsProfilePic);
		values.put("block", block);
		values.put("isBlock", isBlocked);
		values.put("deleteFlaG", "1");
		Long insertId = sqlDatabase.insert("contactsListTable", null, values);		
		return insertId;
	}

	/**
	 * Only name, country, mobile number, status and picture change; the block and isBlocked
	 * arguments are not written, so stored block state stays as it was. Returns the number of rows
	 * changed, 0 when no row has that _id.
	 */
	public int updateContacts(String contactsUserId, String contactsName,
			String contactsCountry, String contactsMobileNo, String contactsStatus,String contactsProfilePic, String block, String isBlocked) {        
		ContentValues values = new ContentValues();
		values.put("_id", contactsUserId);
		values.put("contactsName", contactsName);
		values.put("contactsCountry", contactsCountry);
		values.put("contactsMobileNo", contactsMobileNo);
		values.put("contactsStatus", contactsStatus);	
		values.put("contactsProfilePic", contactsProfilePic);
		values.put("deleteFlaG", "1");
		int insertId = sqlDatabase.update("contactsListTable", values, "_id = ?", new String[]{String.valueOf(contactsUserId)});		
		return insertId;
	}

	public List<MoreChatFriendsListItemBean> getAllContacts() {		
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("contactsListTable", allColumns, null, null, null,
				null, null);
		// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToContactsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}	
		// Make sure to close the cursor
		cursor.close();
		return friendsDetailsList;
	}
	
	/**
	 * Excludes contacts whose user id appears in groupMemberIds, e.g. ids ["7","9"] over rows 5,
	 * 7, 9 returns only 5. The filtering is done in memory with ArrayList.contains.
	 */
	public List<MoreChatFriendsListItemBean> getAllContacts(ArrayList<String> groupMemberIds) {		
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("contactsListTable", allColumns, null, null, null,
				null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToContactsList(cursor);
			if(!groupMemberIds.contains(moreChatFriendsListItemBean.getFriendsUserId()))
			    friendsDetailsList.add(moreChatFriendsListItemBean);
			
			cursor.moveToNext();
		}	
		// Make sure to close the cursor
		cursor.close();
		return friendsDetailsList;
	}
	
	/**
	 * The cursor is handed to the caller open and already on its first row; the caller must close
	 * it.
	 */
	public Cursor getAppContacts() {				
		Cursor cursor = sqlDatabase.query("contactsListTable", allColumns, null, null, null,
				 
				null, "contactsName ASC;");
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Substring match: input "an" becomes "%an%", matching "Anna" and "Dan", since SQLite LIKE
	 * ignores ASCII case. The caller closes the returned cursor.
	 */
	public Cursor fetchContactsByName(String inputText) {		
		Cursor cursor = sqlDatabase.query("contactsListTable", allColumns,  
				
				"contactsName LIKE ?", new String[]{"%" + inputText + "%"}, null, null, 
				
				"contactsName ASC;");
		
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * put replaces on an equal key, so two rows with the same mobile number keep only the later
	 * bean, while the map keeps the first row's insertion position.
	 */
	public LinkedHashMap<String, MoreChatFriendsListItemBean> getAppContactsList() {		
		
		LinkedHashMap<String, MoreChatFriendsListItemBean> friendsDetailsList = new LinkedHashMap<String, MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("contactsListTable", allColumns, null, null, null,
				null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToContactsList(cursor);
			// keyed by mobile number
			friendsDetailsList.put(cursor.getString(3), moreChatFriendsListItemBean);				
			cursor.moveToNext();				
		}
		
		// Make sure to close the cursor
		cursor.close();
		return friendsDetailsList;
	}
	
	/**
	 * Returns beans for every row whose mobile number matches exactly; an empty list means no
	 * match.
	 */
	public List<MoreChatFriendsListItemBean> isContactAvailable(String chatFriendNumber) {		
		
		List<MoreChatFriendsListItemBean> friendsDetailsList = new ArrayList<MoreChatFriendsListItemBean>();
		Cursor cursor = sqlDatabase.query("contactsListTable", allColumns, 
				
				"contactsMobileNo = ?", new String[]{String.valueOf(chatFriendNumber)},  
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			MoreChatFriendsListItemBean moreChatFriendsListItemBean = cursorToContactsList(cursor);
			friendsDetailsList.add(moreChatFriendsListItemBean);
			cursor.moveToNext();
		}	
		// Make sure to close the cursor
		cursor.close();
		return friendsDetailsList;
	}
	
	/**
	 * Fetches only the mobile number column and returns true when at least one row matches.
	 */
	public boolean isAmoreChatUser(String phNumber){
		Cursor cursori=sqlDatabase.query("contactsListTable", new String[]{"contactsMobileNo"},                            
				"contactsMobileNo=?", new String[]{phNumber}, null, null, null, null);
	   int count = cursori.getCount();
	   cursori.close();
	   if(count > 0){
		   
		   return true;
		}
		else{
			
			return false;
		}

	}
	/**
	 * Same count check as isAmoreChatUser, but matching on _id.
	 */
	public boolean isContactAvailabler(String userId){
		Cursor cursori=sqlDatabase.query("contactsListTable", new String[]{"_id"},                            
				"_id=?", new String[]{userId}, null, null, null, null);
	   int count = cursori.getCount();
	   cursori.close();
	   if(count > 0){
		   
		   return true;
		}
		else{
			
			return false;
		}

	}
	
	/**
	 * The cursor is not moved, so it starts before the first row; its columns are number, status
	 * and picture at indexes 0, 1 and 2, and the caller must close it.
	 */
	public Cursor phNumberToCursor(String phNumber){
		Cursor cursorin=sqlDatabase.query("contactsListTable", new String[]{"contactsMobileNo",
			           "contactsStatus","contactsProfilePic"},                            
			           "contactsMobileNo=?", new String[]{phNumber}, null, null, null, null);
		return cursorin;
	}	
	
	public boolean isTableEmpty() {
	    // 0 here stands for an empty table and 1 for a non-empty one; if moveToFirst fails it
	    // stays 0 and the method reports empty.
	    int isEmpty = 0;
	    Cursor cur = sqlDatabase.rawQuery(
	        "SELECT COUNT(*) FROM contactsListTable", null);
	    
	    if (null != cur && cur.moveToFirst()) {
			if (0 == cur.getInt(0)) {
				isEmpty = 0;
			} else
				isEmpty = 1;
		}
		cur.close();

		if (isEmpty == 0)
			return true;
		else
			return false;
	}
	public void updateDeleteFlag(String deleteFlag){
		// No WHERE clause, so every row gets the given flag.
		sqlDatabase.execSQL("UPDATE contactsListTable SET deleteFlaG = ?", new Object[]{String.valueOf(deleteFlag)});
	}
	
	public void deleteContactsList() {
		sqlDatabase.delete("contactsListTable", null, null);
	}
	public void deleteSeletedContactsList() {		
		// Rows saved through createContacts or updateContacts after the last updateDeleteFlag("0")
		// hold "1" and are kept.
		sqlDatabase.delete("contactsListTable", "deleteFlaG = '0'",null);		
				
	}	

	/**
	 * Reads the current row by position, assuming allColumns order. The picture column is split on
	 * commas, e.g. "a.jpg,b.jpg" gives two entries; a null picture makes split throw. The chat
	 * type is always set to "onetoone".
	 */
	private MoreChatFriendsListItemBean cursorToContactsList(Cursor cursor) {
		MoreChatFriendsListItemBean moreChatFriendsListItemBean = new MoreChatFriendsListItemBean();
		moreChatFriendsListItemBean.setFriendsUserId(cursor.getString(0));
		moreChatFriendsListItemBean.setFriendName(cursor.getString(1));
		moreChatFriendsListItemBean.setFriendsCountry(cursor.getString(2));
		moreChatFriendsListItemBean.setFriendsPhoneNumber(cursor.getString(3));
		moreChatFriendsListItemBean.setFriendsStatus(cursor.getString(4));		
		String[] profilePicParts=cursor.getString(5).split(",");
		moreChatFriendsListItemBean.setFriendsPicIconUrl(profilePicParts);		
		moreChatFriendsListItemBean.setFriendBlocked(cursor.getString(6)); 
		moreChatFriendsListItemBean.setFriendIsBlocked(cursor.getString(7));
		moreChatFriendsListItemBean.setFriendsChatType("onetoone");
		return moreChatFriendsListItemBean;
	}
}
