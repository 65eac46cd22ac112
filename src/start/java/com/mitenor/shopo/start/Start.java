/*
 * Runs as a JUnit test under Robolectric so the app's activities get a simulated device; main()
 * runs that one test from the command line and exits with 0 or 1. The local servers start once
 * before the test. The test then builds the first intent, and for each screen it sets up the
 * activity, gives it time, follows the next activity it starts and reports what it shows. All
 * input comes from system properties: activity, extras, screenshot and robolectric.graphicsMode.
 */
package com.mitenor.shopo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start command: opens an activity under Robolectric the way the host does (by default the manifest's LAUNCHER, or the
 * one named by -Dactivity=Name, with the string extras -Dextras="key=value;key=value" that its callers give), prints the texts its screen shows, writes a PNG where Robolectric's native graphics load,
 * then does the same for each screen that it opens in turn. The app talks to the local servers of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    /**
     * Caps the number of screens, so a chain of activities that keep starting one another still
     * ends.
     */
    static final int MAX_SCREENS = 4;
    /**
     * How long each screen is watched for the start of the next one.
     */
    static final long WAIT_MILLIS = 3000;
    /** Screenshots need Robolectric's native graphics; the texts are printed either way. */
    static final boolean NATIVE_GRAPHICS = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        // Only failures are printed; a passing run shows nothing beyond the test's own output.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's servers, on this machine, before any app class reads their addresses. */
    @BeforeClass
    public static void servers() throws Exception {
        System.out.println("local servers at " + localserver.LocalServers.start());
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent().setClassName(RuntimeEnvironment.getApplication(), activityNamed(name));
        // Each part is split at its first '=', so "a=b=c" gives key a with value "b=c". Parts
        // without '=' are skipped, such as the single empty part an unset property yields.
        for (String extra : System.getProperty("extras", "").split(";")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // Robolectric's native graphics set up their JNI class references here, on this thread, and not first
        // on two threads at once (an image loader's and this one), which can abort the process.
        if (NATIVE_GRAPHICS) Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // The loop ends when a screen starts nothing within the wait, or when the screen limit is
        // reached.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            String className = intent.getComponent().getClassName();
            System.out.println("== screen " + screen + ": " + className);
            Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().visible().get();
            // Screens work on threads of their own too (a splash waits on one): give them some real time.
            intent = null;
            // Each pass runs 100 ms of main-looper work, then sleeps 100 ms of real time for
            // background threads, then checks whether the screen started another activity. The
            // first one found ends the wait early.
            for (long end = System.currentTimeMillis() + WAIT_MILLIS; intent == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Texts are read after the wait, so content loaded during it is included.
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            screenshot(root, screen);
        }
    }

    /** The manifest's activity whose class name is the given name or ends with "." + name. */
    static String activityNamed(String name) throws PackageManager.NameNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo info : pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // The "." prefix stops "Main" from matching a class such as "DomainMain"; the first
            // match in manifest order wins.
            if (info.name.equals(name) || info.name.endsWith("." + name)) return info.name;
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    static void printTexts(View view) {
        // Skips GONE and INVISIBLE views together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so input boxes still report what they ask
            // for.
            if (text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    static void screenshot(View root, int screen) {
        String path = System.getProperty("screenshot", "");
        if (!NATIVE_GRAPHICS || path.isEmpty() || root.getWidth() == 0 || root.getHeight() == 0) return;
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Screen 1 uses the path as given, and later screens add their number: "out.png" gives
            // "out-2.png", and "out" also gives "out-2.png".
            String file = screen == 1 ? path : path.replaceFirst("(\\.png)?$", "-" + screen + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  (screenshot: " + file + ")");
        } catch (Throwable e) {
            System.out.println("  (no screenshot: " + e + ")");
        }
    }
}
