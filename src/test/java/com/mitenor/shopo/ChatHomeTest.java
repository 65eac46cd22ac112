package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;

import com.quaberel.morechat.dbhelper.MoreChatDbSqliteHelper;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's chats list, synced from the server (chatusers), with the friend's last message; a chat emailed with its transcript. */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeTest {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Test
    public void chatsListShowsAFriendWhoWrote() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Usha"), friendId = newUser(friend, "Bala");
        signIn(myId, me);
        prefs("ProfileLogedInPref").edit().putString("mobileNo", me).putString("countryName", "India").commit();
        String room = call("morechat/getRoom", "userid", friendId, "req_user_id", myId).getJSONObject("Result").getJSONObject("Data")
                .getString("room_id");
        call("morechat/sendmessage", "userid", friendId, "room_id", room, "type", "message", "message", "See you at six");
        // a newer chat, listed first, whose last message was translated: its translation is not stored for Bala
        String otherId = newUser(newMobile(), "Kavi");
        String otherRoom = call("morechat/getRoom", "userid", otherId, "req_user_id", myId).getJSONObject("Result").getJSONObject("Data")
                .getString("room_id");
        call("morechat/sendmessage", "userid", otherId, "room_id", otherRoom, "type", "message", "message", "Hello", "translated_message", "Hola");
        Intent home = new Intent(app(), MoreChatProfileActivity.class).putExtra("userid", myId).putExtra("mobile", me)
                .putExtra("country", "India").putExtra("lat", "0.0").putExtra("lng", "0.0").putExtra("device", "android");
        ActivityController<MoreChatProfileActivity> c = Robolectric.buildActivity(MoreChatProfileActivity.class, home).setup();
        waitUntil("the chats list", () -> texts(c.get().getWindow().getDecorView()).contains("See you at six"));
        MoreChatFriendsListDataSource friends = new MoreChatFriendsListDataSource(app());
        friends.open();
        int checked = 0;
        try (Cursor rows = friends.getAllFriendsList()) {
            while (rows.moveToNext()) {
                if (rows.getString(rows.getColumnIndex(MoreChatDbSqliteHelper.FRIENDS_ID)).equals(friendId)) {
                    assertEquals("", rows.getString(rows.getColumnIndex(MoreChatDbSqliteHelper.FRIENDS_CHAT_MESSAGE_TRANSLATED)));
                    checked++;
                }
            }
        }
        friends.close();
        assertEquals(1, checked);
        // the push-message receiver that the home screen registered goes with it
        Intent push = new Intent("com.androidexample.gcm.DISPLAY_MESSAGE");
        assertTrue(org.robolectric.Shadows.shadowOf(app()).hasReceiverForIntent(push));
        c.pause().stop().destroy();
        assertFalse(org.robolectric.Shadows.shadowOf(app()).hasReceiverForIntent(push));
    }

    @Test
    public void aChatIsEmailedWithItsTranscriptAttached() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Usha"), friendId = newUser(friend, "Bala");
        signIn(myId, me);
        String room = ChatConversationTest.room(friendId, myId);
        call("morechat/sendmessage", "userid", friendId, "room_id", room, "type", "message", "message", "See you at six");
        ActivityController<MoreChatOneToOneChatActivity> chat = ChatConversationTest.openChat(friendId, friend, "Bala", room);
        waitUntil("the message stored", () -> texts(chat.get().findViewById(R.id.moreChatingListIdNew)).contains("See you at six"));
        chat.pause().stop().destroy();
        ActivityController<MoreChatProfileActivity> c = home(myId, me, "See you at six");
        android.widget.ListView chats = c.get().findViewById(R.id.moreChatFriendsListId);
        org.robolectric.Shadows.shadowOf(chats).populateItems();
        click(chats.getChildAt(0).findViewById(R.id.morechatChatProfileHambergOptionsId));
        click(latestDialog().findViewById(R.id.textView1ParrentId));
        Intent[] mail = new Intent[1];
        waitUntil("the mail composer", () -> {
            for (Intent i; (i = nextStarted()) != null; ) if (Intent.ACTION_SEND.equals(i.getAction())) mail[0] = i;
            return mail[0] != null;
        });
        android.net.Uri attached = mail[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attached.getScheme());
        try (java.io.InputStream in = app().getContentResolver().openInputStream(attached)) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(":See you at six"));
        }
        c.pause().stop().destroy();
    }
}
