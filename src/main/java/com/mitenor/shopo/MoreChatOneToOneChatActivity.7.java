package com.mitenor.shopo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.InterfaceGetRoomAsyncResponse;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg, NetworkChangeInterface, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener,
        InterfaceForStickers,
        ChatListEditInterface {

    /**
     * These fields are static, so room, chat type, languages and adapter are shared by every
     * instance of this screen.
     */
    public static String roomId = null, operation = null;
    public static int chatListSizeFromDB;
    public static boolean postMsgFlag = false;
    public static String chatType = null;
    public static String fromLaguage, toLaguage;
    public static MoreChatChatingListAdapter moreChatChatingListAdapter;
    /**
     * Used as the Context for every MoreChatMessageDatasource created here.
     */
    public static MoreChatOneToOneChatActivity oneToOneChatActivity;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans, chatDetailsItemBeansForDB;
    ArrayList<MoreChatChatingListItemBean> editedPoolDataList;
    ArrayList<MoreChatChatingListItemBean> localPoolDataList;


    MoreChatChatingListItemBean editedItemBean;
    List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
    List<MoreChatChatingListItemBean> chatingListItemOLD;

    View headerView;


    MsgResponseManager msgResponseRef;
    String statusResponse;
    String serverResponse = null;
    String serverResponsePostMessage = null;
    static String friendsLastSeen;

    ListView moreChatingList;
    GetChatRoom chatRoomGetAll;
    static String contactsFromLanguage, contactsToLanguage;
    boolean onPause;

    /**
     * On cancel of all messages
     *
     * @param serverResponse Server Response data
     */
    protected void onCancelledGetMsg(String serverResponse) {

        // A fetch cancelled while running still delivers its response. It is handled like
        // getMessages, except that rows are added only past the last locally stored id.
        try {
            if (serverResponse != null) {
                JSONObject json = new JSONObject(serverResponse);

                statusResponse = json.getString("status");


                if (statusResponse.equalsIgnoreCase("success")) {
                    JSONObject json_LL = json.getJSONObject("Result");

                    // In a cancelled response, last seen and typing state are applied only for
                    // one-to-one chats. Seen times and edits are applied for every chat type.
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


                    // While postMsgFlag is set, the Data array of this response is ignored and the
                    // flag is cleared, so only the next poll after a post lists messages again.
                    if (!postMsgFlag) {
                        JSONArray resultArray = json_LL.getJSONArray("Data");

                        int resultArraySize = resultArray.length();
                        if (resultArraySize > 0) {
                            // A single-element Data whose status is "No Messages" is a
                            // placeholder, not a message, so nothing is parsed or refreshed.
                            if (resultArraySize == 1) {
                                JSONObject noMsgObject = resultArray.getJSONObject(0);

                                if (noMsgObject.has("status")) {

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

                            // New rows are parsed only when the first message id in the batch is
                            // greater than the last id held locally. Ids are compared as integers,
                            // and "0" stands in for an empty local list. For example, with a last
                            // stored id of 105, a batch starting at 106 is parsed, but one
                            // starting at 105 is dropped whole.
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

                        // A blank language from the server keeps the previous fromLaguage or
                        // toLaguage, and the flags are refreshed in either case.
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


                        // As in the cancelled path, a set postMsgFlag skips Data once and is then
                        // cleared.
                        if (!postMsgFlag) {


                            JSONArray resultArray = json_LL.getJSONArray("Data");


                            chatDetailsItemBeansForDB.size();

                            int resultArraySize = resultArray.length();
                            if (resultArraySize > 0) {
                                // Same placeholder check as for cancelled responses: a lone "No
                                // Messages" entry ends handling here.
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
     * Polling and the timer stop first. The room is then told the user is no longer typing, so the
     * peer does not keep seeing a typing state after the screen is left.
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
                // Only a finished task is replaced, so at most one fetch runs at a time. A task
                // still running is cancelled with interruption instead, and its response then
                // reaches onCancelledGetMsg. The call after that starts a new fetch.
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
                    // From API 11, execute() runs tasks one after another, so the thread pool
                    // keeps this poll from waiting behind other AsyncTasks.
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

        // Polling is paused while older rows are read and prepended, and restarted in both
        // branches below.
        stopRepeatingTask();

        MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        messageDatasource.open();
        // Older messages are read from the local database in pages of 20, ending at fstMsgIdShown.
        chatingListItemOLD = messageDatasource.getLimitedChatMessage(roomId, "20", fstMsgIdShown, isDummyMsgId);
        long msgCount = 0;

        if (moreChatChatingListItemBeanList != null && moreChatChatingListItemBeanList.size() > 0) {
            msgCount = messageDatasource.getNextChatMessageCount(roomId, "20", chatingListItemOLD.get(0).getMsgId(), isDummyMsgId);
        }
        messageDatasource.close();
        if (chatingListItemOLD != null) {
            chatListSizeFromDB = chatingListItemOLD.size();
        }
        // The load-more header is shown only when messages older than this page remain. The count
        // is queried only when the list already has items, so an empty list always removes the
        // header.
        if (msgCount > 0) {
            moreChatingList.addHeaderView(headerView);
        } else {
            moreChatingList.removeHeaderView(headerView);
        }

        if (chatListSizeFromDB > 0) {
            // The page is walked from its last row back to index 0.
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

        // A leading date-separator item is removed before redrawing. The list must not be empty
        // here.
        if (chatDetailsItemBeans.get(0).getMsgDateFlag() != null && chatDetailsItemBeans.get(0).getMsgDateFlag()) {
            chatDetailsItemBeans.remove(0);
        }
        if (moreChatChatingListAdapter != null) {
            moreChatChatingListAdapter.notifyDataSetChanged();
        }

        // Selecting count - 1 keeps the view near the rows just added. For example, after 20
        // prepended rows, position 19 is selected.
        moreChatingList.setSelection(chatListSizeFromDBorServer - 1);
    }

    /**
     * On reconnect, pending edits are loaded and sent first, then unsent messages are posted.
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
        // Only the first pending edit is taken, removed from the pool and sent per call. When
        // offline, nothing is removed, so the edit stays queued.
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
            // Posting stops at the first check that finds no connection. Items are not removed
            // from localPoolDataList here.
            for (int i = 0; i < localPoolDataList.size(); i++) {
                if (isInternetConnected())
                    postUnsentMessages(localPoolDataList.get(i));
                else
                    return;

            }
        }
    }


}
