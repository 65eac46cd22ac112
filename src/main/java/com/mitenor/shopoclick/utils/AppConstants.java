/*
 * Global constants and mutable static state: SharedPreferences file and key names used by
 * SessionManager, canned error JSON returned by the network helpers, user-facing message texts,
 * and public static flags and counters that any class can read and change.
 */
package com.mitenor.shopoclick.utils;

import com.mitenor.shopo.ShopoMainActivity;

public class AppConstants 
{
	/**
	 * Null until some caller assigns it, and kept as one static reference shared by the whole
	 * process.
	 */
	public static ShopoMainActivity acti;

	// Shared Preference Constants

	public static final String SHARED_PREF_NAME = "login_detail";
	public static final String LOGIN_USERNAME = "login_username";
	public static final String LOGIN_USER_FNAME = "login_userfirstname";
	public static final String LOGIN_USER_ID = "login_user_id";
	/**
	 * "0" here is the preference key under which SessionManager stores the quote id, not a default
	 * quote id.
	 */
	public static final String QUOTE_ID = "0";
	public static final String USER_TYPE = "user_type";
	public static final String IS_LOGIN ="isLoggedIn";
	public static final String CATEGORY_JSON ="category_json";
	public static final String PIN_CODE ="pin_code";
	public static final String COUPON_CODE ="coupon_code";

	//ERROR MESSAGES
	public static final String SERVER_ERROR = "{error:{\"errorCode\":\"SE000\",\"errorMessage\":\"service not available. please contact customer care.\"}}";
	/**
	 * BaseNetworkLoader returns this when the server answers with HTTP 408.
	 */
	public static final String SERVER_TIMEOUT_ERROR = "{error:{\"errorCode\":\"SE000\",\"errorMessage\":\"unable to get response within specified time. please try again after some times..\"}}";
	public static final String EMPTY_STR_MSG = "please enter valid input.";
	public static final String NETWORK_MSG = "Unable to proceed. Please check your data connection.";
	public static final String LOGIN_ERROR = "Email ID or Password does not exist. Please put your valid credentials.";
	public static String EMPLOYEE_REGISTATION_EMAIL_PATERN_VALIDATION = "Invalid email address";
	//PROGRESS DIALOG MESSAGES
	public static final String ERROR = "error";
	public static final String PLEASE_WAIT = "please wait...";
	public static int spinnerItemTextSize=15;
	public static boolean backHandaling=false;
	public static final int TOAST_SECONDS = 3;
	public static final int TOAST_SECONDS_FIVE = 5;
	public static String storeid = "2";
	public static boolean gridBack=false;
	public static boolean fromGrid=false;
    public static boolean backHanderForGuest = false;
    /**
     * Not final and null until assigned, yet SessionManager uses it as the key for the order id.
     */
    public static String ORDER_ID;
    public static boolean backForCart=false;
	//WALLET
	public static final String WALLET_MSG="Entered wallet amount can't be more than actual wallet amount";
	public static final String WALLET_EMPTY_MSG="Your wallet is empty";
	public static final String WALLET_VALUE_ZERO="Enter valid amount";
	/**
	 * Key under which SessionManager stores the cart count as an int.
	 */
	public static final String CART_SIZE="cart_size";
	public static int listScrollPos=0;
	public static String SomethinWrong = "Oops! Something went Wrong";


}
