package com.mitenor.shopo;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.ForwardMsg;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.Utils;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// This section of the one-to-one chat screen covers forwarding a message, saving chat rows to
// the local database, audio recording, a network connectivity check, and a unicode escape decoder.
// Members used here but declared in other parts of the class:
//   private void scrollMyListViewToBottom()
//   private void parseFwdMessage(String serverResponseFwdMessage, String unsentMsgDataDummyId)
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg,
																			 NetworkChangeInterface,
																			 EmojiconGridFragment.OnEmojiconClickedListener,
																			 EmojiconsFragment.OnEmojiconBackspaceClickedListener,
																			 View.OnClickListener,
																			 InterfaceForStickers,
																			 ChatListEditInterface {

	public static MoreChatChatingListAdapter moreChatChatingListAdapter;

	private MediaRecorder recorder = null;
	Chronometer morechatChronometer;
	public static MoreChatOneToOneChatActivity oneToOneChatActivity;
	private String[] file_exts = {
		".wav",
		".3gp"
	};
	private int currentFormat = 0;
	public static boolean postMsgFlag = false;
	RelativeLayout moreChatBeforeRecordParrent, moreChatAfterRecordParrent;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
	String chatAudioTime, chatMessageTempId;
	LinearLayout recordSaveCancel;
	List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
	static boolean chatDetailsItemBeansBoolean = false;
	String chatAvatarId, chatFileThumbnail, chatMessageSeen, chatMessageSeenTime;
	String chatMessageId, chatMessageType, chatMessageUserId, chatMessageRoomId, chatMessageSenderName, chatMessageSenderPic, chatMessage, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageToFromFlag, chatMessageSingleTickFlag;
	String contactNumber;
	public static String roomId = null;
	ListView moreChatingList;
	MsgResponseManager msgResponseRef;
	File recordedAudio;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	String dummyMessageid;

	/**
	 * Shows a forwarded message at once as a pending row, then posts it in the background. With no
	 * connection it only shows a toast, and nothing is stored or shown.
	 */
	public void postFwdMessage(MoreChatChatingListItemBean fwdMessageObject) {

		if (isInternetConnected()) {
			postMsgFlag = true;
			final String fwdMsgTypeTemp = fwdMessageObject.getMessageType();
			// This local id hides the dummyMessageid field, which is left unchanged. The same id
			// links the database row, the local pool entry and the server reply.
			final String dummyMessageid = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);

			// The caller's bean is changed in place to become the user's own outgoing, unsent
			// copy. msgId "-1" with isSent "0" is the pending state that insertChatMessageToDB
			// later replaces.
			fwdMessageObject.setChatTempMessageId(dummyMessageid);
			fwdMessageObject.setChatIsSent("0");
			fwdMessageObject.setMessageRoomId(roomId);
			fwdMessageObject.setMsgId("-1");
			fwdMessageObject.setUserId(MoreChatGlobalStates.loginUserId);
			fwdMessageObject.setSenderName("");
			fwdMessageObject.setProfileImgUrl("");
			String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
			String dateString = MoreChatDateTimeUtil.morechatDateFormat();
			final String dateTime = dateString + " " + timeString;
			fwdMessageObject.setMsgTime(timeString);
			fwdMessageObject.setMsgDate(dateString);
			fwdMessageObject.setMsgToFromFlag(false);
			fwdMessageObject.setSingleTickFlag(true);
			fwdMessageObject.setChatMessageSeenTime("");
			fwdMessageObject.setChatMessageSeen("");

			ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
			chatListItem.add(fwdMessageObject);
			// The row is saved before the post starts, so it exists for the reply to update even
			// if the screen is refreshed first.
			insertChatMessageToDB(chatListItem, false, false);


			chatDetailsItemBeans.add(fwdMessageObject);
			// The pool index is size - 1 only because the bean has just been appended. Swapping
			// these lines would record the wrong position.
			msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size() - 1);
			msgResponseRef.addOneToLocalPoolData(dummyMessageid, fwdMessageObject);

			chatDetailsItemBeansBoolean = true;
			// The static adapter is created on first use. After that the shared list is already
			// bound to it and only needs a refresh.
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
					// The temp id is passed so the reply can be matched to the placeholder row and
					// list entry.
					parseFwdMessage(serverResponseFwdMessage, dummyMessageid);
				}
			});
			// Runs on the thread pool instead of the default serial executor, so this forward does
			// not wait behind other AsyncTasks.
			postMessage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Writes each bean as a row in the local message table. setIsSentFlag false stores the row as
	 * not sent (the "0" argument) with date and time joined into one field. True stores a
	 * confirmed row with the time field alone, updating a matching row where one exists.
	 */
	public void insertChatMessageToDB(ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB, boolean setIsSentFlag, boolean setIsofflineMsgFlag) {

		int chatDetailsItemBeansForDBCount = chatDetailsItemBeansForDB.size();
		for (int i = 0; i < chatDetailsItemBeansForDBCount; i++) {
			// Every per-row field is cleared before it is read, so a value from the previous bean
			// never carries into this row.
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
			// These three are never read from the bean, so every row written here gets empty
			// strings for them.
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

			// Every field is passed as "" rather than null, so the datasource always receives
			// non-null strings.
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


			// This clears the list from the previous row's lookup before it is replaced by a new
			// query result.
			if (null != moreChatChatingListItemBeanList)
				moreChatChatingListItemBeanList.clear();
			if (setIsSentFlag) {

				if (setIsofflineMsgFlag) {
					// Offline messages are always inserted as new rows, with no check for an
					// existing one.
					MoreChatMessageDatasource chatDetailsListDataSourceLocalChatHistory = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);
					chatDetailsListDataSourceLocalChatHistory.open();
					chatDetailsListDataSourceLocalChatHistory.createChatMessage(chatMessageId, chatMessageSenderName, chatMessageSenderPic, chatMessageRoomId, chatMessageUserId, chatMessage,
																			   chatMessageType, chatMessageFileUrl, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag,
																			   chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen,
																			   chatMessageSeenTime, chatFileThumbnail, chatAvatarId, "", "1", chatMessageTempId, "1", chatAudioTime, contactNumber);
					chatDetailsListDataSourceLocalChatHistory.close();
				} else {
					// The user's own messages are matched by temp id, because the pending row
					// written by postFwdMessage has no server id yet.
					if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId)) {//user typed
						MoreChatMessageDatasource chatDetailsListDataSourceLocalChatHistory = new MoreChatMessageDatasource(MoreChatOneToOneChatActivity.oneToOneChatActivity);
						chatDetailsListDataSourceLocalChatHistory.open();
						moreChatChatingListItemBeanList =
						chatDetailsListDataSourceLocalChatHistory.getChatMessageAvailable(chatMessageUserId, chatMessageRoomId, chatMessageTempId);
						chatDetailsListDataSourceLocalChatHistory.close();
						if (null != moreChatChatingListItemBeanList && moreChatChatingListItemBeanList.size() > 0) {
							String updateMsgId = moreChatChatingListItemBeanList.get(0).getMsgId();
							String updateIssent = moreChatChatingListItemBeanList.get(0).getChatIsSent();

							// Only a still-pending placeholder (msgId -1, isSent "0") is
							// overwritten, so a row already confirmed is left unchanged. parseInt
							// throws if the stored msgId is not numeric.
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
						// Other users' messages are matched by server message id. The datasource
						// stays open across the lookup and the write and is closed once
						// afterwards.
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

				// All datasources here take the static oneToOneChatActivity as their context, so
				// that field must be set before this method runs.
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
	 * The path is kept in Utils.strurl so stopRecording opens the same file. Two recordings
	 * started within the same second get the same name, and the second overwrites the first.
	 */
	private String getFilename() {
		File mediaStorageDir = new File(Utils.moreChatRecordOneToOneAudio);


		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String path = mediaStorageDir.getPath() + File.separator;
		// The extension comes from file_exts[currentFormat], and currentFormat must stay within
		// 0..1.
		path = path + "record_aud" + timeStamp + file_exts[currentFormat];
		Utils.strurl = path;
		return Utils.strurl;
	}

	private void startRecording() {


		recorder = new MediaRecorder();
		// MediaRecorder requires the source, then the output format, then the encoder, and
		// prepare() before start(). Any other order throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setOutputFile(getFilename());
		// 1,200,000 ms is a 20-minute cap.
		recorder.setMaxDuration(1200000);
		try {
			recorder.prepare();
			recorder.start();
			// The chronometer is reset only after start() succeeds. If prepare or start fails, the
			// error is only logged and recorder stays set, so the next stopRecording reaches its
			// failure branch.
			morechatChronometer.setBase(SystemClock.elapsedRealtime());
			morechatChronometer.stop();
			morechatChronometer.start();

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void stopRecording() {
		recordedAudio = null;
		if (null != recorder) {
			try {
				// stop() throws a RuntimeException when nothing usable was recorded, for example
				// when it is called right after start(). The catch then restores the pre-record
				// controls.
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
	 * True if any network in the list is in the CONNECTED state, whatever its type. Returns false
	 * when the service is unavailable.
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


}
