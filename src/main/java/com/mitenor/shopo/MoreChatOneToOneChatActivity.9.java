package com.mitenor.shopo;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.receivers.NetworkChangeReceiver;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.ReceiverManager;
import com.quaberel.morechat.utils.Utils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg, NetworkChangeInterface, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, InterfaceForStickers, ChatListEditInterface {

	public static MoreChatOneToOneChatActivity oneToOneChatActivity = null;
	ListView moreChatingList;
	public static String fromLaguage;
	public static String toLaguage;
	public static MoreChatChatingListAdapter moreChatChatingListAdapter;
	List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDBTemp;
	NetworkChangeReceiver networkChangeReceiver;
	ReceiverManager receiverManager;
	static MoreChatChatingListItemBean moreChatChatingListItemBean;
	static MoreChatChatingListItemBean moreChatChatingListItemBeanForDB;
	String dummyMessageid, statusResponse, userAvtrId, frndAvtrId;
	MsgResponseManager msgResponseRef;


	/**
	 * Turns one server message object into two beans: one for the database, holding the full "date
	 * time" string, and one for the chat list, with date and time split apart. When
	 * serverNewOldMsgFlag is true the message is newer and is appended; when false it is older
	 * history and goes at index 0. A JSONException is printed and the message is dropped before
	 * anything is added to a list, unless the parse gets as far as the list updates.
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
			// The stored time is the device's current local date and time at parse time, not a
			// value taken from the message.
			String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
			String dateString = MoreChatDateTimeUtil.morechatDateFormat();
			String time = new StringBuilder(String.valueOf(dateString)).append(" ").append(timeString).toString();
			String audioTime = dataObject.getString("audiotime");
			String postPic = null, videoThumbData = null;
			if (dataObject.has("fileurl")) {
				postPic = dataObject.getString("fileurl");

				if (dataType.equalsIgnoreCase(MoreChatGlobalStates.videoDataType) || dataType.equalsIgnoreCase(MoreChatGlobalStates.audioDataType)) {
					String postPicTemp = postPic;
					// A URL is reduced to its last path segment, so "…/media/clip.mp4" becomes
					// "clip.mp4". Local lookups below work on that file name.
					if (postPicTemp.contains("http")) {
						postPicTemp = postPicTemp.substring(postPicTemp.lastIndexOf("/") + 1);
					}

					File mediaStorageDir = null;

					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						// For the user's own media, a path that initializeFwdMsg registered under
						// this file name takes priority. The entry is removed after one use.
						// Because mediaStorageDir then stays null, that path is kept as is.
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
									// If neither folder has the file, only the bare file name is
									// kept, not the original URL.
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
			// For stickers, the "sticker" value replaces any file URL taken above.
			if (dataType.equals(MoreChatGlobalStates.stickersDataType)) {
				if (dataObject.has("sticker")) {
					postPic = dataObject.getString("sticker");
				}
			}
			String lat = null, lng = null;
			if (dataObject.has("lat") && dataObject.has("lng")) {
				lat = dataObject.getString("lat");
				lng = dataObject.getString("lng");
				// Location messages show a looked-up address instead of the sent text. The lookup
				// uses the static activity reference as its context.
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
				// The shared language fields change only on non-blank values. The beans still
				// receive the raw values, blanks included.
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

			if (serverNewOldMsgFlag) {
				chatDetailsItemBeansForDBTemp.add(moreChatChatingListItemBeanForDB);
				chatDetailsItemBeansForDB.add(moreChatChatingListItemBeanForDB);
			} else {
				chatDetailsItemBeansForDBTemp.add(0, moreChatChatingListItemBeanForDB);
				chatDetailsItemBeansForDB.add(0, moreChatChatingListItemBeanForDB);
			}
			// The space added when time was built means offset is never -1. timeStamp keeps that
			// leading space.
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
				// On the first load, entries are only appended, with no tunes and no placeholder
				// matching.
				if (veryFirstTimeFlag) {
					chatDetailsItemBeans.add(moreChatChatingListItemBean);
				} else {

					if (userid.equals(MoreChatGlobalStates.loginUserId)) {
						// The user's own echoed message replaces its local placeholder at the
						// position recorded for the dummy id. The pool entry is cleared even when
						// that position is no longer inside the list.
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
						// The receive tune plays only if this message is not already stored, so a
						// message that is already saved does not sound again.
						moreChatChatingListItemBeanList = messageDatasource.getChatMessageAvailable(userid, roomid, messageid);

						if (moreChatChatingListItemBeanList == null || moreChatChatingListItemBeanList.size() <= 0) {
							MoreChatCommonUtil.playRcvedMsgTune(oneToOneChatActivity);
						}

						chatDetailsItemBeans.add(moreChatChatingListItemBean);
						messageDatasource.close();
					}
				}

				// Only newer messages can trigger a refresh here. Older history is prepended
				// without redrawing.
				if (refreshChatListFlag) {
					refreshChatList(false);
				}

			} else {
				// Older history is placed at index 0, so the list must be fed newest-to-oldest for
				// it to end up in chronological order.
				chatDetailsItemBeans.add(0, moreChatChatingListItemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is static and created lazily. Later calls only notify it of changes to
	 * chatDetailsItemBeans. After scrolling, the pending database list is written.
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
	 * On success, the unsent entry for the dummy id is cleared and the returned data is parsed as
	 * new messages. The next queued forward is always started afterwards, even on failure or a
	 * null response, so one bad reply does not stall the queue.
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
	 * This works like parseFwdMessage but plays no sent tune, and it also catches non-JSON
	 * exceptions. It too always continues with the next queued forward.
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
	 * Forwards selected messages one at a time. The head of chatListItemSelected is removed, and
	 * each server reply calls back here for the next item. Once the queue is empty or null, unsent
	 * messages are loaded, the connectivity receiver is registered and the repeating task starts.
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
					// Only a local path (one containing "/") to an existing file can be forwarded
					// as media. A URL or bare file name is skipped.
					if (mediaFilePath.contains("/")) {
						File mediaFile = new File(mediaFilePath);
						if (mediaFile.exists()) {
							if (MoreChatGlobalStates.mediaPathSelected.containsKey(mediaFile.getName())) {
								MoreChatGlobalStates.mediaPathSelected.remove(mediaFile.getName());
							}
							// The path is registered under its file name so that, when the server
							// echoes the message back, parseNewOldMsgFromServerToLoad maps the
							// name back to this local file.
							MoreChatGlobalStates.mediaPathSelected.put(mediaFile.getName(), mediaFile.getAbsolutePath());
							moreChatChatingListItemBean.setPostImgUrl(mediaFilePath);
							postFwdMessage(moreChatChatingListItemBean);
						} else {
							Toast.makeText(getApplicationContext(), "File not existed in SD card!!!", Toast.LENGTH_SHORT).show();
							// A missing file skips straight to the next item. Each consecutive
							// missing file adds one level of recursion.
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

}
