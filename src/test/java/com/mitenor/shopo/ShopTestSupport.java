package com.mitenor.shopo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mitenor.shopoclick.utils.AppConfig;
import com.mitenor.shopoclick.utils.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import localserver.LocalServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the shop tests: start the local servers, forget an earlier test's state, open the shop, wait for its
 * background requests, find views, sign a user in.
 */
abstract class ShopTestSupport {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Before
    public void fresh() throws Exception {
        reset();
    }

    /** Idles the main looper until cond holds (the app's requests run on real background threads). */
    static void until(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean ok;
            try {
                ok = cond.call();
            } catch (RuntimeException e) {
                ok = false;
            }
            if (ok != null && ok) return;
            Thread.sleep(40);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Forgets the app's process-wide state of an earlier test: Robolectric gives every test a new Application and new
     * preferences but keeps statics, so Singleton's SessionManager would still point at the old test's preferences.
     */
    static void reset() throws Exception {
        java.lang.reflect.Field f = com.mitenor.shopoclick.utils.Singleton.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        com.mitenor.shopoclick.utils.AppConstants.backForCart = false;
        com.mitenor.shopoclick.utils.AppConstants.fromGrid = false;
        com.mitenor.shopoclick.utils.AppConstants.gridBack = false;
        com.payu.sdk.PayU.setAnswerPaidForTest(false);
    }

    static SessionManager session() {
        return com.mitenor.shopoclick.utils.Singleton.getInstance().getSessionManager(RuntimeEnvironment.getApplication());
    }

    /** Text of the latest toast, plain or built from a custom view (Utils.showToast). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return "";
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (plain != null && plain.length() > 0) return plain;
        return t.getView() == null ? "" : allTexts(t.getView());
    }

    /** Every text under v, shown or not (rows an adapter builds are not attached). */
    static String allTexts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(allTexts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Texts of the row pos that list's adapter builds. */
    static String row(Activity a, int listId, int pos) {
        AdapterView<?> l = a.findViewById(listId);
        return allTexts(l.getAdapter().getView(pos, null, (ViewGroup) l));
    }

    /** The shop home, with its home rows loaded. */
    static ShopoMainActivity openShop() throws Exception {
        return shopScreen().get();
    }

    /** The shop home as openShop opens it, with its controller, for a test that stops and starts it. */
    static org.robolectric.android.controller.ActivityController<ShopoMainActivity> shopScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<ShopoMainActivity> shop = Robolectric.buildActivity(ShopoMainActivity.class).setup();
        until("home rows", () -> adapterCount(shop.get(), R.id.listview1) > 0);
        return shop;
    }

    /** Opens featured item pos, adds it to the cart and opens the cart. */
    static ShopoMainActivity cartWith(int featured, String name) throws Exception {
        ShopoMainActivity a = openShop();
        clickItem((AdapterView<?>) a.findViewById(R.id.listview1), featured);
        until("product page", () -> text(a, R.id.text_Title_Name).equals(name));
        click(a, R.id.add_cart_home_view_btn);
        until("go-to-cart button", () -> shown(a, R.id.go_cart_home_view_btn));
        click(a, R.id.MyCart);
        until("cart rows", () -> adapterCount(a, R.id.cartList) > 0);
        return a;
    }

    static int adapterCount(Activity a, int id) {
        AdapterView<?> v = a.findViewById(id);
        return v == null || v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks entry pos of an AdapterView, with the row view its adapter gives. */
    static void clickItem(AdapterView<?> list, int pos) {
        View row = list.getAdapter().getView(pos, null, (ViewGroup) list);
        list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child screen shown by the container under tag. */
    static Fragment screen(ShopoMainActivity a, String tag) {
        Fragment container = a.getSupportFragmentManager().findFragmentByTag(tag);
        return container == null ? null : container.getChildFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    /** Every text shown under v, joined by "|". */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (!v.isShown()) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** A store request sent as the app sends it (setup only: the app's own screens are what the tests drive). */
    static JSONObject store(String request, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2)
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "ISO-8859-1"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + "request=" + request).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("ISO-8859-1"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** Registers a new shop user on the store and signs the app in as that user; returns the user id. */
    static String signIn(String email) throws Exception {
        String id = store("register", "email_id", email, "password", "secret1", "first_name", "Asha", "last_name", "Rao",
                "quote_id", "").getJSONObject("result").getString("user_id");
        session().createLoginSession("Asha", email, id, true);
        return id;
    }
}
