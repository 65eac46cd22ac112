/*
 * Holds app-wide mutable state as public static fields: the logged-in user, the current chat
 * partner and room, contact and friend lists with their filtered and fixed copies, chat
 * selections, and media upload or download tracking. Every value lives as long as the process and
 * is read and written directly, with no synchronization in this class. The coin and language tasks
 * in this package read loginUserId from here as the "userid" of their requests.
 */
package com.quaberel.morechat.utils;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.MoreChatPhoneContactListItemBean;
import com.quaberel.morechat.beans.UploadDownloadViewsBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MoreChatGlobalStates {
    public static String loginUserName = null;
    public static String chatUserName = null;
    /**
     * Null until assigned; while it is null, the request tasks in this package send no "userid"
     * key, because accumulate drops null values.
     */
    public static String loginUserId = null;
    public static String loginPhNo = null;
    public static String chatUserId = null;
    public static String chatRoomId = null;
    public static String chatRoomIdForEdit = null;
    public static String chatFriendName = null;
    public static String chatFriendNumber = null;
    public static String chatFriendIsFav = null;
    public static String isVerified = null;
    public static String verify;
    public static String verificationId;
    public static String phoneContactsFromService;
    public static  TextView uploadPercentView;
    public static  String contactsWithColonSeparator;
    public static ArrayList<Integer> stickersBoughtList = new ArrayList<Integer>();
    public static String lastMessageId = "-1";

    public static String lastestContactId;


    /**
     * Message type tags kept as plain strings; compare them with equals, since == on strings
     * compares references and not text.
     */
    public static String avatarDataType = "avatar";
    public static String stickersDataType = "sticker";
    public static String messageDataType = "message";
    public static String pictureDataTye = "pic";
    public static String videoDataType = "video";
    public static String audioDataType = "audio";
    public static String locationDataType = "location";
    public static String fileDataType = "file";
    public static String contactDatatype = "contact";

    public static EditText moreChatCurrentStatusEditText = null;
    public static ToggleButton moreChatPopupTimeToggle = null;
    /**
     * Lists start empty rather than null, so reading them before any data is loaded gives zero
     * items instead of a NullPointerException.
     */
    public static ArrayList<MoreChatFriendsListItemBean> filteredFriendsList = new ArrayList<MoreChatFriendsListItemBean>();
    public static ArrayList<MoreChatPhoneContactListItemBean> filteredContactList = new ArrayList<MoreChatPhoneContactListItemBean>();

    public static ArrayList<MoreChatPhoneContactListItemBean> phoneContactArrayListItem = new ArrayList<MoreChatPhoneContactListItemBean>();
    public static ArrayList<MoreChatPhoneContactListItemBean> phoneContactFixedListItem = new ArrayList<MoreChatPhoneContactListItemBean>();
    public static ArrayList<MoreChatFriendsListItemBean> filteredFrndsList = new ArrayList<MoreChatFriendsListItemBean>();
    public static ArrayList<MoreChatFriendsListItemBean> friendsArrayListItems = new ArrayList<MoreChatFriendsListItemBean>();
    public static ArrayList<MoreChatFriendsListItemBean> friendsFixedListItem = new ArrayList<MoreChatFriendsListItemBean>();
    public static boolean stopServiceFlag = false ;
    public static boolean contactFstTimeFlag = false;
    /**
     * LinkedHashMap keeps insertion order, so iterating returns selected chats in the order they
     * were added; chatListItemSelected below starts null and needs a null check before use.
     */
    public static LinkedHashMap<String,MoreChatChatingListItemBean> chatDetailsItemSelected = new LinkedHashMap<String, MoreChatChatingListItemBean>();
    public static ArrayList<MoreChatChatingListItemBean> chatListItemSelected = null;

    public static String bucketName = "morechat";
    public static String myAWSUserName = "YOUR_AWS_ACCESS_KEY_ID";
    public static String myAWSKey = "YOUR_AWS_SECRET_KEY";

    public static String[] wallUserMessageArray;
    public static String[] wallUserFbIdArray;
    public static String[] wallUserFileURLArray;

    /**
     * Both maps are keyed by String and keep insertion order, so iteration follows the order in
     * which entries were put.
     */
    public static  LinkedHashMap<String,String> mediaPathSelected = new LinkedHashMap<String,String>();
    public static  LinkedHashMap<String,UploadDownloadViewsBean> mediasOnProcess = new LinkedHashMap<String,UploadDownloadViewsBean>();

    public static boolean backFromActivity = true;

    public static String ADSREQTYPE = "ads";
}
