/*
 * Signs in a new user with a fresh mobile number, opens the account screen and taps the female
 * option. It then waits for two effects: the gender in the server's record and the gender in the
 * local preference.
 */
package com.mitenor.shopo;

import static com.mitenor.shopo.ChatTestSupport.*;
import static org.junit.Assert.*;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My account: the gender chosen on the account screen is saved on the server and on the device. */
@RunWith(RobolectricTestRunner.class)
public class ChatAccountTest {
    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    @Test
    public void genderIsSavedOnTheServer() throws Exception {
        String me = newMobile();
        String myId = newUser(me, "Devi");
        signIn(myId, me);
        MyAcountActivity account = Robolectric.buildActivity(MyAcountActivity.class).setup().get();
        click(account.findViewById(R.id.genderFemaleText));
        // Signing in again is how the test reads the server's record. Any error, such as the field
        // not being there yet, counts as not yet updated.
        waitUntil("the gender on the server", () -> {
            try {
                return "female".equals(call("morechat/login", "mobile", me, "country", "India", "countrycode", "91")
                        .getJSONObject("Result").getString("gender"));
            } catch (Exception e) {
                return false;
            }
        });
        waitUntil("the saved gender", () -> "female".equals(prefs("shopoClickPreference").getString("gender", null)));
    }
}
