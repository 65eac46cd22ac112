/*
 * Wraps the login_detail SharedPreferences file: setters write a key through one shared editor and
 * commit at once, and getters read it back with a fallback, so values outlive the process. Key
 * names come from AppConstants. The no-argument constructor leaves pref and editor null, so only
 * an instance built with a Context can use the preference methods. confirmMessage is kept in
 * memory only.
 */
package com.mitenor.shopoclick.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager
{
	private SharedPreferences pref;
	private SharedPreferences prefOrder;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor editorOrder;
	private Context context;
	/**
	 * Static fallbacks for the getters below. Nothing in this class assigns them, so a missing key
	 * returns null.
	 */
	private static String email;
	private static String user_id, userName, userFirstName, userType;
	private String order_id;
	private String confirmMessage;
	private int cartSize;
	private String pincode= "";
	private String coupon;


	public String getOrderId()
	{
		// The key is AppConstants.ORDER_ID, a mutable static, so a read finds a write only if that
		// field holds the same value both times.
		return pref.getString(AppConstants.ORDER_ID, order_id);
	}
	public void setOrderId(String order_id)
	{
		editor.putString(AppConstants.ORDER_ID, order_id);
		editor.commit();
	}
	public String getConfirmMessage()
	{
		return confirmMessage;
	}
	public void setConfirmMessage(String confirmMessage)
	{
		this.confirmMessage = confirmMessage;
	}
	// Constructor
	public SessionManager(Context context)
	{
		this.context = context;
		// Mode 0 is MODE_PRIVATE.
		pref = context.getSharedPreferences(AppConstants.SHARED_PREF_NAME, 0);
		editor = pref.edit();

	}
	public SessionManager()
	{
	}


	/**
	 * All four values go into one commit, so they are saved together.
	 */
	public void createLoginSession(String user_first_name, String user_name, String user_loginId,boolean userIsLogedIn)
	{
		// Storing Is_Login true in pref
		editor.putBoolean(AppConstants.IS_LOGIN, userIsLogedIn);

		// Storing user_id in pref
		editor.putString(AppConstants.LOGIN_USER_ID, user_loginId);

		// Storing userName in pref
		editor.putString(AppConstants.LOGIN_USERNAME, user_name);

		// Storing userFirstName in pref
		editor.putString(AppConstants.LOGIN_USER_FNAME, user_first_name);

		editor.commit();
	}
	public void clearLoginSession(boolean userIsLogedIn){
		// Storing Is_Login false in pref
		editor.putBoolean(AppConstants.IS_LOGIN, userIsLogedIn);
		// SharedPreferences applies clear() first on commit, so this commit keeps only IS_LOGIN.
		// The next commit's clear() then removes every key in the file, cart size, pin code,
		// coupon and category JSON included, and isLoggedIn returns its false default.
		editor.remove(AppConstants.LOGIN_USER_ID).clear().commit();
		// Removing userName from pref
		editor.remove(AppConstants.LOGIN_USERNAME).clear().commit();
	}
	public void createQuoteId(String quoteid)
	{

		// Stored under the key "0" taken from AppConstants.QUOTE_ID.
		editor.putString(AppConstants.QUOTE_ID, quoteid);
		editor.commit();
	}

	// Check for Login
	public boolean isLoggedIn()
	{
		return pref.getBoolean(AppConstants.IS_LOGIN, false);
	}


	public void setCartSize(int cartSize) {
		editor.putInt(AppConstants.CART_SIZE, cartSize).commit();
	}

	public int getCartSize() {
		int tg =pref.getInt(AppConstants.CART_SIZE, cartSize);
		return tg;// zero value whenever no data is present
	}


	public String getQuoteId()
	{
		// Falls back to the static userType field.
		return pref.getString( AppConstants.QUOTE_ID, userType);
	}
	public void clearQuoteId()
	{
		// Putting null removes the key, so getQuoteId then returns its fallback.
		editor.putString( AppConstants.QUOTE_ID, null);
		editor.commit();
	}

	public String getLoginUserName()
	{
		return pref.getString(AppConstants.LOGIN_USERNAME, userName);
	}
	public String getLoginUserFirstName()
	{
		return pref.getString(AppConstants.LOGIN_USER_FNAME, userFirstName);
	}

	public String getUserId()
	{
		return pref.getString(AppConstants.LOGIN_USER_ID, user_id);
	}

   //To save Catagory Data
	public void saveCategoryDataToSharedpref(String categoryJson)
	{

		editor.putString(AppConstants.CATEGORY_JSON, categoryJson);
		editor.commit();
	}
//To get Catagory Data
	public String getCategoryDataFromSharedpref()
	{
		// Returns "defVal" when nothing has been saved, so callers must test for that value before
		// parsing.
		String categoryData = pref.getString(AppConstants.CATEGORY_JSON, "defVal");
		return categoryData;
	}

	public void setPincode(String pincode) {
		editor.putString(AppConstants.PIN_CODE, pincode).commit();
	}

	public String getPincode() {
		String tg =pref.getString(AppConstants.PIN_CODE, pincode);
		return tg;
	}

	public void setCoupon(String coupon) {
		editor.putString(AppConstants.COUPON_CODE, coupon).commit();
	}

	public String getCoupon() {
		// Falls back to the pincode field, which starts as an empty string, so a missing coupon
		// yields the same default as a missing pin code.
		String tg =pref.getString(AppConstants.COUPON_CODE, pincode);
		return tg;
	}

}
