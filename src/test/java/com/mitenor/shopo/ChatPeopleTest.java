package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;

import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * People around a chat: opening a chat from a friend row, forwarding through the friend picker and starting one from the
 * contact picker; a friend's profile; shake to discover; the phone book synced with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPeopleTest extends ChatScreenSupport {
    private static String say(String from, String to, String text) throws Exception {
        String room = ChatConversationTest.room(from, to);
        call("morechat/sendmessage", "userid", from, "room_id", room, "type", "message", "message", text);
        return room;
    }

    @Test
    public void friendRowOpensTheChatWithItsExtras() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Lata"), friendId = newUser(friend, "Bharat");
        signIn(myId, me);
        String room = say(friendId, myId, "Are you free?");
        ActivityController<MoreChatProfileActivity> home = kept(home(myId, me, "Are you free?"));
        clickRow(home.get().findViewById(R.id.moreChatFriendsListId), "Are you free?");
        Intent open = waitForStart(MoreChatOneToOneChatActivity.class);
        assertEquals(friend, open.getStringExtra("frendsName")); // not in my phone book: shown by number
        assertEquals(friend, open.getStringExtra("frendsNo"));
        assertEquals(room, open.getStringExtra("contactsRoomId"));
        assertEquals(friendId, open.getStringExtra("friendsId"));
        assertEquals("onetoone", open.getStringExtra("chatType"));
        ActivityController<MoreChatOneToOneChatActivity> chat = kept(Robolectric.buildActivity(MoreChatOneToOneChatActivity.class, open).setup());
        ListView list = chat.get().findViewById(R.id.moreChatingListIdNew);
        waitUntil("the friend's message", () -> texts(list).contains("Are you free?"));
    }

    @Test
    public void forwardThroughTheFriendPicker() throws Exception {
        String me = newMobile(), a = newMobile(), b = newMobile();
        String myId = newUser(me, "Hema"), aId = newUser(a, "Anil"), bId = newUser(b, "Bindu");
        signIn(myId, me);
        String roomA = say(aId, myId, "Hello from Anil");
        String roomB = say(bId, myId, "Hello from Bindu");
        kept(home(myId, me, "Hello from Anil"));

        ActivityController<MoreChatOneToOneChatActivity> chat = kept(ChatConversationTest.openChat(aId, a, "Anil", roomA));
        chat.windowFocusChanged(true);
        MoreChatOneToOneChatActivity screen = chat.get();
        ((EditText) screen.findViewById(R.id.moreChatingMsgEditIdNew)).setText("Pass this on");
        tap(screen.findViewById(R.id.moreChatingSendIdNew));
        waitUntil("the message on the server", () -> {
            try {
                return ChatConversationTest.poll(aId, roomA).toString().contains("Pass this on");
            } catch (Exception e) {
                return false;
            }
        });
        ListView list = screen.findViewById(R.id.moreChatingListIdNew);
        waitUntil("the row", () -> texts(list).contains("Pass this on"));
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("Pass this on")) {
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                shadowOf(list).populateItems();
                click(list.getChildAt(i).findViewById(R.id.chatListItemSelectParrentId));
            }
        click(screen.findViewById(R.id.chatShareIconParrentId));
        Intent pick = nextStarted();
        assertEquals(SelectFriendActivity.class.getName(), pick.getComponent().getClassName());

        SelectFriendActivity picker = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        clickRow(picker.findViewById(R.id.moreChatFriendsListId), b);
        Intent open = waitForStart(MoreChatOneToOneChatActivity.class);
        assertEquals(roomB, open.getStringExtra("contactsRoomId"));
        assertTrue(screen.isFinishing());
        assertTrue(picker.isFinishing());

        boolean carried = false;
        for (com.quaberel.morechat.beans.MoreChatChatingListItemBean m : com.quaberel.morechat.utils.MoreChatGlobalStates.chatListItemSelected)
            carried |= "Pass this on".equals(m.getActualMsg());
        assertTrue("the selection goes to the new chat", carried);

        kept(Robolectric.buildActivity(MoreChatOneToOneChatActivity.class, open).setup());
        waitUntil("the forwarded message in B's room", () -> {
            try {
                return ChatConversationTest.poll(bId, roomB).toString().contains("Pass this on");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void oneContactFromTheGroupPickerOpensAPlainChat() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Kiran"), friendId = newUser(friend, "Chitra");
        signIn(myId, me);
        phoneBook("Chitra C", "+91 " + friend);
        ActivityController<MoreChatProfileActivity> home = kept(home(myId, me, ""));
        click(home.get().findViewById(R.id.moreChatHeaderAddGroupParrentId));
        Intent start = waitForStart(GroupChatInitiateActivity.class);
        GroupChatInitiateActivity picker = Robolectric.buildActivity(GroupChatInitiateActivity.class, start).setup().get();
        ListView list = picker.findViewById(R.id.groupChatInitiateFriendsListId);
        waitUntil("the contacts", () -> list.getAdapter() != null);
        assertTrue(texts(list), texts(list).contains("Chitra"));
        clickRow(list, "Chitra");
        click(picker.findViewById(R.id.moreChatAboutHeaderDoneParrentId));
        Intent open = waitForStart(MoreChatOneToOneChatActivity.class);
        assertEquals("Chitra", open.getStringExtra("frendsName"));
        assertEquals(friend, open.getStringExtra("frendsNo"));
        assertEquals("Back", open.getStringExtra("backText"));
        assertEquals(friendId, com.quaberel.morechat.utils.MoreChatGlobalStates.chatUserId);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void friendsProfileCallsTextsShowsTheWallAndBlocks() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Geeta"), friendId = newUser(friend, "Dev");
        signIn(myId, me);
        String room = say(friendId, myId, "Ping");
        kept(home(myId, me, "Ping"));
        ActivityController<MoreChatOneToOneChatActivity> chat = kept(ChatConversationTest.openChat(friendId, friend, "Dev", room));
        click(chat.get().findViewById(R.id.moreChatHeaderTextParrentId));
        Intent open = nextStarted();
        assertEquals(MoreChatOtherProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(room, open.getStringExtra("roomId"));
        MoreChatOtherProfileActivity profile = Robolectric.buildActivity(MoreChatOtherProfileActivity.class, open).setup().get();

        click(profile.findViewById(R.id.moreChatProfileEditOptionParrentId));
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("91" + friend, sms.getStringExtra("address"));
        click(profile.findViewById(R.id.moreChatStatusEditOptionParrentId));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:91" + friend, dial.getDataString());
        click(profile.findViewById(R.id.chatWallOptionParrentId));
        Intent wall = nextStarted();
        assertEquals(ChatWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals(friendId, wall.getStringExtra("wallUserId"));
        assertEquals("false", wall.getStringExtra("selfOtherFlag"));

        TextView label = profile.findViewById(R.id.blockUnblockTextOptionId);
        assertEquals(profile.getString(R.string.chat_block), label.getText().toString());
        click(profile.findViewById(R.id.blockUnblockOptionParrentId));
        waitUntil("blocked on the server", () -> "1".equals(contactFlag(friendId, me, "isblocked")));
        waitUntil("the unblock label", () -> profile.getString(R.string.chat_unblock).equals(label.getText().toString()));
        click(profile.findViewById(R.id.blockUnblockOptionParrentId));
        waitUntil("unblocked on the server", () -> "0".equals(contactFlag(friendId, me, "isblocked")));
        waitUntil("the block label", () -> profile.getString(R.string.chat_block).equals(label.getText().toString()));
    }

    /** A flag of my row in someone's contacts as the server reports it. */
    private static String contactFlag(String ownerId, String mobile, String flag) {
        try {
            return call("morechat/mycontacts", "userid", ownerId, "contacts", mobile).getJSONObject("Result").getJSONArray("Data")
                    .getJSONObject(0).getString(flag);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shakingTheHomeScreenFindsAStrangerToAccept() throws Exception {
        String me = newMobile(), stranger = newMobile();
        String myId = newUser(me, "Pooja"), strangerId = newUser(stranger, "Stranger Ravi");
        signIn(myId, me);
        double lat = 30 + Math.random() * 20, lng = 60 + Math.random() * 20;
        call("morechat/chatusers", "userid", strangerId, "latitude", String.valueOf(lat), "longitude", String.valueOf(lng + 0.001));
        call("morechat/invitetochat", "userid", strangerId, "sentinvite", myId);
        for (String name : new String[] {"Stranger Mala", "Stranger Noor"})
            call("morechat/chatusers", "userid", newUser(newMobile(), name), "latitude", String.valueOf(lat), "longitude", String.valueOf(lng + 0.002));
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);

        ActivityController<MoreChatProfileActivity> home = kept(home(myId, me, ""));
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] {40f, 0f, 9.8f}).build();
        shadowOf(sm).sendSensorEventToListeners(shake);
        waitUntil("the shake dialog", () -> {
            Dialog d = latestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.shakeDiscoverParrentId) != null;
        });
        Dialog choices = latestDialog();
        click(choices.findViewById(R.id.shakeDiscoverParrentId));
        Intent discover = nextStarted();
        assertEquals(ShakeActivity.class.getName(), discover.getComponent().getClassName());
        ShakeActivity found = Robolectric.buildActivity(ShakeActivity.class, discover).setup().get();
        assertTrue(texts(found.findViewById(R.id.shakeFriendsListId)).contains("Stranger Ravi"));
        // a list one row high: the first stranger is invited, and the row is scrolled on to the third before the reply
        ListView strangers = found.findViewById(R.id.shakeFriendsListId);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        strangers.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, strangers.getChildAt(0).getHeight()));
        java.util.function.IntFunction<View> scrollTo = position -> {
            strangers.setSelection(position);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, strangers.getChildCount());
            return strangers.getChildAt(0);
        };
        View row = scrollTo.apply(0);
        java.util.List<Runnable> held = heldRequests(() -> row.findViewById(R.id.inviteStrangerParrentId).performClick());
        scrollTo.apply(1);
        assertSame(row, scrollTo.apply(2));
        held.forEach(r -> new Thread(r).start());
        waitUntil("the reply", () -> ((java.util.concurrent.Future<?>) held.get(0)).isDone());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(row), scrollTo.apply(2).findViewById(R.id.inviteStrangerParrentId).isEnabled());
        assertFalse(scrollTo.apply(0).findViewById(R.id.inviteStrangerParrentId).isEnabled());

        home.get().onShake();
        waitUntil("the shake dialog again", choices::isShowing);
        click(choices.findViewById(R.id.shakeInvitesParrentId));
        Dialog card = latestDialog();
        assertEquals("Stranger Ravi", ((TextView) card.findViewById(R.id.shakeInviteProfileNameId)).getText().toString());
        click(card.findViewById(R.id.shakeInviteAcceptParrentId));
        waitUntil("a chat with the stranger", () -> call("morechat/chatusers", "userid", myId).toString().contains(strangerId));
    }

    @Test
    public void phoneBookChangesSyncContactsWithTheServer() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Sunil");
        String friendId = newUser(friend, "Ragini R");
        signIn(myId, me);
        phoneBook("Ragini from school", "+91 " + friend.substring(0, 5) + " " + friend.substring(5), "Plumber", "9000000001");
        org.robolectric.android.controller.ServiceController<ContactService> watcher = Robolectric.buildService(ContactService.class).create();
        app().getContentResolver().notifyChange(android.provider.ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent sync = shadowOf(app()).getNextStartedService();
        assertEquals(PhoneContactIntentService.class.getName(), sync.getComponent().getClassName());
        assertEquals("true", sync.getStringExtra("isSplash"));
        Robolectric.buildIntentService(PhoneContactIntentService.class, sync).create().get().onHandleIntent(sync);
        waitUntil("the synced contact", () -> contacts().size() == 1);
        MoreChatFriendsListItemBean contact = contacts().get(0);
        assertEquals(friendId, contact.getFriendsUserId());
        assertEquals("Ragini from school", contact.getFriendName());
        watcher.destroy();
    }

    private static List<MoreChatFriendsListItemBean> contacts() {
        MoreChatContactsListDataSource ds = new MoreChatContactsListDataSource(app());
        ds.open();
        try {
            return ds.getAllContacts();
        } finally {
            ds.close();
        }
    }
}
