/*
 * Tests group chats end to end. Groups are created through the picker screen or directly with
 * creategroupchat, and messages are seeded with sendmessage. The home screen row that shows a
 * seeded message is then clicked to open the group chat. Results are checked on the server through
 * a member's chatusers list, using groupSeenBy and members. The profile screen opened from the
 * chat header holds the rename, picture, member and exit options, and their visibility depends on
 * whether the signed-in user owns the group. Gallery answers the media query for a picked picture
 * with a file the test writes.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaberel.morechat.dbhelper.MoreChatContactsListDataSource;

import java.io.File;
import java.io.FileOutputStream;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Group chats: creating one from the contact picker, the conversation, adding and removing members, rename,
 * picture and leaving (the options the profile screen offers: rename/picture/members when someone else owns the group, leave
 * when the user does).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupTest extends ChatScreenSupport {
    /** The group as a member's chats list on the server shows it, or null. */
    private static JSONObject groupSeenBy(String userId, String roomId) {
        try {
            JSONArray data = call("morechat/chatusers", "userid", userId).getJSONObject("Result").getJSONArray("Data");
            for (int i = 0; i < data.length(); i++)
                if (roomId.equals(data.getJSONObject(i).getString("room_id"))) return data.getJSONObject(i);
            return null;
        } catch (Exception e) {
            // Checked exceptions become AssertionError so the helper can run inside waitUntil
            // lambdas.
            throw new AssertionError(e);
        }
    }

    private static String members(String userId, String roomId) {
        JSONObject g = groupSeenBy(userId, roomId);
        // Returns groupusers as JSON text, so membership is tested by substring; callers wrap ids
        // in quotes so one id cannot match inside a longer one.
        return g == null ? "" : g.optJSONArray("groupusers").toString();
    }

    private static String newGroup(String ownerId, String... friendIds) throws Exception {
        // The friend ids are joined with commas into one value, with the owner as userid; room_id
        // is read straight from Result, not from Data.
        return call("morechat/creategroupchat", "userid", ownerId, "friends", String.join(",", friendIds)).getJSONObject("Result")
                .getString("room_id");
    }

    /** Opens the group's chat from the home screen's row (which shows the text). */
    private MoreChatOneToOneChatActivity openFromHome(String myId, String me, String shows) {
        ActivityController<MoreChatProfileActivity> home = kept(home(myId, me, shows));
        // The home row is found by the text it shows, usually the group's latest message.
        clickRow(home.get().findViewById(R.id.moreChatFriendsListId), shows);
        Intent open = waitForStart(MoreChatOneToOneChatActivity.class);
        assertEquals("group", open.getStringExtra("chatType"));
        // The chat is built from the exact intent the home screen started, so it gets the extras
        // the app itself sends.
        return kept(Robolectric.buildActivity(MoreChatOneToOneChatActivity.class, open).setup()).get();
    }

    /** The group's profile, opened from the chat header. */
    private MoreChatOtherProfileActivity profileOf(MoreChatOneToOneChatActivity chat) {
        click(chat.findViewById(R.id.moreChatHeaderTextParrentId));
        // nextStarted returns the started intent without running it; the component check confirms
        // that the header led to the other-profile screen.
        Intent open = nextStarted();
        assertEquals(MoreChatOtherProfileActivity.class.getName(), open.getComponent().getClassName());
        return kept(Robolectric.buildActivity(MoreChatOtherProfileActivity.class, open).setup()).get();
    }

    private static void saveContact(String userId, String name, String mobile) {
        // Writes one row to the app's local contacts store, opening and closing the data source
        // around that single insert.
        MoreChatContactsListDataSource ds = new MoreChatContactsListDataSource(app());
        ds.open();
        ds.createContacts(userId, name, "India", mobile, "Available", "", "0", "0");
        ds.close();
    }

    @Test
    public void twoContactsFromThePickerMakeAGroup() throws Exception {
        String me = newMobile(), a = newMobile(), b = newMobile();
        String myId = newUser(me, "Gauri"), aId = newUser(a, "Arun"), bId = newUser(b, "Bela");
        signIn(myId, me);
        // Phone-book numbers are "+91 " plus each user's mobile, and the picker must match both to
        // the new users.
        phoneBook("Arun A", "+91 " + a, "Bela B", "+91 " + b);
        ActivityController<MoreChatProfileActivity> home = kept(home(myId, me, ""));
        click(home.get().findViewById(R.id.moreChatHeaderAddGroupParrentId));
        GroupChatInitiateActivity picker = Robolectric.buildActivity(GroupChatInitiateActivity.class,
                waitForStart(GroupChatInitiateActivity.class)).setup().get();
        ListView list = picker.findViewById(R.id.groupChatInitiateFriendsListId);
        // Rows are clicked only after both contacts are listed.
        waitUntil("the contacts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        clickRow(list, "Arun");
        clickRow(list, "Bela");
        click(picker.findViewById(R.id.moreChatAboutHeaderDoneParrentId));
        Intent open = waitForStart(MoreChatOneToOneChatActivity.class);
        assertEquals("group", open.getStringExtra("chatType"));
        // The room from the started intent is checked through a member's chats list, which must
        // hold the creator and both picked users.
        String room = open.getStringExtra("contactsRoomId");
        String seen = members(aId, room);
        assertTrue(seen, seen.contains(myId) && seen.contains(aId) && seen.contains(bId));
        // Finishing the picker after the group opens keeps it off the back stack.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void groupConversationShowsMessagesFromTwoMembers() throws Exception {
        String me = newMobile(), a = newMobile(), b = newMobile();
        String myId = newUser(me, "Jaya"), aId = newUser(a, "Kabir"), bId = newUser(b, "Lalit");
        signIn(myId, me);
        // Another user owns this group; the signed-in user and the third user join it as friends.
        String room = newGroup(aId, myId, bId);
        call("morechat/sendmessage", "userid", aId, "room_id", room, "type", "message", "message", "Trip on Sunday?");
        call("morechat/sendmessage", "userid", bId, "room_id", room, "type", "message", "message", "Count me in");
        MoreChatOneToOneChatActivity chat = openFromHome(myId, me, "Count me in");
        ListView list = chat.findViewById(R.id.moreChatingListIdNew);
        waitUntil("both members' messages", () -> texts(list).contains("Trip on Sunday?") && texts(list).contains("Count me in"));
        // The virtual-chat area must stay hidden in a group conversation.
        assertEquals(View.GONE, chat.findViewById(R.id.virtualChatParrentId).getVisibility());
    }

    @Test
    public void membersAreAddedAndRemoved() throws Exception {
        String me = newMobile(), a = newMobile(), b = newMobile(), c = newMobile();
        String myId = newUser(me, "Mohan"), aId = newUser(a, "Neha"), bId = newUser(b, "Om"), cId = newUser(c, "Parul");
        signIn(myId, me);
        // Only this user is in the local contacts store, so the add-member dialog can offer that
        // user.
        saveContact(cId, "Parul P", c);
        String room = newGroup(aId, myId, bId);
        call("morechat/sendmessage", "userid", aId, "room_id", room, "type", "message", "message", "Welcome all");
        MoreChatOtherProfileActivity profile = profileOf(openFromHome(myId, me, "Welcome all"));
        click(profile.findViewById(R.id.groupMemberOptionParrentId));
        Intent open = nextStarted();
        // The member screen receives the group's room in the roomId extra.
        assertEquals(room, open.getStringExtra("roomId"));
        GroupMemberActivity screen = kept(Robolectric.buildActivity(GroupMemberActivity.class, open).setup()).get();
        ListView memberList = screen.findViewById(R.id.groupMemberListId);
        // Three members are listed: the owner and the two friends.
        assertEquals(3, memberList.getAdapter().getCount());

        click(screen.findViewById(R.id.groupMemberAddParrentId));
        Dialog add = latestDialog();
        clickRow(add.findViewById(R.id.groupChatInitiateFriendsListId), "Parul P");
        click(add.findViewById(R.id.moreChatAboutHeaderDoneParrentId));
        // The member must appear on the server first, then as a fourth row in the open member
        // list.
        waitUntil("the new member on the server", () -> members(aId, room).contains("\"" + cId + "\""));
        waitUntil("four members listed", () -> memberList.getAdapter().getCount() == 4);

        shadowOf(memberList).populateItems();
        // The member to remove is found by the mobile shown in its row.
        for (int i = 0; i < memberList.getChildCount(); i++)
            if (texts(memberList.getChildAt(i)).contains(b)) click(memberList.getChildAt(i).findViewById(R.id.groupMemberParrentId));
        // Confirming the dialog removes the member, and the signed-in user must remain in the
        // group.
        click(latestDialog().findViewById(R.id.yesButtonParrentId));
        waitUntil("the member removed on the server", () -> !members(aId, room).contains("\"" + bId + "\""));
        assertTrue(members(aId, room).contains("\"" + myId + "\""));
    }

    @Test
    public void aMemberRenamesAndChangesThePicture() throws Exception {
        String me = newMobile(), a = newMobile(), b = newMobile();
        String myId = newUser(me, "Ritu"), aId = newUser(a, "Sagar"), bId = newUser(b, "Tara");
        signIn(myId, me);
        String room = newGroup(aId, myId, bId);
        call("morechat/sendmessage", "userid", aId, "room_id", room, "type", "message", "message", "Name this group");
        MoreChatOtherProfileActivity profile = profileOf(openFromHome(myId, me, "Name this group"));
        // The signed-in user does not own this group, so the exit option is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.exitGroupOptionParrentId).getVisibility());

        // The new name is typed into the profile name field and confirmed with the header's done
        // control.
        click(profile.findViewById(R.id.changeGroupNameOptionParrentId));
        ((EditText) profile.findViewById(R.id.morechatUserProfileNameId)).setText("Book club");
        click(profile.findViewById(R.id.moreChatAboutHeaderDoneParrentId));
        waitUntil("the new name on the server", () -> "Book club".equals(groupSeenBy(aId, room).optString("name")));

        // A real 200×200 PNG is written to the cache so that the picked picture has a file behind
        // it.
        File png = new File(app().getCacheDir(), "group.png");
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff339966);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gallery's static path is set before the provider is registered, because every query
        // returns it.
        Gallery.path = png.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        click(profile.findViewById(R.id.changeGroupPicOptionParrentId));
        click(latestDialog().findViewById(R.id.morechatDialogGalleryOptionsId));
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // One profile_pic entry on the server shows that the upload landed.
        waitUntil("the group picture on the server", () -> groupSeenBy(aId, room).optJSONArray("profile_pic").length() == 1);
    }

    @Test
    public void theOwnerLeavesTheGroup() throws Exception {
        String me = newMobile(), a = newMobile(), b = newMobile();
        String myId = newUser(me, "Uma"), aId = newUser(a, "Varun"), bId = newUser(b, "Wasim");
        signIn(myId, me);
        // This time the signed-in user owns the group, which hides the rename option and shows
        // exit.
        String room = newGroup(myId, aId, bId);
        call("morechat/sendmessage", "userid", aId, "room_id", room, "type", "message", "message", "Bye soon");
        MoreChatOneToOneChatActivity chat = openFromHome(myId, me, "Bye soon");
        MoreChatOtherProfileActivity profile = profileOf(chat);
        assertEquals(View.GONE, profile.findViewById(R.id.changeGroupNameOptionParrentId).getVisibility());

        click(profile.findViewById(R.id.exitGroupOptionParrentId));
        click(latestDialog().findViewById(R.id.yesButtonParrentId));
        // Leaving must finish both the profile screen and the chat screen beneath it.
        waitUntil("both screens to close", () -> profile.isFinishing() && chat.isFinishing());
        // The group must vanish from the leaver's chats while the other two members remain.
        assertNull(groupSeenBy(myId, room));
        String left = members(aId, room);
        assertTrue(left, left.contains("\"" + aId + "\"") && left.contains("\"" + bId + "\"") && !left.contains("\"" + myId + "\""));
    }

    /** The media store as the gallery answers a picked picture: one row whose data column is the file. */
    public static final class Gallery extends android.content.ContentProvider {
        /**
         * Set by the test before a pick; it is static because Robolectric builds the provider
         * instance.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever the uri, projection or selection, the result is one _data row holding path.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/png.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
