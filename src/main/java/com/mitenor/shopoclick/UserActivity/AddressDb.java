/*
 * Creates the local SQLite schema for saved addresses: a single "Address" table with an
 * autoincrement _id and ten text columns. The column names are public static strings so queries
 * can reuse them. The database name and version are supplied by the caller, with dbname and dver
 * available for that.
 */
package com.mitenor.shopoclick.UserActivity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddressDb extends SQLiteOpenHelper {
	public static String dbname = "shopo.db";
	public static String dtable = "Address";
	public static String address_id = "address_id";
	public static String firstname = "firstname";
	public static String lastname = "lastname";
	public static String company = "company";
	public static String address = "address";
	public static String city = "city";
	public static String state = "state";
	public static String zip = "zip";
	public static String country_id = "country_id";
	public static String phone = "phone";
	public static int dver = 1;

	public AddressDb(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// address_id is its own text column, separate from the integer _id primary key. Every
		// other field, zip and phone included, is stored as text.
		String table = "create table "+dtable+"(_id integer primary key autoincrement,"

				+ firstname + " text,"
				+ address_id + " text,"	
				+ lastname + " text,"
				+ company + " text,"
				+ city + " text,"
				+ address + " text,"
				+ state + " text,"
				+ zip + " text,"
				+ country_id + " text,"
				+ phone + " text);"

				;
				db.execSQL(table);
	}

	/**
	 * onUpgrade has no body, so raising the version number leaves the existing table and its rows
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}

}
