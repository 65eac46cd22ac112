/*
 * Checks the price rules and failure paths that checkout rests on: buy-now totals read past the
 * one-character rupee sign and lowered by a coupon, cart and buy-now screens that still fill when
 * the wallet address points at no service, an offline start that rebuilds the category menu from
 * the copy an online start saved, and the cart's refusals of blank or unknown coupons and of
 * wallet amounts it cannot take. Tests that need a user sign in through the store before opening
 * the shop. The wallet test swaps a system property and restores it in finally.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import localserver.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules the jobs rest on: totals read past the one-character Rs sign, the wallet service failing, offline start. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopTestSupport {
    /** Signed in, the watch's page, "Buy now": the checkout for that one product. */
    private static ShopoMainActivity buyNowWatch(String email) throws Exception {
        // The user must be in the session before the activity starts, so signIn comes before
        // openShop.
        signIn(email);
        ShopoMainActivity a = openShop();
        // Row 1 of the featured list is the watch.
        clickItem((android.widget.AdapterView<?>) a.findViewById(R.id.listview1), 1);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Steel Analog Watch"));
        click(a, R.id.buy_now_home_view_btn);
        // Both the one-character-sign subtotal and the single checkout row are awaited, since they
        // arrive from separate updates.
        until("buy-now totals", () -> text(a, R.id.Delevrysubtotal).equals("₹1999.00") && adapterCount(a, R.id.delivery_cart_list) == 1);
        return a;
    }

    @Test
    public void buyNowTotalsAreReadPastTheRsSignAndACouponLowersThem() throws Exception {
        ShopoMainActivity a = buyNowWatch("buynow@example.org");
        assertTrue(text(a, R.id.DelevryGrandtotal), text(a, R.id.DelevryGrandtotal).endsWith("1999.00"));
        ((EditText) a.findViewById(R.id.delivery_discount_edt_txt)).setText("SAVE10");
        click(a, R.id.delivery_discount_btn);
        // SAVE10 takes ten per cent: 1999.00 × 0.10 = 199.90 off, and 1999.00 − 199.90 = 1799.10.
        until("coupon", () -> text(a, R.id.DelevryGrandtotal).equals("₹1799.10"));
        assertEquals("₹199.90", text(a, R.id.DelevryDiscount));
    }

    @Test
    public void cartAndBuyNowStillShowWhenTheWalletServiceFails() throws Exception {
        // The current value is kept so finally can put it back for the tests that follow.
        String wallet = System.getProperty("morechat.wallet");
        // The wallet is pointed at a path on the local server where no service answers, so every
        // wallet request fails.
        System.setProperty("morechat.wallet", LocalServers.start() + "/no-wallet/rest/api.php");
        try {
            ShopoMainActivity a = cartWith(0, "Graphic Print T-Shirt");
            assertEquals("₹449.00", text(a, R.id.MyCartTotalValue));
            // Clears the static session holder and flags so the buy-now part starts as a new test
            // would, with a newly signed-in user.
            reset();
            // buyNowWatch's own wait on the totals is the check here: it fails by timeout if the
            // failing wallet stops them from showing.
            buyNowWatch("nowallet@example.org");
        } finally {
            System.setProperty("morechat.wallet", wallet);
        }
    }

    @Test
    public void offlineStartBuildsTheMenuFromTheSavedCopyAndSaysSo() throws Exception {
        ShopoMainActivity online = openShop();
        final ExpandableListView menu = online.findViewById(R.id.lvExp);
        // The online start must finish loading all three groups so that the app has a saved copy
        // for the offline start to use.
        until("category menu", () -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 3);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // There is no wait here: the offline menu must already be filled when setup returns.
        ShopoMainActivity offline = Robolectric.buildActivity(ShopoMainActivity.class).setup().get();
        ExpandableListView saved = offline.findViewById(R.id.lvExp);
        assertEquals(3, saved.getExpandableListAdapter().getGroupCount());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The app reports the missing network through an alert dialog, the latest one shown.
        assertEquals("Network not found.", shadowOf(d).getMessage().toString());
    }

    @Test
    public void cartRefusesBlankOrUnknownCouponsAndWalletAmountsItCannotTake() throws Exception {
        // Featured row 3 is the frying pan, so the cart holds that one product.
        ShopoMainActivity a = cartWith(3, "Non-Stick Frying Pan");
        click(a, R.id.applyDiscountCoupon);
        // A blank coupon is refused at once, which is why the toast is read without waiting.
        assertEquals("Please enter Coupon Code.", toast());
        ((EditText) a.findViewById(R.id.couponNumber)).setText("NOPE");
        click(a, R.id.applyDiscountCoupon);
        until("refusal", () -> toast().contains("\"NOPE\" is not valid"));
        // An unknown coupon empties the field and leaves the discount at zero.
        assertEquals("", text(a, R.id.couponNumber));
        assertEquals("₹0.00", text(a, R.id.MyCartDiscountValue));

        // the wallet of a new number holds Rs 10
        EditText wallet = a.findViewById(R.id.MyCartWalletValue);
        android.widget.CheckBox box = a.findViewById(R.id.WalletCheckBox);
        wallet.setText("50");
        // The checkbox click checks the typed amount against the wallet's balance: 50 exceeds 10,
        // so the field is set back to 10.00 and the box stays unchecked.
        click(a, R.id.WalletCheckBox);
        // The toast is built from a custom view, whose texts toast joins with "|"; removing the
        // bars leaves the plain message.
        assertEquals("Entered wallet amount can't be more than actual wallet amount", toast().replace("|", ""));
        assertEquals("10.00", wallet.getText().toString());
        assertTrue(!box.isChecked());
        // With no wallet amount applied, the grand total stays at the full 899.00.
        assertEquals("₹899.00", text(a, R.id.MyCartGrandTotalValue).replace(" ", ""));
        wallet.setText("0");
        click(a, R.id.WalletCheckBox);
        // An amount of zero is refused outright, whatever the balance.
        assertEquals("Enter valid amount", toast().replace("|", ""));
        assertTrue(!box.isChecked());
    }
}
