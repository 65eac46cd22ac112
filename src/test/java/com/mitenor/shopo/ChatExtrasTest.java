/*
 * Covers the chat's side features: a temporary status undone by an alarm, the campaign banner, the
 * viewers for chat pictures and wall pictures, and contact cards in both directions. Each test
 * seeds the server directly with call and then reads the outcome from the server, shared
 * preferences, toasts or started intents. Screens it opens go into the inherited screens list. png
 * builds pictures on the fly as Base64 PNG text. The nested Contacts provider serves as the phone
 * book: its static people list is what the picker and PhoneLookup see, and it is also where a
 * saved card's inserts land.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaberel.morechat.imageviewer.ImageViewerAct;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.ChatServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** A temporary status, the campaign banner in the chat, the picture viewers, contact cards. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest extends ChatScreenSupport {
    /**
     * Opens the chat through ChatConversationTest.openChat and records the controller in the
     * inherited screens list, like the other screens these tests open; callers get the activity
     * itself.
     */
    private MoreChatOneToOneChatActivity chat(String friendId, String friend, String name, String room) {
        ActivityController<MoreChatOneToOneChatActivity> c = ChatConversationTest.openChat(friendId, friend, name, room);
        screens.add(c);
        return c.get();
    }

    /**
     * Returns a width×height PNG filled with one ARGB color as Base64; NO_WRAP keeps line breaks
     * out of the request value, and quality 100 has no effect on lossless PNG.
     */
    private static String png(int width, int height, int color) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads the status the observer's contacts lookup returns for this mobile, from
     * Result.Data[0]; checked exceptions become AssertionError because the waitUntil lambdas
     * cannot throw them.
     */
    private static String statusSeenBy(String observer, String mobile) {
        try {
            return call("morechat/mycontacts", "userid", observer, "contacts", mobile).getJSONObject("Result").getJSONArray("Data")
                    .getJSONObject(0).getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The first row of the chat list whose view of this id is shown. */
    private static View rowShowing(ListView list, int id) {
        // populateItems makes the ListView lay out rows from its adapter so that child views
        // exist; only those laid-out children are searched.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // isShown also requires every ancestor to be visible, so a row where the view exists
            // but is hidden does not match; null means no matching row yet.
            if (v != null && v.isShown()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void temporaryStatusIsRestoredWhenTheAlarmFires() throws Exception {
        String me = newMobile();
        String myId = newUser(me, "Tanu"), observer = newUser(newMobile(), "Obs");
        signIn(myId, me);
        // The lasting status is set on the server and in ProfileStatusPref first, because this is
        // the value the alarm must later restore.
        call("morechat/updatestatus", "userid", myId, "status", "Reading books");
        prefs("ProfileStatusPref").edit().putString("currentStatus", "Reading books").commit();

        ActivityController<MoreChatProfileActivity> home = home(myId, me, "");
        screens.add(home);
        click(home.get().findViewById(R.id.bottomTabSettingsId));
        // The profile page's views appear after the tab click, so the test waits for the status
        // option before clicking it.
        waitUntil("the profile page", () -> home.get().findViewById(R.id.moreChatStatusEditOptionParrentId) != null);
        click(home.get().findViewById(R.id.moreChatStatusEditOptionParrentId));
        MoreChatStatusActivity screen = open(MoreChatStatusActivity.class, waitForStart(MoreChatStatusActivity.class));

        click(screen.findViewById(R.id.moreChatCurrentStatusEditParrentId));
        // The edit dialog is kept in a variable while the time picker opens on top, because the
        // text field and the save control belong to it.
        Dialog edit = latestDialog();
        click(edit.findViewById(R.id.moreChatPopupTimeTextId));
        TimePickerDialog time = (TimePickerDialog) latestDialog();
        // 0 hours and 30 minutes sets a thirty-minute duration, which is checked against the
        // alarm's trigger time below.
        time.updateTime(0, 30);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) edit.findViewById(R.id.moreChatStatusUpdateEditTextId)).setText("In a meeting");
        // Read just before saving: the alarm must fire at exactly this elapsed time plus
        // 30×60×1000 = 1 800 000 ms, which works because Robolectric's clock only moves when
        // advanced.
        long saved = SystemClock.elapsedRealtime();
        click(edit.findViewById(R.id.moreChatStatusSaveId));
        waitUntil("the temporary status", () -> "In a meeting".equals(statusSeenBy(observer, me)));
        // The flag is stored as the string "true", not as a boolean.
        assertEquals("true", prefs("ProfileStatusPref").getString("tempStatusFlag", null));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // peekNextScheduledAlarm returns the earliest alarm without removing it; fireAlarm then
        // delivers that alarm.
        ShadowAlarmManager.ScheduledAlarm back = alarms.peekNextScheduledAlarm();
        assertEquals(saved + 30 * 60 * 1000, back.getTriggerAtMs());
        alarms.fireAlarm(back);
        // Firing must put the old status back on the server, in preferences, and set the flag to
        // the string "false".
        waitUntil("the old status again", () -> "Reading books".equals(statusSeenBy(observer, me)));
        waitUntil("the old status saved", () -> "Reading books".equals(prefs("ProfileStatusPref").getString("currentStatus", null)));
        assertEquals("false", prefs("ProfileStatusPref").getString("tempStatusFlag", null));
    }

    @Test
    public void campaignBannerInTheChatLogsTheTapAndOpensItsLink() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Uma"), friendId = newUser(friend, "Vijay");
        signIn(myId, me);
        MoreChatOneToOneChatActivity screen = chat(friendId, friend, "Vijay", ChatConversationTest.room(myId, friendId));
        ViewPager pager = screen.findViewById(R.id.campaignsPagerId);
        // A single pager child means exactly one campaign page was built.
        waitUntil("the banner", () -> pager.getAdapter() != null && pager.getChildCount() == 1);
        assertEquals(View.VISIBLE, pager.getVisibility());
        click(pager.getChildAt(0).findViewById(R.id.campaignsImageViewId));
        // The banner tap must start a VIEW intent for the banner image under the base url from the
        // morechat.server system property.
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(System.getProperty("morechat.server") + "uploads/ads/banner1.png", link.getDataString());
        // The server's ad-click log must also gain an entry made of the user's mobile followed by
        // ":1".
        waitUntil("the tap logged", () -> ChatServer.adClicks().contains(me + ":1"));
    }

    @Test
    public void pictureBubbleOpensTheViewerWhichSavesIt() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Wasim"), friendId = newUser(friend, "Yamini");
        signIn(myId, me);
        String room = ChatConversationTest.room(myId, friendId);
        // The friend posts a 60×40 picture message; the viewer later checks this width, which
        // proves this exact image was loaded.
        call("morechat/sendmessage", "userid", friendId, "room_id", room, "type", MoreChatGlobalStates.pictureDataTye, "message", "",
                "filedata", png(60, 40, 0xff2288cc), "extn", "png");
        ListView list = chat(friendId, friend, "Yamini", room).findViewById(R.id.moreChatingListIdNew);
        waitUntil("the picture row", () -> rowShowing(list, R.id.moreChatChatingUserImagePostParrentId) != null);
        // The click targets the frame inside the picture row, not the row itself.
        click(rowShowing(list, R.id.moreChatChatingUserImagePostParrentId).findViewById(R.id.moreChatChatingUserImageFrameId));
        Intent view = waitForStart(MoreChatImageViewerAct.class);
        assertEquals(MoreChatGlobalStates.pictureDataTye, view.getStringExtra("type"));
        String url = view.getStringExtra("imageURL");
        // The url is passed as the assertion message so that a failure shows it.
        assertTrue(url, url.startsWith(System.getProperty("morechat.server")) && url.endsWith(".png"));

        MoreChatImageViewerAct viewer = open(MoreChatImageViewerAct.class, view);
        ImageView image = viewer.findViewById(R.id.imageViewerId);
        // Requiring a bitmap 60 pixels wide keeps any other drawable from passing.
        waitUntil("the picture", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 60);
        click(viewer.findViewById(R.id.imageSave));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The saved file takes the last path segment of the url as its name and must be non-empty
        // in Utils.moreChatPictureGallery.
        assertTrue(new File(Utils.moreChatPictureGallery, url.substring(url.lastIndexOf('/') + 1)).length() > 0);
    }

    @Test
    public void wallPictureOpensThePagerOnThatPicture() throws Exception {
        String me = newMobile();
        String myId = newUser(me, "Zoya"), friendId = newUser(newMobile(), "Arun");
        signIn(myId, me);
        // The friend posts two wall pictures with different widths and captions.
        call("feed/createfeed", "userid", friendId, "type", "pic", "message", "Beach, noon", "filedata", png(30, 20, 0xff3366cc), "extn", "png");
        call("feed/createfeed", "userid", friendId, "type", "pic", "message", "Hills", "filedata", png(50, 20, 0xff33aa33), "extn", "png");
        ChatWallActivity wall = open(ChatWallActivity.class,
                new Intent(app(), ChatWallActivity.class).putExtra("wallUserId", friendId).putExtra("selfOtherFlag", "false"));
        ListView list = wall.findViewById(R.id.chatWallListId);
        waitUntil("the wall", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        View hills = null;
        // The Hills row is found by its text, so nothing depends on the wall's order; if no row
        // matches, hills stays null and the next line fails.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("Hills")) hills = list.getChildAt(i);
        click(hills.findViewById(R.id.chatWallUserTweetPicId));
        Intent start = waitForStart(ImageViewerAct.class);
        String[] urls = start.getStringArrayExtra("wallUserFileURLArray");
        String[] texts = start.getStringArrayExtra("wallUserMessageArray");
        // Defaults to -1; the index must point at Hills in the caption array wherever the wall
        // placed it.
        int index = start.getIntExtra("index", -1);
        assertEquals(2, urls.length);
        assertEquals(2, texts.length);
        assertEquals("Hills", texts[index]);

        ImageViewerAct pager = open(ImageViewerAct.class, start);
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(index, pages.getCurrentItem());
        // The next arrow must be visible on the starting page, whichever picture that is.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.imageNext).getVisibility());
        // With two pictures, index 0 moves with next and index 1 with prev; either way the pager
        // lands on 1 - index, so index 1 goes to 0.
        click(pager.findViewById(index == 0 ? R.id.imageNext : R.id.imagePrev));
        assertEquals(1 - index, pages.getCurrentItem());
        assertEquals("Beach, noon", texts[pages.getCurrentItem()]);
    }

    @Test
    public void contactCardIsSavedAndOneFromThePhoneBookIsSentAsAVcf() throws Exception {
        String me = newMobile(), friend = newMobile();
        String myId = newUser(me, "Bela"), friendId = newUser(friend, "Chandu");
        signIn(myId, me);
        // people is static and shared by every test in the JVM, so it is cleared before seeding
        // the one phone-book entry, whose id is 1.
        Contacts.people.clear();
        Contacts.people.add(new String[] {"Ravi Kumar", "+91 98000 00001"});
        // Registers the provider under the ContactsContract authority, so the app's contact
        // queries, inserts and file opens reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        String room = ChatConversationTest.room(myId, friendId);
        // The received card is a minimal vCard 3.0 with one name and one mobile, sent as Base64
        // file data next to the contactname and contactnum fields.
        String card = "BEGIN:VCARD\nVERSION:3.0\nFN:Sita Devi\nTEL;TYPE=CELL:9811111111\nEND:VCARD\n";
        call("morechat/sendmessage", "userid", friendId, "room_id", room, "type", MoreChatGlobalStates.contactDatatype,
                "contactname", "Sita Devi", "contactnum", "9811111111",
                "filedata", Base64.encodeToString(card.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT), "extn", "vcf");

        MoreChatOneToOneChatActivity screen = chat(friendId, friend, "Chandu", room);
        ListView list = screen.findViewById(R.id.moreChatingListIdNew);
        waitUntil("the card row", () -> rowShowing(list, R.id.morechatUserContactSuperParrentId) != null);
        click(rowShowing(list, R.id.morechatUserContactSuperParrentId).findViewById(R.id.morechatUserContactSuperParrentId));
        Intent show = waitForStart(AddContactActivity.class);
        // The card's number must reach the add-contact screen in the num extra.
        assertEquals("9811111111", show.getStringExtra("num"));
        AddContactActivity add = open(AddContactActivity.class, show);
        click(add.findViewById(R.id.addContact));
        waitUntil("the card saved", () -> "Sita Devi added to your contacts.".equals(ShadowToast.getTextOfLatestToast()));
        // Saving appends a second person through the provider's insert, so index 1 now holds the
        // card's number.
        assertEquals("9811111111", Contacts.people.get(1)[1]);
        click(add.findViewById(R.id.addContact));
        // A second save is refused, and the expected toast shows the name with its space turned
        // into an underscore.
        assertEquals("Sita_Devi already added to your contacts.", ShadowToast.getTextOfLatestToast());

        // Opens the attachment menu first; the contact option inside it then asks for a pick.
        click(screen.findViewById(R.id.moreChatingAttachParrentIdNew));
        click(screen.findViewById(R.id.moreChatContactParrentId));
        // The pick intent is captured rather than run; receiveResult then returns contact id 1,
        // the entry seeded above.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
        // A one-slot array lets the lambda keep the message it found, since a captured local
        // variable must be effectively final.
        JSONObject[] sent = new JSONObject[1];
        waitUntil("the card on the server", () -> {
            try {
                JSONArray data = ChatConversationTest.poll(friendId, room);
                for (int i = 0; i < data.length(); i++)
                    if (myId.equals(data.getJSONObject(i).optString("userid"))) sent[0] = data.getJSONObject(i);
            } catch (Exception e) {
                return false;
            }
            return sent[0] != null;
        });
        assertEquals(MoreChatGlobalStates.contactDatatype, sent[0].getString("type"));
        // The number arrives with its spaces removed: the seeded +91 98000 00001 is sent as
        // +919800000001.
        assertEquals("+919800000001", sent[0].getString("contactnum"));
        // The uploaded file must equal, character for character, the vCard the provider built for
        // entry 0.
        try (InputStream in = new URL(sent[0].getString("fileurl")).openStream()) {
            assertEquals(Contacts.vcard(0), new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The phone's contacts: the picker's rows, their vCards, PhoneLookup, and the inserts of a saved card. */
    public static final class Contacts extends ContentProvider {
        /**
         * Each entry is {display name, number}; a contact's id is its index plus one, so ids start
         * at 1.
         */
        static final List<String[]> people = new ArrayList<>();

        static String vcard(int i) {
            return "BEGIN:VCARD\nVERSION:3.0\nFN:" + people.get(i)[0] + "\nTEL;TYPE=CELL:" + people.get(i)[1] + "\nEND:VCARD\n";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // Without a projection, every column the provider can fill is returned.
            String[] cols = projection != null ? projection
                    : new String[] {"_id", "contact_id", "display_name", "has_phone_number", "lookup", "data1", "number"};
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = 0; i < people.size(); i++) {
                String id = String.valueOf(i + 1), number = people.get(i)[1];
                // A contacts/<id> uri returns only the contact with that id; other uri shapes go
                // on to the filters below.
                if (path.size() == 2 && path.get(0).equals("contacts") && !path.get(1).equals(id)) continue;
                // For phone_lookup/<number>, both sides are stripped to digits and matched by
                // suffix, so 9800000001 matches +91 98000 00001.
                if (path.get(0).equals("phone_lookup")
                        && !number.replaceAll("\\D", "").endsWith(path.get(1).replaceAll("\\D", ""))) continue;
                // Any selection that mentions contact_id is read as one contact id in args[0]; the
                // rest of the selection text is not parsed.
                if (selection != null && selection.contains("contact_id") && !id.equals(args[0])) continue;
                Object[] row = new Object[cols.length];
                for (int k = 0; k < cols.length; k++) {
                    switch (cols[k]) {
                        case "_id": case "contact_id": row[k] = id; break;
                        case "display_name": row[k] = people.get(i)[0]; break;
                        case "has_phone_number": row[k] = "1"; break;
                        // The lookup key is card<id>, and openAssetFile parses it back.
                        case "lookup": row[k] = "card" + id; break;
                        case "data1": case "number": row[k] = number; break;
                        // Any other requested column is returned as null.
                        default: row[k] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            try {
                // The uri's last segment is the lookup key card<id>; dropping "card" and
                // subtracting one gives the people index, so card1 gives 0.
                int i = Integer.parseInt(uri.getLastPathSegment().substring("card".length())) - 1;
                // The vCard is written to a temp file in the cache directory, because a descriptor
                // is needed; the file is opened read-only for its full length.
                File f = File.createTempFile("card", ".vcf", getContext().getCacheDir());
                Files.write(f.toPath(), vcard(i).getBytes(StandardCharsets.UTF_8));
                return new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 0, f.length());
            } catch (java.io.IOException e) {
                // IOException is rethrown as FileNotFoundException, the only checked exception
                // this method declares.
                throw new java.io.FileNotFoundException(e.toString());
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A raw_contacts insert adds an empty entry and returns people.size() as its id; later
            // data inserts pass that id as raw_contact_id.
            if (uri.getPathSegments().get(0).equals("raw_contacts")) {
                people.add(new String[] {"", ""});
                return ContentUris.withAppendedId(uri, people.size());
            }
            // A data insert fills the entry at raw_contact_id - 1, so raw id 2 writes to index 1:
            // a phone mimetype sets the number and any other mimetype sets the name.
            String[] p = people.get(values.getAsInteger("raw_contact_id") - 1);
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) p[1] = values.getAsString("data1");
            else p[0] = values.getAsString("data1");
            return ContentUris.withAppendedId(uri, people.size());
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
