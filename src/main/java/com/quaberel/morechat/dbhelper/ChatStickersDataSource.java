/*
 * Wraps the stickers table of MoreChatDbSqliteHelper. Call open() before any insert, update or
 * query, because sqlDatabase stays null until then; close() closes the helper. Both writes go
 * through stickerValues, so create and update store the same nine columns. Reads go through
 * cursorToList and cursorToStickersList, which map each row into a ChatStickersListBean by column
 * position.
 */
package com.quaberel.morechat.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quaberel.morechat.beans.ChatStickersListBean;

import java.util.ArrayList;

/**
 * Inserts and fetches records in the stickers table.
 */
public class ChatStickersDataSource {
	/**
	 * Set only by open(); every other method except close() uses it.
	 */
	private SQLiteDatabase sqlDatabase;
	/**
	 * Owns the database connection; close() goes through the helper rather than through
	 * sqlDatabase.
	 */
	private MoreChatDbSqliteHelper sqlHelper;

	/**
	 * This order fixes the indexes read in cursorToStickersList (0 id through 8 purchased).
	 */
	private String[] allColumns = {MoreChatDbSqliteHelper.STICKERS_ID,
			MoreChatDbSqliteHelper.STICKERS_NAME,
			MoreChatDbSqliteHelper.STICKERS_DESCRIPTION,
			MoreChatDbSqliteHelper.STICKERS_PIC,
			MoreChatDbSqliteHelper.STICKERS_IS_FREE,
			MoreChatDbSqliteHelper.STICKERS_IS_ACTIVE,
			MoreChatDbSqliteHelper.STICKERS_COST,
			MoreChatDbSqliteHelper.STICKERS_TIMESTAMP,
			MoreChatDbSqliteHelper.STICKERS_IS_PRUCHESED};

	/**
	 * <b>Constructor</b> Initiates MoreChatDbSqliteHelper.
	 * @param context
	 */
	public ChatStickersDataSource(Context context) {
		// Building the helper does not open the database; that waits for open().
		sqlHelper = new MoreChatDbSqliteHelper(context);
	}

	/**
	 * Opens DataBase to write data in sqlite
	 */
	public void open() throws SQLException {
		// A writable database also serves the query methods. The helper may create or upgrade the
		// schema during this call.
		sqlDatabase = sqlHelper.getWritableDatabase();
	}

	/**
	 * Used to Close the Database
	 */
	public void close() {
		sqlHelper.close();
	}

	/**
	 * Puts the nine sticker fields in column order. A null value is stored as "" because every
	 * column is not null.
	 */
	private ContentValues stickerValues(String stickersId, String stickersName, String stickersDescription,
			String stickersPic, String stickersIsFree, String stickersIsActive, String stickersCost,
			String stickersTimestamp, String stickersIsPurchesed) {
		ContentValues values = new ContentValues();
		values.put(MoreChatDbSqliteHelper.STICKERS_ID, notNull(stickersId));
		values.put(MoreChatDbSqliteHelper.STICKERS_NAME, notNull(stickersName));
		values.put(MoreChatDbSqliteHelper.STICKERS_DESCRIPTION, notNull(stickersDescription));
		values.put(MoreChatDbSqliteHelper.STICKERS_PIC, notNull(stickersPic));
		values.put(MoreChatDbSqliteHelper.STICKERS_IS_FREE, notNull(stickersIsFree));
		values.put(MoreChatDbSqliteHelper.STICKERS_IS_ACTIVE, notNull(stickersIsActive));
		values.put(MoreChatDbSqliteHelper.STICKERS_COST, notNull(stickersCost));
		values.put(MoreChatDbSqliteHelper.STICKERS_TIMESTAMP, notNull(stickersTimestamp));
		values.put(MoreChatDbSqliteHelper.STICKERS_IS_PRUCHESED, notNull(stickersIsPurchesed));
		return values;
	}

	/**
	 * Maps null to "" and returns every other value unchanged.
	 */
	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Inserts a new sticker row.
	 * @return Long the new row id, or -1 if the row could not be written
	 */
	public Long createStickers(String stickersId, String stickersName, String stickersDescription,
			String stickersPic, String stickersIsFree, String stickersIsActive, String stickersCost,
			String stickersTimestamp, String stickersIsPurchesed) {

		ContentValues values = stickerValues(stickersId, stickersName, stickersDescription, stickersPic,
				stickersIsFree, stickersIsActive, stickersCost, stickersTimestamp, stickersIsPurchesed);

		// When the row is rejected, for example on a constraint failure, insert returns -1 instead
		// of throwing; the primitive result is boxed into Long.
		Long insertId = sqlDatabase.insert(MoreChatDbSqliteHelper.TABLE_NAME_STICKERS, null, values);

		return insertId;
	}

