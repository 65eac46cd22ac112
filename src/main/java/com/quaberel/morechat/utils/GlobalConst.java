/*
 * Reads a base server address once from a JVM system property, with a built-in fallback, and
 * builds every chat, feed, campaign and sticker endpoint from it by string concatenation during
 * class initialization. Each endpoint is the base, then a PHP route under index.php, then the
 * shared JSON format suffix. The media path and the wallet address are the exceptions. All fields
 * are public static and most are not final, so any code can reassign them. Reassigning the base
 * later leaves the endpoints already built from it unchanged.
 */
package com.quaberel.morechat.utils;

public class GlobalConst {
	/**
	 * The only final field, and its value equals its own name, so it works as a fixed key that
	 * never depends on the server settings.
	 */
	public static final String shopoClickPreference = "shopoClickPreference";
	 /**
	  * Read with System.getProperty when the class is first initialized, so the property has to be
	  * set before any code touches this class, for example with -Dmorechat.server on the command
	  * line. The value should end with a slash because the routes below are appended without a
	  * leading one.
	  */
	 public static String SERVER_PATH=System.getProperty("morechat.server", "https://203.0.113.10/shopoclick/");
	/**
	 * Comes from its own property and is not built from the server base, so changing the base does
	 * not move it, and no format suffix is added.
	 */
	public static String WALLET_API = System.getProperty("morechat.wallet", "http://api.example//rest/api.php");
	/**
	 * Must stay declared above the endpoints that use it, because static initializers run in
	 * textual order and a simple-name reference to a later static field inside an initializer does
	 * not compile.
	 */
	public static String SERVER_PATH_FORMAT="/format/json";
	/**
	 * Worked example: with the base property set to X/, this becomes
	 * X/index.php/morechat/login/format/json. Each endpoint is computed once here, so assigning a
	 * new value to SERVER_PATH afterwards does not update it.
	 */
	public static String LOGIN_API = SERVER_PATH+"index.php/morechat/login"+SERVER_PATH_FORMAT;
	public static String LOGOUT_API = SERVER_PATH+"index.php/morechat/logout"+SERVER_PATH_FORMAT;
	public static String RESEND_OTP_API = SERVER_PATH+"index.php/morechat/resendverification"+SERVER_PATH_FORMAT;
	public static String FRIENDS_LIST_API = SERVER_PATH+"index.php/morechat/chatusers"+SERVER_PATH_FORMAT;
	public static String CONTACT_LIST_API = SERVER_PATH+"index.php/morechat/mycontacts"+SERVER_PATH_FORMAT;
	public static String STATUS_API = SERVER_PATH+"index.php/morechat/updatestatus"+SERVER_PATH_FORMAT;
	public static String UPDATE_PROFILE_API = SERVER_PATH+"index.php/morechat/updateprofile"+SERVER_PATH_FORMAT;
	public static String UPDATE_PROFILE_PIC_API = SERVER_PATH+"index.php/morechat/updateprofilepic"+SERVER_PATH_FORMAT;
	public static String UPDATE_PROFILE_PIC_MULTI_API = SERVER_PATH+"index.php/morechat/updateprofilepicmultipart"+SERVER_PATH_FORMAT;
	public static String EMAIL_CONVERSATION_API = SERVER_PATH+"index.php/morechat/conversation"+SERVER_PATH_FORMAT;
	public static String CONVERSATION_DELETE_API = SERVER_PATH+"index.php/morechat/deleteroom"+SERVER_PATH_FORMAT;
	public static String ADD_FRIEND_TO_FAVORITE_API = SERVER_PATH+"index.php/morechat/addtofav"+SERVER_PATH_FORMAT;
	public static String UNFAVORITE_FRIEND_API = SERVER_PATH+"index.php/morechat/removefav"+SERVER_PATH_FORMAT;
	public static String FRIENDS_GET_ROOM_API = SERVER_PATH+"index.php/morechat/getRoom"+SERVER_PATH_FORMAT;
	public static String getMessaeURL=SERVER_PATH+"index.php/morechat/messages"+SERVER_PATH_FORMAT;
	public static String postMessaeURL=SERVER_PATH+"index.php/morechat/sendmessage"+SERVER_PATH_FORMAT;
	public static String postMessaeURLNew=SERVER_PATH+"index.php/morechat/sendchat"+SERVER_PATH_FORMAT;
	public static String postEditMessaeURL=SERVER_PATH+"index.php/morechat/editmessage"+SERVER_PATH_FORMAT;
	public static String verifyYourself=SERVER_PATH+"index.php/morechat/verify"+SERVER_PATH_FORMAT;
	public static String notifyFriends=SERVER_PATH+"index.php/morechat/notifyfriends"+SERVER_PATH_FORMAT;
	public static String typingFriends=SERVER_PATH+"index.php/morechat/istyping"+SERVER_PATH_FORMAT;
	public static String shakeDiscover=SERVER_PATH+"index.php/morechat/shakediscover"+SERVER_PATH_FORMAT;
	public static String SEND_CURRENT_LOCATION_API = SERVER_PATH+"index.php/morechat/updatelocation"+SERVER_PATH_FORMAT;
	public static String SERVER_URL_GCM =SERVER_PATH+"index.php/morechat/savegcm"+SERVER_PATH_FORMAT;
	public static String CHAT_LANGUAGE_SET_API = SERVER_PATH+"index.php/morechat/translation"+SERVER_PATH_FORMAT;
	public static String NEAR_BY_FRNDS_API = SERVER_PATH+"index.php/morechat/nearbychatusers"+SERVER_PATH_FORMAT;
	public static String SHARE_LOCATION_API = SERVER_PATH+"index.php/morechat/updateshareloc"+SERVER_PATH_FORMAT;
	public static String GET_COINS_API = SERVER_PATH+"index.php/morechat/getcoins"+SERVER_PATH_FORMAT;
	public static String UPDATE_COINS_API = SERVER_PATH+"index.php/morechat/updatecoins"+SERVER_PATH_FORMAT;
	public static String PRIVATE_PUBLIC_FRIEND_API = SERVER_PATH+"index.php/morechat/addprivate"+SERVER_PATH_FORMAT;
	public static String GENERATE_GROUP_ROOM_ID = SERVER_PATH+"index.php/morechat/creategroupchat"+SERVER_PATH_FORMAT;
	
