/*
 * Drives the shop home's right drawer through each store web page and checks which address its
 * WebView loads, then opens the station list once with a network and once without. Both tests
 * advance the app with until, which idles the main looper while the app's background requests
 * finish, and the drawer test reaches each page through the container fragment its entry opens
 * under a tag.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.com.bmac.mapdemo.StationListActivity;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's web pages from the drawer, and the stations list. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest extends ShopTestSupport {
    @Test
    public void drawerPagesLoadTheStoresWebPages() throws Exception {
        ShopoMainActivity a = openShop();
        // pages and tags are parallel arrays read with the same index; an empty entry marks a
        // drawer row that is skipped, and index i maps to drawer row 3 + i, so "faq" at i = 2 is
        // row 5.
        String[] pages = {"about_us", "", "faq", "privacy-policy", "shipping", "payment", "cancellations", "terms-and-conditions"};
        String[] tags = {"contact", "", "faq", "privacyPolicy", "shippingPolicy", "paymentPolicy", "cancellation", "termsAndcondition"};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].isEmpty()) continue; // position 4 is the contact form
            clickItem((ListView) a.findViewById(R.id.lvExpRight), 3 + i);
            final String tag = tags[i];
            // Both the container fragment and its view appear only after the click's fragment
            // transaction has run on the looper, so both are checked before the WebView is looked
            // up.
            until(tag, () -> screen(a, tag) != null && screen(a, tag).getView() != null);
            WebView web = screen(a, tag).getView().findViewById(R.id.webviewfaq);
            // The expected address is built from the running local server's base, so the check
            // does not rest on a fixed host or port.
            assertEquals(LocalServers.start() + "/storeapp/web_views_service/" + pages[i] + ".php", shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void stationsNearTheFixedPointAreListedAndOfflineSaysSo() throws Exception {
        StationListActivity s = Robolectric.buildActivity(StationListActivity.class).setup().get();
        until("stations", () -> adapterCount(s, R.id.list) > 0);
        String first = row(s, R.id.list, 0);
        assertTrue(first, first.contains("Central Junction"));
        for (int i = 0; i < adapterCount(s, R.id.list); i++) assertTrue(!row(s, R.id.list, i).contains("Far North"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, activities built from here on see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A new activity is built so that its own setup meets the missing network; the toast below
        // is expected from that setup.
        Robolectric.buildActivity(StationListActivity.class).setup();
        assertEquals("no network connection", toast());
    }
}
