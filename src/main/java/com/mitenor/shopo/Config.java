package com.mitenor.shopo;

/**************************************************************************
 * Interface name 			: Config
 * 
 * Purpose					: To store GCM and server configuration.
 * 
 * Pre-requisite	 		: None
 * 
 **************************************************************************/
public interface Config {
	
	// GCM sender id
	String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Every server URL starts with SERVER_PATH, which ends in "/", and ends with
	 * SERVER_PATH_FORMAT. For example, YOUR_SERVER_URL is SERVER_PATH +
	 * "index.php/morechat/savegcm/format/json".
	 */
	String SERVER_PATH = "http://203.0.113.10/shopoclick/";
	String SERVER_PATH_FORMAT = "/format/json";

	// Server url for saving the GCM registration.
	String YOUR_SERVER_URL = SERVER_PATH+"index.php/morechat/savegcm"+SERVER_PATH_FORMAT;
	
	// Server url for saving the GCM registration.
	String SERVER_URL_GCM = SERVER_PATH+"index.php/morechat/savegcm"+SERVER_PATH_FORMAT;

	/**
	 * Tag used on log messages.
	 */
	String TAG = "GCM Android Example";

	/**
	 * The sender and receiver must use the same action and extra key strings.
	 */
	String DISPLAY_MESSAGE_ACTION = "com.androidexample.gcm.DISPLAY_MESSAGE";

	String EXTRA_MESSAGE = "message";
}
