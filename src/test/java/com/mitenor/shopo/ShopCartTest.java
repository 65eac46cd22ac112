/*
 * Covers the cart of the shop's main activity. cartWith adds a home product and opens the cart;
 * each test then works the cart controls and checks the totals, the badge and the session. Row
 * controls are reached by asking the list adapter for a fresh row view and clicking inside it.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart: add from the product page, view with totals, coupon, quantity, remove, clear, delivery check. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest extends ShopTestSupport {
    @Test
    public void addedProductShowsInTheCartWithBadgeAndTotals() throws Exception {
        ShopoMainActivity a = cartWith(0, "Graphic Print T-Shirt");
        assertEquals("1", text(a, R.id.btnAddCartNumber));
        assertEquals(1, adapterCount(a, R.id.cartList));
        // For one unit the total is the product's price, and without a coupon the discount is
        // zero.
        assertEquals("₹449.00", text(a, R.id.MyCartTotalValue));
        assertEquals("₹0.00", text(a, R.id.MyCartDiscountValue));
    }

    @Test
    public void couponLowersTheGrandTotalAlsoAfterAQuantityUpdate() throws Exception {
        ShopoMainActivity a = cartWith(1, "Steel Analog Watch");
        ((EditText) a.findViewById(R.id.couponNumber)).setText("SAVE10");
        click(a, R.id.applyDiscountCoupon);
        // The discount and the grand total add up to 1999.00, and the discount is a tenth of that.
        until("coupon discount", () -> text(a, R.id.MyCartDiscountValue).equals("₹199.90"));
        assertEquals("₹1799.10", text(a, R.id.MyCartGrandTotalValue).replace(" ", ""));
        ListView list = a.findViewById(R.id.cartList);
        // This row is built by the adapter and is not the one on screen; its controls still act on
        // cart item 0.
        android.view.View row = list.getAdapter().getView(0, null, list);
        ((Spinner) row.findViewById(R.id.mycartQtyEdittext)).setSelection(1);
        // The test reads spinner index 1 as quantity 2; the update button sends it.
        row.findViewById(R.id.btnUpdateCartVlaue).performClick();
        // 399.80 + 3598.20 = 3998.00, twice the earlier sum, and the discount is again a tenth of
        // it, so the coupon is applied anew to the new quantity.
        until("2 watches", () -> text(a, R.id.MyCartDiscountValue).equals("₹399.80"));
        assertEquals("₹3598.20", text(a, R.id.MyCartGrandTotalValue).replace(" ", ""));
    }

    @Test
    public void quantityUpdateChangesTheTotalAndRemovingTheLastRowEmptiesTheCart() throws Exception {
        ShopoMainActivity a = cartWith(3, "Non-Stick Frying Pan");
        ListView list = a.findViewById(R.id.cartList);
        android.view.View row = list.getAdapter().getView(0, null, list);
        ((Spinner) row.findViewById(R.id.mycartQtyEdittext)).setSelection(2);
        // The test reads index 2 as quantity 3: 3 × 899.00 = 2697.00.
        row.findViewById(R.id.btnUpdateCartVlaue).performClick();
        until("3 pans", () -> text(a, R.id.MyCartTotalValue).equals("₹2697.00"));
        // The remove control asks for confirmation, and the positive button of the latest alert
        // dialog gives it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.MycartRemoveItemLayout).performClick();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("empty cart", () -> shown(a, R.id.noItemsFoundLayout));
        // Once the last item is gone, the session holds no quote id.
        assertNull(session().getQuoteId());
    }

    @Test
    public void clearEmptiesTheCartAndHidesTheBadge() throws Exception {
        ShopoMainActivity a = cartWith(0, "Graphic Print T-Shirt");
        click(a, R.id.btnClearCart);
        until("empty cart", () -> shown(a, R.id.noItemsFoundLayout));
        // The badge may be hidden or show 0; either passes.
        assertTrue(!shown(a, R.id.btnAddCartNumber) || text(a, R.id.btnAddCartNumber).equals("0"));
        assertEquals(0, session().getCartSize());
    }

    @Test
    public void pincodeCheckSaysWhetherTheCartCanBeDeliveredThere() throws Exception {
        ShopoMainActivity a = cartWith(0, "Graphic Print T-Shirt");
        EditText pin = a.findViewById(R.id.PinCodeMyCart);
        pin.setText("5600");
        click(a, R.id.ButtonMyCartPinCodeCheckAvailability);
        // A four-digit pin is refused before any request is made, so the toast is checked at once.
        assertEquals("Please enter six digits Pincode", toast());
        pin.setText("900001");
        click(a, R.id.ButtonMyCartPinCodeCheckAvailability);
        // A six-digit pin goes to the store; this one is refused, and the answer arrives in the
        // background.
        until("refusal", () -> toast().equals("Product is not available on this pincode"));
        pin.setText("560001");
        click(a, R.id.ButtonMyCartPinCodeCheckAvailability);
        until("delivery", () -> toast().equals("Product is available on this pincode"));
        // An accepted pin is kept in the session.
        assertEquals("560001", session().getPincode());
    }
}