	public static String FwdMessaeURL=SERVER_PATH+"index.php/morechat/sendlink"+SERVER_PATH_FORMAT;
	/**
	 * Feed routes go through the feed controller instead of morechat, with the same base and
	 * suffix.
	 */
	public static String GET_WALL = SERVER_PATH+"index.php/feed/mywall"+SERVER_PATH_FORMAT;	
	public static String POST_WALL = SERVER_PATH+"index.php/feed/createfeed"+SERVER_PATH_FORMAT;	
	public static String DELETE_FEED = SERVER_PATH+"index.php/feed/deletefeed"+SERVER_PATH_FORMAT;
	public static String LIKE_WALL = SERVER_PATH+"index.php/feed/like"+SERVER_PATH_FORMAT;
	
	public static String UPDATE_GROUP_MEMBER=SERVER_PATH+"index.php/morechat/updategroupmembers"+SERVER_PATH_FORMAT;
	
	/**
	 * Unlike the API routes, this has no format suffix and no trailing slash, so a file name
	 * appended to it needs its own leading slash.
	 */
	public static String MEDIA_SERVER_PATH=SERVER_PATH+"uploads/userfiles";
	
	public static String OldMessaeURL=SERVER_PATH+"index.php/morechat/oldmessages"+SERVER_PATH_FORMAT;
	public static String GET_ALL_STICKERS = SERVER_PATH+"index.php/morechat/getallstickers"+SERVER_PATH_FORMAT;
	public static String GET_MY_STICKERS = SERVER_PATH+"index.php/morechat/getmystickers"+SERVER_PATH_FORMAT;
	public static String BUY_STICKERS = SERVER_PATH+"index.php/morechat/buysticker"+SERVER_PATH_FORMAT;
	public static String AUTHO_LAST_SEEN_PEOPLE = SERVER_PATH+"index.php/morechat/mylastseenusers"+SERVER_PATH_FORMAT;
	public static String PERMISSION_TO_LAST_SEEN = SERVER_PATH+"index.php/morechat/permitlastseen"+SERVER_PATH_FORMAT;
	public static String GET_ALL_STRANGERS = SERVER_PATH+"index.php/morechat/getstrangers"+SERVER_PATH_FORMAT;
	public static String INVITE_TO_CHAT = SERVER_PATH+"index.php/morechat/invitetochat"+SERVER_PATH_FORMAT;
	
