/*
 * Exercises the product page of the shop home's first new product: colour and size spinners decide
 * stock and the cart line, the share button builds a chooser, a gallery click swaps the big image
 * that then opens zoomed, and the pincode check reports delivery and keeps the pin in the session.
 * Every test starts from tshirt, which opens the shop and waits for the page title. The app is
 * advanced by idling the main looper, either through pick's fixed 100 ms or through until's
 * polling.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product page: colour and size variants, sharing, the gallery and zoom, the delivery check. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductTest extends ShopTestSupport {
    /** The home's first new product, the T-shirt in Blue M, Blue L and (out of stock) Black M. */
    private static ShopoMainActivity tshirt() throws Exception {
        ShopoMainActivity a = openShop();
        clickItem((AdapterView<?>) a.findViewById(R.id.listview), 0);
        // The click only queues the page change and its data request, so the title is polled to
        // know the page has loaded.
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Plain Cotton T-Shirt"));
        return a;
    }

    /** Chooses entry pos of a spinner as a user would and lets its listener run. */
    private static void pick(ShopoMainActivity a, int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // idleFor also runs work posted with a short delay, so the spinner's selection callback,
        // which the spinner delivers through the looper and not inside setSelection, has run
        // before the caller checks stock and sizes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void colourAndSizeChoiceDecideStockAndWhatGoesIntoTheCart() throws Exception {
        ShopoMainActivity a = tshirt();
        // The colour spinner is filled by a request; picking before both colours are there would
        // select nothing.
        until("colours", () -> ((Spinner) a.findViewById(R.id.colorSpinner)).getAdapter().getCount() == 2);
        pick(a, R.id.colorSpinner, 1);
        assertEquals("Black", ((Spinner) a.findViewById(R.id.colorSpinner)).getSelectedItem());
        // Black comes only in M, so the size list narrows to one entry and that variant is out of
        // stock.
        assertEquals(1, ((Spinner) a.findViewById(R.id.sizeSpinner)).getAdapter().getCount());
        assertEquals("Out Of Stock", text(a, R.id.text_available));
        click(a, R.id.add_cart_home_view_btn);
        // An out-of-stock variant is refused with a toast and nothing is added.
        assertEquals("Product is Out of stock", toast());

        pick(a, R.id.colorSpinner, 0);
        // Back on Blue the sizes are M and L again, so index 1 below is L.
        assertEquals(2, ((Spinner) a.findViewById(R.id.sizeSpinner)).getAdapter().getCount());
        pick(a, R.id.sizeSpinner, 1);
        assertEquals("L", ((Spinner) a.findViewById(R.id.sizeSpinner)).getSelectedItem());
        assertEquals("In Stock", text(a, R.id.text_available));
        click(a, R.id.add_cart_home_view_btn);
        // The go-to-cart button is shown only once the add-to-cart request has returned.
        until("go-to-cart button", () -> shown(a, R.id.go_cart_home_view_btn));
        click(a, R.id.go_cart_home_view_btn);
        until("cart row", () -> adapterCount(a, R.id.cartList) == 1);
        String line = row(a, R.id.cartList, 0);
        // allTexts ends each label's text with "|", so these match whole label texts and not
        // merely a prefix of a longer one.
        assertTrue(line, line.contains("Size : L|") && line.contains("Color :Blue|"));
    }

    @Test
    public void shareOffersTheProductLinkToTheShareApps() throws Exception {
        // A fake package-manager entry for plain-text ACTION_SEND gives the device exactly one
        // share app, so the chooser's initial intents are expected to hold just that one.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.whatsapp";
        ri.activityInfo.name = "com.whatsapp.ShareActivity";
        ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.whatsapp";
        ri.nonLocalizedLabel = "WhatsApp";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
        ShopoMainActivity a = tshirt();
        click(a, R.id.share_home_view_btn);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title carries the product's first image address, while the text handed to
        // the share app is the product page address for id 1001.
        assertEquals(LocalServers.start() + "/storeapp/images/p1001-a.png", String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extra.length);
        Intent whatsapp = (Intent) extra[0];
        assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
        assertEquals(LocalServers.start() + "/storeapp/product/1001", String.valueOf(whatsapp.getCharSequenceExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void galleryPictureBecomesTheBigImageWhichOpensZoomed() throws Exception {
        ShopoMainActivity a = tshirt();
        until("gallery", () -> adapterCount(a, R.id.gallery1) == 2);
        // The gallery holds two pictures; clicking index 1 makes the second one, p1001-b, the big
        // image.
        clickItem((AdapterView<?>) a.findViewById(R.id.gallery1), 1);
        click(a, R.id.Image_Grid);
        // The zoom screen replaces the detail screen inside the "HomeDetailsDesc" container, so
        // the test waits until that child is a ZoomIn with a view rather than reading the detail
        // screen still in place.
        until("zoom", () -> screen(a, "HomeDetailsDesc") instanceof ZoomIn && screen(a, "HomeDetailsDesc").getView() != null);
        // The zoom screen's root view is itself the WebView.
        android.webkit.WebView web = (android.webkit.WebView) screen(a, "HomeDetailsDesc").getView();
        assertEquals(LocalServers.start() + "/storeapp/images/p1001-b.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pincodeCheckOnTheProductPageSaysWhereItIsDelivered() throws Exception {
        ShopoMainActivity a = tshirt();
        EditText pin = a.findViewById(R.id.edt_text_chk_pin);
        pin.setText("900001");
        click(a, R.id.check_pin_btn);
        // The pincode check is a background request, so its toast is polled; the first pin is
        // expected to be refused.
        until("refusal", () -> toast().equals("Product is not available on this pincode"));
        assertEquals("Delivery is not available on 900001", text(a, R.id.deleveryAvilable));
        pin.setText("560001");
        click(a, R.id.check_pin_btn);
        until("delivery", () -> toast().equals("Product is available on this pincode"));
        assertTrue(text(a, R.id.deleveryAvilable), text(a, R.id.deleveryAvilable).contains("560001"));
        // An accepted pin is kept in the session, so it outlives this activity.
        assertEquals("560001", session().getPincode());
        // a later product page shows the saved pin's delivery message
        ShopoMainActivity later = tshirt();
        until("delivery message", () -> shown(later, R.id.deleveryAvilable) && text(later, R.id.deleveryAvilable).contains("560001"));
    }
}
