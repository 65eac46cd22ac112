/*
 * Drives the settings screens reached from the home screen's Settings tab, checking each change on
 * the device and, through call, on the server. Screens opened with open or added to screens are
 * closed after each test by ChatScreenSupport. Results of started activities are fed back with
 * receiveResult, so the camera and pattern-lock flows run without real apps. draw drags across the
 * lock grid with synthetic touch events, locating the grid with find.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.haibison.android.lockpattern.LockPatternActivity;



import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Settings reached from the Settings tab: the settings menu and the chat wallpaper, privacy (share location,
 * discovery distance, the pattern lock), who may see my last seen, private chats, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest extends ChatScreenSupport {
    /** The home screen on its Settings tab (the profile page). */
    private MoreChatProfileActivity settingsTab(String myId, String me) {
        ActivityController<MoreChatProfileActivity> home = home(myId, me, "");
        // Registered so the home screen is closed after the test.
        screens.add(home);
        click(home.get().findViewById(R.id.bottomTabSettingsId));
        // The logout row exists only once the profile page has loaded.
        waitUntil("the profile page", () -> home.get().findViewById(R.id.moreChatProfileLogoutOptionParrentId) != null);
        return home.get();
    }

    /** The people near a spot as the server finds them for this user. */
    private static String strangersNear(String userId, double lat, double lng) {
        // The reply is turned into a string so a user id can be checked with contains.
        return call("morechat/getstrangers", "userid", userId, "lat", String.valueOf(lat), "lng", String.valueOf(lng)).toString();
    }

    @Test
    public void chatWallpaperFromTheCameraShowsInTheChat() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Asha"), friendId = newUser(friend, "Babu");
        signIn(myId, me);
        MoreChatProfileActivity home = settingsTab(myId, me);
        click(home.findViewById(R.id.moreChatProfileSettingsOptionParrentId));
        // waitForStart gives the intent the profile screen started, which is then opened as a real
        // screen.
        MoreChatSettingsNewActivity settings = open(MoreChatSettingsNewActivity.class, waitForStart(MoreChatSettingsNewActivity.class));

        // The row's click handler is called directly.
        settings.onSettingsClick(settings.findViewById(R.id.morechatChatWallpaperRow));
        click(latestDialog().findViewById(R.id.morechatDialogCameraOptionsId));
        // The camera intent is only recorded, not run, so its result is supplied by hand.
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff88aa44);
        // A 120 by 200 bitmap comes back as the camera's data extra.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(prefs("ProfilePicPref").getBoolean("isWalpaperSet", false));

        ActivityController<MoreChatOneToOneChatActivity> chat = ChatConversationTest.openChat(friendId, friend, "Babu",
                ChatConversationTest.room(myId, friendId));
        screens.add(chat);
        View back = chat.get().findViewById(R.id.list_parent_new);
        // The chat's background must be a bitmap, and its width of 120 matches the shot.
        assertTrue(String.valueOf(back.getBackground()), back.getBackground() instanceof BitmapDrawable);
        assertEquals(120, ((BitmapDrawable) back.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void privacyShareLocationDistanceAndPatternLock() throws Exception {
        String me = newMobile(), stranger = newMobile();
        String myId = newUser(me, "Chetan"), strangerId = newUser(stranger, "Dipti");
        signIn(myId, me);
        // Random spots make it unlikely that users left by other tests sit near these two.
        double lat = 10 + Math.random() * 20, lng = 40 + Math.random() * 20;
        call("morechat/chatusers", "userid", myId, "latitude", String.valueOf(lat), "longitude", String.valueOf(lng));
        // 0.0135 degrees of latitude puts the stranger about 1.5 km north of me.
        call("morechat/chatusers", "userid", strangerId, "latitude", String.valueOf(lat + 0.0135), "longitude", String.valueOf(lng));
        // With this distance the stranger finds me at 1.5 km, while I, at my first distance, do
        // not find them.
        call("morechat/updatedistance", "userid", strangerId, "userdistance", "5000");
        assertTrue(strangersNear(strangerId, lat + 0.0135, lng).contains(myId));
        assertFalse("1.5 km is beyond the first radius", strangersNear(myId, lat, lng).contains(strangerId));

        PrivacySettingActivity privacy = open(PrivacySettingActivity.class, new Intent(app(), PrivacySettingActivity.class));
        ToggleButton share = privacy.findViewById(R.id.moreChatSettingsShareLocationToggleId);
        // Waits until the toggle shows sharing on.
        waitUntil("the toggle", share::isChecked);
        click(share);
        // Sharing off is saved as "0", and the server then leaves me out of the stranger's
        // results.
        waitUntil("location sharing off", () -> "0".equals(prefs("ProfilePicPref").getString("locationToggle", null)));
        assertFalse(strangersNear(strangerId, lat + 0.0135, lng).contains(myId));

        click(privacy.findViewById(R.id.distanceParrentId));
        // The option picked here sets two miles, which reaches the stranger 1.5 km away.
        click(latestDialog().findViewById(R.id.morechatDialogGalleryOptionsId));
        TextView shown = privacy.findViewById(R.id.distanceTextUpdatedId);
        waitUntil("two miles", () -> shown.getText().toString().startsWith("2.0"));
        assertTrue(strangersNear(myId, lat, lng).contains(strangerId));

        // With no pattern stored, the contacts row starts pattern creation for a result.
        click(privacy.findViewById(R.id.privacySettingsContactsParrentId));
        ShadowActivity.IntentForResult create = shadowOf(privacy).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, create.intent.getAction());
        LockPatternActivity lock = open(LockPatternActivity.class, create.intent);
        // Creating a pattern takes it twice, once to draw and once to confirm, after which the
        // lock screen finishes.
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        // The lock screen's own result code and intent are passed back to the privacy screen.
        shadowOf(privacy).receiveResult(create.intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertNotNull(prefs("PatternLockPref").getString("patternLockKey", null));
        // Once a pattern is saved the privacy screen opens the private chat list and closes.
        assertEquals(PrivatePublicChatListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        PrivacySettingActivity again = open(PrivacySettingActivity.class, new Intent(app(), PrivacySettingActivity.class));
        // With a pattern saved, the same row now asks to compare instead of create.
        click(again.findViewById(R.id.privacySettingsContactsParrentId));
        ShadowActivity.IntentForResult compare = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, compare.intent.getAction());
        LockPatternActivity check = open(LockPatternActivity.class, compare.intent);
        // Drawing the same dots once is enough to pass the check.
        draw(check, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        shadowOf(again).receiveResult(compare.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        assertEquals(PrivatePublicChatListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Drags a finger over the lock grid's dots (0-8, row by row). */
    private static void draw(LockPatternActivity lock, int... cells) {
        View grid = find(lock.getWindow().getDecorView(), "PatternView");
        // Each cell is a third of the shorter side, and the 3 by 3 block is centred in the view.
        float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        assertTrue("the grid is laid out", size > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // For cell 5 the column is 5 % 3 = 2 and the row is 5 / 3 = 1, so the point is the
            // centre of the middle row's right dot.
            float x = (grid.getWidth() - size * 3) / 2 + size * (cells[i] % 3) + size / 2;
            float y = (grid.getHeight() - size * 3) / 2 + size * (cells[i] / 3) + size / 2;
            // The first dot is pressed, the last released and those between are moves: for 0, 1,
            // 2, 5 that is down, move, move, up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 20 ms apart from one shared down time, so the events form a single
            // drag.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, x, y, 0));
        }
        // Runs the work the touches posted to the main looper before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View v, String simpleName) {
        // Searches depth first by simple class name and gives null when no view matches.
        if (v.getClass().getSimpleName().equals(simpleName)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), simpleName);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void lastSeenIsHiddenFromAFriendAndShownAgain() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Esha"), friendId = newUser(friend, "Firoz");
        signIn(myId, me);
        String room = ChatConversationTest.room(friendId, myId);
        // The friend's message creates the chat, so the screen has one friend to list.
        call("morechat/sendmessage", "userid", friendId, "room_id", room, "type", "message", "message", "Online?");
        LastSeenPermissionActivity screen = open(LastSeenPermissionActivity.class, new Intent(app(), LastSeenPermissionActivity.class));
        ListView list = screen.findViewById(R.id.lastSeenListId);
        waitUntil("the friends", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        // The friend starts allowed to see my last seen.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lastSeenPeopleAllowedId).getVisibility());
        assertTrue(myLastSeenShownTo(friendId, room));

        // Each tap on the row flips the permission; the test waits for the indicator before asking
        // the server.
        click(row.findViewById(R.id.lastSeenPeopleBuyParrentId));
        waitUntil("last seen hidden", () -> row.findViewById(R.id.lastSeenPeopleBlockedId).getVisibility() == View.VISIBLE);
        assertFalse(myLastSeenShownTo(friendId, room));
        click(row.findViewById(R.id.lastSeenPeopleBuyParrentId));
        waitUntil("last seen allowed", () -> row.findViewById(R.id.lastSeenPeopleAllowedId).getVisibility() == View.VISIBLE);
        assertTrue(myLastSeenShownTo(friendId, room));
    }

    private static boolean myLastSeenShownTo(String friendId, String room) throws Exception {
        // The friend's chat list must hold a lastseen field for our room only while they may see
        // it.
        JSONArray data = call("morechat/chatusers", "userid", friendId).getJSONObject("Result").getJSONArray("Data");
        for (int i = 0; i < data.length(); i++)
            if (room.equals(data.getJSONObject(i).getString("room_id"))) return data.getJSONObject(i).has("lastseen");
        // A room missing from the list fails the test and shows the whole list.
        throw new AssertionError("no room " + room + " in " + data);
    }

    @Test
    public void aChatIsMadePrivate() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Gita"), friendId = newUser(friend, "Hari");
        signIn(myId, me);
        String room = ChatConversationTest.room(friendId, myId);
        call("morechat/sendmessage", "userid", friendId, "room_id", room, "type", "message", "message", "Keep this between us");
        screens.add(home(myId, me, "Keep this between us"));
        PrivatePublicChatListActivity screen = open(PrivatePublicChatListActivity.class,
                new Intent(app(), PrivatePublicChatListActivity.class));
        ListView list = screen.findViewById(R.id.privatePublicChatListId);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        // The chat starts public.
        assertEquals(View.VISIBLE, row.findViewById(R.id.publicChatTextId).getVisibility());
        // Tapping the row's close option makes the chat private.
        click(row.findViewById(R.id.morechatChatProfileCloseOptionsId));
        waitUntil("the chat private on the server", () -> {
            try {
                JSONObject item = call("morechat/chatusers", "userid", myId).getJSONObject("Result").getJSONArray("Data").getJSONObject(0);
                // The server marks a private chat with "1"; read errors count as not yet, so the
                // wait keeps polling.
                return "1".equals(item.getString("private"));
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void logoutClearsTheDeviceAndRestarts() throws Exception {
        String me = newMobile();
        String myId = newUser(me, "Indu");
        signIn(myId, me);
        // A value in another preferences file checks that logout clears more than the login.
        prefs("shopoClickPreference").edit().putString("gender", "female").commit();
        MoreChatProfileActivity home = settingsTab(myId, me);
        // The chat database exists before logout, so its absence afterwards shows logout deleted
        // it.
        assertTrue(app().getDatabasePath("MoreChat.db").exists());
        click(home.findViewById(R.id.moreChatProfileLogoutOptionParrentId));
        click(latestDialog().findViewById(R.id.yesButtonParrentId));
        // Logout starts the splash screen again.
        Intent restart = waitForStart(MoreChatSplashActivity.class);
        assertNotNull(restart);
        // The user id and the other file's value are both gone.
        assertNull(prefs("MyPref").getString("userid", null));
        assertNull(prefs("shopoClickPreference").getString("gender", null));
        assertFalse(app().getDatabasePath("MoreChat.db").exists());
    }
}
