/*
 * doInBackground first reads the room's latest message id from the local datasource, opening and
 * closing it around that one call, then builds and sends the request. onPostExecute hands the
 * reply to the callback on the UI thread. Any exception in the background is printed and becomes a
 * null result, so the callback must handle null. The datasource is passed in and shared with the
 * caller.
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import java.io.File;

import org.json.JSONObject;

/**
 * Forwards one message into a room. Text-like messages (text, avatar, contact, location) are
 * posted again to the send-message endpoint; messages that carry a file (picture, video, audio,
 * sticker) send the file's server URL to the send-link endpoint, or, for a picture still on the
 * device, the picture itself. The raw reply goes to the callback.
 */
public class ForwardMsg extends AsyncTask<Void, Void, String> {

	String dummyMessageid;
	String dateTime;
	MoreChatMessageDatasource moreChatMessageDatasource;
	String roomId;
	MoreChatChatingListItemBean message;
	String type;
	InterfaceAsyncResponse interfaceAsyncResponse;

	public ForwardMsg(String dummyMessageid, String dateTime,
			MoreChatMessageDatasource moreChatMessageDatasource, String roomId,
			MoreChatChatingListItemBean message, String type,
			InterfaceAsyncResponse interfaceAsyncResponse) {
		this.dummyMessageid = dummyMessageid;
		this.dateTime = dateTime;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.roomId = roomId;
		this.message = message;
		this.type = type;
		this.interfaceAsyncResponse = interfaceAsyncResponse;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String lastMessageId;
			moreChatMessageDatasource.open();
			try {
				lastMessageId = moreChatMessageDatasource.getLatestMsgIdFWD(roomId);
			} finally {
				moreChatMessageDatasource.close();
			}
			// A room with no stored message sends "-1" as last_msgid.
			if (lastMessageId == null)
				lastMessageId = "-1";

			String fileUrl = message.getPostImgUrl();
			String extention = fileUrl != null && fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf("/")
					? fileUrl.substring(fileUrl.lastIndexOf(".") + 1) : "";

			// A picture whose path exists on this device is uploaded as a file through
			// postChatUtil. A server URL is not a local path, so it fails exists() and goes to the
			// link route below.
			if (type.equals(MoreChatGlobalStates.pictureDataTye) && fileUrl != null
					&& new File(fileUrl).exists()) {
				return MoreChatCommonUtil.postChatUtil(dummyMessageid,
						MoreChatGlobalStates.loginUserId, roomId, type, dateTime, extention,
						lastMessageId, new File(fileUrl));
			}

			JSONObject objJson = new JSONObject();
			objJson.accumulate("userid", MoreChatGlobalStates.loginUserId);
			objJson.accumulate("room_id", roomId);
			objJson.accumulate("type", type);
			objJson.accumulate("last_msgid", lastMessageId);
			objJson.accumulate("time", dateTime);
			if (dummyMessageid != null)
				objJson.accumulate("dummymsgid", dummyMessageid);

			// File-carrying types post only the URL and extension to FwdMessaeURL, plus thumbnail
			// data for video and the audio time for audio; the file itself is not sent again.
			if (type.equals(MoreChatGlobalStates.pictureDataTye)
					|| type.equals(MoreChatGlobalStates.videoDataType)
					|| type.equals(MoreChatGlobalStates.audioDataType)
					|| type.equals(MoreChatGlobalStates.stickersDataType)) {
				objJson.accumulate("fileurl", fileUrl);
				objJson.accumulate("extn", extention);
				if (type.equals(MoreChatGlobalStates.videoDataType))
					objJson.accumulate("videothumbdata", message.getChatFileThumbnail());
				if (type.equals(MoreChatGlobalStates.audioDataType))
					objJson.accumulate("audiotime", message.getChatAudioTime());
				return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.FwdMessaeURL);
			}

			objJson.accumulate("message", message.getActualMsg());
			if (type.equals(MoreChatGlobalStates.messageDataType)
					|| type.equals(MoreChatGlobalStates.avatarDataType)) {
				objJson.accumulate("translated_message", message.getChatMessageTranslated());
				// A missing language is sent as "English", so both language keys are always
				// present.
				objJson.accumulate("from_language", message.getChatMessageFromLanguage() != null
						? message.getChatMessageFromLanguage() : "English");
				objJson.accumulate("to_language", message.getChatMessageToLanguage() != null
						? message.getChatMessageToLanguage() : "English");
				if (type.equals(MoreChatGlobalStates.avatarDataType))
					objJson.accumulate("avatarid", message.getChatAvatarId());
			} else if (type.equals(MoreChatGlobalStates.contactDatatype)) {
				objJson.accumulate("fileurl", fileUrl);
				objJson.accumulate("extn", extention);
				// All whitespace is removed from the number, so "+1 555 0100" becomes "+15550100".
				if (message.getContactNumber() != null)
					objJson.accumulate("contactnum", message.getContactNumber().replaceAll("\\s", ""));
			} else if (type.equals(MoreChatGlobalStates.locationDataType)) {
				objJson.accumulate("lat", message.getLatitude());
				objJson.accumulate("lng", message.getLangitude());
			}
			// Any other type, including an unknown one, is still posted with only the common
			// fields and message.
			return MoreChatCommonUtil.fetchHttp(objJson, GlobalConst.postMessaeURL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (interfaceAsyncResponse != null)
			interfaceAsyncResponse.asyncFinished(result);
	}
}
