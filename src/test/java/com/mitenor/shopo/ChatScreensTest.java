/*
 * Each test signs in a new user, opens one screen, and checks its work both on screen and by
 * calling the server directly with call. Waits poll with waitUntil because the screens' requests
 * finish in their own time. screen flattens an activity's visible text into one string for
 * contains checks.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaberel.morechat.beans.ChatStickersListBean;

import localserver.LocalServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens that each do one server job: wall, stickers, status, strangers and invites, wallet transfer. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private String me, myId;

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Before
    public void signedIn() {
        // A fresh mobile number and user for each test keeps one test's posts, coins and
        // invitations out of the next.
        me = newMobile();
        myId = newUser(me, "Nila");
        signIn(myId, me);
    }

    private static String screen(Activity a) {
        // Reads every text in the window's view tree as one string.
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void postToOwnWallThenReadIt() throws Exception {
        ChatWallPostActivity post = Robolectric.buildActivity(ChatWallPostActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.wallPostTextId)).setText("First post");
        click(post.findViewById(R.id.moreChatAboutHeaderPostParrentId));
        // The post screen finishing marks the post as sent.
        waitUntil("the post to be sent", post::isFinishing);
        JSONObject wall = call("feed/mywall", "userid", myId, "myuserid", myId, "last_msg_id", "-1");
        // The new user has only this post, so it is at index 0.
        assertEquals("First post", wall.getJSONObject("Result").getJSONArray("Data").getJSONObject(0).getString("message"));

        String friend = newUser(newMobile(), "Kavi");
        String feedId = wall.getJSONObject("Result").getJSONArray("Data").getJSONObject(0).getString("id");
        // A second user likes the post, so the wall has a like on it.
        call("feed/like", "userid", friend, "friendid", myId, "feedid", feedId);
        // The extras open my own wall; the list is read once its one row has loaded.
        Intent open = new Intent(app(), ChatWallActivity.class).putExtra("wallUserId", myId).putExtra("selfOtherFlag", "true");
        ChatWallActivity wallScreen = Robolectric.buildActivity(ChatWallActivity.class, open).setup().get();
        ListView list = wallScreen.findViewById(R.id.chatWallListId);
        waitUntil("the wall", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Without populateItems the ListView has no child rows to read text from.
        shadowOf(list).populateItems();
        assertTrue(texts(list), texts(list).contains("First post"));
    }

    @Test
    public void emptyWallPostIsRefusedByTheServer() throws Exception {
        // A message of one space is refused, so a blank post counts as empty.
        assertEquals("failure", call("feed/createfeed", "userid", myId, "type", "message", "message", " ").getString("status"));
    }

    @Test
    public void stickerStoreListsAndBuysWithCoins() throws Exception {
        ChatStickersGalleryActivity store = Robolectric.buildActivity(ChatStickersGalleryActivity.class).setup().get();
        waitUntil("the stickers", () -> screen(store).contains("Star"));
        assertTrue(screen(store).contains("Smile"));
        // With no coins the server refuses the purchase.
        assertEquals("failure", call("morechat/buysticker", "userid", myId, "stickerid", "3").getString("status"));
        call("morechat/updatecoins", "userid", myId, "coins", "1000");
        ListView list = store.findViewById(R.id.chatStickersListId);
        // Row 2 is the Star sticker; the adapter draws a fresh row so its buy button can be
        // tapped.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.chatStickersBuyId));
        // the store's row, drawn again, shows the sticker bought (no price to buy it with)
        waitUntil("the sticker shown bought", () -> "Star".equals(((ChatStickersListBean) list.getAdapter().getItem(2)).getStickersName())
                && list.getAdapter().getView(2, null, list).findViewById(R.id.chatStickersBuyId).getVisibility() == View.GONE);
        // 1000 coins less the price leaves 950, so the purchase cost 50.
        assertEquals("950", call("morechat/getcoins", "userid", myId).getJSONObject("Result").getJSONObject("Data").getString("coins"));
    }

    @Test
    public void pickAPresetStatus() throws Exception {
        MoreChatStatusActivity status = Robolectric.buildActivity(MoreChatStatusActivity.class).setup().get();
        ListView list = status.findViewById(R.id.moreChatSelectStatusListId);
        // The second preset is chosen; its text is what the server and the preferences must end up
        // holding.
        String chosen = String.valueOf(list.getAdapter().getItem(1));
        shadowOf(list).populateItems();
        // Clicking the row at position 1 with id 1 sends the pick.
        list.performItemClick(list.getChildAt(1), 1, 1);
        String observer = newUser(newMobile(), "Obs");
        // A new user who lists my number as a contact reads my status through mycontacts.
        waitUntil("the status on the server", () -> chosen.equals(statusOf(observer)));
        waitUntil("the saved status", () -> chosen.equals(prefs("ProfileStatusPref").getString("currentStatus", null)));
    }

    private String statusOf(String observer) {
        try {
            return call("morechat/mycontacts", "userid", observer, "contacts", me).getJSONObject("Result").getJSONArray("Data")
                    .getJSONObject(0).getString("status");
        } catch (Exception e) {
            // Checked exceptions are wrapped so this can run inside the waitUntil lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void strangersNearbyAndInvitations() throws Exception {
        // The stranger exists before the screen opens, so the list can include them.
        String stranger = newUser(newMobile(), "Stranger Sam");
        InviteStrangersActivity invite = Robolectric.buildActivity(InviteStrangersActivity.class).setup().get();
        waitUntil("strangers", () -> screen(invite).contains("Stranger Sam"));

        // The stranger invites me, and my invitations screen must list them by name.
        call("morechat/invitetochat", "userid", stranger, "sentinvite", myId);
        InvitedFromStrangerActivity invites = Robolectric.buildActivity(InvitedFromStrangerActivity.class).setup().get();
        waitUntil("the invitation", () -> screen(invites).contains("Stranger Sam"));
    }

    @Test
    public void transferWalletPoints() throws Exception {
        String friend = newMobile();
        newUser(friend, "Tara");
        TransferPointsActvity transfer = Robolectric.buildActivity(TransferPointsActvity.class).setup().get();
        ((TextView) transfer.findViewById(R.id.numberId)).setText(friend);
        ((TextView) transfer.findViewById(R.id.pointsId)).setText("30");
        // 30 points go to the friend's number, and success shows in the newest dialog.
        click(transfer.findViewById(R.id.submitButtonId));
        waitUntil("the transfer", () -> {
            Dialog d = latestDialog();
            return d != null && texts(d.getWindow().getDecorView()).contains("Points transferred successfully");
        });
        ((TextView) transfer.findViewById(R.id.pointsId)).setText("500");
        click(transfer.findViewById(R.id.submitButtonId));
        // A second transfer of 500 is refused with Insufficient points.
        waitUntil("the refusal", () -> texts(latestDialog().getWindow().getDecorView()).contains("Insufficient points"));
    }
}
