/*
 * Runs a chat screen for one friend or one group room. The newest 20 stored messages are shown
 * first, and a poller (DevicesPinger, every 2000 ms) merges server replies into the same list.
 * Every outgoing text, sticker, picture, audio, video, location, contact or forwarded message is
 * first added to the list and the database as a pending row with id -1 and a temporary id. The
 * server reply is then matched back through msgResponseRef, which maps that temporary id to the
 * row's list position. The usual call order is onCreate, moreChatInitialization,
 * moreChatFunctionalities, initializeChatScreen (or getRoomId first) and initializeFwdMsg; posts
 * pause polling, which initializeFwdMsg restarts when no forwards are queued. roomId, the two
 * languages, the adapter and the screen reference are static and shared with other classes.
 */
package com.mitenor.shopo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.auth.AWSCredentials;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.ChatStickersGridAdapter;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.adapters.MoreChatLanguageSetAdapter;
import com.quaberel.morechat.beans.ChatStickersListBean;
import com.quaberel.morechat.beans.EditedMsgBean;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.UnseenMessageBean;
import com.quaberel.morechat.dbhelper.AvatarDatasource;
import com.quaberel.morechat.dbhelper.ChatStickersDataSource;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;
import com.quaberel.morechat.receivers.NetworkChangeReceiver;
import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.AvatarCommonUtil;
import com.quaberel.morechat.utils.CampaignsShowTimerTask;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.CountDownTimerTask;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.GroupChatHorizontalLayout;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatLanguageSetUtil;
import com.quaberel.morechat.utils.MoreChatLanguageTranslator;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.ReceiverManager;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.AbsListView;
import com.amazonaws.auth.BasicAWSCredentials;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import com.quaberel.morechat.animation.ActivitySwitcher;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.UserTypingUtil;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.content.ClipData;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import java.util.Collections;
import android.location.Location;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import com.quaberel.morechat.utils.GPSTracker;
import com.quaberel.morechat.utils.LocationUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import com.quaberel.morechat.utils.GalleryHttpDownload;
import com.quaberel.morechat.utils.InterfaceGetRoomAsyncResponse;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import org.json.JSONArray;
import com.quaberel.morechat.utils.ServerOldMsg;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.SystemClock;
import com.quaberel.morechat.utils.ForwardMsg;
import com.quaberel.morechat.utils.OneToOneChatMessagesUtil;
import com.quaberel.morechat.utils.PostEditedMessage;
import android.util.Base64;
import com.quaberel.morechat.utils.CamClass;
import com.quaberel.morechat.utils.ScalingUtilities;
import com.quaberel.morechat.utils.UploadMediaAWS;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import android.telephony.TelephonyManager;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.quaberel.morechat.adapters.CampaignsAdapter;
import com.quaberel.morechat.beans.CampaignsBean;
import com.quaberel.morechat.utils.ChatTimeAsyncTask;
import com.quaberel.morechat.utils.GetAllCampaignsUtils;
import java.io.BufferedInputStream;

/**
 * MoreChatOneToOneChatActivity is responsible for all type of message chatting
 *
 * One-to-one chat screen: last-seen display, copy/forward selection handling,
 * message date stamping, sticker and emoticon popups, and language selection
 * popups.
 *
 * One-to-one chat screen. A single onClick switch handles the footer, attachment, language, header
 * and edit-dialog buttons, dispatched by view id.
 *
 * One-to-one chat screen. It merges messages from the local database and the server into one
 * display list, and is exposed through static fields.
 *
 * Chat screen for a single room. It keeps the in-memory message list, the local database and the
 * server in step for text, sticker, picture, audio, video, location and contact messages, and for
 * message edits.
 *
 * This is the one-to-one chat screen. Each post method adds a pending row to the list and the DB
 * before any network call. Server results are matched back through the temporary message id.
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg,
											NetworkChangeInterface, EmojiconGridFragment.OnEmojiconClickedListener,
											EmojiconsFragment.OnEmojiconBackspaceClickedListener,
											View.OnClickListener, InterfaceForStickers, ChatListEditInterface{

	/**
	 * Polls the server for new chat messages on a timer while a room is open.
	 */
	public class DevicesPinger implements Runnable{

		/**
		 * The first poll fires 500 ms after scheduling, then every 2000 ms. A stop cancels the
		 * timer; a poll already running still finishes.
		 */
		private int delay=500;
		/**
		 * The stop flag is read by the scheduled task on every tick: start_pinger clears it and
		 * stop_pinger sets it.
		 */
		private int period=2000;
		private boolean stop_timer=false;
		private Timer timer;

		@Override
		public void run() {
			run_pinger();
		}

		/**
		 * Any earlier Timer is cancelled before a new one is made, so repeated calls to
		 * start_pinger never leave two timers polling at once. java.util.Timer runs the task on
		 * its own background thread, so getAllMassages is called from there and not from the UI
		 * thread.
		 */
		private void run_pinger(){
			if(timer!=null){
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() { 
					// cancel() here removes this TimerTask from its schedule; stop_pinger()
					// cancels the Timer object.
					if(stop_timer==true)
					{
						cancel();
					}
					else
					{ 
						// A tick with no room id yet (for example while getRoomId is still
						// waiting) is skipped but not cancelled, so polling begins by itself as
						// soon as roomId is set.
						if(roomId != null)
						{
							// An offline tick does nothing; the next tick checks the network
							// again, so polling resumes on reconnect without a restart.
							if(isInternetConnected())
							{
								getAllMassages();
							}
						}
					}
				}
			},delay,period);        /** Timer(in milliseconds) */
		}

		/**
		 * The flag covers a task whose run has already begun, and timer.cancel stops all later
		 * runs. Nulling the field lets the next run_pinger skip the cancel step.
		 */
		public void stop_pinger(){
			stop_timer=true;
			if(timer!=null){
				timer.cancel();
				timer=null;
			}
		}

		public void start_pinger(){
			// The flag must be cleared before the new task is scheduled; otherwise the fresh task
			// would find it still set and cancel itself on its first tick.
			stop_timer=false;
			run_pinger();
		}

	}

	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".wav";
	private static final String AUDIO_RECORDER_FOLDER = "Recorder";
	/**
	 * Header back label, read from the "backText" extra in moreChatFunctionalities. A null or
	 * blank value keeps the text from the layout.
	 */
	static String backText;
	/**Campaign banners
	 * 
	 */
	static ViewPager campaignsPager;
	/**
	 * Built with a 20000 ms delay and period and given handler_timer; it is only started once
	 * getAllCampaigns has received at least one campaign.
	 */
	static CampaignsShowTimerTask campaignsShowTimerTask;

	//CHAT EDIT
	/**RelativeLayout button for Header NormalOptions
	 * 
	 */
	/**RelativeLayout button for Header EditOptions
	 * 
	 */
	/**RelativeLayout for close edit option
	 * 
	 */
	/**Chat copy option image view parrent
	 * 
	 */
	/**Chat share option image view parrent
	 * 
	 */
	/**Chat delete option image view parrent
	 * 
	 */
	/**Parrent of all chat edit options
	 * 
	 */
	public static RelativeLayout chatHeaderNormalOptions, chatEditOptionsParrent, chatCloseEditParrent, 
								 chatCopyIconParrent, chatDeleteIconParrent, chatShareIconParrent, 
								 chatAllEditOptionParrent;
	/**
	 * Active forms of the copy, delete and share icons. Each sits in the same place as its
	 * inactive twin below, and the selection code keeps exactly one of each pair visible.
	 */
	public static ImageView 	 chatCopyIcon, chatDeleteIcon, chatShareIcon;
	/**Chat copy option image view
	 * 
	 */
	/**Chat share option image view
	 * 
	 */
	/**Chat delete option image view
	 * 
	 */
	public static ImageView		 chatCopyIconIdInact, chatDeleteIconIdInact, chatShareIconIdInact;
	/**Selected message Text view
	 * 
	 */
	public static TextView 		 chatSelectedText;

	/**
	 * Number of rows loadOlderChat read in its last call. It decides how many rows are prepended
	 * and is passed on as the row that refreshChatOnLoadingOldData selects.
	 */
	public static int chatListSizeFromDB;
	/**
	 * Compared against "onetoone" and "group": onResume picks the header layout from it, and
	 * last-seen and typing updates only run for "onetoone".
	 */
	public static String chatType;
	/**
	 * Languages from the intent or the room reply. A null or blank value falls back to the first
	 * entry of Utils.languageArray in moreChatInitialization.
	 */
	static String contactsFromLanguage;
	static String contactsToLanguage;
	static String countryCode;
	/**
	 * The one poller of the screen, created in moreChatInitialization and driven only through
	 * startRepeatingTask and stopRepeatingTask.
	 */
	static DevicesPinger devicesPinger;
	/**LinkedHashMap for edited message by user.
	 * 
	 */
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashList = new LinkedHashMap<String, EditedMsgBean>();
	/**LinkedHashMap for edited message received.
	 * 
	 */
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashListRcv = new LinkedHashMap<String, EditedMsgBean>();
	/**
	 * Friend details from the intent extras, passed on to the profile and virtual chat screens.
	 * For a group, onResume overwrites frendsName with the group name.
	 */
	static String frendsName;
	static String frendsNo;
	static String friendProfilePicUrl;
	static String friendsId;
	static String friendsLastSeen;
	/**
	 * Source and target languages of the room. Besides the intent and the room reply, each parsed
	 * server message with a non-blank from_language or to_language overwrites them, so they follow
	 * the latest message.
	 */
	public static String fromLaguage;
	/**
	 * Scratch values that groupChatMemberInitialization refills for each member while it walks the
	 * group JSON.
	 */
	static String groupData;
	static String groupProfileNumber;
	static String groupProfilePic;
	static String groupProfileUserId;
	static String groupProfileUserName;
	/**
	 * Used in onResume to load the friend's picture into the header.
	 */
	static ImageLoader imageLoader;
	public static MoreChatOneToOneChatActivity instanceChatActivity;
	/**
	 * While true, parseEditedMsg leaves out its notifyDataSetChanged call, so edits arriving from
	 * the server do not redraw the list during playback.
	 */
	public static boolean isMusicPlaying;
	public static final String limit = "20";
	/**
	 * Static so other classes can reach it. Whichever of initializeChatScreen, refreshChatList or
	 * a post method runs first creates it; the others only notify it. onDestroy sets it back to
	 * null.
	 */
	public static MoreChatChatingListAdapter moreChatChatingListAdapter;
	/**
	 * Scratch bean reused for date rows, parsed rows and each outgoing message. The ForDB twin
	 * holds the server row with its full "date time" stamp, as the database lists keep it.
	 */
	static MoreChatChatingListItemBean moreChatChatingListItemBean;
	static MoreChatChatingListItemBean moreChatChatingListItemBeanForDB;
	static MoreChatLanguageSetAdapter moreChatLanguageSetAdapter;
	static final int moreChatMapRequestCode = 99;
	/**
	 * Bar shown instead of the input footer when either side has blocked the other; getUserDetails
	 * switches between the two.
	 */
	public static RelativeLayout moreChatingBottomLayoutBlockParrentId;
	/**
	 * Set in onCreate and returned by getInstance. Datasources, toasts and async callbacks use it
	 * as their Context.
	 */
	public static MoreChatOneToOneChatActivity oneToOneChatActivity;
	public static String toLaguage;
	/**
	 * List form of unseenMessageHashList, rebuilt by parseMsgSeen after each poll that carries
	 * seen times.
	 */
	public static ArrayList<UnseenMessageBean> unseenMessageBean;
	/**LinkedHashMap for unseen messages.
	 * 
	 */
	public static LinkedHashMap<String, UnseenMessageBean> unseenMessageHashList = new LinkedHashMap<String, UnseenMessageBean>();
	/**
	 * Request code handled in onActivityResult, where the result carries the video path in a
	 * "videoFilePath" extra.
	 */
	public static final int videoByMediaPlayer = 209;

	/**
	 * pagerIndex is the campaign page on screen. campaignSize is set when campaigns arrive, and
	 * while it is 0 handler_timer does nothing.
	 */
	static int pagerIndex = 0;
	static int campaignSize = 0;

	/**
	 * messageTypeCounterPlus and messageTypeCounterMinus move it only for rows that are not plain
	 * text. decideCopyOrShare reads it: 0 allows copy, and 1 with a single non-location row allows
	 * share.
	 */
	static int messageTypeCounter = 0; // messageTypeCounter for checking element should be one for copy text
	static boolean messageTypeFlag = false;
	static boolean chatDetailsItemBeansBoolean = false;
	static boolean firstTimeFlag = false;

	/**
	 * Id of the current chat-time session as the server returned it; endTimer sends it back to
	 * close the session.
	 */
	public static String startTimeId = null;
	/**
	 * Room of the open chat. It stays null until the intent or getRoomId supplies it, and the
	 * pollers check it before each request. Being static, the last screen that set it is the one
	 * every reader sees.
	 */
	public static String roomId = null;
	/**
	 * Label of the last request kind: "chatRroomId", "getMessages" or "postMessage".
	 * getResponseMsgRoom branches on the label its callback hands back.
	 */
	public static String operation = null;

	/**
	 * Set when a post starts. The next poll reply that sees it drops its Data array and clears it,
	 * so after each post one poll result is not merged.
	 */
	public static boolean postMsgFlag = false;

	static int chatListCurrentSize = 0;

	/**
	 * fromToLaguageFlag is true when the two languages differ. selectLanguagePosition is the row
	 * the language adapter marks. setFromToLaguageFlag sets both.
	 */
	public static boolean fromToLaguageFlag = false;
	public static int selectLanguagePosition = 0;

	/**
	 * copyForwardFlag is true while the list is in selection mode: a long press turns it on and
	 * disableCopyForward turns it off. copyForwardFinishFlag is set on entry and cleared on exit.
	 */
	public static boolean copyForwardFlag = false;
	public static boolean copyForwardFinishFlag = true;

	/**volatile value to hold the date
	 * 
	 */
	static String floatingDateHolder = "";

	/**
	 * dateStampPrvs is the date of the newest appended row and decides when a date row goes in at
	 * the end. dateStampPrvsOLD plays the same part at the top while older rows are prepended.
	 */
	static String dateStampPrvs = null;
	static String dateStampPrvsOLD = null;

	// Advances the campaigns pager to the next page, wrapping around to the first.
	public static Handler handler_timer = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if(campaignSize > 0)
			{
				// Example with campaignSize 3: pagerIndex goes 0, 1, 2 and then back to 0, and
				// each step is shown with a smooth scroll.
				if(pagerIndex < (campaignSize-1))
				{
					pagerIndex++;
				}
				else
				{
					pagerIndex = 0;
				}

				campaignsPager.setCurrentItem(pagerIndex , true);
			}
		}

	};

	/**Dialogs for attachment and photo/video options
	 * 
	 */
	Dialog attachDialog;
	/**
	 * Opened and closed around each read in loadAvatars.
	 */
	AvatarDatasource avatarDatasource;
	String bestProvider;
	/**Bundle holding all data between two screens
	 * 
	 */
