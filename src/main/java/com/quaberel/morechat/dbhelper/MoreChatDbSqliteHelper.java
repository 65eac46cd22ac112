/*
 * Defines the app's local SQLite database, MoreChat.db, as six tables whose table and column names
 * are public string constants, so other code can build queries and ContentValues with exactly the
 * strings used in the schema. The constructor passes the file name and version to
 * SQLiteOpenHelper, which opens the file lazily and calls onCreate the first time the file has no
 * schema. When the stored version is below DATABASE_VERSION, onUpgrade drops all six tables and
 * calls onCreate again, so no stored rows survive an upgrade. Nearly every column is TEXT NOT
 * NULL, so an insert must give every such column a value, such as an empty string instead of null.
 */
package com.quaberel.morechat.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds only schema constants and the two lifecycle callbacks; it keeps no instance state beyond
 * what SQLiteOpenHelper holds for the open connection.
 */
public class MoreChatDbSqliteHelper extends SQLiteOpenHelper {

    /**
     * friendsListData Entry
     */
    public static final String TABLE_NAME_FRIENDS_LIST = "friendsListTable";
    /**
     * The friends table has no primary key or unique constraint, so inserting the same user id
     * twice leaves two rows. Any dedup or upsert has to be done by callers, for example by
     * deleting or updating on this column first.
     */
    public static final String FRIENDS_ID = "friendsUserId";
    public static final String FRIENDS_NAME = "friendsName";
    public static final String FRIENDS_COUNTRY = "friendsCountry";
    public static final String FRIENDS_PH_NUMBER = "friendsMobileNo";
    public static final String FRIENDS_STATUS = "friendsStatus";
    public static final String FRIENDS_PROFILE_PIC = "friendsProfilePic";
    public static final String FRIENDS_ROOM_ID = "friendsRoomId";
    public static final String FRIENDS_FAV = "isFavfriends";
    public static final String FRIENDS_LAST_CHAT = "friendsLastchat";
    public static final String FRIENDS_CHAT_MESSAGE_TRANSLATED = "friendsChatMessageTranslated";
    public static final String FRIENDS_CHAT_MESSAGE_FROM_LANGUAGE = "friendsChatMessageFromLanguage";
    public static final String FRIENDS_CHAT_MESSAGE_TO_LANGUAGE = "friendsChatMessageToLanguage";
    public static final String FRIENDS_CHAT_IS_PRIVATE = "friendsChatIsPrivate";
    /**
     * This is the only column in the friends table that may be null, because its type has no NOT
     * NULL. SQLite gives a DATETIME column NUMERIC affinity, so a purely numeric string such as
     * "1700000000" is stored as an integer, while formatted text stays text.
     */
    public static final String FRIENDS_LAST_CHAT_TIME = "friendsLastChatTime";
    public static final String FRIENDS_CHAT_TYPE = "friendsChatType";
    public static final String FRIENDS_COUNTRY_CODE = "friendsCountryCode";
    public static final String FRIENDS_LAST_SEEN = "friendsLastSeen";
    /**
     * The count is stored as TEXT, so ORDER BY or comparisons on it are lexical: "10" sorts before
     * "9". To compare numerically, read it back and parse it, or CAST it in SQL.
     */
    public static final String FRIENDS_MSG_UNSEEN_COUNT = "friendsMsgUnseenCount";
    public static final String FRIENDS_GROUP_TYPE = "friendsGroupType";
    public static final String FRIENDS_DELETED = "friendsIsDeleted";
    public static final String FRIENDS_BLOCK = "friendsBlock";
    public static final String FRIENDS_ISBLOCK = "friendsIsBlock";
    public static final String GROUP_PIC_LOCAL = "grouppicLocal";
    public static final String CHAT_DELETE_FLAG = "chatDeleteFlag";
    public static final String FRIENDS_APP_NAME = "friendsAppName";

    /**
     * contactListData Entry
     */
    public static final String TABLE_NAME_CONTACT_LIST = "contactsListTable";
    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT in the contacts table, so this column aliases the
     * rowid and is filled in when an insert omits it. Ids of deleted rows are not reused. The name
     * "_id" is the column that Android's CursorAdapter expects in a cursor.
     */
    public static final String CONTACT_ID = "_id";
    public static final String CONTACT_NAME = "contactsName";
    public static final String CONTACT_COUNTRY = "contactsCountry";
    public static final String CONTACT_PH_NUMBER = "contactsMobileNo";
    public static final String CONTACT_STATUS = "contactsStatus";
    public static final String CONTACT_PROFILE_PIC = "contactsProfilePic";
    public static final String CONTACT_BLOCK = "block";
    public static final String CONTACT_ISBLOCK = "isBlock";
    /**
     * SQLite matches column names without regard to case, so this name and any spelling that
     * differs only in case refer to the same column.
     */
    public static final String CONTACT_DELETE_FLAG = "deleteFlaG";


