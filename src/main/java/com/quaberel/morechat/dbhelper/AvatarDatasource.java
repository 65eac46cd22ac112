package com.quaberel.morechat.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quaberel.morechat.beans.AvatarsListBean;

import java.util.LinkedHashMap;

/**
 * Inserts and fetches records in the avatars table.
 */
public class AvatarDatasource {
	private SQLiteDatabase sqlDatabase;
	private MoreChatDbSqliteHelper sqlHelper;
	
	/**
	 * This order fixes the indexes read in cursorToAvatarsList (0 id through 6 timestamp).
	 * Reordering it shifts every getString index there.
	 */
	private String[] allColumns = {"avatarsId",
            "avatarsName",
            "avatarsGender",
            "avatarsBaseURL",
            "avatarsAnimation",
            "avatarsCount",
            "avatarsTimestamp"};
	
	
	
	/**
	 * <b>Constructor</b> Initiates MoreChatDbSqliteHelper.
	 * @param context
	 */
	public AvatarDatasource(Context context) {
		sqlHelper = new MoreChatDbSqliteHelper(context);	
	}
	
	/**
	 * Opens DataBase to write data in sqlite
	 */
	public void open() throws SQLException {
		// Must run before any insert, update or query, because sqlDatabase is null until this sets
		// it.
		sqlDatabase = sqlHelper.getWritableDatabase(); 
	}
	
	/**
	 * Used to Close the Database
	 */
	public void close() { 
		// Closes through the helper. A later call needs open() again before the database is used.
		sqlHelper.close(); 
	}
	
	
	/**
	 * Inserts new AvatarsList data in its specific table.
	 * @param avatarsId
	 * @param avatarsName
	 * @param avatarsGender
	 * @param avatarsBaseURL
	 * @param avatarsAnimation
	 * @param avatarsCount
	 * @param avatarsTimestamp
	 * @return Long 
	 */
	public Long createAvatar(String avatarsId, String avatarsName, String avatarsGender, String avatarsBaseURL
			, String avatarsAnimation, String avatarsCount, String avatarsTimestamp){

		ContentValues values = new ContentValues();
		values.put("avatarsId", avatarsId);
		values.put("avatarsName", avatarsName);
		values.put("avatarsGender", avatarsGender);
		values.put("avatarsBaseURL", avatarsBaseURL);
		values.put("avatarsAnimation", avatarsAnimation);
		values.put("avatarsCount", avatarsCount);
		values.put("avatarsTimestamp", avatarsTimestamp);

		// insert returns the new row id, or -1 if the row could not be written.
		Long insertId = sqlDatabase.insert("avatarsTable", null, values);

		return insertId;
	}
	

	/**
	 * Update AvatarList record for particular avatar id.
	 * @param avatarsId
	 * @param avatarsName
	 * @param avatarsGender
	 * @param avatarsBaseURL
	 * @param avatarsAnimation
	 * @param avatarsCount
	 * @param avatarsTimestamp
	 * @return int
	 */
	public int updateAvatar(String avatarsId, String avatarsName, String avatarsGender, String avatarsBaseURL
			, String avatarsAnimation, String avatarsCount, String avatarsTimestamp){

		ContentValues values = new ContentValues();
		values.put("avatarsId", avatarsId);
		values.put("avatarsName", avatarsName);
		values.put("avatarsGender", avatarsGender);
		values.put("avatarsBaseURL", avatarsBaseURL);
		values.put("avatarsAnimation", avatarsAnimation);
		values.put("avatarsCount", avatarsCount);
		values.put("avatarsTimestamp", avatarsTimestamp);

		// Rows are matched by avatarsId, and that id is also rewritten with the same value. The
		// result is the count of rows changed, 0 when no row has that id. A null id becomes the
		// text "null" through String.valueOf.
		int insertId = sqlDatabase.update("avatarsTable", values,
						"avatarsId = ?", new String[] { String.valueOf(avatarsId) });

		return insertId;
	}
	

	/**
	 * Get all avatars data.
	 * @return LinkedHashMap<String, AvatarsListBean>
	 */
	public LinkedHashMap<String, AvatarsListBean> getAllAvatars(){
		LinkedHashMap<String, AvatarsListBean> avatarsHashMap = new LinkedHashMap<String, AvatarsListBean>();
		Cursor cursor = sqlDatabase.query("avatarsTable", allColumns, null, null, null, null, null);
		// On an empty table moveToFirst fails and isAfterLast is true, so an empty map is
		// returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AvatarsListBean avatarsListBean = cursorToAvatarsList(cursor);
			// Keyed by avatarsId. A later row with the same id replaces the earlier bean but keeps
			// the first row's position in iteration order.
			avatarsHashMap.put(cursor.getString(0), avatarsListBean);
			cursor.moveToNext();
		}
		cursor.close();
		return avatarsHashMap;
	}
	
	

	/**
	 * Get all avatars data according to gender.
	 * @param avatarGender
	 * @return LinkedHashMap<String, AvatarsListBean>
	 */
	public LinkedHashMap<String, AvatarsListBean> getAllAvatars(String avatarGender){
		LinkedHashMap<String, AvatarsListBean> avatarsHashMap = new LinkedHashMap<String, AvatarsListBean>();
		// Same as the unfiltered read, limited to rows whose gender text matches exactly. A null
		// gender is matched as the text "null".
		Cursor cursor = sqlDatabase.query("avatarsTable", allColumns, 
				"avatarsGender = ?", new String[] { String.valueOf(avatarGender) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AvatarsListBean avatarsListBean = cursorToAvatarsList(cursor);
			avatarsHashMap.put(cursor.getString(0), avatarsListBean);
			cursor.moveToNext();
		}
		cursor.close();
		return avatarsHashMap;
	}
	
	 
	/**
	 * Get Total No of records available in table.
	 * @return int
	 */
	public int getTotalNoOfAvatars(){
		// COUNT(*) comes back as a long and is narrowed to int.
		int numRows = (int) DatabaseUtils.longForQuery(sqlDatabase, "SELECT COUNT(*) FROM avatarsTable", null);
		
		return numRows;
	}
	
	
	/**
	 * Get record values in cursor.
	 * @param cursor
	 * @return AvatarsListBean
	 */
	private AvatarsListBean cursorToAvatarsList(Cursor cursor) {
		AvatarsListBean avatarsListBean = new AvatarsListBean();
		
		avatarsListBean.setAvatarsId(cursor.getString(0));
		avatarsListBean.setAvatarsName(cursor.getString(1));
		avatarsListBean.setAvatarsGender(cursor.getString(2));
		avatarsListBean.setAvatarsBaseURL(cursor.getString(3));
		avatarsListBean.setAvatarsAnimation(cursor.getString(4));
		avatarsListBean.setAvatarsCount(cursor.getString(5));
		avatarsListBean.setAvatarsTimestamp(cursor.getString(6));
		
		return avatarsListBean;
	}

}
