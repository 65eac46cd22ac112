/*
 * Binds a chat conversation to recycled list rows. Each row holds an own-message layout, an
 * other-party layout and a date header, and getView shows one of them according to the bean's
 * sender and message type. getView also wires the row's handlers: opening images, videos, maps and
 * contacts, downloading media, playing audio and toggling selection state kept in
 * MoreChatGlobalStates. Audio goes from playAudio to eventOfPlayBtn to mediaPlayerPlay through one
 * static MediaPlayer and static play/pause views shared by every instance, so only one clip plays
 * at a time. Finished downloads write the new path into the bean and the database, then
 * notifyDataSetChanged rebinds the rows.
 */
package com.quaberel.morechat.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.shopo.AddContactActivity;
import com.mitenor.shopo.MoreChatImageViewerAct;
import com.mitenor.shopo.MoreChatOneToOneChatActivity;
import com.mitenor.shopo.R;
import com.google.android.maps.GeoPoint;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.quaberel.morechat.beans.AvatarsListBean;
import com.quaberel.morechat.beans.EditedMsgBean;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.AWSMediaDownloader;
import com.quaberel.morechat.utils.AvatarCommonUtil;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.ImageLoader;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.MalibuCountDownTimer;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatDownloadContactUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatLocationDownloadUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;
import com.quaberel.morechat.utils.VisualizerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Row state lives in the beans of chatDetailsItemBeans, and getView writes back into them: seen
 * flags, edited and translated text, downloaded media paths. The constructor stores the caller's
 * list itself, so the caller's additions and removals appear after notifyDataSetChanged. Many
 * fields below are static, so their values are shared by every instance of this adapter, not by
 * one list.
 */
public class MoreChatChatingListAdapter extends BaseAdapter{		
	/**
	 * Built anew for each clip in eventOfPlayBtn and started by mediaPlayerPlay right after
	 * player.start(). It is cancelled when another clip replaces it, when the user pauses, and
	 * when playback completes, so at most one countdown drives a chronometer at any moment.
	 */
	private MalibuCountDownTimer countDownTimer;
	/**
	 * Height of each waveform view in density-independent pixels; setupVisualizerFxAndUI
	 * multiplies it by the display density to get the pixel height.
	 */
	private static final float VISUALIZER_HEIGHT_DIP = 20f;
    /**
     * Reassigned by every setupVisualizerFxAndUI call to the view it found or added, so it always
     * names the layout set up last. mediaPlayerPlay copies it into a final local straight after
     * its own setup call, so later binds do not redirect a playing clip's waveform.
     */
    VisualizerView mVisualizerView = null; 
    /**
     * Only one capture object exists at a time: mediaPlayerPlay releases the previous one before
     * binding a new one to the current player's audio session, and the completion handler disables
     * it.
     */
    Visualizer mVisualizer = null;	
	/**
	 * Application context, used for the layout inflater and the image loaders; moreChatActivity is
	 * used wherever an activity is needed, such as starting intents, reading resources and
	 * building views.
	 */
	Context moreChatContext;
	Activity moreChatActivity;
	Dialog animationPopupDialog;
    /**
     * Scratch values overwritten on every bind. Being static they are shared by every adapter
     * instance, so the click handlers re-read the bean at their captured position instead of
     * relying on what these hold when the tap happens.
     */
    static String picturePath,postImgUrl,imgUrl,chatingDate,chatingTextTime,profileImgUrl,postVideoUrl,videoThumbData,postContactUrl,contactName,contactNumber,postAudioUrl,locationLat,locationLan;
	static Boolean msgToFromFlag,msgDateFlag;
	/**
	 * address is written by the location branch of getView; ConvertPointToLocation declares its
	 * own local address and never touches this field.
	 */
	static String chatingText,chatTranslatedText,country,address="",currentMsgdate,msgIdSelected;
	String chatVideoUrl,chatVideoFileName,avatarsIdFrnd,avatarsNameFrnd,avatarsGenderFrnd,avatarsBaseURLFrnd,avatarsAnimationFrnd,avatarsCountFrnd,avatarsTimestampFrnd,avatarsAnimFolderFrnd,avatarsAnimPicPathFrnd;
	/**
	 * audioPlayContinue holds the position of the last URL clip loaded into the player and stays
	 * -1 until one is; selectedListSize is the size of the selection map after the latest checkbox
	 * tap.
	 */
	int audioPlayContinue=-1,selectedListSize;
	/**
	 * null when nothing is playing, "-1" while a local recording plays, otherwise the message id
	 * of the clip started. getView hides the play icon only on the row whose message id equals
	 * this value.
	 */
	String playingAudioId=null;
	
	/**
	 * Drawable built by the latest animated virtualAnimationFrnd call; AnimationStarter starts
	 * whatever this holds at the moment it runs.
	 */
	AnimationDrawable animationDrawable;
	static int frndImageFrameWidth,frndImageFrameHeight,userImageFrameWidth,userImageFrameHeight;
	static Bitmap fileBitmap,videoBitmap,newPictureBitmap;
	static ImageLoader imageLoader;
	static ImageLoader postImageLoader;
	static GeoPoint point;
	static MoreChatDownloadContactUtil moreChatDownloadContactUtil;
	static MoreChatLocationDownloadUtil moreChatLocationDownloadUtil;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	static ViewTreeObserver viewTreeObserverFrnd,viewTreeObserverUser;
	/**
	 * Controls of the row toggled last. playAudio assigns the parent, pause and play views
	 * together, so whenever the play and pause views are non-null the parent is too.
	 * mediaPlayerPlay's completion handler uses them to turn pause back into play.
	 */
	static RelativeLayout morechatPlayPauseGlobalParrent;
	static ImageView morechatGlobalAudioPlay,morechatGlobalAudioPause;
	/**
	 * One player for every adapter instance. eventOfPlayBtn stops, releases and replaces it before
	 * each new clip, which is how starting one clip stops the previous one.
	 */
	static MediaPlayer player;
	/**
	 * Chronometer of the row whose clip is loaded. eventOfPlayBtn stops and rewrites the old one
	 * before pointing this at the new row, and pausing resets it.
	 */
	static Chronometer morechatGlobalChronometer;
	static File audioFile;
	/**
	 * Image view inside the shared animation dialog; each avatar tap loads a fresh looping
	 * animation into it.
	 */
	ImageView popupAnimImageView;
	RelativeLayout.LayoutParams layoutParamsFrnd,layoutParamsUser;
	/**
	 * Created once per adapter and applied to the row's text views only when a row is inflated,
	 * not on every bind.
	 */
	Typeface typefaceBold,typefaceRegular;
	ChatListEditInterface chatListEditInterface;
	InterfaceEditMsg interfaceEditMsg;
	SharedPreferences moreChatKeepMeLogedInPreferences;
	PlayAudioUrl playAudioUrl;
	
