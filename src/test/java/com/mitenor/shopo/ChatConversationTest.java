/*
 * Drives the one-to-one chat screens in Robolectric against local servers that start once for the
 * whole class. Each test creates two fresh users, signs one in and opens a chat screen. It then
 * acts as the friend by calling the server directly and checks that messages travel both ways.
 * openChat, room and poll are static helpers that ChatExtrasTest reuses too. openChat must set the
 * shared MoreChatGlobalStates.chatUserId before it builds the activity. The first test also checks
 * the seen receipt and the header's typing and online labels; the second drives the older
 * list-style chat screen by idling the main looper.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberel.morechat.utils.GlobalConst;
import com.quaberel.morechat.utils.MoreChatGlobalStates;

import java.time.Duration;

import localserver.LocalServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** One-to-one chat: room, sending, receiving, seen, typing and last seen. */
@RunWith(RobolectricTestRunner.class)
public class ChatConversationTest {
    /**
     * Controller of the chat a test opened through openChat; close tears it down after each test,
     * and it stays null for a test that manages its own screen.
     */
    private ActivityController<MoreChatOneToOneChatActivity> chat;

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test of the class, and every call helper below sends its requests
        // to these servers.
        LocalServers.start();
    }

    @After
    public void close() {
        // Takes the activity through pause, stop and destroy so one test's screen does not keep
        // running into the next; the null check covers the second test, which never assigns chat.
        if (chat != null) chat.pause().stop().destroy();
    }

    /** Opens the chat with the extras a friend row gives, without a room id (the screen asks the server for it). */
    static ActivityController<MoreChatOneToOneChatActivity> openChat(String friendId, String friendMobile, String friendName, String roomId) {
        // Set before the activity is built, so the value is already in place when setup() runs the
        // activity's creation.
        MoreChatGlobalStates.chatUserId = friendId;
        Intent i = new Intent(app(), MoreChatOneToOneChatActivity.class).putExtra("frendsName", friendName)
                .putExtra("frendsNo", friendMobile).putExtra("countryCode", "91").putExtra("backText", "Chat")
                .putExtra("chatType", "onetoone").putExtra("friendProfilePicUrl", GlobalConst.SERVER_PATH)
                .putExtra("contactsFromLanguage", "").putExtra("contactsToLanguage", "").putExtra("friendsId", friendId)
                .putExtra("friendsLastSeen", "0000-00-00 00:00:00");
        // With a null roomId the extra is left out entirely, so the screen must get its room from
        // the server; ChatExtrasTest passes a known room instead.
        if (roomId != null) i.putExtra("contactsRoomId", roomId);
        // setup() takes the activity through create, start, resume and visible, so the returned
        // controller holds a screen that is ready for input.
        return Robolectric.buildActivity(MoreChatOneToOneChatActivity.class, i).setup();
    }

    /**
     * Returns Result.Data.room_id for the pair; the first test opens the chat from one side and
     * asks for the room from the other, so it relies on a pair mapping to one room whatever the
     * order.
     */
    static String room(String a, String b) throws Exception {
        return call("morechat/getRoom", "userid", a, "req_user_id", b).getJSONObject("Result").getJSONObject("Data").getString("room_id");
    }

    static JSONArray poll(String userId, String roomId) throws Exception {
        // Result.Data is the message array that this user receives for the room.
        return call("morechat/messages", "userid", userId, "room_id", roomId).getJSONObject("Result").getJSONArray("Data");
    }

    /** Waits until the user's poll of the room holds the text. */
    static void waitForPolled(String userId, String roomId, String text) {
        // Any failure of the call, such as a response without Data, counts as not yet, so the wait
        // tries again.
        waitUntil("the message on the server", () -> {
            try {
                return poll(userId, roomId).toString().contains(text);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void sendReceiveSeenTypingLastSeen() throws Exception {
        // Fresh mobiles keep each test's users apart on servers that live for the whole class.
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Meera"), friendId = newUser(friend, "Farid");
        signIn(myId, me);
        chat = openChat(friendId, friend, "Farid", null);
        MoreChatOneToOneChatActivity screen = chat.get();
        // The header must show the name passed in the frendsName extra.
        assertEquals("Farid", ((TextView) screen.findViewById(R.id.moreChatHeaderFrndNameId)).getText().toString());

        ((EditText) screen.findViewById(R.id.moreChatingMsgEditIdNew)).setText("Hello Farid \uD83D\uDE00");
        tap(screen.findViewById(R.id.moreChatingSendIdNew));
        String roomId = room(friendId, myId);
        // The text ends in a surrogate pair, so this wait only passes if the emoji survives
        // unchanged into the friend's poll.
        waitForPolled(friendId, roomId, "Hello Farid \uD83D\uDE00");
        // The friend replies straight through the server, the way another device would.
        JSONObject reply = call("morechat/sendmessage", "userid", friendId, "room_id", roomId, "type", "message", "message", "Hi Meera",
                "time", "now");
        // The reply's id is read from the first element of Result.Data in the send response; it is
        // used below as both last_msgid and unseen_msgid.
        String replyId = reply.getJSONObject("Result").getJSONArray("Data").getJSONObject(0).getString("messageid");
        ListView list = screen.findViewById(R.id.moreChatingListIdNew);
        waitUntil("the reply on screen", () -> texts(list).contains("Hi Meera"));
        // Only the prefix before the emoji is checked on screen.
        assertTrue(texts(list).contains("Hello Farid"));
        // the screen fetched the reply, so the friend now sees it as seen
        JSONObject seen = call("morechat/messages", "userid", friendId, "room_id", roomId, "last_msgid", replyId, "unseen_msgid", replyId);
        // The first msgseentime entry must name the id that was passed as unseen_msgid.
        assertEquals(replyId, seen.getJSONObject("Result").getJSONArray("msgseentime").getJSONObject(0).getString("message_id"));

        TextView lastSeen = screen.findViewById(R.id.moreChatHeaderLastSeenTimeId);
        // Setting the friend's istyping flag to 1 must turn the header's last-seen label into the
        // typing string.
        call("morechat/istyping", "userid", friendId, "room_id", roomId, "istyping", "1");
        waitUntil("typing…", () -> lastSeen.getText().toString().equals(screen.getString(R.string.typing_text)));
        // Clearing the flag must move the label from typing to the online string, not leave it
        // stale.
        call("morechat/istyping", "userid", friendId, "room_id", roomId, "istyping", "0");
        waitUntil("online", () -> lastSeen.getText().toString().equals(screen.getString(R.string.online_text)));
    }

    @Test
    public void olderChatScreenGetsItsRoomSendsAndShowsTheReply() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Usha"), friendId = newUser(friend, "Ravi");
        signIn(myId, me);
        MoreChatGlobalStates.chatUserId = friendId;
        // This screen receives only the name extra; it takes the friend from chatUserId, set just
        // above, and exposes its room in the static roomId field.
        ActivityController<MoreChatChatingListActivity> older = Robolectric.buildActivity(MoreChatChatingListActivity.class,
                new Intent(app(), MoreChatChatingListActivity.class).putExtra("frendsName", "Ravi")).setup();
        // The finally block destroys the screen even when a wait fails, because close only looks
        // at the chat field.
        try {
            MoreChatChatingListActivity screen = older.get();
            String roomId = room(friendId, myId);
            // Sending is attempted only after the screen holds the same room that the server
            // reports for the pair.
            waitUntil("the room", () -> roomId.equals(MoreChatChatingListActivity.roomId));
            ((EditText) screen.findViewById(R.id.moreChatingMsgEditId)).setText("Hello Ravi");
            click(screen.findViewById(R.id.moreChatingSendParrentId));
            waitForPolled(friendId, roomId, "Hello Ravi");
            call("morechat/sendmessage", "userid", friendId, "room_id", roomId, "type", "message", "message", "Hi Usha", "time", "now");
            ListView list = screen.findViewById(R.id.moreChatingListId);
            // the screen polls its room every two seconds
            waitUntil("the reply on screen", () -> {
                // Each check moves the main looper's clock on by two seconds, which lets the
                // screen's delayed poll run before the list is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return texts(list).contains("Hi Usha");
            });
        } finally {
            older.pause().stop().destroy();
        }
    }
}
