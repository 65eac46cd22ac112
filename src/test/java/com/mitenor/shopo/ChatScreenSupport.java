/*
 * Keeps every activity controller a test opens and, after each test, pauses, stops and destroys
 * them, while the servers start once per class. JUnit makes a fresh instance for each test, so the
 * list starts empty every time.
 */
package com.mitenor.shopo;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** For chat tests that open several screens: starts the local servers, and closes the screens a test opened after it. */
abstract class ChatScreenSupport {
    final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        LocalServers.start();
    }

    /** Screens a test opened are closed after it, even when it fails. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            try {
                // Each controller is handled alone, so one that throws does not stop the rest.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
    }

    <T extends Activity> T open(Class<T> cls, Intent i) {
        // setup runs the screen's whole start-up before it is recorded and returned.
        return kept(Robolectric.buildActivity(cls, i).setup()).get();
    }

    <T extends ActivityController<?>> T kept(T c) {
        // Returning the same controller lets a caller register it and keep using it in one
        // expression.
        screens.add(c);
        return c;
    }
}
