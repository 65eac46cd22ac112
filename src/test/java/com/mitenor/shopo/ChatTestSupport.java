package com.mitenor.shopo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaberel.morechat.utils.MoreChatGlobalStates;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import localserver.ChatServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the chat tests share: users made on the local chat server, the signed-in state the app keeps, and waiting. */
final class ChatTestSupport {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private ChatTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A ten-digit mobile number no other test uses. */
    static String newMobile() {
        return String.format("98%08d", NEXT.incrementAndGet() % 100_000_000);
    }

    /** Idles the main looper until the condition holds; AsyncTasks run on real threads, so this polls (at most 15 s). */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls the chat server as another device would and returns the reply. */
    static JSONObject call(String action, Object... keysAndValues) {
        try {
            JSONObject q = new JSONObject();
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) q.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return new JSONObject(ChatServer.call(action, q.toString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers and verifies a user with a name (the way the app signs up) and returns the user id. */
    static String newUser(String mobile, String name) {
        try {
            String id = call("morechat/login", "mobile", mobile, "country", "India", "countrycode", "91")
                    .getJSONObject("Result").getString("userid");
            call("morechat/verify", "userid", id, "verification", ChatServer.lastVerificationCode(mobile));
            call("morechat/updateprofile", "userid", id, "name", name, "country", "India");
            return id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The state a verified login leaves behind (VerifyActivity's preferences and the app-wide user id). */
    static void signIn(String userId, String mobile) {
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("moreChatKeepMeLogedInFlag", "true")
                .putString("userid", userId).putString("pnoneString", mobile).putString("myphonenumber", mobile)
                .putString("countryString", "India").putString("countryCodeString", "+91 ").commit();
        MoreChatGlobalStates.loginUserId = userId;
        MoreChatGlobalStates.loginPhNo = mobile;
    }

    static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity of this class and returns its intent. */
    static Intent waitForStart(Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start", () -> {
            for (Intent i; (i = nextStarted()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's press and release on the view (for views that listen to touches, not clicks). */
    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs start while the app's AsyncTasks are held instead of run, and returns them, so that a test can act before
     * their replies come; a held task runs when it is started on a thread.
     */
    static java.util.List<Runnable> heldRequests(Runnable start) {
        java.util.List<Runnable> held = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            start.run();
        } finally {
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        }
        return held;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The home screen a signed-in user opens (the splash's extras), once its chats list shows the text. */
    static org.robolectric.android.controller.ActivityController<MoreChatProfileActivity> home(String myId, String me, String shows) {
        prefs("ProfileLogedInPref").edit().putString("mobileNo", me).putString("countryName", "India").commit();
        Intent home = new Intent(app(), MoreChatProfileActivity.class).putExtra("userid", myId).putExtra("mobile", me)
                .putExtra("country", "India").putExtra("lat", "0.0").putExtra("lng", "0.0").putExtra("device", "android");
        org.robolectric.android.controller.ActivityController<MoreChatProfileActivity> c =
                org.robolectric.Robolectric.buildActivity(MoreChatProfileActivity.class, home).setup();
        try {
            waitUntil("the chats list", () -> texts(c.get().getWindow().getDecorView()).contains(shows));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ": " + texts(c.get().getWindow().getDecorView()));
        }
        return c;
    }

    /** Clicks the row of a list that shows the text. */
    static void clickRow(android.widget.ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        fail("no row shows " + text + ": " + texts(list));
    }

    /** The phone's address book: name and number pairs, served to the app's ContactsContract queries. */
    static void phoneBook(String... namesAndNumbers) {
        PhoneBook.rows = namesAndNumbers;
        org.robolectric.Robolectric.buildContentProvider(PhoneBook.class).create(android.provider.ContactsContract.AUTHORITY);
    }

    /** A contacts provider holding the rows given to phoneBook (phone rows: contact id, display name, number). */
    public static final class PhoneBook extends android.content.ContentProvider {
        static String[] rows = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = projection != null ? projection : new String[] {"contact_id", "display_name", "data1"};
            android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
            for (int r = 0; r + 1 < rows.length; r += 2) {
                Object[] row = new Object[cols.length];
                for (int k = 0; k < cols.length; k++) {
                    switch (cols[k]) {
                        case "contact_id": case "_id": row[k] = String.valueOf(r / 2 + 1); break;
                        case "display_name": row[k] = rows[r]; break;
                        case "data1": row[k] = rows[r + 1]; break;
                        case "has_phone_number": row[k] = "1"; break;
                        default: row[k] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** All texts shown under a view, joined with "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.ListView && ((android.widget.ListView) v).getAdapter() != null)
            shadowOf((android.widget.ListView) v).populateItems();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