    /**
     * chatMessageData Entry
     */
    public static final String TABLE_NAME_CHAT_MESSAGE = "chatMessageTable";
    /**
     * Stored as a plain INTEGER with neither NOT NULL nor uniqueness, so it may be null or
     * repeated. Rows are identified by CHAT_PRIMARY_KEY instead.
     */
    public static final String CHAT_MESSAGE_ID = "chatMessageId";
    public static final String CHAT_MESSAGE_SENDER = "chatMessageSenderName";
    public static final String CHAT_MESSAGE_SENDER_PIC = "chatMessageSenderPic";
    public static final String CHAT_MESSAGE_ROOM_ID = "chatMessageRoomId";
    public static final String CHAT_MESSAGE_USER_ID = "chatMessageUserId";
    public static final String CHAT_MESSAGE = "chatMessage";
    public static final String CHAT_MESSAGE_TYPE = "chatMessageType";
    public static final String CHAT_MESSAGE_FILE_URL = "chatMessageFileUrl";
    /**
     * Latitude and the next column are both stored as TEXT NOT NULL, so a message with no location
     * still needs a placeholder value on insert.
     */
    public static final String CHAT_MESSAGE_LAT = "chatMessageLat";
    public static final String CHAT_MESSAGE_LAN = "chatMessageLan";
    public static final String CHAT_MESSAGE_USER_TIME = "chatMessageUserTime";
    public static final String CHAT_MESSAGE_USER_DATE = "chatMessageUserDate";
    public static final String CHAT_MESSAGE_TO_FROM_FLAG = "chatMessageToFromFlag";
    /**
     * Like the other flag and boolean-like columns in this table, it is TEXT NOT NULL. The stored
     * strings carry meaning only by the convention callers use when writing and querying.
     */
    public static final String CHAT_MESSAGE_SINGLE_TICK_FLAG = "chatMessageSingleTickFlag";
    public static final String CHAT_MESSAGE_TRANSLATED = "chatMessageTranslated";
    public static final String CHAT_MESSAGE_FROM_LANGUAGE = "chatMessageFromLanguage";
    public static final String CHAT_MESSAGE_TO_LANGUAGE = "chatMessageToLanguage";
    public static final String CHAT_MESSAGE_SEEN = "chatMessageSeen";
    public static final String CHAT_MESSAGE_SEEN_TIME = "chatMessageSeenTime";
    public static final String CHAT_FILE_THUMBNAIL = "chatFileThumbnail";
    public static final String CHAT_AVATAR_ID = "chatAvatarId";
    public static final String CHAT_IS_REMOVED = "chatIsRemoved";
    public static final String CHAT_IS_SENT = "chatIsSent";
    /**
     * A TEXT NOT NULL value held alongside CHAT_MESSAGE_ID, so each row can carry a locally
     * assigned id besides whatever ends up in CHAT_MESSAGE_ID.
     */
    public static final String CHAT_TEMP_MESSAGE_ID = "chatTempMessageId";
    /**
     * Declared INTEGER PRIMARY KEY AUTOINCREMENT even though it sits in the middle of the column
     * list. It aliases the rowid, so inserts should omit it and let SQLite assign the next value,
     * such as 1, 2, 3 and so on, with no reuse after deletes.
     */
    public static final String CHAT_PRIMARY_KEY = "chatPrimaryKey";
    public static final String CHAT_IS_EDIT_SENT = "chatIsEditSent";
    public static final String CHAT_AUDIO_TIME = "chatAudioTime";
    public static final String CHAT_CONTACTNUMBER = "chatContactNumber";

    /**
     * stickers Entry
     */
    public static final String TABLE_NAME_STICKERS = "stickersTable";
    /**
     * The stickers table has no key, so loading the same sticker id twice duplicates it. Callers
     * that refresh the list need to clear or update the existing rows first.
     */
    public static final String STICKERS_ID = "stickersId";
    public static final String STICKERS_NAME = "stickersName";
    public static final String STICKERS_DESCRIPTION = "stickersDescription";
    public static final String STICKERS_PIC = "stickersPic";
    public static final String STICKERS_IS_FREE = "stickersIsFree";
    public static final String STICKERS_IS_ACTIVE = "stickersIsActive";
    /**
     * Cost, along with the free, active and purchased flags, is stored as TEXT, so numeric sums or
     * comparisons on it need a CAST in SQL or parsing after the read.
     */
    public static final String STICKERS_COST = "stickersCost";
    public static final String STICKERS_TIMESTAMP = "stickersTimestamp";
    public static final String STICKERS_IS_PRUCHESED = "stickersIsPurchesed";