/******************Emoticon integration*************************************/
	Bundle bundle;
	/**Cancel text view under footerRecordParrent
	 * 
	 */
	TextView cancelRecord;
	/**
	 * Holds the picture that was taken, picked or downloaded until the size dialog posts it. The
	 * input stream is closed after each read in onActivityResult.
	 */
	Bitmap capturePhotoBitmap;
	InputStream capturePhotoInputStream;
	/**
	 * The chat* strings from here on are scratch fields. parseLatestOldMsgFromDBToLoad and
	 * insertChatMessageToDB reset and refill them for each row, so their values only mean
	 * something inside one pass of those loops.
	 */
	String chatAudioTime;
	String chatAvatarId;
	String chatContactName;
	String chatContactNumber;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDBTemp;
	/**ArraysList of chating holders
	 * 
	 */
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansTemp;
	String chatFileThumbnail;
	/**Floating view for date popup in chating
	 * 
	 */
	RelativeLayout chatFloatingPopupParrent;
	/**Floating view for date popup in chating
	 * 
	 */
	TextView chatFloatingPopupText;
	String chatIsSent;
	TextView chatLoadEarlierMsgText;
	String chatMessage;
	String chatMessageFileUrl;
	String chatMessageFromLaguage;
	String chatMessageId;
	String chatMessageLan;
	String chatMessageLat;
	String chatMessageRoomId;
	String chatMessageSeen;
	String chatMessageSeenIdTemp;
	String chatMessageSeenTime;
	String chatMessageSeenTimeTemp;
	String chatMessageSenderName;
	String chatMessageSenderPic;
	String chatMessageSingleTickFlag;
	String chatMessageTempId;
	String chatMessageToFromFlag;
	String chatMessageToLaguage;
	String chatMessageTranslatedMessage;
	String chatMessageType;
	String chatMessageUserDate;
	String chatMessageUserId;
	String chatMessageUserTime;
	/**
	 * The current poll task. getAllMassages only starts a new one after this one has finished, and
	 * the post methods cancel it before sending.
	 */
	GetChatRoom chatRoomGetAll;
	GetChatRoom chatRoomPostMsg;
	/**Intent class for receiving data from previous screen
	 * 
	 */
	Intent chatScreenIntent;
	/**
	 * Free stickers read from the local table in moreChatInitialization. The grid gets an adapter
	 * only when at least one exists.
	 */
	ArrayList<ChatStickersListBean> chatStickersArrayList;
	ChatStickersDataSource chatStickersDataSource;
	/**Grid containing all free stickers
	 * 
	 */
	GridView chatStickersGrid;
	ChatStickersGridAdapter chatStickersGridAdapter;
	LinkedHashMap<String, ChatStickersListBean> chatStickersHashList;
	/**
	 * Page of older rows read by loadOlderChat. The page is walked from its end and each row is
	 * prepended, so the rows keep the order the query returned.
	 */
	List<MoreChatChatingListItemBean> chatingListItemOLD;
	RelativeLayout chooseEmoticParrent;
	RelativeLayout chooseStickerParrent;
	String contactNumber;
	/**CountDownTimerTask extends from TimerTask class, specially for CHATTING Screen
	 * 
	 */
	CountDownTimerTask countDownTimerTask;
	/**
	 * Built from MoreChatGlobalStates in moreChatInitialization and handed to every audio and
	 * video upload.
	 */
	AWSCredentials credentialsAWS;
	String currentLatitude;
	String currentLongitude;
	/**
	 * Read once from TelephonyManager in startTimer. A chat-time session needs it together with
	 * roomId and friendsId.
	 */
	String deviceId;
	String dummyMessageid;
	/**RelativeLayout for edit done parrent
	 * 
	 */
	RelativeLayout editDoneParrent;
	/**
	 * List position of the row open in the edit dialog. onEditPressed sets it and the Done button
	 * passes it on.
	 */
	int editItemPos;
	/**EditText for edit message
	 * 
	 */
	EmojiconEditText editMessagePlace;
	/**TextView for edit message
	 * 
	 */
	TextView editMessageText;
	/**Back image button in edit message dialog
	 * 
	 */
	ImageView editMsgBack;
	/**Dialog For edit message
	 * 
	 */
	Dialog editMsgDialog;
	String editMsgStatus;
	/**
	 * editedItemBean is the row being edited. editedPoolDataList holds edits still to be sent;
	 * initiateSentMsgEdited sends them one at a time.
	 */
	MoreChatChatingListItemBean editedItemBean;
	ArrayList<MoreChatChatingListItemBean> editedPoolDataList;
	LinearLayout emoticonsCover;
	TextView empty;
	private Uri fileUriVideo;
	/**Footer record options parrent- includes Photo/Video attachment/Delete option before and after recording
	 * 
	 */
	RelativeLayout footerAttachmentOptionsParrent;
	/**Footer attachment options parrent- includes -- "Attachment, Smiley, Send, Speak icon view
	 * 
	 */
	RelativeLayout footerAttachmentParrent;
	RelativeLayout footerPressAndRecordParrent;
	/**Footer record options parrent- includes - record button, cancel, timer etc
	 * 
	 */
	RelativeLayout footerRecordParrent;
	/**Footer view for List view
	 * 
	 */
	View footerView;
	DateFormat format;
	/**
	 * Avatar ids taken from the latest avatar-type messages, split by who sent them, and passed to
	 * the virtual chat screen with userAvtrId.
	 */
	String frndAvtrId;
	Geocoder geocoder;
	LinearLayout groupChatDetail;
	/**Custom linear layout for horizontal view holder inside Group chat horizontal scroll view
	 * 
	 */
	GroupChatHorizontalLayout groupChatDetailBackground;
	/**Horizontal scrollview for Group chat
	 * 
	 */
	HorizontalScrollView groupChatDetailHorizontal;
	/**Header for Group chat
	 * 
	 */
	RelativeLayout groupChatHeaderParrent;
	/**ArraysList of contacts for group chating screen
	 * 
	 */
	ArrayList<MoreChatFriendsListItemBean> groupChatListItemArrayList;
	MoreChatFriendsListItemBean groupChatListItemBean;
	String groupMembers;
	Handler handler;
	/**Header view for List view
	 * 
	 */
	View headerView;
	SharedPreferences helpScreenPref;
    //    camera intent
	private Uri imageUri;
	Dialog imageVideoChooseDialog;
	/**
	 * keyboardHeight starts from the keyboard_height dimen and is replaced by any measured
	 * keyboard height above 100 px.
	 */
	private boolean isKeyBoardVisible;
	private int keyboardHeight;
	/**
	 * Screen position of the language button (or of the smiley icon) saved by
	 * onWindowFocusChanged. Popups anchor on it, and while it is null they are not shown at all.
	 */
	Point languagePoint;
	/**Dialog for language selection
	 * 
	 */
	Dialog languageSelectDialog;
	/**
	 * Parts of the friend's last-seen stamp "date time": the date part, the time part converted to
	 * local time, and the joined text shown in the header.
	 */
	String lastSeenDateHolder;
	String lastSeenDateTime;
	String lastSeenTimeHolder;
	RelativeLayout layout;
	ListView listView;
	RelativeLayout loadEarlierHeaderParrent;
	/**
	 * Pending messages kept by msgResponseRef; initiateUnsentMsgList re-posts them.
	 */
	ArrayList<MoreChatChatingListItemBean> localPoolDataList;
	LocationManager locationManager;
	private int mDstHeight;
	private int mDstWidth;
	Runnable mHandlerTask;
	List<MoreChatChatingListItemBean> minimalStickUserIdList;
	/**Footer record options-after record
	 * 
	 */
	RelativeLayout moreChatAfterRecordParrent;
	/**Footer record options-after record photo/video attach option
	 * 
	 */
	TextView moreChatAfterRecordText;
	RelativeLayout moreChatAudioParrent;
	/**Footer record options-before record
	 * 
	 */
	RelativeLayout moreChatBeforeRecordParrent;
	/**Footer record options-before record photo/video attach option
	 * 
	 */
	TextView moreChatBeforeRecordText;
	/**
	 * Reused for several database reads: the first page in initializeChatScreen, the
	 * already-stored check for received messages, and the lookups in insertChatMessageToDB, which
	 * clears it on each row.
	 */
	List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
	RelativeLayout moreChatContactParrent;
	TextView moreChatContactText;
	MoreChatFriendsListItemBean moreChatFriendsListItemBean;
	/**Gallery, photo, location and contact attachment options
	 * 
	 */
	RelativeLayout moreChatGalleryParrent;
	/**Texts of the attachment options
	 * 
	 */
	TextView moreChatGalleryText;
	/**Back arrow button with text button in header
	 * 
	 */
	RelativeLayout moreChatHeaderBackArrowParrent;
	/**Back arrow text- "Back" button in header
	 * 
	 */
	TextView moreChatHeaderBackText;
	/**Impact text view class for friend online status in header with moving effect
	 * 
	 */
	AutoScrollingTextView moreChatHeaderLastSeenTime;
	/**Friend logo in header image view
	 * 
	 */
	ImageView moreChatHeaderLogo;
	/**Friend logo frame in header image view
	 * 
	 */
	ImageView moreChatHeaderLogoFrame;
	/**Friend name header text
	 * 
	 */
	TextView moreChatHeaderText;
	/**Header text button with friend name and online status
	 * 
	 */
	RelativeLayout moreChatHeaderTextParrent;
	// array list of language
	ArrayList<String> moreChatLanguageArrayList;
	/**Language select image button in header
	 * 
	 */
	ImageView moreChatLanguageChoose;
	/**Language select button in header
	 * 
	 */
	RelativeLayout moreChatLanguageChooseParrent;
	RelativeLayout moreChatLanguageChooseParrentNew;
	/**Language select image button in header
	 * 
	 */
	ImageView moreChatLanguageChooseSelect;
	MoreChatLanguageSetUtil moreChatLanguageSetUtil;
	MoreChatLanguageTranslator moreChatLanguageTranslator;
	RelativeLayout moreChatLocationParrent;
	TextView moreChatLocationText;
	RelativeLayout moreChatPhotoParrent;
	TextView moreChatPhotoText;
	RelativeLayout moreChatVideoParrent;
	/**Attach Image views
	 * 
	 */
	ImageView moreChatingAttach;
	ImageView moreChatingAttachClose;
	/**Line layout for attach media
	 * 
	 */
	LinearLayout moreChatingAttachParrent;
	/**Text shown while chating is blocked
	 * 
	 */
	TextView moreChatingBlockText;
	RelativeLayout moreChatingBottomLayoutChild;
	/**Chat list view 
	 * 
	 */
	ListView moreChatingList;
	/**Image view for Mic button ,
	 * 
	 */
	ImageView moreChatingMicActive;
	ImageView moreChatingMicInactive;
	LinearLayout moreChatingMicParrent;
	EmojiconEditText moreChatingMsgEdit;
	LinearLayout moreChatingProgressParrent;
	ImageView moreChatingSend;
	LinearLayout moreChatingSendParrent;
	ImageView moreChatingSmile;
	LinearLayout moreChatingSmileParrent;
	RelativeLayout moreChaturrentLanguagePopupParrent;
	Chronometer morechatChronometer;
	RelativeLayout morechatDialogCancel;
	TextView morechatDialogCancelText;
	RelativeLayout morechatDialogHighOptions;
	TextView morechatDialogHighText;
	RelativeLayout morechatDialogMediumOptions;
	TextView morechatDialogMediumText;
	RelativeLayout morechatDialogOriginalOptions;
	TextView morechatDialogOriginalText;
	RelativeLayout morechatDialogPhotoOptions;
	TextView morechatDialogPhotoText;
	RelativeLayout morechatDialogPhotoVideoCancel;
	TextView morechatDialogPhotoVideoCancelText;
	RelativeLayout morechatDialogSmallOptions;
	TextView morechatDialogSmallText;
	RelativeLayout morechatDialogVideoOptions;
	TextView morechatDialogVideoText;
	// language popup layout declaration
	ListView morechatLanguageChooseListNew;
	/**
	 * Tracks pending sends. Its local pool maps a temporary message id to the row's list position
	 * so the server copy can replace that row; its pool data keeps the bean itself so it can be
	 * re-posted later.
	 */
	MsgResponseManager msgResponseRef;
	/**
	 * Registered in initializeFwdMsg once no forwards are left, and unregistered in onDestroy. It
	 * calls onNewtworkConnected when the network returns.
	 */
	NetworkChangeReceiver networkChangeReceiver;
	/**
	 * Set in onPause, so onResume restarts polling and the chat-time session only after a real
	 * pause and not on the first resume.
	 */
	boolean onPause;
	LinearLayout parentLayout;
	Point point;
	private View popUpView;
	private PopupWindow popupWindow;
	SharedPreferences prefs;
	Dialog profilePicUploadDialog;
	ReceiverManager receiverManager;
	LinearLayout recordSaveCancel;
	File recordedAudio;
	TextView saveRecord;
	/**
	 * True while the user counts as active for the chat-time session. It is cleared after 60 s
	 * without a touch and set again by the next touch.
	 */
	boolean screenTouchEvent;
	String selectedImagePath;
	String statusResponse;
	String strDate;
	String strDuration;
	String strFilename;
	String strPlay;
	String strTime;
	EditText textMessage;
	/**
	 * True from the server's start answer until the end answer. startTimer checks it so a second
	 * session is never opened on top of a running one.
	 */
	boolean timerStarted;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	String userAvtrId;
	View viewPopupParrent;
	RelativeLayout virtualChatParrent;
	/**
	 * Translation of the last text message, or null when translation is off or no reply came back.
	 */
	String translatedMessage = null;
	/**
	 * Starts as an empty string so the equals check in onClick can run when no picture was passed.
	 */
	String senderPic4ProfilePage = "";
	Fragment moreChatFragment = null;
	FragmentManager moreChatFragmentManager = null;
	FragmentTransaction moreChatFragmentTransaction = null;
	boolean isEmojiVisible = false;
	boolean isRunning = true;
	String serverResponse = null;
	String serverResponsePostMessage = null;
	String serverResponseFwdMessage = null;
	String serverResponseOldMessage = null;
	String serverRequest = null;
	String TAG = "ChatMessages";
	/**
	 * true while a finger is down or moving on the list, false once it lifts.
	 */
	boolean getAllMessageFlag = false;
	/**
	 * Request codes for startActivityForResult; onActivityResult dispatches on them.
	 */
	int takePhotoCamera = 0;
	int takePhotoGallery = 1;
	int takeAudioGallery = 2;
	int takeContacts = 3;
	int takeLocation = 4;
	int takeVideoGallery = 5;
	int takeVideoCamera = 6;
	/**
	 * Non-null only between startRecording and stopRecording.
	 */
	private MediaRecorder recorder = null;
	private int[] output_formats = {3, 1};
	/**
	 * getFilename appends file_exts[currentFormat], which is ".wav" as long as currentFormat stays
	 * 0.
	 */
	private String[] file_exts = {".wav", ".3gp"};
	private int currentFormat = 0;
	/**
	 * True while the sticker grid or the emoji fragment is open. Many handlers close them through
	 * hideEmoticonRelated when it is set.
	 */
	boolean isEmoticonShowFlag = false;
	boolean firstFlag = false;
	/**
	 * Chooses what the photo and video rows of the chooser dialog do: true picks from the gallery,
	 * false opens the camera. The photo and gallery buttons set it before the dialog is shown.
	 */
	boolean cameraGalleryFlag = false;
	/**
	 * Screen size in dp, filled in by getDeviceDimentions.
	 */
	int dpHeight = 0;
	int dpWidth = 0;
	int lengthOfScrollTheme = 0;
	/**
	 * Keyboard height measured on the last layout pass. A drop of more than 50 px from it closes
	 * the emoji popup.
	 */
	int previousHeightDiffrence = 0;

	// Reloads the chat messages every two seconds.
	public Runnable refreshChat = new Runnable() {

		@Override
		public void run()
		{
			if(roomId != null)
			{
				getAllMassages();
			}

			handler.postDelayed(MoreChatOneToOneChatActivity.this.refreshChat, 2000);
		}
	};

	/**
	 * Enters selection mode on the first long press only; while selection mode is on, further long
	 * presses change nothing here. Returning false leaves the long press unconsumed.
	 */
	AdapterView.OnItemLongClickListener chatListLongClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			if(!copyForwardFlag)
			{
				// The counter starts at 0, and all three actions start unclickable and shown by
				// their inactive icons until a row is selected.
				chatSelectedText.setText("0 "+getResources().getString(R.string.msg_selected));
				
				copyForwardFlag = true;
				copyForwardFinishFlag = true;
				
				// The footer is added here and removed in disableCopyForward. The copyForwardFlag
				// check above keeps a second long press from adding it twice.
				MoreChatOneToOneChatActivity.this.moreChatingList.addFooterView(footerView);
				
				moreChatChatingListAdapter.notifyDataSetChanged();
				
				chatAllEditOptionParrent.setVisibility(View.VISIBLE);
				chatEditOptionsParrent.setVisibility(View.VISIBLE);
				chatHeaderNormalOptions.setVisibility(View.GONE);
				
				chatCopyIconParrent.setClickable(false);
				chatShareIconParrent.setClickable(false);
				chatDeleteIconParrent.setClickable(false);
				
				chatCopyIconIdInact.setVisibility(View.VISIBLE);
				chatCopyIcon.setVisibility(View.GONE);
				
				chatShareIconIdInact.setVisibility(View.VISIBLE);
				chatShareIcon.setVisibility(View.GONE);
				
				chatDeleteIconIdInact.setVisibility(View.VISIBLE);
				chatDeleteIcon.setVisibility(View.GONE);
			}

			return false;
		}
	};
	
	View.OnClickListener copyFwdDelete = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.chatCopyIconParrentId:
										      // Copy takes the actual message text of the first
										      // entry in the selected-items map.
										      String msgToCopy = new ArrayList<MoreChatChatingListItemBean>(MoreChatGlobalStates.chatDetailsItemSelected.values()).get(0).getActualMsg();
										      copyText(msgToCopy);
										      disableCopyForward();
										      break;
			
			case R.id.chatShareIconParrentId:
											 // Share opens the friend picker; selection mode stays
											 // on, and the selected rows stay in
											 // MoreChatGlobalStates.chatDetailsItemSelected.
											 Intent selectFrndIntent = new Intent(MoreChatOneToOneChatActivity.this, SelectFriendActivity.class);
											 MoreChatOneToOneChatActivity.this.startActivity(selectFrndIntent);
											 break;
			
			case R.id.chatDeleteIconParrentId:
											  // Delete must run before disableCopyForward, which
											  // clears the selection map; deleteSelectedChatMSG
											  // copies the map out first.
											  deleteSelectedChatMSG();
									          disableCopyForward();
									          break;
									          
		    case R.id.chatCloseEditParrentId: 
		    								  disableCopyForward();
		    								  break;
		    								         
			default:
					break;
			}
		}
	};

	/**
	 * Receives the end of CountDownTimerTask: 60 s without a touch end the chat-time session, and
	 * the next touch starts a new one.
	 */
	Handler countDownTimerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Clearing screenTouchEvent lets dispatchTouchEvent start a new session on the next
			// touch down.
			screenTouchEvent = false;
			endTimer();
		}
	};

	/**
	 * Handles the photo/video dialog (camera or gallery, as cameraGalleryFlag says) and the
	 * picture size dialog, which posts the picture in the chosen quality.
	 */
	View.OnClickListener dialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String imgQuality = null;
			switch(v.getId())
			{
			case R.id.morechatDialogPhotoOptionsId:
				imageVideoChooseDialog.dismiss();
				if(cameraGalleryFlag)
				{
					Intent galleyIntent = new Intent();
					galleyIntent.setType("image/*");
					galleyIntent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(galleyIntent, "Select Picture"), takePhotoGallery);
				}
				else
				{
					takeCameraPhoto();
				}
				break;

			case R.id.morechatDialogVideoOptionsId:
				imageVideoChooseDialog.dismiss();
				if(cameraGalleryFlag)
				{
					Intent picVideo = new Intent();
					picVideo.setType("video/*");
					picVideo.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(picVideo, "Select Video"), takeVideoGallery);
				}
				else
				{
					takeCameraVideo();
				}
				break;

			case R.id.morechatDialogPhotoVideoCancelId:
				imageVideoChooseDialog.dismiss();
				break;

			// The four size rows only set imgQuality; the shared block after the switch closes the
			// dialog and posts the picture.
			case R.id.morechatDialogOriginalOptionsId:
				imgQuality = Utils.originalQuality;
				break;

			case R.id.morechatDialogHighOptionsId:
				imgQuality = Utils.highQuality;
				break;

			case R.id.morechatDialogMediumOptionsId:
				imgQuality = Utils.midQuality;
				break;

			case R.id.morechatDialogSmallOptionsId:
				imgQuality = Utils.lowQuality;
				break;

			case R.id.morechatDialogCancelId:
				profilePicUploadDialog.dismiss();
				break;

			default:
				break;
			}

			// A size was chosen: the picture from onActivityResult goes out in that quality.
			if(imgQuality != null)
			{
				profilePicUploadDialog.dismiss();
				if(selectedImagePath != null)
				{
					// The extension is the text after the last dot of the path: "/x/photo.jpg"
					// gives "jpg". A path with no dot gives the whole path, because lastIndexOf
					// returns -1.
					postPicture(selectedImagePath, capturePhotoBitmap, MoreChatGlobalStates.pictureDataTye,
							selectedImagePath.substring(selectedImagePath.lastIndexOf(".") + 1), imgQuality);
				}
			}
		}
	};

	boolean isLanguage = true;
	boolean moreChatToFromLaguageFlag = false;

	/**
	 * Sets the chat layout and the objects nothing else creates: the static reference the other
	 * classes use, the wallpaper preferences, the pool of pending messages and the receiver that
	 * re-sends them once the network is back. Then the views are bound and wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morechat_chating_screen);
		oneToOneChatActivity = this;
		prefs = getSharedPreferences("ProfilePicPref", 0);
		msgResponseRef = new MsgResponseManager();
		receiverManager = ReceiverManager.init(this);
		networkChangeReceiver = new NetworkChangeReceiver(this);
		// The order matters: moreChatFunctionalities reads the languages and wires listeners on
		// views that moreChatInitialization sets and finds.
		moreChatInitialization();
		moreChatFunctionalities();
		avatarDatasource = new AvatarDatasource(getApplicationContext());
		loadAvatars();
		// None on this device yet: fetch them from the server, as the virtual chat does.
		if (AvatarCommonUtil.allAvatarsHashMap.isEmpty())
			AvatarCommonUtil.getAllAvatar(this, avatarDatasource);
	}

	/**
	 * Fills the avatars that the chat rows draw from the avatar table.
	 */
	private void loadAvatars()
	{
		avatarDatasource.open();
		AvatarCommonUtil.allAvatarsHashMap = avatarDatasource.getAllAvatars();
		avatarDatasource.close();
	}

	/**
	 * The chat screen created last (set in onCreate), or null before the first one.
	 */
	public static MoreChatOneToOneChatActivity getInstance()
	{
		return oneToOneChatActivity;
	}

	/**
	 * Finds and styles the views, builds the size, chooser, edit, language and attach dialogs and
	 * the selection header, reads the languages from the intent, and creates the handler, poller
	 * and timers. It also resets the selection flags and the static edited and unseen maps, so a
	 * new screen does not start with an earlier screen's state.
	 */
	@SuppressLint("NewApi")
	private void moreChatInitialization()
	{
		credentialsAWS  = new BasicAWSCredentials(MoreChatGlobalStates.myAWSUserName, MoreChatGlobalStates.myAWSKey);
		copyForwardFlag=false;
		copyForwardFinishFlag=true;
		getDeviceDimentions();
		mDstWidth=getResources().getDimensionPixelSize(R.dimen.destination_width);
		mDstHeight=getResources().getDimensionPixelSize(R.dimen.destination_height);
		chatScreenIntent = getIntent();
		bundle = chatScreenIntent.getExtras();

		typefaceBold=TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(this);

		chatHeaderNormalOptions=(RelativeLayout) findViewById(R.id.chatHeaderNormalOptionsId);
		chatEditOptionsParrent=(RelativeLayout) findViewById(R.id.chatEditOptionsParrentId);
		chatCloseEditParrent=(RelativeLayout) findViewById(R.id.chatCloseEditParrentId);
		chatCloseEditParrent.setOnClickListener(copyFwdDelete);
		moreChatingBottomLayoutBlockParrentId=(RelativeLayout) findViewById(R.id.moreChatingBottomLayoutBlockParrentId);
		/**
		 * Selected text view for edit
		 */
		chatSelectedText=(TextView)findViewById(R.id.chatSelectedTextId);
		chatSelectedText.setTypeface(typefaceBold);
		/**
		 * Floating textview date for chating details holder
		 */
		chatFloatingPopupParrent=(RelativeLayout)findViewById(R.id.chatFloatingPopupParrentId);
		chatFloatingPopupText=(TextView)findViewById(R.id.chatFloatingPopupTextId);
		chatFloatingPopupText.setTypeface(typefaceBold);

		/**Edit option for chat parrent
		 * 
		 */
		chatAllEditOptionParrent =(RelativeLayout) findViewById(R.id.chatAllEditOptionParrentId);
		chatCopyIconParrent=(RelativeLayout) findViewById(R.id.chatCopyIconParrentId);
		chatShareIconParrent=(RelativeLayout) findViewById(R.id.chatShareIconParrentId);
		chatDeleteIconParrent=(RelativeLayout) findViewById(R.id.chatDeleteIconParrentId);
		
		chatCopyIconParrent.setOnClickListener(copyFwdDelete);
		chatShareIconParrent.setOnClickListener(copyFwdDelete);
		chatDeleteIconParrent.setOnClickListener(copyFwdDelete);
		
		// The action buttons stay unclickable until a row is selected; the long-press handler
		// applies the same state again on each entry.
		chatCopyIconParrent.setClickable(false);
		chatShareIconParrent.setClickable(false);
		chatDeleteIconParrent.setClickable(false);

		chatCopyIconIdInact = (ImageView) findViewById(R.id.chatCopyIconIdInactive);
		chatCopyIcon = (ImageView) findViewById(R.id.chatCopyIconId);
		chatShareIconIdInact = (ImageView) findViewById(R.id.chatShareIconIdInactive);
		chatShareIcon = (ImageView) findViewById(R.id.chatShareIconId);
		chatDeleteIconIdInact = (ImageView) findViewById(R.id.chatDeleteIconIdInactive);
		chatDeleteIcon = (ImageView) findViewById(R.id.chatDeleteIconId);

		moreChatLanguageChooseParrent = (RelativeLayout) findViewById(R.id.moreChatLanguageChooseParrentId);
		virtualChatParrent = (RelativeLayout) findViewById(R.id.virtualChatParrentId);
		virtualChatParrent.setOnClickListener(this);
		moreChaturrentLanguagePopupParrent = (RelativeLayout) findViewById(R.id.moreChaturrentLanguagePopupParrentId);
		moreChatHeaderBackArrowParrent = (RelativeLayout) findViewById(R.id.moreChatHeaderBackArrowParrentId);
		moreChatLanguageChooseParrent.setOnClickListener(this);
		moreChatHeaderBackArrowParrent.setOnClickListener(this);

		moreChatLanguageChoose = (ImageView) findViewById(R.id.moreChatLanguageChooseId);
		moreChatLanguageChooseSelect = (ImageView) findViewById(R.id.moreChatLanguageChooseSelectId);

		/**
		 * Group chat header properties
		 */
		groupChatHeaderParrent=(RelativeLayout) findViewById(R.id.groupChatHeaderParrentId);
		groupChatDetailHorizontal=(HorizontalScrollView) findViewById(R.id.groupChatDetailHorizontalId);
		groupChatDetailBackground=(GroupChatHorizontalLayout) findViewById(R.id.groupChatDetailBackgroundId);
		chatStickersGrid=(GridView) findViewById(R.id.chatStickersGridId);
		groupChatListItemArrayList=new ArrayList<MoreChatFriendsListItemBean>();

		chatStickersHashList= new LinkedHashMap<String, ChatStickersListBean>();
		chatStickersDataSource = new ChatStickersDataSource(this);
		chatStickersDataSource.open();
		chatStickersArrayList = chatStickersDataSource.getAllFreeStickers();
		chatStickersDataSource.close();
		// Without free stickers the grid keeps no adapter and shows nothing when opened.
		if(chatStickersArrayList.size()>0)
		{
			chatStickersGridAdapter = new ChatStickersGridAdapter(this, chatStickersArrayList,chatStickersHashList,this);
			chatStickersGrid.setAdapter(chatStickersGridAdapter);
		}

		// Fresh maps for each screen, which the poll handlers then fill from server data.
		unseenMessageHashList=new LinkedHashMap<String, UnseenMessageBean>();

		/**
		 * Edit items for all (ONE TO ONE & GROUP chat)
		 */
		editedMsgHashList=new LinkedHashMap<String, EditedMsgBean>();
		editedMsgHashListRcv=new LinkedHashMap<String, EditedMsgBean>();

		/**
		 * Header item initialization
		 */
		moreChatHeaderTextParrent = (RelativeLayout) findViewById(R.id.moreChatHeaderTextParrentId);
		moreChatHeaderTextParrent.setOnClickListener(this);
		footerAttachmentOptionsParrent=(RelativeLayout) findViewById(R.id.footerAttachmentOptionsParrentId);
		moreChatHeaderBackText = (TextView) findViewById(R.id.moreChatHeaderBackTextId);
		moreChatHeaderText = (TextView) findViewById(R.id.moreChatHeaderFrndNameId);
		moreChatHeaderLastSeenTime = (AutoScrollingTextView) findViewById(R.id.moreChatHeaderLastSeenTimeId);
		moreChatHeaderLogo = (ImageView) findViewById(R.id.moreChatHeaderFrndPicId);
		moreChatHeaderLogoFrame= (ImageView) findViewById(R.id.moreChatHeaderBackArrowId);
		moreChatingList = (ListView) findViewById(R.id.moreChatingListIdNew);
		moreChatingList.setOnItemLongClickListener(chatListLongClick);


		moreChatHeaderBackText.setTypeface(typefaceRegular);	
		moreChatHeaderText.setTypeface(typefaceBold);
		moreChatHeaderLastSeenTime.setTypeface(typefaceRegular);	

		// Header and footer are inflated once and then added or removed as needed: the header
		// ("load earlier") only while older stored messages exist, the footer only in selection
		// mode.
		headerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.load_earlier_msg_header, null, false);

		footerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chat_list_edit_footer, null, false);
		/**
		 * Adding header view
		 */
		loadEarlierHeaderParrent= (RelativeLayout)headerView.findViewById(R.id.loadEarlierHeaderParrentId);
		chatLoadEarlierMsgText=(TextView)headerView.findViewById(R.id.chatLoadEarlierMsgTextId);
		loadEarlierHeaderParrent.setOnClickListener(this);
		chatLoadEarlierMsgText.setTypeface(typefaceRegular);

		/**
		 * Image upload for chat media
		 */
		moreChatingAttachParrent = (LinearLayout) findViewById(R.id.moreChatingAttachParrentIdNew);
		moreChatingSmileParrent = (LinearLayout) findViewById(R.id.moreChatingSmileParrentIdNew);
		moreChatingSendParrent = (LinearLayout) findViewById(R.id.moreChatingSendParrentIdNew);
		moreChatingMicParrent = (LinearLayout) findViewById(R.id.moreChatingMicParrentIdNew);
		moreChatingProgressParrent = (LinearLayout) findViewById(R.id.moreChatingProgressParrentIdNew);

		moreChatingAttach = (ImageView) findViewById(R.id.moreChatingAttachId);
		moreChatingAttachClose = (ImageView) findViewById(R.id.moreChatingAttachCloseId);
		moreChatingMsgEdit = (EmojiconEditText) findViewById(R.id.moreChatingMsgEditIdNew);
		moreChatingSend = (ImageView) findViewById(R.id.moreChatingSendIdNew);

		// The send icon handles raw touches: a background on down, and on up the box is cleared
		// and its text posted. Returning true consumes every event, so no click is generated for
		// the icon.
		moreChatingSend.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					moreChatingSend.setBackground(getResources().getDrawable(R.drawable.msg_send_icon_bg));
					break;

				case MotionEvent.ACTION_UP:
					// Set everything back to normal
					moreChatingSend.setBackground(null);
					if(isEmoticonShowFlag){hideEmoticonRelated();	}
					if(moreChatingMsgEdit!=null && moreChatingMsgEdit.getText().toString().length()>0){
						String msg=moreChatingMsgEdit.getText().toString();
						// Clearing the box fires the text watcher, which brings the mic button
						// back and reports typing "0" when online.
						moreChatingMsgEdit.setText("");
						postMessage(msg,MoreChatGlobalStates.messageDataType);}
					break;

				case MotionEvent.ACTION_CANCEL:
					moreChatingSend.setBackground(null);
					break;

				default:
					break;
				}

				return true; // Indicates we have handled the event
			}
		});

		moreChatingMicInactive= (ImageView) findViewById(R.id.moreChatingMicInactiveIdNew);
		moreChatingMicActive= (ImageView) findViewById(R.id.moreChatingMicActiveIdNew);
		moreChatHeaderText.setTypeface(typefaceBold);
		moreChatingMsgEdit.setTypeface(typefaceRegular);
		moreChatingAttachParrent.setOnClickListener(this);
		moreChatingSmileParrent.setOnClickListener(this);
		moreChatingMicParrent.setOnClickListener(this);

		moreChatGalleryParrent=(RelativeLayout)findViewById(R.id.moreChatGalleryParrentId);
		moreChatPhotoParrent=(RelativeLayout)findViewById(R.id.moreChatPhotoParrentId);
		moreChatLocationParrent=(RelativeLayout)findViewById(R.id.moreChatLocationParrentId);
		moreChatContactParrent=(RelativeLayout)findViewById(R.id.moreChatContactParrentId);
		moreChatingBottomLayoutChild=(RelativeLayout)findViewById(R.id.moreChatingBottomLayoutChildId);

		moreChatGalleryParrent.setOnClickListener(this);
		moreChatPhotoParrent.setOnClickListener(this);
		moreChatLocationParrent.setOnClickListener(this);
		moreChatContactParrent.setOnClickListener(this);

		moreChatPhotoText= (TextView)findViewById(R.id.moreChatPhotoTextId);
		moreChatGalleryText= (TextView)findViewById(R.id.moreChatGalleryTextId);
		moreChatLocationText= (TextView)findViewById(R.id.moreChatLocationTextId);
		moreChatContactText= (TextView)findViewById(R.id.moreChatContactTextId);
		moreChatingBlockText= (TextView)findViewById(R.id.moreChatingBlockText);

		moreChatPhotoText.setTypeface(typefaceRegular);
		moreChatGalleryText.setTypeface(typefaceRegular);
		moreChatLocationText.setTypeface(typefaceRegular);
		moreChatContactText.setTypeface(typefaceRegular);

		footerAttachmentParrent=(RelativeLayout)findViewById(R.id.footerAttachmentParrentId);
		footerRecordParrent=(RelativeLayout)findViewById(R.id.footerRecordParrentId);
		footerPressAndRecordParrent=(RelativeLayout)findViewById(R.id.footerPressAndRecordParrentId);
		moreChatBeforeRecordParrent=(RelativeLayout)findViewById(R.id.moreChatBeforeRecordParrentId);
		moreChatAfterRecordParrent=(RelativeLayout)findViewById(R.id.moreChatAfterRecordParrentId);

		moreChatBeforeRecordText= (TextView)findViewById(R.id.moreChatBeforeRecordTextId);
		moreChatAfterRecordText= (TextView)findViewById(R.id.moreChatAfterRecordTextId);
		recordSaveCancel=(LinearLayout)findViewById(R.id.recordSaveCancelId);
		cancelRecord=(TextView)findViewById(R.id.cancelRecordId);
		saveRecord=(TextView)findViewById(R.id.saveRecordId);

		morechatChronometer=(Chronometer)findViewById(R.id.morechatChronometerId);
		morechatChronometer.setTypeface(typefaceRegular);
		morechatChronometer.setText("00:00:00");

		// Pads the chronometer text to the HH:MM:SS form
		morechatChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener(){

			@Override
			public void onChronometerTick(Chronometer mchrono) {
				CharSequence text = mchrono.getText();
				// A 4-character text such as "1:05" becomes "00:01:05", a 5-character "12:05"
				// becomes "00:12:05", and a 7-character "1:02:03" becomes "01:02:03".
				if (text.length() == 4){
					mchrono.setText("00:0"+text);
				}
				else if (text.length() == 5) {
					mchrono.setText("00:"+text);
				} else if (text.length() == 7) {
					mchrono.setText("0"+text);
				}
				Utils.base=mchrono.getBase();                 
			}
		});


		moreChatBeforeRecordText.setTypeface(typefaceRegular);
		moreChatAfterRecordText.setTypeface(typefaceRegular);
		cancelRecord.setTypeface(typefaceRegular);
		saveRecord.setTypeface(typefaceRegular);


		chatDetailsItemBeansTemp=new ArrayList<MoreChatChatingListItemBean>();
		chatDetailsItemBeans=new ArrayList<MoreChatChatingListItemBean>();
		chatDetailsItemBeansForDB=new ArrayList<MoreChatChatingListItemBean>();
		chatDetailsItemBeansForDBTemp=new ArrayList<MoreChatChatingListItemBean>();

		// A 60000 ms countdown in 1000 ms steps that reports to countDownTimerHandler;
		// dispatchTouchEvent restarts it on each touch.
		countDownTimerTask=new CountDownTimerTask(60000L,1000L,countDownTimerHandler);

		// Bottom dialog with the picture size choices; dialogListener handles its rows.
		profilePicUploadDialog=new Dialog(this);
		profilePicUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		profilePicUploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		profilePicUploadDialog.setContentView(R.layout.morechat_resize_image_opt);
		profilePicUploadDialog.setCancelable(true);
		morechatDialogOriginalOptions=(RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogOriginalOptionsId);
		morechatDialogHighOptions=(RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogHighOptionsId);
		morechatDialogMediumOptions=(RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogMediumOptionsId);
		morechatDialogSmallOptions=(RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogSmallOptionsId);
		morechatDialogCancel=(RelativeLayout) profilePicUploadDialog.findViewById(R.id.morechatDialogCancelId);
		morechatDialogOriginalOptions.setOnClickListener(dialogListener);
		morechatDialogHighOptions.setOnClickListener(dialogListener);
		morechatDialogMediumOptions.setOnClickListener(dialogListener);
		morechatDialogSmallOptions.setOnClickListener(dialogListener);
		morechatDialogCancel.setOnClickListener(dialogListener);

		morechatDialogOriginalText=(TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogOriginalTextId);
		morechatDialogHighText=(TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogHighTextId);
		morechatDialogMediumText=(TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogMediumTextId);
		morechatDialogSmallText=(TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogSmallTextId);
		morechatDialogCancelText=(TextView) profilePicUploadDialog.findViewById(R.id.morechatDialogCancelTextId);

		morechatDialogOriginalText.setTypeface(typefaceBold);
		morechatDialogHighText.setTypeface(typefaceBold);
		morechatDialogMediumText.setTypeface(typefaceBold);
		morechatDialogSmallText.setTypeface(typefaceBold);
		morechatDialogCancelText.setTypeface(typefaceBold);

		profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);

		// Photo or video chooser. Its row texts switch between Take and Pick depending on which
		// attachment button opened it.
		imageVideoChooseDialog=new Dialog(this);
		imageVideoChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageVideoChooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		imageVideoChooseDialog.setContentView(R.layout.more_chat_take_picture_video_dialog);
		imageVideoChooseDialog.setCancelable(true);
		morechatDialogPhotoOptions=(RelativeLayout) imageVideoChooseDialog.findViewById(R.id.morechatDialogPhotoOptionsId);
		morechatDialogVideoOptions=(RelativeLayout) imageVideoChooseDialog.findViewById(R.id.morechatDialogVideoOptionsId);
		morechatDialogPhotoVideoCancel=(RelativeLayout) imageVideoChooseDialog.findViewById(R.id.morechatDialogPhotoVideoCancelId);
		morechatDialogPhotoOptions.setOnClickListener(dialogListener);
		morechatDialogVideoOptions.setOnClickListener(dialogListener);
		morechatDialogPhotoVideoCancel.setOnClickListener(dialogListener);

		morechatDialogPhotoText=(TextView) imageVideoChooseDialog.findViewById(R.id.morechatDialogPhotoTextId);
		morechatDialogVideoText=(TextView) imageVideoChooseDialog.findViewById(R.id.morechatDialogVideoTextId);
		morechatDialogPhotoVideoCancelText=(TextView) imageVideoChooseDialog.findViewById(R.id.morechatDialogPhotoVideoCancelTextId);

		morechatDialogPhotoText.setTypeface(typefaceBold);
		morechatDialogVideoText.setTypeface(typefaceBold);
		morechatDialogPhotoVideoCancelText.setTypeface(typefaceBold);

		imageVideoChooseDialog.getWindow().setGravity(Gravity.BOTTOM);

		// Full-screen edit dialog. Done calls onEditDonePressed with the row that onEditPressed
		// stored.
		editMsgDialog=new Dialog(this,android.R.style.Theme_Black_NoTitleBar);
		editMsgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		editMsgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		editMsgDialog.setContentView(R.layout.edit_message);
		editMsgDialog.setCancelable(true);
		editMsgBack= (ImageView)editMsgDialog.findViewById(R.id.editMsgBackId);
		editMessageText= (TextView)editMsgDialog.findViewById(R.id.editMessageTextId);
		editMessagePlace = (EmojiconEditText)editMsgDialog.findViewById(R.id.editMessagePlaceId);
		editDoneParrent = (RelativeLayout)editMsgDialog.findViewById(R.id.editDoneParrentId);
		editMessageText.setTypeface(typefaceBold);
		editMessagePlace.setTypeface(typefaceRegular);
		editMsgBack.setOnClickListener(this);
		editDoneParrent.setOnClickListener(this);
		// Without extras, fromLaguage and toLaguage keep whatever static values they already had,
		// since only this block sets them during creation.
		if(bundle!=null){
		contactsFromLanguage=bundle.getString("contactsFromLanguage");
		contactsToLanguage=bundle.getString("contactsToLanguage");

		if (contactsFromLanguage != null && contactsFromLanguage.trim().length() > 0) {
			fromLaguage = contactsFromLanguage;
		} else {
			// A missing or blank language falls back to the first entry of Utils.languageArray,
			// the same entry the language list shows at row 0.
			fromLaguage = Utils.languageArray[0];
		}
		if (contactsToLanguage != null && contactsToLanguage.trim().length() > 0) {
			toLaguage = contactsToLanguage;
		} else {
			toLaguage = Utils.languageArray[0];
		}
		setFromToLaguageFlag();
		}
		handler = new Handler();
		devicesPinger = new DevicesPinger();
		imageLoader = new ImageLoader(getApplicationContext());
		languageSelectDialog=new Dialog(this);
		languageSelectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		languageSelectDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		languageSelectDialog.setContentView(R.layout.morechat_language_select_popup);
		attachDialog=new Dialog(this);
		attachDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		attachDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		attachDialog.setContentView(R.layout.morechat_attach_popup);
		moreChatVideoParrent=(RelativeLayout) attachDialog.findViewById(R.id.moreChatVideoParrentId);
		moreChatAudioParrent=(RelativeLayout) attachDialog.findViewById(R.id.moreChatAudioParrentId);
		moreChatVideoParrent.setOnClickListener(this);
		moreChatAudioParrent.setOnClickListener(this);
		moreChatFragmentManager=getSupportFragmentManager();
		// The emoji fragment is declared in the layout. It is hidden at start and only shown
		// through the sticker and emoji popup.
		moreChatFragment=moreChatFragmentManager.findFragmentById(R.id.emojicons_new);
		moreChatFragment.getView().setBackgroundColor(android.graphics.Color.WHITE);
		moreChatFragmentTransaction=moreChatFragmentManager.beginTransaction();
		moreChatFragmentTransaction.hide(moreChatFragment);
		moreChatFragmentTransaction.commit();
		isEmojiVisible=false;
		parentLayout = (LinearLayout) findViewById(R.id.list_parent_new);
		// A saved wallpaper file replaces the default background colour. setBackgroundDrawable is
		// used below API 16 because setBackground only exists from API 16.
		if(prefs.getBoolean("isWalpaperSet", false))
		{				
			Bitmap bitmapImage=BitmapFactory.decodeFile(Utils.DEFAULT_FOLDER+File.separator+"wallpaper.jpg");
			Drawable drawableImage=new BitmapDrawable(bitmapImage);
			if(Build.VERSION.SDK_INT < 16){
				parentLayout.setBackgroundDrawable(drawableImage);
			} else{
				parentLayout.setBackground(drawableImage);
			}
		}
		else
		{
			parentLayout.setBackgroundColor(getResources().getColor(R.color.one_to_one_chat_background_color));
		}
		// The starting keyboard height comes from a dimen; changeKeyboardHeight ignores values of
		// 100 px or less.
		float popUpheight= getResources().getDimension(R.dimen.keyboard_height);
		changeKeyboardHeight((int)popUpheight);
		// This listener replaces the earlier setOnClickListener(this) on the same view, so the
		// smiley opens the sticker and emoji popup instead of going through onClick.
		moreChatingSmileParrent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(languagePoint!=null){
					isLanguage=true;
					showStickerEmoticon(MoreChatOneToOneChatActivity.this, languagePoint);
				}
			}
		});

		// Press-and-hold recording: a press starts the recorder and shows the after-record panel,
		// and the release stops it and shows save and cancel. Returning true keeps every event of
		// the gesture here.
		footerPressAndRecordParrent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					moreChatBeforeRecordParrent.setVisibility(View.GONE);
					recordSaveCancel.setVisibility(View.GONE);
					moreChatAfterRecordParrent.setVisibility(View.VISIBLE);
					Utils.recordClick=1;
					startRecording();
					break;
				case MotionEvent.ACTION_UP:
					stopRecording();           
					break;
				}
				return true;
			}
		});

		saveRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a finished recording (recordedAudio set by stopRecording) is posted, and
				// its extension is taken from the path in Utils.strurl.
				if(recordedAudio!=null){
					moreChatBeforeRecordParrent.setVisibility(View.VISIBLE);
					moreChatAfterRecordParrent.setVisibility(View.GONE);
					footerAttachmentOptionsParrent.setVisibility(View.GONE);
					Utils.recordClick=0;
					postAudio(recordedAudio, MoreChatGlobalStates.audioDataType,Utils.strurl.substring(Utils.strurl.lastIndexOf(".")+1),Utils.strurl);
				}
			}
		});
		cancelRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only resets the panel; the recorded file stays on disk and recordedAudio
				// keeps pointing at it.
				moreChatBeforeRecordParrent.setVisibility(View.VISIBLE);
				moreChatAfterRecordParrent.setVisibility(View.GONE);
				footerAttachmentOptionsParrent.setVisibility(View.GONE);
				Utils.recordClick=0;
			}
		});
		enableFooterView();
		// While scrolling, the floating label shows the date of the top visible row; once
		// scrolling stops, showFlotingDate hides it after 2 s.
		moreChatingList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					showFlotingDate();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(moreChatingList!=null)
				{
					// Skips the list header
					if(firstVisibleItem>0)firstVisibleItem-=1;

					if(chatDetailsItemBeans!=null && firstVisibleItem<chatDetailsItemBeans.size())
					{
						floatingDateHolder=chatDetailsItemBeans.get(firstVisibleItem).getMsgDate();
						chatFloatingPopupText.setText(MoreChatCommonUtil.floatingDate(floatingDateHolder) );
						if(!chatFloatingPopupParrent.isShown()){
							chatFloatingPopupParrent.setVisibility(View.VISIBLE);	
						}
					}
				}
			}
		});

		/**
		 * Campaign banners
		 */
		campaignsPager=(ViewPager)findViewById(R.id.campaignsPagerId);
		// Scheduled with a 20000 ms delay and period; the timer only starts once getAllCampaigns
		// receives at least one campaign.
		campaignsShowTimerTask=new CampaignsShowTimerTask(20000, 20000,handler_timer);
	}

	/**
	 * Keeps the screen size in dp in dpWidth and dpHeight.
	 */
	private void getDeviceDimentions()
	{
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Example: 1080 px wide at density 3.0 gives a dpWidth of 360, and the int cast drops any
		// fraction.
		dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
		dpHeight = (int) (displayMetrics.heightPixels / displayMetrics.density);
	}