	/**
	 * Updates every row with the given sticker id.
	 * @return int the count of rows changed, 0 when no row has that id
	 */
	public int updateStickers(String stickersId, String stickersName, String stickersDescription,
			String stickersPic, String stickersIsFree, String stickersIsActive, String stickersCost,
			String stickersTimestamp, String stickersIsPurchesed) {

		ContentValues values = stickerValues(stickersId, stickersName, stickersDescription, stickersPic,
				stickersIsFree, stickersIsActive, stickersCost, stickersTimestamp, stickersIsPurchesed);

		// The id is also in values, so a row keeps its id. Every row holding that id receives the
		// same new values, and the count tells how many there were.
		int updateCount = sqlDatabase.update(MoreChatDbSqliteHelper.TABLE_NAME_STICKERS, values,
				MoreChatDbSqliteHelper.STICKERS_ID + " = ?", new String[] { String.valueOf(stickersId) });

		return updateCount;
	}

	/**
	 * Rows stored for this sticker id; an empty list when there is none.
	 * @return ArrayList<ChatStickersListBean>
	 */
	public ArrayList<ChatStickersListBean> isStickerAvailable(String stickersId) {
		// The id is bound to the ? placeholder. No ordering is given, so rows come back in the
		// order SQLite chooses.
		Cursor cursor = sqlDatabase.query(MoreChatDbSqliteHelper.TABLE_NAME_STICKERS, allColumns,
				MoreChatDbSqliteHelper.STICKERS_ID + " = ?", new String[] { String.valueOf(stickersId) },
				null, null, null);
		return cursorToList(cursor);
	}

	/**
	 * Stickers the user may send: the free ones and the purchased ones ("Yes" in any case).
	 * @return ArrayList<ChatStickersListBean>
	 */
	public ArrayList<ChatStickersListBean> getAllFreeStickers() {
		// The two placeholders are joined by OR, so a row that is both free and purchased is still
		// returned only once.
		Cursor cursor = sqlDatabase.query(MoreChatDbSqliteHelper.TABLE_NAME_STICKERS, allColumns,
				MoreChatDbSqliteHelper.STICKERS_IS_FREE + " = ? COLLATE NOCASE OR "
						+ MoreChatDbSqliteHelper.STICKERS_IS_PRUCHESED + " = ? COLLATE NOCASE",
				new String[] { "Yes", "Yes" }, null, null, null);
		return cursorToList(cursor);
	}

	/**
	 * Walks the cursor from the first row, turning each into a bean, then closes it, so callers
	 * must not reuse the cursor. On an empty result moveToFirst fails and isAfterLast is already
	 * true, so the loop is skipped and an empty list comes back.
	 */
	private ArrayList<ChatStickersListBean> cursorToList(Cursor cursor) {
		ArrayList<ChatStickersListBean> stickersList = new ArrayList<ChatStickersListBean>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			stickersList.add(cursorToStickersList(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return stickersList;
	}

	/**
	 * Get record values in cursor.
	 * @param cursor
	 * @return ChatStickersListBean
	 */
	private ChatStickersListBean cursorToStickersList(Cursor cursor) {
		ChatStickersListBean chatStickersListBean = new ChatStickersListBean();

		// getString reads every column as text, so each bean field is a string, and an SQL NULL
		// would come back as null.
		chatStickersListBean.setStickersId(cursor.getString(0));
		chatStickersListBean.setStickersName(cursor.getString(1));
		chatStickersListBean.setStickersDescription(cursor.getString(2));
		chatStickersListBean.setStickersPic(cursor.getString(3));
		chatStickersListBean.setStickersIsFree(cursor.getString(4));
		chatStickersListBean.setStickersIsActive(cursor.getString(5));
		chatStickersListBean.setStickersCost(cursor.getString(6));
		chatStickersListBean.setStickersTimestamp(cursor.getString(7));
		chatStickersListBean.setStickersIsPurchesed(cursor.getString(8));

		return chatStickersListBean;
	}

}
