package com.mitenor.shopo;

import static com.mitenor.shopo.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.shopoclick.UserActivity.GuestUserForgotPassword;
import com.mitenor.shopoclick.UserActivity.LoginFragment;
import com.mitenor.shopoclick.UserActivity.SignUp_Screen;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shop accounts: register, log in, forgot and change password, contact us, profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class ShopUserTest extends ShopTestSupport {
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static EditText byHint(android.view.View root, String hint) {
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) return (EditText) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                EditText e = byHint(((android.view.ViewGroup) root).getChildAt(i), hint);
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void registeredUserCanLogInOnlyWithTheRightPassword() throws Exception {
        SignUp_Screen s = Robolectric.buildActivity(SignUp_Screen.class).setup().get();
        type(s, R.id.employer_registration_comp_name_edittext, "meera@example.org");
        type(s, R.id.edit_Pass, "garden9");
        type(s, R.id.edit_FirstName, "Meera");
        type(s, R.id.edit_LastName, "Iyer");
        click(s, R.id.signup_submit_btn);
        until("signed up", () -> session().isLoggedIn());
        session().clearLoginSession(false);

        LoginFragment l = Robolectric.buildActivity(LoginFragment.class).setup().get();
        android.view.View root = l.findViewById(android.R.id.content);
        byHint(root, "Email").setText("meera@example.org");
        byHint(root, "Password").setText("wrong12");
        firstButton(root, "Sign in").performClick();
        until("refusal", () -> toast().contains("does not exist"));
        assertFalse(session().isLoggedIn());
        byHint(root, "Password").setText("garden9");
        firstButton(root, "Sign in").performClick();
        until("logged in", () -> session().isLoggedIn());
        Intent next = shadowOf(l).getNextStartedActivity();
        assertEquals(ShopoMainActivity.class.getName(), next.getComponent().getClassName());
    }

    static android.widget.Button firstButton(android.view.View v, String label) {
        if (v instanceof android.widget.Button && ((TextView) v).getText().toString().equalsIgnoreCase(label)) return (android.widget.Button) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.Button b = firstButton(((android.view.ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        return null;
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownAddresses() throws Exception {
        signIn("ravi@example.org");
        GuestUserForgotPassword f = Robolectric.buildActivity(GuestUserForgotPassword.class).setup().get();
        type(f, R.id.guest_user_forgot_pass, "nobody@example.org");
        click(f, R.id.guest_user_forgot_submit_btn);
        until("unknown address toast", () -> toast().contains("No account"));
        type(f, R.id.guest_user_forgot_pass, "ravi@example.org");
        click(f, R.id.guest_user_forgot_submit_btn);
        until("reset alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void changedPasswordIsTheOneTheStoreAccepts() throws Exception {
        signIn("kiran@example.org");
        ShopoMainActivity a = openShop();
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 12);
        until("change password screen", () -> a.findViewById(R.id.password_change_screen_submit_btn) != null);
        type(a, R.id.password_change_screen_old_pass_edittext, "secret1");
        type(a, R.id.password_change_screen_new_pass_edittext, "newpass7");
        type(a, R.id.password_change_screen_confirm_pass_edittext, "newpass7");
        click(a, R.id.password_change_screen_submit_btn);
        until("changed", () -> toast().contains("was changed"));
        assertEquals("200", store("login", "email_id", "kiran@example.org", "password", "newpass7")
                .getJSONObject("error").getString("errorCode"));

        // a second change, left for the profile page before its reply comes
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 12);
        until("change password screen", () -> a.findViewById(R.id.password_change_screen_submit_btn) != null);
        type(a, R.id.password_change_screen_old_pass_edittext, "newpass7");
        type(a, R.id.password_change_screen_new_pass_edittext, "newpass8");
        type(a, R.id.password_change_screen_confirm_pass_edittext, "newpass8");
        java.util.List<Runnable> held = ChatTestSupport.heldRequests(() -> a.findViewById(R.id.password_change_screen_submit_btn).performClick());
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 0);
        held.forEach(r -> new Thread(r).start());
        until("changed again", () -> store("login", "email_id", "kiran@example.org", "password", "newpass8")
                .getJSONObject("error").getString("errorCode").equals("200"));
    }

    @Test
    public void contactUsSendsTheMessage() throws Exception {
        ShopoMainActivity a = openShop();
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 4);
        until("contact form", () -> a.findViewById(R.id.submit_contact_us_textview) != null);
        type(a, R.id.name_contact_us_textview, "Lata");
        type(a, R.id.email_contact_us_textview, "lata@example.org");
        type(a, R.id.telephone_contact_us_textview, "9876543210");
        type(a, R.id.comment_contact_us_textview, "When does the sale start?");
        click(a, R.id.submit_contact_us_textview);
        until("thanks", () -> toast().contains("Thank you, Lata"));
    }

    @Test
    public void profileShowsTheUserAndLogoutEndsTheSessionAndCart() throws Exception {
        signIn("neha@example.org");
        ShopoMainActivity a = cartWith(0, "Graphic Print T-Shirt");
        ListView drawer = a.findViewById(R.id.lvExpRight);
        clickItem(drawer, 0);
        until("profile", () -> screen(a, "myProfile") != null && texts(screen(a, "myProfile").getView()).contains("neha@example.org"));
        clickItem(drawer, 13);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until("logged out", () -> !session().isLoggedIn());
        assertEquals(null, session().getQuoteId());
        assertFalse(shown(a, R.id.btnAddCartNumber));
        // the drawer falls back to the logged-out entries, ending with "Terms & Conditions"
        assertEquals(11, drawer.getAdapter().getCount());
        assertTrue(row(a, R.id.lvExpRight, 10), row(a, R.id.lvExpRight, 10).contains("Terms & Conditions"));
    }

    @Test
    public void profileEditIsSavedAndShownNextTime() throws Exception {
        signIn("edit@example.org");
        ShopoMainActivity a = openShop();
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 0);
        until("profile", () -> screen(a, "myProfile") != null && texts(screen(a, "myProfile").getView()).contains("edit@example.org"));
        click(a, R.id.edit_btn_my_profileLinear);
        type(a, R.id.address_1_my_profile, "7 Hill Street");
        type(a, R.id.city_my_profile, "Chennai");
        type(a, R.id.zip_my_profile, "600002");
        type(a, R.id.phone_my_profile, "9123456780");
        ((android.widget.Spinner) a.findViewById(R.id.state_my_profile)).setSelection(31);
        click(a, R.id.submit_btn_update_my_profile);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until("updated", () -> toast().contains("profile was updated"));
        clickItem((ListView) a.findViewById(R.id.lvExpRight), 0);
        until("new address shown", () -> screen(a, "myProfile") != null && screen(a, "myProfile").getView() != null
                && texts(screen(a, "myProfile").getView()).contains("7 Hill Street, Chennai"));
    }

    /** Not logged in, a T-shirt in the cart, "Place order" opens the guest login; the e-mail is sent. */
    private static ShopoMainActivity guestLogin(String email) throws Exception {
        ShopoMainActivity a = cartWith(0, "Graphic Print T-Shirt");
        click(a, R.id.btnPlaceOrder);
        until("guest login", () -> a.findViewById(R.id.btncontinueGuestUser) != null);
        type(a, R.id.editEmailGuestUser, email);
        click(a, R.id.btncontinueGuestUser);
        until("password step", () -> shown(a, R.id.editPassGuestUser));
        return a;
    }

    @Test
    public void registeredUserSignsInAtCheckoutKeepingTheGuestCart() throws Exception {
        store("register", "email_id", "tara@example.org", "password", "secret1", "first_name", "Tara", "last_name", "Das", "quote_id", "");
        ShopoMainActivity a = guestLogin("tara@example.org");
        assertTrue(shown(a, R.id.guest_forgot_password));
        click(a, R.id.guest_forgot_password);
        until("reset alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("tara@example.org"));
        type(a, R.id.editPassGuestUser, "secret1");
        click(a, R.id.btn_sign_in);
        until("checkout", () -> screen(a, "cart") instanceof com.mitenor.shopoclick.UserActivity.Login_into_Checkout_Fragment
                && adapterCount(a, R.id.delivery_cart_list) == 1);
        assertTrue(session().isLoggedIn());
        assertEquals("tara@example.org", session().getLoginUserName());
    }

    @Test
    public void newEmailAtCheckoutCreatesAnAccount() throws Exception {
        ShopoMainActivity a = guestLogin("new.buyer@example.org");
        assertTrue(texts(a.findViewById(R.id.linearPassGuestUser)), texts(a.findViewById(R.id.linearPassGuestUser)).contains("Set Password"));
        type(a, R.id.editPassGuestUser, "abc");
        click(a, R.id.btn_sign_in);
        assertEquals("Your password should be atleast 6 Characters", toast());
        type(a, R.id.editPassGuestUser, "fresh12");
        click(a, R.id.btn_sign_in);
        until("logged in", () -> session().isLoggedIn());
        assertEquals("200", store("login", "email_id", "new.buyer@example.org", "password", "fresh12")
                .getJSONObject("error").getString("errorCode"));
    }

    @Test
    public void buyNowWhileLoggedOutSignsInFirstThenChecksOutThatProductOnly() throws Exception {
        store("register", "email_id", "mala@example.org", "password", "secret1", "first_name", "Mala", "last_name", "Sen", "quote_id", "");
        ShopoMainActivity a = openShop();
        clickItem((android.widget.AdapterView<?>) a.findViewById(R.id.listview1), 1);
        until("product page", () -> text(a, R.id.text_Title_Name).equals("Steel Analog Watch"));
        click(a, R.id.buy_now_home_view_btn);
        until("guest login", () -> a.findViewById(R.id.btncontinueGuestUser) != null);
        type(a, R.id.editEmailGuestUser, "mala@example.org");
        click(a, R.id.btncontinueGuestUser);
        until("password step", () -> shown(a, R.id.editPassGuestUser));
        type(a, R.id.editPassGuestUser, "secret1");
        click(a, R.id.btn_sign_in);
        until("buy-now checkout", () -> text(a, R.id.Delevrysubtotal).equals("₹1999.00") && adapterCount(a, R.id.delivery_cart_list) == 1);
        assertTrue(session().isLoggedIn());
    }
}
