package com.mitenor.shopo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.ChatStickersGridAdapter;
import com.quaberel.morechat.beans.ChatStickersListBean;
import com.quaberel.morechat.beans.EditedMsgBean;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.beans.UnseenMessageBean;
import com.quaberel.morechat.dbhelper.ChatStickersDataSource;
import com.quaberel.morechat.utils.AutoScrollingTextView;
import com.quaberel.morechat.utils.CampaignsShowTimerTask;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.CountDownTimerTask;
import com.quaberel.morechat.utils.GroupChatHorizontalLayout;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 
 * MoreChatOneToOneChatActivity is responsible for all type of message chatting
 *
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg,NetworkChangeInterface,EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,View.OnClickListener,InterfaceForStickers,ChatListEditInterface{


	/**RelativeLayout button for Header NormalOptions
	 * 
	 */
	public static RelativeLayout chatHeaderNormalOptions;
	/**RelativeLayout button for Header EditOptions
	 * 
	 */
	public static RelativeLayout chatEditOptionsParrent;
	/**RelativeLayout for close edit option
	 * 
	 */
	public static RelativeLayout chatCloseEditParrent;
	/**Selected message Text view
	 * 
	 */
	public static TextView chatSelectedText;
	/**Chat copy option image view
	 * 
	 */
	public static ImageView chatCopyIconIdInact,chatCopyIcon;
	/**Chat share option image view
	 * 
	 */
	public static ImageView chatShareIconIdInact,chatShareIcon;
	/**Chat delete option image view
	 * 
	 */
	public static ImageView chatDeleteIconIdInact,chatDeleteIcon;
	/**Chat copy option image view parrent
	 * 
	 */
	public static RelativeLayout chatCopyIconParrent;
	/**Chat share option image view parrent
	 * 
	 */
	public static RelativeLayout chatShareIconParrent;
	/**Chat delete option image view parrent
	 * 
	 */
	public static RelativeLayout chatDeleteIconParrent;

	/**Parrent of all chat edit options
	 * 
	 */
	public static RelativeLayout chatAllEditOptionParrent;
	/**Language select button in header
	 * 
	 */
	RelativeLayout moreChatLanguageChooseParrent;
	/**Language select image button in header
	 * 
	 */
	ImageView moreChatLanguageChooseSelect;
	/**Language select image button in header
	 * 
	 */
	ImageView moreChatLanguageChoose;
	/**Back arrow button with text button in header
	 * 
	 */
	RelativeLayout moreChatHeaderBackArrowParrent,loadEarlierHeaderParrent;
	/**Header text button with friend name and online status
	 * 
	 */
	RelativeLayout moreChatHeaderTextParrent;
	/**Back arrow text- "Back" button in header
	 * 
	 */
	TextView moreChatHeaderBackText,chatLoadEarlierMsgText;
	/**Friend name header text
	 * 
	 */
	TextView moreChatHeaderText;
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
	/**Header for Group chat
	 * 
	 */
	RelativeLayout groupChatHeaderParrent;
	/**Horizontal scrollview for Group chat
	 * 
	 */
	HorizontalScrollView groupChatDetailHorizontal;
	/**Custom linear layout for horizontal view holder inside Group chat horizontal scroll view
	 * 
	 */
	GroupChatHorizontalLayout groupChatDetailBackground;
	/**Chat list view 
	 * 
	 */
	ListView moreChatingList;

	/**Grid containing all free stickers
	 * 
	 */
	GridView chatStickersGrid;

	/**Line layout for attach media
	 * 
	 */
	LinearLayout moreChatingAttachParrent;
	/**LinkedHashMap for edited message by user.
	 * 
	 */
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashList;
	/**LinkedHashMap for edited message received.
	 * 
	 */
	public static LinkedHashMap<String, EditedMsgBean> editedMsgHashListRcv;
	/**LinkedHashMap for unseen messages.
	 * 
	 */
	public static LinkedHashMap<String, UnseenMessageBean> unseenMessageHashList;
	/**Attach Image views
	 * 
	 */
	ImageView moreChatingAttach,moreChatingAttachClose;

	/**Floating view for date popup in chating
	 * 
	 */
	RelativeLayout chatFloatingPopupParrent;
	/**Floating view for date popup in chating
	 * 
	 */
	TextView chatFloatingPopupText;
	/**Footer attachment options parrent- includes -- "Attachment, Smiley, Send, Speak icon view
	 * 
	 */
	RelativeLayout footerAttachmentParrent;
	/**Footer record options parrent- includes - record button, cancel, timer etc
	 * 
	 */
	RelativeLayout footerRecordParrent;

	/**Footer record options parrent- includes Photo/Video attachment/Delete option before and after recording
	 * 
	 */
	RelativeLayout footerAttachmentOptionsParrent,footerPressAndRecordParrent;

	/**Footer record options-before record
	 * 
	 */
	RelativeLayout moreChatBeforeRecordParrent;

	/**Footer record options-after record
	 * 
	 */
	RelativeLayout moreChatAfterRecordParrent;

	/**Footer record options-before record photo/video attach option
	 * 
	 */
	TextView moreChatBeforeRecordText;

	/**Footer record options-after record photo/video attach option
	 * 
	 */
	TextView moreChatAfterRecordText;
	/**Cancel text view under footerRecordParrent
	 * 
	 */
	TextView cancelRecord;

	/**Gallery, photo, location and contact attachment options
	 * 
	 */
	RelativeLayout moreChatGalleryParrent,moreChatPhotoParrent,moreChatLocationParrent,moreChatContactParrent;
	/**Texts of the attachment options
	 * 
	 */
	TextView moreChatGalleryText,moreChatPhotoText,moreChatLocationText,moreChatContactText;
	/**Text shown while chating is blocked
	 * 
	 */
	TextView moreChatingBlockText;

	/**Image view for Mic button ,
	 * 
	 */
	ImageView moreChatingMicActive;
	/**Header view for List view
	 * 
	 */
	View headerView;
	/**Footer view for List view
	 * 
	 */
	View footerView;
	RelativeLayout moreChatingBottomLayoutChild;
	public static RelativeLayout moreChatingBottomLayoutBlockParrentId;
	RelativeLayout layout;
	/**ArraysList of contacts for group chating screen
	 * 
	 */
	ArrayList<MoreChatFriendsListItemBean> groupChatListItemArrayList;
	/**ArraysList of chating holders
	 * 
	 */
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansTemp,chatDetailsItemBeans,chatDetailsItemBeansForDB,chatDetailsItemBeansForDBTemp;
	/**volatile value to hold the date
	 * 
	 */
	static String floatingDateHolder="";
	/**Bundle holding all data between two screens
	 * 
	 */
	Bundle bundle;
	/**Intent class for receiving data from previous screen
	 * 
	 */
	Intent chatScreenIntent;
	/**Dialog For edit message
	 * 
	 */
	Dialog editMsgDialog;
	/**Dialogs for attachment and photo/video options
	 * 
	 */
	Dialog attachDialog,imageVideoChooseDialog;
	/**EditText for edit message
	 * 
	 */
	EmojiconEditText editMessagePlace;
	/**Back image button in edit message dialog
	 * 
	 */
	ImageView editMsgBack;
	/**RelativeLayout for edit done parrent
	 * 
	 */
	RelativeLayout editDoneParrent;
	/**TextView for edit message
	 * 
	 */
	TextView editMessageText;
	/**CountDownTimerTask extends from TimerTask class, specially for CHATTING Screen
	 * 
	 */
	CountDownTimerTask countDownTimerTask;

	public static String fromLaguage,toLaguage;
	/**Dialog for language selection
	 * 
	 */
	Dialog languageSelectDialog;
	Point languagePoint;
	static ImageLoader imageLoader;
	static DevicesPinger devicesPinger;
	ChatStickersDataSource chatStickersDataSource;
	ChatStickersGridAdapter chatStickersGridAdapter;
	ArrayList<ChatStickersListBean> chatStickersArrayList;
	LinkedHashMap<String, ChatStickersListBean> chatStickersHashList;

	static String contactsFromLanguage,contactsToLanguage;
	private int mDstWidth;
	private int mDstHeight;
	public static boolean copyForwardFlag=false,copyForwardFinishFlag=true;
	Handler handler;
	AWSCredentials credentialsAWS;
	RelativeLayout moreChatVideoParrent,moreChatAudioParrent;
	/**Campaign banners
	 * 
	 */
	static ViewPager campaignsPager;
	static CampaignsShowTimerTask campaignsShowTimerTask;
	

	/**
	 * Suppresses the lint check for calls newer than the minimum API level, such as
	 * View.setBackground (API 16); the wallpaper step below picks the older setter by SDK version.
	 */
	@SuppressLint("NewApi")
	private void moreChatInitialization()
	{
		credentialsAWS  = new BasicAWSCredentials(MoreChatGlobalStates.myAWSUserName, MoreChatGlobalStates.myAWSKey);
		// These flags are static and outlive any one activity, so each initialization resets them
		// to the not-forwarding state.
		copyForwardFlag=false;
		copyForwardFinishFlag=true;
		getDeviceDimentions();
		mDstWidth=getResources().getDimensionPixelSize(R.dimen.destination_width);
		mDstHeight=getResources().getDimensionPixelSize(R.dimen.destination_height);
		chatScreenIntent = getIntent();
		bundle = chatScreenIntent.getExtras();

		typefaceBold=TypeFaceUtil.createTypefaceBold(this);
		typefaceRegular=TypeFaceUtil.createTypefaceRegular(this);

		// The header and edit-option views are static, so they are reassigned here on every
		// initialization to point at this activity's layout.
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
		
		// setOnClickListener makes a view clickable again, so the setClickable(false) calls must
		// stay after these lines or the options start out enabled.
		chatCopyIconParrent.setOnClickListener(copyFwdDelete);
		chatShareIconParrent.setOnClickListener(copyFwdDelete);
		chatDeleteIconParrent.setOnClickListener(copyFwdDelete);
		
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
		// The data source is opened only for this one query and closed right after.
		chatStickersDataSource.open();
		chatStickersArrayList = chatStickersDataSource.getAllFreeStickers();
		chatStickersDataSource.close();
		// With no free stickers the grid gets no adapter and stays empty.
		if(chatStickersArrayList.size()>0)
		{
			chatStickersGridAdapter = new ChatStickersGridAdapter(this, chatStickersArrayList,chatStickersHashList,this);
			chatStickersGrid.setAdapter(chatStickersGridAdapter);
		}

		// These maps are static; recreating them here drops entries left over from an earlier chat
		// screen.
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
		// Long-pressing a row goes to chatListLongClick, which drives the copy, share and delete
		// header.
		moreChatingList.setOnItemLongClickListener(chatListLongClick);


		moreChatHeaderBackText.setTypeface(typefaceRegular);	
		moreChatHeaderText.setTypeface(typefaceBold);
		moreChatHeaderLastSeenTime.setTypeface(typefaceRegular);	

		// Inflated with no parent so the views can be attached to the list later as header and
		// footer.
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

		// Touch is handled directly so the send icon can show a pressed background on down and
		// send on up.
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
					// The emoticon panel is closed before the message goes out.
					if(isEmoticonShowFlag){hideEmoticonRelated();	}
					// Only empty text is skipped; text of spaces alone has length above zero and
					// is still sent.
					if(moreChatingMsgEdit!=null && moreChatingMsgEdit.getText().toString().length()>0){
						// The text is copied before the field is cleared, so postMessage gets the
						// typed message.
						String msg=moreChatingMsgEdit.getText().toString();
						moreChatingMsgEdit.setText("");
						postMessage(msg,MoreChatGlobalStates.messageDataType);}
					break;

				// A cancelled gesture only restores the background and sends nothing.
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
		// Starts in the same HH:MM:SS form that the tick listener keeps.
		morechatChronometer.setText("00:00:00");

		// Pads the chronometer text to the HH:MM:SS form
		morechatChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener(){

			@Override
			public void onChronometerTick(Chronometer mchrono) {
				// Pads shorter elapsed-time strings to HH:MM:SS, e.g. "5:07" (4 chars) becomes
				// "00:05:07", "12:34" (5) becomes "00:12:34", "1:02:03" (7) becomes "01:02:03";
				// 8-char strings are left as they are.
				CharSequence text = mchrono.getText();
				if (text.length() == 4){
					mchrono.setText("00:0"+text);
				}
				else if (text.length() == 5) {
					mchrono.setText("00:"+text);
				} else if (text.length() == 7) {
					mchrono.setText("0"+text);
				}
				// The chronometer base is copied to Utils.base on every tick so code outside this
				// listener can read it.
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

		countDownTimerTask=new CountDownTimerTask(60000L,1000L,countDownTimerHandler);

		// The option dialogs are built once here and reused; each option is routed through
		// dialogListener.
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

		// Shows the size options as a sheet at the bottom of the screen.
		profilePicUploadDialog.getWindow().setGravity(Gravity.BOTTOM);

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

		// Uses a full-screen theme with no title bar, unlike the other dialogs.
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
		// Without extras neither language is touched, so the static values from the previous
		// screen stay in force and setFromToLaguageFlag is not called.
		if(bundle!=null){
		contactsFromLanguage=bundle.getString("contactsFromLanguage");
		contactsToLanguage=bundle.getString("contactsToLanguage");

		// A null, empty or whitespace-only language falls back to the first entry of
		// Utils.languageArray.
		if (contactsFromLanguage != null && contactsFromLanguage.trim().length() > 0) {
			fromLaguage = contactsFromLanguage;
		} else {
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
		// devicesPinger and imageLoader are static and are replaced with new instances on every
		// initialization.
		devicesPinger = new DevicesPinger();
		// The application context is passed so the loader does not hold a reference to this
		// activity.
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
		// The emoji fragment must be declared in the layout under R.id.emojicons_new;
		// findFragmentById returns null otherwise and the next line fails.
		moreChatFragmentManager=getSupportFragmentManager();
		moreChatFragment=moreChatFragmentManager.findFragmentById(R.id.emojicons_new);
		moreChatFragment.getView().setBackgroundColor(android.graphics.Color.WHITE);
		// The panel starts hidden; commit schedules the hide rather than applying it at once, and
		// isEmojiVisible is set to match.
		moreChatFragmentTransaction=moreChatFragmentManager.beginTransaction();
		moreChatFragmentTransaction.hide(moreChatFragment);
		moreChatFragmentTransaction.commit();
		isEmojiVisible=false;
		parentLayout = (LinearLayout) findViewById(R.id.list_parent_new);
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded; the
		// plain background color is used only when the preference is unset.
		if(prefs.getBoolean("isWalpaperSet", false))
		{				
			Bitmap bitmapImage=BitmapFactory.decodeFile(Utils.DEFAULT_FOLDER+File.separator+"wallpaper.jpg");
			Drawable drawableImage=new BitmapDrawable(bitmapImage);
			// setBackgroundDrawable is used below API 16 because setBackground does not exist
			// there.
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
		// getDimension returns pixels as a float; the cast drops the fraction, e.g. 250.7 becomes
		// 250.
		float popUpheight= getResources().getDimension(R.dimen.keyboard_height);
		changeKeyboardHeight((int)popUpheight);
		// This replaces the listener set on the same view above, so smile clicks come here and not
		// to onClick(View).
		moreChatingSmileParrent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Until languagePoint has been set, tapping the smile button does nothing.
				if(languagePoint!=null){
					isLanguage=true;
					showStickerEmoticon(MoreChatOneToOneChatActivity.this, languagePoint);
				}
			}
		});

		// Press and hold to record: going down starts recording and lifting stops it.
		footerPressAndRecordParrent.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Masking the action strips the pointer index, so multi-touch codes compare
				// correctly.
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
				// Returning true keeps this view receiving the ACTION_UP that stops recording.
				return true;
			}
		});

		saveRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving does nothing until a recording exists.
				if(recordedAudio!=null){
					moreChatBeforeRecordParrent.setVisibility(View.VISIBLE);
					moreChatAfterRecordParrent.setVisibility(View.GONE);
					footerAttachmentOptionsParrent.setVisibility(View.GONE);
					Utils.recordClick=0;
					// The extension is the text after the last dot of Utils.strurl, e.g.
					// "rec/a1.3gp" gives "3gp"; with no dot, lastIndexOf returns -1 and the whole
					// string is passed.
					postAudio(recordedAudio, MoreChatGlobalStates.audioDataType,Utils.strurl.substring(Utils.strurl.lastIndexOf(".")+1),Utils.strurl);
				}
			}
		});
		cancelRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the before-record view and clears Utils.recordClick without
				// posting anything.
				moreChatBeforeRecordParrent.setVisibility(View.VISIBLE);
				moreChatAfterRecordParrent.setVisibility(View.GONE);
				footerAttachmentOptionsParrent.setVisibility(View.GONE);
				Utils.recordClick=0;
			}
		});
		enableFooterView();
		moreChatingList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The floating date is refreshed once scrolling settles.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					showFlotingDate();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Each scroll step shows the date of the top visible message in the floating
				// popup.
				if(moreChatingList!=null)
				{
					// Skips the list header
					if(firstVisibleItem>0)firstVisibleItem-=1;

					// Position 0 is the "load earlier" header, so list position n maps to message
					// n-1; positions 0 and 1 both map to message 0, e.g. position 3 gives message
					// 2. The size check skips positions past the last message, such as the footer.
					if(chatDetailsItemBeans!=null && firstVisibleItem<chatDetailsItemBeans.size())
					{
						floatingDateHolder=chatDetailsItemBeans.get(firstVisibleItem).getMsgDate();
						chatFloatingPopupText.setText(MoreChatCommonUtil.floatingDate(floatingDateHolder) );
						// The popup is made visible only if it is not already shown, so scrolling
						// does not set visibility over and over.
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
		// The banner timer is created here and reports to handler_timer; it is not started in this
		// method.
		campaignsShowTimerTask=new CampaignsShowTimerTask(20000, 20000,handler_timer);
	}

}
