/*
 * Shows a splash layout, makes sure the app's media folders exist and captures a location fix in
 * onCreate, then on each resume reads a saved keep-logged-in flag and starts a background thread
 * that waits briefly and routes onward. An unset or "false" flag leads to MainActivity. A "true"
 * flag starts the contact service and, when a stored user id exists, opens the profile screen with
 * saved details and the coordinates from onCreate. onResume depends on onCreate having loaded the
 * preferences first, and the thread reads the activity's _active and _splashTime fields.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.quaberel.morechat.utils.LocationUtil;
import com.quaberel.morechat.utils.MoreChatAllPhoneContactUtil;
import com.quaberel.morechat.utils.MoreChatCommonUtil;
import com.quaberel.morechat.utils.MoreChatGlobalStates;
import com.quaberel.morechat.utils.MoreChatUserLogin;
import com.quaberel.morechat.utils.Utils;

import java.io.File;

public class MoreChatSplashActivity extends Activity {
    /**
     * While true, the splash thread keeps counting toward _splashTime; nothing shown sets it
     * false, so the full wait always runs.
     */
    protected boolean _active = true;
    protected int _splashTime = 500; // time to display the splash screen in
    // ms
    MoreChatUserLogin moreChatUserLogin;
    Activity activityRef;
    MoreChatAllPhoneContactUtil moreChatAllPhoneContactUtil;
    SharedPreferences moreChatKeepMeLogedInPreferences;
    SharedPreferences.Editor editor;
    Location location = null;
    /**
     * Both stay null when no location was obtained, and the profile intent then carries null "lat"
     * and "lng" extras.
     */
    String currentLatitude, currentLongitude;
    boolean offlineFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.morechat_spalsh_screen);
        activityRef = this;
        moreChatInitialization();
        // Clear all pending notifications
        NotificationManager notifManager = (NotificationManager) activityRef
                .getSystemService(NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, so stale alerts are gone once
        // the app opens.
        notifManager.cancelAll();
    }

    private void moreChatInitialization() {
        MoreChatCommonUtil
                .initializeCountryArrayList(MoreChatSplashActivity.this);
        // The private "MyPref" file holds the keys read later in onResume and in the splash
        // thread: the login flag, user id, country, phone and country code.
        moreChatKeepMeLogedInPreferences = this.getApplicationContext()
                .getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = moreChatKeepMeLogedInPreferences.edit();
        // Each folder block follows the same pattern: a directory is created only when its path
        // does not exist yet.
        if (!(new File(Utils.DEFAULT_FOLDER).exists())) {
            File f = new File(Utils.DEFAULT_FOLDER);
            f.mkdir();
        }

        if (!(new File(Utils.moreChatOneToOneVideo).exists())) {
            File f = new File(Utils.moreChatOneToOneVideo);
            f.mkdir();
        }
        if (!(new File(Utils.moreChatCameraOneToOneVideo).exists())) {
            File f = new File(Utils.moreChatCameraOneToOneVideo);
            f.mkdir();
        }

        if (!(new File(Utils.moreChatOneToOneAudio).exists())) {
            File f = new File(Utils.moreChatOneToOneAudio);
            f.mkdir();
        }

        if (!(new File(Utils.moreChatRecordOneToOneAudio).exists())) {
            File f = new File(Utils.moreChatRecordOneToOneAudio);
            f.mkdir();
        }

        // Get current location
        location = LocationUtil.getLocation(activityRef);
        // Without a fix the coordinate fields keep their null defaults.
        if (location != null) {
            try {
                currentLatitude = String.valueOf(location.getLatitude());
                currentLongitude = String.valueOf(location.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flag picks the destination and sleepTime is the polling step; with _splashTime 500, a
     * step of 5 gives 100 sleeps and a step of 10 gives 50, so both wait about 500 ms.
     */
    private void moreChatFunctionalities(final boolean fsttTimeFlag,
                                         final int sleepTime) {
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (_active && (waited < _splashTime)) {
                        sleep(sleepTime);
                        // waited grows only while _active holds, and the loop condition exits as
                        // soon as _active turns false.
                        if (_active) {
                            waited += sleepTime;
                        }
                    }
                } catch (InterruptedException e) {
                    // an interrupted wait still moves on to the next screen below
                }
                finally {
                    // Inside finally, routing happens whether the wait ended normally or was
                    // interrupted.
                    if (fsttTimeFlag) {
                        Intent iObj = new Intent(MoreChatSplashActivity.this,
                                MainActivity.class);
                        startActivity(iObj);
                        finish();
                    } else {
                        Intent contactsIntentService = new Intent(activityRef,
                                PhoneContactIntentService.class);
                        // The service receives "isSplash" as the string "true", not as a boolean.
                        contactsIntentService.putExtra("isSplash", "true");
                        startService(contactsIntentService);
                        String userId = moreChatKeepMeLogedInPreferences
                                .getString("userid", null);
                        String countryString = moreChatKeepMeLogedInPreferences
                                .getString("countryString", null);
                        String pnoneString = moreChatKeepMeLogedInPreferences
                                .getString("pnoneString", null);
                        String countryCodeString = moreChatKeepMeLogedInPreferences
                                .getString("countryCodeString", null);

                        // With no stored user id nothing is opened and the activity is not
                        // finished, so the splash screen stays up.
                        if (userId != null && userId.length() > 0) {
                            MoreChatGlobalStates.loginUserId = userId;
                            MoreChatGlobalStates.loginPhNo = pnoneString;
                            Intent moreChatUserIntent = new Intent(
                                    MoreChatSplashActivity.this,
                                    MoreChatProfileActivity.class);
                            moreChatUserIntent.putExtra("userid", userId);
                            moreChatUserIntent.putExtra("country", countryString);
                            moreChatUserIntent.putExtra("mobile", pnoneString);
                            moreChatUserIntent.putExtra("lat", currentLatitude);
                            moreChatUserIntent.putExtra("lng", currentLongitude);
                            moreChatUserIntent.putExtra("device", "android");
                            startActivityForResult(moreChatUserIntent, 9);
                            finish();
                        }
                    }
                }
            }
        };
        splashTread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences are loaded in onCreate, which runs before the first onResume.
        if (moreChatKeepMeLogedInPreferences != null) {
            String moreChatKeepMeLogedInFlag = moreChatKeepMeLogedInPreferences
                    .getString("moreChatKeepMeLogedInFlag", null);
            // The flag is compared ignoring case, and any value other than "true", "false" or null
            // starts no thread; each qualifying resume starts a new thread.
            if (moreChatKeepMeLogedInFlag != null
                    && moreChatKeepMeLogedInFlag.equalsIgnoreCase("true")) {
                moreChatFunctionalities(false, 5);
            } else if (moreChatKeepMeLogedInFlag == null
                    || moreChatKeepMeLogedInFlag.equalsIgnoreCase("false")) {
                moreChatFunctionalities(true, 10);
            }
        }
    }
}
