package com.mitenor.shopo;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.quaberel.morechat.adapters.CampaignsAdapter;
import com.quaberel.morechat.adapters.MoreChatChatingListAdapter;
import com.quaberel.morechat.beans.CampaignsBean;
import com.quaberel.morechat.beans.MoreChatChatingListItemBean;
import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.CampaignsShowTimerTask;
import com.quaberel.morechat.utils.ChatListEditInterface;
import com.quaberel.morechat.utils.ChatTimeAsyncTask;
import com.quaberel.morechat.utils.CountDownTimerTask;
import com.quaberel.morechat.utils.GetAllCampaignsUtils;
import com.quaberel.morechat.utils.GetChatRoom;
import com.quaberel.morechat.utils.InterfaceAsyncResponse;
import com.quaberel.morechat.utils.InterfaceEditMsg;
import com.quaberel.morechat.utils.InterfaceForStickers;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MsgResponseManager;
import com.quaberel.morechat.utils.NetworkChangeInterface;
import com.quaberel.morechat.utils.OneToOneChatMessagesUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MoreChatOneToOneChatActivity extends FragmentActivity implements InterfaceEditMsg,NetworkChangeInterface,EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,View.OnClickListener, InterfaceForStickers,ChatListEditInterface{

    static int campaignSize = 0;
    static CampaignsShowTimerTask campaignsShowTimerTask;
    public static MoreChatOneToOneChatActivity oneToOneChatActivity;

    public static MoreChatChatingListAdapter moreChatChatingListAdapter;
    public static RelativeLayout moreChatingBottomLayoutBlockParrentId;

    static ViewPager campaignsPager;

    static String friendsId;
    String dummyMessageid;

    TextView moreChatingBlockText;

    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeans;
    static boolean chatDetailsItemBeansBoolean=false;
    ArrayList<MoreChatChatingListItemBean> chatDetailsItemBeansForDB;
    MsgResponseManager msgResponseRef;

    RelativeLayout moreChatingBottomLayoutChild;

    ListView moreChatingList;

    boolean screenTouchEvent;
    String deviceId;

    static MoreChatChatingListItemBean moreChatChatingListItemBean;
    GetChatRoom chatRoomGetAll;


    public static String startTimeId = null;
    public static String roomId = null;
    public static String operation = null;
    public static boolean postMsgFlag = false;
    CountDownTimerTask countDownTimerTask;
    EmojiconEditText moreChatingMsgEdit;
    boolean timerStarted = false;
    /**
     * Posts a contact message by reading and encoding the given file.
     *
     * @param fileContact     File whose content is posted
     * @param contactName     Contact Name
     * @param contactNumber   Contact Number
     * @param msgType         Message Type as contact
     * @param fileExtn        Extension of the contact file
     * @param contactFilePath Path stored as the message's post image URL
     */
    public void postContact(File fileContact,String contactName,String contactNumber,String msgType,String fileExtn,String contactFilePath) {
        stopRepeatingTask();
        operation = "postMessage";
        String encodedString = "";

        File file = fileContact;
        encodedString = fileToEncodedString(file);

        postMsgFlag=true;

        moreChatChatingListItemBean = new MoreChatChatingListItemBean();

        String tempMessageID = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setChatTempMessageId(tempMessageID);
        moreChatChatingListItemBean.setChatIsSent("0");
        moreChatChatingListItemBean.setMessageRoomId(roomId);
        moreChatChatingListItemBean.setMessageType(msgType);
        moreChatChatingListItemBean.setMsgId("-1");
        moreChatChatingListItemBean.setPostImgUrl(contactFilePath);

        moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setSenderName("");
        moreChatChatingListItemBean.setProfileImgUrl("");
        moreChatChatingListItemBean.setActualMsg("");
        moreChatChatingListItemBean.setContactName(contactName);
        // The stored bean gets "" for a null number, but the network call below still receives the
        // original value, which may be null.
        if(contactNumber!=null)
            moreChatChatingListItemBean.setContactNumber(contactNumber);
        else {
            moreChatChatingListItemBean.setContactNumber("");
        }
        moreChatChatingListItemBean.setFileData(encodedString);
        moreChatChatingListItemBean.setFileExtn(fileExtn);

        String time=MoreChatDateTimeUtil.morechatTimeFormat();
        String date = MoreChatDateTimeUtil.morechatDateFormat();
        String fullTime = date + " " + time;

        moreChatChatingListItemBean.setMsgTime(time);
        moreChatChatingListItemBean.setMsgDate(date);
        // here setting the msg from. so for sent msg it will be "false" for received msg it will be "true"
        moreChatChatingListItemBean.setMsgToFromFlag(false);

        // Default making the SentFlag as true for DB storage
        moreChatChatingListItemBean.setSingleTickFlag(true);


        ArrayList<MoreChatChatingListItemBean> tempList = new ArrayList<>();
        tempList.add(moreChatChatingListItemBean);
        // The bean is written to the database before it is shown or sent. If there is no
        // connection, no network call is made and the row keeps isSent "0" and msgId "-1".
        insertChatMessageToDB(tempList, false, false);


        chatDetailsItemBeans.add(moreChatChatingListItemBean);
        // The stored position is size()-1, the index the bean was just given by add(), so this
        // must stay directly after the add. Any earlier insert or removal in chatDetailsItemBeans
        // would make it point at another message.
        msgResponseRef.addLocalPool(tempMessageID,chatDetailsItemBeans.size()-1);
        msgResponseRef.addOneToLocalPoolData(tempMessageID,moreChatChatingListItemBean);

        chatDetailsItemBeansBoolean=true;

        // The adapter is created on the first message only. After that, the shared list is updated
        // in place and the adapter is notified.
        if(moreChatChatingListAdapter==null){
            moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,chatDetailsItemBeans,this);
            moreChatingList.setAdapter(moreChatChatingListAdapter);
        }else {
            moreChatChatingListAdapter.notifyDataSetChanged();
        }

        scrollMyListViewToBottom();

        // Any running chat-room fetch is cancelled before the post is sent; cancel(true) may
        // interrupt its thread.
        if(chatRoomGetAll!=null)
            chatRoomGetAll.cancel(true);

        if(isInternetConnected()){
            postContactMsgNW(fullTime, tempMessageID, contactName, encodedString, fileExtn, msgType, roomId, contactNumber);
        }
    }

    /**
     * Network call to post a contact message.
     */
    public void postContactMsgNW(final String fullTime,final  String tempMsgId,final String contactName,final  String uploadString,final  String contactExtn,final String contactMsgType,
                               final String chatRoomId,final  String phone){

        MoreChatMessageDatasource dataSource = new MoreChatMessageDatasource(oneToOneChatActivity);
        OneToOneChatMessagesUtil oneToOneChatMsgUtil = new OneToOneChatMessagesUtil(fullTime, tempMsgId, dataSource, contactName, uploadString, contactExtn,  contactMsgType,0, chatRoomId, chatDetailsItemBeansForDB, phone, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String output) {
                // The temp id is passed back with the response so it can be matched to the pooled
                // local copy of this message.
                parsePostResponseMSG(output,tempMsgId);
            }
        });
        // The thread pool executor lets this post run alongside other AsyncTasks instead of
        // queueing behind them on the serial executor.
        oneToOneChatMsgUtil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"0");
    }

    /**
     * Post Location
     *
     * @param latitude    latitude
     * @param langitude   langitude
     * @param type    Message Type as location
     */
    public void postLocation(String latitude,String langitude,String type) {
        stopRepeatingTask();
        operation = "postMessage";
        String address;
        if (latitude != null && langitude != null) {
            address=MoreChatCommonUtil.getCompleteAddressString(oneToOneChatActivity, latitude, langitude);
            // An empty address only shows a toast. The location is still posted, with an empty
            // message text.
            if (address.isEmpty() || address.length()<=0) {
                Toast.makeText(oneToOneChatActivity, "Failed to retrive location address", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Nothing is posted when either coordinate is null. Polling has already been stopped
            // and operation set at this point.
            return;
        }

        postMsgFlag=true;

        moreChatChatingListItemBean = new MoreChatChatingListItemBean();

        String tempMessageID = MoreChatCommonUtil.generateTempMessageId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setChatTempMessageId(tempMessageID);
        moreChatChatingListItemBean.setChatIsSent("0");
        moreChatChatingListItemBean.setMessageRoomId(roomId);
        moreChatChatingListItemBean.setMessageType(type);
        moreChatChatingListItemBean.setMsgId("-1");
        moreChatChatingListItemBean.setActualMsg(address);
        moreChatChatingListItemBean.setUserId(MoreChatGlobalStates.loginUserId);
        moreChatChatingListItemBean.setSenderName("");
        moreChatChatingListItemBean.setProfileImgUrl("");
        moreChatChatingListItemBean.setLatitude(latitude);
        moreChatChatingListItemBean.setLangitude(langitude);

        String time=MoreChatDateTimeUtil.morechatTimeFormat();
        String date = MoreChatDateTimeUtil.morechatDateFormat();
        String fullTime = date + " " + time;

        moreChatChatingListItemBean.setMsgTime(time);
        moreChatChatingListItemBean.setMsgDate(date);
        // here setting the msg from. so for sent msg it will be "false" for received msg it will be "true"
        moreChatChatingListItemBean.setMsgToFromFlag(false);

        // Default making the SentFlag as true for DB storage
        moreChatChatingListItemBean.setSingleTickFlag(true);


        ArrayList<MoreChatChatingListItemBean> tempList = new ArrayList<>();
        tempList.add(moreChatChatingListItemBean);
        insertChatMessageToDB(tempList, false, false);

        chatDetailsItemBeans.add(moreChatChatingListItemBean);
        msgResponseRef.addLocalPool(tempMessageID,chatDetailsItemBeans.size()-1);
        msgResponseRef.addOneToLocalPoolData(tempMessageID, moreChatChatingListItemBean);

        chatDetailsItemBeansBoolean=true;

        if(moreChatChatingListAdapter==null){
            moreChatChatingListAdapter = new MoreChatChatingListAdapter(MoreChatOneToOneChatActivity.this,chatDetailsItemBeans,this);
            moreChatingList.setAdapter(moreChatChatingListAdapter);
        }else {
            moreChatChatingListAdapter.notifyDataSetChanged();
        }

        scrollMyListViewToBottom();

        if(chatRoomGetAll!=null)
            chatRoomGetAll.cancel(true);

        if(isInternetConnected()){
            postLocationMsgNW(fullTime, tempMessageID, latitude, langitude, type, roomId);
        }
    }

    /**
     * Network call to post a location message.
     */
    public void postLocationMsgNW(final String fullTime,final  String tempMsgId,final String latitude,final  String langitude,final String messageType,final String chatRoomId){

        MoreChatMessageDatasource dataSource = new MoreChatMessageDatasource(oneToOneChatActivity);
        OneToOneChatMessagesUtil oneToOneChatMsgUtil = new OneToOneChatMessagesUtil(fullTime, tempMsgId, dataSource, latitude, langitude, messageType, "", chatRoomId, chatDetailsItemBeansForDB, new InterfaceAsyncResponse() {
            @Override
            public void asyncFinished(String output) {
                parsePostResponseMSG(output,tempMsgId);
            }
        });
        oneToOneChatMsgUtil.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"0");
    }


    /**
     * Whatever was read before a FileNotFoundException or IOException is still encoded, so a
     * missing file yields an empty string rather than an error. Base64.DEFAULT breaks the output
     * into lines, so the result can contain newlines.
     */
    public String fileToEncodedString(File file) {
        String encodedString = "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        BufferedInputStream getInput;
        try {
            getInput = new BufferedInputStream(new FileInputStream(file));
            while ((n = getInput.read(buffer)) > 0) {
                outputStream.write(buffer, 0, n);
                outputStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] byteArray = outputStream.toByteArray();
        encodedString = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return encodedString;
    }

    /**
     * To convert the unicode emoji to String
     * @param codeString which contains the String
     * @return the converted String
     *
     */
    public static String GetUnicode(String codeString) {

        String myunicode = "";
        String code=Integer.toHexString(codeString.codePointAt(0)).toUpperCase();
        code="0000"+code;
        code=code.substring(code.length()-4);
        myunicode = "\\u"+code;

        return myunicode;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(moreChatingMsgEdit, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(moreChatingMsgEdit);
    }

    /**
     * Get Current User Details
     */
    public void getUserDetails(String roomID){
        MoreChatFriendsListDataSource friendsListDataSource=new MoreChatFriendsListDataSource(this);
        friendsListDataSource.open();
        MoreChatFriendsListItemBean chatFriendsListItemBean = friendsListDataSource.getUserDetails(roomID);
        // The data source is closed before any view is touched. A null bean leaves the bottom
        // layouts unchanged.
        friendsListDataSource.close();
        if(chatFriendsListItemBean!=null){
            String FriendBlocked=chatFriendsListItemBean.getFriendBlocked();
            String FriendIsBlocked=chatFriendsListItemBean.getFriendIsBlocked();

            // If either block flag is "1", the input row is hidden and the same block text is
            // shown in both cases.
            if(FriendBlocked.equalsIgnoreCase("1")||FriendIsBlocked.equalsIgnoreCase("1")){
                moreChatingBlockText.setText(getString(R.string.block_you_text));
                moreChatingBottomLayoutBlockParrentId.setVisibility(View.VISIBLE);
                moreChatingBottomLayoutChild.setVisibility(View.GONE);

            }else{
                moreChatingBottomLayoutChild.setVisibility(View.VISIBLE);
                moreChatingBottomLayoutBlockParrentId.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Get All Campaigns
     */
    public void getAllCampaigns(){
        if(MoreChatCommonUtil.isInternetConnected(this)){
            GetAllCampaignsUtils getAllCampaignsUtils=new GetAllCampaignsUtils(this, MoreChatGlobalStates.ADSREQTYPE, new GetAllCampaignsUtils.CampeignAsyncResponse() {
                @Override
                public void asyncFinished(ArrayList<CampaignsBean> campaignsBeansArrayList) {
                    // A null or empty result leaves the pager exactly as it was.
                    if(campaignsBeansArrayList!=null&&campaignsBeansArrayList.size()>0){
                        // The running slider is stopped before its adapter is replaced. It
                        // restarts with campaignSize set to the new count, so it never runs
                        // against the old item count.
                        stopRepeatingCampeignTask();
                        campaignsPager.setVisibility(View.VISIBLE);
                        final CampaignsAdapter campaignsAdapter=new CampaignsAdapter(oneToOneChatActivity,campaignsBeansArrayList);
                        campaignsPager.setAdapter(campaignsAdapter);
                        campaignSize=campaignsBeansArrayList.size();
                        startRepeatingCampeignTask();
                    }
                }
            });
            getAllCampaignsUtils.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts the campaigns slider timer.
     */
    void startRepeatingCampeignTask() {
        campaignsShowTimerTask.start_pinger();
    }

    /**
     * Timer stop method.
     */
    void stopRepeatingCampeignTask() {
        campaignsShowTimerTask.stop_pinger();
    }

    /**
     * This class polls for messages on a timer thread while a room is open and the device is
     * online.
     */
    public class DevicesPinger implements Runnable {

        private int delay = 500;
        private int period = 2000;
        private boolean stop_timer = false;

        @Override
        public void run() {
            run_pinger();
        }

        private void run_pinger() {
            Timer timer = new Timer();
            // The first run is 500 ms after scheduling, then one every 2000 ms. stop_pinger only
            // sets a flag, so the task cancels itself at its next tick, up to 2 s later.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (stop_timer)
                        this.cancel();
                    else if (roomId != null && isInternetConnected()) {
                        getAllMassages();
                    }
                }
            }, delay, period);
        }

        public void stop_pinger() {
            stop_timer = true;
        }

        public void start_pinger() {
            stop_timer = false;
            // Every start builds a new Timer and task, and all tasks read the same stop_timer
            // flag.
            run_pinger();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first ACTION_DOWN requests a session start. screenTouchEvent blocks repeat
        // requests while that one is pending. Once the session is running, each new touch restarts
        // the countdown instead.
        if(!timerStarted && !screenTouchEvent && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            screenTouchEvent = true;
            startTimer();
        } else if(timerStarted && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            countDownTimerTask.cancel();
            countDownTimerTask.start();
        }
        // The event is always passed on, so the timer logic never swallows touches meant for the
        // views.
        return super.dispatchTouchEvent(event);
    }

    private void startTimer() {
        if(deviceId == null) {
            // The device id is read once and cached for later starts. getDeviceId needs
            // phone-state permission and may return null, which stops the start request below.
            TelephonyManager telephonyManager = (TelephonyManager) oneToOneChatActivity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }

        // The start request needs room, friend and device ids, and the varargs are passed in that
        // order.
        if(roomId != null && friendsId != null && deviceId != null && !timerStarted && screenTouchEvent) {
            new ChatTimeAsyncTask(oneToOneChatActivity, "start_time", new ChatTimeAsyncTask.ChatTimeAsyncResponse() {
                @Override
                public void asyncFinished(String timeId, boolean isStarted) {
                    // timerStarted and startTimeId change only when the server reports a start. If
                    // it does not, screenTouchEvent stays true, so later touches do not ask again.
                    if(isStarted) {
                        startTimeId = timeId;
                        countDownTimerTask.start();
                        timerStarted = true;
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, roomId, friendsId, deviceId);
        }
    }

    private void endTimer(){
        if(startTimeId != null && timerStarted) {
            new ChatTimeAsyncTask(oneToOneChatActivity, "end_time", new ChatTimeAsyncTask.ChatTimeAsyncResponse() {
                @Override
                public void asyncFinished(String timeId, boolean isStarted) {
                    // The local session state is reset whatever the server answered.
                    timerStarted = false;
                    countDownTimerTask.cancel();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startTimeId);
        }
        else
        if(startTimeId == null && timerStarted){
          countDownTimerTask.cancel();
          startTimer();
      }

    }
}
