package com.mitenor.shopo;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.ChatStickersListBean;
import com.quaberel.morechat.beans.EditedMsgBean;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatLanguageTranslator;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.OneToOneChatMessagesUtil;
import com.quaberel.morechat.utils.PostEditedMessage;
import com.quaberel.morechat.utils.Utils;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for a single room. It keeps the in-memory message list, the local database and the
 * server in step for text, sticker, picture, audio, video, location and contact messages, and for
 * message edits.
 */
public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg,
        NetworkChangeInterface,EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, InterfaceForStickers, ChatListEditInterface {

    /**
     * Static reference used as the Context for database access inside async callbacks.
     */
    public static MoreChatOneToOneChatActivity oneToOneChatActivity;
    /**
     * Room of the open chat. New messages are tagged with it, while reposts use the room stored
     * with each message.
     */
    public static String roomId = null;
    public static String operation = null;
    public static boolean postMsgFlag = false;
    public static MoreChatChatingListAdapter moreChatChatingListAdapter;
    static boolean chatDetailsItemBeansBoolean = false;
    static MoreChatChatingListItemBean moreChatChatingListItemBean;
    public static String toLaguage;
    public static String fromLaguage;

    public static LinkedHashMap<String, EditedMsgBean> editedMsgHashListRcv;


    String translatedMessage = null,dummyMessageid,statusResponse,contactNumber;

    LinearLayout moreChatingProgressParrent,moreChatingMicParrent,moreChatingSendParrent;
    EmojiconEditText moreChatingMsgEdit;
    ListView moreChatingList;
    GetChatRoom chatRoomGetAll;
    MsgResponseManager msgResponseRef;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;


    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;




    MoreChatLanguageTranslator moreChatLanguageTranslator;

    Dialog editMsgDialog;
    EmojiconEditText editMessagePlace;








    public void postUnsentMessages(
            MoreChatChatingListItemBean unsentMsgData)
    {
        String unsentMsgType = unsentMsgData.getMessageType();
        String timeString = unsentMsgData.getMsgTime();
        String dateString = unsentMsgData.getMsgDate();
        // A time read back from storage can carry the date as well, as "X Y". It is split at the
        // first space so that X replaces the date and Y the time. dateTime then always has the
        // form "date time" with a single space.
        if(timeString.contains(" "))
        {
            dateString = timeString.substring(0,timeString.indexOf(" "));
            timeString = timeString.substring(timeString.indexOf(" ")+1);
        }

        String dateTime = dateString+" "+timeString;

        if(unsentMsgType.equals(MoreChatGlobalStates.messageDataType))
        {
            postTextMsgNW(dateTime,unsentMsgData.getActualMsg(),unsentMsgData.getChatTempMessageId(), unsentMsgType,unsentMsgData.getChatMessageTranslated(), unsentMsgData.getChatMessageFromLanguage(), unsentMsgData.getChatMessageToLanguage(),unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.stickersDataType))
        {
            // Unsent stickers are not re-posted.
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.pictureDataTye))
        {
            String unsentPicPath = unsentMsgData.getPostImgUrl();
            // The extension is everything after the last dot, so "clip.mp4" gives "mp4". A path
            // with no dot gives index 0, which makes the whole path the extension.
            String extention = unsentPicPath.substring(unsentPicPath.lastIndexOf(".")+1);
            postPictureMsgNW(dateTime,unsentMsgData.getChatTempMessageId(),unsentPicPath,extention,unsentMsgType,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.audioDataType))
        {
            String unsentAudioPath = unsentMsgData.getPostImgUrl();
            File audioFile = new File(unsentAudioPath);
            String extention = unsentAudioPath.substring(unsentAudioPath.lastIndexOf(".")+1);
            String audioTime = unsentMsgData.getChatAudioTime();
            postAudioMsgNW(audioTime,dateTime,unsentMsgData.getChatTempMessageId(),audioFile,unsentMsgType,extention,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.videoDataType))
        {
            String unsentVideoPath = unsentMsgData.getPostImgUrl();
            File videoFile= new File(unsentVideoPath);
            Bitmap videoThumb = ThumbnailUtils.createVideoThumbnail(unsentVideoPath,MediaStore.Images.Thumbnails.MINI_KIND);
            String extention = unsentVideoPath.substring(unsentVideoPath.lastIndexOf(".")+1);
            postVideoMsgNW(dateTime,unsentMsgData.getChatTempMessageId(),videoFile, videoThumb,unsentMsgType,extention,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.locationDataType))
        {
            postLocationMsgNW(dateTime,unsentMsgData.getChatTempMessageId(), unsentMsgData.getLatitude(), unsentMsgData.getLangitude(),unsentMsgType,unsentMsgData.getMessageRoomId());
        }
        else if(unsentMsgType.equals(MoreChatGlobalStates.contactDatatype))
        {
            String unsentContactPath = unsentMsgData.getPostImgUrl();
            // The contact name is the file name between the last "/" and the last ".", so
            // "/dir/card.vcf" gives "card".
            String contactName = unsentContactPath.substring((unsentContactPath.lastIndexOf("/")+1),unsentContactPath.lastIndexOf(".")) ;
            File contactFile= new File(unsentContactPath);
            String imageString = fileToEncodedString(contactFile);
            String extention = unsentContactPath.substring(unsentContactPath.lastIndexOf(".")+1);
            String number =  unsentMsgData.getContactNumber();
            postContactMsgNW(dateTime,unsentMsgData.getChatTempMessageId(), contactName,imageString,extention,unsentMsgType,unsentMsgData.getMessageRoomId(),number);
        }
    }





    @Override
    public void onEditPressed(int itemPosition) {
        // The position and bean are kept in fields because the dialog's handlers and later server
        // callbacks read them from there.
        editItemPos=itemPosition;
        editedItemBean = chatDetailsItemBeans.get(itemPosition);
        editMessagePlace.setText(editedItemBean.getActualMsg());
        // The cursor is placed at the end of the prefilled text.
        editMessagePlace.setSelection(editMessagePlace.length());
        editMsgDialog.show();

    }

    int editItemPos;
    MoreChatChatingListItemBean editedItemBean;
    ArrayList<MoreChatChatingListItemBean> editedPoolDataList;

    public void updateEditMsgLocally(String actualMsg,String transMessage,MoreChatChatingListItemBean editedItemBean,int editItemPos)
    {


        // The list row is updated before the database and the server, so the edit shows at once.
        chatDetailsItemBeans.get(editItemPos).setActualMsg(actualMsg);
        chatDetailsItemBeans.get(editItemPos).setChatMessageTranslated(transMessage);

        if(moreChatChatingListAdapter!=null){
            moreChatChatingListAdapter.notifyDataSetChanged();
        }


        MoreChatMessageDatasource currentMessageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        currentMessageDatasource.open();
        // A missing translation is stored as an empty string rather than null.
        if(transMessage == null)
            transMessage = "";
        // Status "0" marks the edit as saved locally but not yet confirmed by the server.
        currentMessageDatasource.updateEditMsg(editedItemBean.getMsgId(),actualMsg,transMessage,"0");
        currentMessageDatasource.close();

        // The true flag marks this as a direct user edit, so a successful reply does not continue
        // with the pooled edits.
        doUpdateeditMsg(editedItemBean,true);

    }

    public void onEditDonePressed(MoreChatChatingListItemBean editedItemBean,int editItemPos) {

    }

    /**
     * Sends an edited message to the server. A local edit is stored with status "0". Only a
     * "success" status moves it to "2". A null response, another status or unparsable JSON leaves
     * the row at "0".
     */
    public void doUpdateeditMsg(final MoreChatChatingListItemBean editedItemBean,final boolean imidiateActFlag){

        final String messageId = editedItemBean.getMsgId();
        final String message = editedItemBean.getActualMsg();
        final String transMessage = editedItemBean.getChatMessageTranslated();
        final String fromLanguage = editedItemBean.getChatMessageFromLanguage();
        final String toLanguage  = editedItemBean.getChatMessageToLanguage();

        // Only the message text is encoded here. The translated text is sent as it is stored.
        final String newMessage = MoreChatCommonUtil.encodeTranslatedMessage(message);
        PostEditedMessage getChatRoom = new PostEditedMessage(messageId,newMessage,transMessage, fromLanguage,toLanguage, new InterfaceAsyncResponse() {

            @Override
            public void asyncFinished(String serverResponseGetMembers) {
                if(serverResponseGetMembers!=null){
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(serverResponseGetMembers);
                        statusResponse = jsonObjectResponse.getString("status");
                        if(statusResponse.equalsIgnoreCase("success")){
                            String updateTransMessage   = transMessage;
                            if(updateTransMessage == null)
                                updateTransMessage = "";
                            MoreChatMessageDatasource currentMessageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
                            currentMessageDatasource.open();
                            currentMessageDatasource.updateEditMsg(messageId,message,updateTransMessage,"2");
                            currentMessageDatasource.close();

                            // The map is cleared first, so after each confirmed edit it holds only
                            // that one message id.
                            editedMsgHashListRcv.clear();
                            EditedMsgBean editedMsgBean = new EditedMsgBean();
                            editedMsgBean.setMessageId(messageId);
                            editedMsgBean.setActualMsg(message);
                            editedMsgBean.setTransMessage(updateTransMessage);
                            editedMsgBean.setFromLanguage(fromLanguage);
                            editedMsgBean.setToLanguage(toLanguage);
                            editedMsgHashListRcv.put(messageId,editedMsgBean);


                            if(moreChatChatingListAdapter!=null){
                                // This uses the field editItemPos as it stands when the response
                                // arrives, not the position from when the edit was sent.
                                chatDetailsItemBeans.get(editItemPos).setActualMsg(message);
                                chatDetailsItemBeans.get(editItemPos).setChatMessageTranslated(transMessage);
                                moreChatChatingListAdapter.notifyDataSetChanged();
                            }

                            // Only a deferred call (flag false) moves on to the next pooled edit.
                            // The immediate call from updateEditMsgLocally never drains the pool.
                            if (!imidiateActFlag && editedPoolDataList.size() > 0 ) {
                                initiateSentMsgEdited();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getChatRoom.execute();

    }










    public void postMessage(final String message,final String type)
    {
        // Input that is empty or only whitespace is dropped without any effect.
        final String newMessage = message.trim();
        if(newMessage!=null && newMessage.length()>0)
        {
            postMsgFlag = true;
            moreChatChatingListItemBean = new MoreChatChatingListItemBean();
            final String dummyMessageid =  MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
            moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
            moreChatChatingListItemBean.setChatIsSent("0");
            moreChatChatingListItemBean.setMessageRoomId(roomId);
            moreChatChatingListItemBean.setMessageType(type);
            // A msgId of "-1" with isSent "0" marks a local message that the server has not yet
            // assigned an id to. The temp id is what links the server reply back to this row.
            moreChatChatingListItemBean.setMsgId("-1");
            moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
            moreChatChatingListItemBean.setSenderName("");
            moreChatChatingListItemBean.setProfileImgUrl("");
            moreChatChatingListItemBean.setActualMsg(newMessage);
            String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
            String dateString = MoreChatDateTimeUtil.morechatDateFormat();

            final  String dateTime = dateString+" "+timeString;
            moreChatChatingListItemBean.setMsgTime(timeString);
            moreChatChatingListItemBean.setMsgDate(dateString);
            moreChatChatingListItemBean.setMsgToFromFlag(false);
            moreChatChatingListItemBean.setSingleTickFlag(true);

            if(Utils.moreChatLanguageChooseFlag)
            {
                moreChatLanguageTranslator = new  MoreChatLanguageTranslator(newMessage, fromLaguage  , toLaguage  , new InterfaceAsyncResponse() {
                    @Override
                    public void asyncFinished(String serverResponse)
                    {
                        moreChatingProgressParrent.setVisibility(View.GONE);
                        if(moreChatingMsgEdit.getText().toString().length()>0){
                            moreChatingMicParrent.setVisibility(View.GONE);
                            moreChatingSendParrent.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            moreChatingMicParrent.setVisibility(View.VISIBLE);
                        }


                        // The repeating task stopped before the translation started is resumed
                        // here, once the translation has returned.
                        translatedMessage = serverResponse.trim();
                        startRepeatingTask();
                        if(translatedMessage!=null)
                        {
                            translatedMessage = MoreChatCommonUtil.encodeTranslatedMessage(translatedMessage);
                            moreChatChatingListItemBean.setChatMessageTranslated(translatedMessage);
                            moreChatChatingListItemBean.setChatMessageFromLanguage(fromLaguage);
                            moreChatChatingListItemBean.setChatMessageToLanguage(toLaguage);
                        }

                        ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
                        chatListItem.add(moreChatChatingListItemBean);

                        // The message is written to the database before any network call. When
                        // offline it stays there unsent, and postUnsentMessages can later repost
                        // it.
                        insertChatMessageToDB(chatListItem, false,false);
                        chatDetailsItemBeans.add(moreChatChatingListItemBean);
                        // The temp id is mapped to the index of the bean just appended. This must
                        // run after chatDetailsItemBeans.add, or size()-1 points at the wrong row.
                        msgResponseRef.addLocalPool(dummyMessageid,chatDetailsItemBeans.size()-1);
                        msgResponseRef.addOneToLocalPoolData(dummyMessageid,moreChatChatingListItemBean);

                        chatDetailsItemBeansBoolean = true;

                        // The adapter is created on the first message and only refreshed after
                        // that.
                        if(moreChatChatingListAdapter==null)
                        {
                            moreChatChatingListAdapter = new MoreChatChatingListAdapter(oneToOneChatActivity, chatDetailsItemBeans,oneToOneChatActivity);
                            moreChatingList.setAdapter(moreChatChatingListAdapter);
                        }
                        else
                        {
                            moreChatChatingListAdapter.notifyDataSetChanged();
                        }

                        // Without a connection nothing is posted, but the message is already
                        // listed and stored.
                        if (isInternetConnected())
                        {
                            postTextMsgNW(dateTime,newMessage,dummyMessageid, type,translatedMessage, fromLaguage, toLaguage,roomId);

                        }

                    }
                });

                // Background refresh is paused while the translation runs. The send and mic
                // buttons are hidden so the same text cannot be sent twice.
                stopRepeatingTask();
                // The untrimmed input goes to the translator, while the stored and posted text is
                // the trimmed one.
                moreChatLanguageTranslator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, message);
                moreChatingMicParrent.setVisibility(View.GONE);
                moreChatingSendParrent.setVisibility(View.GONE);
                moreChatingProgressParrent.setVisibility(View.VISIBLE);
            }
            else
            {

                translatedMessage = null;


                ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
                chatListItem.add(moreChatChatingListItemBean);
                insertChatMessageToDB(chatListItem, false,false);
                chatDetailsItemBeans.add(moreChatChatingListItemBean);
                msgResponseRef.addLocalPool(dummyMessageid,chatDetailsItemBeans.size()-1);
                msgResponseRef.addOneToLocalPoolData(dummyMessageid,moreChatChatingListItemBean);

                chatDetailsItemBeansBoolean = true;

                if(moreChatChatingListAdapter==null){
                    moreChatChatingListAdapter = new MoreChatChatingListAdapter(this, chatDetailsItemBeans,this);
                    moreChatingList.setAdapter(moreChatChatingListAdapter);
                }
                else
                {
                    moreChatChatingListAdapter.notifyDataSetChanged();
                }

                scrollMyListViewToBottom();
                if (isInternetConnected())
                {

                    postTextMsgNW(dateTime,newMessage,dummyMessageid, type,translatedMessage, fromLaguage, toLaguage,roomId);

                }

            }

        }
    }


    public void postTextMsgNW(String dateTime,String message,final String dummyMessageid, String type,final String translatedMessage, String fromLaguage, String toLaguage,final String roomId)
    {
        // Polling stops and any in-flight room fetch is cancelled, so a refresh cannot overwrite
        // the list while this post is pending.
        stopRepeatingTask();
        operation="postMessage";
        if(chatRoomGetAll!=null){
            chatRoomGetAll.cancel(true);
        }
        String encMessage = MoreChatCommonUtil.encodeTranslatedMessage(message);
        MoreChatMessageDatasource currentMessageDatasource = new MoreChatMessageDatasource(oneToOneChatActivity);
        OneToOneChatMessagesUtil oneToOneChatMessagesUtil = new OneToOneChatMessagesUtil(dateTime,dummyMessageid, currentMessageDatasource,encMessage, type,translatedMessage, fromLaguage, toLaguage,roomId,chatDetailsItemBeansForDB, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String serverResponseFwdMessage)
            {
                // The temp id lets parsePostResponseMSG find the pending row that this reply
                // belongs to.
                parsePostResponseMSG(serverResponseFwdMessage,dummyMessageid);
            }
        });
        oneToOneChatMessagesUtil.execute("0");

    }




    @Override
    public void onStickerClicked(ChatStickersListBean chatStickersListBean)
    {
        postSticker(chatStickersListBean);
    }


    /**
     * A sticker is stored and added to the list even when offline. The adapter refresh, the scroll
     * and the post happen only when connected. Offline, the user sees just a toast.
     */
    public void postSticker(ChatStickersListBean chatStickersListBean)
    {
        hideEmoticonRelated();
        stopRepeatingTask();
        operation="postMessage";
        postMsgFlag = true;
        moreChatChatingListItemBean = new MoreChatChatingListItemBean();
        String dummyMessageid =  MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setChatTempMessageId(dummyMessageid);
        moreChatChatingListItemBean.setChatIsSent("0");
        moreChatChatingListItemBean.setMessageRoomId(roomId);
        moreChatChatingListItemBean.setMessageType(MoreChatGlobalStates.stickersDataType);
        moreChatChatingListItemBean.setMsgId("-1");
        moreChatChatingListItemBean.setProfileImgUrl("");
        moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setPostImgUrl(chatStickersListBean.getStickersPic());
        String timeString = MoreChatDateTimeUtil.morechatTimeFormat();
        String dateString = MoreChatDateTimeUtil.morechatDateFormat();

        final  String dateTime = dateString+" "+timeString;
        moreChatChatingListItemBean.setMsgTime(timeString);
        moreChatChatingListItemBean.setMsgDate(dateString);
        moreChatChatingListItemBean.setMsgToFromFlag(false);
        moreChatChatingListItemBean.setSingleTickFlag(true);
        ArrayList<MoreChatChatingListItemBean> chatListItem = new ArrayList<MoreChatChatingListItemBean>();
        chatListItem.add(moreChatChatingListItemBean);
        insertChatMessageToDB(chatListItem, false,false);
        chatDetailsItemBeans.add(moreChatChatingListItemBean);
        msgResponseRef.addLocalPool(dummyMessageid,chatDetailsItemBeans.size()-1);
        msgResponseRef.addOneToLocalPoolData(dummyMessageid,moreChatChatingListItemBean);
        chatDetailsItemBeansBoolean = true;
        if (isInternetConnected())
        {
            if(moreChatChatingListAdapter==null){
                moreChatChatingListAdapter = new MoreChatChatingListAdapter(this, chatDetailsItemBeans,this);
                moreChatingList.setAdapter(moreChatChatingListAdapter);
            }
            else
            {
                moreChatChatingListAdapter.notifyDataSetChanged();
            }

            scrollMyListViewToBottom();
            // Any pending room fetch is cancelled before posting, the same as for text messages.
            if(chatRoomGetAll!=null){
                chatRoomGetAll.cancel(true);
            }
            postStickerMsgNW(dateTime,dummyMessageid,chatStickersListBean.getStickersId(),MoreChatGlobalStates.stickersDataType,roomId);

        }
        else
        {
            Toast.makeText(getApplicationContext(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }



}
