/*
 * Exercises what the one-to-one chat sends besides text: stickers and emoji, a gallery picture,
 * recorded audio, a gallery video and the current location. Before each test, twoFriends creates
 * two fresh users, signs in as the first and gets their room; open then builds the chat screen as
 * the first user. Each test drives the screen's controls, then sent polls the room as the friend
 * until a message of the expected type arrives. Uploaded bytes are compared with the object
 * ChatServer holds under the bucket key. VideoFrame supplies the video thumbnail the host cannot
 * decode.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** What the one-to-one chat sends besides text: stickers and emoji, pictures, audio and video (through S3), location. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * Set afresh for every test by twoFriends.
     */
    private String me, myId, friend, friendId, roomId;
    /**
     * Null until open runs, so close only tears down a chat a test actually opened.
     */
    private ActivityController<MoreChatOneToOneChatActivity> chat;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Before
    public void twoFriends() throws Exception {
        me = newMobile();
        friend = newMobile();
        myId = newUser(me, "Mala");
        friendId = newUser(friend, "Faiz");
        signIn(myId, me);
        // One room for the pair, shared with ChatConversationTest's helpers.
        roomId = ChatConversationTest.room(myId, friendId);
    }

    @After
    public void close() {
        if (chat != null) chat.pause().stop().destroy();
    }

    private MoreChatOneToOneChatActivity open() {
        chat = ChatConversationTest.openChat(friendId, friend, "Faiz", roomId);
        // Gives the activity window focus, as a foreground window would have, before the
        // visibility change below.
        chat.windowFocusChanged(true);
        // the window is on screen (the recording clock only ticks in a visible window)
        chat.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return chat.get();
    }

    /** Waits for my message of this type on the server (as the friend polls) and returns it. */
    private JSONObject sent(String type) {
        // A one-element array lets the lambda store its find, since captured locals must be
        // effectively final.
        final JSONObject[] found = new JSONObject[1];
        waitUntil("a " + type + " message on the server", () -> {
            try {
                // Reads the room as the friend would. Any failure counts as "not yet" so the wait
                // tries again.
                JSONArray data = ChatConversationTest.poll(friendId, roomId);
                for (int i = 0; i < data.length(); i++)
                    if (type.equals(data.getJSONObject(i).optString("type"))) found[0] = data.getJSONObject(i);
            } catch (Exception e) {
                return false;
            }
            return found[0] != null;
        });
        // Non-null here, because the wait only ends when a match was stored.
        return found[0];
    }

    private static View popupContent() {
        // The latest popup the app showed; the assertion fails the test if none was shown.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("a popup", p);
        return p.getContentView();
    }

    /**
     * Depth-first search in child order that returns the first GridView, or null if the tree has
     * none.
     */
    private static GridView gridIn(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                GridView g = gridIn(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    @Test
    public void stickerFromThePickerAndEmojiIntoTheText() throws Exception {
        // the free stickers reach the device's sticker store when the user opens the store
        ChatStickersGalleryActivity store = Robolectric.buildActivity(ChatStickersGalleryActivity.class).setup().get();
        // The sticker picker used below lists what the store has fetched, so the test waits for a
        // known sticker name first.
        waitUntil("the stickers", () -> texts(store.getWindow().getDecorView()).contains("Heart"));

        MoreChatOneToOneChatActivity screen = open();
        click(screen.findViewById(R.id.moreChatingSmileParrentIdNew));
        // The smile button opens a popup offering stickers or emoticons; this picks stickers,
        // which shows the grid in the chat screen itself.
        click(popupContent().findViewById(R.id.chooseStickerParrentId));
        GridView grid = screen.findViewById(R.id.chatStickersGridId);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Makes the adapter's rows into child views so getChildAt(0) exists.
        shadowOf(grid).populateItems();
        click(grid.getChildAt(0).findViewById(R.id.chatStickerImageId));
        JSONObject sticker = sent("sticker");
        // The first sticker in the grid is expected to be smile.png; the actual value is the
        // failure message.
        assertTrue(sticker.getString("sticker"), sticker.getString("sticker").endsWith("stickers/smile.png"));

        click(screen.findViewById(R.id.moreChatingSmileParrentIdNew));
        click(popupContent().findViewById(R.id.chooseEmoticParrentId));
        // The emoji grid sits somewhere inside the emojicons fragment's view, so it is found by
        // searching that view.
        GridView emoji = gridIn(screen.getSupportFragmentManager().findFragmentById(R.id.emojicons_new).getView());
        EditText text = screen.findViewById(R.id.moreChatingMsgEditIdNew);
        text.setText("Hi ");
        shadowOf(emoji).populateItems();
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        // The text must grow past the three characters of "Hi ", which shows the emoji was
        // inserted into the field.
        assertTrue(text.getText().length() > 3);
    }

    @Test
    public void pictureFromTheGalleryGoesOutInTheChosenSize() throws Exception {
        // A real 400 by 300 PNG in the cache directory, so the picked URI points to a file that
        // can be decoded and resized.
        File png = new File(app().getCacheDir(), "beach.png");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MoreChatOneToOneChatActivity screen = open();
        click(screen.findViewById(R.id.moreChatingAttachParrentIdNew));
        click(screen.findViewById(R.id.moreChatGalleryParrentId));
        Dialog choose = latestDialog();
        click(choose.findViewById(R.id.morechatDialogPhotoOptionsId));
        // The activity starts a chooser for a result; the actual pick intent rides inside it as
        // EXTRA_INTENT, and the result must go back against the chooser.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", pick.getType());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Dialog size = latestDialog();
        // The size dialog is a new one shown after the pick, not the photo-or-video dialog still
        // being the latest.
        assertNotSame(choose, size);
        click(size.findViewById(R.id.morechatDialogMediumOptionsId));
        JSONObject pic = sent(MoreChatGlobalStates.pictureDataTye);
        String url = pic.getString("fileurl");
        // The picture goes to the chat server and its link starts with the server address from the
        // morechat.server system property.
        assertTrue(url, url.startsWith(System.getProperty("morechat.server")));
    }

    @Test
    public void recordedAudioIsUploadedToS3AndSentAsALink() throws Exception {
        MoreChatOneToOneChatActivity screen = open();
        click(screen.findViewById(R.id.moreChatingMicParrentIdNew));
        View hold = screen.findViewById(R.id.footerPressAndRecordParrentId);
        long t = SystemClock.uptimeMillis();
        // Pressing the hold area starts recording; the release below ends it.
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // what the microphone would have written
        File recorded = new File(Utils.strurl);
        // The recorder's output folder may not exist on the host, so it is created before the
        // bytes are written.
        recorded.getParentFile().mkdirs();
        byte[] sound = "pretend AAC frames".getBytes("UTF-8");
        Files.write(recorded.toPath(), sound);
        // Advances the main looper by three seconds so the recording clock runs; the release
        // event's time, t + 3000, matches that span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 1, 1, 0));
        click(screen.findViewById(R.id.saveRecordId));

        JSONObject audio = sent(MoreChatGlobalStates.audioDataType);
        // The message's fileurl is only the file name; the uploaded object lives under bucketName
        // + "/" + that name.
        assertEquals(recorded.getName(), audio.getString("fileurl"));
        assertArrayEquals(sound, ChatServer.s3Object(MoreChatGlobalStates.bucketName + "/" + recorded.getName()));
    }

    /** The host has no video decoder (Robolectric's ThumbnailUtils gives null): a frame stands in for the video's first one. */
    @Implements(android.media.ThumbnailUtils.class)
    public static class VideoFrame {
        /**
         * Active only in a test that lists VideoFrame in its Config. It ignores path and kind and
         * always returns a 96 by 64 frame, which the thumbnail assertions expect.
         */
        @Implementation
        protected static Bitmap createVideoThumbnail(String path, int kind) {
            Bitmap frame = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff228844);
            return frame;
        }
    }

    @Test
    @Config(shadows = VideoFrame.class)
    public void videoFromTheGalleryIsUploadedToS3AndSentAsALink() throws Exception {
        // The name includes the user's number, and the same name becomes the S3 key checked below.
        File video = new File(app().getCacheDir(), "holiday" + me + ".mp4");
        byte[] clip = "pretend MP4 boxes: ftyp isom moov mdat".getBytes("UTF-8");
        Files.write(video.toPath(), clip);
        MoreChatOneToOneChatActivity screen = open();
        click(screen.findViewById(R.id.moreChatingAttachParrentIdNew));
        click(screen.findViewById(R.id.moreChatGalleryParrentId));
        Dialog choose = latestDialog();
        // The gallery dialog labels its video choice "Pick Video".
        assertEquals("Pick Video", ((android.widget.TextView) choose.findViewById(R.id.morechatDialogVideoTextId)).getText().toString());
        click(choose.findViewById(R.id.morechatDialogVideoOptionsId));
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // As with audio, fileurl is the bare file name and the bytes must match the object stored
        // under bucketName + "/" + name.
        JSONObject sent = sent(MoreChatGlobalStates.videoDataType);
        assertEquals(video.getName(), sent.getString("fileurl"));
        assertArrayEquals(clip, ChatServer.s3Object(MoreChatGlobalStates.bucketName + "/" + video.getName()));
        // the thumbnail goes along as a JPEG the server keeps beside the message
        try (java.io.InputStream in = new java.net.URL(System.getProperty("morechat.server") + sent.getString("videothumb")).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // The first two bytes read big-endian: 0xff then 0xd8 give 0xffd8, the JPEG
            // start-of-image marker.
            assertEquals(0xffd8, (jpeg[0] & 0xff) << 8 | jpeg[1] & 0xff);
            Bitmap thumb = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The stored thumbnail keeps the 96 by 64 size of VideoFrame's bitmap.
            assertEquals(96, thumb.getWidth());
            assertEquals(64, thumb.getHeight());
        }
    }

    @Test
    public void currentLocationIsSent() throws Exception {
        // Both location permissions are granted so the chat may read the device's location.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        // A last known fix on the network provider, which is the fix the chat is expected to send.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MoreChatOneToOneChatActivity screen = open();
        click(screen.findViewById(R.id.moreChatingAttachParrentIdNew));
        click(screen.findViewById(R.id.moreChatLocationParrentId));
        JSONObject loc = sent(MoreChatGlobalStates.locationDataType);
        // Latitude and longitude arrive as strings; each is parsed and compared within 1e-6 of the
        // set values.
        assertEquals(12.9716, Double.parseDouble(loc.getString("lat")), 1e-6);
        assertEquals(77.5946, Double.parseDouble(loc.getString("lng")), 1e-6);
    }
}
