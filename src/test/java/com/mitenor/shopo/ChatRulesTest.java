/*
 * Checks the chat stores and time helpers directly, then drives two settings screens against the
 * local servers while offline and as an unknown user. The message tests fill a
 * MoreChatMessageDatasource through add and read it back by room. The chats test fills a
 * MoreChatFriendsListDataSource through friend, then signs in and opens LastSeenPermissionActivity
 * and PrivacySettingActivity. The clock test swaps the default time zone and the last test swaps
 * the active network, and both put the old value back in a finally block so later tests see the
 * device as before.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberel.morechat.beans.MoreChatFriendsListItemBean;
import com.quaberel.morechat.dbhelper.MoreChatFriendsListDataSource;
import com.quaberel.morechat.utils.MoreChatGlobalStates;

import com.quaberel.morechat.dbhelper.MoreChatMessageDatasource;
import com.quaberel.morechat.utils.MoreChatDateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rules the chat jobs rest on: the message store's latest id, pending rows and clearing, paging for "load earlier",
 * last-seen age and 12-hour clock times; the chats list store and requests the server refuses or
 * that find no network.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    @BeforeClass
    public static void servers() throws Exception {
        // The servers start once for the class, before any test signs in or sends a request.
        localserver.LocalServers.start();
    }

    /**
     * Only id, room, text, the sent flag and the temporary id vary; every other column is fixed,
     * and the text fills both the shown and the actual message.
     */
    private static void add(MoreChatMessageDatasource ds, String id, String room, String text, String sent, String tempId) {
        ds.createChatMessage(id, "Me", "", room, "101", text, "message", "", "", "", "10:00", "01-01-2015", "1", "0", text,
                "English", "English", "0", "", "", "", "", sent, tempId, "1", "", "");
    }

    @Test
    public void latestIdCountsOnlySentRowsAndSurvivesClearing() {
        MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
        ds.open();
        // A room with no rows has no latest id, so the store gives null rather than a default.
        assertNull(ds.getLatestMsgId("9"));
        add(ds, "5", "9", "one", "1", "t5");
        add(ds, "7", "9", "two", "1", "t7");
        // The pending row is added last with sent flag 0, yet it must not become the latest id.
        add(ds, "-1", "9", "pending", "0", "t8");
        assertEquals("7", ds.getLatestMsgId("9"));
        // The unsent map is keyed by temporary id, so t8 is its only key.
        assertEquals(1, ds.getAllUnsentMsg("9").size());
        assertTrue(ds.getAllUnsentMsg("9").containsKey("t8"));

        // Clearing the room up to id 7 leaves it empty, while the latest id is still read as 7.
        ds.deleteAllChatMessage("9", "7");
        assertEquals("7", ds.getLatestMsgId("9"));
        assertTrue(ds.getAllChatMessage("9").isEmpty());
        ds.close();
    }

    @Test
    public void loadEarlierPagesBackFromTheOldestShownMessage() {
        MoreChatMessageDatasource ds = new MoreChatMessageDatasource(app());
        ds.open();
        // Ids 101 to 125 in order give messages m1 to m25 in room 12.
        for (int i = 1; i <= 25; i++) add(ds, String.valueOf(100 + i), "12", "m" + i, "1", "t" + i);
        // With a limit of 20 the newest 20 come back oldest first: m6 at index 0 and m25 at index
        // 19, leaving m1 to m5 unshown.
        List<com.quaberel.morechat.beans.MoreChatChatingListItemBean> shown = ds.getLimitedChatMessage("12", "20");
        assertEquals(20, shown.size());
        assertEquals("m6", shown.get(0).getActualMsg());
        assertEquals("m25", shown.get(19).getActualMsg());
        // the header offers older messages while some exist before the oldest shown one
        assertEquals(5, ds.getNextChatMessageCount("12", "20", shown.get(0).getMsgId(), false));
        List<com.quaberel.morechat.beans.MoreChatChatingListItemBean> older =
                ds.getLimitedChatMessage("12", "20", shown.get(0).getMsgId(), false);
        assertEquals(5, older.size());
        assertEquals("m1", older.get(0).getActualMsg());
        assertEquals("m5", older.get(4).getActualMsg());
        // my own pending messages are found by their temporary id
        assertEquals(0, ds.getNextChatMessageCount("12", "20", "t1", true));
        ds.close();
    }

    @Test
    public void clockTimesShownInTwelveHours() {
        // 13:05 becomes 1:05 PM: the hour drops by 12 and PM is added.
        assertEquals("1:05 PM", MoreChatDateTimeUtil.TweentyFourTo12("13:05"));
        // Spaces around the value and the seconds are ignored, and hour 00 is shown as 12 AM.
        assertEquals("12:30 AM", MoreChatDateTimeUtil.TweentyFourTo12(" 00:30:59 "));
        // A value that is not a time comes back unchanged.
        assertEquals("soon", MoreChatDateTimeUtil.TweentyFourTo12("soon"));
        TimeZone before = TimeZone.getDefault();
        // India is five and a half hours ahead of UTC with no daylight saving, so 12:00 UTC is
        // 17:30 there, or 5:30 PM in the 12-hour form.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("17:30", MoreChatDateTimeUtil.convertUtcToLocalTime("12:00:00"));
            assertEquals("5:30 PM", MoreChatDateTimeUtil.LastSeenTweentyFourTo12("12:00:00"));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void lastSeenAgeInSeconds() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The age is in seconds: a time formatted now in UTC is under a minute old, and one an
        // hour back is at least 3600 seconds old.
        assertTrue(MoreChatDateTimeUtil.convertUtcToLocalDate(utc.format(new Date())) < 60);
        assertTrue(MoreChatDateTimeUtil.convertUtcToLocalDate(utc.format(new Date(System.currentTimeMillis() - 3_600_000))) >= 3600);
        // A string that does not parse gives Long.MAX_VALUE, the largest possible age.
        assertEquals(Long.MAX_VALUE, MoreChatDateTimeUtil.convertUtcToLocalDate("never"));
    }

    private static void friend(MoreChatFriendsListDataSource ds, String id, String room, String lastChat,
            String time, String unseen) {
        // The user id, room, last chat text, chat time and unseen count vary; the rest is fixed.
        ds.createFriends(id, "Friend " + id, "India", "90000000" + id, "Available", "", room, "0", lastChat, "", "", "", "0", time,
                "onetoone", "91", "0000-00-00 00:00:00", unseen, "", "0", "0", "");
    }

    /** The view with this id in the newest dialog that has one. */
    private static View shown(int id) {
        // Dialogs are listed in the order shown, so walking from the end finds the newest one
        // holding the id.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).findViewById(id) != null) return dialogs.get(i).findViewById(id);
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void chatsStoreRulesAndRequestsRefusedOrOffline() throws Exception {
        MoreChatFriendsListDataSource ds = new MoreChatFriendsListDataSource(app());
        ds.open();
        friend(ds, "11", "501", "Hi/x/5", "2015-01-01 10:00:00", "0");
        friend(ds, "12", "502", "Yo/x/7", "2015-01-02 09:00:00", "3");
        List<MoreChatFriendsListItemBean> chats = ds.getAllFriends();
        // Room 502's chat time is a day later, so it sorts ahead of room 501.
        assertEquals("12", chats.get(0).getFriendsUserId()); // the latest chat first
        assertEquals("3", chats.get(0).getFriendsMsgUnseenCount());
        // Writing room 502 again leaves two rows and takes the new unseen count, rather than
        // adding a third row.
        friend(ds, "12", "502", "Yo/x/7", "2015-01-02 09:00:00", "0"); // a sync replaces the room's row
        assertEquals(2, ds.getAllFriends().size());
        assertEquals("0", ds.getAllFriends().get(0).getFriendsMsgUnseenCount());
        // a deleted chat stays hidden through syncs until a newer message arrives
        ds.updateFriendDelete("501", "1");
        // After the delete only room 502 is listed.
        assertEquals(1, ds.getAllFriends().size());
        friend(ds, "11", "501", "Hi/x/5", "2015-01-01 10:00:00", "0");
        // Syncing room 501 again with the same chat time keeps it hidden.
        assertEquals(1, ds.getAllFriends().size());
        // A later chat time and a new last chat bring room 501 back, and it now sorts first.
        friend(ds, "11", "501", "Back/x/9", "2015-01-03 10:00:00", "1");
        assertEquals("11", ds.getAllFriends().get(0).getFriendsUserId());
        ds.updateFriendsIsPrivate("12", "1");
        // Marking room 502 private makes user 12 the store's private list.
        assertEquals("12", ds.getPrivateFriends());
        ds.close();

        String me = newMobile();
        signIn(newUser(me, "Rules"), me);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the screens take their offline paths; the saved network info is
        // put back in the finally block.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // offline: the last-seen list is built from the stored chats with no one permitted
            LastSeenPermissionActivity lastSeen = Robolectric.buildActivity(LastSeenPermissionActivity.class).setup().get();
            ListView list = lastSeen.findViewById(R.id.lastSeenListId);
            // Both stored chats, rooms 501 and 502, are listed.
            assertEquals(2, list.getAdapter().getCount());
            // Rows exist only after populateItems, so the first child can be read.
            shadowOf(list).populateItems();
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.lastSeenPeopleBlockedId).getVisibility());
            // offline: switching location sharing off sends nothing and keeps the setting
            PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
            // The newest dialog is taken before the tap; a started request would show a new one.
            Dialog lastShown = latestDialog();
            click(privacy.findViewById(R.id.moreChatSettingsShareLocationToggleId));
            assertSame("no request started", lastShown, latestDialog());
            assertEquals("1", prefs("ProfilePicPref").getString("locationToggle", null));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // a distance the server refuses (an unknown user) leaves the label and the stored radius
        MoreChatGlobalStates.loginUserId = "0";
        PrivacySettingActivity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        TextView label = privacy.findViewById(R.id.distanceTextUpdatedId);
        String before = label.getText().toString();
        click(privacy.findViewById(R.id.distanceParrentId));
        // The five-mile option is found in the newest dialog that shows it.
        shown(R.id.morechatDialogFiveMileOptionsId).performClick();
        Dialog progress = latestDialog(); // the request's, shown as it starts
        // Waiting for the progress dialog to close means the refusal has been handled before the
        // checks.
        waitUntil("the refusal", () -> !progress.isShowing());
        assertEquals(before, label.getText().toString());
        assertNull(prefs("ProfileStatusPref").getString("radius", null));
        // opening the screen restored the toggle and sent share-location for the unknown user; each refusal flips the
        // toggle, which sends it again, so the listener is taken off before that loop runs into the next test
        privacy.moreChatSettingsShareLocationToggleId.setOnCheckedChangeListener(null);
    }
}
