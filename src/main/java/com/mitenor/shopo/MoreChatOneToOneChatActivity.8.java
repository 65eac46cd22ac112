package com.mitenor.shopo;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.ServerOldMsg;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-to-one chat screen. It merges messages from the local database and the server into one
 * display list, and is exposed through static fields.
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg, NetworkChangeInterface, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,View.OnClickListener,InterfaceForStickers,ChatListEditInterface {

    ListView moreChatingList;
    List<MoreChatChatingListItemBean> moreChatChatingListItemBeanList;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDBTemp;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
    /**
     * Replaced by a new bean on each parse, so it only refers to the most recently parsed message.
     */
    static MoreChatChatingListItemBean moreChatChatingListItemBean;
    public static MoreChatOneToOneChatActivity oneToOneChatActivity;
    public static MoreChatChatingListAdapter moreChatChatingListAdapter;
    public static String roomId = null;
    View headerView;
    String statusResponse;
    SharedPreferences helpScreenPref;
    boolean screenTouchEvent;
    MsgResponseManager msgResponseRef;
    public static boolean postMsgFlag = false;

    /**
     * Per-message working fields, filled from one bean at a time by parseLatestOldMsgFromDBToLoad.
     */
    String chatAudioTime, chatContactName, chatContactNumber, chatFileThumbnail, dummyMessageid, chatIsSent, editMsgStatus, chatMessageType, chatMessageId, chatMessageUserId, chatMessageRoomId, chatMessageSenderName, chatMessageSenderPic, chatMessage, chatMessageUserDate, chatMessageToFromFlag, chatMessageSingleTickFlag, chatMessageLat, chatMessageLan, chatMessageUserTime, chatMessageFileUrl, chatMessageTranslatedMessage, chatMessageFromLaguage, chatMessageToLaguage, chatMessageSeen, chatMessageSeenTime, chatAvatarId;

    public void initializeChatScreen(String roomId) {
        // The list is emptied before the reload so messages from an earlier room or load are not
        // kept.
        if (moreChatChatingListItemBeanList != null) {
            moreChatChatingListItemBeanList.clear();
        }

        //--------------------------Chat Show From Local DB----------------------------------------------------

        MoreChatMessageDatasource messageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        messageDatasource.open();
        // Only the newest 20 messages are read. msgCount counts the stored messages beyond the
        // oldest loaded one (index 0) and decides whether the load-more header is shown.
        moreChatChatingListItemBeanList = messageDatasource.getLimitedChatMessage(roomId, "20");
        long msgCount = 0;
        if (moreChatChatingListItemBeanList != null && moreChatChatingListItemBeanList.size() > 0) {
            msgCount = messageDatasource.getNextChatMessageCount(roomId, "20", moreChatChatingListItemBeanList.get(0).getMsgId(), false);
        }
        messageDatasource.getTotalMsgCount(roomId);
        messageDatasource.close();

        int moreChatChatingListSize = moreChatChatingListItemBeanList.size();
        if (moreChatChatingListSize > 0) {
            if (msgCount > 0) {
                moreChatingList.addHeaderView(headerView);
            } else {
                moreChatingList.removeHeaderView(headerView);

            }

            if (chatDetailsItemBeansForDB != null) {
                chatDetailsItemBeansForDB.clear();
            }


            if (chatDetailsItemBeans != null) {
                chatDetailsItemBeans.clear();
            }

            for (int j = 0; j < moreChatChatingListItemBeanList.size(); j++) {

                MoreChatChatingListItemBean chatingListItemDataObject = moreChatChatingListItemBeanList.get(j);

                parseLatestOldMsgFromDBToLoad(chatingListItemDataObject,true);

            }

            // When the first display item is a date marker, it is dropped, so the list opens on a
            // message.
            if (chatDetailsItemBeans.get(0).getMsgDateFlag() != null && chatDetailsItemBeans.get(0).getMsgDateFlag() == true) {
                chatDetailsItemBeans.remove(0);
            }

            // The adapter is rebuilt on every initialization and published through the static
            // field.
            moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this, chatDetailsItemBeans, this);
            moreChatingList.setAdapter(moreChatChatingListAdapter);

            scrollMyListViewToBottom();

            initializeFwdMsg();
            screenTouchEvent = true;
            getAllCampaigns();
            startTimer();

        } else {

            // With no stored messages there is nothing to bind yet, so the repeating task is
            // started instead of building an adapter.
            helpScreenPref = getSharedPreferences("preference", MODE_PRIVATE);
            startRepeatingTask();

            screenTouchEvent = true;
            getAllCampaigns();
            startTimer();
        }
    }

    Bitmap capturePhotoBitmap;

    public void parseLatestOldMsgFromDBToLoad(MoreChatChatingListItemBean chatingListItemDataObject, boolean latestOldMsgFlag) {
        try {

            // Latest messages are appended and older ones prepended, so this list keeps the same
            // order as chatDetailsItemBeans.
            if (latestOldMsgFlag){
                chatDetailsItemBeansForDB.add(chatingListItemDataObject);
            }else{
                chatDetailsItemBeansForDB.add(0, chatingListItemDataObject);
            }

            // These scratch fields are shared by every call, so they are cleared first; otherwise
            // a field the current message leaves unset would keep the previous message's value.
            chatMessageType = editMsgStatus = chatAudioTime = chatContactName = chatContactNumber = dummyMessageid = chatIsSent = chatAvatarId = chatMessageId = chatMessageSenderName = chatMessageSenderPic = chatMessageRoomId = chatMessageUserId = chatMessage = chatMessageType = chatMessageFileUrl = chatMessageLat = chatMessageLan = chatMessageUserTime = null;

            chatMessageUserDate = chatMessageToFromFlag = chatMessageSingleTickFlag = "";

            chatMessageTranslatedMessage = chatMessageFromLaguage = chatMessageToLaguage = chatMessageSeen = chatMessageSeenTime = chatFileThumbnail = null;

            chatMessageType = chatingListItemDataObject.getMessageType();
            chatMessageId = chatingListItemDataObject.getMsgId();
            chatMessageUserId = chatingListItemDataObject.getUserId();
            chatMessageRoomId = chatingListItemDataObject.getMessageRoomId();
            chatMessageSenderName = chatingListItemDataObject.getSenderName();
            chatMessageSenderPic = chatingListItemDataObject.getFriendsZeroIndexPicUrl();
            chatMessage = chatingListItemDataObject.getActualMsg();
            chatMessageUserTime = chatingListItemDataObject.getMsgTime();
            chatMessageFileUrl = chatingListItemDataObject.getPostImgUrl();
            chatMessageLat = chatingListItemDataObject.getLatitude();
            chatMessageLan = chatingListItemDataObject.getLangitude();
            chatMessageTranslatedMessage = chatingListItemDataObject.getChatMessageTranslated();
            chatMessageFromLaguage = chatingListItemDataObject.getChatMessageFromLanguage();
            chatMessageToLaguage = chatingListItemDataObject.getChatMessageToLanguage();
            chatMessageSeen = chatingListItemDataObject.getChatMessageSeen();
            chatMessageSeenTime = chatingListItemDataObject.getChatMessageSeenTime();
            chatFileThumbnail = chatingListItemDataObject.getChatFileThumbnail();
            chatAvatarId = chatingListItemDataObject.getChatAvatarId();
            chatIsSent = chatingListItemDataObject.getChatIsSent();
            dummyMessageid = chatingListItemDataObject.getChatTempMessageId();
            chatAudioTime = chatingListItemDataObject.getChatAudioTime();
            editMsgStatus = chatingListItemDataObject.getChatIsEditSent();
            chatContactNumber = chatingListItemDataObject.getContactNumber();

            // These getters must not return null. A null makes equals throw, and the catch ends
            // the call after the bean has already been added to chatDetailsItemBeansForDB.
            if (chatAvatarId.equals("")) {
                chatAvatarId = null;
            }
            if (chatFileThumbnail.equals("")) {
                chatFileThumbnail = null;
            }
            if (chatMessageFileUrl.equals("")) {
                chatMessageFileUrl = null;
            }
            if (chatMessageLat.equals("")) {
                chatMessageLat = null;
            }
            if (chatMessageLan.equals("")) {
                chatMessageLan = null;
            }


            // msgTime holds a date and a time split by the first space. For "X Y", dateStamp is
            // "X" and timeStamp is " Y", with the leading space kept. A value with no space makes
            // indexOf return -1, so substring throws and the message is skipped.
            int offset = chatMessageUserTime.indexOf(" ");

            String dateStamp = chatMessageUserTime.substring(0, offset);
            String timeStamp = chatMessageUserTime.substring(offset, chatMessageUserTime.length());

            // The date comparison runs before this message is added to the display list. Appending
            // and prepending use separate comparisons.
            if (latestOldMsgFlag){
                messageDateCompair(dateStamp, null);
            }else {
                messageDateCompairOLD(dateStamp);
            }

            moreChatChatingListItemBean = new MoreChatChatingListItemBean();
            moreChatChatingListItemBean.setChatIsEditSent(editMsgStatus);
            moreChatChatingListItemBean.setMessageType(chatMessageType);
            moreChatChatingListItemBean.setMsgId(chatMessageId);
            moreChatChatingListItemBean.setUserId(chatMessageUserId);
            moreChatChatingListItemBean.setMessageRoomId(chatMessageRoomId);
            moreChatChatingListItemBean.setSenderName(chatMessageSenderName);
            moreChatChatingListItemBean.setProfileImgUrl(chatMessageSenderPic);
            moreChatChatingListItemBean.setActualMsg(chatMessage);
            moreChatChatingListItemBean.setContactNumber(chatContactNumber);
            moreChatChatingListItemBean.setMsgTime(timeStamp);
            moreChatChatingListItemBean.setMsgDate(dateStamp);
            moreChatChatingListItemBean.setChatAudioTime(chatAudioTime);
            if (chatFileThumbnail != null) {
                moreChatChatingListItemBean.setChatFileThumbnail(chatFileThumbnail);
            }
            if (chatMessageFileUrl != null) {
                moreChatChatingListItemBean.setPostImgUrl(chatMessageFileUrl);
            }
            if (chatMessageLat != null && chatMessageLan != null) {
                moreChatChatingListItemBean.setLatitude(chatMessageLat);
                moreChatChatingListItemBean.setLangitude(chatMessageLan);
            }

            moreChatChatingListItemBean.setMsgToFromFlag(false);

            // A message of our own with id -1 and chatIsSent "0" has not reached the server yet,
            // so its media is rebuilt from the local file path. A non-numeric id makes parseInt
            // throw, and the catch below skips the rest of this message.
            if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId) && Integer.parseInt(chatMessageId) == -1 && chatIsSent.equals("0")) {

                moreChatChatingListItemBean.setSingleTickFlag(true);

                if (chatMessageType.equals(MoreChatGlobalStates.pictureDataTye)) {

                    capturePhotoBitmap = BitmapFactory.decodeFile(chatMessageFileUrl);
                    moreChatChatingListItemBean.setFileBitmap(capturePhotoBitmap);

                } else if (chatMessageType.equals(MoreChatGlobalStates.audioDataType)) {
                    File audioFile = new File(chatMessageFileUrl);
                    moreChatChatingListItemBean.setFileAudio(audioFile);

                } else if (chatMessageType.equals(MoreChatGlobalStates.videoDataType)) {
                    File videoFile = new File(chatMessageFileUrl);
                    Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(chatMessageFileUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                    moreChatChatingListItemBean.setFileVideo(videoFile);
                    moreChatChatingListItemBean.setVideoThumb(videoThumb);
                } else if (chatMessageType.equals(MoreChatGlobalStates.contactDatatype)) {
                    // The contact name is the file name between the last slash and the last dot,
                    // so "/dir/card.vcf" gives "card".
                    chatContactName = chatMessageFileUrl.substring((chatMessageFileUrl.lastIndexOf("/") + 1), chatMessageFileUrl.lastIndexOf("."));
                    chatContactNumber = "";
                    moreChatChatingListItemBean.setContactName(chatContactName);
                    moreChatChatingListItemBean.setContactNumber(chatContactNumber);
                }
            } else {
                moreChatChatingListItemBean.setSingleTickFlag(false);
            }
            moreChatChatingListItemBean.setChatMessageTranslated(chatMessageTranslatedMessage);
            moreChatChatingListItemBean.setChatMessageFromLanguage(chatMessageFromLaguage);
            moreChatChatingListItemBean.setChatMessageToLanguage(chatMessageToLaguage);
            moreChatChatingListItemBean.setChatMessageSeen(chatMessageSeen);
            moreChatChatingListItemBean.setChatMessageSeenTime(chatMessageSeenTime);
            moreChatChatingListItemBean.setChatAvatarId(chatAvatarId);

            moreChatChatingListItemBean.setChatIsSent(chatIsSent);
            moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);

            if (latestOldMsgFlag) {

                chatDetailsItemBeans.add(moreChatChatingListItemBean);

                if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId) && Integer.parseInt(chatMessageId) == -1 && chatIsSent.equals("0")){
                    // The pool position of a pending message is its index in chatDetailsItemBeans,
                    // here the slot just appended (size minus one).
                    msgResponseRef.addLocalPool(dummyMessageid, chatDetailsItemBeans.size()-1);
                }

            }else {

                chatDetailsItemBeans.add(0, moreChatChatingListItemBean);

                // Prepending shifts every message already in the list down by one, so the pool
                // positions are bumped before the new pending message is recorded at position 0.
                msgResponseRef.increaseLocalPoolValue();

                if (chatMessageUserId.equals(MoreChatGlobalStates.loginUserId) && Integer.parseInt(chatMessageId) == -1 && chatIsSent.equals("0")) {
                    msgResponseRef.addLocalPool(dummyMessageid, 0);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server call is asynchronous, and parsing happens in the callback once the response
     * arrives.
     */
    public void loadMessageVeryFirstTime(final boolean veryFirstTimeFlag) {
        ServerOldMsg serverChatDetails = new ServerOldMsg(roomId, null, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String response) {
                parseServerVeryFirstTime(response, veryFirstTimeFlag);
            }
        });

        serverChatDetails.execute();

    }

    private void parseServerVeryFirstTime(String serverResponse, boolean veryFirstTimeFlag) {
        try {
            JSONObject json = new JSONObject(serverResponse);

            statusResponse = json.getString("status");

            if (statusResponse.equalsIgnoreCase("success")) {
                JSONObject json_LL = json.getJSONObject("Result");

                // When postMsgFlag is set, one response is ignored and the flag is cleared, so
                // only the next response is affected.
                if (!postMsgFlag) {

                    JSONArray resultArray = json_LL.getJSONArray("Data");


                    chatDetailsItemBeansForDB.size();
                    int resultArraySize = resultArray.length();

                    if (resultArraySize > 0) {

                        // A page holds up to 20 messages. Fewer than 20 means nothing older
                        // remains, so the load-more header is removed.
                        if (resultArraySize < 20) {
                            moreChatingList.removeHeaderView(headerView);
                        }
                        // A single element with status "No Messages" is a marker, not a message.
                        // Returning here also skips initializeFwdMsg at the end.
                        if (resultArraySize == 1) {
                            JSONObject noMsgObject = resultArray.getJSONObject(0);
                            if ((noMsgObject.has("status")) && ((noMsgObject.getString("status")).equalsIgnoreCase("No Messages")))
                                return;
                        }
                        parseResponseArray(resultArray, false, veryFirstTimeFlag);
                    }
                    if (resultArraySize > 0)
                        refreshChatList(true);
                } else {
                    postMsgFlag = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This still runs after a JSON error or a status other than success.
        initializeFwdMsg();
    }


    ///parsing old msg response

    private void parseServerOldMessage(String serverResponseOldMessage) {
        if (serverResponseOldMessage != null) {
            JSONArray dataArrayResponse;
            try {

                JSONObject jsonObjectResponse = new JSONObject(serverResponseOldMessage);
                statusResponse = jsonObjectResponse.getString("status");
                if (statusResponse.equalsIgnoreCase("success")) {
                    JSONObject resultJsonObjectResponse = jsonObjectResponse.getJSONObject("Result");
                    dataArrayResponse = resultJsonObjectResponse.getJSONArray("Data");

                    if (dataArrayResponse.length() > 0) {

                        // A lone element only counts as the "No Messages" marker when it has a
                        // status field equal to that text. Otherwise it is parsed as a message.
                        if (dataArrayResponse.length() == 1) {

                            if ((dataArrayResponse.getJSONObject(0)).has("status")) {

                                if ((dataArrayResponse.getJSONObject(0).getString("status")).equalsIgnoreCase("No Messages")) {
                                    moreChatingList.removeHeaderView(headerView);
                                } else {

                                    parseOldMessageResponseArray(dataArrayResponse);
                                }

                            } else {
                                parseOldMessageResponseArray(dataArrayResponse);
                            }

                        } else {
                            parseOldMessageResponseArray(dataArrayResponse);
                        }

                    } else {
                        moreChatingList.removeHeaderView(headerView);
                    }


                } else {
                    moreChatingList.removeHeaderView(headerView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            moreChatingList.removeHeaderView(headerView);
        }
        startRepeatingTask();
    }

    private void parseOldMessageResponseArray(JSONArray dataArrayResponse) {
        chatDetailsItemBeansForDBTemp.clear();
        try {
            // Walks the array from last to first because each message is prepended at index 0, so
            // the finished list reads top to bottom in the same order as the server array.
            for (int i = (dataArrayResponse.length()-1); i >=0; i--) {
                JSONObject dataObject = dataArrayResponse.getJSONObject(i);

                parseNewOldMsgFromServerToLoad(dataObject,false,false,false);

            }

            // Receives the number of server entries just prepended.
            refreshChatOnLoadingOldData(dataArrayResponse.length());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Server messages are parsed in array order and appended to the end of the list.
     */
    private void parseResponseArray(JSONArray dataArrayResponse, boolean refreshChatListFlag, boolean veryFirstTimeFlag) {
        chatDetailsItemBeansForDBTemp.clear();
        try {
            for (int i = 0; i < dataArrayResponse.length(); i++) {
                JSONObject dataObject = dataArrayResponse.getJSONObject(i);

                parseNewOldMsgFromServerToLoad(dataObject,refreshChatListFlag,true,veryFirstTimeFlag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
