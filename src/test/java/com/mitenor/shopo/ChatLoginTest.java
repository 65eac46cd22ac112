/*
 * Drives sign-in from the phone-number form through code verification against the local servers.
 * login walks the shared part: it opens the country picker, delivers the picker's result, types
 * the number and confirms it in the dialog. It then returns the intent that starts VerifyActivity.
 * The tests read real codes from ChatServer to enter wrong, resent and right ones. They also check
 * the form's validation errors and that a stored sign-in makes the splash screen go straight home.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import localserver.ChatServer;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-up with a phone number, the verification code (wrong, resent, right), a returning user. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    /**
     * Returns the intent that starts VerifyActivity, which carries the user id and the verified
     * flag. Every assertion on the way fails the calling test.
     */
    private Intent login(String mobile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.moreChatCountrySpinnerTextParrentId));
        Intent picker = nextStarted();
        assertEquals(MoreChatCountryActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is never built: its result, country India with code 91, is handed straight to
        // the main activity as if the picker had returned it.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("country", "India").putExtra("code", "91"));
        ((EditText) main.findViewById(R.id.moreChatPhoneNoEditTextId)).setText(mobile);
        click(main.findViewById(R.id.moreChatLoginButtonId));
        Dialog confirm = latestDialog();
        // The dialog shows more than the bare number (such as a code prefix), so only the ending
        // is compared.
        assertTrue(((TextView) confirm.findViewById(R.id.phNoTextId)).getText().toString().endsWith(mobile));
        click(confirm.findViewById(R.id.okButtonTextParrentId));
        return waitForStart(VerifyActivity.class);
    }

    @Test
    public void signUpVerifyWithWrongThenResentCode() {
        String mobile = newMobile();
        Intent verifyIntent = login(mobile);
        String userId = verifyIntent.getStringExtra("userid");
        // A freshly registered number arrives at verification with verified "0".
        assertEquals("0", verifyIntent.getStringExtra("verified"));
        String firstCode = ChatServer.lastVerificationCode(mobile);
        assertNotNull(firstCode);

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        EditText code = verify.findViewById(R.id.verifyNoEditTextId);
        // Chooses a code certain to be wrong: if the real code is 0000 it enters 1111, otherwise
        // 0000.
        code.setText(firstCode.equals("0000") ? "1111" : "0000");
        click(verify.findViewById(R.id.verifyButtonId));
        waitUntil("the invalid-code error", () -> code.getError() != null);
        assertEquals("Invalid code", code.getError().toString());

        click(verify.findViewById(R.id.resendcodeButtenParrentId));
        // Passes only when the server's latest code differs from the first, so a resend that
        // reissued the same code would time out here.
        waitUntil("a new code", () -> !firstCode.equals(ChatServer.lastVerificationCode(mobile)));
        // Read again after the wait, so the field gets the resent code, not the first one.
        code.setText(ChatServer.lastVerificationCode(mobile));
        click(verify.findViewById(R.id.verifyButtonId));
        Intent home = waitForStart(MoreChatProfileActivity.class);
        assertEquals(userId, home.getStringExtra("userid"));
        assertEquals(mobile, home.getStringExtra("mobile"));
        // Successful verification stores the keep-signed-in flag as the string "true" and the
        // number under MyPref.
        assertEquals("true", prefs("MyPref").getString("moreChatKeepMeLogedInFlag", null));
        assertEquals(mobile, prefs("MyPref").getString("myphonenumber", null));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void loginAgainKeepsTheUser() {
        String mobile = newMobile();
        // newUser registers the number first, so signing in with it must land on that same user
        // id.
        String userId = newUser(mobile, "Asha");
        assertEquals(userId, login(mobile).getStringExtra("userid"));
    }

    @Test
    public void invalidNumberIsRefusedBeforeAnyRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText phone = main.findViewById(R.id.moreChatPhoneNoEditTextId);
        click(main.findViewById(R.id.moreChatLoginButtonId));
        // Read right after the click with no waiting: the empty field and the two-digit number are
        // each rejected at once, with different messages.
        assertEquals("Please enter mobile number.", phone.getError().toString());
        phone.setText("12");
        click(main.findViewById(R.id.moreChatLoginButtonId));
        assertEquals("Please enter valid mobile number.", phone.getError().toString());
    }

    @Test
    public void returningUserGoesStraightHome() {
        String mobile = newMobile();
        String userId = newUser(mobile, "Ravi");
        // With a stored sign-in, the splash screen alone leads to the home activity carrying the
        // stored user id.
        signIn(userId, mobile);
        Robolectric.buildActivity(MoreChatSplashActivity.class).setup();
        Intent home = waitForStart(MoreChatProfileActivity.class);
        assertEquals(userId, home.getStringExtra("userid"));
    }
}
