package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.mitenor.shopo.payment.PaymentCashOnDelevery;
import com.payu.sdk.PayU;

import localserver.LocalServers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Checkout: delivery address, payment screen, cash on delivery and online payment, my orders and one order. */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Before
    public void fresh() throws Exception {
        reset();
    }

    /** Signed in, the pan in the cart, through "Place order" and a new address with pin to the payment screen. */
    private static ShopoMainActivity toPayment(String email, String pin) throws Exception {
        signIn(email);
        ShopoMainActivity a = cartWith(3, "Non-Stick Frying Pan");
        click(a, R.id.btnPlaceOrder);
        until("checkout totals", () -> text(a, R.id.Delevrysubtotal).length() > 0 && adapterCount(a, R.id.delivery_cart_list) == 1);
        click(a, R.id.delivery_new_address_layout);
        type(a, R.id.first_name_delivery_screen, "Asha");
        type(a, R.id.Last_name_delivery_screen, "Rao");
        type(a, R.id.address_delivery_screen, "12 Lake Road");
        type(a, R.id.city_delivery_screen, "Bengaluru");
        type(a, R.id.contact_num_delivery_screen, "9876543210");
        ((Spinner) a.findViewById(R.id.state_delivery_screen)).setSelection(17);
        EditText pinBox = a.findViewById(R.id.Pincode_delivery_screen);
        for (char c : pin.toCharArray()) pinBox.append(String.valueOf(c));
        until("pin answer", () -> text(a, R.id.pinAvailablity).length() > 0);
        click(a, R.id.place_order_delivery_screen);
        until("payment totals", () -> text(a, R.id.grand_total_inclusive_tax_payment_val).length() > 1);
        return a;
    }

    static void type(ShopoMainActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void pay(ShopoMainActivity a, int radio) {
        RadioGroup g = a.findViewById(R.id.radioGrp);
        g.findViewById(radio).performClick();
        click(a, R.id.paymentBtn);
    }

    @Test
    public void cashOnDeliveryOrderIsConfirmedAndListedInMyOrders() throws Exception {
        ShopoMainActivity a = toPayment("cod@example.org", "400001");
        assertEquals("₹899.00", text(a, R.id.subtotal_payment_val));
        assertEquals("₹943.95", text(a, R.id.grand_total_inclusive_tax_payment_val));
        assertTrue(shown(a, R.id.LLLLLLLLLLLL));
        pay(a, 1);
        until("confirmation screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentCashOnDelevery.class.getName(), next.getComponent().getClassName());
        assertNull(session().getQuoteId());
        PaymentCashOnDelevery done = Robolectric.buildActivity(PaymentCashOnDelevery.class, next).setup().get();
        String page = shadowOf((android.webkit.WebView) done.findViewById(R.id.webviewPlaceOrder)).getLastLoadData().data;
        assertTrue(page, page.contains("Thank you for your order") && page.contains("Bengaluru"));

        ShopoMainActivity b = openShop();
        clickItem((ListView) b.findViewById(R.id.lvExpRight), 11);
        until("my orders", () -> adapterCount(b, R.id.myOrderList) == 1);
        assertTrue(row(b, R.id.myOrderList, 0), row(b, R.id.myOrderList, 0).contains("Non-Stick Frying Pan"));
        ListView orders = b.findViewById(R.id.myOrderList);
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.view_order_btnMy).performClick();
        until("order page", () -> text(b, R.id.textViewTotalPricee).equals("₹899.00"));
        assertEquals("Cash on Delivery", text(b, R.id.viewOrderPaymentTypeDetails));
    }

    @Test
    public void pinWithoutCashOnDeliveryHidesThatChoice() throws Exception {
        ShopoMainActivity a = toPayment("nocod@example.org", "560001");
        assertTrue(shown(a, R.id.CODAvailableonLinearLayout));
        assertTrue(!shown(a, R.id.LLLLLLLLLLLL));
    }

    @Test
    public void unpaidOnlinePaymentDiscardsTheOrderAndReloadsHome() throws Exception {
        ShopoMainActivity a = toPayment("card1@example.org", "560001");
        pay(a, 2);
        until("discarded", () -> toast().contains("discarded") && shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShopoMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidOnlinePaymentConfirmsTheOrder() throws Exception {
        ShopoMainActivity a = toPayment("card2@example.org", "560001");
        PayU.setAnswerPaidForTest(true);
        pay(a, 2);
        until("placed", () -> toast().contains("placed successfully") && shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PaymentCashOnDelevery.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
