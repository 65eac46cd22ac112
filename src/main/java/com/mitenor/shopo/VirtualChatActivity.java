/*
 * Runs a one-to-one chat screen in which the user and a friend are shown as looping frame-animated
 * avatars. Their latest message appears as a short-lived text bubble. Intent extras supply the
 * friend, room, languages and starting avatar ids, and avatars are read from the local datasource
 * into one map of all avatars and one per gender. A DevicesPinger timer calls getAllMassages every
 * two seconds, and its GetChatRoom response goes through getResponseMsgRoom to parseResponseArray,
 * which shows only the last returned message. Sending text or a chosen avatar stops polling,
 * cancels any room fetch, posts through OneToOneChatMessagesUtil and restarts polling from the
 * send's callback. lastMsgId is shared by every fetch and send and advances to the id of each
 * parsed last message.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.quaberel.morechat.adapters.ChatAvatarsGridAdapter;
import com.quaberel.morechat.beans.AvatarsListBean;
import com.quaberel.morechat.dbhelper.AvatarDatasource;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.AvatarCommonUtil;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceForAvatars;
import com.quaberel.morechat.utils.InterfaceGetRoomAsyncResponse;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatLanguageTranslator;
import com.quaberel.morechat.utils.OneToOneChatMessagesUtil;
import com.quaberel.morechat.utils.TypeFaceUtil;
import com.quaberel.morechat.utils.Utils;
import com.quaberel.morechat.utils.VirtualChatHorizontalLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualChatActivity extends Activity
		implements View.OnClickListener, VirtualChatHorizontalLayout.InterfaceVirtualResponse,
		InterfaceForAvatars {
	/**
	 * Request code for ChooseAvatarActivity; onActivityResult reads the returned gender only for
	 * this code.
	 */
	public static final int chooseAvatarActNo = 105;
	/**
	 * message, userid and dataType hold the last parsed server message; lastMsgId starts from the
	 * intent and is passed to every fetch and send.
	 */
	String lastMsgId, statusResponse, message, userid, dataType, roomId,
			operation, newMessage, translatedMessage;
	MoreChatMessageDatasource moreChatMessageDatasource;
	MoreChatLanguageTranslator moreChatLanguageTranslator;
	Activity virtualChatActivity;
	RelativeLayout moreChatHeaderBackArrowParrent,
			moreChatChooseParrent;
	TextView moreChatHeaderBackText, moreChatHeaderFrndName;
	LinearLayout moreChatingSendParrent, virtualChatOpenParrent;
	EmojiconEditText moreChatingMsgEdit;
	/**
	 * Static, so it keeps its value across instances of this screen; "1" selects the male maps and
	 * any other value selects the female maps.
	 */
	public static String selectedAvatarGender = "1";
	Intent virtualIntent;
	Bundle bundle;
	String frendsName, frendsNo, countryCode, fromLaguage, toLaguage;
	Typeface typefaceBold, typefaceRegular;
	ImageView virtualChatOpen, virtualChatClose, usersVirtualAnim,
			friendsVirtualAnim;
	EmojiconTextView usersVirtualUsersText, friendsVirtualUsersText;
	/**
	 * The User and Frnd groups hold the details of the avatar now animated on each side;
	 * postAvatar sends avatarsIdUser.
	 */
	String avatarsAnimFolderUser, avatarsAnimationUser, avatarsNameUser,
			avatarsAnimPicPathUser, avatarsIdUser, avatarsGenderUser,
			avatarsBaseURLUser, avatarsCountUser, avatarsTimestampUser,
			avatarsAnimFolderFrnd, avatarsAnimationFrnd, avatarsNameFrnd,
			avatarsAnimPicPathFrnd, avatarsIdFrnd, avatarsGenderFrnd,
			avatarsBaseURLFrnd, avatarsCountFrnd, avatarsTimestampFrnd;
	AvatarDatasource avatarDatasource;
	/**
	 * Gender keys passed to AvatarDatasource.getAllAvatars and compared with selectedAvatarGender.
	 */
	static final String maleAvatar = "1";
	static final String femaleAvatar = "0";
	ChatAvatarsGridAdapter chatAvatarsGridAdapter;
	ArrayList<AvatarsListBean> avatarsArrayList,
			maleAvatarsArrayList, femaleAvatarsArrayList;
	/**
	 * Keyed by avatar id, as every lookup here passes an avatar id; avatarsHashMap holds both
	 * genders.
	 */
	LinkedHashMap<String, AvatarsListBean> avatarsHashMap,
			maleAvatarsHashMap, femaleAvatarsHashMap;
	GridView chatAvatarsGrid;
	/**
	 * Starting avatar ids from the intent, used only by loadDefaultAvatar.
	 */
	String userAvtrId, frndAvtrId;
	AnimationDrawable animationUser, animationFrnd;
	/**
	 * Current room fetch; replaced once it reports FINISHED, and cancelled before each send.
	 */
	GetChatRoom chatRoomGetAll;
	/**
	 * Static and reassigned on every onCreate, so a later instance of this screen replaces the
	 * pinger that this one starts and stops.
	 */
	static DevicesPinger devicesPinger;
	/**
	 * Set in onDestroy so a send callback that arrives after the screen closed does not restart
	 * polling.
	 */
	boolean destroyed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		virtualChatActivity = this;
		// Restores the global login id saved by onSaveInstanceState; parseResponseArray compares
		// each message's userid against it.
		if (savedInstanceState != null) {
			MoreChatGlobalStates.loginUserId = savedInstanceState
					.getString("loginUserIdChat");
		}
		setContentView(R.layout.virtual_chat_layout);
		getActionBar().hide();
		// Views must be bound first, because moreChatFunctionalities writes the header and loads
		// avatar animations into them.
		moreChatInitialization();
		moreChatFunctionalities();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Avatars stored by AvatarFramesDownloadService since the screen opened without any.
		if (avatarsHashMap.isEmpty()) {
			// Reloads all three maps, then rebuilds the grid for the current gender from them.
			loadAvatars();
			avatarsBasedOnGender();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("loginUserIdChat",
				MoreChatGlobalStates.loginUserId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Cancels the polling Timer so it stops calling getAllMassages after the screen is gone.
		stopRepeatingTask();
	}

	private void moreChatInitialization() {
		virtualIntent = getIntent();
		bundle = virtualIntent.getExtras();
		// With no extras every field stays null: a null roomId makes each poll skip fetching, and
		// null avatar ids skip the default animations.
		if (bundle != null) {
			frendsName = bundle.getString("frendsName");
			frendsNo = bundle.getString("frendsNo");
			countryCode = bundle.getString("countryCode");
			roomId = bundle.getString("roomId");
			lastMsgId = bundle.getString("lastMsgId");
			fromLaguage = bundle.getString("fromLaguage");
			toLaguage = bundle.getString("toLaguage");
			userAvtrId = bundle.getString("userAvtrId");
			frndAvtrId = bundle.getString("frndAvtrId");
		}
		typefaceBold = TypeFaceUtil.createTypefaceBold(virtualChatActivity);
		typefaceRegular = TypeFaceUtil.createTypefaceRegular(virtualChatActivity);
		moreChatHeaderBackArrowParrent = (RelativeLayout) findViewById(R.id.moreChatHeaderBackArrowParrentId);
		moreChatChooseParrent = (RelativeLayout) findViewById(R.id.moreChatChooseParrentId);
		moreChatHeaderBackText = (TextView) findViewById(R.id.moreChatHeaderBackTextId);
		moreChatHeaderFrndName = (TextView) findViewById(R.id.moreChatHeaderFrndNameId);
		moreChatHeaderBackText.setTypeface(typefaceBold);
		moreChatHeaderFrndName.setTypeface(typefaceBold);
		moreChatingMsgEdit = (EmojiconEditText) findViewById(R.id.moreChatingMsgEditIdNew);
		moreChatingSendParrent = (LinearLayout) findViewById(R.id.moreChatingSendParrentIdNew);
		moreChatingMsgEdit.setTypeface(typefaceRegular);
		moreChatHeaderBackArrowParrent.setOnClickListener(this);
		moreChatingSendParrent.setOnClickListener(this);
		moreChatChooseParrent.setOnClickListener(this);
		friendsVirtualAnim = (ImageView) findViewById(R.id.friendsVirtualAnimId);
		usersVirtualAnim = (ImageView) findViewById(R.id.usersVirtualAnimId);
		friendsVirtualUsersText = (EmojiconTextView) findViewById(R.id.friendsVirtualUsersTextId);
		usersVirtualUsersText = (EmojiconTextView) findViewById(R.id.usersVirtualUsersTextId);
		friendsVirtualUsersText.setTypeface(typefaceRegular);
		usersVirtualUsersText.setTypeface(typefaceRegular);
		chatAvatarsGrid = (GridView) findViewById(R.id.chatAvatarsGridId);
		virtualChatOpenParrent = (LinearLayout) findViewById(R.id.virtualChatOpenParrentId);
		virtualChatOpen = (ImageView) findViewById(R.id.virtualChatOpenId);
		virtualChatClose = (ImageView) findViewById(R.id.virtualChatCloseId);
		virtualChatOpenParrent.setOnClickListener(this);
		// Touching the message field collapses the avatar grid and keeps the parent from
		// intercepting the drag until ACTION_UP. It returns false so the field still handles the
		// touch itself.
		moreChatingMsgEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				virtualChatOpen.setVisibility(View.VISIBLE);
				virtualChatClose.setVisibility(View.GONE);
				chatAvatarsGrid.setVisibility(View.GONE);
				if (view.getId() == R.id.moreChatingMsgEditIdNew) {
					view.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							view.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});
	}

	private void moreChatFunctionalities() {
		// The pinger must exist before startRepeatingTask at the end, and the message datasource
		// before any send or fetch.
		devicesPinger = new DevicesPinger();
		moreChatMessageDatasource = new MoreChatMessageDatasource(
				getApplicationContext());
		avatarDatasource = new AvatarDatasource(getApplicationContext());
		// Shows the friend's name unless it is null or blank, otherwise the number.
		if (frendsName != null && frendsName.trim().length() > 0)
			moreChatHeaderFrndName.setText(frendsName);
		else
			moreChatHeaderFrndName.setText(frendsNo);
		loadAvatars();
		// None on this device yet: fetch them from the server.
		if (avatarsHashMap.isEmpty())
			AvatarCommonUtil.getAllAvatar(virtualChatActivity, avatarDatasource);
		// If the maps are still empty here, the grid gets no adapter until onResume finds stored
		// avatars.
		avatarsBasedOnGender();
		// Runs after the maps are loaded; an id missing from avatarsHashMap gives a null bean, and
		// the animation method's catch absorbs the resulting exception.
		loadDefaultAvatar();
		// Polling starts last, once the room id and datasources are set.
		startRepeatingTask();
	}

	private void loadAvatars() {
		// All three avatar maps are read in one open and close of the datasource.
		avatarDatasource.open();
		// The no-argument overload fills the map used to look up either side's avatar by id; the
		// gender overloads feed the grid.
		avatarsHashMap = avatarDatasource.getAllAvatars();
		maleAvatarsHashMap = avatarDatasource.getAllAvatars(maleAvatar);
		femaleAvatarsHashMap = avatarDatasource.getAllAvatars(femaleAvatar);
		avatarDatasource.close();
	}

	private void loadDefaultAvatar() {
		if (userAvtrId != null) {
			// Passes true so restoring the starting avatar is not sent to the friend as a new
			// choice.
			virtualAnimationUser(true, usersVirtualAnim,
					avatarsHashMap.get(userAvtrId));
		}
		if (frndAvtrId != null) {
			virtualAnimationFrnd(friendsVirtualAnim,
					avatarsHashMap.get(frndAvtrId));
		}
	}

	public void virtualAnimationUser(boolean isFstTimeFlag, ImageView animImageView,
									 AvatarsListBean avatarsListBean) {
		// Frames are files named animation name plus a 1-based index plus ".png" in the folder
		// from createAndSaveFile. For example, animation "wave" with count "3" gives wave1.png,
		// wave2.png and wave3.png, each shown for 83 ms and looped.
		try {
			avatarsIdUser = avatarsListBean.getAvatarsId();
			avatarsNameUser = avatarsListBean.getAvatarsName();
			avatarsGenderUser = avatarsListBean.getAvatarsGender();
			avatarsBaseURLUser = avatarsListBean.getAvatarsBaseURL();
			avatarsAnimationUser = avatarsListBean.getAvatarsAnimation();
			avatarsCountUser = avatarsListBean.getAvatarsCount();
			avatarsTimestampUser = avatarsListBean.getAvatarsTimestamp();
			avatarsAnimFolderUser = AvatarCommonUtil
					.createAndSaveFile(getApplicationContext(), avatarsNameUser);
			animationUser = new AnimationDrawable();
			// A null or non-numeric count throws here, after the id fields were already updated;
			// the catch leaves the view's previous drawable in place.
			int countFrame = Integer.valueOf(avatarsCountUser);
			for (int i = 1; i <= countFrame; i++) {
				avatarsAnimPicPathUser = avatarsAnimFolderUser
						+ File.separator + avatarsAnimationUser + i + ".png";
				// User frames go through AvatarCommonUtil.flipAnimation, while friend frames are
				// loaded straight from the file.
				Drawable avatarsAnimDrawable = AvatarCommonUtil.flipAnimation(
						avatarsAnimPicPathUser, this);
				animationUser.addFrame(avatarsAnimDrawable, 83);
			}
			animationUser.setOneShot(false);
			animImageView.setImageDrawable(animationUser);
			// start() is posted, so it runs from the view's queue after the drawable has been set
			// on the view.
			animImageView.post(new UsersStarter());
		} catch (Exception e) {
		}
		// Runs even when the try above failed, sending whatever avatarsIdUser last held; only
		// user-picked avatars (flag false) are posted.
		if(!isFstTimeFlag){
			postAvatar(avatarsIdUser);
		}
	}

	public void virtualAnimationFrnd(ImageView animImageView,
			AvatarsListBean avatarsListBean) {
		try {
			// Same frame naming, 83 ms timing and looping as the user side, but frames are read
			// with Drawable.createFromPath.
			avatarsIdFrnd = avatarsListBean.getAvatarsId();
			avatarsNameFrnd = avatarsListBean.getAvatarsName();
			avatarsGenderFrnd = avatarsListBean.getAvatarsGender();
			avatarsBaseURLFrnd = avatarsListBean.getAvatarsBaseURL();
			avatarsAnimationFrnd = avatarsListBean.getAvatarsAnimation();
			avatarsCountFrnd = avatarsListBean.getAvatarsCount();
			avatarsTimestampFrnd = avatarsListBean.getAvatarsTimestamp();
			avatarsAnimFolderFrnd = AvatarCommonUtil
					.createAndSaveFile(getApplicationContext(), avatarsNameFrnd);
			animationFrnd = new AnimationDrawable();
			int countFrame = Integer.valueOf(avatarsCountFrnd);
			for (int i = 1; i <= countFrame; i++) {
				avatarsAnimPicPathFrnd = avatarsAnimFolderFrnd
						+ File.separator + avatarsAnimationFrnd + i + ".png";
				Drawable avatarsAnimDrawable = Drawable
						.createFromPath(avatarsAnimPicPathFrnd);
				animationFrnd.addFrame(avatarsAnimDrawable, 83);
			}
			animationFrnd.setOneShot(false);
			animImageView.setImageDrawable(animationFrnd);
			animImageView.post(new FrndsStarter());
		} catch (Exception e) {
		}
	}

	/**
	 * Starts the user's avatar animation once posted to the view.
	 */
	class UsersStarter implements Runnable {
		/**
		 * Reads animationUser when it runs, so it starts whichever animation was built last.
		 */
		public void run() {
			animationUser.start();
		}
	}

	/**
	 * Starts the friend's avatar animation once posted to the view.
	 */
	class FrndsStarter implements Runnable {
		/**
		 * Reads animationFrnd when it runs, so it starts the latest friend animation.
		 */
		public void run() {
			animationFrnd.start();
		}
	}

	@Override
	public void asyncFinished(int index, String avatarId) {
		if (selectedAvatarGender.equals(maleAvatar)) {
			virtualAnimationUser(false, usersVirtualAnim, maleAvatarsHashMap.get(avatarId));
		} else {
			virtualAnimationUser(false, usersVirtualAnim, femaleAvatarsHashMap.get(avatarId));
		}
	}

	@Override
	public void onAvatarClicked(int index, String avatarId) {
		// Same lookup and send as asyncFinished: the avatar is animated on the user's side and
		// then posted to the friend.
		if (selectedAvatarGender.equals(maleAvatar)) {
			virtualAnimationUser(false, usersVirtualAnim, maleAvatarsHashMap.get(avatarId));
		} else {
			virtualAnimationUser(false, usersVirtualAnim, femaleAvatarsHashMap.get(avatarId));
		}
	}

	private void papulateAvatar(String avtrId) {
		// The all-avatars map is used, so a friend avatar of either gender resolves.
		virtualAnimationFrnd(friendsVirtualAnim, avatarsHashMap.get(avtrId));
	}

	public void avatarsBasedOnGender() {
		// Clears the list the current adapter still holds; if the new list is empty, the grid
		// keeps that adapter with its now-empty list.
		if (avatarsArrayList != null)
			avatarsArrayList.clear();
		if (selectedAvatarGender.equals(maleAvatar)) {
			avatarsArrayList = new ArrayList<AvatarsListBean>(
					maleAvatarsHashMap.values());
		} else {
			avatarsArrayList = new ArrayList<AvatarsListBean>(
					femaleAvatarsHashMap.values());
		}
		virtualChatMemberInitialization(avatarsArrayList);
	}

	private void virtualChatMemberInitialization(
			ArrayList<AvatarsListBean> avatarsArrayList) {
		// A null or empty list leaves the grid's adapter unchanged.
		if (avatarsArrayList != null && avatarsArrayList.size() > 0) {
			chatAvatarsGridAdapter = new ChatAvatarsGridAdapter(
					virtualChatActivity, avatarsArrayList,VirtualChatActivity.this);
			chatAvatarsGrid.setAdapter(chatAvatarsGridAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result from any request shows the toast.
		if (resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(getApplicationContext(), "Cancelled",
					Toast.LENGTH_SHORT).show();
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case chooseAvatarActNo:
					// Rebuilds the grid only when the gender changes; for example, a change from
					// "1" to "0" reloads the female list, and a repeated "1" does nothing.
					if (!selectedAvatarGender.equals(data
							.getStringExtra("gender"))) {
						selectedAvatarGender = data.getStringExtra("gender");
						avatarsBasedOnGender();
					}
					break;
			}
		}
	}

	public void hisdeSoftInPutKey() {
		InputMethodManager imm = (InputMethodManager) VirtualChatActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hides the keyboard attached to the message field's window; the InputMethodManager
			// lookup may return null.
			imm.hideSoftInputFromWindow(moreChatingMsgEdit.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.moreChatHeaderBackArrowParrentId:
				finish();
				break;
			case R.id.moreChatChooseParrentId:
				Intent chooseAvatarIntent = new Intent(virtualChatActivity,
						ChooseAvatarActivity.class);
				startActivityForResult(chooseAvatarIntent, chooseAvatarActNo);
				break;
			case R.id.moreChatingSendParrentIdNew:
				// The field is cleared before sending; whitespace-only text passes this check, and
				// postMessage then trims it to nothing and only restarts polling.
				if (moreChatingMsgEdit != null
						&& moreChatingMsgEdit.getText().toString().length() > 0) {
					String msg = moreChatingMsgEdit.getText().toString();
					moreChatingMsgEdit.setText("");
					postMessage(msg, MoreChatGlobalStates.messageDataType);
				}
				break;
			case R.id.virtualChatOpenParrentId:
				hisdeSoftInPutKey();
				// The open icon is shown while the grid is hidden, so its visibility decides which
				// way to toggle.
				if (virtualChatOpen.isShown()) {
					virtualChatOpen.setVisibility(View.GONE);
					virtualChatClose.setVisibility(View.VISIBLE);
					chatAvatarsGrid.setVisibility(View.VISIBLE);
				} else {
					virtualChatOpen.setVisibility(View.VISIBLE);
					virtualChatClose.setVisibility(View.GONE);
					chatAvatarsGrid.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	public void postAvatar(String avatarId) {
		// Polling stops first so no fetch overlaps the send; polling restarts from the send's
		// callback, or at once when offline.
		stopRepeatingTask();
		operation = "postMessage";
		// The posted text is the received-avatar resource string, with avatarId and the avatar
		// data type sent alongside it; no translation is applied.
		newMessage = getResources().getString(R.string.rcved_avatar).trim();
		translatedMessage = null;
		if (newMessage != null && newMessage.length() > 0) {
			if (isInternetConnected()) {
				boolean moreChatLanguageChooseFlag = Utils.moreChatLanguageChooseFlag;
				if (chatRoomGetAll != null) {
					chatRoomGetAll.cancel(true);
				}

				String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
				String dateString = MoreChatDateTimeUtil.morechatDateFormat();
				// Date and time are joined by one space.
				String dateTime = dateString + " " + timeString;

				newMessage = MoreChatCommonUtil
						.encodeTranslatedMessage(newMessage);
				new OneToOneChatMessagesUtil(dateTime,
						moreChatMessageDatasource, avatarId, newMessage,
						MoreChatGlobalStates.avatarDataType, translatedMessage,
						fromLaguage, toLaguage, roomId, lastMsgId,
						new InterfaceAsyncResponse() {
							@Override
							public void asyncFinished(String response) {
								startRepeatingTask();
							}
						}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "0" });
			} else {
				startRepeatingTask();
				Toast.makeText(getApplicationContext(),
						"Please Connect To Internet", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Follows the same stop, send, restart order as postAvatar. Text that is empty or only
	 * whitespace is not sent, and in that case polling restarts at once.
	 */
	public void postMessage(String message, String type) {
		stopRepeatingTask();
		operation = "postMessage";
		// The text is trimmed before sending, so surrounding whitespace is never posted.
		newMessage = message.trim();
		translatedMessage = null;
		if (newMessage != null && newMessage.length() > 0) {
			if (isInternetConnected()) {
				// Check for the Language and translate message before send the
				// message.
				if (Utils.moreChatLanguageChooseFlag) {
					try {
						moreChatLanguageTranslator = new MoreChatLanguageTranslator(newMessage, fromLaguage, toLaguage, null);
						translatedMessage = moreChatLanguageTranslator
								.execute(new String[] { newMessage }).get()
								.trim();
						if (translatedMessage != null) {
							translatedMessage = MoreChatCommonUtil
									.encodeTranslatedMessage(translatedMessage);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				}
				if (chatRoomGetAll != null) {
					chatRoomGetAll.cancel(true);
				}
				String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
				String dateString = MoreChatDateTimeUtil.morechatDateFormat();
				String dateTime = dateString + " " + timeString;
				// The original text is encoded with the same helper as the translation before both
				// are posted.
				newMessage = MoreChatCommonUtil
						.encodeTranslatedMessage(newMessage);
				new OneToOneChatMessagesUtil(dateTime,
						moreChatMessageDatasource, newMessage, type,
						translatedMessage, fromLaguage, toLaguage, roomId,
						lastMsgId, new InterfaceAsyncResponse() {
							@Override
							public void asyncFinished(String response) {
								startRepeatingTask();
							}
						}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "0" });
			} else {
				startRepeatingTask();
				Toast.makeText(getApplicationContext(),
						"Please Connect To Internet", Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			startRepeatingTask();
		}
	}

	/*
	 * This method used to get all message for the particular room.
	 */
	public void getAllMassages() {
		operation = "getMessages";
		if (chatRoomGetAll != null) {
			try {
				// A finished fetch is replaced by a new one. A fetch that has not finished is
				// cancelled and nothing new starts on this tick, so the next tick, two seconds
				// later, normally finds it finished.
				AsyncTask.Status statusFinished = chatRoomGetAll.getStatus();
				if (statusFinished.equals(AsyncTask.Status.FINISHED)) {
					chatRoomGetAll = null;
					chatRoomGetAll = new GetChatRoom(lastMsgId, operation,
							roomId, moreChatMessageDatasource, null,
							new InterfaceGetRoomAsyncResponse() {
								@Override
								public void asyncGetRoomFinished(
										String serverResponse,
										String operationType, boolean isCanceled) {
									getResponseMsgRoom(serverResponse);
								}
							});
					if ((chatRoomGetAll).isCancelled()) {
						(chatRoomGetAll).cancel(false);
					}
					// executeOnExecutor exists only from Honeycomb on; older devices fall back to
					// execute.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						chatRoomGetAll.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
					} else {
						chatRoomGetAll.execute(new String[0]);
					}
				} else {
					chatRoomGetAll.cancel(true);
				}
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
		} else {
			// The first poll has no previous fetch to check, so one is created and started
			// straight away.
			chatRoomGetAll = null;
			chatRoomGetAll = new GetChatRoom(lastMsgId, operation, roomId,
					moreChatMessageDatasource, null,
					new InterfaceGetRoomAsyncResponse() {
						@Override
						public void asyncGetRoomFinished(String serverResponse,
								String operationType, boolean isCanceled) {
							getResponseMsgRoom(serverResponse);
						}
					});
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				chatRoomGetAll.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				chatRoomGetAll.execute(new String[0]);
			}
		}
	}

	/**
	 * Handles the server response with the room's messages.
	 * 
	 * @param serverResponse
	 */
	protected void getResponseMsgRoom(String serverResponse) {
		// Expects {"status":"success","Result":{"Data":[...]}}. A null response or any other
		// status is ignored, a single Data entry whose status is "No Messages" means nothing new,
		// and malformed JSON is only printed.
		if (serverResponse != null) {
			try {
				JSONObject json = new JSONObject(serverResponse);
				statusResponse = json.getString("status");
				if (statusResponse.equalsIgnoreCase("success")) {
					JSONObject resultObject = json.getJSONObject("Result");
					// Messages returned for the room.
					JSONArray resultArray = resultObject.getJSONArray("Data");
					int resultArraySize = resultArray.length();
					if (resultArraySize > 0) {
						if (resultArraySize == 1) {
							JSONObject jsonNoMsgObject = resultArray
									.getJSONObject(0);
							if (jsonNoMsgObject.has("status")) {
								String noMessages = jsonNoMsgObject
										.getString("status");
								// If there is no message on server, will
								// receive this resonce.
								if (noMessages
										.equalsIgnoreCase("No Messages")) {
									return;
								}
							}
						}
						parseResponseArray(resultArray);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the last Data entry is read. For example, with three new messages the third's text is
	 * shown and its messageid becomes lastMsgId, so the first two are never displayed.
	 */
	private void parseResponseArray(JSONArray dataArrayResponse) {
		try {
			// Getting the last message from the server.
			JSONObject dataObject = dataArrayResponse.getJSONObject(dataArrayResponse.length() - 1);
			// type, userid and messageid must all be present; a missing one throws, and lastMsgId
			// stays unchanged if the throw comes before messageid is read.
			dataType = dataObject.getString("type");
			userid = dataObject.getString("userid");
			lastMsgId = dataObject.getString("messageid");

			// Text and avatar messages carry their own text; other known types are replaced by a
			// sent or received label chosen by comparing the sender with the login id, and an
			// unknown type keeps the previous message.
			if (dataType.equalsIgnoreCase(MoreChatGlobalStates.messageDataType)
					|| dataType
					.equalsIgnoreCase(MoreChatGlobalStates.avatarDataType)) {
				message = dataObject.getString("message");
			} else {
				if (dataType
						.equalsIgnoreCase(MoreChatGlobalStates.stickersDataType)) {
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						message = getResources().getString(R.string.sent_sticker);
					} else {
						message = getResources().getString(R.string.rcved_sticker);
					}
				} else if (dataType
						.equalsIgnoreCase(MoreChatGlobalStates.pictureDataTye)) {
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						message = getResources().getString(R.string.sent_pic);
					} else {
						message = getResources().getString(R.string.rcved_pic);
					}
				} else if (dataType
						.equalsIgnoreCase(MoreChatGlobalStates.videoDataType)) {
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						message = getResources().getString(R.string.sent_video);
					} else {
						message = getResources().getString(R.string.rcved_video);
					}
				} else if (dataType
						.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						message = getResources().getString(R.string.sent_audio);
					} else {
						message = getResources().getString(R.string.rcved_audio);
					}
				} else if (dataType
						.equalsIgnoreCase(MoreChatGlobalStates.locationDataType)) {
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						message = getResources().getString(R.string.sent_location);
					} else {
						message = getResources().getString(R.string.rcved_location);
					}
				} else if (dataType
						.equalsIgnoreCase(MoreChatGlobalStates.contactDatatype)) {
					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						message = getResources().getString(R.string.sent_contact);
					} else {
						message = getResources().getString(R.string.rcved_contact);
					}
				}
			}
			// A non-avatar message appears in the sender's bubble, and the other bubble is hidden.
			if (!dataType.equalsIgnoreCase(MoreChatGlobalStates.avatarDataType)) {
				// Action based on Type of message.
				if (userid.equals(MoreChatGlobalStates.loginUserId)) {
					friendsVirtualUsersText.setVisibility(View.GONE);
					usersVirtualUsersText.setVisibility(View.VISIBLE);
					usersVirtualUsersText.setText(message);
					showCloudMsg(usersVirtualUsersText);
				} else {
					friendsVirtualUsersText.setVisibility(View.VISIBLE);
					usersVirtualUsersText.setVisibility(View.GONE);
					friendsVirtualUsersText.setText(message);
					showCloudMsg(friendsVirtualUsersText);
				}
			}else{
				// An avatar message hides both bubbles; only the friend's avatar changes the
				// friend animation, because the user's own choice is already shown locally.
				friendsVirtualUsersText.setVisibility(View.GONE);
				usersVirtualUsersText.setVisibility(View.GONE);
				if (!userid.equals(MoreChatGlobalStates.loginUserId)) {
					papulateAvatar(dataObject.getString("avatarid"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each call starts its own Timer, whose task runs on a background thread and so hides the view
	 * through runOnUiThread. A bubble refilled 1.5 s after the first is still hidden at 2 s by the
	 * earlier timer.
	 */
	public void showCloudMsg(final TextView virtualMsgView){
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

						virtualMsgView.setVisibility(View.GONE);
					}
				});
			}
		}, 2000);
	}


	/* Repetative Task start */
	void startRepeatingTask() {
		// Skipped after onDestroy so late send callbacks cannot restart polling.
		if (!destroyed)
			devicesPinger.start_pinger();
	}

	/* Stop Repetative task */
	void stopRepeatingTask() {
		// Has no destroyed check, so it also runs from onDestroy.
		devicesPinger.stop_pinger();
	}

	/* Check the Network connection are there or not. */
	public boolean isInternetConnected() {
		// Returns true if any network reported by getAllNetworkInfo is in the CONNECTED state,
		// otherwise false.
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = null;
		if (connectivityManager != null) {
			info = connectivityManager.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Polls the server for room messages. Each start_pinger() schedules a new Timer, and
	 * stop_pinger() cancels the current Timer at once.
	 */
	public class DevicesPinger implements Runnable {
		/**
		 * The first poll runs 500 ms after start, then every 2000 ms at a fixed delay.
		 */
		private int delay = 500; // Milliseconds
		private int period = 2000; // Milliseconds
		/**
		 * Checked by each task, so a task that begins after stop_pinger set the flag cancels
		 * itself instead of fetching.
		 */
		private boolean stop_timer = false;
		private Timer timer;

		/**
		 * Reschedules without clearing stop_timer, so after stop_pinger the new tasks cancel
		 * themselves on their first run.
		 */
		public void run() {
			run_pinger();
		}

		private void run_pinger() {
			// Cancelling the old Timer before creating a new one keeps a single polling thread,
			// however often start_pinger is called.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (stop_timer)
						this.cancel();
					else {
						// A null roomId makes every poll do nothing.
						if (roomId != null) {
							getAllMassages();
						}
					}
				}
			}, delay, period);
		}

		public void stop_pinger() {
			// The flag is set before cancelling, so a task already dispatched still sees it.
			stop_timer = true;
			if (timer != null)
				timer.cancel();
		}

		public void start_pinger() {
			// Clears the stop flag before rescheduling, otherwise the new tasks would cancel
			// themselves.
			stop_timer = false;
			run_pinger();
		}
	}
}
