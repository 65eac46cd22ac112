/*
 * Runs one of two chat-room requests, chosen by operation. "chatRroomId" asks the server for the
 * room shared with MoreChatGlobalStates.chatUserId. "getMessages" reads the newest stored message
 * id and a pending message id for roomId from the local datasource, then asks the server for
 * messages. The raw reply goes to the listener with the operation and a cancelled flag. The short
 * constructor sets neither roomId nor the datasource, so only the long one supports "getMessages".
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChatRoom extends AsyncTask<String, String, String> {

	InterfaceGetRoomAsyncResponse asyncResponse;
	ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
	boolean isVirtual;
	/**
	 * serverResponse is shared by doInBackground and onCancelled, so a cancelled task reports
	 * whatever was fetched before cancellation, which may be null.
	 */
	String lastMessageId, operation, roomId, serverResponse;
	MoreChatMessageDatasource moreChatMessageDatasource;
	List<MoreChatChatingListItemBean> minimalStickUserIdList;

	public GetChatRoom(String operation,
			InterfaceGetRoomAsyncResponse asyncResponse) {
		this.operation = operation;
		this.asyncResponse = asyncResponse;
		
	}

	public GetChatRoom(String lastMessageId, String operation, String roomId,
			MoreChatMessageDatasource moreChatMessageDatasource,
			ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB,
			InterfaceGetRoomAsyncResponse asyncResponse) {
		this.lastMessageId = lastMessageId;
		this.operation = operation;
		this.roomId = roomId;
		this.moreChatMessageDatasource = moreChatMessageDatasource;
		this.chatDetailsItemBeansForDB = chatDetailsItemBeansForDB;
		this.asyncResponse = asyncResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		// Cancellation is checked only once, at the start; cancelling later does not stop a
		// request already in progress.
		if (!isCancelled()) {
			try {
				JSONObject objJson = new JSONObject();

				// Any other operation value sends nothing and returns null.
				if (operation.equals("chatRroomId")) {
					objJson.accumulate("userid",
							MoreChatGlobalStates.loginUserId);
					objJson.accumulate("req_user_id",
							MoreChatGlobalStates.chatUserId);
					serverResponse = MoreChatCommonUtil.fetchHttp(objJson,
							GlobalConst.FRIENDS_GET_ROOM_API);

				} else if (operation.equals("getMessages")) {
					lastMessageId = "-1";
					String unSeenUserId = "";

					// open and close bracket both reads. If a read throws, close is skipped and
					// the outer catch swallows the error.
					moreChatMessageDatasource.open();

					lastMessageId = moreChatMessageDatasource
							.getLatestMsgId(roomId);
					minimalStickUserIdList = moreChatMessageDatasource
							.getMinimalStickUserId(roomId);

					moreChatMessageDatasource.close();
					// Only the first entry's message id is sent; a null or empty list leaves
					// unSeenUserId as "".
					if ((minimalStickUserIdList != null)
							&& minimalStickUserIdList.size() > 0) {
						unSeenUserId = minimalStickUserIdList.get(0).getMsgId();
					}
					objJson.accumulate("userid",
							MoreChatGlobalStates.loginUserId);
					objJson.accumulate("room_id", roomId);
					objJson.accumulate("last_msgid", lastMessageId);
					// The unseen_msgid key is added only when a value was found.
					if (!unSeenUserId.equals("")) {
						objJson.accumulate("unseen_msgid", unSeenUserId);
					}

					serverResponse = MoreChatCommonUtil.fetchHttp(objJson,
							GlobalConst.getMessaeURL);
				}
			} catch (Exception e) {
				// Every failure, including datasource errors, is only printed, and the task
				// returns whatever serverResponse holds.
				e.printStackTrace();
			}
		}
		return serverResponse;
	}

	@Override
	protected void onCancelled() {
		// After cancel, AsyncTask calls this instead of onPostExecute, so the listener is told
		// once: true here or false below.
		super.onCancelled();
		if (asyncResponse != null)
			asyncResponse.asyncGetRoomFinished(serverResponse, operation, true);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (asyncResponse != null)
			asyncResponse.asyncGetRoomFinished(result, operation, false);
	}
}
