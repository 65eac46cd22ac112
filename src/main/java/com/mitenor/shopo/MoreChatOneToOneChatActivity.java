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
import com.quaberel.morechat.receivers.NetworkChangeReceiver;
import com.quaberel.morechat.utils.AutoScrollingTextView;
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

public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg,
											NetworkChangeInterface, EmojiconGridFragment.OnEmojiconClickedListener,
											EmojiconsFragment.OnEmojiconBackspaceClickedListener,
											View.OnClickListener, InterfaceForStickers, ChatListEditInterface{

	/**
	 * Polls the server for new chat messages on a timer while a room is open.
	 */
	public class DevicesPinger implements Runnable{

		/**
		 * The first poll fires 500 ms after scheduling, then every 2000 ms, so a stop request
		 * takes effect within one period.
		 */
		private int delay=500;
		private int period=2000;
		private boolean stop_timer=false;

		@Override
		public void run() {
			run_pinger();
		}

		private void run_pinger(){
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() { 
					// The stop is seen only at a tick, so one more tick can land after
					// stop_pinger(). cancel() here removes this TimerTask from its schedule; it
					// does not cancel the Timer object.
					if(stop_timer==true)
					{
						cancel();
					}
					else
					{ 
						// With no room open there is nothing to fetch, so the tick is skipped. The
						// timer keeps running and polls again once roomId is set.
						if(roomId != null)
						{
							// When offline the tick is dropped, not queued. The next connected
							// tick does the fetch.
							if(isInternetConnected())
							{
								getAllMassages();
							}
						}
					}
				}
			},delay,period);        /** Timer(in milliseconds) */
		}

		public void stop_pinger(){
			stop_timer=true;
		}

		/**
		 * The flag is cleared before scheduling so the new task does not cancel itself on its
		 * first tick.
		 */
		public void start_pinger(){
			stop_timer=false;
			run_pinger();
		}

	}

	private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".wav";
	private static final String AUDIO_RECORDER_FOLDER = "Recorder";
	static String backText;
	static ViewPager campaignsPager;
	static CampaignsShowTimerTask campaignsShowTimerTask;

	//CHAT EDIT
	public static RelativeLayout chatHeaderNormalOptions, chatEditOptionsParrent, chatCloseEditParrent, 
								 chatCopyIconParrent, chatDeleteIconParrent, chatShareIconParrent, 
								 chatAllEditOptionParrent;
	public static ImageView 	 chatCopyIcon, chatDeleteIcon, chatShareIcon;
	public static ImageView		 chatCopyIconIdInact, chatDeleteIconIdInact, chatShareIconIdInact;
	public static TextView 		 chatSelectedText;

	public static int chatListSizeFromDB;
	public static String chatType;
	static String contactsFromLanguage;
	static String contactsToLanguage;
	static String countryCode;
	static DevicesPinger devicesPinger;
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashList;
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashListRcv;
	static String frendsName;
	static String frendsNo;
	static String friendProfilePicUrl;
	static String friendsId;
	static String friendsLastSeen;
	public static String fromLaguage;
	static String groupData;
	static String groupProfileNumber;
	static String groupProfilePic;
	static String groupProfileUserId;
	static String groupProfileUserName;
	static ImageLoader imageLoader;
	public static MoreChatOneToOneChatActivity instanceChatActivity;
	public static boolean isMusicPlaying;
	public static final String limit = "20";
	public static MoreChatChatingListAdapter moreChatChatingListAdapter;
	static MoreChatChatingListItemBean moreChatChatingListItemBean;
	static MoreChatChatingListItemBean moreChatChatingListItemBeanForDB;
	static MoreChatLanguageSetAdapter moreChatLanguageSetAdapter;
	static final int moreChatMapRequestCode = 99;
	public static RelativeLayout moreChatingBottomLayoutBlockParrentId;
	public static MoreChatOneToOneChatActivity oneToOneChatActivity;
	public static String toLaguage;
	public static ArrayList<UnseenMessageBean> unseenMessageBean;
	public static LinkedHashMap<String, UnseenMessageBean> unseenMessageHashList;
	public static final int videoByMediaPlayer = 209;

	static int pagerIndex = 0;
	static int campaignSize = 0;

	static int messageTypeCounter = 0;
	static boolean messageTypeFlag = false;
	static boolean chatDetailsItemBeansBoolean = false;
	static boolean firstTimeFlag = false;

	public static String startTimeId = null;
	public static String roomId = null;
	public static String operation = null;

	public static boolean postMsgFlag = false;

	static int chatListCurrentSize = 0;

	public static boolean fromToLaguageFlag = false;
	public static int selectLanguagePosition = 0;

	public static boolean copyForwardFlag = false;
	public static boolean copyForwardFinishFlag = true;

	static String floatingDateHolder = "";

	static String dateStampPrvs = null;
	static String dateStampPrvsOLD = null;

	// Advances the campaigns pager to the next page, wrapping around to the first.
	public static Handler handler_timer = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if(campaignSize > 0)
			{
				// The last valid index is campaignSize-1, so the index never reaches campaignSize.
				if(pagerIndex < (campaignSize-1))
				{
					pagerIndex++;
				}
				else
				{
					pagerIndex = 0;
				}

				// The true argument animates the move, including the jump from the last page back
				// to page 0.
				campaignsPager.setCurrentItem(pagerIndex , true);
			}
		}

	};

	Dialog attachDialog;
	AvatarDatasource avatarDatasource;
	String bestProvider;
	Bundle bundle;
	TextView cancelRecord;
	Bitmap capturePhotoBitmap;
	InputStream capturePhotoInputStream;
	String chatAudioTime;
	String chatAvatarId;
	String chatContactName;
	String chatContactNumber;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDBTemp;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansTemp;
	String chatFileThumbnail;
	RelativeLayout chatFloatingPopupParrent;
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
	GetChatRoom chatRoomGetAll;
	GetChatRoom chatRoomPostMsg;
	Intent chatScreenIntent;
	ArrayList<ChatStickersListBean> chatStickersArrayList;
	ChatStickersDataSource chatStickersDataSource;
	GridView chatStickersGrid;
	ChatStickersGridAdapter chatStickersGridAdapter;
	LinkedHashMap<String, ChatStickersListBean> chatStickersHashList;
	List<MoreChatChatingListItemBean> chatingListItemOLD;
	RelativeLayout chooseEmoticParrent;
	RelativeLayout chooseStickerParrent;
	String contactNumber;
	CountDownTimerTask countDownTimerTask;
	AWSCredentials credentialsAWS;
	String currentLatitude;
	String currentLongitude;
	String deviceId;
	String dummyMessageid;
	RelativeLayout editDoneParrent;
	int editItemPos;
	EmojiconEditText editMessagePlace;
	TextView editMessageText;
	ImageView editMsgBack;
	Dialog editMsgDialog;
	String editMsgStatus;
	MoreChatChatingListItemBean editedItemBean;
	ArrayList<MoreChatChatingListItemBean> editedPoolDataList;
	LinearLayout emoticonsCover;
	TextView empty;
	private Uri fileUriVideo;
	RelativeLayout footerAttachmentOptionsParrent;
	RelativeLayout footerAttachmentParrent;
	RelativeLayout footerPressAndRecordParrent;
	RelativeLayout footerRecordParrent;
	View footerView;
	DateFormat format;
	String frndAvtrId;
	Geocoder geocoder;
	LinearLayout groupChatDetail;
	GroupChatHorizontalLayout groupChatDetailBackground;
	HorizontalScrollView groupChatDetailHorizontal;
	RelativeLayout groupChatHeaderParrent;
	ArrayList<MoreChatFriendsListItemBean> groupChatListItemArrayList;
	MoreChatFriendsListItemBean groupChatListItemBean;
	String groupMembers;
	Handler handler;
	View headerView;
	SharedPreferences helpScreenPref;
	private Uri imageUri;
	Dialog imageVideoChooseDialog;
	private boolean isKeyBoardVisible;
	private int keyboardHeight;
	Point languagePoint;
	Dialog languageSelectDialog;
	String lastSeenDateHolder;
	String lastSeenDateTime;
	String lastSeenTimeHolder;
	RelativeLayout layout;
	ListView listView;
	RelativeLayout loadEarlierHeaderParrent;
	ArrayList<MoreChatChatingListItemBean> localPoolDataList;
	LocationManager locationManager;
	private int mDstHeight;
	private int mDstWidth;
	Runnable mHandlerTask;
	List<MoreChatChatingListItemBean> minimalStickUserIdList;
	RelativeLayout moreChatAfterRecordParrent;
	TextView moreChatAfterRecordText;
	RelativeLayout moreChatAudioParrent;
	RelativeLayout moreChatBeforeRecordParrent;
	TextView moreChatBeforeRecordText;
	List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
	RelativeLayout moreChatContactParrent;
	TextView moreChatContactText;
	MoreChatFriendsListItemBean moreChatFriendsListItemBean;
	RelativeLayout moreChatGalleryParrent;
	TextView moreChatGalleryText;
	RelativeLayout moreChatHeaderBackArrowParrent;
	TextView moreChatHeaderBackText;
	AutoScrollingTextView moreChatHeaderLastSeenTime;
	ImageView moreChatHeaderLogo;
	ImageView moreChatHeaderLogoFrame;
	TextView moreChatHeaderText;
	RelativeLayout moreChatHeaderTextParrent;
	ArrayList<String> moreChatLanguageArrayList;
	ImageView moreChatLanguageChoose;
	RelativeLayout moreChatLanguageChooseParrent;
	RelativeLayout moreChatLanguageChooseParrentNew;
	ImageView moreChatLanguageChooseSelect;
	MoreChatLanguageSetUtil moreChatLanguageSetUtil;
	MoreChatLanguageTranslator moreChatLanguageTranslator;
	RelativeLayout moreChatLocationParrent;
	TextView moreChatLocationText;
	RelativeLayout moreChatPhotoParrent;
	TextView moreChatPhotoText;
	RelativeLayout moreChatVideoParrent;
	ImageView moreChatingAttach;
	ImageView moreChatingAttachClose;
	LinearLayout moreChatingAttachParrent;
	TextView moreChatingBlockText;
	RelativeLayout moreChatingBottomLayoutChild;
	ListView moreChatingList;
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
	ListView morechatLanguageChooseListNew;
	MsgResponseManager msgResponseRef;
	NetworkChangeReceiver networkChangeReceiver;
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
	boolean screenTouchEvent;
	String selectedImagePath;
	String statusResponse;
	String strDate;
	String strDuration;
	String strFilename;
	String strPlay;
	String strTime;
	EditText textMessage;
	boolean timerStarted;
	Typeface typefaceBold;
	Typeface typefaceRegular;
	String userAvtrId;
	View viewPopupParrent;
	RelativeLayout virtualChatParrent;
	String translatedMessage = null;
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
	boolean getAllMessageFlag = false;
	int takePhotoCamera = 0;
	int takePhotoGallery = 1;
	int takeAudioGallery = 2;
	int takeContacts = 3;
	int takeLocation = 4;
	int takeVideoGallery = 5;
	int takeVideoCamera = 6;
	private MediaRecorder recorder = null;
	private int[] output_formats = {3, 1};
	private String[] file_exts = {".wav", ".3gp"};
	private int currentFormat = 0;
	boolean isEmoticonShowFlag = false;
	boolean firstFlag = false;
	boolean cameraGalleryFlag = false;
	int dpHeight = 0;
	int dpWidth = 0;
	int lengthOfScrollTheme = 0;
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

			// The delay counts from the end of this run, so a slow getAllMassages() stretches the
			// gap between fetches.
			handler.postDelayed(MoreChatOneToOneChatActivity.this.refreshChat, 2000);
		}
	};

	AdapterView.OnItemLongClickListener chatListLongClick = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Selection mode is entered only once. The guard stops a second long press from adding
			// footerView again and from resetting the counter and icons.
			if(!copyForwardFlag)
			{
				// The counter starts at zero because the long press itself selects nothing.
				chatSelectedText.setText("0 "+getResources().getString(R.string.msg_selected));
				
				copyForwardFlag = true;
				copyForwardFinishFlag = true;
				
				// A footer is added only while selecting, so the list gains one extra row at its
				// end in this mode.
				MoreChatOneToOneChatActivity.this.moreChatingList.addFooterView(footerView);
				
				// The adapter is refreshed so every row redraws in selection mode.
				moreChatChatingListAdapter.notifyDataSetChanged();
				
				chatAllEditOptionParrent.setVisibility(View.VISIBLE);
				chatEditOptionsParrent.setVisibility(View.VISIBLE);
				chatHeaderNormalOptions.setVisibility(View.GONE);
				
				// Copy, share and delete start disabled, with their inactive icons shown, because
				// nothing is selected yet.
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

			// Returning false leaves the long press unconsumed, so the list may still deliver a
			// normal item click for the same touch.
			return false;
		}
	};
	
	/**
	 * Handles the header buttons while selection mode is on. Copy, delete and close leave
	 * selection mode afterwards; share does not.
	 */
	View.OnClickListener copyFwdDelete = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.chatCopyIconParrentId:
										      // Needs at least one selected message, since get(0)
										      // on an empty list throws. Only the first entry the
										      // selection map yields is copied, even when several
										      // are selected.
										      String msgToCopy = new ArrayList<MoreChatChatingListItemBean>(MoreChatGlobalStates.chatDetailsItemSelected.values()).get(0).getActualMsg();
										      copyText(msgToCopy);
										      disableCopyForward();
										      break;
			
			case R.id.chatShareIconParrentId:
											 // Selection mode stays on while the friend picker
											 // opens, so the current selection is still held when
											 // it returns.
											 Intent selectFrndIntent = new Intent(MoreChatOneToOneChatActivity.this, SelectFriendActivity.class);
											 MoreChatOneToOneChatActivity.this.startActivity(selectFrndIntent);
											 break;
			
			case R.id.chatDeleteIconParrentId:
											  // The delete runs first and selection mode ends
											  // after it. The delete therefore still acts on the
											  // current selection.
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

	boolean isLanguage = true;
	boolean moreChatToFromLaguageFlag = false;
}
