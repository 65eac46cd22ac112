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


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checkout: delivery address, payment screen, cash on delivery and online payment, my orders and one order. */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest extends ShopTestSupport {
    /** Signed in, the pan in the cart, through "Place order" and a new address with pin to the payment screen. */
    private static ShopoMainActivity toPayment(String email, String pin) throws Exception {
        return toPayment(email, pin, false);
    }

    /** As above; with wallet, the cart's wallet box is ticked first (the wallet holds Rs 10, less than the pan). */
    private static ShopoMainActivity toPayment(String email, String pin, boolean wallet) throws Exception {
        signIn(email);
        ShopoMainActivity a = cartWith(3, "Non-Stick Frying Pan");
        if (wallet) {
            assertEquals("10.00", text(a, R.id.MyCartWalletValue));
            click(a, R.id.WalletCheckBox);
            assertEquals("₹889.00", text(a, R.id.MyCartGrandTotalValue).replace(" ", ""));
        }
        click(a, R.id.btnPlaceOrder);
        until("checkout totals", () -> text(a, R.id.Delevrysubtotal).length() > 0 && adapterCount(a, R.id.delivery_cart_list) == 1);
        click(a, R.id.delivery_new_address_layout);
        fillAddress(a, pin);
        click(a, R.id.place_order_delivery_screen);
        until("payment totals", () -> text(a, R.id.grand_total_inclusive_tax_payment_val).length() > 1);
        return a;
    }

    /** Fills the new-address form; typing the pin's sixth digit asks the store about delivery there. */
    private static void fillAddress(ShopoMainActivity a, String pin) throws Exception {
        type(a, R.id.first_name_delivery_screen, "Asha");
        type(a, R.id.Last_name_delivery_screen, "Rao");
        type(a, R.id.address_delivery_screen, "12 Lake Road");
        type(a, R.id.city_delivery_screen, "Bengaluru");
        type(a, R.id.contact_num_delivery_screen, "9876543210");
        ((Spinner) a.findViewById(R.id.state_delivery_screen)).setSelection(17);
        EditText pinBox = a.findViewById(R.id.Pincode_delivery_screen);
        for (char c : pin.toCharArray()) pinBox.append(String.valueOf(c));
        until("pin answer", () -> text(a, R.id.pinAvailablity).length() > 0 && toast().contains("available on this pincode"));
    }

    static void type(ShopoMainActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void pay(ShopoMainActivity a, int radio) {
        RadioGroup g = a.findViewById(R.id.radioGrp);
        g.findViewById(radio).performClick();
        click(a, R.id.paymentBtn);
    }

    /** The chat phone number that the wallet goes by: a new one, whose wallet holds 100 points (Rs 10). */
    private static void newWalletPhone() {
        String mobile = String.format("97%08d", System.nanoTime() % 100000000L);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("myphonenumber", mobile).commit();
    }

    /** Pays cash on delivery, then waits until the wallet screen shows the balance. */
    private static void payCashThenSeeTheWallet(ShopoMainActivity a, String balance) throws Exception {
        pay(a, 1);
        until("confirmation screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        MyWalletMenuActivity w = Robolectric.buildActivity(MyWalletMenuActivity.class).setup().get();
        until("balance after the order", () -> text(w, R.id.balancePointsId).equals(balance));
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
        String page = shadowOf((android.webkit.WebView) done.findViewById(R.id.webviewPlaceOrder)).getLastLoadDataWithBaseURL().data;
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

    @Test
    public void walletMoneyPaysPartOfTheOrderAndLeavesTheWallet() throws Exception {
        newWalletPhone();
        ShopoMainActivity a = toPayment("wallet@example.org", "400001", true);
        assertEquals("₹10.00", text(a, R.id.wallet_payment_val));
        assertEquals("₹933.95", text(a, R.id.grand_total_inclusive_tax_payment_val));
        payCashThenSeeTheWallet(a, "Balance points: 0");
    }

    @Test
    public void buyNowWithPartOfTheWalletShowsTheShippingAndRedeemsOnlyThatPart() throws Exception {
        newWalletPhone();
        signIn("buynow.wallet@example.org");
        ShopoMainActivity a = openShop();
        clickItem((android.widget.AdapterView<?>) a.findViewById(R.id.listview1), 0);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Graphic Print T-Shirt"));
        click(a, R.id.buy_now_home_view_btn);
        until("buy-now totals", () -> text(a, R.id.Delevrysubtotal).equals("₹449.00") && text(a, R.id.MyCartWalletValue).length() > 0);
        type(a, R.id.MyCartWalletValue, "4");
        click(a, R.id.WalletCheckBox);
        assertEquals("₹445.00", text(a, R.id.DelevryGrandtotal).replace(" ", ""));
        click(a, R.id.delivery_new_address_layout);
        fillAddress(a, "400001");
        click(a, R.id.place_order_delivery_screen);
        until("payment totals", () -> text(a, R.id.grand_total_inclusive_tax_payment_val).length() > 1);
        // under ₹500 the store charges ₹50 shipping
        assertEquals("₹50.00", text(a, R.id.shipping_handling_payment_val));
        assertEquals("₹4", text(a, R.id.wallet_payment_val));
        assertEquals("₹517.45", text(a, R.id.grand_total_inclusive_tax_payment_val));
        payCashThenSeeTheWallet(a, "Balance points: 60");
    }

    @Test
    public void orderedItemsPageListsEveryItemOfTheOrder() throws Exception {
        String user = signIn("items@example.org");
        String quote = store("add_to_cart", "user_id", user, "size_id", "3001", "quantity", "2", "quote_id", "")
                .getJSONObject("result").getString("quote_id");
        store("add_to_cart", "user_id", user, "size_id", "2001", "quantity", "1", "quote_id", quote);
        String address = store("calculate_shipping", "user_id", user, "quote_id", quote, "address_id", "", "customer_firstname1", "Asha",
                "customer_lastname1", "Rao", "street1", "3 Hill Road", "city1", "Mumbai", "region1", "Maharashtra", "postcode1", "400001",
                "country_id1", "India", "telephone1", "9876543210").getJSONObject("result").getString("address");
        store("place_order", "user_id", user, "quote_id", quote, "address_id", address, "payment_type", "CashOnDelivery");

        org.robolectric.android.controller.ActivityController<ShopoMainActivity> shop = shopScreen();
        ShopoMainActivity a = shop.get();
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 11);
        until("my orders", () -> adapterCount(a, R.id.myOrderList) == 1);
        ListView orders = a.findViewById(R.id.myOrderList);
        android.view.View band = orders.getAdapter().getView(0, null, orders);
        band.findViewById(R.id.LinearStatusApproved).performClick();
        assertTrue(toast(), toast().endsWith(": Approval"));
        // the page starts again before its first reply comes (the requests are held): each request closes its own dialog
        java.util.List<Runnable> held = ChatTestSupport.heldRequests(() -> {
            band.findViewById(R.id.view_order_btnMy).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shop.pause().stop().start().resume();
        });
        held.forEach(r -> new Thread(r).start());
        until("order page", () -> text(a, R.id.textViewTotalPricee).length() > 1);
        until("no dialog left", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        click(a, R.id.ViewProductLinearLayoutOProductdeatils);
        until("ordered items", () -> adapterCount(a, R.id.ListviewViewOrder) == 2);
        String pan = row(a, R.id.ListviewViewOrder, 0), kurti = row(a, R.id.ListviewViewOrder, 1);
        assertTrue(pan, pan.contains("Non-Stick Frying Pan|") && pan.contains("Price: ₹899.00|") && pan.contains("Qty: 2|"));
        assertTrue(kurti, kurti.contains("Cotton Printed Kurti|") && kurti.contains("Qty: 1|"));
    }

    @Test
    public void savedAddressGoesStraightToPayment() throws Exception {
        String user = signIn("saved@example.org");
        String quote = store("add_to_cart", "user_id", user, "size_id", "2011", "quote_id", "").getJSONObject("result").getString("quote_id");
        store("calculate_shipping", "user_id", user, "quote_id", quote, "address_id", "", "customer_firstname1", "Ravi",
                "customer_lastname1", "Nair", "street1", "5 Beach Road", "city1", "Kochi", "region1", "Kerala", "postcode1", "682001",
                "country_id1", "India", "telephone1", "9876500000");
        session().createQuoteId(quote);
        ShopoMainActivity a = openShop();
        click(a, R.id.MyCart);
        until("cart rows", () -> adapterCount(a, R.id.cartList) == 1);
        click(a, R.id.btnPlaceOrder);
        until("saved address", () -> adapterCount(a, R.id.Address_List111) == 1);
        assertTrue(row(a, R.id.Address_List111, 0), row(a, R.id.Address_List111, 0).contains("Kochi"));
        clickItem((ListView) a.findViewById(R.id.Address_List111), 0);
        until("payment totals", () -> text(a, R.id.grand_total_inclusive_tax_payment_val).length() > 1);
        assertEquals("₹649.00", text(a, R.id.subtotal_payment_val));
        // Kerala pins have no cash on delivery
        assertTrue(shown(a, R.id.CODAvailableonLinearLayout));
    }

    @Test
    public void checkoutRefusesAnIncompleteAddressAnUndeliverablePinAndNoPaymentMode() throws Exception {
        signIn("rules@example.org");
        ShopoMainActivity a = cartWith(3, "Non-Stick Frying Pan");
        click(a, R.id.btnPlaceOrder);
        until("checkout totals", () -> text(a, R.id.Delevrysubtotal).length() > 0 && adapterCount(a, R.id.delivery_cart_list) == 1);
        click(a, R.id.delivery_new_address_layout);
        click(a, R.id.place_order_delivery_screen);
        assertEquals("Please enter first name", toast());
        fillAddress(a, "900001");
        click(a, R.id.place_order_delivery_screen);
        assertEquals("Delivery is not available on this pincode.", toast());
        ((EditText) a.findViewById(R.id.Pincode_delivery_screen)).setText("");
        fillAddress(a, "400001");
        until("deliverable", () -> toast().equals("Product is available on this pincode."));
        click(a, R.id.place_order_delivery_screen);
        until("payment totals", () -> text(a, R.id.grand_total_inclusive_tax_payment_val).length() > 1);
        click(a, R.id.paymentBtn);
        assertEquals("Please select atleast one payment mode.", toast());
    }
}