	/**
	 * The activity must implement ChatListEditInterface, because the cast throws
	 * ClassCastException otherwise. With a null context only the list is stored and every
	 * view-building field stays null, while getView relies on them. The own profile bitmap is
	 * decoded once here into the static newPictureBitmap from the "picturePath" entry of
	 * "ProfilePicPref"; without that entry it stays null and own rows show no picture.
	 */
	public MoreChatChatingListAdapter(Activity context, ArrayList<MoreChatChatingListItemBean> moreChatOneToOneChatItemList,InterfaceEditMsg interfaceEditMsg1) {
		if(context!=null){
			chatListEditInterface=(ChatListEditInterface) context;
			this.moreChatContext=context.getApplicationContext();
			this.moreChatActivity=context;
			this.interfaceEditMsg=interfaceEditMsg1;
			moreChatKeepMeLogedInPreferences=context.getApplicationContext().getSharedPreferences("ProfilePicPref", Context.MODE_PRIVATE);
			if(moreChatKeepMeLogedInPreferences!=null){
				picturePath=moreChatKeepMeLogedInPreferences.getString("picturePath", null);
			}
			// picturePath is static, so a null result from the preference still overwrites the
			// value a previous instance read, and the bitmap is only redecoded when a path exists.
			if(picturePath!=null){
				newPictureBitmap= MoreChatCommonUtil.setProfileImageCameraGallery(picturePath);
			}
			// Two loaders: one for profile pictures, one for posted media such as stickers,
			// pictures and video thumbnails.
			imageLoader = new ImageLoader(moreChatContext);
			postImageLoader=new ImageLoader(moreChatContext);
			typefaceBold=TypeFaceUtil.createTypefaceBold(context);
			typefaceRegular=TypeFaceUtil.createTypefaceRegular(context);
			// One dialog is built here and reused by every avatar tap; a tap only shows it and
			// reloads popupAnimImageView, so the dialog keeps no state of its own between taps.
			animationPopupDialog = new Dialog(context);
			animationPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    animationPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			animationPopupDialog.setContentView(R.layout.animation_popup);
			animationPopupDialog.setCancelable(true);
			popupAnimImageView=(ImageView)animationPopupDialog.findViewById(R.id.popupAnimImageViewId);
			// Tapping the animation closes the dialog, and setCancelable(true) also lets the back
			// key close it.
			popupAnimImageView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					animationPopupDialog.dismiss();
				}
			});
		}
		this.chatDetailsItemBeans=moreChatOneToOneChatItemList;
	}
	/**
	 * Reverse-geocodes one point into a space-joined address. GeoPoint stores microdegrees, so a
	 * latitudeE6 of 12345678 becomes 12.345678. Only the first result is used; its lines from
	 * index 0 up to, but not including, getMaxAddressLineIndex() are appended, each followed by a
	 * space. No result or an IOException returns the empty string. The Geocoder call runs on the
	 * calling thread.
	 */
	public String ConvertPointToLocation(GeoPoint point) {
		String address = "";
		Geocoder geoCoder = new Geocoder(moreChatActivity.getBaseContext(), Locale.getDefault());
		try {
			List<Address> addresses = geoCoder.getFromLocation(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
			if (addresses.size() > 0) {
				for (int index = 0; index < addresses.get(0).getMaxAddressLineIndex(); index++)
					address += addresses.get(0).getAddressLine(index) + " ";
				}
			} catch (IOException e) {
					e.printStackTrace();
				}
			return address;
		}
	
	/**
	 * Row count is the bean list size; date headers are beans with msgDateFlag set, so they count
	 * as rows too.
	 */
	@Override
	public int getCount() {
		return chatDetailsItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, so callers holding it see the fields getView writes back.
		return chatDetailsItemBeans.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever items are inserted or removed above a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row. Every bind sets the visibility of each content container on the chosen side
	 * and hides the other side, because a recycled row keeps whatever the previous message left
	 * visible. Listeners are reattached on every bind and capture position, so a tap reads
	 * whatever bean sits at that index when the tap happens.
	 */
	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View listRow=convertView;
		final ViewHolderItem item;
		if (listRow == null) {
			// Inflating with a null parent drops the root view's layout_ attributes; the list
			// supplies default layout params instead.
			LayoutInflater mInflater = (LayoutInflater) moreChatContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    listRow = mInflater.inflate(R.layout.morechat_chating_list_item_screen, null);
		    item = new ViewHolderItem();
		    item.chatListItemSelectParrent=(RelativeLayout) listRow.findViewById(R.id.chatListItemSelectParrentId);
		    item.chatCopyUnchecked=(ImageView) listRow.findViewById(R.id.chatCopyUncheckedId);
		    item.chatCopyChecked=(ImageView) listRow.findViewById(R.id.chatCopyCheckedId);
		    // Throughout this block, holder fields named Frnd are bound to ids carrying the User
		    // prefix and the other way round. The rest of the class goes only by the holder names,
		    // so a layout change must keep this crossed mapping or rename both sides together.
		    item.moreChatChatingFrndSuperParrent=(RelativeLayout)listRow.findViewById(R.id.moreChatChatingUserSuperParrentId);
		    item.moreChatChatingUserSuperParrent=(RelativeLayout)listRow.findViewById(R.id.moreChatChatingFrndSuperParrentId);
		    item.moreChatChatingFrndParrent=(FrameLayout) listRow.findViewById(R.id.moreChatChatingUserParrentId);
		    item.moreChatChatingUserParrent=(FrameLayout) listRow.findViewById(R.id.moreChatChatingFrndParrentId);
		    
			item.moreChatChatingFrndPic=(ImageView) listRow.findViewById(R.id.moreChatChatingUserPicId);
		    item.moreChatChatingUserPic=(ImageView) listRow.findViewById(R.id.moreChatChatingFrndPicId);
		    
		    item.moreChatChatingFrndText = (EmojiconTextView)listRow.findViewById(R.id.moreChatChatingUserTextId);
			item.moreChatChatingUserText = (EmojiconTextView)listRow.findViewById(R.id.moreChatChatingFrndTextId);
			item.moreChatChatingUserText.setTypeface(typefaceBold);
			item.moreChatChatingFrndText.setTypeface(typefaceBold);
			// Emoji size is fixed at 50 on both text views when the row is inflated; recycled rows
			// keep it.
			item.moreChatChatingUserText.setEmojiconSize(50);
			item.moreChatChatingFrndText.setEmojiconSize(50);
			
			item.moreChatChatingFrndTextTime = (TextView)listRow.findViewById(R.id.moreChatChatingUserTextTimeId);
			item.moreChatChatingUserTextTime = (TextView)listRow.findViewById(R.id.moreChatChatingFrndTextTimeId);
			item.moreChatChatingUserSingleTick=(ImageView)listRow.findViewById(R.id.moreChatChatingFrndSingleTickId);
			item.moreChatChatingUserDoubleTick=(ImageView)listRow.findViewById(R.id.moreChatChatingFrndDoubleTickId);
			item.moreChatChatingUserTextTime.setTypeface(typefaceBold);
			item.moreChatChatingFrndTextTime.setTypeface(typefaceBold);
			
			item.moreChatChatingFrndImagePostParrent=(RelativeLayout) listRow.findViewById(R.id.moreChatChatingUserImagePostParrentId);
			item.moreChatChatingUserImagePostParrent=(RelativeLayout) listRow.findViewById(R.id.moreChatChatingFrndImagePostParrentId);
			item.moreChatChatingFrndImagePost=(ImageView) listRow.findViewById(R.id.moreChatChatingUserImagePostId);
			item.moreChatChatingUserImagePost=(ImageView) listRow.findViewById(R.id.moreChatChatingFrndImagePostId);
			item.moreChatChatingFrndImageFrame=(ImageView) listRow.findViewById(R.id.moreChatChatingUserImageFrameId);
			item.moreChatChatingUserImageFrame=(ImageView) listRow.findViewById(R.id.moreChatChatingFrndImageFrameId);
			item.moreChatChatingFrndImageProgress=(ProgressBar) listRow.findViewById(R.id.moreChatChatingUserImageProgressId);
			item.moreChatChatingUserImageProgress=(ProgressBar) listRow.findViewById(R.id.moreChatChatingFrndImageProgressId);
			
			item.moreChatChatingFrndVideoPostParrent=(RelativeLayout) listRow.findViewById(R.id.moreChatChatingUserVideoPostParrentId);
			item.moreChatChatingUserVideoPostParrent=(RelativeLayout) listRow.findViewById(R.id.moreChatChatingFrndVideoPostParrentId);
			item.moreChatChatingFrndVideoPost=(ImageView) listRow.findViewById(R.id.moreChatChatingUserVideoPostId);
			item.moreChatChatingUserVideoPost=(ImageView) listRow.findViewById(R.id.moreChatChatingFrndVideoPostId);
			item.moreChatChatingUserVideoFrame=(ImageView) listRow.findViewById(R.id.moreChatChatingFrndVideoFrameId);
			item.moreChatChatingFrndVideoFrame=(ImageView) listRow.findViewById(R.id.moreChatChatingUserVideoFrameId);
			
			item.morechatFrndAudioSuperParrent = (RelativeLayout) listRow.findViewById(R.id.morechatUserAudioSuperParrentId);
			item.morechatUserAudioSuperParrent = (RelativeLayout) listRow.findViewById(R.id.morechatFrndAudioSuperParrentId);
			item.morechatUserPlayPauseParrent=(RelativeLayout) listRow.findViewById(R.id.morechatFrndPlayPauseParrentId);
			item.morechatFrndPlayPauseParrent=(RelativeLayout) listRow.findViewById(R.id.morechatUserPlayPauseParrentId);
			item.morechatUserChronometer =(Chronometer) listRow.findViewById(R.id.morechatFrndChronometerId);
			item.morechatFrndChronometer =(Chronometer) listRow.findViewById(R.id.morechatUserChronometerId);
			// Both chronometers show zero time until a bound audio message supplies its stored
			// length.
			item.morechatUserChronometer.setText("00:00:00");
			item.morechatFrndChronometer.setText("00:00:00");
			item.morechatFrndAudioPlay=(ImageView) listRow.findViewById(R.id.morechatUserAudioPlayId);
			item.morechatUserAudioPlay=(ImageView) listRow.findViewById(R.id.morechatFrndAudioPlayId);
			item.morechatUserAudioPause=(ImageView) listRow.findViewById(R.id.morechatFrndAudioPauseId);
			item.morechatFrndAudioPause=(ImageView) listRow.findViewById(R.id.morechatUserAudioPauseId);
			item.visualFrnd=(LinearLayout) listRow.findViewById(R.id.visualUserId);
			item.visualUser=(LinearLayout) listRow.findViewById(R.id.visualFrndId);
			
			item.morechatFrndLocationSuperParrent=(RelativeLayout) listRow.findViewById(R.id.morechatUserLocationSuperParrentId);
			item.morechatUserLocationSuperParrent=(RelativeLayout) listRow.findViewById(R.id.morechatFrndLocationSuperParrentId);
			item.morechatFrndLocationShow=(TextView) listRow.findViewById(R.id.morechatUserLocationShowId);
			item.morechatUserLocationShow=(TextView) listRow.findViewById(R.id.morechatFrndLocationShowId);
			item.morechatUserLocationShow.setTypeface(typefaceRegular);
			item.morechatFrndLocationShow.setTypeface(typefaceRegular);
			item.morechatFrndLocationIcon=(ImageView) listRow.findViewById(R.id.morechatUserLocationIconId);
			item.morechatUserLocationIcon=(ImageView) listRow.findViewById(R.id.morechatFrndLocationIconId);
			
			item.morechatFrndContactSuperParrent=(RelativeLayout) listRow.findViewById(R.id.morechatUserContactSuperParrentId);
			item.morechatUserContactSuperParrent=(RelativeLayout) listRow.findViewById(R.id.morechatFrndContactSuperParrentId);
			item.frndContactOptions=(RelativeLayout) listRow.findViewById(R.id.userContactOptionsId);
			item.userContactOptions=(RelativeLayout) listRow.findViewById(R.id.frndContactOptionsId);
			item.morechatFrndContact=(TextView) listRow.findViewById(R.id.morechatUserContactId);
			item.morechatUserContact=(TextView) listRow.findViewById(R.id.morechatFrndContactId);
			item.morechatUserContactShow=(TextView) listRow.findViewById(R.id.morechatFrndContactShowId);
			item.morechatFrndContactShow=(TextView) listRow.findViewById(R.id.morechatUserContactShowId);
			item.morechatUserContact.setTypeface(typefaceBold);
			item.morechatFrndContact.setTypeface(typefaceBold);
			item.morechatFrndContactShow.setTypeface(typefaceRegular);
			item.morechatUserContactShow.setTypeface(typefaceRegular);
			item.morechatUserContactIcon=(ImageView) listRow.findViewById(R.id.morechatFrndContactIconId);
			item.morechatFrndContactIcon=(ImageView) listRow.findViewById(R.id.morechatUserContactIconId);
			
			item.moreChatChatingDateParrent=(RelativeLayout)listRow.findViewById(R.id.moreChatChatingDateParrentId);
			item.moreChatChatingDate=(TextView)listRow.findViewById(R.id.moreChatChatingDateId);
			item.moreChatChatingDate.setTypeface(typefaceBold);
			
			// The video progress views follow the same crossed naming: chatingUser fields get
			// chatingFrnd ids and chatingFrnd fields get chatingUser ids.
			item.chatingUserVideoProgressParrent=(RelativeLayout)listRow.findViewById(R.id.chatingFrndVideoProgressParrentId);
			item.chatingUserVideoProgress=(ProgressBar) listRow.findViewById(R.id.chatingFrndVideoProgressId);
			item.chatingUserVideoProgressText=(TextView) listRow.findViewById(R.id.chatingFrndVideoProgressTextId);
			item.chatingUserVideoDownload=(ImageView) listRow.findViewById(R.id.chatingFrndVideoDownloadId);
			item.chatingFrndVideoProgressParrent=(RelativeLayout)listRow.findViewById(R.id.chatingUserVideoProgressParrentId);
			item.chatingFrndVideoProgress=(ProgressBar) listRow.findViewById(R.id.chatingUserVideoProgressId);
			item.chatingFrndVideoProgressText=(TextView) listRow.findViewById(R.id.chatingUserVideoProgressTextId);
			item.chatingFrndVideoDownload=(ImageView) listRow.findViewById(R.id.chatingUserVideoDownloadId);
			item.chatingUserVideoProgressText.setTypeface(typefaceRegular);
			item.chatingFrndVideoProgressText.setTypeface(typefaceRegular);
			
			item.chatFrndStickerPostParrent=(RelativeLayout) listRow.findViewById(R.id.chatUserStickerPostParrentId);
			item.chatUserStickerPostParrent=(RelativeLayout) listRow.findViewById(R.id.chatFrndStickerPostParrentId);
			item.chatFrndStickerPic=(ImageView) listRow.findViewById(R.id.chatUserStickerPicId);
			item.chatUserStickerPic=(ImageView) listRow.findViewById(R.id.chatFrndStickerPicId);
			
			item.chatFrndAvatarPostParrent=(RelativeLayout) listRow.findViewById(R.id.chatUserAvatarPostParrentId);
			item.chatUserAvatarPostParrent=(RelativeLayout) listRow.findViewById(R.id.chatFrndAvatarPostParrentId);
			item.chatFrndAvatarPic=(ImageView) listRow.findViewById(R.id.chatUserAvatarPicId);
			item.chatUserAvatarPic=(ImageView) listRow.findViewById(R.id.chatFrndAvatarPicId);
			
			item.chatUserSeenTimeParrent=(RelativeLayout) listRow.findViewById(R.id.chatFrndSeenTimeParrentId);
			item.chatUserSeenTime=(TextView) listRow.findViewById(R.id.chatFrndSeenTimeId);
			item.chatUserSeenIcon=(ImageView) listRow.findViewById(R.id.chatFrndSeenIconId);
			item.chatUserSeenTime.setTypeface(typefaceBold);
			
			item.chatingFrndAudioProgressParrent=(RelativeLayout) listRow.findViewById(R.id.chatingUserAudioProgressParrentId);
			item.chatingUserAudioProgressParrent=(RelativeLayout) listRow.findViewById(R.id.chatingFrndAudioProgressParrentId);
			item.chatingFrndAudioProgressText=(TextView) listRow.findViewById(R.id.chatingUserAudioProgressTextId);
			item.chatingUserAudioProgressText=(TextView) listRow.findViewById(R.id.chatingFrndAudioProgressTextId);
			item.chatingFrndAudioProgress=(ProgressBar)listRow.findViewById(R.id.chatingUserAudioProgressId);
			item.chatingUserAudioProgress=(ProgressBar)listRow.findViewById(R.id.chatingFrndAudioProgressId);
			
			// Only a freshly inflated row sets its tag; reused rows read the same holder back,
			// which is why inflation-time setup such as typefaces is not repeated.
			listRow.setTag(item);
		}else {
			item=(ViewHolderItem)listRow.getTag();
		}
		// For the last row only, when it is a video or audio message, its own-side progress text
		// becomes MoreChatGlobalStates.uploadPercentView. With 10 items only position 9 qualifies;
		// binding any other position leaves the stored reference unchanged.
		if(position==chatDetailsItemBeans.size()-1){
			if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.videoDataType)){
				MoreChatGlobalStates.uploadPercentView=item.chatingUserVideoProgressText;
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.audioDataType)){
				MoreChatGlobalStates.uploadPercentView=item.chatingUserAudioProgressText;
			}
		}
		// Long presses on media frames and on location and contact bubbles all go to the one
		// shared listener, which calls chatListEditAsyncFinished on the activity.
		item.moreChatChatingFrndImageFrame.setOnLongClickListener(chatListLongClick);
		item.moreChatChatingUserImageFrame.setOnLongClickListener(chatListLongClick);
		item.moreChatChatingUserVideoFrame.setOnLongClickListener(chatListLongClick);
		item.moreChatChatingFrndVideoFrame.setOnLongClickListener(chatListLongClick);
		item.morechatUserLocationSuperParrent.setOnLongClickListener(chatListLongClick);
		item.morechatFrndLocationSuperParrent.setOnLongClickListener(chatListLongClick);
		item.morechatFrndContactSuperParrent.setOnLongClickListener(chatListLongClick);
		item.morechatUserContactSuperParrent.setOnLongClickListener(chatListLongClick);
		
		// Selection mode: copyForwardFlag shows the checkbox column. While copyForwardFinishFlag
		// is false every box resets to unchecked; once it is true, a box is checked exactly when
		// this message id is a key of chatDetailsItemSelected. Outside selection mode the column
		// hides, and the boxes reset only when the finish flag is false.
		if(MoreChatOneToOneChatActivity.copyForwardFlag){
			item.chatListItemSelectParrent.setVisibility(View.VISIBLE);
			if(!MoreChatOneToOneChatActivity.copyForwardFinishFlag){
				item.chatCopyUnchecked.setVisibility(View.VISIBLE);
				item.chatCopyChecked.setVisibility(View.GONE);
			}else{
				if(MoreChatGlobalStates.chatDetailsItemSelected.containsKey(chatDetailsItemBeans.get(position).getMsgId())){
					item.chatCopyUnchecked.setVisibility(View.GONE);
					item.chatCopyChecked.setVisibility(View.VISIBLE);
				}else{
					item.chatCopyUnchecked.setVisibility(View.VISIBLE);
					item.chatCopyChecked.setVisibility(View.GONE);
				}
			}
		}else{
			item.chatListItemSelectParrent.setVisibility(View.GONE);
			if(!MoreChatOneToOneChatActivity.copyForwardFinishFlag){
				item.chatCopyUnchecked.setVisibility(View.VISIBLE);
				item.chatCopyChecked.setVisibility(View.GONE);
			}
		}							
	
		// Toggles this row's selection, using whichever checkbox icon is shown as the current
		// state. The bean is stored with its position under its message id, so the map never holds
		// the same message twice and unchecking removes it by the same key.
		item.chatListItemSelectParrent.setOnClickListener(new OnClickListener(){
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				msgIdSelected=chatDetailsItemBeans.get(position).getMsgId();
				if(item.chatCopyUnchecked.isShown()){
					item.chatCopyUnchecked.setVisibility(View.GONE);
					item.chatCopyChecked.setVisibility(View.VISIBLE);
					MoreChatChatingListItemBean itemBean=chatDetailsItemBeans.get(position);
					itemBean.setChatMsgPosition(position);
					MoreChatGlobalStates.chatDetailsItemSelected.put(msgIdSelected,itemBean);
				}else{
					item.chatCopyUnchecked.setVisibility(View.VISIBLE);
					item.chatCopyChecked.setVisibility(View.GONE);
					MoreChatGlobalStates.chatDetailsItemSelected.remove(msgIdSelected);
				}
				// After every toggle the toolbar is rebuilt from the map size alone, not from the
				// change just made, so it always matches the whole selection.
				selectedListSize=MoreChatGlobalStates.chatDetailsItemSelected.size();
				MoreChatOneToOneChatActivity.chatSelectedText.setText(selectedListSize+" "+moreChatActivity.getResources().getString(R.string.msg_selected));
				// Copy is enabled only when exactly one message is selected and its type equals
				// messageDataType; share and delete are enabled whenever at least one is.
				// Selecting a text and then an image gives size 2, which disables copy but leaves
				// share and delete on.
				if(selectedListSize>0){
					if(selectedListSize==1){
						// With one entry, the map's only value is reached by copying the values
						// into a list and taking index 0.
						ArrayList<MoreChatChatingListItemBean> beanList=new ArrayList<MoreChatChatingListItemBean>(MoreChatGlobalStates.chatDetailsItemSelected.values());
						String msgType=beanList.get(0).getMessageType();
						if(msgType.equals(MoreChatGlobalStates.messageDataType)){
							MoreChatOneToOneChatActivity.chatCopyIconIdInact.setVisibility(View.GONE);
							MoreChatOneToOneChatActivity.chatCopyIcon.setVisibility(View.VISIBLE);
							MoreChatOneToOneChatActivity.chatCopyIconParrent.setClickable(true);
						}else{
							MoreChatOneToOneChatActivity.chatCopyIconIdInact.setVisibility(View.VISIBLE);
							MoreChatOneToOneChatActivity.chatCopyIcon.setVisibility(View.GONE);
							MoreChatOneToOneChatActivity.chatCopyIconParrent.setClickable(false);
						}
					}else{
						MoreChatOneToOneChatActivity.chatCopyIconIdInact.setVisibility(View.VISIBLE);
						MoreChatOneToOneChatActivity.chatCopyIcon.setVisibility(View.GONE);
						MoreChatOneToOneChatActivity.chatCopyIconParrent.setClickable(false);
					}
					MoreChatOneToOneChatActivity.chatShareIconParrent.setClickable(true);
					MoreChatOneToOneChatActivity.chatDeleteIconParrent.setClickable(true);
					MoreChatOneToOneChatActivity.chatShareIconIdInact.setVisibility(View.GONE);
					MoreChatOneToOneChatActivity.chatShareIcon.setVisibility(View.VISIBLE);
					MoreChatOneToOneChatActivity.chatDeleteIconIdInact.setVisibility(View.GONE);
					MoreChatOneToOneChatActivity.chatDeleteIcon.setVisibility(View.VISIBLE);
				}else{
					MoreChatOneToOneChatActivity.chatCopyIconParrent.setClickable(false);
			    	MoreChatOneToOneChatActivity.chatShareIconParrent.setClickable(false);
			    	MoreChatOneToOneChatActivity.chatDeleteIconParrent.setClickable(false);
			    	MoreChatOneToOneChatActivity.chatCopyIconIdInact.setVisibility(View.VISIBLE);
			    	MoreChatOneToOneChatActivity.chatCopyIcon.setVisibility(View.GONE);
			    	MoreChatOneToOneChatActivity.chatShareIconIdInact.setVisibility(View.VISIBLE);
			        MoreChatOneToOneChatActivity.chatShareIcon.setVisibility(View.GONE);
			        MoreChatOneToOneChatActivity.chatDeleteIconIdInact.setVisibility(View.VISIBLE);
			        MoreChatOneToOneChatActivity.chatDeleteIcon.setVisibility(View.GONE);
				}
			}
		});
		
		
		// Each bind gives both layouts one VisualizerView, reusing any already there.
		// mVisualizerView ends up referring to the one in visualFrnd; mediaPlayerPlay draws
		// into the view of the playing row.
		setupVisualizerFxAndUI(item.visualUser);
		setupVisualizerFxAndUI(item.visualFrnd);
		// Date header rows hide both bubbles and the selection box and show only the date
		// formatted by floatingDate; no other field of the bean is read for them.
		msgDateFlag=chatDetailsItemBeans.get(position).getMsgDateFlag();
		// The header is hidden before the branch so a row recycled from a header does not keep it
		// when it now shows a message.
		item.moreChatChatingDateParrent.setVisibility(View.GONE);
		if(msgDateFlag!=null && msgDateFlag){
			item.chatListItemSelectParrent.setVisibility(View.GONE);
			currentMsgdate=chatDetailsItemBeans.get(position).getMsgDate();
			item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
			item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
			item.moreChatChatingDateParrent.setVisibility(View.VISIBLE);
			item.moreChatChatingDate.setText(MoreChatCommonUtil.floatingDate(currentMsgdate));
		}else {
			if(chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
				if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
			    	if(position==chatDetailsItemBeans.size()-1){
			    		if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.messageDataType)){
			    		}
			    	}
				}
			}
			// Avatar messages show a still frame in the bubble; a tap opens the shared dialog with
			// the looping animation. Own messages pass isUsersAnim true and others false, which
			// selects AvatarCommonUtil's flip variants. The avatar is looked up by id in
			// allAvatarsHashMap; a missing entry makes virtualAnimationFrnd reach its catch and
			// leave the image as it was.
			if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.avatarDataType)){
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				// The time is converted by TweentyFourTo12 for display; chatingDate and
				// msgToFromFlag are also read in every branch, but only the time reaches the
				// views.
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				// Own side: the picture comes from the bitmap decoded in the constructor, and
				// every other own container is hidden so a recycled row cannot show stale content
				// beside the avatar.
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					// Seen time is shown only in one-to-one chats, where chatType is null or not
					// "group". A stored seen value of "1" shows the text after the first space of
					// the seen time, so "day 14:05:00" yields "14:05:00". Otherwise
					// unseenMessageHashList is checked by message id; a hit shows its time and
					// writes "1" and the time back into the bean so later binds take the first
					// path. No hit hides the seen row.
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					// Avatar messages always show the double tick; singleTickFlag is not consulted
					// in this branch.
					item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
					item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
					virtualAnimationFrnd(moreChatActivity,item.chatUserAvatarPic,AvatarCommonUtil.allAvatarsHashMap.get(chatDetailsItemBeans.get(position).getChatAvatarId()),false,true);
					item.chatUserAvatarPostParrent.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							animationPopupDialog.show();
							virtualAnimationFrnd(moreChatActivity,popupAnimImageView,AvatarCommonUtil.allAvatarsHashMap.get(chatDetailsItemBeans.get(position).getChatAvatarId()),true,true);
						}
					});
				}else {
					// Other side: the profile picture URL is SERVER_PATH followed by the bean's
					// zero-index picture path.
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
					virtualAnimationFrnd(moreChatActivity,item.chatFrndAvatarPic,AvatarCommonUtil.allAvatarsHashMap.get(chatDetailsItemBeans.get(position).getChatAvatarId()),false,false);
					item.chatFrndAvatarPostParrent.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							animationPopupDialog.show();
							virtualAnimationFrnd(moreChatActivity,popupAnimImageView,AvatarCommonUtil.allAvatarsHashMap.get(chatDetailsItemBeans.get(position).getChatAvatarId()),true,false);
						}
					});
				}
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.stickersDataType)){
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.chatUserStickerPostParrent.setVisibility(View.VISIBLE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					// singleTickFlag true shows the single tick and the own image progress bar;
					// false or null shows the double tick and hides the bar.
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
						item.moreChatChatingUserImageProgress.setVisibility(View.VISIBLE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserImageProgress.setVisibility(View.GONE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					postImgUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
					postImageLoader.DisplayImage(postImgUrl,item.chatUserStickerPic);
				}else{
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.chatFrndStickerPostParrent.setVisibility(View.VISIBLE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
					postImgUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
					postImageLoader.DisplayImage(postImgUrl,item.chatFrndStickerPic);
				}
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.pictureDataTye)){	
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.VISIBLE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
						item.moreChatChatingUserImageProgress.setVisibility(View.VISIBLE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserImageProgress.setVisibility(View.GONE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));	
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					fileBitmap=chatDetailsItemBeans.get(position).getFileBitmap();
					if(fileBitmap!=null){
						item.moreChatChatingUserImagePost.setImageBitmap(fileBitmap);
					}else{
						postImgUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
						if(postImgUrl.contains(" ")){
							postImgUrl=postImgUrl.replaceAll(" ", "%20");
						}
						postImageLoader.DisplayImage(postImgUrl,item.moreChatChatingUserImagePost);
					}
					item.moreChatChatingUserImagePost.setScaleType(ScaleType.CENTER_CROP);
					item.moreChatChatingUserImageFrame.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							postImgUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
							Intent intent=new Intent(moreChatActivity.getApplicationContext(), MoreChatImageViewerAct.class);
							intent.putExtra("imageURL", postImgUrl);
							intent.putExtra("type",MoreChatGlobalStates.pictureDataTye);
							moreChatActivity.startActivity(intent);
						}
					});
				}else {
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.VISIBLE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
					postImgUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
					if(postImgUrl.contains(" ")){
						postImgUrl=postImgUrl.replaceAll(" ", "%20");
					}
					item.moreChatChatingUserImageProgress.setVisibility(View.VISIBLE);
					// This overload also receives the other side's image progress bar along with
					// the target view.
					postImageLoader.DisplayImage(postImgUrl,item.moreChatChatingFrndImagePost,item.moreChatChatingFrndImageProgress);
					item.moreChatChatingFrndImagePost.setScaleType(ScaleType.CENTER_CROP);
					item.moreChatChatingFrndImageFrame.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							postImgUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
							Intent intent=new Intent(moreChatActivity.getApplicationContext(), MoreChatImageViewerAct.class);
							intent.putExtra("imageURL", postImgUrl);
							intent.putExtra("type",MoreChatGlobalStates.pictureDataTye);
							moreChatActivity.startActivity(intent);
						}
					});
				}
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.videoDataType)){	
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					videoBitmap=chatDetailsItemBeans.get(position).getVideoThumb();
					if(videoBitmap!=null){
						item.moreChatChatingUserVideoPost.setImageBitmap(videoBitmap);
						item.chatingUserVideoProgressParrent.setVisibility(View.VISIBLE);
						item.chatingUserVideoDownload.setVisibility(View.GONE);
						item.chatingUserVideoProgress.setVisibility(View.VISIBLE);
						item.chatingUserVideoProgressText.setVisibility(View.VISIBLE);
					}else{
						postVideoUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
						if(postVideoUrl.contains("/")){
							item.chatingUserVideoProgressParrent.setVisibility(View.GONE);
						}else{
							item.chatingUserVideoProgressParrent.setVisibility(View.VISIBLE);
							item.chatingUserVideoDownload.setVisibility(View.VISIBLE);
							item.chatingUserVideoProgress.setVisibility(View.GONE);
							item.chatingUserVideoProgressText.setVisibility(View.GONE);
						}
						// The thumbnail path is relative to SERVER_PATH and gets the same space
						// escaping as pictures; a null thumbnail leaves whatever image the
						// recycled view already held.
						videoThumbData=chatDetailsItemBeans.get(position).getChatFileThumbnail();
						if(videoThumbData!=null){
							videoThumbData=GlobalConst.SERVER_PATH+chatDetailsItemBeans.get(position).getChatFileThumbnail();
							if(videoThumbData.contains(" ")){
								videoThumbData=videoThumbData.replaceAll(" ", "%20");
							}
							postImageLoader.DisplayImage(videoThumbData,item.moreChatChatingUserVideoPost);
						}
					}
					item.moreChatChatingUserVideoPost.setScaleType(ScaleType.CENTER_CROP);
					if(MoreChatGlobalStates.mediasOnProcess.containsKey(chatDetailsItemBeans.get(position).getMsgId())){
						item.chatingUserVideoDownload.setVisibility(View.GONE);
						item.chatingUserVideoProgress.setVisibility(View.VISIBLE);
						item.chatingUserVideoProgressText.setVisibility(View.VISIBLE);
					}
					
					item.moreChatChatingUserVideoFrame.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							postVideoUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
							if(!item.chatingUserVideoProgressParrent.isShown()){
								File mediaFile=new File(postVideoUrl);
								if(mediaFile!=null){
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(mediaFile), "video/*");
									moreChatActivity.startActivity(intent);
								}
							}else{
								item.chatingUserVideoDownload.setVisibility(View.GONE);
								item.chatingUserVideoProgress.setVisibility(View.VISIBLE);
								item.chatingUserVideoProgressText.setVisibility(View.VISIBLE);
								// The row's views are registered under the message id before the
								// download starts, so a rebind during the download keeps showing
								// progress. The callback removes the entry, stores the returned
								// value in the bean and the database, and notifyDataSetChanged
								// rebinds; when that value contains "/", the rebind hides the
								// overlay.
								MoreChatCommonUtil.initialiZeMediasOnProcess(chatDetailsItemBeans.get(position).getMsgId(),item.chatingUserVideoProgressParrent,item.chatingUserVideoDownload,item.chatingUserVideoProgressText,item.chatingUserVideoProgress);
								// executeOnExecutor with THREAD_POOL_EXECUTOR lets several
								// downloads run in parallel instead of queueing behind other
								// AsyncTasks on the serial executor.
								new AWSMediaDownloader(Utils.moreChatOneToOneVideo,moreChatActivity, item.chatingUserVideoProgress, item.chatingUserVideoProgressText,new InterfaceAsyncResponse(){
									@Override
									public void asyncFinished(String response) {
										MoreChatCommonUtil.removeMediasOnProcess(chatDetailsItemBeans.get(position).getMsgId());
										chatDetailsItemBeans.get(position).setPostImgUrl(response);
										// A new datasource is opened and closed around the single
										// update, so no database handle is held between downloads.
										MoreChatMessageDatasource messageDatasource=new MoreChatMessageDatasource(moreChatActivity);
										messageDatasource.open();
										messageDatasource.updateMediaUrl(chatDetailsItemBeans.get(position).getMsgId(), response);
										messageDatasource.close();
										notifyDataSetChanged();
									}
								}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,postVideoUrl);
							}
						}
					});
				}else {
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
					postVideoUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
					if(postVideoUrl.contains("/")){
						item.chatingFrndVideoProgressParrent.setVisibility(View.GONE);
					}else{
						item.chatingFrndVideoProgressParrent.setVisibility(View.VISIBLE);
						item.chatingFrndVideoDownload.setVisibility(View.VISIBLE);
						item.chatingFrndVideoProgress.setVisibility(View.GONE);
						item.chatingFrndVideoProgressText.setVisibility(View.GONE);
					}
					videoThumbData=chatDetailsItemBeans.get(position).getChatFileThumbnail();
					if(videoThumbData!=null){
						videoThumbData=GlobalConst.SERVER_PATH+chatDetailsItemBeans.get(position).getChatFileThumbnail();
						if(videoThumbData.contains(" ")){
							videoThumbData=videoThumbData.replaceAll(" ", "%20");
						}
						postImageLoader.DisplayImage(videoThumbData,item.moreChatChatingFrndVideoPost);
					}
					item.moreChatChatingFrndVideoPost.setScaleType(ScaleType.CENTER_CROP);
					if(MoreChatGlobalStates.mediasOnProcess.containsKey(chatDetailsItemBeans.get(position).getMsgId())){
						item.chatingFrndVideoDownload.setVisibility(View.GONE);
						item.chatingFrndVideoProgress.setVisibility(View.VISIBLE);
						item.chatingFrndVideoProgressText.setVisibility(View.VISIBLE);
					}
					
					// Same flow as the own-side video frame, using the other side's progress views
					// and the same download folder.
					item.moreChatChatingFrndVideoFrame.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							postVideoUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
							if(!item.chatingFrndVideoProgressParrent.isShown()){
								File mediaFile=new File(postVideoUrl);
								if(mediaFile!=null){
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.fromFile(mediaFile), "video/*");
									moreChatActivity.startActivity(intent);
								}
							}else{
								item.chatingFrndVideoDownload.setVisibility(View.GONE);
								item.chatingFrndVideoProgress.setVisibility(View.VISIBLE);
								item.chatingFrndVideoProgressText.setVisibility(View.VISIBLE);
								MoreChatCommonUtil.initialiZeMediasOnProcess(chatDetailsItemBeans.get(position).getMsgId(),item.chatingFrndVideoProgressParrent,item.chatingFrndVideoDownload,item.chatingFrndVideoProgressText,item.chatingFrndVideoProgress);
								new AWSMediaDownloader(Utils.moreChatOneToOneVideo,moreChatActivity, item.chatingFrndVideoProgress, item.chatingFrndVideoProgressText,new InterfaceAsyncResponse(){
									@Override
									public void asyncFinished(String response) {
										MoreChatCommonUtil.removeMediasOnProcess(chatDetailsItemBeans.get(position).getMsgId());
										chatDetailsItemBeans.get(position).setPostImgUrl(response);
										MoreChatMessageDatasource messageDatasource=new MoreChatMessageDatasource(moreChatActivity);
										messageDatasource.open();
										messageDatasource.updateMediaUrl(chatDetailsItemBeans.get(position).getMsgId(), response);
										messageDatasource.close();
										notifyDataSetChanged();
									}
								}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,postVideoUrl);
							}
						}
					});
				}
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.contactDatatype)){	
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.VISIBLE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					contactName=chatDetailsItemBeans.get(position).getContactName();
					contactNumber=chatDetailsItemBeans.get(position).getContactNumber();
					if(contactName!=null && contactNumber!=null){
						item.morechatUserContactShow.setText(contactName);
						// Returning true consumes every touch, so the only effect on
						// userContactOptions is the pressed background appearing on ACTION_DOWN
						// and clearing on ACTION_UP or ACTION_CANCEL.
						item.userContactOptions.setOnTouchListener(new OnTouchListener(){
							@SuppressLint("NewApi")
							@Override
							public boolean onTouch(View arg0, MotionEvent arg1) {
								switch(arg1.getAction()){
								case MotionEvent.ACTION_DOWN: 
									item.userContactOptions.setBackground(moreChatActivity.getResources().getDrawable(R.drawable.user_selector_bg));
									break;
								case MotionEvent.ACTION_UP: 
									item.userContactOptions.setBackground(null);
									break;
								case MotionEvent.ACTION_CANCEL: 
									item.userContactOptions.setBackground(null);
									break;
								}
								return true;
							}
						});
					}else{
						postContactUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
						item.morechatUserContactShow.setText(postContactUrl.substring(postContactUrl.lastIndexOf("/")+1, postContactUrl.lastIndexOf(".")));
						item.userContactOptions.setOnTouchListener(new OnTouchListener(){
							@SuppressLint("NewApi")
							@Override
							public boolean onTouch(View arg0, MotionEvent arg1) {
								switch(arg1.getAction()){
								   case MotionEvent.ACTION_DOWN: 
									    item.userContactOptions.setBackground(moreChatActivity.getResources().getDrawable(R.drawable.user_selector_bg));
									    break;
								  case MotionEvent.ACTION_UP: 
									    item.userContactOptions.setBackground(null);
									    break;
									    
								case MotionEvent.ACTION_CANCEL: 
								    item.userContactOptions.setBackground(null);
								    break;
								}
							return true;
							}
						});
						
					}
				}else {
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.VISIBLE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
					// The other party's contact opens AddContactActivity with "name" set to the
					// full postImgUrl and "num" to the bean's number, either from a click on the
					// bubble or from lifting a finger over the options area.
					postContactUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
					item.morechatFrndContactShow.setText(postContactUrl.substring(postContactUrl.lastIndexOf("/")+1, postContactUrl.lastIndexOf(".")));
					item.morechatFrndContactSuperParrent.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							Intent intentContact= new Intent (moreChatActivity,AddContactActivity.class);
							intentContact.putExtra("name",chatDetailsItemBeans.get(position).getPostImgUrl());
							intentContact.putExtra("num",chatDetailsItemBeans.get(position).getContactNumber());
							moreChatActivity.startActivity(intentContact);
						}
					});
					// ACTION_UP restores the background and launches the activity; ACTION_CANCEL,
					// which arrives when the list takes over the gesture, only restores the
					// background.
					item.frndContactOptions.setOnTouchListener(new OnTouchListener(){
						@SuppressLint("NewApi")
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {
							switch(arg1.getAction()){
							   case MotionEvent.ACTION_DOWN: 
								    item.frndContactOptions.setBackground(moreChatActivity.getResources().getDrawable(R.drawable.user_selector_bg));
								    break;
							  case MotionEvent.ACTION_UP: 
								    item.frndContactOptions.setBackground(null);
								    Intent intentContact= new Intent (moreChatActivity,AddContactActivity.class);
									intentContact.putExtra("name",chatDetailsItemBeans.get(position).getPostImgUrl());
									intentContact.putExtra("num",chatDetailsItemBeans.get(position).getContactNumber());
									moreChatActivity.startActivity(intentContact);
								    break;
								    
							case MotionEvent.ACTION_CANCEL: 
							    item.frndContactOptions.setBackground(null);
							    break;
							}
							return true;
						}
					});
						
				}
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.audioDataType)){	
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){					
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.VISIBLE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					
					if(playingAudioId!=null){
						String msgId=chatDetailsItemBeans.get(position).getMsgId();
						if(playingAudioId.equals("-1") || !playingAudioId.equals(msgId)){
							item.morechatUserAudioPlay.setVisibility(View.VISIBLE);
						}else {
							item.morechatUserAudioPlay.setVisibility(View.GONE);
						}
					}else {
						item.morechatUserAudioPlay.setVisibility(View.VISIBLE);
					}
					
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					// A length above 4 admits "00:42", which has 5 characters, but not "0:42". Own
					// rows skip this while isMusicPlaying so a running chronometer is not
					// overwritten by a rebind.
					String audioTime=chatDetailsItemBeans.get(position).getChatAudioTime();
					if(audioTime!=null && audioTime.length()>4){
						if(!MoreChatOneToOneChatActivity.isMusicPlaying){
							item.morechatUserChronometer.setText(audioTime);
						}
					}
					// A bean holding a File is an own recording: playAudio gets position -1 and
					// the file, and the progress overlay replaces the controls. Otherwise the
					// controls show and playAudio works from the bean's postImgUrl at this
					// position.
					audioFile=chatDetailsItemBeans.get(position).getFileAudio();
					if(audioFile!=null){
						playAudio(Utils.moreChatRecordOneToOneAudio,item.chatingUserAudioProgressParrent,item.chatingUserAudioProgress,item.chatingUserAudioProgressText,item.morechatUserChronometer,-1, item.morechatUserPlayPauseParrent, item.morechatUserAudioPause, item.morechatUserAudioPlay,item.visualUser,audioFile);
						item.chatingUserAudioProgressParrent.setVisibility(View.VISIBLE);
						item.morechatUserPlayPauseParrent.setVisibility(View.GONE);
					}else{
						postAudioUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
						playAudio(Utils.moreChatRecordOneToOneAudio,item.chatingUserAudioProgressParrent,item.chatingUserAudioProgress,item.chatingUserAudioProgressText,item.morechatUserChronometer,position, item.morechatUserPlayPauseParrent, item.morechatUserAudioPause, item.morechatUserAudioPlay,item.visualUser,null);
						item.chatingUserAudioProgressParrent.setVisibility(View.GONE);
						item.morechatUserPlayPauseParrent.setVisibility(View.VISIBLE);
					}
				}else {
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.VISIBLE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
										
					if(playingAudioId!=null){
						String msgId=chatDetailsItemBeans.get(position).getMsgId();
						if(playingAudioId.equals("-1") || !playingAudioId.equals(msgId)){
							item.morechatFrndAudioPlay.setVisibility(View.VISIBLE);
						}else{
							item.morechatFrndAudioPlay.setVisibility(View.GONE);
						}
					}else{
						item.morechatFrndAudioPlay.setVisibility(View.VISIBLE);
					}
					
					String audioTime=chatDetailsItemBeans.get(position).getChatAudioTime();
					if(audioTime!=null && audioTime.length()>4){
						item.morechatFrndChronometer.setText(audioTime);
					}
					postAudioUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
					// The other party's clips download into Utils.moreChatOneToOneAudio, while own
					// clips use Utils.moreChatRecordOneToOneAudio.
					playAudio(Utils.moreChatOneToOneAudio,item.chatingFrndAudioProgressParrent,item.chatingFrndAudioProgress,item.chatingFrndAudioProgressText,item.morechatFrndChronometer,position, item.morechatFrndPlayPauseParrent, item.morechatFrndAudioPause, item.morechatFrndAudioPlay,item.visualFrnd,null);
					item.chatingFrndAudioProgressParrent.setVisibility(View.GONE);
					item.morechatFrndPlayPauseParrent.setVisibility(View.VISIBLE);
				}
			}else if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.locationDataType)){		
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.VISIBLE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					locationLat=chatDetailsItemBeans.get(position).getLatitude();
					locationLan=chatDetailsItemBeans.get(position).getLangitude();
					if(locationLat!=null && locationLan!=null){
						address=chatDetailsItemBeans.get(position).getActualMsg();
						if(address != null && address.trim().length() > 0) {
							item.morechatUserLocationShow.setText(address);
							}else {
								item.morechatUserLocationShow.setText(moreChatActivity.getResources().getString(R.string.view));
							}
						// The tap builds a geo URI centred on the point with a labelled query and
						// zoom level 16. For 12.5, 77.25 the query is Uri.encode of
						// "12.5,77.25(ABC Label)", which turns the comma into %2C and the space
						// into %20 and leaves the parentheses as they are.
						item.morechatUserLocationSuperParrent.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View view) {
									locationLat=chatDetailsItemBeans.get(position).getLatitude();
									locationLan=chatDetailsItemBeans.get(position).getLangitude();
									
									double latitude = Double.valueOf(locationLat);
									double longitude =  Double.valueOf(locationLan);
									String label = "ABC Label";
									String uriBegin = "geo:" + latitude + "," + longitude;
									String query = latitude + "," + longitude + "(" + label + ")";
									String encodedQuery = Uri.encode(query);
									String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
									Uri uri = Uri.parse(uriString);
									// ACTION_VIEW on a geo URI goes to whichever installed app
									// handles maps; with none installed, startActivity throws
									// ActivityNotFoundException.
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
									moreChatActivity.startActivity(intent);
							}
						});
					}
				}else {
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndText.setVisibility(View.GONE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.VISIBLE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
					locationLat=chatDetailsItemBeans.get(position).getLatitude();
					locationLan=chatDetailsItemBeans.get(position).getLangitude();
					// The other side always shows its text and tap handler; the coordinate check
					// happens inside the tap instead.
					address=chatDetailsItemBeans.get(position).getActualMsg();
					if(address !=null && address.trim().length() > 0) {
					item.morechatFrndLocationShow.setText(address);
					}else{
						item.morechatFrndLocationShow.setText(moreChatActivity.getResources().getString(R.string.view));
					}
					item.morechatFrndLocationSuperParrent.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
								locationLat=chatDetailsItemBeans.get(position).getLatitude();
								locationLan=chatDetailsItemBeans.get(position).getLangitude();
								
								// A missing latitude or longitude leaves the tap without effect.
								if(locationLat==null || locationLan==null){
									return;
								}
								double latitude = Double.valueOf(locationLat);
								double longitude =  Double.valueOf(locationLan);
								String label = "ABC Label";
								String uriBegin = "geo:" + latitude + "," + longitude;
								String query = latitude + "," + longitude + "(" + label + ")";
								String encodedQuery = Uri.encode(query);
								String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
								Uri uri = Uri.parse(uriString);
								Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
								moreChatActivity.startActivity(intent);
						}
					});
				}
			}else {
				msgToFromFlag=chatDetailsItemBeans.get(position).getMsgToFromFlag();
				chatingText=chatDetailsItemBeans.get(position).getActualMsg();
				chatingTextTime=MoreChatDateTimeUtil.TweentyFourTo12(chatDetailsItemBeans.get(position).getMsgTime());
				chatingDate=chatDetailsItemBeans.get(position).getLastConvertationDate();
				profileImgUrl= chatDetailsItemBeans.get(position).getFriendsZeroIndexPicUrl();
				if (chatDetailsItemBeans.get(position).getUserId().equals(MoreChatGlobalStates.loginUserId)){
					if(chatDetailsItemBeans.get(position).getMessageType().equalsIgnoreCase(MoreChatGlobalStates.avatarDataType)){
						chatingText=moreChatActivity.getResources().getString(R.string.sent_avatar);
					}
					item.moreChatChatingUserPic.setImageBitmap(newPictureBitmap);
					item.moreChatChatingUserPic.setScaleType(ScaleType.FIT_XY);
					item.moreChatChatingUserSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserImagePostParrent.setVisibility(View.GONE);
					item.morechatUserAudioSuperParrent.setVisibility(View.GONE);
					item.morechatUserLocationSuperParrent.setVisibility(View.GONE);
					item.morechatUserContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingUserVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingUserText.setVisibility(View.VISIBLE);
					item.chatUserStickerPostParrent.setVisibility(View.GONE);
					item.chatUserAvatarPostParrent.setVisibility(View.GONE);
					// The own text view shows the stored message as is; translations are used only
					// on the other side.
					item.moreChatChatingUserText.setText(chatingText);
					// A tap on an own text message opens the activity's edit dialog.
					final int editPosition=position;
					item.moreChatChatingUserText.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View view) {
							interfaceEditMsg.onEditPressed(editPosition);
						}
					});
					item.moreChatChatingUserTextTime.setText(chatingTextTime);
					int listPosition=chatDetailsItemBeans.size();
					Boolean singleTickFlag=chatDetailsItemBeans.get(position).isSingleTickFlag();
					if(singleTickFlag!=null && singleTickFlag){
						item.moreChatChatingUserSingleTick.setVisibility(View.VISIBLE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.GONE);
					}else {
						item.moreChatChatingUserSingleTick.setVisibility(View.GONE);
						item.moreChatChatingUserDoubleTick.setVisibility(View.VISIBLE);
					}
					String seen=chatDetailsItemBeans.get(position).getChatMessageSeen();
					String seentime=chatDetailsItemBeans.get(position).getChatMessageSeenTime();
					if(MoreChatOneToOneChatActivity.chatType==null || !MoreChatOneToOneChatActivity.chatType.equalsIgnoreCase("group")){
						item.chatUserSeenTimeParrent.setVisibility(View.VISIBLE);
					}
					if(seen!=null && seen.equals("1")){
						item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime.substring(seentime.indexOf(" ")+1)));
					}else{
						String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
						if(MoreChatOneToOneChatActivity.unseenMessageHashList.containsKey(msgIdKey)){
							String seentime1=MoreChatOneToOneChatActivity.unseenMessageHashList.get(msgIdKey).getChatMessageSeenTime();
							item.chatUserSeenTime.setText(MoreChatDateTimeUtil.LastSeenTweentyFourTo12(seentime1.substring(seentime1.indexOf(" ")+1)));
							chatDetailsItemBeans.get(position).setChatMessageSeen("1");
							chatDetailsItemBeans.get(position).setChatMessageSeenTime(seentime1);
						}else{
							item.chatUserSeenTimeParrent.setVisibility(View.GONE);
						}
					}
					// Edits received for own messages in editedMsgHashListRcv are copied into the
					// bean, with a null translation stored as "", and the edit status set to "2".
					// The text view was already filled above, so the edited text appears on the
					// next bind of this row.
					String msgKey=chatDetailsItemBeans.get(position).getMsgId();
					if(msgKey != "-1") {
					if(MoreChatOneToOneChatActivity.editedMsgHashListRcv.containsKey(msgKey)){
						EditedMsgBean editedMsgBean=MoreChatOneToOneChatActivity.editedMsgHashListRcv.get(msgKey);
						String actualMsg=editedMsgBean.getActualMsg();
						String transMessage=editedMsgBean.getTransMessage();
						if(transMessage == null) {
							transMessage = "";
						}
						chatDetailsItemBeans.get(position).setActualMsg(actualMsg);
						chatDetailsItemBeans.get(position).setChatMessageTranslated(transMessage);
						chatDetailsItemBeans.get(position).setChatIsEditSent("2");
					}else{
						String editMsgStatus=chatDetailsItemBeans.get(position).getChatIsEditSent();
						if(editMsgStatus != null  && editMsgStatus.equals("2")) {
						}
					}
					}
				}else {
					// For the other party's messages the edit map is applied before the
					// translation is read, so an edited translation already shows in this bind.
					String msgIdKey=chatDetailsItemBeans.get(position).getMsgId();
					if(MoreChatOneToOneChatActivity.editedMsgHashList.containsKey(msgIdKey)){
						EditedMsgBean editedMsgBean=MoreChatOneToOneChatActivity.editedMsgHashList.get(msgIdKey);
						String actualMsg=editedMsgBean.getActualMsg();
						String transMessage=editedMsgBean.getTransMessage();
						if(transMessage == null) {
							transMessage = "";
						}
						chatDetailsItemBeans.get(position).setActualMsg(actualMsg);
						chatDetailsItemBeans.get(position).setChatMessageTranslated(transMessage);
						chatDetailsItemBeans.get(position).setChatIsEditSent("2");
					}else{
						String editMsgStatus=chatDetailsItemBeans.get(position).getChatIsEditSent();
						if(editMsgStatus != null  && editMsgStatus.equals("2")) {
						}
					}
					// A translation that is non-blank after trimming replaces the original text;
					// null, empty or all-space translations keep the original.
					chatTranslatedText=chatDetailsItemBeans.get(position).getChatMessageTranslated();
					if(chatTranslatedText != null && chatTranslatedText.trim().length() > 0) {
						chatingText=chatTranslatedText;
					}
					imgUrl=GlobalConst.SERVER_PATH+profileImgUrl;
					imageLoader.DisplayImage(imgUrl, item.moreChatChatingFrndPic);
					item.moreChatChatingUserSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndSuperParrent.setVisibility(View.VISIBLE);
					item.moreChatChatingFrndImagePostParrent.setVisibility(View.GONE);
					item.morechatFrndAudioSuperParrent.setVisibility(View.GONE);
					item.morechatFrndLocationSuperParrent.setVisibility(View.GONE);
					item.morechatFrndContactSuperParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndVideoPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndText.setVisibility(View.VISIBLE);
					item.chatFrndStickerPostParrent.setVisibility(View.GONE);
					item.chatFrndAvatarPostParrent.setVisibility(View.GONE);
					item.moreChatChatingFrndText.setText(chatingText);
					item.moreChatChatingFrndTextTime.setText(chatingTextTime);
				}
			}
		}
		return listRow;
	}
	
	/**
	 * Returning false leaves the long press unconsumed, so the view's own click handling can still
	 * run when the finger lifts.
	 */
	OnLongClickListener chatListLongClick=new OnLongClickListener(){
		@Override
		public boolean onLongClick(View view) {
			if(chatListEditInterface!=null){
				chatListEditInterface.chatListEditAsyncFinished();
			}
			return false;
		}
	};
    
    /**
     * Prepares and starts the given player and hooks a waveform visualizer to its audio session.
     * The visualizer view is captured into a final local right after the setup call, so later
     * binds that move mVisualizerView do not redirect this clip's drawing. Any exception is logged
     * under the tag "Audio Exception" and the remaining steps are skipped.
     */
    @SuppressWarnings("deprecation")
	public void mediaPlayerPlay(final int position,final Chronometer morechatChronometer,MediaPlayer player,final LinearLayout visualLayout){
    	try {
    		if(visualLayout!=null){
    			setupVisualizerFxAndUI(visualLayout);
    		}
    		final VisualizerView visualizerView=mVisualizerView;
    		// On completion the row returns to idle: visualizer disabled and cleared,
    		// Utils.PlayClick reset to 0, chronometer reset to the clip's stored length, pause
    		// swapped back to play through the shared views, playingAudioId cleared and the
    		// countdown cancelled.
    		player.setOnCompletionListener(new OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
    				mVisualizer.setEnabled(false);
                    visualizerView.clearVisualizer();
                    Utils.PlayClick=0;
					morechatChronometer.setBase(SystemClock.elapsedRealtime());
					morechatChronometer.stop();
					morechatChronometer.setText(chatDetailsItemBeans.get(position).getChatAudioTime());
					if(morechatGlobalAudioPause != null && morechatGlobalAudioPlay !=null) {
					morechatGlobalAudioPause.setVisibility(View.GONE);
					morechatGlobalAudioPlay.setVisibility(View.VISIBLE);
					MoreChatOneToOneChatActivity.isMusicPlaying=false;
					}
					playingAudioId=null;
					if(countDownTimer!=null){
						countDownTimer.cancel();
						}
					}
			});
			// prepare() blocks the calling thread until the data source is ready, so a slow source
			// delays the UI tap that triggered it.
			player.prepare();
			// The previous capture object is released before the new one is created, so only one
			// visualizer holds audio effect resources at a time.
			if(mVisualizer!=null){
				mVisualizer.release();
			}
			// The new Visualizer uses the largest supported capture size. Its rate of
			// getMaxCaptureRate()/2 is in milliHertz, so a maximum of 20000 gives 10 waveform
			// captures per second. The flags request waveform data only, no FFT.
			mVisualizer=new Visualizer(player.getAudioSessionId());
			mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			mVisualizer.setDataCaptureListener(
				    new Visualizer.OnDataCaptureListener() {
				        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
				            int samplingRate) {
				        	visualizerView.updateVisualizer(bytes);
				        }

				        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {}
				    }, Visualizer.getMaxCaptureRate() / 2, true, false);
			mVisualizer.setEnabled(true);
			// The view is cleared before start so the previous clip's waveform does not linger on
			// this row.
			visualizerView.clearVisualizer();
			player.start();
			// The countdown starts only after player.start(), so the chronometer and the audio
			// begin together.
			if(countDownTimer!=null){
				countDownTimer.start();
			}
    	} catch (Exception e) {
    		Log.d("Audio Exception",e.toString());
    	}
	}
    
    /**
     * Loads a clip into the shared player, from postAudioUrl when given and otherwise from
     * audioFile, then hands it to mediaPlayerPlay. An existing player is stopped and released
     * first, its chronometer stopped, and the old countdown cancelled. The countdown length is the
     * string from MoreChatCommonUtil.mediaToDurationPath parsed with Long.parseLong; any exception
     * in either branch is dropped silently and nothing plays.
     */
    public void eventOfPlayBtn(final int position,Chronometer morechatChronometer,final String postAudioUrl,final ImageView morechatAudioPlay,final LinearLayout visualLayout,final File audioFile){
    	if(postAudioUrl!=null){
    		try{
				// A first clip creates the player and adopts this row's chronometer; no previous
				// playback exists to stop.
				if (player == null) {
					player =new MediaPlayer();
					morechatGlobalChronometer = morechatChronometer;
					morechatGlobalChronometer.setFormat("MM:SS");
					audioPlayContinue=position;
					
				} else {
					if (player.isPlaying()) {
						player.stop();
					}
					if (morechatGlobalChronometer != null) {
						morechatGlobalChronometer.stop();
						// audioPlayContinue stays -1 until a URL clip has been loaded; before that
						// the old chronometer is set to "00:00", afterwards to the stored audio
						// time for position.
						if(audioPlayContinue!=-1){
							morechatGlobalChronometer.setText(chatDetailsItemBeans.get(position).getChatAudioTime());
						}else{
							morechatGlobalChronometer.setText("00:00");
						}
					}
						audioPlayContinue=position;
						// Releasing and recreating, instead of reusing, clears the old data
						// source; setDataSource on a player that already has one would throw.
						player.release();
						player = null;
						player =new MediaPlayer();
						morechatGlobalChronometer = null;
						morechatGlobalChronometer =morechatChronometer;
						if(countDownTimer!=null){
							countDownTimer.cancel();
						}
					}
					// Stream type and data source must be set before mediaPlayerPlay calls
					// prepare().
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setDataSource(postAudioUrl);
					String durationFilePath=MoreChatCommonUtil.mediaToDurationPath(chatDetailsItemBeans.get(position).getPostImgUrl());
					// The countdown ticks every 1000 ms against the new row's chronometer and is
					// given the row's stored audio time.
					countDownTimer=new MalibuCountDownTimer(Long.parseLong(durationFilePath), 1000,morechatGlobalChronometer,chatDetailsItemBeans.get(position).getChatAudioTime());
					mediaPlayerPlay(position,morechatGlobalChronometer,player,visualLayout);
				}catch (Exception e) {
				}
			}else if(audioFile!=null){
				try{
					if (player == null) {
						// MediaPlayer.create builds the player directly from the recorded file's
						// Uri.
						player =MediaPlayer.create(moreChatActivity, Uri.fromFile(audioFile));
						morechatGlobalChronometer = morechatChronometer;
					} else {
						if (player.isPlaying()) {
							player.stop();
						}
						if (morechatGlobalChronometer != null) {
							morechatGlobalChronometer.stop();
							morechatGlobalChronometer.setText("00:00");
						}
							player.release();
							player = null;
							player =MediaPlayer.create(moreChatActivity, Uri.fromFile(audioFile));
							morechatGlobalChronometer = null;
							morechatGlobalChronometer =morechatChronometer;
							if(countDownTimer!=null){
								countDownTimer.cancel();
							}
						}
						// Here the duration lookup uses the file's absolute path rather than the
						// bean's postImgUrl.
						String durationFilePath=MoreChatCommonUtil.mediaToDurationPath(audioFile.getAbsolutePath());
					
						countDownTimer=new MalibuCountDownTimer(Long.parseLong(durationFilePath),1000,morechatGlobalChronometer,chatDetailsItemBeans.get(position).getChatAudioTime());
						mediaPlayerPlay(position,morechatGlobalChronometer,player,visualLayout);
					} catch (Exception e) {
					}
				}
		}
    
      /**
       * Wires one row's play/pause control. mediaStoragePath is the download folder used when the
       * clip still has to be fetched; position -1 marks a local recording passed as audioFile.
       * Long presses on the control go to the shared chatListLongClick.
       */
      @SuppressWarnings("deprecation")
	public void playAudio(final String mediaStoragePath,final RelativeLayout chatingAudioProgressParrent,final ProgressBar chatingAudioProgress,final TextView chatingAudioProgressText,final Chronometer morechatChronometer,final int position,final RelativeLayout morechatPlayPauseParrent,final ImageView morechatAudioPause,final ImageView morechatAudioPlay,final LinearLayout visualLayout,final File audioFile){
    	  // A download still running for this message keeps the progress overlay in place of the
    	  // controls after recycling; position -1 skips the lookup because there is no bean to key
    	  // by.
    	  if(position!=-1 && MoreChatGlobalStates.mediasOnProcess.containsKey(chatDetailsItemBeans.get(position).getMsgId())){
    		  morechatPlayPauseParrent.setVisibility(View.GONE);
    		  chatingAudioProgressParrent.setVisibility(View.VISIBLE);
  			}
  			morechatPlayPauseParrent.setOnLongClickListener(chatListLongClick);
  			morechatPlayPauseParrent.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View view) {
  			// The shared statics always point at the last toggled row's controls. If another row
  			// owned them, its icons revert to play before ownership moves here. Only icons change:
  			// the previous clip keeps playing until eventOfPlayBtn replaces it.
  			if(morechatGlobalAudioPause !=null && morechatGlobalAudioPlay != null){
  				if(!morechatPlayPauseGlobalParrent.equals(morechatPlayPauseParrent)){
  					morechatGlobalAudioPause.setVisibility(View.GONE);
  					morechatGlobalAudioPlay.setVisibility(View.VISIBLE);
  				}
  					morechatPlayPauseGlobalParrent=morechatPlayPauseParrent;
  					morechatGlobalAudioPause=morechatAudioPause;
  					morechatGlobalAudioPlay=morechatAudioPlay;

  			}else {
  				morechatPlayPauseGlobalParrent=morechatPlayPauseParrent;
  				morechatGlobalAudioPause=morechatAudioPause;
  				morechatGlobalAudioPlay=morechatAudioPlay;
  			}
  			// The visible icon is the state: play shown means start, otherwise pause.
  			if(morechatAudioPlay.isShown()){
  				morechatAudioPlay.setVisibility(View.GONE);
  	  			morechatAudioPause.setVisibility(View.VISIBLE); 								
	  			MoreChatOneToOneChatActivity.isMusicPlaying=true;
	  			
	  			if(position!=-1){
	  				playingAudioId=chatDetailsItemBeans.get(position).getMsgId();
		  			postAudioUrl=chatDetailsItemBeans.get(position).getPostImgUrl();
		  			// A postImgUrl containing "/" is played directly. Without it the clip is
		  			// downloaded first, and the callback only stores the path and refreshes the
		  			// list, so a second tap plays it.
		  			if(postAudioUrl.contains("/")){
		  				eventOfPlayBtn(position, morechatChronometer,postAudioUrl,morechatAudioPlay,visualLayout,audioFile);
		  			}else{
		  				morechatAudioPause.setVisibility(View.GONE);
		  				morechatPlayPauseParrent.setVisibility(View.GONE);
		  				chatingAudioProgressParrent.setVisibility(View.VISIBLE);
		  				// Registering the row under its message id lets getView keep the overlay
		  				// visible if the row is rebound mid-download; null is passed because audio
		  				// rows have no separate download icon.
		  				MoreChatCommonUtil.initialiZeMediasOnProcess(chatDetailsItemBeans.get(position).getMsgId(),chatingAudioProgressParrent,null,chatingAudioProgressText,chatingAudioProgress);
		  				new AWSMediaDownloader(mediaStoragePath,moreChatActivity, chatingAudioProgress, chatingAudioProgressText,new InterfaceAsyncResponse(){
							@Override
							public void asyncFinished(String response) {
								// playingAudioId is cleared because the download callback does not
								// start playback, so the rebind shows the play icon again.
								playingAudioId=null;
								MoreChatCommonUtil.removeMediasOnProcess(chatDetailsItemBeans.get(position).getMsgId());
								chatDetailsItemBeans.get(position).setPostImgUrl(response);
								MoreChatMessageDatasource messageDatasource=new MoreChatMessageDatasource(moreChatActivity);
								messageDatasource.open();
								messageDatasource.updateMediaUrl(chatDetailsItemBeans.get(position).getMsgId(), response);
								messageDatasource.close();
								notifyDataSetChanged();
					}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,postAudioUrl);
	            }
	  			}else{
	  				// A local recording sets playingAudioId to "-1", which getView treats like
	  				// nothing playing when deciding the play icon.
	  				playingAudioId="-1";
	  				eventOfPlayBtn(position, morechatChronometer,null,morechatAudioPlay,visualLayout,audioFile);
	  			}
  			}
  				else {
		  			// Pause keeps the player and its position; only the chronometer and countdown
		  			// reset to the stored length. A later tap on play goes through eventOfPlayBtn,
		  			// which releases this player and starts the clip from the beginning.
		  			playingAudioId=null;
		  			morechatAudioPause.setVisibility(View.GONE);
		  			morechatAudioPlay.setVisibility(View.VISIBLE);
		  			MoreChatOneToOneChatActivity.isMusicPlaying=false;
		  			if (player != null) {
		  				if (player.isPlaying()) {
		  				player.pause();
		  				}
		  				morechatGlobalChronometer.setBase(SystemClock.elapsedRealtime());
		  				morechatGlobalChronometer.stop();
		  				morechatGlobalChronometer.setText(chatDetailsItemBeans.get(position).getChatAudioTime());
		  				if(countDownTimer!=null){
		  					countDownTimer.cancel();
						}
					}
				}
			}
		});
	}

    /**
     * Shows an avatar either as a still frame or as a looping animation built from numbered PNG
     * files in the folder returned by AvatarCommonUtil.createAndSaveFile. Frame paths are the
     * folder, a separator, the animation name, the index and ".png"; each frame lasts 83 ms, so 24
     * frames loop in about 2 seconds. Any exception, such as a null bean or a non-numeric count,
     * is swallowed and the image view keeps its previous image.
     */
    @SuppressWarnings("deprecation")
	public void virtualAnimationFrnd(Activity animActivity,ImageView animImageView,AvatarsListBean avatarsListBean,boolean isAnimToPlay,boolean isUsersAnim){
    	try {
    		 // The bean's values are stored in instance fields, so each call overwrites those of
    		 // the previous one.
    		 avatarsIdFrnd=avatarsListBean.getAvatarsId();
			 avatarsNameFrnd=avatarsListBean.getAvatarsName();
			 avatarsGenderFrnd=avatarsListBean.getAvatarsGender();
			 avatarsBaseURLFrnd=avatarsListBean.getAvatarsBaseURL();
			 avatarsAnimationFrnd=avatarsListBean.getAvatarsAnimation();
			 avatarsCountFrnd=avatarsListBean.getAvatarsCount();			 
			 avatarsTimestampFrnd=avatarsListBean.getAvatarsTimestamp();
			 avatarsAnimFolderFrnd=AvatarCommonUtil.createAndSaveFile(animActivity.getApplicationContext(),avatarsNameFrnd);
			 int countFrame=Integer.valueOf(avatarsCountFrnd);
			 if(isAnimToPlay){
			 animationDrawable = new AnimationDrawable();
		      // Frames are numbered from 1 to the count inclusive; a frame file that cannot be
		      // decoded makes the drawable creation return null for that frame.
		      for (int i = 1; i <= countFrame; i++) {
		    	 avatarsAnimPicPathFrnd=avatarsAnimFolderFrnd+File.separator+avatarsAnimationFrnd+i+".png";
		    	 if(isUsersAnim){
		    		 animationDrawable.addFrame(AvatarCommonUtil.flipAnimation(avatarsAnimPicPathFrnd,moreChatActivity), 83); 
		    	 }else{
		    		 animationDrawable.addFrame(Drawable.createFromPath(avatarsAnimPicPathFrnd), 83); 
		    	 } 	 
		     }
		       animationDrawable.setOneShot(false);
		       animImageView.setImageDrawable(animationDrawable);
		       // The start is posted so it runs after the drawable is set on the view;
		       // AnimationDrawable may not animate when started before the view is attached.
		       animImageView.post(new AnimationStarter());
			}else{
				 // The still image is frame count/2, so a 24-frame avatar shows frame 12.
				 avatarsAnimPicPathFrnd=avatarsAnimFolderFrnd+File.separator+avatarsAnimationFrnd+(countFrame/2)+".png";
		    	 if(isUsersAnim){
		    		 animImageView.setImageBitmap(AvatarCommonUtil.flipAnimationBitmap(avatarsAnimPicPathFrnd,moreChatActivity));
			    	 }else{
			    		 animImageView.setImageBitmap(AvatarCommonUtil.animationBitmap(avatarsAnimPicPathFrnd,moreChatActivity));
			    	 }
			}
		} catch (Exception e) {
		}	
    }
    
    /**
     * Starts the shared animationDrawable as it is when the runnable runs, which is the drawable
     * built by the latest animated call.
     */
    class AnimationStarter implements Runnable {
        @Override
          public void run() {
              animationDrawable.start();
      }
  }
   
    /**
     * Caches the row's view lookups; one instance per inflated row, kept in the row's tag. Field
     * names follow the crossed id binding done in getView.
     */
    static class ViewHolderItem {
    	LinearLayout visualFrnd,visualUser;
    	ProgressBar chatingUserAudioProgress,chatingFrndAudioProgress,chatingUserVideoProgress,chatingFrndVideoProgress;
    	TextView chatingUserAudioProgressText,chatingFrndAudioProgressText,chatingUserVideoProgressText,chatingFrndVideoProgressText;
    	RelativeLayout chatingFrndAudioProgressParrent,chatingUserAudioProgressParrent;
    	RelativeLayout moreChatChatingDateParrent,chatUserSeenTimeParrent;
    	ImageView moreChatChatingUserVideoFrame,moreChatChatingFrndVideoFrame;
    	ImageView moreChatChatingUserSingleTick,moreChatChatingUserDoubleTick,chatUserSeenIcon;
    	ImageView chatingUserVideoDownload,chatingFrndVideoDownload,chatFrndAvatarPic,chatUserAvatarPic,chatFrndStickerPic,chatUserStickerPic,moreChatChatingUserImageFrame,moreChatChatingFrndImageFrame,moreChatChatingUserImagePost,moreChatChatingFrndImagePost;
    	ProgressBar moreChatChatingUserImageProgress,moreChatChatingFrndImageProgress;
    	RelativeLayout chatFrndAvatarPostParrent,chatUserAvatarPostParrent,chatFrndStickerPostParrent,chatUserStickerPostParrent,moreChatChatingUserImagePostParrent,moreChatChatingFrndImagePostParrent,frndContactOptions,userContactOptions;
    	RelativeLayout chatingFrndVideoProgressParrent,chatingUserVideoProgressParrent,moreChatChatingFrndVideoPostParrent,moreChatChatingUserVideoPostParrent;
    	EmojiconTextView moreChatChatingFrndText;
    	EmojiconTextView moreChatChatingUserText;
    	TextView moreChatChatingFrndTextTime,morechatUserLocationShow,moreChatChatingUserTextTime,chatUserSeenTime,moreChatChatingDate,morechatFrndLocationShow;
    	FrameLayout moreChatChatingFrndParrent,moreChatChatingUserParrent;
    	TextView morechatUserContact,morechatFrndContact,morechatUserContactShow,morechatFrndContactShow;
    	RelativeLayout morechatUserLocationSuperParrent,morechatFrndLocationSuperParrent,morechatFrndContactSuperParrent,morechatUserContactSuperParrent;
    	ImageView morechatFrndContactIcon,morechatUserContactIcon;
    	Chronometer morechatFrndChronometer,morechatUserChronometer;
    	ImageView morechatFrndLocationIcon,morechatUserLocationIcon;
    	RelativeLayout moreChatChatingUserSuperParrent,moreChatChatingFrndSuperParrent,morechatFrndPlayPauseParrent,morechatUserPlayPauseParrent;
    	ImageView morechatFrndAudioPlay,morechatUserAudioPlay,morechatFrndAudioPause,morechatUserAudioPause;
    	RelativeLayout morechatFrndAudioSuperParrent,morechatUserAudioSuperParrent;
    	ImageView moreChatChatingFrndVideoPost,moreChatChatingUserVideoPost,moreChatChatingFrndPic,moreChatChatingUserPic;
    	RelativeLayout chatListItemSelectParrent;
    	ImageView chatCopyUnchecked;
    	ImageView chatCopyChecked;
   		}
    
	/**
	 * Sets a URL data source off the UI thread, then calls mediaPlayerPlay on the UI thread with
	 * position 0 and no chronometer. Its player is its own field, separate from the static shared
	 * one. Exceptions in doInBackground are swallowed, and onPostExecute still passes the player
	 * on, so mediaPlayerPlay's catch logs whatever then fails.
	 */
	class PlayAudioUrl extends AsyncTask<Void, Void, Void>{
		
		MediaPlayer player;
		TextView morechatFrndAudio;
		String postAudioUrl;
		LinearLayout visualLayout;
		
		public PlayAudioUrl(String postAudioUrl, TextView morechatFrndAudio,LinearLayout visualLayout) {
			this.postAudioUrl = postAudioUrl;
			this.morechatFrndAudio = morechatFrndAudio;
			this.visualLayout=visualLayout;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(postAudioUrl);
	         
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mediaPlayerPlay(0, null,player,visualLayout);
		}
	}	

	/**
	 * Opens a saved vCard with ACTION_VIEW using the vcf MIME type from MimeTypeMap. When the
	 * package manager lists an activity in com.android.contacts whose class name contains
	 * ImportVCardActivity, the intent is pinned to that package; otherwise the system resolves it
	 * normally. Any failure, including no handler at all, is swallowed.
	 */
	private void openBackup(File savedVCard) 
	{
	  try
	  {
	    String vcfMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("vcf");
	    Intent openVcfIntent = new Intent(Intent.ACTION_VIEW);
	    openVcfIntent.setDataAndType(Uri.fromFile(savedVCard), vcfMimeType);

	    try
	    {
	      // Prefer the system contacts importer when it can handle the vCard.
	      if (moreChatActivity.getPackageManager() != null)
	      {
	        List<ResolveInfo> resInfoList = moreChatActivity.getPackageManager()
	            .queryIntentActivities(openVcfIntent, 0);

	        if (resInfoList != null)
	          for (ResolveInfo resolveInfo : resInfoList)
	          {
	            ActivityInfo activityInfo = resolveInfo.activityInfo;

	            if (activityInfo != null)
	            {
	              String packageName = activityInfo.packageName;
	              String className = activityInfo.name;

	              if ((packageName != null) && packageName.equals("com.android.contacts")
	                  && (className != null) && className.contains("ImportVCardActivity"))
	              {
	                // The first match wins; only the package is set, so the system still picks
	                // among that package's matching activities.
	                openVcfIntent.setPackage(packageName);

	                break;
	              }
	            }
	          }
	      }
	    }
	    catch (Exception e)
	    {}

	    moreChatActivity.startActivity(openVcfIntent);
	  }
	  catch (Exception ex)
	  {}
	}
	  
	  /**
	   * Adds a full-width visualizer 20 dip tall unless the layout already holds one. For
	   * example, at density 3.0 it is 60 px.
	   */
	  public void setupVisualizerFxAndUI(LinearLayout visualLayout) {  
		 
		  // Only the first VisualizerView child counts, and the early return skips creation, so
		  // binding the same row again reuses its view instead of stacking another one.
		  for (int i = 0; i < visualLayout.getChildCount(); i++) {
			  if (visualLayout.getChildAt(i) instanceof VisualizerView) {
				  mVisualizerView = (VisualizerView) visualLayout.getChildAt(i);
				  return;
			  }
		  }
		  // A new view spans the layout's full width; its height is the dip constant scaled by
		  // density, so density 2.0 gives 40 px.
		  mVisualizerView = new VisualizerView(moreChatActivity);  
	        mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
	                (int)(VISUALIZER_HEIGHT_DIP * moreChatActivity.getResources().getDisplayMetrics().density)));  
	        visualLayout.addView(mVisualizerView); 
	  }
	  
	  
}