	public static String GET_MY_CHAT_INVITES = SERVER_PATH+"index.php/morechat/getmychatinvites"+SERVER_PATH_FORMAT;
	public static String APPROVE_DECLINE_CHAT_INVITES = SERVER_PATH+"index.php/morechat/approveordeclinechatinvite"+SERVER_PATH_FORMAT;
	/**
	 * Holds the same string as GET_CAMPAIGNS below.
	 */
	public static String GET_ALL_CAMAIGNS = SERVER_PATH+"index.php/campaign/getcampaigns"+SERVER_PATH_FORMAT;
	
	public static String CAMPAIGNS = SERVER_PATH+"index.php/campaign/campaigns"+SERVER_PATH_FORMAT;
	public static String CREATE_CAMPAIGNS = SERVER_PATH+"index.php/campaign/create"+SERVER_PATH_FORMAT;
	public static String UPDATE_CAMPAIGNS = SERVER_PATH+"index.php/campaign/update"+SERVER_PATH_FORMAT;
	public static String GET_CAMPAIGNS = SERVER_PATH+"index.php/campaign/getcampaigns"+SERVER_PATH_FORMAT;
	public static String GET_CAMPAIGNS_CLICK = SERVER_PATH+"index.php/campaign/getcampaignclicks"+SERVER_PATH_FORMAT;
	
	public static String ONE_TIME_CAMPAIGN = SERVER_PATH+"index.php/campaign/createadtonearby"+SERVER_PATH_FORMAT;
	
	public static String GET_ALL_AVATAR=SERVER_PATH+"index.php/morechat/avatars"+SERVER_PATH_FORMAT;
	/**
	 * Holds the same address as UPDATE_GROUP_MEMBER, so the two differ only by name.
	 */
	public static String EXIT_GROUP=SERVER_PATH+"index.php/morechat/updategroupmembers"+SERVER_PATH_FORMAT;
	public static String CHANGE_GROUP_PIC=SERVER_PATH+"index.php/morechat/updategrouppic"+SERVER_PATH_FORMAT;
	public static String CHANGE_GROUP_NAME=SERVER_PATH+"index.php/morechat/updategroupname"+SERVER_PATH_FORMAT;
	
	public static String DEACTIVE_ACCOUNT=SERVER_PATH+"index.php/morechat/deleteaccount"+SERVER_PATH_FORMAT;
	public static String UPDATE_DISTANCE=SERVER_PATH+"index.php/morechat/updatedistance"+SERVER_PATH_FORMAT;
	public static String UPDATE_BLOCKUNBLOCK=SERVER_PATH+"index.php/morechat/updatesettings"+SERVER_PATH_FORMAT;
	public static String UPDATE_USER_DATA=SERVER_PATH+"index.php/morechat/updates"+SERVER_PATH_FORMAT;
	
	 /**
	  * The chat time routes use underscores in their path, unlike the other morechat routes.
	  */
	 public static String START_TIME = SERVER_PATH+"index.php/morechat/start_chattime"+SERVER_PATH_FORMAT;
	 public static String END_TIME = SERVER_PATH+"index.php/morechat/end_chattime"+SERVER_PATH_FORMAT;
}