    /**
     * avatar Entry
     */
    public static final String TABLE_NAME_AVATAR = "avatarsTable";
    /**
     * Like stickers, the avatars table has no primary key, and the count column is TEXT. For
     * example, "12" compares as less than "2" in SQL unless it is cast.
     */
    public static final String AVATAR_ID = "avatarsId";
    public static final String AVATAR_NAME = "avatarsName";
    public static final String AVATAR_GENDER = "avatarsGender";
    public static final String AVATAR_BASEURL = "avatarsBaseURL";
    public static final String AVATAR_ANIMATION = "avatarsAnimation";
    public static final String AVATAR_COUNT = "avatarsCount";
    public static final String AVATAR_TIMESTAMP = "avatarsTimestamp";

    /**
     * phContact Entry
     */
    public static final String TABLE_NAME_CONTACT = "phContactTable";
    /**
     * The phone-contact id is TEXT NOT NULL with no uniqueness, so one device contact can appear
     * in several rows.
     */
    public static final String PH_CONTACT_ID = "phContactId";
    public static final String PH_CONTACT_NAME = "phContactName";
    public static final String PH_CONTACT_NUMBER = "phContactNumber";
    public static final String PH_CONTACT_LABLE = "phContactLabel";
    public static final String PH_CONTACT_STATUS = "phChatContactStatus";
    public static final String PH_CONTACT_PIC_PATH = "phContactPicPath";

    /**
     * Database name;
     */
    private static final String DATABASE_NAME = "MoreChat.db";

    /**
     * Database version number
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Creating friendsListDataTable
     */
    private static final String CREATE_TABLE_FRIENDS = "create table if not exists " + TABLE_NAME_FRIENDS_LIST + "("
            + FRIENDS_ID + " Text not null,"
            + FRIENDS_NAME + " Text not null,"
            + FRIENDS_COUNTRY + " Text not null,"
            + FRIENDS_PH_NUMBER + " Text not null,"
            + FRIENDS_STATUS + " Text not null,"
            + FRIENDS_PROFILE_PIC + " Text not null,"
            + FRIENDS_ROOM_ID + " Text not null,"
            + FRIENDS_FAV + " Text not null,"
            + FRIENDS_LAST_CHAT + " Text not null,"
            + FRIENDS_CHAT_MESSAGE_TRANSLATED + " Text not null,"
            + FRIENDS_CHAT_MESSAGE_FROM_LANGUAGE + " Text not null,"
            + FRIENDS_CHAT_MESSAGE_TO_LANGUAGE + " Text not null,"
            + FRIENDS_CHAT_IS_PRIVATE + " Text not null,"
            + FRIENDS_LAST_CHAT_TIME + " DATETIME,"
            + FRIENDS_CHAT_TYPE + " Text not null,"
            + FRIENDS_COUNTRY_CODE + " Text not null,"
            + FRIENDS_LAST_SEEN + " Text not null,"
            + FRIENDS_MSG_UNSEEN_COUNT + " Text not null,"
            + FRIENDS_GROUP_TYPE + " Text not null,"
            + FRIENDS_DELETED + " Text not null,"
            + FRIENDS_BLOCK + " Text not null,"
            + FRIENDS_ISBLOCK + " Text not null,"
            + GROUP_PIC_LOCAL + " Text not null,"
            + CHAT_DELETE_FLAG + " Text not null,"
            + FRIENDS_APP_NAME + " Text not null" + ");";

    /**
     * Creating contactsListDataTable
     */
    private static final String CREATE_TABLE_CONTACTS = "create table if not exists " + TABLE_NAME_CONTACT_LIST + "("
            + CONTACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CONTACT_NAME + " Text not null,"
            + CONTACT_COUNTRY + " Text not null,"
            + CONTACT_PH_NUMBER + " Text not null,"
            + CONTACT_STATUS + " Text not null,"
            + CONTACT_PROFILE_PIC + " Text not null,"
            + CONTACT_BLOCK + " Text not null,"
            + CONTACT_ISBLOCK + " Text not null,"
            + CONTACT_DELETE_FLAG + " Text not null" + ");";