/**
 * Closes the sticker grid and the emoji fragment and puts the attach icon back to its closed
 * state. Most callers check isEmoticonShowFlag first.
 */
private void hideEmoticonRelated()
	{
		isEmoticonShowFlag=false;
		hideEmoticons();
		moreChatingAttach.setVisibility(View.VISIBLE);
		moreChatingAttachClose.setVisibility(View.GONE);
	}

/**
 * Tapping the text box closes stickers, emoji and the attachment panel, and brings back the text
 * footer in place of the recording footer.
 */
private void enableFooterView()
	{
    	moreChatingMsgEdit.setOnClickListener(new View.OnClickListener()
        {
        	@Override
			public void onClick(View v) 
			{
            	if(isEmoticonShowFlag)
            		hideEmoticonRelated();
            	
    			/*****************Footer attachment shutt***********************/
    			if (footerAttachmentOptionsParrent.isShown())
    			{


    				moreChatingAttach
    						.setVisibility(View.VISIBLE);;
    				moreChatingAttachClose.setVisibility(View.GONE);
    				footerAttachmentOptionsParrent.setVisibility(View.GONE);
    			
    			}
    			footerAttachmentParrent.setVisibility(View.VISIBLE);
    			footerRecordParrent.setVisibility(View.GONE);


    			/*****************Footer attachment shutt***********************/

        }});
}

/**
 * Each call uses a new transaction, since a committed FragmentTransaction cannot be committed
 * again.
 */
public void hideEmoticons()
{
	moreChatFragmentTransaction = moreChatFragmentManager.beginTransaction(); 
	moreChatFragmentTransaction.hide(moreChatFragment);
	moreChatFragmentTransaction.commit();
	isEmojiVisible = false;
	chatStickersGrid.setVisibility(View.GONE);
}


/**
 * Starts the virtual chat screen only after ActivitySwitcher's out animation has finished, with
 * the system transition turned off so the two animations do not overlap.
 */
private void animatedStartActivity()
			{
				
				//// Our custom activity switching here ----
				final Intent chatVirtualIntent =new Intent(oneToOneChatActivity, VirtualChatActivity.class);
				chatVirtualIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				ActivitySwitcher.animationOut(findViewById(R.id.list_parent_new), getWindowManager(), new ActivitySwitcher.AnimationFinishedListener()
				{
					@Override
					public void onAnimationFinished()
					{
			        	startActivity(chatVirtualIntent);
			        	}
				});
				
			}

/**
 * Hides the floating date 2 s after the call. The hide goes through runOnUiThread because Timer
 * runs its task on a background thread. Each call creates a new Timer.
 */
public void showFlotingDate() {
	Timer timer = new Timer() ;
	timer.schedule(new TimerTask(){

		@Override
		public void run() {
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					
					chatFloatingPopupParrent.setVisibility(View.GONE);
		               
					
				}});
			
		}}, 2000);
}
			
			/**
			 * Sets the translation switch from the two languages: non-null languages that differ
			 * turn it on (Utils.moreChatLanguageChooseFlag, which postMessage and
			 * onEditDonePressed check), and equal or missing ones turn it off. It then finds the
			 * row of toLaguage for the language popup, redraws that list if it exists, and returns
			 * the new flag.
			 */
			public static boolean setFromToLaguageFlag()
			{
				
				if((fromLaguage!=null) && (toLaguage!=null) )
			 	{
			 	 	if(fromLaguage.equals(toLaguage))
			 	 	{
			 	 		fromToLaguageFlag=false;
			 	 		Utils.moreChatLanguageChooseFlag=false;
			 	 	}
			 	 	else
			 	 	{
			 	 		fromToLaguageFlag=true;
			 	 		Utils.moreChatLanguageChooseFlag=true;
			 	 	}
			 	 }
				else
				{
					fromToLaguageFlag=false;
					Utils.moreChatLanguageChooseFlag=false;
				}
				// Row 0 is chosen when both languages equal the first entry; otherwise the first
				// entry equal to toLaguage is used. Example: with to set to the third entry the
				// row is 2. With no match, selectLanguagePosition keeps its old value.
				for(int cnt = 0 ; cnt < Utils.languageArray.length ; cnt++)
				{
					if( toLaguage.equals(fromLaguage) && toLaguage.equals(Utils.languageArray[0]))
					{
						selectLanguagePosition = 0;
						break;
					}
					else if(Utils.languageArray[cnt].equals(toLaguage))
				    {
					    selectLanguagePosition = cnt;
					    break;
				    }
				}
				
				if( moreChatLanguageSetAdapter !=null)
				{
					moreChatLanguageSetAdapter.notifyDataSetChanged();
				}
				
				 return  fromToLaguageFlag;
			}

/**
 * Only heights above 100 px are kept; smaller ones are taken to mean no keyboard is showing.
 */
private void changeKeyboardHeight(int height) {
        if (height > 100) {
                keyboardHeight = height;
                }
    } 

/**
 * Builds the emoji popup window as tall as the keyboard. Three offscreen pages keep neighbouring
 * emoji pages built while swiping, and dismissing the popup hides the cover behind it.
 */
private void enablePopUpView() {      
        ((ViewPager)popUpView.findViewById(R.id.emoticons_pager_new)).setOffscreenPageLimit(3);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.FILL_PARENT, keyboardHeight,false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
               emoticonsCover.setVisibility(View.GONE);
                }
        });
       
}

/**
 * Measures the keyboard on every layout pass as the root height minus the bottom of the visible
 * frame. Above 100 px counts as a shown keyboard and its height is stored. A drop of more than 50
 * px since the last pass means the keyboard went down, and the popup closes with it: 800 then 0
 * closes it, 800 then 780 does not.
 */
private void checkKeyboardHeight(final View parentLayout) {        
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() { 
                                @Override
                                public void onGlobalLayout() {                                
                                        Rect r = new Rect();
                                        parentLayout.getWindowVisibleDisplayFrame(r);                                   
                                        int screenHeight = parentLayout.getRootView().getHeight();
                                        int heightDifference = screenHeight - (r.bottom);
                                        if(previousHeightDiffrence - heightDifference > 50) { 
                                                popupWindow.dismiss();
                                        }
                                        previousHeightDiffrence = heightDifference;
                                        if (heightDifference > 100) { 
                                                isKeyBoardVisible = true;
                                                changeKeyboardHeight(heightDifference);
                                        } else {
                                                isKeyBoardVisible = false;
                                        }
                                }
                        });

	}

/**
 * After a pause, restarts polling and the chat-time session. On every resume the header is
 * refreshed: for a group the member strip and group name are reloaded and the language button is
 * hidden; for one-to-one the block state is checked, the friend's name is shown and the language
 * button is shown. Both hide the virtual chat button.
 */
