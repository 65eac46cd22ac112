/*
 * Posts one outgoing chat message to the server off the UI thread and hands the server's reply to
 * an InterfaceAsyncResponse callback. Each constructor fills only the fields one kind of message
 * needs and leaves the rest null. doInBackground reads the room's latest stored message id from
 * MoreChatMessageDatasource, picks a request shape from the type string, and sends it through
 * MoreChatCommonUtil. onPostExecute then delivers the reply string on the UI thread. That string
 * is null when nothing was sent or the send failed. As with any AsyncTask, an instance can be
 * executed only once.
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class OneToOneChatMessagesUtil extends AsyncTask<String, String, String> {
	/**
	 * Request inputs. Which of these are set depends on the constructor used. doInBackground reads
	 * only the ones its type branch needs, so a field the constructor left null is either skipped
	 * by a null check or passed into the JSON as it is.
	 */
	String serverResponsePostMessage, dateTime, dummyMessageid, messageData,
			type, extention, latitude, langitude, number, contactnName,
			chatAudioTime, roomId, translatedMessage, fromLaguageAsyn,
			toLaguageAsyn;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;

	/**
	 * Opened and closed inside doInBackground only to read the room's latest message id.
	 */
	MoreChatMessageDatasource moreChatMessageDatasource;
	/**
	 * Receives the reply in onPostExecute; when null, the reply is simply dropped.
	 */
	InterfaceAsyncResponse interfaceUploadResponse;
	/**
	 * Read only by the picture branch, which passes it to postChatUtil.
	 */
	File messageFile;
	/**
	 * Any lastMessageId given to a constructor is overwritten in doInBackground by the
	 * datasource's latest id for roomId before a request is built; avatarId is sent only for the
	 * avatar type.
	 */
	String lastMessageId, videoThumbChat, avatarId;

	/**
	 * For text-style messages that carry a dummy message id, which doInBackground adds as
	 * dummymsgid. avatarId stays null; the constructor that takes avatarId is the one that fills
	 * it.
	 */
	public OneToOneChatMessagesUtil(String dateTime,
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			String messageData, String type, String translatedMessage,
			String fromLanguage, String toLanguage, String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.messageData = messageData;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.type = type;
		this.translatedMessage = translatedMessage;
		fromLaguageAsyn = fromLanguage;
		toLaguageAsyn = toLanguage;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
		
	}

	/**
	 * Same inputs without a dummy id: dummyMessageid is null, so no dummymsgid key is added. The
	 * lastMessageId argument is stored but replaced in doInBackground.
	 */
	public OneToOneChatMessagesUtil(String dateTime, 
			MoreChatMessageDatasource moreChatMessageDatasource,
			String messageData, String type, String translatedMessage,
			String fromLanguage, String toLanguage, String roomId,
			String lastMessageId, InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = null;
		this.messageData = messageData;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.type = type;
		this.translatedMessage = translatedMessage;
		fromLaguageAsyn = fromLanguage;
		toLaguageAsyn = toLanguage;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.roomId = roomId;
		this.lastMessageId = lastMessageId;
	}

	/**
	 * Like the previous constructor, but also stores avatarId, which doInBackground adds as
	 * avatarid when type is the avatar type.
	 */
	public OneToOneChatMessagesUtil(String dateTime, 
			MoreChatMessageDatasource moreChatMessageDatasource, String avatarId,
			String messageData, String type, String translatedMessage,
			String fromLanguage, String toLanguage, String roomId,
			String lastMessageId, InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = null;
		this.messageData = messageData;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = avatarId;
		this.type = type;
		this.translatedMessage = translatedMessage;
		fromLaguageAsyn = fromLanguage;
		toLaguageAsyn = toLanguage;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.roomId = roomId;
		this.lastMessageId = lastMessageId;
	}

	/**
	 * For file messages with a video thumbnail. messageData is sent as fileurl for video and audio
	 * types, and videoThumbChat is sent as videothumbdata only when type is the video type and it
	 * is non-null.
	 */
	public OneToOneChatMessagesUtil(String dateTime, 
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			File messageFile, String messageData, String extention,
			String type, String videoThumbChat,String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.messageFile = messageFile;
		this.messageData = messageData;
		this.extention = extention;
		this.type = type;
		this.videoThumbChat = videoThumbChat;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
	}

	/**
	 * Same as the previous constructor plus chatAudioTime, which is added as audiotime only on the
	 * audio branch.
	 */
	public OneToOneChatMessagesUtil(String chatAudioTime, String dateTime, 
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			File messageFile, String messageData, String extention,
			String type, String videoThumbChat, String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.chatAudioTime = chatAudioTime;
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.messageFile = messageFile;
		this.messageData = messageData;
		this.extention = extention;
		this.type = type;
		this.videoThumbChat = videoThumbChat;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
	}
	

	/**
	 * For file messages without a thumbnail, such as pictures. The picture branch passes
	 * messageFile, extention and the dummy id to MoreChatCommonUtil.postChatUtil instead of
	 * building JSON here.
	 */
	public OneToOneChatMessagesUtil(String dateTime, 
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			File messageFile, String messageData, String extention,
			String type,String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.messageFile = messageFile;
		this.messageData = messageData;
		this.extention = extention;
		this.type = type;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
		
	}

	// for location messages
	public OneToOneChatMessagesUtil(String dateTime,
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			String latitude, String langitude, String type,
			String extention, String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		// Sent as lat and lng on the location branch; messageData stays null for this kind of
		// message.
		this.latitude = latitude;
		this.langitude = langitude;
		this.type = type;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
		
	}

	// for Contact messages
	public OneToOneChatMessagesUtil(String dateTime, 
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			String contactnName, String messageData, String extention,
			String type,int position, String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,String number,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.contactnName = contactnName;
		this.messageData = messageData;
		this.extention = extention;
		this.type = type;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
		this.number = number;
		
	}

	/**
	 * General form with an extension. For the sticker type doInBackground sends extention as
	 * stickerid; for the contact type it sends it as extn.
	 */
	public OneToOneChatMessagesUtil(String dateTime,
			String dummyMessageid,
			MoreChatMessageDatasource moreChatMessageDatasource,
			String messageData, String extention, String type, String roomId,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceAsyncResponse interfaceUploadResponse) {
		
		super();
		this.dateTime = dateTime;
		this.dummyMessageid = dummyMessageid;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.avatarId = null;
		this.messageData = messageData;
		this.extention = extention;
		this.type = type;
		this.interfaceUploadResponse = interfaceUploadResponse;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.roomId = roomId;
		this.lastMessageId = null;
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Any exception, including a NullPointerException from a null type, lands in the catch
		// below. The method then returns whatever reply was stored so far, which is null if the
		// send never completed.
		try {
			JSONObject objJson = new JSONObject(); // create json object
			lastMessageId = "-1";
			// The datasource is opened just for this read and closed straight after. The id goes
			// out as last_msgid, or as postChatUtil's argument, in every branch.
			moreChatMessageDatasource.open();
			lastMessageId = moreChatMessageDatasource
					.getLatestMsgId(roomId);
			moreChatMessageDatasource.close();

			// Text, avatar, sticker, contact and location types share one JSON request to
			// postMessaeURL. Video and audio go to FwdMessaeURL, and pictures go to postChatUtil.
			// Any other type sends nothing and returns null.
			if (type.equals(MoreChatGlobalStates.avatarDataType)
					|| type.equals(MoreChatGlobalStates.stickersDataType)
					|| type.equals(MoreChatGlobalStates.messageDataType)
					|| type.equals(MoreChatGlobalStates.contactDatatype)
					|| type.equals(MoreChatGlobalStates.locationDataType)) {
				objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
				objJson.accumulate("room_id", roomId);
				objJson.accumulate("time", dateTime);
				objJson.accumulate("last_msgid", lastMessageId);
				objJson.accumulate("type", type);

				// Present only when the constructor received a dummy id.
				if (dummyMessageid != null)
					objJson.accumulate("dummymsgid", dummyMessageid);
				if (type.equals(MoreChatGlobalStates.avatarDataType)
						|| type.equals(MoreChatGlobalStates.messageDataType)) {
					objJson.accumulate("message", messageData);
					// With the language flag on and a translation present, the caller's languages
					// are sent. Otherwise translated_message is still added as given, and both
					// languages are fixed to English. For example, with the flag off, any
					// translation goes out with from_language and to_language both set to English.
					if (Utils.moreChatLanguageChooseFlag
							&& translatedMessage != null) {
						objJson.accumulate("translated_message",
								translatedMessage);
						objJson.accumulate("from_language", fromLaguageAsyn);
						objJson.accumulate("to_language", toLaguageAsyn);                                                 
					} else {
						objJson.accumulate("translated_message",
								translatedMessage);
						objJson.accumulate("from_language", "English");
						objJson.accumulate("to_language", "English");
					}
					// Avatar messages send the same text and translation keys plus avatarid.
					if (type.equals(MoreChatGlobalStates.avatarDataType))
						objJson.accumulate("avatarid", avatarId);
				} else if (type.equals(MoreChatGlobalStates.contactDatatype)) {

					// The contact payload goes out under both message and filedata.
					objJson.accumulate("message", messageData);
					objJson.accumulate("filedata", messageData);
					objJson.accumulate("extn", extention);
					// Whitespace is stripped from the number before sending, so 98 76 54 goes out
					// as 987654.
					if (number != null)
						objJson.accumulate("contactnum",number.replaceAll("\\s",""));
					// A null contact name is sent as NotAvailable, so contactname is always
					// present for contacts.
					if (contactnName != null)
						objJson.accumulate("contactname", contactnName);
					else
						objJson.accumulate("contactname", "NotAvailable");
				} else if (type.equals(MoreChatGlobalStates.locationDataType)) {

					// Coordinates are passed through as the strings given.
					objJson.accumulate("lat", latitude);
					objJson.accumulate("lng", langitude);
				} else if (type.equals(MoreChatGlobalStates.stickersDataType)) {
					// Stickers send only the common keys plus the sticker id, which is carried in
					// extention.
					objJson.accumulate("stickerid", extention);
				}
				serverResponsePostMessage = MoreChatCommonUtil
						.fetchHttp(objJson, GlobalConst.postMessaeURL);
			} else if (type.equals(MoreChatGlobalStates.videoDataType)
					|| type.equals(MoreChatGlobalStates.audioDataType)) {

				// Video and audio reuse the common keys but send messageData as fileurl.
				objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
				objJson.accumulate("room_id", roomId);
				objJson.accumulate("type", type);
				objJson.accumulate("last_msgid", lastMessageId);

				objJson.accumulate("time", dateTime);
				objJson.accumulate("fileurl", messageData);
				objJson.accumulate("extn", extention);
				if (dummyMessageid != null)
					objJson.accumulate("dummymsgid", dummyMessageid);
				// At most one extra key is added: videothumbdata for video or audiotime for audio,
				// each skipped when null.
				if (type.equals(MoreChatGlobalStates.videoDataType)) {
					if (videoThumbChat != null)
						objJson.accumulate("videothumbdata", videoThumbChat);
				} else {
					if (chatAudioTime != null)
						objJson.accumulate("audiotime", chatAudioTime);
				}
				serverResponsePostMessage = MoreChatCommonUtil
						.fetchHttp(objJson, GlobalConst.FwdMessaeURL);
			} else if (type.equals(MoreChatGlobalStates.pictureDataTye)) {
				// Pictures go through postChatUtil with the file itself rather than a JSON body
				// built here.
				serverResponsePostMessage = MoreChatCommonUtil.postChatUtil(
						dummyMessageid, MoreChatGlobalStates.loginUserId,
						roomId, type, dateTime, extention, lastMessageId,
						messageFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponsePostMessage;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// result is doInBackground's return value, delivered on the UI thread.
		if (interfaceUploadResponse != null) {
			interfaceUploadResponse.asyncFinished(result);
		}
	}
}
