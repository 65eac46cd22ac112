package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaberel.morechat.beans.AvatarsListBean;
import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;

import java.util.HashMap;
import java.util.Map;

import localserver.ChatServer;
import localserver.LocalServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the user does with messages in a one-to-one chat: select, copy, delete and forward; edit; per-room
 * translation; the virtual chat; chat-time accounting; and unsent messages going out when the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    private String me, myId, friend, friendId, roomId;
    private ActivityController<MoreChatOneToOneChatActivity> chat;
    private MoreChatOneToOneChatActivity screen;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Before
    public void openChat() throws Exception {
        me = newMobile();
        friend = newMobile();
        myId = newUser(me, "Rina");
        friendId = newUser(friend, "Omar");
        signIn(myId, me);
        roomId = ChatConversationTest.room(myId, friendId);
        chat = ChatConversationTest.openChat(friendId, friend, "Omar", roomId);
        chat.windowFocusChanged(true);
        screen = chat.get();
    }

    @After
    public void close() {
        if (chat != null) chat.pause().stop().destroy();
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.moreChatingMsgEditIdNew)).setText(text);
        tap(screen.findViewById(R.id.moreChatingSendIdNew));
    }

    /** My messages as the friend's device gets them. */
    private JSONArray friendsView() {
        try {
            return ChatConversationTest.poll(friendId, roomId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void waitForServerText(String text) {
        waitUntil("\"" + text + "\" on the server", () -> friendsView().toString().contains(text));
    }

    private ListView list() {
        return screen.findViewById(R.id.moreChatingListIdNew);
    }

    /** Long-presses the row that shows the text and ticks it. */
    private void select(String text) {
        ListView list = list();
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                shadowOf(list).populateItems();
                click(list.getChildAt(i).findViewById(R.id.chatListItemSelectParrentId));
                return;
            }
        }
        fail("no row shows " + text + ": " + texts(list));
    }

    @Test
    public void copyAndDeleteASelectedMessageThenForwardOne() throws Exception {
        type("Keep this");
        type("Drop this");
        waitForServerText("Drop this");
        waitUntil("both rows", () -> texts(list()).contains("Drop this") && texts(list()).contains("Keep this"));

        select("Keep this");
        click(screen.findViewById(R.id.chatCopyIconParrentId));
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Keep this", clip.getPrimaryClip().getItemAt(0).getText().toString());

        select("Drop this");
        click(screen.findViewById(R.id.chatDeleteIconParrentId));
        assertFalse(texts(list()).contains("Drop this"));
        MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
        ds.open();
        assertFalse(ds.getAllChatMessage(roomId).toString().contains("Drop this"));
        ds.close();

        select("Keep this");
        click(screen.findViewById(R.id.chatShareIconParrentId));
        assertEquals(SelectFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void editASentMessage() throws Exception {
        type("See you at 5");
        waitForServerText("See you at 5");
        waitUntil("the message to be sent", () -> !"-1".equals(screen.chatDetailsItemBeans.get(screen.chatDetailsItemBeans.size() - 1).getMsgId()));
        ListView list = list();
        shadowOf(list).populateItems();
        click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.moreChatChatingFrndTextId));
        android.app.Dialog edit = latestDialog();
        EditText place = edit.findViewById(R.id.editMessagePlaceId);
        assertEquals("See you at 5", place.getText().toString());
        place.setText("See you at 6");
        click(edit.findViewById(R.id.editDoneParrentId));
        waitUntil("the edit on the server", () -> friendsView().toString().contains("See you at 6"));
        assertTrue(texts(list()).contains("See you at 6"));
    }

    @Test
    public void translationForTheRoomMarksOutgoingText() throws Exception {
        click(screen.findViewById(R.id.moreChatLanguageChooseParrentId));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView languages = popup.getContentView().findViewById(R.id.morechatLanguageChooseListId);
        int french = java.util.Arrays.asList(com.quaberel.morechat.utils.Utils.languageArray).indexOf("French");
        shadowOf(languages).populateItems();
        languages.performItemClick(languages.getChildAt(french), french, french);
        waitUntil("the room language", () -> "French".equals(MoreChatOneToOneChatActivity.toLaguage));
        JSONObject room = call("morechat/getRoom", "userid", myId, "req_user_id", friendId).getJSONObject("Result").getJSONObject("Data");
        assertTrue(room.toString(), room.toString().contains("French"));
        type("Good morning");
        waitForServerText("Good morning");
        JSONObject msg = friendsView().getJSONObject(0);
        assertTrue(msg.toString(), msg.optString("translated_message").contains("Good"));
        assertNotEquals("Good morning", msg.optString("translated_message"));

        // the virtual chat translates with the room's languages too
        click(screen.findViewById(R.id.virtualChatParrentId));
        ActivityController<VirtualChatActivity> virtual = Robolectric.buildActivity(VirtualChatActivity.class, nextStarted()).setup();
        ((EditText) virtual.get().findViewById(R.id.moreChatingMsgEditIdNew)).setText("Good night");
        click(virtual.get().findViewById(R.id.moreChatingSendParrentIdNew));
        waitForServerText("Good night");
        virtual.pause().stop().destroy();
        String sent = friendsView().toString();
        assertTrue(sent, sent.contains("\"translated_message\":\"[fr] Good night\""));

        // back to no translation (the first row), which the other chats share
        click(screen.findViewById(R.id.moreChatLanguageChooseParrentId));
        languages = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.morechatLanguageChooseListId);
        shadowOf(languages).populateItems();
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        waitUntil("translation off", () -> !com.quaberel.morechat.utils.Utils.moreChatLanguageChooseFlag);
    }

    @Test
    public void virtualChatSendsFromTheAvatarScreen() throws Exception {
        click(screen.findViewById(R.id.virtualChatParrentId));
        Intent open = nextStarted();
        assertEquals(VirtualChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(roomId, open.getStringExtra("roomId"));
        ActivityController<VirtualChatActivity> controller = Robolectric.buildActivity(VirtualChatActivity.class, open).setup();
        VirtualChatActivity virtual = controller.get();
        ((EditText) virtual.findViewById(R.id.moreChatingMsgEditIdNew)).setText("From my avatar");
        click(virtual.findViewById(R.id.moreChatingSendParrentIdNew));
        waitForServerText("From my avatar");

        // the device had no avatars: the chat and the virtual chat fetched the server's, and the host runs each download
        // the app started, once
        Map<String, Intent> downloads = new HashMap<>();
        waitUntil("the avatar downloads", () -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; )
                if (i.getComponent().getClassName().equals(AvatarFramesDownloadService.class.getName()))
                    downloads.put(i.getStringExtra("dataObject"), i);
            return downloads.size() == 2;
        });
        for (Intent i : downloads.values()) Robolectric.buildService(AvatarFramesDownloadService.class, i).create().get().onHandleIntent(i);
        controller.pause().resume();
        GridView grid = virtual.findViewById(R.id.chatAvatarsGridId);
        assertEquals("Boy", ((AvatarsListBean) grid.getAdapter().getItem(0)).getAvatarsName());
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.chatStickerImageId));
        waitUntil("the avatar on the server", () -> friendsView().toString().contains("\"avatarid\":\"1\""));

        // back in the chat, the friend's avatar shows as its frame, not the placeholder
        controller.pause().stop().destroy();
        chat.pause().resume();
        call("morechat/sendmessage", "userid", friendId, "room_id", roomId, "type", "avatar", "avatarid", "1", "message", "avatar");
        // (the adapter draws a friend's avatar into chatUserAvatarPicId)
        waitUntil("the friend's avatar drawn", () -> {
            ListView list = list();
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getChildCount(); i++) {
                Drawable pic = ((ImageView) list.getChildAt(i).findViewById(R.id.chatUserAvatarPicId)).getDrawable();
                if (pic instanceof BitmapDrawable && ((BitmapDrawable) pic).getBitmap() != null) return true;
            }
            return false;
        });
    }

    @Test
    public void chatTimeRunsWhileTheScreenIsInFront() {
        TelephonyManager tm = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(tm).setDeviceId("356938035643809");
        chat.pause().resume();
        waitUntil("a chat-time session", () -> ChatServer.openChatTimes(myId) == 1 && screen.startTimeId != null);
        chat.pause();
        waitUntil("the session to end", () -> ChatServer.openChatTimes(myId) == 0);
    }

    @Test
    public void messagesWrittenOfflineGoOutWhenTheNetworkIsBack() throws Exception {
        // a chat with history (the screen listens for the network only then)
        call("morechat/sendmessage", "userid", friendId, "room_id", roomId, "type", "message", "message", "Are you there?");
        waitUntil("the friend's message", () -> texts(list()).contains("Are you there?"));
        chat.pause().stop().destroy();
        chat = ChatConversationTest.openChat(friendId, friend, "Omar", roomId);
        screen = chat.get();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(offline);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, offline);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, offline);
        try {
            type("Written in the tunnel");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertFalse(friendsView().toString().contains("Written in the tunnel"));
            MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
            ds.open();
            assertEquals(1, ds.getAllUnsentMsg(roomId).size());
            ds.close();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, online);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, online);
        }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForServerText("Written in the tunnel");
    }

    @Test
    public void aMessageTheServerRefusesStaysPendingAndGoesOutLater() throws Exception {
        call("morechat/sendmessage", "userid", friendId, "room_id", roomId, "type", "message", "message", "Hi");
        waitUntil("the friend's message", () -> texts(list()).contains("Hi"));
        chat.pause().stop().destroy();
        chat = ChatConversationTest.openChat(friendId, friend, "Omar", roomId);
        screen = chat.get();

        call("morechat/updatesettings", "userid", friendId, "to_userid", myId, "type", "block", "value", "1");
        type("Are you angry?");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitUntil("the refusal", () -> {
            MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
            ds.open();
            try {
                return ds.getAllUnsentMsg(roomId).size() == 1;
            } finally {
                ds.close();
            }
        });
        assertTrue(texts(list()).contains("Are you angry?"));
        assertFalse(friendsView().toString().contains("Are you angry?"));

        call("morechat/updatesettings", "userid", friendId, "to_userid", myId, "type", "block", "value", "0");
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForServerText("Are you angry?");
    }
}