@Override
protected void onResume() 
{
	    super.onResume();
	    
	    // onPause is false on the first resume after onCreate; at startup polling starts from
	    // initializeFwdMsg instead.
	    if(onPause)
 		{
			startRepeatingTask();
			screenTouchEvent = true ;
			startTimer();
			onPause =false;
		}
	    
	    // The avatar frames may have arrived meanwhile.
	    if (AvatarCommonUtil.allAvatarsHashMap.isEmpty())
	    	loadAvatars();
	    

	/*************************Group title shutt*****************************/
		if (chatType != null && chatType.equals("group") )
		{
			
			groupData=null;
			groupData=MoreChatCommonUtil.retriveGroupUserData(roomId);
			
			groupChatHeaderParrent.setVisibility(View.GONE);
			groupChatMemberInitialization(groupData);
			virtualChatParrent.setVisibility(View.GONE);
    		moreChatLanguageChooseParrent.setVisibility(View.GONE);
    		MoreChatFriendsListDataSource moreChatFriendsListDataSource= new MoreChatFriendsListDataSource(oneToOneChatActivity);
			moreChatFriendsListDataSource.open();
			ArrayList<String> tempPic= moreChatFriendsListDataSource.getGroupProfilePic(roomId);
			moreChatFriendsListDataSource.close();
			// Index 1 of the stored group values is taken as the group name; a null or empty name
			// leaves the header text as it was.
			if(tempPic!=null && tempPic.size()>0)
			{
				frendsName=tempPic.get(1);
				if(frendsName!=null && frendsName.length()>0)
				moreChatHeaderText.setText(frendsName);
				
		}
		}
		else
		{
			getUserDetails(roomId);
			groupChatHeaderParrent.setVisibility(View.GONE);
    		virtualChatParrent.setVisibility(View.GONE);
    		moreChatLanguageChooseParrent.setVisibility(View.VISIBLE);
    		if(frendsName!=null && frendsName.length()>0)
    			moreChatHeaderText.setText(frendsName);
			
		}
		/*************************Group title shutt*****************************/
	   
	    if(friendProfilePicUrl!=null && friendProfilePicUrl.length()>0)
	    imageLoader.DisplayImage(friendProfilePicUrl, moreChatHeaderLogo);
	
}

	/**
	 * Fills the group member strip of the header from the stored group JSON, read the way
	 * GroupMemberActivity reads it: an array of arrays of member objects, one member per inner
	 * array, whose "profile_pic" values are joined and whose user id and name come from its last
	 * object. A mobile number saved in the app contacts shows the saved name, an unknown number is
	 * shown instead of the name. The strip is cleared first, so each resume shows it only once.
	 */
	private void groupChatMemberInitialization(String groupData)
	{
		groupChatListItemArrayList.clear();
		groupChatDetailBackground.removeAllViews();
		if(groupData==null)
			return;
		MoreChatContactsListDataSource moreChatContactsListDataSource = new MoreChatContactsListDataSource(oneToOneChatActivity);
		moreChatContactsListDataSource.open();
		LinkedHashMap<String, MoreChatFriendsListItemBean> friendsList = moreChatContactsListDataSource.getAppContactsList();
		moreChatContactsListDataSource.close();
		try {
			JSONArray groupDataArray = new JSONArray(groupData);
			for (int i = 0; i < groupDataArray.length(); i++) {
				groupProfilePic = null;
				JSONArray groupEachDataArray = groupDataArray.getJSONArray(i);
				for (int j = 0; j < groupEachDataArray.length(); j++) {
					JSONObject groupEachDataObject = groupEachDataArray.getJSONObject(j);
					if (groupProfilePic == null) {
						groupProfilePic = groupEachDataObject.getString("profile_pic");
					} else {
						groupProfilePic = groupProfilePic + "," + groupEachDataObject.getString("profile_pic");
					}
					groupProfileUserId = groupEachDataObject.getString("userid");
					groupProfileUserName = groupEachDataObject.getString("name");
					groupProfileNumber = groupEachDataObject.has("mobile") ? groupEachDataObject.getString("mobile") : null;
					if (groupProfileNumber != null) {
						groupProfileUserName = friendsList.containsKey(groupProfileNumber)
								? friendsList.get(groupProfileNumber).getFriendName() : groupProfileNumber;
					}
				}
				if (groupProfilePic != null) {
					// The trailing comma keeps a lone picture as a one-element array.
					groupChatListItemBean = new MoreChatFriendsListItemBean();
					groupChatListItemBean.setFriendsPicIconUrl((groupProfilePic + ",").split(","));
					groupChatListItemBean.setFriendName(groupProfileUserName != null ? groupProfileUserName : "");
					groupChatListItemBean.setFriendsUserId(groupProfileUserId);
					groupChatListItemArrayList.add(groupChatListItemBean);
					groupChatDetailBackground.add(groupChatListItemBean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

/**
 * Thin wrappers, so every caller starts and stops the same DevicesPinger.
 */
void startRepeatingTask() 
{
    devicesPinger.start_pinger();
}
void stopRepeatingTask() 
{
	devicesPinger.stop_pinger();
}

/**
 * Builds the language list, reads the friend and room from the intent and opens the chat: a known
 * room is loaded from the database at once; otherwise, when online, a room is asked for from the
 * server. It then sets the header's last-seen line and wires the text box and list listeners.
 */
private void moreChatFunctionalities()
{
	moreChatLanguageArrayList= new ArrayList<String>();
	for(int cnt = 0 ; cnt <Utils.languageArray.length ; cnt ++)
	{
		moreChatLanguageArrayList.add(Utils.languageArray[cnt]);
		// With both languages equal to the first entry the row is 0; otherwise it is the entry
		// equal to toLaguage.
		if(toLaguage.equals(fromLaguage) && toLaguage.equals(Utils.languageArray[0]))
		 {
		 	selectLanguagePosition  =  0;
		 }
		 else if(Utils.languageArray[cnt].equals(toLaguage))
		    {
			    selectLanguagePosition = cnt;
			       
		    }
	}
	
	if(bundle !=null)
	{
		 frendsName=bundle.getString("frendsName");
		 frendsNo=bundle.getString("frendsNo");
		 countryCode=bundle.getString("countryCode");
		 friendProfilePicUrl=bundle.getString("friendProfilePicUrl");
		 senderPic4ProfilePage =bundle.getString("friendProfilePicUrl");
		 backText=bundle.getString("backText");
		 chatType=bundle.getString("chatType");
		 friendsId=bundle.getString("friendsId");
		 roomId=bundle.getString("contactsRoomId");
		 Log.v("Alex roomid", roomId+"-");
		 
		 // Without a room id the chat is built later, by getResponseMsgRoom, once the server
		 // answers; offline, neither path runs here.
		 if(roomId != null)
			 initializeChatScreen(roomId);
		 else if(isInternetConnected())
		 {
			 getRoomId();
		 }
           
		    if(chatType!=null && chatType.equalsIgnoreCase("onetoone"))
			{
				if( bundle.containsKey("friendsLastSeen"))
				{
					friendsLastSeen =bundle.getString("friendsLastSeen");
				}
				else 
				{
					friendsLastSeen ="";
				}
				/// Show the presence for one to one chat ----
				if( friendsLastSeen== null  ||  friendsLastSeen.equals(""))
				{
					moreChatHeaderLastSeenTime.setVisibility(View.GONE);
					
				}
				else if(friendsLastSeen.equals("0000-00-00 00:00:00"))
				{
					moreChatHeaderLastSeenTime.setVisibility(View.GONE);
					
				}
				else
				{
					moreChatHeaderLastSeenTime.setVisibility(View.VISIBLE);
					 // The stamp is "date time" in UTC. The part before the first space is the
					 // date and the rest is the time, which is converted to local time and to
					 // 12-hour form. "YYYY-MM-DD hh:mm:ss" splits into "YYYY-MM-DD" and
					 // "hh:mm:ss".
					 lastSeenDateHolder= friendsLastSeen.substring(0,  friendsLastSeen.indexOf(" "));
					 lastSeenTimeHolder= friendsLastSeen.substring( friendsLastSeen.indexOf(" ")+1);
					 
					 lastSeenTimeHolder= MoreChatDateTimeUtil.convertUtcToLocalTime(lastSeenTimeHolder);
					 lastSeenDateTime= MoreChatCommonUtil.lastSeenDate(lastSeenDateHolder)+" at "+MoreChatDateTimeUtil.TweentyFourTo12(lastSeenTimeHolder);
			         moreChatHeaderLastSeenTime.setText(getResources().getString(R.string.last_seen_text)+" "+lastSeenDateTime);
					
				}
			}
			else
			{
				moreChatHeaderLastSeenTime.setVisibility(View.GONE);
			}
			
			if(backText !=null && backText.trim().length()>0)
		        moreChatHeaderBackText.setText(backText);
		
	}

	
	 // Touching the box closes the attach panel and the emoji, and keeps the parent from taking
	 // over the touch until the finger lifts, so long text inside the box can scroll. Returning
	 // false lets the box handle the touch as usual.
	 moreChatingMsgEdit.setOnTouchListener(new View.OnTouchListener()
     {
     	@Override
		public boolean onTouch(View v, MotionEvent event)
     	{
     		moreChatingAttach
				.setVisibility(View.VISIBLE);;
       	  moreChatingAttachClose.setVisibility(View.GONE);
          footerAttachmentOptionsParrent.setVisibility(View.GONE);
  		hideEmoticons();
     		// Let the edit box scroll its own text while it is being touched
     		if (v.getId() == R.id.moreChatingMsgEditIdNew) 
     		{
                v.getParent().requestDisallowInterceptTouchEvent(true);
                
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
     		}
     		
     		return false;
     		
     		}
     	});
     
		 // The keyboard's Done key sends like the send button. Returning false lets the default
		 // handling of the IME action go on.
		 moreChatingMsgEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
	 	  {
	        
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	        {
	                if (actionId == EditorInfo.IME_ACTION_DONE && moreChatingMsgEdit!=null && moreChatingMsgEdit.getText().toString().length()>0)
	                {
	                		String msg=moreChatingMsgEdit.getText().toString() ;
	                		moreChatingMsgEdit.setText("");
	                		postMessage(msg,MoreChatGlobalStates.messageDataType);
	                }
	                return false;
	     		}
	 	  });
	      // Swaps the mic button for send while text exists and back when the box is empty, unless
	      // the translation progress is showing. Only the first character typed reports typing
	      // "1": typing "hi" sends it for "h" and nothing for "i". Clearing the box reports "0".
	      moreChatingMsgEdit.addTextChangedListener(new TextWatcher()
	     	  {
	        	@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
	        	{
	                    moreChatingMicParrent.setVisibility(View.GONE);
	                    moreChatingSendParrent.setVisibility(View.VISIBLE);
	                
	            }
	        	
	        	@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
	        	{	
				}
	        
	        	@Override
				public void afterTextChanged(Editable s)
	        	{
	        		if(moreChatingMsgEdit.getText().toString().length()>0)
	        		{
	        			if(!moreChatingProgressParrent.isShown())
	        			{
		        			moreChatingMicParrent
							.setVisibility(View.GONE);
		        			moreChatingSendParrent
							.setVisibility(View.VISIBLE);
		        			moreChatingProgressParrent
							.setVisibility(View.GONE);
	        			}
	        			
	        			if(moreChatingMsgEdit.getText().toString().length()==1)
	        			{
	        				if( MoreChatCommonUtil.isInternetConnected(oneToOneChatActivity) )
	        				{
	        					updateUserTypingStatus("1",roomId);
	        				}
	        			}
	        		}
	        		else
	        		{
	        			moreChatingMicParrent
	    				.setVisibility(View.VISIBLE);
	        			moreChatingSendParrent
	    				.setVisibility(View.GONE);
	        			moreChatingProgressParrent
	    				.setVisibility(View.GONE);
	        		
	        			if(isInternetConnected())
	        				updateUserTypingStatus("0",roomId);
	        		}
	        	}
	     	  });
	      
	      // Any touch on the list closes open panels and the language popup; getAllMessageFlag
	      // records whether a finger is down. Returning false lets the list scroll and handle
	      // clicks as usual.
	      moreChatingList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(isEmoticonShowFlag)
            		hideEmoticonRelated();
            	
    			/*****************Footer attachment shutt***********************/
    			if (footerAttachmentOptionsParrent.isShown())
    			{


    				moreChatingAttach
    						.setVisibility(View.VISIBLE);;
    				moreChatingAttachClose.setVisibility(View.GONE);
    				footerAttachmentOptionsParrent.setVisibility(View.GONE);
    			
    			}
    			footerAttachmentParrent.setVisibility(View.VISIBLE);
    			footerRecordParrent.setVisibility(View.GONE);


    			/*****************Footer attachment shutt***********************/
    			if(moreChaturrentLanguagePopupParrent.isShown())
        			hidePopupLayout();
				switch (event.getAction()) 
				{
				
				case MotionEvent.ACTION_UP:
					getAllMessageFlag = false;
		         	break;

		   
		        case MotionEvent.ACTION_DOWN:
		        	getAllMessageFlag = true;
		            break;
		            
		        case MotionEvent.ACTION_MOVE :
		        	getAllMessageFlag = true;
		        	break;
				default:
					break;
				}
				return false;
			}
		});
	      
}
	/**
	 * Sends the typing state ("1" or "0") for the room in the background. The reply's status is
	 * only stored in statusResponse.
	 */
	public void updateUserTypingStatus(String isTyping, String roomId)
	{
		new UserTypingUtil(isTyping,roomId, new InterfaceAsyncResponse()
	    {
	        @Override 
	        public void asyncFinished(String response)
	        {
	            if (response != null) 
	            {
	                try 
	                {
	                    JSONObject jsonObjectResponse = new JSONObject(response);
	                    statusResponse = jsonObjectResponse.getString("status");
	                    statusResponse.equalsIgnoreCase("success");
	                } 
	                catch (JSONException e)
	                {
	                    e.printStackTrace();
	                }
	            }
	        }

	    }).execute();
	}
	
	/**
	 * Reports "0" after 2 s. The Timer fires on a background thread, so the call is moved to the
	 * UI thread, where the AsyncTask inside updateUserTypingStatus is started.
	 */
	public void updateUserStopTyping()
	{
		Timer timer = new Timer() ;
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						
						updateUserTypingStatus("0",roomId);
			               
						
					}});
				
			}}, 2000);
	}

	/**
	 * ChatListEditInterface callback that enters selection mode without a long press. Unlike
	 * chatListLongClick it leaves the action icons and copyForwardFinishFlag as they are.
	 */
	@Override
	public void chatListEditAsyncFinished() {

		if (!copyForwardFlag) {
			copyForwardFlag = true;
			moreChatingList.addFooterView(footerView);
			moreChatChatingListAdapter.notifyDataSetChanged();

			chatAllEditOptionParrent.setVisibility(View.VISIBLE);
			chatEditOptionsParrent.setVisibility(View.VISIBLE);
			chatHeaderNormalOptions.setVisibility(View.GONE);

		}
	}

	/**
	 * Puts the header back to presence when the friend is not typing. It shows "online" when
	 * convertUtcToLocalDate gives a difference below 60; otherwise it shows "last seen" rebuilt
	 * from the stamp. The text is only reset when it differs, so repeated polls do not rewrite it.
	 */
	public void lastSeenBeforeTyping() {

		if (chatType.equalsIgnoreCase("onetoone")) {

			if (friendsLastSeen.equals("")) {
				moreChatHeaderLastSeenTime.setVisibility(View.GONE);
			} else if (friendsLastSeen.equals("0000-00-00 00:00:00")) {
				moreChatHeaderLastSeenTime.setVisibility(View.GONE);
			} else {
				long dateDiff = MoreChatDateTimeUtil
						.convertUtcToLocalDate(friendsLastSeen);

				if (dateDiff < 60) {
					if (!moreChatHeaderLastSeenTime.getText().toString()
							.equalsIgnoreCase("online")) {
						moreChatHeaderLastSeenTime
								.setText(getResources().getString(
										R.string.online_text));
					}
				} else {
					if (friendsLastSeen != null) {
						if (!moreChatHeaderLastSeenTime.getText().toString()
								.equalsIgnoreCase(
										getResources().getString(
												R.string.last_seen_text)
												+ " "
												+ lastSeenDateTime)) {

							lastSeenDateHolder = friendsLastSeen.substring(0,
									friendsLastSeen.indexOf(" "));

							lastSeenTimeHolder = friendsLastSeen
									.substring(friendsLastSeen.indexOf(" ") + 1);
							lastSeenTimeHolder = MoreChatDateTimeUtil
									.convertUtcToLocalTime(lastSeenTimeHolder);

							lastSeenDateTime = MoreChatCommonUtil
									.lastSeenDate(lastSeenDateHolder) + " at "
									+ MoreChatDateTimeUtil
											.TweentyFourTo12(lastSeenTimeHolder);

							moreChatHeaderLastSeenTime.setText(getResources()
									.getString(R.string.last_seen_text)
									+ " "
									+ lastSeenDateTime);
						}
					}
				}
				moreChatHeaderLastSeenTime.setVisibility(View.VISIBLE);

			}
		}
	}

	/**
	 * Leaves selection mode: removes the footer (an error from removing it is ignored), restores
	 * the normal header, redraws the rows and clears the selection map. copyForwardFinishFlag is
	 * cleared here and set again on the next entry.
	 */
	public void disableCopyForward() {

		copyForwardFlag = false;
		copyForwardFinishFlag = false;
		try {
			moreChatingList.removeFooterView(footerView);
		} catch (Exception e) {
		}
		
		if (moreChatChatingListAdapter != null) {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		chatAllEditOptionParrent.setVisibility(View.GONE);
		chatHeaderNormalOptions.setVisibility(View.VISIBLE);
		chatEditOptionsParrent.setVisibility(View.GONE);

		if (MoreChatGlobalStates.chatDetailsItemSelected.size() > 0) {
			MoreChatGlobalStates.chatDetailsItemSelected.clear();
		}

	}

	/**
	 * Deletes the selected rows from the database and from the list. The rows are sorted by their
	 * stored list position, and each removal shifts later rows up by one, so the i-th removal uses
	 * position minus i. Example: positions 2 and 5 remove index 2 and then index 4, where the row
	 * from 5 now sits.
	 */
	public void deleteSelectedChatMSG() {
		// delete message from database
		MoreChatGlobalStates.chatListItemSelected = new ArrayList<MoreChatChatingListItemBean>(
				MoreChatGlobalStates.chatDetailsItemSelected.values());
		MoreChatGlobalStates.chatDetailsItemSelected.clear();
		Collections.sort(MoreChatGlobalStates.chatListItemSelected,
				MoreChatChatingListItemBean.compareByPosition);
		MoreChatMessageDatasource datasource = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);

		datasource.open();
		for (int i = 0; i < MoreChatGlobalStates.chatListItemSelected.size(); i++) {
			MoreChatChatingListItemBean itemBean = MoreChatGlobalStates.chatListItemSelected
					.get(i);
			datasource.deleteSelectedChatMessage(itemBean.getMsgId());
			chatDetailsItemBeans.remove(itemBean.getChatMsgPosition() - i);
			if (moreChatChatingListAdapter != null) {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
		}

		datasource.close();

		// Clearing it matters because initializeFwdMsg forwards whatever chatListItemSelected
		// still holds.
		MoreChatGlobalStates.chatListItemSelected.clear();
	}

	/**
	 * Shows a toast naming the actions that fit the rows in chatDetailsItemBeansTemp: with no
	 * non-text row it offers copy; with one non-text row that is also the only row it offers
	 * share, unless that row is a location; in every other case it offers neither.
	 */
	public void decideCopyOrShare(int position) {
		if (chatDetailsItemBeansTemp.size() > 0) {

			if (messageTypeCounter == 0) {
				Toast.makeText(getApplicationContext(), "Copy Text",
						Toast.LENGTH_SHORT).show();
			} else if (messageTypeCounter == 1) {
				if (chatDetailsItemBeansTemp.size() == 1) {
					String messageTypeTemp = chatDetailsItemBeansTemp.get(0)
							.getMessageType();
					if (messageTypeTemp
							.equals(MoreChatGlobalStates.locationDataType)) {
						Toast.makeText(getApplicationContext(),
								"Hide share & Copy.", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Share Media.", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Hide share & Copy.", Toast.LENGTH_SHORT).show();
				}
			} else if (messageTypeCounter > 1) {
				Toast.makeText(getApplicationContext(),
						"Hide share & Copy.", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Counts a row only when it is not a plain text message; messageTypeCounterMinus undoes the
	 * count when the row is deselected.
	 */
	public void messageTypeCounterPlus(int i) {
		String messageTypeTemp = chatDetailsItemBeans.get(i).getMessageType();
		if (!messageTypeTemp.equals(MoreChatGlobalStates.messageDataType)) {
			messageTypeCounter++;
		}
	}

	public void messageTypeCounterMinus(int i) {
		String messageTypeTemp = chatDetailsItemBeans.get(i).getMessageType();
		if (!messageTypeTemp.equals(MoreChatGlobalStates.messageDataType)) {
			messageTypeCounter--;
		}
	}

	/**
	 * Inserts row i into chatDetailsItemBeansTemp in ascending numeric message-id order: ids 3 and
	 * 8 plus a new id 5 give 3, 5, 8, and an id larger than all is appended. Pending rows carry id
	 * -1, so they sort first.
	 */
	public void actionOnChatingList(int i) {
		String newMessageId = chatDetailsItemBeans.get(i).getMsgId();
		int j = 0;
		for (j = 0; j < chatDetailsItemBeansTemp.size(); j++) {
			String oldMessageId = chatDetailsItemBeansTemp.get(j).getMsgId();
			if (Integer.parseInt(oldMessageId) > Integer
					.parseInt(newMessageId)) {
				chatDetailsItemBeansTemp.add(j, chatDetailsItemBeans.get(i));
				break;
			}
		}
		if (j == chatDetailsItemBeansTemp.size()) {
			chatDetailsItemBeansTemp.add(chatDetailsItemBeans.get(i));
		}

	}

	/**
	 * Puts the text on the clipboard: through the old text ClipboardManager before Honeycomb and
	 * through ClipData from Honeycomb on. Empty text only shows a toast.
	 */
	@SuppressLint("NewApi")
	public void copyText(String text) {
		if (text.length() > 0) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboardMgr = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				clipboardMgr.setText(text);
			} else {
				android.content.ClipboardManager clipboardMgr = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Copied text", text);
				clipboardMgr.setPrimaryClip(clip);
			}
		} else {
			Toast.makeText(getApplicationContext(), "Sorry no text to copy!!!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds a date row when a message's date differs from the date of the previous appended row.
	 * The first call only records the date. With a temporary id, the date row goes in before the
	 * current last row, which then sits at size-1, and that id's pool entry is pointed there: in a
	 * list of 10, the date row goes to 9, the old last row moves to 10, and the pool gets 10.
	 */
	public void messageDateCompair(String msgDate, String dummyMessageid) {

		if (dateStampPrvs != null) {
			if (!dateStampPrvs.equals(msgDate)) {

				moreChatChatingListItemBean = new MoreChatChatingListItemBean();
				moreChatChatingListItemBean.setMsgDate(msgDate);
				moreChatChatingListItemBean.setMsgDateFlag(true);

				if (dummyMessageid != null && dummyMessageid.length() > 0) {
					chatDetailsItemBeans.add(chatDetailsItemBeans.size() - 1,
							moreChatChatingListItemBean);
					msgResponseRef.addLocalPool(dummyMessageid,
							chatDetailsItemBeans.size() - 1);
				} else {
					chatDetailsItemBeans.add(moreChatChatingListItemBean);
				}

				dateStampPrvs = msgDate;
			}
		} else {
			dateStampPrvs = msgDate;
		}

	}

	/**
	 * Used while prepending older rows, newest first. When the date changes, a date row for the
	 * previous (newer) date goes to the top, above that date's rows that were already prepended.
	 * Example: prepending rows of day B and then day A inserts the day B row when the first day A
	 * row arrives.
	 */
	public void messageDateCompairOLD(String msgDate) {
		if (dateStampPrvsOLD != null) {
			if (!dateStampPrvsOLD.equals(msgDate)) {

				moreChatChatingListItemBean = new MoreChatChatingListItemBean();
				moreChatChatingListItemBean.setMsgDate(dateStampPrvsOLD);
				moreChatChatingListItemBean.setMsgDateFlag(true);
				chatDetailsItemBeans.add(0, moreChatChatingListItemBean);
				dateStampPrvsOLD = msgDate;

			} else {
				dateStampPrvsOLD = msgDate;
			}
		} else {
			dateStampPrvsOLD = msgDate;
		}
	}

	private void scrollMyListViewToBottom() {
		moreChatingList.post(new Runnable() {
			@Override
			public void run() {
				// select the last row once the list has been laid out
				if (moreChatingList != null
						&& moreChatChatingListAdapter != null) {
					moreChatingList.setSelection(moreChatChatingListAdapter
							.getCount() - 1);
				}
			}
		});
	}

	public void intializeLanguagePopUp() {
	}

	// get points for language and emoticon

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		int[] location = new int[2];

		if (isLanguage) {
			moreChatLanguageChooseParrent.getLocationOnScreen(location);
		} else {
			moreChatingSmileParrent.getLocationOnScreen(location);
		}

		point = new Point();
		point.x = location[0];
		point.y = location[1];
		
		
		int[] languageLocation = new int[2];

		if (isLanguage) {
			moreChatLanguageChooseParrentNew = (RelativeLayout) findViewById(R.id.moreChatLanguageChooseParrentId);
			moreChatLanguageChooseParrentNew.getLocationOnScreen(languageLocation);
		} else {
			moreChatingSmile = (ImageView) findViewById(R.id.moreChatingSmileId);
			moreChatingSmile.getLocationOnScreen(languageLocation);
		}

		languagePoint = new Point();
		languagePoint.x = languageLocation[0];
		languagePoint.y = languageLocation[1];

	}

	// end of get emoticon and language
	// sticker Emoticon

	public void showStickerEmoticon(final Activity context, Point p) {
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.stickerEmoticPopup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.sticker_emotic_popup,
				viewGroup);
		final PopupWindow popupStickerEmotic = new PopupWindow(context);
		popupStickerEmotic.setContentView(layout);
		popupStickerEmotic.setWidth(LayoutParams.WRAP_CONTENT);
		popupStickerEmotic.setHeight(LayoutParams.WRAP_CONTENT);
		popupStickerEmotic.setFocusable(true);// for remove popupcontroll

		int OFFSET_X = 35;
		int OFFSET_Y = (int) context
				.getResources()
				.getDimension(R.dimen.sticker_emotic_yposition);

		// Clear the default translucent background
		popupStickerEmotic.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popupStickerEmotic.showAtLocation(layout, Gravity.BOTTOM, p.x - OFFSET_X, p.y
				+ OFFSET_Y);

		// choose sticker and emoticon
		chooseStickerParrent = (RelativeLayout) layout
				.findViewById(R.id.chooseStickerParrentId);
		chooseEmoticParrent = (RelativeLayout) layout
				.findViewById(R.id.chooseEmoticParrentId);

		chooseStickerParrent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						
				popupStickerEmotic.dismiss();
				
				chatStickersGrid.setVisibility(View.VISIBLE);
				moreChatFragmentTransaction = moreChatFragmentManager
						.beginTransaction();
				moreChatFragmentTransaction.hide(moreChatFragment);
				moreChatFragmentTransaction.commit();
					
				isEmojiVisible = false;

				isEmoticonShowFlag = true;
			}
		});

		chooseEmoticParrent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				popupStickerEmotic.dismiss();
				
				// show emoji frag.
				moreChatFragmentTransaction = moreChatFragmentManager
						.beginTransaction();
				moreChatFragmentTransaction.show(moreChatFragment);
				moreChatFragmentTransaction.commit();

				isEmojiVisible = true;

				chatStickersGrid.setVisibility(View.GONE);

				isEmoticonShowFlag = true;
			}
		});

		hisdeSoftInPutKey();

		footerAttachmentOptionsParrent.setVisibility(View.GONE);
		moreChatingAttach.setVisibility(View.VISIBLE);
		moreChatingAttachClose.setVisibility(View.GONE);

		// if any emoji or sticker exists remove it here
		hideEmoticonRelated();
		if (isEmoticonShowFlag) {
			isEmoticonShowFlag = false;
		}

	}

	// end of sticker
	
	private void showPopup(final Activity context, Point p) {
		
		int popupWidth = (MoreChatCommonUtil.getWidth(getApplicationContext()) / 3)
				- ((MoreChatCommonUtil.getWidth(getApplicationContext()) / 3) / 3);
		int popupHeight = (MoreChatCommonUtil.getHeight(getApplicationContext()) / 2)
				- ((MoreChatCommonUtil.getHeight(getApplicationContext()) / 2) / 4);

		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.morechat_language_select_popup, viewGroup);
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);// for remove popupcontroll

		int OFFSET_X = 35;
		int OFFSET_Y = (int) context
				.getResources()
				.getDimension(R.dimen.language_translator_yposition);

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the specified location, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x - OFFSET_X, p.y
				+ OFFSET_Y);

		morechatLanguageChooseListNew = (ListView) layout
				.findViewById(R.id.morechatLanguageChooseListId);

		if (moreChatLanguageArrayList.size() > 0) {
			moreChatLanguageSetAdapter = new MoreChatLanguageSetAdapter(MoreChatOneToOneChatActivity.this,moreChatLanguageArrayList);
			morechatLanguageChooseListNew.setAdapter(moreChatLanguageSetAdapter);
		}
		

		morechatLanguageChooseListNew
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> arg0,
							View arg1, final int arg2, long arg3) {

						// Row 0 means no translation, and both languages are sent as that entry.
						// Any other row becomes the target language while fromLaguage stays the
						// source. The choice goes to the server through MoreChatLanguageSetUtil.
						if (arg2 == 0) {
							selectLanguagePosition = 0;
						} else {
							selectLanguagePosition = arg2;
						}
						popup.dismiss();
						
						

						if (arg2 == 0) {
							
						
							String deviceLanguage = moreChatLanguageArrayList.get(0).toString();
						
						
							moreChatLanguageSetUtil = new MoreChatLanguageSetUtil(roomId,
									MoreChatOneToOneChatActivity.this,
									
									deviceLanguage, deviceLanguage, false);
						
						} else {
							moreChatToFromLaguageFlag = false;
							
							
							moreChatLanguageSetUtil = new MoreChatLanguageSetUtil(roomId,
									MoreChatOneToOneChatActivity.this,
									
									moreChatLanguageArrayList.get(arg2).toString(),
									fromLaguage, true);
						}
							
							// Offline, the choice only shows a toast, and the popup is already
							// closed.
							if (isInternetConnected()) {
								moreChatLanguageSetUtil.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							} else {
								Toast.makeText(getApplicationContext(),
										"Please check your network connection!!!",
										Toast.LENGTH_SHORT).show();
							}
					}

				});
	}

	/**
	 * Hides the keyboard using the window token of the message box.
	 */
	public void hisdeSoftInPutKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View view = moreChatingMsgEdit;
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public void hidePopupLayout() {
		moreChatToFromLaguageFlag = false;
		// chosen language layout
		moreChaturrentLanguagePopupParrent.setVisibility(View.GONE);
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Load earlier: the top row decides where paging starts. An own row is looked up by
            // its temporary id, since a pending own row has id -1; any other row by its server id.
            // When no id exists the header is removed.
            case R.id.loadEarlierHeaderParrentId:
                String chatDate = "";
                String messageID = "";
                boolean chkDummyFlag = false;


                chatDate = chatDetailsItemBeans.get(0).getMsgDate();
                // Older-page date tracking starts from the date of the current top row.
                dateStampPrvsOLD = chatDate;


                if (chatDetailsItemBeans.get(0).getUserId().equals(MoreChatGlobalStates.loginUserId)) {
                    messageID = chatDetailsItemBeans.get(0).getChatTempMessageId();
                    chkDummyFlag = true;
                } else {
                    messageID = chatDetailsItemBeans.get(0).getMsgId();
                    chkDummyFlag = false;
                }
                if (messageID != null) {
                    loadOlderChat(roomId, messageID, chkDummyFlag);
                } else {
                    moreChatingList.removeHeaderView(headerView);
                }
                break;

            // Toggles the attach panel together with the attach and close icon pair, and keeps the
            // text footer showing.
            case R.id.moreChatingAttachParrentIdNew:
                if (isEmoticonShowFlag) {
                    hideEmoticonRelated();
                }
                hisdeSoftInPutKey();

                if (moreChatingAttach.isShown()) {
                    moreChatingAttach.setVisibility(View.GONE);
                    moreChatingAttachClose.setVisibility(View.VISIBLE);
                    footerAttachmentOptionsParrent.setVisibility(View.VISIBLE);
                } else {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                footerAttachmentParrent.setVisibility(View.VISIBLE);
                footerRecordParrent.setVisibility(View.GONE);
                break;

            // Mic shows the record footer in place of the text footer and keeps the options panel
            // visible.
            case R.id.moreChatingMicParrentIdNew:
                if (isEmoticonShowFlag) {
                    hideEmoticonRelated();
                }
                hisdeSoftInPutKey();

                if (!footerAttachmentOptionsParrent.isShown()) {
                    footerAttachmentOptionsParrent.setVisibility(View.VISIBLE);
                }

                footerAttachmentParrent.setVisibility(View.GONE);
                footerRecordParrent.setVisibility(View.VISIBLE);
                break;


            case R.id.moreChatingSendParrentIdNew:
                if (isEmoticonShowFlag) {
                    hideEmoticonRelated();
                }
                String msgText = "";
                if (moreChatingMsgEdit != null && moreChatingMsgEdit.getText().toString().length() > 0) {

                    msgText = moreChatingMsgEdit.getText().toString();
                    moreChatingMsgEdit.setText("");
                    postMessage(msgText, MoreChatGlobalStates.messageDataType);
                }
                break;


            case R.id.moreChatContactParrentId:
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                // The picked contact comes back in onActivityResult under takeContacts.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, takeContacts);
                break;

            case R.id.moreChatLocationParrentId:
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }


                // Uses the last known location first; without one, GPSTracker's position is used.
                // The first path returns right after posting, so one tap posts at most once.
                Location location = LocationUtil.getLocation(oneToOneChatActivity);
                if (location != null) {
                    try {
                        currentLatitude = String.valueOf(location.getLatitude());
                        currentLongitude = String.valueOf(location.getLongitude());
                        postLocation(currentLatitude, currentLongitude, MoreChatGlobalStates.locationDataType);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // No known location: fall back to the GPS tracker
                try {
                    GPSTracker gps = new GPSTracker(oneToOneChatActivity);
                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    currentLatitude = String.valueOf(latitude);
                    currentLongitude = String.valueOf(longitude);
                    postLocation(currentLatitude, currentLongitude, MoreChatGlobalStates.locationDataType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.moreChatAudioParrentId:
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                Intent galleryAudiointent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryAudiointent, takeAudioGallery);
                break;

            case R.id.moreChatVideoParrentId:

                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                Intent picVideo = new Intent();
                picVideo.setType("video/*");
                picVideo.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(picVideo, "Select Video"), takeVideoGallery);

                break;

            case R.id.moreChatPhotoParrentId:
                // The flag is set before the dialog is shown; dialogListener reads it to choose
                // between camera and gallery.
                cameraGalleryFlag = false;
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                morechatDialogPhotoText.setText("Take Photo");
                morechatDialogVideoText.setText("Take Video");
                imageVideoChooseDialog.show();
                break;


            case R.id.moreChatGalleryParrentId:
                cameraGalleryFlag = true;
                if (footerAttachmentOptionsParrent.isShown()) {
                    moreChatingAttach.setVisibility(View.VISIBLE);
                    moreChatingAttachClose.setVisibility(View.GONE);
                    footerAttachmentOptionsParrent.setVisibility(View.GONE);
                }

                morechatDialogPhotoText.setText("Pick Photo");
                morechatDialogVideoText.setText("Pick Video");
                imageVideoChooseDialog.show();
                break;

            case R.id.moreChatFromLaguageId:
                moreChatToFromLaguageFlag = false;
                languageSelectDialog.show();
                break;

            case R.id.moreChatToLaguageId:
                moreChatToFromLaguageFlag = true;
                languageSelectDialog.show();
                break;

            case R.id.moreChatHeaderTextParrentId:
                // Opens the profile screen with whichever friend details are non-empty.
                Intent frndIntent = new Intent(this, MoreChatOtherProfileActivity.class);

                frndIntent.putExtra("roomId", roomId);

                if (frendsName != null && frendsName.length() > 0) {
                    frndIntent.putExtra("frendsName", frendsName);
                }
                if (frendsNo != null && frendsNo.length() > 0) {
                    frndIntent.putExtra("frendsNo", frendsNo);
                }
                if (countryCode != null && countryCode.length() > 0) {
                    frndIntent.putExtra("countryCode", countryCode);
                }

                if (chatType != null && chatType.length() > 0) {
                    frndIntent.putExtra("chatType", chatType);
                }

                if (friendProfilePicUrl != null && friendProfilePicUrl.length() > 0) {
                    frndIntent.putExtra("friendProfilePicUrl", friendProfilePicUrl);
                }

                if (!senderPic4ProfilePage.equals("")) {
                    frndIntent.putExtra("senderPic4ProfilePage", senderPic4ProfilePage);
                }

                if (roomId != null && !roomId.equals("")) {
                    frndIntent.putExtra("roomId", roomId);
                }

                startActivity(frndIntent);
                break;

            case R.id.moreChatHeaderBackArrowParrentId:
                finish();
                break;

            case R.id.moreChatLanguageChooseParrentId:
                if (languagePoint != null) {
                    isLanguage = true;
                    showPopup(this, languagePoint);
                }
                break;

            case R.id.editDoneParrentId:
                // Done saves the edit; the dialog closes at once, before any translation or server
                // reply arrives.
                onEditDonePressed(editedItemBean, editItemPos);
                editMsgDialog.dismiss();
                break;

            case R.id.editMsgBackId:
                editMsgDialog.dismiss();
                break;

            case R.id.virtualChatParrentId:
                Intent chatVirtualIntent = new Intent(oneToOneChatActivity, VirtualChatActivity.class);
                chatVirtualIntent.putExtra("frendsName", frendsName);
                chatVirtualIntent.putExtra("frendsNo", frendsNo);
                chatVirtualIntent.putExtra("countryCode", countryCode);
                chatVirtualIntent.putExtra("roomId", roomId);
                chatVirtualIntent.putExtra("fromLaguage", fromLaguage);
                chatVirtualIntent.putExtra("toLaguage", toLaguage);

                chatVirtualIntent.putExtra("userAvtrId", userAvtrId);
                chatVirtualIntent.putExtra("frndAvtrId", frndAvtrId);


                // lastMsgId is the id of the newest entry in chatDetailsItemBeansForDB, or "-1"
                // when that list is empty.
                if (chatDetailsItemBeansForDB != null && chatDetailsItemBeansForDB.size() > 0) {
                    chatVirtualIntent.putExtra("lastMsgId", chatDetailsItemBeansForDB.get(chatDetailsItemBeansForDB.size() - 1).getMsgId());
                } else {
                    chatVirtualIntent.putExtra("lastMsgId", "-1");
                }

                startActivity(chatVirtualIntent);


                break;

        }

    }

    /**
     * The camera writes to imageUri: a file in the app's photo folder or, if that cannot be made,
     * a timestamped "camera_img_chat" JPEG in external storage. onActivityResult reads the same
     * field.
     */
    public void takeCameraPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            imageUri = MoreChatCommonUtil.getOutputMediaFile(
                    Utils.moreChatCameraOneToOnePhoto, "camera_img");
        } catch (Exception ex) {
            ex.printStackTrace();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File photo = new File(Environment.getExternalStorageDirectory(), "camera_img_chat" + timeStamp + ".jpg");
            imageUri = Uri.fromFile(photo);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, takePhotoCamera);
    }

    /**
     * The recording goes to fileUriVideo: the app's video folder or a timestamped
     * "camera_video_chat" MP4 in external storage. EXTRA_VIDEO_QUALITY 0 asks the camera for low
     * quality.
     */
    public void takeCameraVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            fileUriVideo = MoreChatCommonUtil.getOutputMediaVideoFileUri(
                    Utils.moreChatCameraOneToOneVideo);
        } catch (Exception ex) {
            ex.printStackTrace();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File video = new File(Environment.getExternalStorageDirectory(), "camera_video_chat" + timeStamp + ".mp4");
            fileUriVideo = Uri.fromFile(video);
        }

        MoreChatCommonUtil.getDeviceName();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriVideo);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        startActivityForResult(intent, takeVideoCamera);
    }

	/**
	 * Undoes what the screen started: the network receiver, the poller, the chat-time session and
	 * any handler callbacks. The static adapter is dropped so a later screen builds its own, and
	 * the header logo is reset.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		receiverManager.unregisterReceiver(networkChangeReceiver);
		if (moreChatChatingListAdapter != null)
			moreChatChatingListAdapter = null;
		stopRepeatingTask();
		endTimer();
		handler.removeCallbacksAndMessages(null);
		moreChatHeaderLogoFrame.setVisibility(View.GONE);
		moreChatHeaderLogo.setImageResource(R.drawable.morechat_app_icon_small);
	}

	/**
	 * Asks the server for this chat's room. getResponseMsgRoom sets roomId and the languages from
	 * the reply and then loads the chat.
	 */
	public void getRoomId() {
		operation = "chatRroomId";
		GetChatRoom getChatRoom = new GetChatRoom(operation, new InterfaceGetRoomAsyncResponse() {

			@Override
			public void asyncGetRoomFinished(String serverResponse, String operationType, boolean CancelledAsync) {

				getResponseMsgRoom(serverResponse, operationType);
			}
		});

		getChatRoom.execute();
	}

	/**
	 * Dispatches on the request code. Video, audio and contact results are posted directly; photo
	 * results first open the size dialog, and its choice does the posting.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
		} else if (resultCode == RESULT_OK) {

			// 209 is videoByMediaPlayer; the file path arrives in the "videoFilePath" extra.
			if (requestCode == 209) {
				try {
					String selectedVideoPath = data.getExtras().getString("videoFilePath").toString();
					Uri selectedVideoUri = Uri.parse(selectedVideoPath);
					File videoFile = new File(selectedVideoPath);
					long videoFileSize = videoFile.length();
					Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
					if (videoFile != null)
						postVedio(selectedVideoUri, videoFile, videoThumb, MoreChatGlobalStates.videoDataType,
								selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1), selectedVideoPath);

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == takeVideoCamera) {
				try {
					Uri selectedVideoUri = fileUriVideo;
					String selectedVideoPath = selectedVideoUri.getPath();
					// The path of a file Uri may keep %20 for spaces; it is replaced so File can
					// find the file.
					if (selectedVideoPath.contains("%20")) {
						selectedVideoPath = selectedVideoPath.replaceAll("%20", " ");

					}
					File videoFile = new File(selectedVideoPath);
					long videoFileSize = videoFile.length();
					Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
					if (videoFile != null && videoThumb != null) {
						postVedio(selectedVideoUri, videoFile, videoThumb, MoreChatGlobalStates.videoDataType,
								selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1), selectedVideoPath);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == takePhotoCamera) {
				// The previous bitmap is recycled before the new picture replaces it.
				if (capturePhotoBitmap != null) {
					capturePhotoBitmap.recycle();
				}

				try {
					Uri selectedImageUri = imageUri;
					getContentResolver().notifyChange(selectedImageUri, null);
					ContentResolver cr = getContentResolver();

					capturePhotoInputStream = cr.openInputStream(selectedImageUri);
					capturePhotoBitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, selectedImageUri);

					selectedImagePath = getPath(selectedImageUri, cr);
					// When the resolver gives no bitmap, the file path is decoded instead.
					if (capturePhotoBitmap == null && selectedImagePath != null) {
						capturePhotoBitmap = BitmapFactory.decodeFile(selectedImagePath);
					}

				} catch (FileNotFoundException e) {
					Log.d("Error While Taking Image", e.toString());
				} catch (OutOfMemoryError e) {
					Log.d("Error While Taking Image", e.toString());
				} catch (Exception e) {
					Log.d("Error While Taking Image", e.toString());
				} finally {
					if (capturePhotoBitmap != null) {
					}
					if (capturePhotoInputStream != null) {
						try {
							capturePhotoInputStream.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Only a decoded picture opens the size dialog; a failure ends here with a log
				// line.
				if (capturePhotoBitmap != null) {
					profilePicUploadDialog.show();
				}
			}
			else if (requestCode == takePhotoGallery) {

				if (data != null && data.getData() != null) {
					Uri selectedImageUri = data.getData();

					try {

						capturePhotoInputStream = getContentResolver().openInputStream(selectedImageUri);

						selectedImagePath = getPath(selectedImageUri, getContentResolver());
						// A path that contains "http" is a remote gallery item. It is downloaded
						// first when online, and downloadGalleryHttp opens the size dialog.
						if (selectedImagePath.contains("http")) {
							if (isInternetConnected()) {
								downloadGalleryHttp(selectedImagePath, selectedImageUri);
							}
						} else {
							// decodeUri samples the picture down; a full decode at sample size 1
							// is the fallback.
							capturePhotoBitmap = decodeUri(selectedImageUri);

							if (capturePhotoBitmap == null && selectedImagePath != null) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								capturePhotoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
							}
							if (capturePhotoBitmap != null) {
								profilePicUploadDialog.show();
							}
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (requestCode == takeAudioGallery) {
				if (data != null && data.getData() != null) {
					try {
						String selectedAudioPath = getRealPathFromURI(getApplicationContext(),data.getData());
						File audioFile = new File(selectedAudioPath);
						if (audioFile != null)
							postAudio(audioFile, MoreChatGlobalStates.audioDataType,
									selectedAudioPath.substring(selectedAudioPath.lastIndexOf(".") + 1), selectedAudioPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == takeVideoGallery) {
				if (data != null && data.getData() != null) {
					try {
						String selectedVideoPath = MoreChatCommonUtil.getRealPathFromURI(data.getData(),this);
						if (selectedVideoPath.contains("%20")) {
							selectedVideoPath = selectedVideoPath.replaceAll("%20", " ");

						}
						File videoFile = new File(selectedVideoPath);
						Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND);
						if (videoFile != null)
							postVedio(data.getData(), videoFile, videoThumb, MoreChatGlobalStates.videoDataType,
									selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1), selectedVideoPath);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else if (requestCode == takeContacts) {
				if (data != null && data.getData() != null) {

					String number = null,name=null;
					Uri contactData = data.getData();
					// Reads the picked contact's first phone number, if it has one, and its
					// display name. The contact's vCard is then written to a file in external
					// storage named after the contact with spaces as underscores, so "A B" gives
					// A_B.vcf, and posted as a contact message.
					Cursor c = managedQuery(contactData, null, null, null, null);
					if (c.moveToFirst()) {
						String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

						String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

						if (hasPhone.equalsIgnoreCase("1")) {
							Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id },
									null);
							phones.moveToFirst();
							number = phones.getString(phones.getColumnIndex( "data1"));
							System.out.println("number is:" + number);
						}

						name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					}
					
					try {
						String vfile = name.replaceAll(" ", "_") + ".vcf";
						Cursor phones = managedQuery(contactData, null, null, null, null);
						phones.moveToFirst();
						do {
						String lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.LOOKUP_KEY));
						Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI,lookupKey);
						try {
							AssetFileDescriptor fd;
							fd = getApplicationContext().getContentResolver().openAssetFileDescriptor(uri, "r");
							FileDescriptor fdd = fd.getFileDescriptor();
							InputStream fis = new FileInputStream(fdd);

							// The buffer is sized from the descriptor's declared length and filled
							// by a single read call.
							byte[] buf = new byte[(int) fd.getDeclaredLength()];
							fis.read(buf);
							String VCard = new String(buf);
							String path = Environment.getExternalStorageDirectory().toString() + File.separator
									+ vfile;

							// The file is opened in append mode, so picking the same contact again
							// adds its vCard to the existing file.
							FileOutputStream mFileOutputStream = new FileOutputStream(path, true);
							mFileOutputStream.write(VCard.toString().getBytes());
							postContact(new File(path), name, number,
									MoreChatGlobalStates.contactDatatype,
									path.substring(path.lastIndexOf(".") + 1), path);
								phones.moveToNext();
							
						} catch (Exception e) {
							e.printStackTrace();
						}

						} while (phones.moveToNext());

					} catch (Exception e) {
						Toast.makeText(oneToOneChatActivity, "Sorry, you are trying to send a invalid contact", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}

				}

			}

		}
	}

	/**
	 * Downloads a remote gallery picture. When the file exists, it is decoded at half size
	 * (inSampleSize 2) and the size dialog is shown, as for a local pick.
	 */
	public void downloadGalleryHttp(final String httpUrl, final Uri imageUri) {
		GalleryHttpDownload galleryHttpDownloadAsyncTask = new GalleryHttpDownload(oneToOneChatActivity, httpUrl, imageUri,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String imagePath) {
						if (imagePath != null) {

							File file = new File(imagePath);
							if (file.exists()) {
								selectedImagePath = imagePath;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = 2;
								capturePhotoBitmap = BitmapFactory.decodeFile(selectedImagePath, options);
								if (capturePhotoBitmap != null) {
									profilePicUploadDialog.show();
								}
							}
						}

					}
				});
		galleryHttpDownloadAsyncTask.execute();
	}

	/**
	 * Copies the source file into a gzip file at the destination in 1 KB chunks. Errors are only
	 * logged.
	 */
	public void gzipFile(String source_filepath, String destinaton_zip_filepath, Bitmap videoThumb, File videoFile) {
		byte[] buffer = new byte[1024];
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(destinaton_zip_filepath);
			GZIPOutputStream gzipOuputStream = new GZIPOutputStream(fileOutputStream);
			FileInputStream fileInput = new FileInputStream(source_filepath);
			int bytes_read;
			while ((bytes_read = fileInput.read(buffer)) > 0) {
				gzipOuputStream.write(buffer, 0, bytes_read);
			}
			fileInput.close();
			gzipOuputStream.finish();
			gzipOuputStream.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	

	// Converts a content URI to the direct file system path of the file
	private String getRealPathFromURI(Context context,Uri contentUri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);

		Cursor cursor = loader.loadInBackground();

		// getColumnIndexOrThrow throws when the Uri has no DATA column; the caller's catch handles
		// that.
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		String result = cursor.getString(column_index);

		return result;

	}

	/**
	 * Reads only the bounds first, then halves the size while both halves stay at least 100 px.
	 * Example: 1600 x 1200 gives scale 8 (200 x 150), and 300 x 150 gives scale 1, since 150/2 is
	 * below 100. The stream is opened twice because the first decode uses it up.
	 */
	private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o);

		// The new size we want to scale to
		final int REQUIRED_WIDTH = 100;
		final int REQUIRED_HIGHT = 100;

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		while (true) {
			if (width_tmp / 2 < REQUIRED_WIDTH || height_tmp / 2 < REQUIRED_HIGHT) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage), null, o2);
	}

	/**
	 * Returns the DATA column path for a media Uri. When the query is refused, the path is cut
	 * from "//storage" on; when there is no cursor, the Uri's own path is returned.
	 */
	public String getPath(Uri uri, ContentResolver cr) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor;
		try {
			cursor = cr.query(uri, projection, null, null, null);
		} catch (SecurityException e) {
			String path = uri.getPath();
			return tryToGetStoragePath(path);
		}
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String imageURL = cursor.getString(column_index);
			cursor.close();
			return imageURL;
		} else {
			return uri.getPath();
		}
	}

	/**
	 * Example: "/x//storage/emulated/0/a.jpg" gives "/storage/emulated/0/a.jpg". A path without
	 * "//storage" is returned unchanged.
	 */
	private String tryToGetStoragePath(String path) {
		int actualPathStart = path.indexOf("//storage");
		if (actualPathStart == -1 || actualPathStart >= path.length()) {
			return path;
		} else {
			return path.substring(actualPathStart + 1, path.length());
		}
	}

	/**
	 * Records the seen times a poll reports: each entry's message id and seen time go into
	 * unseenMessageHashList and into the database. The map is cleared only when new entries
	 * arrive, so an empty array keeps the last set. A non-empty array redraws the list and, in
	 * one-to-one chats, plays the received tune.
	 */
	public void parseMsgSeen(JSONArray messageUnseenArray) {
		if (messageUnseenArray.length() > 0) {
			unseenMessageHashList.clear();
		}
		for (int i = 0; i < messageUnseenArray.length(); i++) {

			JSONObject messageUnseenObject;
			try {
				messageUnseenObject = messageUnseenArray.getJSONObject(i);
				chatMessageSeenIdTemp = messageUnseenObject.getString("message_id");
				chatMessageSeenTimeTemp = messageUnseenObject.getString("seentime");

				UnseenMessageBean unseenMessageBean = new UnseenMessageBean();
				unseenMessageBean.setChatMessageSeenId(chatMessageSeenIdTemp);
				unseenMessageBean.setChatMessageSeenTime(chatMessageSeenTimeTemp);
				unseenMessageHashList.put(chatMessageSeenIdTemp, unseenMessageBean);
				MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
				messageDatasource.open();
				messageDatasource.updateLastseen(chatMessageSeenIdTemp, chatMessageSeenTimeTemp);
				messageDatasource.close();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		unseenMessageBean = new ArrayList<UnseenMessageBean>(unseenMessageHashList.values());
		// ***Must Refresh the list. So We Can Update The TickMark & Timer For
		// The MessageDataList
		if (messageUnseenArray.length() > 0 && moreChatChatingListAdapter != null) {
			if (chatType.equalsIgnoreCase("onetoone"))
				MoreChatCommonUtil.playRcvedMsgTune(oneToOneChatActivity);
			moreChatChatingListAdapter.notifyDataSetChanged();
			
		}

	}

	/**
	 * Applies edits made elsewhere. Each is kept in editedMsgHashList and, when the message is
	 * stored here, saved with edit status "2", the value doUpdateeditMsg also writes after the
	 * server accepts an edit ("0" marks a local edit not yet sent). A null translation is stored
	 * as empty. The list redraws unless audio is playing.
	 */
	public void parseEditedMsg(JSONArray editedMsgArray) {
		if (editedMsgArray.length() > 0) {
			editedMsgHashList.clear();
		}
		for (int i = 0; i < editedMsgArray.length(); i++) {

			JSONObject editedMsgObject;
			try {
				editedMsgObject = editedMsgArray.getJSONObject(i);
				String messageId = editedMsgObject.getString("message_id");
				String actualMsg = editedMsgObject.getString("message");
				String transMessage = editedMsgObject.getString("translated_message");
				String fromLanguage = editedMsgObject.getString("from_language");
				String toLanguage = editedMsgObject.getString("to_language");

				EditedMsgBean editedMsgBean = new EditedMsgBean();
				editedMsgBean.setMessageId(messageId);
				editedMsgBean.setActualMsg(actualMsg);
				editedMsgBean.setTransMessage(transMessage);
				editedMsgBean.setFromLanguage(fromLanguage);
				editedMsgBean.setToLanguage(toLanguage);
				editedMsgHashList.put(messageId, editedMsgBean);
				MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
				messageDatasource.open();
				// ***Update Database - EditedMessage

				if (transMessage == null) {
					transMessage = "";
				}
				if (messageDatasource.isMsgAvailable(messageId)) {
					messageDatasource.updateEditMsg(messageId, actualMsg, transMessage, "2");
				}

				messageDatasource.close();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// ***Must Refresh the list. So We Can Update The TickMark & Timer For
		// The MessageDataList

		if (editedMsgArray.length() > 0 && moreChatChatingListAdapter != null) {
			if (!isMusicPlaying) {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * An entry with istyping "0" restores the presence line, and any other value shows "typing".
	 * An empty array also restores presence. With several entries, the last one decides.
	 */
	public void userIsTyping(JSONArray userTyping) {
		if (userTyping.length() > 0) {
			for (int i = 0; i < userTyping.length(); i++) {

				JSONObject usertypingInfoObject;
				try {
					usertypingInfoObject = userTyping.getJSONObject(i);

					if (usertypingInfoObject.getString("istyping").equals("0")) {
						lastSeenBeforeTyping();
					} else {
						moreChatHeaderLastSeenTime.setText(getResources().getString(R.string.typing_text));
						moreChatHeaderLastSeenTime.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			lastSeenBeforeTyping();
		}
	}

    /**
     * On cancel of all messages
     *
     * @param serverResponse Server Response data
     */
    protected void onCancelledGetMsg(String serverResponse) {

        try {
            if (serverResponse != null) {
                JSONObject json = new JSONObject(serverResponse);

                statusResponse = json.getString("status");


                if (statusResponse.equalsIgnoreCase("success")) {
                    JSONObject json_LL = json.getJSONObject("Result");

                    if (chatType != null && chatType.equals("onetoone")) {

                        if (json_LL.has("lastseen")) {
                            friendsLastSeen = json_LL.getString("lastseen");
                        }

                        if (json_LL.has("typing")) {
                            JSONArray userTyping = json_LL.getJSONArray("typing");
                            userIsTyping(userTyping);
                        }
                    }

                    if (json_LL.has("msgseentime")) {
                        JSONArray msgSeenTime = json_LL.getJSONArray("msgseentime");
                        parseMsgSeen(msgSeenTime);
                    }


                    if (json_LL.has("edited_message")) {
                        JSONArray editedMsgArray = json_LL.getJSONArray("edited_message");
                        parseEditedMsg(editedMsgArray);
                    }


                    // A cancelled poll can still carry a reply. New rows are merged only when the
                    // reply's first id is above the newest stored id, which skips a page already
                    // merged: with 41 stored as newest, a reply starting at 42 is merged and one
                    // starting at 40 is dropped.
                    if (!postMsgFlag) {
                        JSONArray resultArray = json_LL.getJSONArray("Data");

                        int resultArraySize = resultArray.length();
                        if (resultArraySize > 0) {
                            if (resultArraySize == 1) {
                                JSONObject noMsgObject = resultArray.getJSONObject(0);

                                if (noMsgObject.has("status")) {

                                    // A lone object with status "No Messages" means nothing new.
                                    if (noMsgObject.getString("status").equalsIgnoreCase("No Messages")) {
                                        return;
                                    }
                                }
                            }
                            String resultArrayFstMsgID = resultArray.getJSONObject(0).getString("messageid");
                            String oldArrayLstMsgID = "0";
                            if (chatDetailsItemBeansForDB.size() > 0) {
                                oldArrayLstMsgID = chatDetailsItemBeansForDB.get((chatDetailsItemBeansForDB.size() - 1)).getMsgId();
                            }

                            if (Integer.parseInt(oldArrayLstMsgID) < Integer.parseInt(resultArrayFstMsgID)) {
                                parseResponseArray(resultArray, false, false);
                                refreshChatList(false);
                            }
                        }

                    } else {
                        postMsgFlag = false;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asyntask operation of all massges block
     */

    protected void getResponseMsgRoom(String serverResponse, String operation) {
        if (serverResponse != null) {
            // Room reply: roomId and the languages are set, the translation flag is recomputed,
            // and the chat for that room is loaded.
            if (operation == "chatRroomId") {
                try {
                    JSONObject json = new JSONObject(serverResponse);

                    statusResponse = json.getString("status");


                    if (statusResponse.equalsIgnoreCase("success")) {
                        JSONObject json_LL = json.getJSONObject("Result");

                        JSONObject innerJsonObject = json_LL.getJSONObject("Data");

                        roomId = innerJsonObject.getString("room_id");
                        contactsFromLanguage = innerJsonObject.getString("from_language");
                        contactsToLanguage = innerJsonObject.getString("to_language");

                        if (contactsFromLanguage != null && contactsFromLanguage.trim().length() > 0) {
                            fromLaguage = contactsFromLanguage;
                        }
                        if (contactsToLanguage != null && contactsToLanguage.trim().length() > 0) {
                            toLaguage = contactsToLanguage;
                        }
                        setFromToLaguageFlag();

                        if (roomId != null) {
                            initializeChatScreen(roomId);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            /**Get all messages from server**/
            else if (operation == "getMessages") {
                try {
                    JSONObject json = new JSONObject(serverResponse);

                    statusResponse = json.getString("status");


                    if (statusResponse.equalsIgnoreCase("success")) {
                        JSONObject json_LL = json.getJSONObject("Result");

                        if (json_LL.has("lastseen")) {
                            friendsLastSeen = json_LL.getString("lastseen");
                        }

                        if (json_LL.has("typing")) {
                            JSONArray userTyping = json_LL.getJSONArray("typing");
                            userIsTyping(userTyping);
                        }

                        if (json_LL.has("msgseentime")) {
                            JSONArray msgSeenTime = json_LL.getJSONArray("msgseentime");
                            parseMsgSeen(msgSeenTime);
                        }


                        if (json_LL.has("edited_message")) {
                            JSONArray editedMsgArray = json_LL.getJSONArray("edited_message");
                            parseEditedMsg(editedMsgArray);
                        }


                        // The Data array is merged unless a post started since the last poll; in
                        // that case it is dropped once and the flag is cleared.
                        if (!postMsgFlag) {


                            JSONArray resultArray = json_LL.getJSONArray("Data");


                            chatDetailsItemBeansForDB.size();

                            int resultArraySize = resultArray.length();
                            if (resultArraySize > 0) {
                                if (resultArraySize == 1) {
                                    JSONObject noMsgObject = resultArray.getJSONObject(0);

                                    if (noMsgObject.has("status")) {

                                        if (noMsgObject.getString("status").equalsIgnoreCase("No Messages")) {
                                            return;
                                        }
                                    }
                                }
                                parseResponseArray(resultArray, false, false);
                                refreshChatList(false);
                            }

                        } else {
                            postMsgFlag = false;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (operation == "postMessage") {
                    parseFwdMessage(serverResponsePostMessage, null);
                }
            }
        }


    }

    /**
     * Stops polling and the chat-time session, marks the pause for onResume and tells the server
     * the user is no longer typing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopRepeatingTask();
        endTimer();
        onPause = true;
        updateUserTypingStatus("0", roomId);
    }


    /**
     * Get all Messages Asyncmethod
     */

    public void getAllMassages() {
        operation = "getMessages";
        if (chatRoomGetAll != null) {
            try {

                AsyncTask.Status statusFinished = chatRoomGetAll.getStatus();
                if (statusFinished.equals(AsyncTask.Status.FINISHED)) {
                    MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
                    chatRoomGetAll = null;

                    chatRoomGetAll = new GetChatRoom(null, operation, roomId, messageDatasource, chatDetailsItemBeansForDB, new InterfaceGetRoomAsyncResponse() {
                        @Override
                        public void asyncGetRoomFinished(String serverResponseGetRoomID, String operation, boolean isGetRoomCancelled) {
                            if (isGetRoomCancelled) {
                                onCancelledGetMsg(serverResponseGetRoomID);
                            } else {
                                getResponseMsgRoom(serverResponseGetRoomID, operation);
                            }
                        }
                    });

                    if (chatRoomGetAll.isCancelled()) {
                        chatRoomGetAll.cancel(false);
                    }
                    if (Build.VERSION.SDK_INT >= 11) {
                        chatRoomGetAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {
                        chatRoomGetAll.execute();
                    }
                } else {
                    chatRoomGetAll.cancel(true);
                }
            } catch (Exception e1) {
                Log.d("Exception", e1.toString());
            }
        } else {

            MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
            chatRoomGetAll = null;
            chatRoomGetAll = new GetChatRoom(null, operation, roomId, messageDatasource, chatDetailsItemBeansForDB, new InterfaceGetRoomAsyncResponse() {
                @Override
                public void asyncGetRoomFinished(String serverResponseGetRoomID, String operation, boolean isGetRoomCancelled) {
                    if (isGetRoomCancelled) {
                        onCancelledGetMsg(serverResponseGetRoomID);
                    } else {
                        getResponseMsgRoom(serverResponseGetRoomID, operation);
                    }
                }
            });

            if (Build.VERSION.SDK_INT >= 11) {
                chatRoomGetAll.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                chatRoomGetAll.execute();
            }
        }
    }


    /**
     * Parsing previous chat messages or earlier messages
     *
     * @param fstMsgIdShown Pass only first parameter of Msg Id
     */

    public void loadOlderChat(String roomId, String fstMsgIdShown, boolean isDummyMsgId) {

        stopRepeatingTask();

        MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        messageDatasource.open();
        chatingListItemOLD = messageDatasource.getLimitedChatMessage(roomId, "20", fstMsgIdShown, isDummyMsgId);
        long msgCount = 0;

        if (moreChatChatingListItemBeanList != null && moreChatChatingListItemBeanList.size() > 0) {
            msgCount = messageDatasource.getNextChatMessageCount(roomId, "20", chatingListItemOLD.get(0).getMsgId(), isDummyMsgId);
        }
        messageDatasource.close();
        if (chatingListItemOLD != null) {
            chatListSizeFromDB = chatingListItemOLD.size();
        }
        if (msgCount > 0) {
            moreChatingList.addHeaderView(headerView);
        } else {
            moreChatingList.removeHeaderView(headerView);
        }

        if (chatListSizeFromDB > 0) {
            // The page is walked from its end and each row is prepended, so the rows keep the
            // query's order at the top.
            for (int j = (chatListSizeFromDB - 1); j >= 0; j--) {
                MoreChatChatingListItemBean chatingListItemDataObject = chatingListItemOLD.get(j);
                parseLatestOldMsgFromDBToLoad(chatingListItemDataObject, false);
            }
            refreshChatOnLoadingOldData(chatListSizeFromDB);
            startRepeatingTask();
        } else {
            startRepeatingTask();
        }

    }

    /**
     * Refresh chat list while appending old messages
     *
     * @param chatListSizeFromDBorServer number of old messages that were appended
     */

    public void refreshChatOnLoadingOldData(int chatListSizeFromDBorServer) {

        if (chatDetailsItemBeans.get(0).getMsgDateFlag() != null && chatDetailsItemBeans.get(0).getMsgDateFlag()) {
            chatDetailsItemBeans.remove(0);
        }
        if (moreChatChatingListAdapter != null) {
            moreChatChatingListAdapter.notifyDataSetChanged();
        }

        moreChatingList.setSelection(chatListSizeFromDBorServer - 1);
    }

    /**
     * On reconnect, pending edits are sent first and then pending messages.
     */
    @Override
    public void onNewtworkConnected() {
        getAllEditedMsgDB();
        initiateUnsentMsgList();
    }

    /**
     * Method for get all edited messages from db which are not send.
     */

    public void getAllEditedMsgDB() {
        MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        messageDatasource.open();
        LinkedHashMap<String, MoreChatChatingListItemBean> editedItemList = messageDatasource.getOnlyEditMsg(roomId);
        messageDatasource.close();
        msgResponseRef.addEditedPoolData(editedItemList);
        editedPoolDataList = msgResponseRef.getEditedPoolData();
        initiateSentMsgEdited();
    }

    /**
     * Send POST request if any edite message is pending.
     */

    public void initiateSentMsgEdited() {
        if (editedPoolDataList.size() > 0) {
            if (isInternetConnected()) {
                MoreChatChatingListItemBean editedItemBean = editedPoolDataList.get(0);
                editedPoolDataList.remove(0);
                doUpdateeditMsg(editedItemBean, false);
            }
        }
    }

    /**
     * Method for gettting all unsent messages from DB, which are pending.
     */

    public void getAllUnsentMsgDB() {
        MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        messageDatasource.open();
        LinkedHashMap<String, MoreChatChatingListItemBean> unsentItemList = messageDatasource.getAllUnsentMsg(roomId);
        messageDatasource.close();
        msgResponseRef.addLocalPoolData(unsentItemList);

    }

    /**
     * Send all unsent messages which are retrieved from db.
     */

    public void initiateUnsentMsgList() {

        localPoolDataList = msgResponseRef.getLocalPoolDataList();
        if (localPoolDataList.size() > 0) {
            for (int i = 0; i < localPoolDataList.size(); i++) {
                if (isInternetConnected())
                    postUnsentMessages(localPoolDataList.get(i));
                else
                    return;

            }
        }
    }

    /**
     * Builds the list from the newest 20 stored messages, adds the "load earlier" header when
     * older ones exist, binds a new adapter and scrolls to the bottom. Both branches then forward
     * queued messages (which at the end starts polling), fetch campaigns and start the chat-time
     * session.
     */
    public void initializeChatScreen(String roomId) {
        if (moreChatChatingListItemBeanList != null) {
            moreChatChatingListItemBeanList.clear();
        }

        //--------------------------Chat Show From Local DB----------------------------------------------------

        MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        messageDatasource.open();
        moreChatChatingListItemBeanList = messageDatasource.getLimitedChatMessage(roomId, "20");
        long msgCount = 0;
        if (moreChatChatingListItemBeanList != null && moreChatChatingListItemBeanList.size() > 0) {
            msgCount = messageDatasource.getNextChatMessageCount(roomId, "20", moreChatChatingListItemBeanList.get(0).getMsgId(), false);
        }
        messageDatasource.getTotalMsgCount(roomId);
        messageDatasource.close();

        int moreChatChatingListSize = moreChatChatingListItemBeanList.size();
        if (moreChatChatingListSize > 0) {
            if (msgCount > 0) {
                moreChatingList.addHeaderView(headerView);
            } else {
                moreChatingList.removeHeaderView(headerView);

            }

            if (chatDetailsItemBeansForDB != null) {
                chatDetailsItemBeansForDB.clear();
            }


            if (chatDetailsItemBeans != null) {
                chatDetailsItemBeans.clear();
            }

            for (int j = 0; j < moreChatChatingListItemBeanList.size(); j++) {

                MoreChatChatingListItemBean chatingListItemDataObject = moreChatChatingListItemBeanList.get(j);

                parseLatestOldMsgFromDBToLoad(chatingListItemDataObject,true);

            }

            // A date row at index 0 is removed, so the list never opens with a date label on top.
            if (chatDetailsItemBeans.get(0).getMsgDateFlag() != null && chatDetailsItemBeans.get(0).getMsgDateFlag() == true) {
                chatDetailsItemBeans.remove(0);
            }

            moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this, chatDetailsItemBeans, this);
            moreChatingList.setAdapter(moreChatChatingListAdapter);

            scrollMyListViewToBottom();

            initializeFwdMsg();
            screenTouchEvent = true;
            getAllCampaigns();
            startTimer();

        } else {

            // With no stored messages there is nothing to bind yet. Messages forwarded here are
            // still posted; initializeFwdMsg then starts the repeating task.
            helpScreenPref = getSharedPreferences("preference", MODE_PRIVATE);
            initializeFwdMsg();

            screenTouchEvent = true;
            getAllCampaigns();
            startTimer();
        }
    }

    /**
     * Turns one stored row into a list row. With latestOldMsgFlag it appends (first load);
     * otherwise it prepends (older page), and the raw row goes into chatDetailsItemBeansForDB at
     * the same end. The stored "date time" is split at the first space into the row's date and
     * time, and the matching date helper inserts any date row. Empty strings from the database
     * become null.
     */
    public void parseLatestOldMsgFromDBToLoad(MoreChatChatingListItemBean chatingListItemDataObject, boolean latestOldMsgFlag) {
        try {

            if (latestOldMsgFlag){
                chatDetailsItemBeansForDB.add(chatingListItemDataObject);
            }else{
                chatDetailsItemBeansForDB.add(0, chatingListItemDataObject);
            }

            chatMessageType = editMsgStatus = chatAudioTime = chatContactName = chatContactNumber = dummyMessageid = chatIsSent = chatAvatarId = chatMessageId = chatMessageSenderName = chatMessageSenderPic = chatMessageRoomId = chatMessageUserId = chatMessage = chatMessageType = chatMessageFileUrl = chatMessageLat = chatMessageLan = chatMessageUserTime = null;

            chatMessageUserDate = chatMessageToFromFlag = chatMessageSingleTickFlag = "";

            chatMessageTranslatedMessage = chatMessageFromLaguage = chatMessageToLaguage = chatMessageSeen = chatMessageSeenTime = chatFileThumbnail = null;

            chatMessageType = chatingListItemDataObject.getMessageType();
            chatMessageId = chatingListItemDataObject.getMsgId();
            chatMessageUserId = chatingListItemDataObject.getUserId();
            chatMessageRoomId = chatingListItemDataObject.getMessageRoomId();
            chatMessageSenderName = chatingListItemDataObject.getSenderName();
            chatMessageSenderPic = chatingListItemDataObject.getFriendsZeroIndexPicUrl();
            chatMessage = chatingListItemDataObject.getActualMsg();
            chatMessageUserTime = chatingListItemDataObject.getMsgTime();
            chatMessageFileUrl = chatingListItemDataObject.getPostImgUrl();
            chatMessageLat = chatingListItemDataObject.getLatitude();
            chatMessageLan = chatingListItemDataObject.getLangitude();
            chatMessageTranslatedMessage = chatingListItemDataObject.getChatMessageTranslated();
            chatMessageFromLaguage = chatingListItemDataObject.getChatMessageFromLanguage();
            chatMessageToLaguage = chatingListItemDataObject.getChatMessageToLanguage();
            chatMessageSeen = chatingListItemDataObject.getChatMessageSeen();
            chatMessageSeenTime = chatingListItemDataObject.getChatMessageSeenTime();
            chatFileThumbnail = chatingListItemDataObject.getChatFileThumbnail();
            chatAvatarId = chatingListItemDataObject.getChatAvatarId();
            chatIsSent = chatingListItemDataObject.getChatIsSent();
            dummyMessageid = chatingListItemDataObject.getChatTempMessageId();
            chatAudioTime = chatingListItemDataObject.getChatAudioTime();
            editMsgStatus = chatingListItemDataObject.getChatIsEditSent();
            chatContactNumber = chatingListItemDataObject.getContactNumber();

            if (chatAvatarId.equals("")) {
                chatAvatarId = null;
            }
            if (chatFileThumbnail.equals("")) {
                chatFileThumbnail = null;
            }
            if (chatMessageFileUrl.equals("")) {
                chatMessageFileUrl = null;
            }
            if (chatMessageLat.equals("")) {
                chatMessageLat = null;
            }
            if (chatMessageLan.equals("")) {
                chatMessageLan = null;
            }


            int offset = chatMessageUserTime.indexOf(" ");

            String dateStamp = chatMessageUserTime.substring(0, offset);
            // timeStamp keeps the leading space, because the cut starts at the space itself.
            String timeStamp = chatMessageUserTime.substring(offset, chatMessageUserTime.length());

            if (latestOldMsgFlag){
                messageDateCompair(dateStamp, null);
            }else {
                messageDateCompairOLD(dateStamp);
            }

            moreChatChatingListItemBean = new MoreChatChatingListItemBean();
            moreChatChatingListItemBean.setChatIsEditSent(editMsgStatus);
            moreChatChatingListItemBean.setMessageType(chatMessageType);
            moreChatChatingListItemBean.setMsgId(chatMessageId);
            moreChatChatingListItemBean.setUserId(chatMessageUserId);
            moreChatChatingListItemBean.setMessageRoomId(chatMessageRoomId);
            moreChatChatingListItemBean.setSenderName(chatMessageSenderName);
            moreChatChatingListItemBean.setProfileImgUrl(chatMessageSenderPic);
            moreChatChatingListItemBean.setActualMsg(chatMessage);
            moreChatChatingListItemBean.setContactNumber(chatContactNumber);
            moreChatChatingListItemBean.setMsgTime(timeStamp);
            moreChatChatingListItemBean.setMsgDate(dateStamp);
            moreChatChatingListItemBean.setChatAudioTime(chatAudioTime);
            if (chatFileThumbnail != null) {
                moreChatChatingListItemBean.setChatFileThumbnail(chatFileThumbnail);
            }
            if (chatMessageFileUrl != null) {
                moreChatChatingListItemBean.setPostImgUrl(chatMessageFileUrl);
            }
            if (chatMessageLat != null && chatMessageLan != null) {
                moreChatChatingListItemBean.setLatitude(chatMessageLat);
                moreChatChatingListItemBean.setLangitude(chatMessageLan);
            }

            moreChatChatingListItemBean.setMsgToFromFlag(false);

            // An own row with id -1 and is-sent "0" was never confirmed. It is shown with a single
            // tick, its local file is reloaded for display, and it goes into the pending pool
            // under its temporary id so the server reply can replace it.
            if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId) && Integer.parseInt(chatMessageId) == -1 && chatIsSent.equals("0")) {

                moreChatChatingListItemBean.setSingleTickFlag(true);

                if (chatMessageType.equals(MoreChatGlobalStates.pictureDataTye)) {

                    capturePhotoBitmap = BitmapFactory.decodeFile(chatMessageFileUrl);
                    moreChatChatingListItemBean.setFileBitmap(capturePhotoBitmap);

                } else if (chatMessageType.equals(MoreChatGlobalStates.audioDataType)) {
                    File audioFile = new File(chatMessageFileUrl);
                    moreChatChatingListItemBean.setFileAudio(audioFile);

                } else if (chatMessageType.equals(MoreChatGlobalStates.videoDataType)) {
                    File videoFile = new File(chatMessageFileUrl);
                    Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(chatMessageFileUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                    moreChatChatingListItemBean.setFileVideo(videoFile);
                    moreChatChatingListItemBean.setVideoThumb(videoThumb);
                } else if (chatMessageType.equals(MoreChatGlobalStates.contactDatatype)) {
                    // Contact files are named after the contact, so the name is the file name
                    // without folder and extension: ".../A_B.vcf" gives "A_B".
                    chatContactName = chatMessageFileUrl.substring((chatMessageFileUrl.lastIndexOf("/") + 1), chatMessageFileUrl.lastIndexOf("."));
                    chatContactNumber = "";
                    moreChatChatingListItemBean.setContactName(chatContactName);
                    moreChatChatingListItemBean.setContactNumber(chatContactNumber);
                }
            } else {
                moreChatChatingListItemBean.setSingleTickFlag(false);
            }
            moreChatChatingListItemBean.setChatMessageTranslated(chatMessageTranslatedMessage);
            moreChatChatingListItemBean.setChatMessageFromLanguage(chatMessageFromLaguage);
            moreChatChatingListItemBean.setChatMessageToLanguage(chatMessageToLaguage);
            moreChatChatingListItemBean.setChatMessageSeen(chatMessageSeen);
            moreChatChatingListItemBean.setChatMessageSeenTime(chatMessageSeenTime);
            moreChatChatingListItemBean.setChatAvatarId(chatAvatarId);

            moreChatChatingListItemBean.setChatIsSent(chatIsSent);
            moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);

            if (latestOldMsgFlag) {

                chatDetailsItemBeans.add(moreChatChatingListItemBean);

                if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId) && Integer.parseInt(chatMessageId) == -1 && chatIsSent.equals("0")){
                    msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size()-1);
                }

            }else {

                chatDetailsItemBeans.add(0, moreChatChatingListItemBean);

                // Each prepend moves existing rows down one index; the pool is told through
                // increaseLocalPoolValue before a pending row is added at 0.
                msgResponseRef.increaseLocalPoolValue();

                if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId) && Integer.parseInt(chatMessageId) == -1 && chatIsSent.equals("0")) {
                    msgResponseRef.addLocalPool(dummyMessageid, 0);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the room's messages from the server with no starting id and merges them through
     * parseServerVeryFirstTime.
     */
    public void loadMessageVeryFirstTime(final boolean veryFirstTimeFlag) {
        ServerOldMsg serverChatDetails = new ServerOldMsg(roomId, null, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String response) {
                parseServerVeryFirstTime(response, veryFirstTimeFlag);
            }
        });

        serverChatDetails.execute();

    }

    /**
     * Merges the first server page. Fewer than 20 rows means nothing older exists, so the header
     * is removed. Rows are appended without matching pending ones, and the whole page is saved
     * with the offline flag, so each row is inserted. Forwarding continues afterwards in every
     * case.
     */
    private void parseServerVeryFirstTime(String serverResponse, boolean veryFirstTimeFlag) {
        try {
            JSONObject json = new JSONObject(serverResponse);

            statusResponse = json.getString("status");

            if (statusResponse.equalsIgnoreCase("success")) {
                JSONObject json_LL = json.getJSONObject("Result");

                if (!postMsgFlag) {

                    JSONArray resultArray = json_LL.getJSONArray("Data");


                    chatDetailsItemBeansForDB.size();
                    int resultArraySize = resultArray.length();

                    if (resultArraySize > 0) {

                        if (resultArraySize < 20) {
                            moreChatingList.removeHeaderView(headerView);
                        }
                        if (resultArraySize == 1) {
                            JSONObject noMsgObject = resultArray.getJSONObject(0);
                            if ((noMsgObject.has("status")) && ((noMsgObject.getString("status")).equalsIgnoreCase("No Messages")))
                                return;
                        }
                        parseResponseArray(resultArray, false, veryFirstTimeFlag);
                    }
                    if (resultArraySize > 0)
                        refreshChatList(true);
                } else {
                    postMsgFlag = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initializeFwdMsg();
    }


    ///parsing old msg response

    private void parseServerOldMessage(String serverResponseOldMessage) {
        if (serverResponseOldMessage != null) {
            JSONArray dataArrayResponse;
            try {

                JSONObject jsonObjectResponse = new JSONObject(serverResponseOldMessage);
                statusResponse = jsonObjectResponse.getString("status");
                if (statusResponse.equalsIgnoreCase("success")) {
                    JSONObject resultJsonObjectResponse = jsonObjectResponse.getJSONObject("Result");
                    dataArrayResponse = resultJsonObjectResponse.getJSONArray("Data");

                    if (dataArrayResponse.length() > 0) {

                        if (dataArrayResponse.length() == 1) {

                            if ((dataArrayResponse.getJSONObject(0)).has("status")) {

                                if ((dataArrayResponse.getJSONObject(0).getString("status")).equalsIgnoreCase("No Messages")) {
                                    moreChatingList.removeHeaderView(headerView);
                                } else {

                                    parseOldMessageResponseArray(dataArrayResponse);
                                }

                            } else {
                                parseOldMessageResponseArray(dataArrayResponse);
                            }

                        } else {
                            parseOldMessageResponseArray(dataArrayResponse);
                        }

                    } else {
                        moreChatingList.removeHeaderView(headerView);
                    }


                } else {
                    moreChatingList.removeHeaderView(headerView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            moreChatingList.removeHeaderView(headerView);
        }
        startRepeatingTask();
    }

    /**
     * Walks the page from its end, prepending each row, so the page keeps its order at the top;
     * then the top date row and the scroll position are fixed.
     */
    private void parseOldMessageResponseArray(JSONArray dataArrayResponse) {
        chatDetailsItemBeansForDBTemp.clear();
        try {
            for (int i = (dataArrayResponse.length()-1); i >=0; i--) {
                JSONObject dataObject = dataArrayResponse.getJSONObject(i);

                parseNewOldMsgFromServerToLoad(dataObject,false,false,false);

            }

            refreshChatOnLoadingOldData(dataArrayResponse.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends each server row in order. The temporary database list is cleared first, so
     * refreshChatList saves only this batch.
     */
    private void parseResponseArray(JSONArray dataArrayResponse, boolean refreshChatListFlag, boolean veryFirstTimeFlag) {
        chatDetailsItemBeansForDBTemp.clear();
        try {
            for (int i = 0; i < dataArrayResponse.length(); i++) {
                JSONObject dataObject = dataArrayResponse.getJSONObject(i);

                parseNewOldMsgFromServerToLoad(dataObject,refreshChatListFlag,true,veryFirstTimeFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds two beans from one server message: one with the full "date time" stamp for the
	 * database lists and one with date and time split for display. The time is the device's
	 * current time, not a field of the message. New messages are appended or replace the matching
	 * pending row; older ones are prepended.
	 */
	public void parseNewOldMsgFromServerToLoad(JSONObject dataObject, boolean refreshChatListFlag, boolean serverNewOldMsgFlag, boolean veryFirstTimeFlag) {

		try {
			String dataType = dataObject.getString("type");
			String messageid = dataObject.getString("messageid");
			String dummyMessageid = "";
			if (dataObject.has("dummymsgid")) {
				dummyMessageid = dataObject.getString("dummymsgid");
			}
			String userid = dataObject.getString("userid");
			String roomid = dataObject.getString("room_id");
			String sender = dataObject.getString("sender");
			String avatarId = "";
			// Avatar messages update the avatar id of whichever side sent them.
			if (dataType.equals(MoreChatGlobalStates.avatarDataType)) {
				avatarId = dataObject.getString("avatarid");
				if (userid.equals(MoreChatGlobalStates.loginUserId)) {
					userAvtrId = avatarId;
				} else {
					frndAvtrId = avatarId;
				}
			}
			String senderpic = "";
			JSONArray arr = dataObject.getJSONArray("senderpic");
			if (arr.length() > 0) {
				JSONObject jObj = arr.getJSONObject(0);
				senderpic = jObj.getString("profile_pic");
			}
			String contactnum = dataObject.getString("contactnum");
			String message = dataObject.getString("message");
			String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
			String dateString = MoreChatDateTimeUtil.morechatDateFormat();
			String time = new StringBuilder(String.valueOf(dateString)).append(" ").append(timeString).toString();
			String audioTime = dataObject.getString("audiotime");
			String postPic = null, videoThumbData = null;
			if (dataObject.has("fileurl")) {
				postPic = dataObject.getString("fileurl");

				// For audio and video, fileurl is turned into a local file when one exists: first
				// a path remembered while forwarding, then the file name in the sender's own
				// folders (camera and record for own messages, received folders for others), then
				// in the other pair. A URL ending in "/b.mp4" keeps "b.mp4" when no file is found.
				if (dataType.equalsIgnoreCase(MoreChatGlobalStates.videoDataType) || dataType.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
					String postPicTemp = postPic;
					if (postPicTemp.contains("http")) {
						postPicTemp = postPicTemp.substring(postPicTemp.lastIndexOf("/") + 1);
					}

					File mediaStorageDir = null;

					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						if (MoreChatGlobalStates.mediaPathSelected.size() > 0 && MoreChatGlobalStates.mediaPathSelected.containsKey(postPicTemp)) {
							postPic = MoreChatGlobalStates.mediaPathSelected.get(postPicTemp);
							MoreChatGlobalStates.mediaPathSelected.remove(postPicTemp);
						} else if (dataType.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)) {
							mediaStorageDir = new File(Utils.moreChatCameraOneToOneVideo);
						} else if (dataType.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
							mediaStorageDir = new File(Utils.moreChatRecordOneToOneAudio);
						}
					} else {
						if (dataType.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)) {
							mediaStorageDir = new File(Utils.moreChatOneToOneVideo);
						} else if (dataType.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
							mediaStorageDir = new File(Utils.moreChatOneToOneAudio);
						}
					}

					if (mediaStorageDir != null) {
						final File mediaFile = new File(new StringBuilder(String.valueOf(mediaStorageDir.getPath())).append(File.separator).append(postPicTemp).toString());
						if (mediaFile != null && mediaFile.exists()) {
							postPic = mediaFile.getAbsolutePath();
						} else {

							if (userid.equals(MoreChatGlobalStates.loginUserId)) {
								if (dataType.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)) {
									mediaStorageDir = new File(Utils.moreChatOneToOneVideo);
								} else if (dataType.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
									mediaStorageDir = new File(Utils.moreChatOneToOneAudio);
								}
							} else {
								if (dataType.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)) {
									mediaStorageDir = new File(Utils.moreChatCameraOneToOneVideo);
								} else if (dataType.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
									mediaStorageDir = new File(Utils.moreChatRecordOneToOneAudio);
								}
							}

							if (mediaStorageDir != null) {
								final File mediaFile1 = new File(new StringBuilder(String.valueOf(mediaStorageDir.getPath())).append(File.separator).append(postPicTemp).toString());
								if (mediaFile1 != null && mediaFile1.exists()) {
									postPic = mediaFile1.getAbsolutePath();
								} else {
									postPic = postPicTemp;
								}
							}
						}
					}
				}
			}
			if (dataObject.has("videothumb")) {
				videoThumbData = dataObject.getString("videothumb");
			}
			if (dataType.equals(MoreChatGlobalStates.stickersDataType)) {
				if (dataObject.has("sticker")) {
					postPic = dataObject.getString("sticker");
				}
			}
			String lat = null, lng = null;
			if (dataObject.has("lat") && dataObject.has("lng")) {
				lat = dataObject.getString("lat");
				lng = dataObject.getString("lng");
				// Location messages show the address looked up from the coordinates instead of the
				// text that was sent.
				if (dataType.equalsIgnoreCase(MoreChatGlobalStates.locationDataType)) {
					String address = MoreChatCommonUtil.getCompleteAddressString(oneToOneChatActivity, lat, lng);
					message = address;
				}
			}
			String translatedMessageTemp = null, fromLaguageTemp = null, toLaguageTemp = null;
			if (dataObject.has("translated_message")) {
				translatedMessageTemp = dataObject.getString("translated_message");
			}
			if (dataObject.has("from_language")) {
				fromLaguageTemp = dataObject.getString("from_language");
				// Non-blank languages on a message overwrite the screen's static fromLaguage and
				// toLaguage.
				if (fromLaguageTemp != null && fromLaguageTemp.trim().length() > 0) {
					fromLaguage = fromLaguageTemp;
				}
			}
			if (dataObject.has("to_language")) {
				toLaguageTemp = dataObject.getString("to_language");
				if (toLaguageTemp != null && toLaguageTemp.trim().length() > 0) {
					toLaguage = toLaguageTemp;
				}
			}
			String seen = "", seentime = "";
			if (dataObject.has("seen")) {
				seen = dataObject.getString("seen");
				if (seen == null || seen.trim().length() <= 0) {
					seen = "";
				}
			}
			if (dataObject.has("seentime")) {
				seentime = dataObject.getString("seentime");
				if (seentime == null || seentime.trim().length() <= 0) {
					seentime = "";
				}
			}
			moreChatChatingListItemBeanForDB = new MoreChatChatingListItemBean();

			moreChatChatingListItemBeanForDB.setMessageType(dataType);
			moreChatChatingListItemBeanForDB.setMsgId(messageid);
			moreChatChatingListItemBeanForDB.setChatTempMessageId(dummyMessageid);
			moreChatChatingListItemBeanForDB.setUserId(userid);
			moreChatChatingListItemBeanForDB.setMessageRoomId(roomid);
			moreChatChatingListItemBeanForDB.setSenderName(sender);
			moreChatChatingListItemBeanForDB.setProfileImgUrl(senderpic);
			moreChatChatingListItemBeanForDB.setActualMsg(message);
			moreChatChatingListItemBeanForDB.setMsgTime(time);
			moreChatChatingListItemBeanForDB.setChatAudioTime(audioTime);
			moreChatChatingListItemBeanForDB.setChatFileThumbnail(videoThumbData);
			moreChatChatingListItemBeanForDB.setPostImgUrl(postPic);
			moreChatChatingListItemBeanForDB.setLatitude(lat);
			moreChatChatingListItemBeanForDB.setLangitude(lng);
			moreChatChatingListItemBeanForDB.setChatMessageTranslated(translatedMessageTemp);
			moreChatChatingListItemBeanForDB.setChatMessageFromLanguage(fromLaguageTemp);
			moreChatChatingListItemBeanForDB.setChatMessageToLanguage(toLaguageTemp);
			moreChatChatingListItemBeanForDB.setChatMessageSeen(seen);
			moreChatChatingListItemBeanForDB.setChatMessageSeenTime(seentime);
			moreChatChatingListItemBeanForDB.setChatAvatarId(avatarId);
			moreChatChatingListItemBeanForDB.setContactNumber(contactnum);

			// New rows go to the end of both database lists and older ones to the front, matching
			// the order of the display list.
			if (serverNewOldMsgFlag) {
				chatDetailsItemBeansForDBTemp.add(moreChatChatingListItemBeanForDB);
				chatDetailsItemBeansForDB.add(moreChatChatingListItemBeanForDB);
			} else {
				chatDetailsItemBeansForDBTemp.add(0, moreChatChatingListItemBeanForDB);
				chatDetailsItemBeansForDB.add(0, moreChatChatingListItemBeanForDB);
			}
			int offset = time.indexOf(" ");
			String dateStamp = time.substring(0, offset);
			String timeStamp = time.substring(offset, time.length());
			if (serverNewOldMsgFlag) {
				messageDateCompair(dateStamp, dummyMessageid);
			} else {
				messageDateCompairOLD(dateStamp);
			}
			moreChatChatingListItemBean = new MoreChatChatingListItemBean();

			moreChatChatingListItemBean.setMessageType(dataType);
			moreChatChatingListItemBean.setMsgId(messageid);
			moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
			moreChatChatingListItemBean.setUserId(userid);
			moreChatChatingListItemBean.setMessageRoomId(roomid);
			moreChatChatingListItemBean.setSenderName(sender);
			moreChatChatingListItemBean.setProfileImgUrl(senderpic);
			moreChatChatingListItemBean.setActualMsg(message);
			moreChatChatingListItemBean.setMsgTime(timeStamp);
			moreChatChatingListItemBean.setMsgDate(dateStamp);
			moreChatChatingListItemBean.setChatAudioTime(audioTime);
			if (videoThumbData != null) {
				moreChatChatingListItemBean.setChatFileThumbnail(videoThumbData);
			}
			if (postPic != null) {
				moreChatChatingListItemBean.setPostImgUrl(postPic);
			}
			if (lat != null && lng != null) {
				moreChatChatingListItemBean.setLatitude(lat);
				moreChatChatingListItemBean.setLangitude(lng);
			}
			moreChatChatingListItemBean.setMsgToFromFlag(false);
			moreChatChatingListItemBean.setSingleTickFlag(false);
			moreChatChatingListItemBean.setChatMessageTranslated(translatedMessageTemp);
			moreChatChatingListItemBean.setChatMessageFromLanguage(fromLaguageTemp);
			moreChatChatingListItemBean.setChatMessageToLanguage(toLaguageTemp);
			moreChatChatingListItemBean.setChatMessageSeen(seen);
			moreChatChatingListItemBean.setChatMessageSeenTime(seentime);
			moreChatChatingListItemBean.setContactNumber(contactnum);
			moreChatChatingListItemBean.setChatAvatarId(avatarId);

			if (serverNewOldMsgFlag) {
				// On the first load rows are appended with no pool matching and no tunes.
				if (veryFirstTimeFlag) {
					chatDetailsItemBeans.add(moreChatChatingListItemBean);
				} else {

					// An own message coming back from the server replaces the pending row at its
					// pool position, and the pool entry is cleared. When no pool entry matches, or
					// the temporary id is empty, the message is not added a second time.
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						if (dummyMessageid.trim().length() > 0) {
							final Integer chatListPosition = msgResponseRef.getPositionFromLocalPool(dummyMessageid);
							if (chatListPosition != null) {
								if (chatListPosition < chatDetailsItemBeans.size()) {
									MoreChatCommonUtil.playSentMsgTune(oneToOneChatActivity);
									chatDetailsItemBeans.set(chatListPosition, moreChatChatingListItemBean);
								}
								msgResponseRef.clearLocalPool(dummyMessageid);
							}
						}
					} else {

						//for play Audio Tune If communication is running parallely while user is on this chat Screen
						MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
						messageDatasource.open();
						moreChatChatingListItemBeanList = messageDatasource.getChatMessageAvailable(userid, roomid, messageid);

						// Only a message not already stored plays the tune, so a row seen on an
						// earlier poll stays silent.
						if (moreChatChatingListItemBeanList == null || moreChatChatingListItemBeanList.size() <= 0) {
							MoreChatCommonUtil.playRcvedMsgTune(oneToOneChatActivity);
						}

						chatDetailsItemBeans.add(moreChatChatingListItemBean);
						messageDatasource.close();
					}
				}

				if (refreshChatListFlag) {
					refreshChatList(false);
				}

			} else {
				chatDetailsItemBeans.add(0, moreChatChatingListItemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the merged rows, scrolls to the bottom and saves this batch. With isFirstTimeInsert
	 * every row is inserted; otherwise insertChatMessageToDB updates or inserts each row.
	 */
	private void refreshChatList(boolean isFirstTimeInsert) {

		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this, chatDetailsItemBeans, this);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		scrollMyListViewToBottom();
		insertChatMessageToDB(chatDetailsItemBeansForDBTemp, true, isFirstTimeInsert);
	}

	/**
	 * On success, clears the pool data of the temporary id, plays the sent tune and merges the
	 * rows the server returns, whose temporary id replaces the pending row. Either way it then
	 * forwards the next queued message, so one failure does not halt the queue.
	 */
	private void parseFwdMessage(String serverResponseFwdMessage, String unsentMsgDataDummyId) {
		if (serverResponseFwdMessage != null) {

			try {
				JSONObject jsonObjectResponse = new JSONObject(serverResponseFwdMessage);
				statusResponse = jsonObjectResponse.getString("status");
				if (statusResponse.equalsIgnoreCase("success")) {


					if (unsentMsgDataDummyId != null) {
						msgResponseRef.clearLocalPoolData(unsentMsgDataDummyId);
					}

					JSONObject Result = jsonObjectResponse.getJSONObject("Result");
					JSONArray dataArrayResponse = Result.getJSONArray("Data");
					MoreChatCommonUtil.playSentMsgTune(oneToOneChatActivity);
					parseResponseArray(dataArrayResponse, true, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		initializeFwdMsg();
	}

	/**
	 * Works like parseFwdMessage without the tune. It also ends in initializeFwdMsg, which, when
	 * nothing is queued, reloads pending messages, registers the receiver and restarts the polling
	 * that the post paused.
	 */
	private void parsePostResponseMSG(String serverResponseFwdMessage, String unsentMsgDataDummyId) {
		if (serverResponseFwdMessage != null) {
			try {

				JSONObject jsonObjectResponse = new JSONObject(serverResponseFwdMessage);
				statusResponse = jsonObjectResponse.getString("status");
				if (statusResponse.equalsIgnoreCase("success")) {

					if (unsentMsgDataDummyId != null) {
						msgResponseRef.clearLocalPoolData(unsentMsgDataDummyId);
					}
					JSONObject Result = jsonObjectResponse.getJSONObject("Result");
					JSONArray dataArrayResponse = Result.getJSONArray("Data");
					parseResponseArray(dataArrayResponse, true, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		initializeFwdMsg();
	}

	public void deleteMessages() {
		if (MoreChatGlobalStates.chatListItemSelected != null) {
			MoreChatGlobalStates.chatListItemSelected.size();
		}
	}

	/**
	 * Forwards queued messages one at a time: it takes the first item of chatListItemSelected, and
	 * each reply handler calls back here for the next. Audio and video need a local file, and a
	 * missing file skips to the next item. With the queue empty it loads pending messages,
	 * registers the network receiver and starts polling.
	 */
	public void initializeFwdMsg() {

		if (MoreChatGlobalStates.chatListItemSelected != null) {
			int fwdMsgListLength = MoreChatGlobalStates.chatListItemSelected.size();
			if (fwdMsgListLength > 0) {
				MoreChatChatingListItemBean moreChatChatingListItemBean = MoreChatGlobalStates.chatListItemSelected.get(0);
				MoreChatGlobalStates.chatListItemSelected.remove(0);
				String fwdMsgTypeTemp = moreChatChatingListItemBean.getMessageType();
				moreChatChatingListItemBean.getUserId();
				if (fwdMsgTypeTemp.equalsIgnoreCase(MoreChatGlobalStates.videoDataType) || fwdMsgTypeTemp.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {

					String mediaFilePath = moreChatChatingListItemBean.getPostImgUrl();
					if (mediaFilePath.contains("/")) {
						File mediaFile = new File(mediaFilePath);
						if (mediaFile.exists()) {
							if (MoreChatGlobalStates.mediaPathSelected.containsKey(mediaFile.getName())) {
								MoreChatGlobalStates.mediaPathSelected.remove(mediaFile.getName());
							}
							// Keyed by file name, the same key parseNewOldMsgFromServerToLoad
							// looks up when the server returns the fileurl.
							MoreChatGlobalStates.mediaPathSelected.put(mediaFile.getName(), mediaFile.getAbsolutePath());
							moreChatChatingListItemBean.setPostImgUrl(mediaFilePath);
							postFwdMessage(moreChatChatingListItemBean);
						} else {
							Toast.makeText(getApplicationContext(), "File not existed in SD card!!!", Toast.LENGTH_SHORT).show();
							initializeFwdMsg();
						}
					} else {
						Toast.makeText(getApplicationContext(), "File not existed in SD card!!!", Toast.LENGTH_SHORT).show();
						initializeFwdMsg();
					}

				} else {
					postFwdMessage(moreChatChatingListItemBean);
				}

			} else {
				getAllUnsentMsgDB();
				receiverManager.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
				startRepeatingTask();
			}
		} else {
			getAllUnsentMsgDB();
			startRepeatingTask();
			receiverManager.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

// This section of the one-to-one chat screen covers forwarding a message, saving chat rows to
// the local database, audio recording, a network connectivity check, and a unicode escape decoder.

	public void postFwdMessage(MoreChatChatingListItemBean fwdMessageObject) {

		if (isInternetConnected()) {
			postMsgFlag = true;
			final String fwdMsgTypeTemp = fwdMessageObject.getMessageType();
			final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);

			fwdMessageObject.setChatTempMessageId(dummyMessageid);
			fwdMessageObject.setChatIsSent("0");
			fwdMessageObject.setMessageRoomId(roomId);
			fwdMessageObject.setMsgId("-1");
			fwdMessageObject.setUserId(MoreChatGlobalStates.loginUserId);
			fwdMessageObject.setSenderName("");
			fwdMessageObject.setProfileImgUrl("");
			String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
			String dateString = MoreChatDateTimeUtil.morechatDateFormat();
			// Date and time stay apart on the bean and are joined only for the request.
			final String dateTime = dateString + " " + timeString;
			fwdMessageObject.setMsgTime(timeString);
			fwdMessageObject.setMsgDate(dateString);
			fwdMessageObject.setMsgToFromFlag(false);
			fwdMessageObject.setSingleTickFlag(true);
			fwdMessageObject.setChatMessageSeenTime("");
			fwdMessageObject.setChatMessageSeen("");

			ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
			chatListItem.add(fwdMessageObject);
			insertChatMessageToDB(chatListItem, false, false);


			chatDetailsItemBeans.add(fwdMessageObject);
			msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
			msgResponseRef.addOneToLocalPoolData(dummyMessageid, fwdMessageObject);

			chatDetailsItemBeansBoolean = true;
			if (null == moreChatChatingListAdapter) {
				moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this, chatDetailsItemBeans, MoreChatOneToOneChatActivity.this);
				moreChatingList.setAdapter(moreChatChatingListAdapter);
			} else {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
			scrollMyListViewToBottom();


			ForwardMsg postMessage = new ForwardMsg(dummyMessageid, dateTime, new MoreChatMessageDatasource(getApplicationContext()), roomId, fwdMessageObject, fwdMsgTypeTemp,
			new InterfaceAsyncResponse() {

				@Override
				public void asyncFinished(String serverResponseFwdMessage) {
					parseFwdMessage(serverResponseFwdMessage, dummyMessageid);
				}
			});
			postMessage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Saves beans to the message table, turning null fields into empty strings. With setIsSentFlag
	 * false it writes a new unsent row (is-sent "0"). With it true it stores server rows: each is
	 * inserted under the offline flag; otherwise an own row replaces the pending row found by
	 * temporary id, or is inserted when none is found, and other rows are updated by message id or
	 * inserted.
	 */
	public void insertChatMessageToDB(ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB, boolean setIsSentFlag, boolean setIsofflineMsgFlag) {

		int chatDetailsItemBeansForDBCount = chatDetailsItemBeansForDB.size();
		for (int i = 0; i < chatDetailsItemBeansForDBCount; i++) {
			chatAudioTime = null;
			chatMessageTempId = null;
			chatAvatarId = null;
			chatMessageId = null;
			chatMessageSenderName = null;
			chatMessageSenderPic = null;
			chatMessageRoomId = null;
			chatMessageUserId = null;
			chatMessage = null;
			chatMessageType = null;
			chatMessageFileUrl = null;
			chatMessageLat = null;
			chatMessageLan = null;
			chatMessageUserTime = null;
			chatMessageUserDate = "";
			chatMessageToFromFlag = "";
			chatMessageSingleTickFlag = "";
			chatMessageTranslatedMessage = null;
			chatMessageFromLaguage = null;
			chatMessageToLaguage = null;
			contactNumber = null;
			MoreChatChatingListItemBean chatDBItemBeansDetails = chatDetailsItemBeansForDB.get(i);
			chatMessageType = chatDBItemBeansDetails.getMessageType();
			chatMessageId = chatDBItemBeansDetails.getMsgId();
			chatMessageUserId = chatDBItemBeansDetails.getUserId();
			chatMessageRoomId = chatDBItemBeansDetails.getMessageRoomId();
			chatMessageSenderName = chatDBItemBeansDetails.getSenderName();
			chatMessageSenderPic = chatDBItemBeansDetails.getRandomProfileImageUrl();
			chatMessage = chatDBItemBeansDetails.getActualMsg();
			contactNumber = chatDBItemBeansDetails.getContactNumber();

			if (!setIsSentFlag) {
				// Pending beans keep date and time apart, while server beans already carry the
				// full stamp in msgTime.
				chatMessageUserTime = chatDBItemBeansDetails.getMsgDate() + " " + chatDBItemBeansDetails.getMsgTime();
			} else {
				chatMessageUserTime = chatDBItemBeansDetails.getMsgTime();
			}

			chatMessageFileUrl = chatDBItemBeansDetails.getPostImgUrl();
			chatMessageLat = chatDBItemBeansDetails.getLatitude();
			chatMessageLan = chatDBItemBeansDetails.getLangitude();
			chatMessageTranslatedMessage = chatDBItemBeansDetails.getChatMessageTranslated();
			chatMessageFromLaguage = chatDBItemBeansDetails.getChatMessageFromLanguage();
			chatMessageToLaguage = chatDBItemBeansDetails.getChatMessageToLanguage();
			chatMessageSeen = chatDBItemBeansDetails.getChatMessageSeen();
			chatMessageSeenTime = chatDBItemBeansDetails.getChatMessageSeenTime();
			chatFileThumbnail = chatDBItemBeansDetails.getChatFileThumbnail();
			chatAvatarId = chatDBItemBeansDetails.getChatAvatarId();
			chatMessageTempId = chatDBItemBeansDetails.getChatTempMessageId();
			chatAudioTime = chatDBItemBeansDetails.getChatAudioTime();

			if (null == chatAudioTime)
				chatAudioTime = "";
			if(null == chatMessageTempId)
				chatMessageTempId = "";
			if (null == chatAvatarId)
				chatAvatarId = "";
			if (null == chatFileThumbnail)
				chatFileThumbnail = "";
			if (null == chatMessageSeen)
				chatMessageSeen = "";
			if (null == chatMessageSeenTime)
				chatMessageSeenTime = "";
			if (null == chatMessageType)
				chatMessageType = "";
			if (null == chatMessageId)
				chatMessageId = "";
			if (null == chatMessageUserId)
				chatMessageUserId = "";
			if (null == chatMessageRoomId)
				chatMessageRoomId = "";
			if (null == chatMessageSenderName)
				chatMessageSenderName = "";
			if (null == chatMessageSenderPic)
				chatMessageSenderPic = "";
			if (null == chatMessage)
				chatMessage = "";
			if (null == chatMessageUserTime)
				chatMessageUserTime = "";
			if (null == chatMessageFileUrl)
				chatMessageFileUrl = "";
			if (null == chatMessageLat)
				chatMessageLat = "";
			if (null == chatMessageLan)
				chatMessageLan = "";
			if (null == chatMessageTranslatedMessage)
				chatMessageTranslatedMessage = "";
			if (null == chatMessageFromLaguage)
				chatMessageFromLaguage = "";
			if (null == chatMessageToLaguage)
				chatMessageToLaguage = "";
			if (null == contactNumber)
				contactNumber = "";


			if (null != moreChatChatingListItemBeanList)
				moreChatChatingListItemBeanList.clear();
			if (setIsSentFlag) {

				if (setIsofflineMsgFlag) {
					MoreChatMessageDatasource chatDetailsListDataSourceLocalChatHistory = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);
					chatDetailsListDataSourceLocalChatHistory.open();
					chatDetailsListDataSourceLocalChatHistory.createChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																			   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																			   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																			   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "1", chatMessageTempId, "1", chatAudioTime, contactNumber);
					chatDetailsListDataSourceLocalChatHistory.close();
				} else {
					if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId)) {//user typed
						MoreChatMessageDatasource chatDetailsListDataSourceLocalChatHistory = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);
						chatDetailsListDataSourceLocalChatHistory.open();
						moreChatChatingListItemBeanList =
						chatDetailsListDataSourceLocalChatHistory.getChatMessageAvailable(chatMessageUserId, chatMessageRoomId, chatMessageTempId);
						chatDetailsListDataSourceLocalChatHistory.close();
						if (null != moreChatChatingListItemBeanList && moreChatChatingListItemBeanList.size() > 0) {
							String updateMsgId = moreChatChatingListItemBeanList.get(0).getMsgId();
							String updateIssent = moreChatChatingListItemBeanList.get(0).getChatIsSent();

							// A stored row that is already confirmed is left as it is.
							if ((Integer.parseInt(updateMsgId) == -1) && (updateIssent.equals("0"))) {
								chatDetailsListDataSourceLocalChatHistory.open();
								chatDetailsListDataSourceLocalChatHistory.updateChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																						   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																						   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																						   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "1", chatMessageTempId, "1", chatAudioTime, contactNumber);

								chatDetailsListDataSourceLocalChatHistory.close();
							}

						} else {
							chatDetailsListDataSourceLocalChatHistory.open();
							chatDetailsListDataSourceLocalChatHistory.createChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																					   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																					   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																					   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "1", chatMessageTempId, "1", chatAudioTime, contactNumber);
							chatDetailsListDataSourceLocalChatHistory.close();
						}
					} else {
						MoreChatMessageDatasource chatDetailsListDataSourceLocalChatHistory = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);
						chatDetailsListDataSourceLocalChatHistory.open();
						moreChatChatingListItemBeanList =
						chatDetailsListDataSourceLocalChatHistory.getChatMessageAvailable(chatMessageUserId, chatMessageRoomId, chatMessageId);
						if (null != moreChatChatingListItemBeanList && moreChatChatingListItemBeanList.size() > 0) {

							chatDetailsListDataSourceLocalChatHistory.updateChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																					   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																					   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																					   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "1", chatMessageTempId, "1", chatAudioTime, contactNumber);
						} else {
							chatDetailsListDataSourceLocalChatHistory.createChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																					   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																					   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																					   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "1", chatMessageTempId, "1", chatAudioTime, contactNumber);
						}
						chatDetailsListDataSourceLocalChatHistory.close();
					}
				}

			} else {

				MoreChatMessageDatasource chatDetailsListDataSourceLocalChatHistory = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);
				chatDetailsListDataSourceLocalChatHistory.open();
				chatDetailsListDataSourceLocalChatHistory.createChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																		   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																		   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																		   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "0", chatMessageTempId, "1", chatAudioTime, contactNumber);
				chatDetailsListDataSourceLocalChatHistory.close();
			}

		}

	}


	/**
	 * Builds a timestamped name in the record folder, "record_aud" plus a "yyyyMMdd_HHmmss" stamp
	 * plus the extension, and keeps it in Utils.strurl, which saveRecord and postAudio read.
	 */
	private String getFilename() {
		File mediaStorageDir = new File(Utils.moreChatRecordOneToOneAudio);


		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String path = mediaStorageDir.getPath() + File.separator;
		path = path + "record_aud" + timeStamp + file_exts[currentFormat];
		Utils.strurl = path;
		return Utils.strurl;
	}

	/**
	 * Records AAC in an MPEG-4 container from the microphone for at most 1200000 ms (20 minutes)
	 * and restarts the chronometer from zero. A failure to prepare or start is only logged.
	 */
	private void startRecording() {


		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(getFilename());
		recorder.setMaxDuration(1200000);
		try {
			recorder.prepare();
			recorder.start();
			morechatChronometer.setBase(SystemClock.elapsedRealtime());
			morechatChronometer.stop();
			morechatChronometer.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stops and releases the recorder, keeps the file as recordedAudio and shows save and cancel.
	 * When stop throws, as MediaRecorder does after a very short recording, the panel resets with
	 * a toast and recordedAudio stays null.
	 */
	private void stopRecording() {
		recordedAudio = null;
		if (null != recorder) {
			try {
				recorder.stop();
				recorder.reset();
				recorder.release();

				recordedAudio = new File(Utils.strurl);

				MediaPlayer.create(MoreChatOneToOneChatActivity.this, Uri.fromFile(recordedAudio));
				recorder = null;
				morechatChronometer.stop();


				Log.v("Audio", morechatChronometer.getText() + "-");


				recordSaveCancel.setVisibility(View.VISIBLE);

			} catch (Exception exp) {
				morechatChronometer.stop();
				moreChatBeforeRecordParrent.setVisibility(View.VISIBLE);
				recordSaveCancel.setVisibility(View.GONE);
				moreChatAfterRecordParrent.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Sorry, Failed To Record!!!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True when any network reports CONNECTED; a missing manager or network list counts as
	 * offline.
	 */
	public boolean isInternetConnected() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
		.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (null != connectivityManager) {

			NetworkInfo[] netArray = connectivityManager.getAllNetworkInfo();
			if (null != netArray) {

				for (int i = 0; i < netArray.length; i++) {
					if (netArray[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Replaces each escape made of a backslash, a u and four hex digits with its character,
	 * working from the left. Example: a, the escape for 0041, then b gives "aAb". It stops at an
	 * escape with fewer than four characters after it, and non-hex digits throw
	 * NumberFormatException.
	 */
	static final String decode(final String in) {
		String working = in;
		int index;
		index = working.indexOf("\\u");
		while (index > -1) {
			final int length = working.length();
			if (index > (length - 6))
				break;
			final int numStart = index + 2;
			final int numFinish = numStart + 4;
			final String substring = working.substring(numStart, numFinish);
			final int number = Integer.parseInt(substring, 16);
			final String stringStart = working.substring(0, index);
			final String stringEnd = working.substring(numFinish);
			working = stringStart + ((char) number) + stringEnd;
			index = working.indexOf("\\u");
		}
		return working;
	}

    /**
     * Re-posts one pending message through the network method for its type. Each branch passes the
     * same temporary id, so the reply replaces the row already on screen.
     */
    public void postUnsentMessages(
            MoreChatChatingListItemBean unsentMsgData)
    {
        String unsentMsgType = unsentMsgData.getMessageType();
        String timeString = unsentMsgData.getMsgTime();
        String dateString = unsentMsgData.getMsgDate();
        // A msgTime holding "D T" is split into date "D" and time "T"; without a space the bean's
        // separate date is used.
        if(timeString.contains(" "))
        {
            dateString = timeString.substring(0,timeString.indexOf(" "));
            timeString = timeString.substring(timeString.indexOf(" ")+1);
        }

        String dateTime = dateString+" "+timeString;

        if(unsentMsgType.equals(MoreChatGlobalStates.messageDataType))
        {
            postTextMsgNW(dateTime,unsentMsgData.getActualMsg(),unsentMsgData.getChatTempMessageId(), unsentMsgType,unsentMsgData.getChatMessageTranslated(), unsentMsgData.getChatMessageFromLanguage(), unsentMsgData.getChatMessageToLanguage(),unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.stickersDataType))
        {
            // Unsent stickers are not re-posted.
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.pictureDataTye))
        {
            String unsentPicPath = unsentMsgData.getPostImgUrl();
            String extention = unsentPicPath.substring(unsentPicPath.lastIndexOf(".")+1);
            postPictureMsgNW(dateTime,unsentMsgData.getChatTempMessageId(),unsentPicPath,extention,unsentMsgType,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.audioDataType))
        {
            String unsentAudioPath = unsentMsgData.getPostImgUrl();
            File audioFile = new File(unsentAudioPath);
            String extention = unsentAudioPath.substring(unsentAudioPath.lastIndexOf(".")+1);
            String audioTime = unsentMsgData.getChatAudioTime();
            postAudioMsgNW(audioTime,dateTime,unsentMsgData.getChatTempMessageId(),audioFile,unsentMsgType,extention,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.videoDataType))
        {
            String unsentVideoPath = unsentMsgData.getPostImgUrl();
            File videoFile= new File(unsentVideoPath);
            Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(unsentVideoPath,MediaStore.Images.Thumbnails.MINI_KIND);
            String extention = unsentVideoPath.substring(unsentVideoPath.lastIndexOf(".")+1);
            postVideoMsgNW(dateTime,unsentMsgData.getChatTempMessageId(),videoFile, videoThumb,unsentMsgType,extention,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.locationDataType))
        {
            postLocationMsgNW(dateTime,unsentMsgData.getChatTempMessageId(), unsentMsgData.getLatitude(), unsentMsgData.getLangitude(),unsentMsgType,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.contactDatatype))
        {
            String unsentContactPath = unsentMsgData.getPostImgUrl();
            String contactName = unsentContactPath.substring((unsentContactPath.lastIndexOf("/")+1),unsentContactPath.lastIndexOf(".")) ;
            File contactFile= new File(unsentContactPath);
            String imageString = fileToEncodedString(contactFile);
            String extention = unsentContactPath.substring(unsentContactPath.lastIndexOf(".")+1);
            String number =  unsentMsgData.getContactNumber();
            postContactMsgNW(dateTime,unsentMsgData.getChatTempMessageId(), contactName,imageString,extention,unsentMsgType,unsentMsgData.getMessageRoomId(),number);
        }
    }





    /**
     * Opens the edit dialog with the row's text and the cursor at its end; the row and its
     * position are kept for Done.
     */
    @Override
    public void onEditPressed(int itemPosition) {
        editItemPos=itemPosition;
        editedItemBean = chatDetailsItemBeans.get(itemPosition);
        editMessagePlace.setText(editedItemBean.getActualMsg());
        editMessagePlace.setSelection(editMessagePlace.length());
        editMsgDialog.show();

    }

    /**
     * Shows the edit at once and stores it with status "0" (not yet sent), then sends it;
     * doUpdateeditMsg marks it "2" on success.
     */
    public void updateEditMsgLocally(String actualMsg,String transMessage,MoreChatChatingListItemBean editedItemBean,int editItemPos)
    {


        chatDetailsItemBeans.get(editItemPos).setActualMsg(actualMsg);
        chatDetailsItemBeans.get(editItemPos).setChatMessageTranslated(transMessage);

        if(moreChatChatingListAdapter!=null){
            moreChatChatingListAdapter.notifyDataSetChanged();
        }


        MoreChatMessageDatasource currentMessageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        currentMessageDatasource.open();
        if(transMessage == null)
            transMessage = "";
        currentMessageDatasource.updateEditMsg(editedItemBean.getMsgId(),actualMsg,transMessage,"0");
        currentMessageDatasource.close();

        doUpdateeditMsg(editedItemBean,true);

    }

    /**
     * Saves the text of the edit dialog as the message's new text, at once on screen and in the
     * database, then on the server. With translation on, the text is translated first, as a new
     * message is. Empty text is dropped, as in postMessage.
     */
    public void onEditDonePressed(final MoreChatChatingListItemBean editedItemBean,final int editItemPos) {
        final String actualMsg = editMessagePlace.getText().toString().trim();
        if (actualMsg.length() == 0)
            return;
        if (Utils.moreChatLanguageChooseFlag) {
            new MoreChatLanguageTranslator(actualMsg, fromLaguage, toLaguage, new InterfaceAsyncResponse() {
                @Override
                public void asyncFinished(String serverResponse) {
                    updateEditMsgLocally(actualMsg, MoreChatCommonUtil.encodeTranslatedMessage(serverResponse.trim()), editedItemBean, editItemPos);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, actualMsg);
        } else {
            updateEditMsgLocally(actualMsg, "", editedItemBean, editItemPos);
        }
    }

    /**
     * Sends an edit with the text encoded the same way as new messages. On success the row is
     * stored with status "2", editedMsgHashListRcv holds just this edit, and every list row with
     * the same id takes the new text. For queued edits (imidiateActFlag false) the next one is
     * sent.
     */
    public void doUpdateeditMsg(final MoreChatChatingListItemBean editedItemBean,final boolean imidiateActFlag){

        final String messageId = editedItemBean.getMsgId();
        final String message = editedItemBean.getActualMsg();
        final String transMessage = editedItemBean.getChatMessageTranslated();
        final String fromLanguage = editedItemBean.getChatMessageFromLanguage();
        final String toLanguage  = editedItemBean.getChatMessageToLanguage();

        final String newMessage = MoreChatCommonUtil.encodeTranslatedMessage(message);
        PostEditedMessage getChatRoom = new PostEditedMessage(messageId,newMessage,transMessage, fromLanguage,toLanguage, new InterfaceAsyncResponse() {

            @Override
            public void asyncFinished(String serverResponseGetMembers) {
                if(serverResponseGetMembers!=null){
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(serverResponseGetMembers);
                        statusResponse = jsonObjectResponse.getString("status");
                        if(statusResponse.equalsIgnoreCase("success")){
                            String updateTransMessage   = transMessage;
                            if(updateTransMessage == null)
                                updateTransMessage = "";
                            MoreChatMessageDatasource currentMessageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
                            currentMessageDatasource.open();
                            currentMessageDatasource.updateEditMsg(messageId,message,updateTransMessage,"2");
                            currentMessageDatasource.close();

                            editedMsgHashListRcv.clear();
                            EditedMsgBean editedMsgBean = new EditedMsgBean();
                            editedMsgBean.setMessageId(messageId);
                            editedMsgBean.setActualMsg(message);
                            editedMsgBean.setTransMessage(updateTransMessage);
                            editedMsgBean.setFromLanguage(fromLanguage);
                            editedMsgBean.setToLanguage(toLanguage);
                            editedMsgHashListRcv.put(messageId,editedMsgBean);


                            if(moreChatChatingListAdapter!=null){
                                // The row is found by the edited message's id.
                                for (MoreChatChatingListItemBean item : chatDetailsItemBeans) {
                                    if (messageId != null && messageId.equals(item.getMsgId())) {
                                        item.setActualMsg(message);
                                        item.setChatMessageTranslated(transMessage);
                                    }
                                }
                                moreChatChatingListAdapter.notifyDataSetChanged();
                            }

                            if (!imidiateActFlag && editedPoolDataList.size() > 0 ) {
                                initiateSentMsgEdited();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getChatRoom.execute();

    }










    /**
     * Posts a text message and drops blank text. The row gets a temporary id and id -1. With
     * translation on, polling pauses and the progress icon shows while the text is translated,
     * then the row is stored, shown, pooled and sent with the translation. Without translation
     * this happens at once. Offline, the row stays pending for the reconnect path.
     */
    public void postMessage(final String message,final String type)
    {
        final String newMessage = message.trim();
        if(newMessage!=null && newMessage.length()>0)
        {
            postMsgFlag = true;
            moreChatChatingListItemBean = new MoreChatChatingListItemBean();
            final String dummyMessageid =  MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
            moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
            moreChatChatingListItemBean.setChatIsSent("0");
            moreChatChatingListItemBean.setMessageRoomId(roomId);
            moreChatChatingListItemBean.setMessageType(type);
            moreChatChatingListItemBean.setMsgId("-1");
            moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
            moreChatChatingListItemBean.setSenderName("");
            moreChatChatingListItemBean.setProfileImgUrl("");
            moreChatChatingListItemBean.setActualMsg(newMessage);
            String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
            String dateString = MoreChatDateTimeUtil.morechatDateFormat();

            final  String dateTime = dateString+" "+timeString;
            moreChatChatingListItemBean.setMsgTime(timeString);
            moreChatChatingListItemBean.setMsgDate(dateString);
            moreChatChatingListItemBean.setMsgToFromFlag(false);
            moreChatChatingListItemBean.setSingleTickFlag(true);

            if(Utils.moreChatLanguageChooseFlag)
            {
                moreChatLanguageTranslator = new  MoreChatLanguageTranslator(newMessage, fromLaguage  , toLaguage  , new InterfaceAsyncResponse() {
                    @Override
                    public void asyncFinished(String serverResponse)
                    {
                        moreChatingProgressParrent.setVisibility(View.GONE);
                        if(moreChatingMsgEdit.getText().toString().length()>0){
                            moreChatingMicParrent.setVisibility(View.GONE);
                            moreChatingSendParrent.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            moreChatingMicParrent.setVisibility(View.VISIBLE);
                        }


                        // A missing translation leaves the bean's translation fields unset; the
                        // message is still sent.
                        translatedMessage = serverResponse != null ? serverResponse.trim() : null;
                        startRepeatingTask();
                        if(translatedMessage!=null)
                        {
                            translatedMessage = MoreChatCommonUtil.encodeTranslatedMessage(translatedMessage);
                            moreChatChatingListItemBean.setChatMessageTranslated(translatedMessage);
                            moreChatChatingListItemBean.setChatMessageFromLanguage(fromLaguage);
                            moreChatChatingListItemBean.setChatMessageToLanguage(toLaguage);
                        }

                        ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
                        chatListItem.add(moreChatChatingListItemBean);

                        insertChatMessageToDB(chatListItem, false,false);
                        chatDetailsItemBeans.add(moreChatChatingListItemBean);
                        msgResponseRef.addLocalPool(dummyMessageid,chatDetailsItemBeans.size()-1);
                        msgResponseRef.addOneToLocalPoolData(dummyMessageid,moreChatChatingListItemBean);

                        chatDetailsItemBeansBoolean = true;

                        if(moreChatChatingListAdapter==null)
                        {
                            moreChatChatingListAdapter = new MoreChatChatingListAdapter(oneToOneChatActivity, chatDetailsItemBeans,oneToOneChatActivity);
                            moreChatingList.setAdapter(moreChatChatingListAdapter);
                        }
                        else
                        {
                            moreChatChatingListAdapter.notifyDataSetChanged();
                        }

                        if (isInternetConnected())
                        {
                            postTextMsgNW(dateTime,newMessage,dummyMessageid, type,translatedMessage, fromLaguage, toLaguage,roomId);

                        }

                    }
                });

                // Polling pauses before translating and restarts in the callback.
                stopRepeatingTask();
                moreChatLanguageTranslator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
                moreChatingMicParrent.setVisibility(View.GONE);
                moreChatingSendParrent.setVisibility(View.GONE);
                moreChatingProgressParrent.setVisibility(View.VISIBLE);
            }
            else
            {

                translatedMessage = null;


                ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
                chatListItem.add(moreChatChatingListItemBean);
                insertChatMessageToDB(chatListItem, false,false);
                chatDetailsItemBeans.add(moreChatChatingListItemBean);
                msgResponseRef.addLocalPool(dummyMessageid,chatDetailsItemBeans.size()-1);
                msgResponseRef.addOneToLocalPoolData(dummyMessageid,moreChatChatingListItemBean);

                chatDetailsItemBeansBoolean = true;

                if(moreChatChatingListAdapter==null){
                    moreChatChatingListAdapter = new MoreChatChatingListAdapter(this, chatDetailsItemBeans,this);
                    moreChatingList.setAdapter(moreChatChatingListAdapter);
                }
                else
                {
                    moreChatChatingListAdapter.notifyDataSetChanged();
                }

                scrollMyListViewToBottom();
                if (isInternetConnected())
                {

                    postTextMsgNW(dateTime,newMessage,dummyMessageid, type,translatedMessage, fromLaguage, toLaguage,roomId);

                }

            }

        }
    }


    /**
     * Sends a text message: polling stops and any running poll is cancelled, then
     * OneToOneChatMessagesUtil posts the encoded text, and parsePostResponseMSG matches the reply
     * by temporary id.
     */
    public void postTextMsgNW(String dateTime,String message,final String dummyMessageid, String type,final String translatedMessage, String fromLaguage, String toLaguage,final String roomId)
    {
        stopRepeatingTask();
        operation="postMessage";
        if(chatRoomGetAll!=null){
            chatRoomGetAll.cancel(true);
        }
        String encMessage = MoreChatCommonUtil.encodeTranslatedMessage(message);
        MoreChatMessageDatasource currentMessageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        OneToOneChatMessagesUtil oneToOneChatMessagesUtil = new OneToOneChatMessagesUtil(dateTime,dummyMessageid, currentMessageDatasource,encMessage, type,translatedMessage, fromLaguage, toLaguage,roomId,chatDetailsItemBeansForDB, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String serverResponseFwdMessage)
            {
                parsePostResponseMSG(serverResponseFwdMessage,dummyMessageid);
            }
        });
        oneToOneChatMessagesUtil.execute("0");

    }




    @Override
    public void onStickerClicked(ChatStickersListBean chatStickersListBean)
    {
        postSticker(chatStickersListBean);
    }


    /**
     * Follows the same pending-row steps as text, with the sticker picture as the row's file URL
     * and the sticker id sent to the server. Offline, the row is added and stored but the list is
     * not redrawn, and a toast is shown.
     */
    public void postSticker(ChatStickersListBean chatStickersListBean)
    {
        hideEmoticonRelated();
        stopRepeatingTask();
        operation="postMessage";
        postMsgFlag = true;
        moreChatChatingListItemBean = new MoreChatChatingListItemBean();
        String dummyMessageid =  MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
        moreChatChatingListItemBean.setChatIsSent("0");
        moreChatChatingListItemBean.setMessageRoomId(roomId);
        moreChatChatingListItemBean.setMessageType(MoreChatGlobalStates.stickersDataType);
        moreChatChatingListItemBean.setMsgId("-1");
        moreChatChatingListItemBean.setProfileImgUrl("");
        moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setPostImgUrl(chatStickersListBean.getStickersPic());
        String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
        String dateString = MoreChatDateTimeUtil.morechatDateFormat();

        final  String dateTime = dateString+" "+timeString;
        moreChatChatingListItemBean.setMsgTime(timeString);
        moreChatChatingListItemBean.setMsgDate(dateString);
        moreChatChatingListItemBean.setMsgToFromFlag(false);
        moreChatChatingListItemBean.setSingleTickFlag(true);
        ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
        chatListItem.add(moreChatChatingListItemBean);
        insertChatMessageToDB(chatListItem, false,false);
        chatDetailsItemBeans.add(moreChatChatingListItemBean);
        msgResponseRef.addLocalPool(dummyMessageid,chatDetailsItemBeans.size()-1);
        msgResponseRef.addOneToLocalPoolData(dummyMessageid,moreChatChatingListItemBean);
        chatDetailsItemBeansBoolean = true;
        if (isInternetConnected())
        {
            if(moreChatChatingListAdapter==null){
                moreChatChatingListAdapter = new MoreChatChatingListAdapter(this, chatDetailsItemBeans,this);
                moreChatingList.setAdapter(moreChatChatingListAdapter);
            }
            else
            {
                moreChatChatingListAdapter.notifyDataSetChanged();
            }

            scrollMyListViewToBottom();
            if(chatRoomGetAll!=null){
                chatRoomGetAll.cancel(true);
            }
            postStickerMsgNW(dateTime,dummyMessageid,chatStickersListBean.getStickersId(),MoreChatGlobalStates.stickersDataType,roomId);

        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }

	public void postStickerMsgNW(String dateTime, String dummyMessageid,String stickersId,String type,String roomId) {
		MoreChatMessageDatasource ds = new MoreChatMessageDatasource(oneToOneChatActivity);
		new OneToOneChatMessagesUtil(dateTime, dummyMessageid,ds, "",stickersId,type,roomId,chatDetailsItemBeansForDB,
				new InterfaceAsyncResponse() {
					@Override
					public void asyncFinished(String result) {
						parsePostResponseMSG(result, dummyMessageid);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
	}
	
	/**
	 * Posts a picture in the chosen quality. A display bitmap is made through CamClass. "original"
	 * rewrites the file in place as PNG, and any other quality uses the compressed copy
	 * compressImage returns. The row is then stored, shown and pooled as pending, and sent when
	 * online.
	 */
	public void postPicture(String selectedImagePath,Bitmap bMap,String type, String extention,String imgQuality) {
		try {
			stopRepeatingTask();

			operation = "postMessage";

			int destWidth = 612;
			int destHeight = 816;
			Bitmap unscaledBitmap = ScalingUtilities.decodeResource(selectedImagePath, destWidth, destHeight,
					ScalingUtilities.ScalingLogic.FIT);
			ScalingUtilities.createScaledBitmap(unscaledBitmap, destWidth, destHeight, ScalingUtilities.ScalingLogic.FIT);
			unscaledBitmap.recycle();
			CamClass cmCls = new CamClass(this, 0, "");
			Bitmap imgBmp = cmCls.getImgBmp(this, Uri.fromFile(new File(selectedImagePath)));

			postMsgFlag = true;

			moreChatChatingListItemBean = new MoreChatChatingListItemBean();
			final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
			moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
			moreChatChatingListItemBean.setChatIsSent("0");
			moreChatChatingListItemBean.setMessageRoomId(roomId);
			moreChatChatingListItemBean.setMessageType(type);
			moreChatChatingListItemBean.setMsgId("-1");
			moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
			moreChatChatingListItemBean.setSenderName("");
			moreChatChatingListItemBean.setProfileImgUrl("");
			moreChatChatingListItemBean.setActualMsg("");
			moreChatChatingListItemBean.setFileBitmap(imgBmp);
			moreChatChatingListItemBean.setFileData("");
			moreChatChatingListItemBean.setFileExtn(extention);

			String timestamp = MoreChatDateTimeUtil.morechatTimeFormat();
			String datestamp = MoreChatDateTimeUtil.morechatDateFormat();
			final String dateTime = datestamp + " " + timestamp;
			moreChatChatingListItemBean.setMsgTime(timestamp);
			moreChatChatingListItemBean.setMsgDate(datestamp);
			moreChatChatingListItemBean.setMsgToFromFlag(false);
			moreChatChatingListItemBean.setSingleTickFlag(true);
			String postImgUrl = selectedImagePath;

			if (imgQuality.equalsIgnoreCase(Utils.originalQuality)) {

				Bitmap orignalImgBmp = cmCls.getImgBmp(oneToOneChatActivity, Uri.fromFile(new File(selectedImagePath )));

				FileOutputStream out = null;
				
				try {
				    out = new FileOutputStream( new File(selectedImagePath )   );
				    // PNG is a lossless format, the compression factor (100) is ignored
				    orignalImgBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
				    e.printStackTrace();
				} finally {
				    try {
				        if (out != null) {
				            out.close();
				        }
				    } catch (IOException e) {
				        e.printStackTrace();
				    } 
				}

			} else {
				postImgUrl = MoreChatCommonUtil.compressImage(selectedImagePath, imgQuality);
			}

			moreChatChatingListItemBean.setPostImgUrl(postImgUrl);

			ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
			chatListItem.add(moreChatChatingListItemBean);

			insertChatMessageToDB(chatListItem, false, false);

			chatDetailsItemBeans.add(moreChatChatingListItemBean);
			msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
			msgResponseRef.addOneToLocalPoolData(dummyMessageid, moreChatChatingListItemBean);
			chatDetailsItemBeansBoolean = true;

			if (moreChatChatingListAdapter == null) {
				moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,
						chatDetailsItemBeans, this);
				moreChatingList.setAdapter(moreChatChatingListAdapter);
			} else {
				moreChatChatingListAdapter.notifyDataSetChanged();
			}
			scrollMyListViewToBottom();

			if (chatRoomGetAll != null)
				chatRoomGetAll.cancel(true);

			boolean internet = isInternetConnected();
			if (internet) {
				postPictureMsgNW(dateTime, dummyMessageid, postImgUrl, postImgUrl
						.substring(postImgUrl.lastIndexOf(".") + 1), type, roomId);
			}
		} catch (Throwable thrown) {
			// Any Throwable from the steps above is rethrown as it is, so no partial state is
			// rolled back here.
			throw thrown;
		}
	}
	/**
	 * Uploads the picture file with its extension; the reply replaces the pending row.
	 */
	public void postPictureMsgNW(final String dateTime,final String dummyMessageid,final String postImgUrl,
			final String file_extension,final String message_type,final String roomId){
		 MoreChatMessageDatasource ds=new MoreChatMessageDatasource(oneToOneChatActivity);
		 
		new OneToOneChatMessagesUtil(dateTime, dummyMessageid, ds, new File(postImgUrl), "",file_extension,message_type,roomId,chatDetailsItemBeansForDB,
				new InterfaceAsyncResponse() {
					@Override
					public void asyncFinished(String result) {
						parsePostResponseMSG(result, dummyMessageid);
					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
	}

	/**
	 * Joins the file's lines with their line breaks removed: lines "a" and "b" give "ab".
	 */
	public static String readFileAsString(String fileName) throws IOException {
		 String data="";
	    BufferedReader br=new BufferedReader(new FileReader(fileName));
	    String line;

	    while ((line=br.readLine())!=null)
	        data+=line;

	    br.close();
	    return data;
	}
	
	
	/**
	 * Posts an audio file as a pending row, like the other types. The length comes from the
	 * chronometer for a fresh recording (a path equal to Utils.strurl) and from the file
	 * otherwise. A leading "00" hour is dropped: "00:01:05" becomes "01:05", while "01:02:03"
	 * stays as it is.
	 */
	public void postAudio(File audioPath,String type,String extension,String selectedAudioPath) {
		stopRepeatingTask();

		operation = "postMessage";

		postMsgFlag = true;

		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
		moreChatChatingListItemBean.setChatIsSent("0");
		moreChatChatingListItemBean.setMessageRoomId(roomId);
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("-1");
		moreChatChatingListItemBean.setPostImgUrl(selectedAudioPath);
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileAudio(audioPath);
		moreChatChatingListItemBean.setFileData("");
		moreChatChatingListItemBean.setFileExtn(extension);

		String timestamp = MoreChatDateTimeUtil.morechatTimeFormat();
		String datestamp = MoreChatDateTimeUtil.morechatDateFormat();
		final String dateTime = datestamp + " " + timestamp;
		moreChatChatingListItemBean.setMsgTime(timestamp);
		moreChatChatingListItemBean.setMsgDate(datestamp);
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		moreChatChatingListItemBean.setSingleTickFlag(true);
		// drop a leading zero hour from the audio duration
		String recordedTime = selectedAudioPath.equals(Utils.strurl) ? morechatChronometer.getText().toString() : audioDuration(selectedAudioPath);
		String[] tempAudio = recordedTime.split(":");
		String audioTime;
		if(tempAudio[0].equalsIgnoreCase("00"))
		{
			audioTime = tempAudio[1]+":"+tempAudio[2];
			moreChatChatingListItemBean.setChatAudioTime(tempAudio[1]+":"+tempAudio[2]);
		}
		else
		{
			audioTime = recordedTime;
			moreChatChatingListItemBean.setChatAudioTime(recordedTime);
		}
		
		ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
		chatListItem.add(moreChatChatingListItemBean);

		insertChatMessageToDB(chatListItem, false, false);

		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
		msgResponseRef.addOneToLocalPoolData(dummyMessageid, moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;

		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,
					chatDetailsItemBeans, this);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		scrollMyListViewToBottom();

			boolean internet = isInternetConnected();
			if (internet) {
				postAudioMsgNW(audioTime,dateTime, dummyMessageid, audioPath, type,  extension, roomId);
				
			}
		
	}
	
	/**
	 * Reads the length through MediaPlayer and formats it as HH:MM:SS; a file it cannot open gives
	 * "00:00:00". Example: 3725000 ms gives "01:02:05".
	 */
	private String audioDuration(String path) {
		MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(new File(path)));
		if (player == null)
			return "00:00:00";
		long seconds = player.getDuration() / 1000;
		player.release();
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/**
	 * Uploads the file first, and only when the upload reports "true" is the message posted with
	 * the file name. On failure a toast is shown, the last list row is removed and polling
	 * resumes.
	 */
	public void postAudioMsgNW(final String chatTimeForDateChanged, final String dateTime,final String dummyMessageid, File fileAudio,
			final String message_type, final String file_extension, final String roomId) {
		new UploadMediaAWS(dummyMessageid, fileAudio, message_type, file_extension, credentialsAWS,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String result) {
						stopRepeatingTask();
						Boolean status = Boolean.valueOf(result);
						if (status) {

							if (chatRoomGetAll != null) {
								chatRoomGetAll.cancel(true);
							}
							MoreChatMessageDatasource ds = new MoreChatMessageDatasource(
									MoreChatOneToOneChatActivity.oneToOneChatActivity);
							new OneToOneChatMessagesUtil(chatTimeForDateChanged, dateTime, dummyMessageid, ds, fileAudio, fileAudio.getName(),
									file_extension, message_type, "", roomId, chatDetailsItemBeansForDB,new InterfaceAsyncResponse() {
								@Override
								public void asyncFinished(String result) {
									parsePostResponseMSG(result, dummyMessageid);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
						} else {
							Toast.makeText(getApplicationContext(), "Failed to upload!!!", Toast.LENGTH_SHORT).show();
							chatDetailsItemBeans.remove(chatDetailsItemBeans.size()-1);
							moreChatChatingListAdapter.notifyDataSetChanged();
							startRepeatingTask();
						}

					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");

	}
	
	
	
	/**
	 * Reads the whole content of a Uri into memory; null when it cannot be opened.
	 */
	public byte[] convertByteArray(Uri videoContectUri) {
		byte[] b = null;
		try {
			InputStream iStream = getContentResolver().openInputStream(videoContectUri);
			b = getBytes(iStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Copies the stream in 1 KB chunks until its end; the stream is not closed here.
	 */
	public byte[] getBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];

		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}

	/**
	 * Opens the video in an external player instead of posting it.
	 */
	private void postVedioTemp(Uri myVedioUri, File fileVideo, Bitmap videoThumb, String type,String extension,String selectedVideoPath) {
		Intent intent=new Intent();  
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + fileVideo.getAbsolutePath()), "video/*");
		startActivity(intent);  
	}
	
	/**
	 * Posts a video as a pending row, with its thumbnail on the bean for display, and uploads it
	 * when online.
	 */
	private void postVedio(Uri myVedioUri, File fileVideo, Bitmap videoThumb, String type,String extension,String selectedVideoPath) {
		stopRepeatingTask();

		operation = "postMessage";
		

		postMsgFlag = true;

		moreChatChatingListItemBean = new MoreChatChatingListItemBean();
		final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
		moreChatChatingListItemBean.setChatIsSent("0");
		moreChatChatingListItemBean.setMessageRoomId(roomId);
		moreChatChatingListItemBean.setMessageType(type);
		moreChatChatingListItemBean.setMsgId("-1");
		moreChatChatingListItemBean.setPostImgUrl(selectedVideoPath);
		moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
		moreChatChatingListItemBean.setSenderName("");
		moreChatChatingListItemBean.setProfileImgUrl("");
		moreChatChatingListItemBean.setActualMsg("");
		moreChatChatingListItemBean.setFileVideo(fileVideo);
		moreChatChatingListItemBean.setFileData("");
		moreChatChatingListItemBean.setVideoThumb(videoThumb);
		moreChatChatingListItemBean.setFileExtn(extension);

		String timestamp = MoreChatDateTimeUtil.morechatTimeFormat();
		String datestamp = MoreChatDateTimeUtil.morechatDateFormat();
		final String dateTime = datestamp + " " + timestamp;
		moreChatChatingListItemBean.setMsgTime(timestamp);
		moreChatChatingListItemBean.setMsgDate(datestamp);
		moreChatChatingListItemBean.setMsgToFromFlag(false);
		moreChatChatingListItemBean.setSingleTickFlag(true);

		ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
		chatListItem.add(moreChatChatingListItemBean);

		insertChatMessageToDB(chatListItem, false, false);

		chatDetailsItemBeans.add(moreChatChatingListItemBean);
		msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
		msgResponseRef.addOneToLocalPoolData(dummyMessageid, moreChatChatingListItemBean);
		chatDetailsItemBeansBoolean = true;

		if (moreChatChatingListAdapter == null) {
			moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,
					chatDetailsItemBeans, this);
			moreChatingList.setAdapter(moreChatChatingListAdapter);
		} else {
			moreChatChatingListAdapter.notifyDataSetChanged();
		}

		scrollMyListViewToBottom();

			boolean internet = isInternetConnected();
			if (internet) {
				postVideoMsgNW(dateTime, dummyMessageid, fileVideo, videoThumb, type, extension, roomId);
			}
		}
	
	/**
	 * Works like the audio path: upload first, then post with the thumbnail as a base64 JPEG.
	 */
	public void postVideoMsgNW(final String dateTime,final String dummyMessageid,final File fileVideo,
			final Bitmap videoThumb,final String message_type,final String file_extension,final String roomId){
		new UploadMediaAWS(dummyMessageid, fileVideo, message_type, file_extension, credentialsAWS,
				new InterfaceAsyncResponse() {

					@Override
					public void asyncFinished(String result) {
						stopRepeatingTask();
						Boolean status = Boolean.valueOf(result);
						if (status) {
							
							String videoThumbStr = encodeBase64(videoThumb); //convert video thumb to base64.
							
							if (chatRoomGetAll != null) {
								chatRoomGetAll.cancel(true);
							}
							MoreChatMessageDatasource ds = new MoreChatMessageDatasource(
									MoreChatOneToOneChatActivity.oneToOneChatActivity);
							new OneToOneChatMessagesUtil(dateTime, dummyMessageid, ds, fileVideo, fileVideo.getName(),
									file_extension, message_type, videoThumbStr, roomId, chatDetailsItemBeansForDB, new InterfaceAsyncResponse() {
								@Override
								public void asyncFinished(String result) {
									parsePostResponseMSG(result, dummyMessageid);
								}
							}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
						} else {
							Toast.makeText(getApplicationContext(), "Failed to upload!!!", Toast.LENGTH_SHORT).show();
							chatDetailsItemBeans.remove(chatDetailsItemBeans.size()-1);
							moreChatChatingListAdapter.notifyDataSetChanged();
							startRepeatingTask();
						}

					}
				}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
	}

	/**
	 * Compresses the bitmap to full-quality JPEG and Base64-encodes it with Base64.DEFAULT, which
	 * inserts line breaks.
	 */
	public  String encodeBase64(Bitmap bmp){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray(); 
		String base64Image = Base64.encodeToString(b, Base64.DEFAULT);
		return base64Image;
	}

    /**
     * Posts a contact message by reading and encoding the given file.
     *
     * @param fileContact     File whose content is posted
     * @param contactName     Contact Name
     * @param contactNumber   Contact Number
     * @param msgType         Message Type as contact
     * @param fileExtn        Extension of the contact file
     * @param contactFilePath Path stored as the message's post image URL
     */
    public void postContact(File fileContact,String contactName,String contactNumber,String msgType,String fileExtn,String contactFilePath) {
        stopRepeatingTask();
        operation = "postMessage";
        String encodedString = "";

        File file = fileContact;
        // The whole file is read into a Base64 string, kept on the bean and sent.
        encodedString = fileToEncodedString(file);

        postMsgFlag=true;

        moreChatChatingListItemBean = new MoreChatChatingListItemBean();

        String tempMessageID = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setChatTempMessageId(tempMessageID);
        moreChatChatingListItemBean.setChatIsSent("0");
        moreChatChatingListItemBean.setMessageRoomId(roomId);
        moreChatChatingListItemBean.setMessageType(msgType);
        moreChatChatingListItemBean.setMsgId("-1");
        moreChatChatingListItemBean.setPostImgUrl(contactFilePath);

        moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setSenderName("");
        moreChatChatingListItemBean.setProfileImgUrl("");
        moreChatChatingListItemBean.setActualMsg("");
        moreChatChatingListItemBean.setContactName(contactName);
        if(contactNumber!=null)
            moreChatChatingListItemBean.setContactNumber(contactNumber);
        else {
            moreChatChatingListItemBean.setContactNumber("");
        }
        moreChatChatingListItemBean.setFileData(encodedString);
        moreChatChatingListItemBean.setFileExtn(fileExtn);

        String time=MoreChatDateTimeUtil.morechatTimeFormat();
        String date = MoreChatDateTimeUtil.morechatDateFormat();
        String fullTime = date + " " + time;

        moreChatChatingListItemBean.setMsgTime(time);
        moreChatChatingListItemBean.setMsgDate(date);
        // here setting the msg from. so for sent msg it will be "false" for received msg it will be "true"
        moreChatChatingListItemBean.setMsgToFromFlag(false);

        // Default making the SentFlag as true for DB storage
        moreChatChatingListItemBean.setSingleTickFlag(true);


        ArrayList<MoreChatChatingListItemBean> tempList = new ArrayList<>();
        tempList.add(moreChatChatingListItemBean);
        insertChatMessageToDB(tempList, false, false);


        chatDetailsItemBeans.add(moreChatChatingListItemBean);
        msgResponseRef.addLocalPool(tempMessageID,chatDetailsItemBeans.size()-1);
        msgResponseRef.addOneToLocalPoolData(tempMessageID,moreChatChatingListItemBean);

        chatDetailsItemBeansBoolean=true;

        if(moreChatChatingListAdapter==null){
            moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,chatDetailsItemBeans,this);
            moreChatingList.setAdapter(moreChatChatingListAdapter);
        }else {
            moreChatChatingListAdapter.notifyDataSetChanged();
        }

        scrollMyListViewToBottom();

        if(chatRoomGetAll!=null)
            chatRoomGetAll.cancel(true);

        if(isInternetConnected()){
            postContactMsgNW(fullTime, tempMessageID, contactName, encodedString, fileExtn, msgType, roomId, contactNumber);
        }
    }

    /**
     * Network call to post a contact message.
     */
    public void postContactMsgNW(final String fullTime,final  String tempMsgId,final String contactName,final  String uploadString,final  String contactExtn,final String contactMsgType,
                               final String chatRoomId,final  String phone){

        MoreChatMessageDatasource dataSource = new MoreChatMessageDatasource(oneToOneChatActivity);
        OneToOneChatMessagesUtil oneToOneChatMsgUtil = new OneToOneChatMessagesUtil(fullTime, tempMsgId, dataSource, contactName, uploadString, contactExtn,  contactMsgType,0, chatRoomId, chatDetailsItemBeansForDB, phone, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String output) {
                parsePostResponseMSG(output,tempMsgId);
            }
        });
        oneToOneChatMsgUtil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"0");
    }

    /**
     * Post Location
     *
     * @param latitude    latitude
     * @param langitude   langitude
     * @param type    Message Type as location
     */
    public void postLocation(String latitude,String langitude,String type) {
        stopRepeatingTask();
        operation = "postMessage";
        String address;
        if (latitude != null && langitude != null) {
            address=MoreChatCommonUtil.getCompleteAddressString(oneToOneChatActivity, latitude, langitude);
            // An empty address only shows a toast; the location is still posted with empty text.
            if (address.isEmpty() || address.length()<=0) {
                Toast.makeText(oneToOneChatActivity, "Failed to retrive location address", Toast.LENGTH_SHORT).show();
            }
        } else {
            return;
        }

        postMsgFlag=true;

        moreChatChatingListItemBean = new MoreChatChatingListItemBean();

        String tempMessageID = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setChatTempMessageId(tempMessageID);
        moreChatChatingListItemBean.setChatIsSent("0");
        moreChatChatingListItemBean.setMessageRoomId(roomId);
        moreChatChatingListItemBean.setMessageType(type);
        moreChatChatingListItemBean.setMsgId("-1");
        moreChatChatingListItemBean.setActualMsg(address);
        moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setSenderName("");
        moreChatChatingListItemBean.setProfileImgUrl("");
        moreChatChatingListItemBean.setLatitude(latitude);
        moreChatChatingListItemBean.setLangitude(langitude);

        String time=MoreChatDateTimeUtil.morechatTimeFormat();
        String date = MoreChatDateTimeUtil.morechatDateFormat();
        String fullTime = date + " " + time;

        moreChatChatingListItemBean.setMsgTime(time);
        moreChatChatingListItemBean.setMsgDate(date);
        // here setting the msg from. so for sent msg it will be "false" for received msg it will be "true"
        moreChatChatingListItemBean.setMsgToFromFlag(false);

        // Default making the SentFlag as true for DB storage
        moreChatChatingListItemBean.setSingleTickFlag(true);


        ArrayList<MoreChatChatingListItemBean> tempList = new ArrayList<>();
        tempList.add(moreChatChatingListItemBean);
        insertChatMessageToDB(tempList, false, false);

        chatDetailsItemBeans.add(moreChatChatingListItemBean);
        msgResponseRef.addLocalPool(tempMessageID,chatDetailsItemBeans.size()-1);
        msgResponseRef.addOneToLocalPoolData(tempMessageID, moreChatChatingListItemBean);

        chatDetailsItemBeansBoolean=true;

        if(moreChatChatingListAdapter==null){
            moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,chatDetailsItemBeans,this);
            moreChatingList.setAdapter(moreChatChatingListAdapter);
        }else {
            moreChatChatingListAdapter.notifyDataSetChanged();
        }

        scrollMyListViewToBottom();

        if(chatRoomGetAll!=null)
            chatRoomGetAll.cancel(true);

        if(isInternetConnected()){
            postLocationMsgNW(fullTime, tempMessageID, latitude, langitude, type, roomId);
        }
    }

    /**
     * Network call to post a location message.
     */
    public void postLocationMsgNW(final String fullTime,final  String tempMsgId,final String latitude,final  String langitude,final String messageType,final String chatRoomId){

        MoreChatMessageDatasource dataSource = new MoreChatMessageDatasource(oneToOneChatActivity);
        OneToOneChatMessagesUtil oneToOneChatMsgUtil = new OneToOneChatMessagesUtil(fullTime, tempMsgId, dataSource, latitude, langitude, messageType, "", chatRoomId, chatDetailsItemBeansForDB, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String output) {
                parsePostResponseMSG(output,tempMsgId);
            }
        });
        oneToOneChatMsgUtil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"0");
    }


    /**
     * Reads the whole file and returns it Base64-encoded; a missing file gives an empty string.
     */
    public String fileToEncodedString(File file) {
        String encodedString = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        BufferedInputStream getInput;
        try {
            getInput = new BufferedInputStream(new FileInputStream(file));
            while ((n = getInput.read(buffer)) > 0) {
                outputStream.write(buffer, 0, n);
                outputStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] byteArray = outputStream.toByteArray();
        encodedString = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return encodedString;
    }

    /**
     * To convert the unicode emoji to String
     * @param codeString which contains the String
     * @return the converted String
     *
     */
    public static String GetUnicode(String codeString) {

        String myunicode = "";
        // Only the first code point is used and only its last four hex digits are kept: "A" gives
        // the escape for 0041, and a code point above FFFF loses its leading digits.
        String code=Integer.toHexString(codeString.codePointAt(0)).toUpperCase();
        code="0000"+code;
        code=code.substring(code.length()-4);
        myunicode = "\\u"+code;

        return myunicode;
    }

    /**
     * Emoji fragment callbacks type into, or delete from, the message box.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(moreChatingMsgEdit, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(moreChatingMsgEdit);
    }

    /**
     * Get Current User Details
     */
    public void getUserDetails(String roomID){
        MoreChatFriendsListDataSource friendsListDataSource=new MoreChatFriendsListDataSource(this);
        friendsListDataSource.open();
        MoreChatFriendsListItemBean chatFriendsListItemBean = friendsListDataSource.getUserDetails(roomID);
        friendsListDataSource.close();
        if(chatFriendsListItemBean!=null){
            String FriendBlocked=chatFriendsListItemBean.getFriendBlocked();
            String FriendIsBlocked=chatFriendsListItemBean.getFriendIsBlocked();

            if(FriendBlocked.equalsIgnoreCase("1")||FriendIsBlocked.equalsIgnoreCase("1")){
                moreChatingBlockText.setText(getString(R.string.block_you_text));
                moreChatingBottomLayoutBlockParrentId.setVisibility(View.VISIBLE);
                moreChatingBottomLayoutChild.setVisibility(View.GONE);

            }else{
                moreChatingBottomLayoutChild.setVisibility(View.VISIBLE);
                moreChatingBottomLayoutBlockParrentId.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Get All Campaigns
     */
    public void getAllCampaigns(){
        if(MoreChatCommonUtil.isInternetConnected(this)){
            GetAllCampaignsUtils getAllCampaignsUtils=new GetAllCampaignsUtils(this, MoreChatGlobalStates.ADSREQTYPE, new GetAllCampaignsUtils.CampeignAsyncResponse() {
                @Override
                public void asyncFinished(ArrayList<CampaignsBean> campaignsBeansArrayList) {
                    if(campaignsBeansArrayList!=null&&campaignsBeansArrayList.size()>0){
                        stopRepeatingCampeignTask();
                        campaignsPager.setVisibility(View.VISIBLE);
                        final CampaignsAdapter campaignsAdapter=new CampaignsAdapter(oneToOneChatActivity,campaignsBeansArrayList);
                        campaignsPager.setAdapter(campaignsAdapter);
                        campaignSize=campaignsBeansArrayList.size();
                        startRepeatingCampeignTask();
                    }
                }
            });
            getAllCampaignsUtils.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts the campaigns slider timer.
     */
    void startRepeatingCampeignTask() {
        campaignsShowTimerTask.start_pinger();
    }

    /**
     * Timer stop method.
     */
    void stopRepeatingCampeignTask() {
        campaignsShowTimerTask.stop_pinger();
    }

    /**
     * Every touch down counts as activity: it starts a chat-time session when none is running and
     * the last one ended from idleness, or restarts the 60 s countdown of the running one. The
     * event is then dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(!timerStarted && !screenTouchEvent && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            screenTouchEvent = true;
            startTimer();
        } else if(timerStarted && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            countDownTimerTask.cancel();
            countDownTimerTask.start();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Opens a chat-time session on the server when room, friend and device ids are known, none is
     * running and the user counts as active. When the server confirms the start, the id is kept
     * and the 60 s idle countdown begins.
     */
    private void startTimer() {
        if(deviceId == null) {
            TelephonyManager telephonyManager = (TelephonyManager) oneToOneChatActivity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }

        if(roomId != null && friendsId != null && deviceId != null && !timerStarted && screenTouchEvent) {
            new ChatTimeAsyncTask(oneToOneChatActivity, "start_time", new ChatTimeAsyncTask.ChatTimeAsyncResponse() {
                @Override
                public void asyncFinished(String timeId, boolean isStarted) {
                    if(isStarted) {
                        startTimeId = timeId;
                        countDownTimerTask.start();
                        timerStarted = true;
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId, friendsId, deviceId);
        }
    }

    /**
     * Closes the running session on the server and stops the countdown. When a session is marked
     * as started but no id came back, the countdown is cancelled and a new start is tried.
     */
    private void endTimer(){
        if(startTimeId != null && timerStarted) {
            new ChatTimeAsyncTask(oneToOneChatActivity, "end_time", new ChatTimeAsyncTask.ChatTimeAsyncResponse() {
                @Override
                public void asyncFinished(String timeId, boolean isStarted) {
                    timerStarted = false;
                    countDownTimerTask.cancel();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startTimeId);
        }
        else
        if(startTimeId == null && timerStarted){
          countDownTimerTask.cancel();
          startTimer();
      }

    }
}