    /**
     * Creating chatMessageDataTable
     */
    private static final String CREATE_TABLE_CHAT_MESSAGE = "create table if not exists " + TABLE_NAME_CHAT_MESSAGE + "("
            + CHAT_MESSAGE_ID + " INTEGER,"
            + CHAT_MESSAGE_SENDER + " Text not null,"
            + CHAT_MESSAGE_SENDER_PIC + " Text not null,"
            + CHAT_MESSAGE_ROOM_ID + " Text not null,"
            + CHAT_MESSAGE_USER_ID + " Text not null,"
            + CHAT_MESSAGE + " Text not null,"
            + CHAT_MESSAGE_TYPE + " Text not null,"
            + CHAT_MESSAGE_FILE_URL + " Text not null,"
            + CHAT_MESSAGE_LAT + " Text not null,"
            + CHAT_MESSAGE_LAN + " Text not null,"
            + CHAT_MESSAGE_USER_TIME + " Text not null,"
            + CHAT_MESSAGE_USER_DATE + " Text not null,"
            + CHAT_MESSAGE_TO_FROM_FLAG + " Text not null,"
            + CHAT_MESSAGE_SINGLE_TICK_FLAG + " Text not null,"
            + CHAT_MESSAGE_TRANSLATED + " Text not null,"
            + CHAT_MESSAGE_FROM_LANGUAGE + " Text not null,"
            + CHAT_MESSAGE_TO_LANGUAGE + " Text not null,"
            + CHAT_MESSAGE_SEEN + " Text not null,"
            + CHAT_MESSAGE_SEEN_TIME + " Text not null,"
            + CHAT_FILE_THUMBNAIL + " Text not null,"
            + CHAT_AVATAR_ID + " Text not null,"
            + CHAT_IS_REMOVED + " Text not null,"
            + CHAT_IS_SENT + " Text not null,"
            + CHAT_TEMP_MESSAGE_ID + " Text not null,"
            + CHAT_PRIMARY_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CHAT_IS_EDIT_SENT + " Text not null,"
            + CHAT_AUDIO_TIME + " Text not null,"
            + CHAT_CONTACTNUMBER + " Text not null" + ");";

    /**
     * Creating stickersDataTable
     */
    private static final String CREATE_TABLE_STICKERS = "create table if not exists " + TABLE_NAME_STICKERS + "("
            + STICKERS_ID + " Text not null,"
            + STICKERS_NAME + " Text not null,"
            + STICKERS_DESCRIPTION + " Text not null,"
            + STICKERS_PIC + " Text not null,"
            + STICKERS_IS_FREE + " Text not null,"
            + STICKERS_IS_ACTIVE + " Text not null,"
            + STICKERS_COST + " Text not null,"
            + STICKERS_TIMESTAMP + " Text not null,"
            + STICKERS_IS_PRUCHESED + " Text not null" + ");";

    /**
     * Creating avatar
     */
    private static final String CREATE_TABLE_AVATAR = "create table if not exists " + TABLE_NAME_AVATAR + "("
            + AVATAR_ID + " Text not null,"
            + AVATAR_NAME + " Text not null,"
            + AVATAR_GENDER + " Text not null,"
            + AVATAR_BASEURL + " Text not null,"
            + AVATAR_ANIMATION + " Text not null,"
            + AVATAR_COUNT + " Text not null,"
            + AVATAR_TIMESTAMP + " Text not null" + ");";

    /**
     * Creating phContactDataTable
     */
    private static final String CREATE_TABLE_CONTACT = "create table if not exists " + TABLE_NAME_CONTACT + "("
            + PH_CONTACT_ID + " Text not null,"
            + PH_CONTACT_NAME + " Text not null,"
            + PH_CONTACT_NUMBER + " Text not null,"
            + PH_CONTACT_LABLE + " Text not null,"
            + PH_CONTACT_STATUS + " Text not null,"
            + PH_CONTACT_PIC_PATH + " Text not null" + ");";

    /**
     * A null CursorFactory selects the default cursor. No file is opened here; the first call to
     * getReadableDatabase or getWritableDatabase opens or creates MoreChat.db in the app's
     * database directory.
     */
    public MoreChatDbSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction only when the database has no schema version
     * yet, so if any statement throws, none of the tables are kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each CREATE uses "if not exists", so running this method again over existing tables is
        // harmless. That matters because onUpgrade calls it after dropping. No table references
        // another, so the order of these statements does not matter.
        db.execSQL(CREATE_TABLE_FRIENDS);
        db.execSQL(CREATE_TABLE_CONTACTS);
        db.execSQL(CREATE_TABLE_CHAT_MESSAGE);
        db.execSQL(CREATE_TABLE_STICKERS);
        db.execSQL(CREATE_TABLE_AVATAR);
        db.execSQL(CREATE_TABLE_CONTACT);
    }

    /**
     * Called when the version stored in the file is lower than DATABASE_VERSION, for example when
     * the constant goes from 1 to 2 and the app next opens the database. A lower requested version
     * goes instead to SQLiteOpenHelper.onDowngrade, whose default throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping every table deletes all friends, contacts, messages, stickers, avatars and
        // phone contacts. Any change that must keep data would need ALTER TABLE steps based on
        // oldVersion instead of these drops.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_FRIENDS_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CONTACT_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CHAT_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_STICKERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_AVATAR);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CONTACT);

        // Rebuilds the six empty tables with the current schema. Without this call, the database
        // would be left with no tables, and every later query would fail with a "no such table"
        // error.
        onCreate(db);
    }


}
