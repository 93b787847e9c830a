/*
 * Acts for the user and the system in the lock screen tests. It draws a pattern with real touch
 * events, taps PIN keys found by their label, advances the main looper's clock so delayed work
 * runs, and installs a launchable app into the shadow package manager. It also resets static state
 * that Robolectric carries between tests. The reset helpers reach static fields by name through
 * reflection, so renaming any of those classes or fields breaks them when the tests run, not when
 * they compile.
 */
package com.cydalin.privacy.lockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.version.VersionTracker;
import com.tormerio.commons.notification.NotificationCenter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * What the tests do as the user and the system: draw a pattern on the lock screen, type a PIN, wait,
 * install an app, start afresh.
 */
public final class LockTestSupport {

    /** Draws the pattern through the dots given as indices, e.g. "0125", with real touch events. */
    public static void draw(LockActivity activity, String dots) {
        // Reads gestureView and nodes directly, which is possible because this class is in the
        // same package.
        GestureUnlockView view = activity.gestureView;
        long t = SystemClock.uptimeMillis();
        // Each character is one digit used as an index into nodes, e.g. '5' - '0' = 5, so only
        // dots 0 to 9 can be named.
        GestureDot first = view.nodes[dots.charAt(0) - '0'];
        // The down event lands on the first dot; the loop then moves through every dot including
        // the first again, so "0125" moves over 0, 0, 1, 2, 5.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.x, first.y, 0));
        GestureDot dot = first;
        for (char c : dots.toCharArray()) {
            dot = view.nodes[c - '0'];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dot.x, dot.y, 0));
        }
        // The up event at the last dot ends the pattern; settle then lets the view's delayed reset
        // run before the caller checks anything.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dot.x, dot.y, 0));
        settle();
    }

    /** Taps the PIN keys. */
    public static void pin(LockActivity activity, String digits) {
        ViewGroup keyboard = (ViewGroup) activity.findViewById(com.cydalin.privacy.R.id.pin_unlock_view);
        for (char c : digits.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
        settle();
    }

    /**
     * Searches depth first for the first TextView whose text equals the label and returns null if
     * there is none, so pin throws NullPointerException on a key that is not shown.
     */
    private static View key(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares with the CharSequence the view holds, so styled text matches
            // too.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            View found = child instanceof ViewGroup ? key((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the shake and the pattern's 1 s reset run out. */
    public static void settle() {
        // 3 s of main-looper time covers the 1 s reset with room to spare; idleFor moves the clock
        // forward and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    /**
     * Robolectric keeps static fields from test to test; the singletons made for an earlier test's
     * application are dropped so each test gets its own.
     */
    public static void dropSingletons() throws Exception {
        // Each name is completed with the package prefix, and each class must have a static field
        // named instance; Class.forName or getDeclaredField throws if one is renamed.
        for (String name : new String[]{"appguard.AppGuard", "data.PrivacyDataStore", "data.InstalledAppManager",
                "data.MediaManager", "data.ContactManager", "utils.SecurityRater", "home.MainActivity"}) {
            // The receiver argument is ignored for a static field, so null is passed both as the
            // object and as the new value.
            staticField(Class.forName("com.cydalin.privacy." + name), "instance").set(null, null);
        }
    }

    /**
     * What a new process starts without: the notification observers, the version check and the
     * set-password actions still waiting. For after a test, or before an application's onCreate.
     */
    public static void resetProcessState() throws Exception {
        ((Map<?, ?>) staticField(NotificationCenter.class, "observers").get(null)).clear();
        // Clears the checked flag so that the version check runs again, as in a new process.
        staticField(VersionTracker.class, "checked").setBoolean(null, false);
        ((List<?>) staticField(PrivacyUtils.class, "pendingPasswordActions").get(null)).clear();
    }

    /**
     * setAccessible lets the helpers read and write fields that are not public.
     */
    private static Field staticField(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The system installs an app with a launcher activity. */
    public static void install(Context app, String packageName, String label) {
        // The package must be known to the shadow package manager before its activity and filter
        // are added to it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The activity is named after the package, e.g. "com.example.notes" gets
        // "com.example.notes.Main".
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // MAIN with LAUNCHER is the filter a launcher query matches, so the app shows up among
        // launchable apps.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }
}
