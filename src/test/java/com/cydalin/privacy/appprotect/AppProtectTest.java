/*
 * Runs the app-protection screens end to end under Robolectric. Each test builds activities from
 * the intents the app asked to start, clicks their views, then checks AppGuard, SecurityRater,
 * AppPreferences or the next started intent. The helpers install fake packages and wait for the
 * background-loaded app list, hand PACKAGE_ADDED to manifest receivers and advance the main
 * looper. They also search view trees for sliders, buttons and app cells.
 */
package com.cydalin.privacy.appprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.lockscreen.LockTestSupport;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.home.MainActivity;
import com.cydalin.privacy.lockscreen.AppCoverActivity;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.cydalin.privacy.lockscreen.LockAlertActivity;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyLevel;
import com.cydalin.privacy.utils.SecurityRater;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.config.CommonsFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app protection jobs as a user runs them: choosing apps to lock, the advanced protection
 * settings, the app cover and the alert for a new app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProtectTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh app list for this test's application, as on an app start (the singleton would
        // keep the context of the first test's application).
        Field instance = InstalledAppManager.class.getDeclaredField("instance");
        // Clears the private static field by reflection, so the next getInstance builds a new
        // manager.
        instance.setAccessible(true);
        instance.set(null, null);
        AppPreferences prefs = AppPreferences.getInstance();
        // Written before any activity is built, so every screen in the test reads these values.
        prefs.putBoolean("PREF_KEY_FIRST_LAUNCH", false);
        prefs.putBoolean("PREF_KEY_ENABLE_ANIMATION", false);
        // A password is set and usage access is granted, so protecting an app asks for nothing.
        PasswordPrefs.setGesturePassword("01234");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void appLockButtonOpensChooserThatLocksAndSearches() throws Exception {
        install("org.example.mail", "Zebra Mail");
        install("org.example.maps", "Zebra Maps");
        install("org.example.notes", "Zebra Notes");
        // AppLockWhiteList is read as a list of lists of package names; the first name of the
        // second list is installed as a listed app.
        String listed = ((List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")).get(1).get(0);
        install(listed, "Gallery");

        clickHomeButton(R.id.app_lock_button);
        InstalledAppsActivity chooser = start(InstalledAppsActivity.class);
        // The app lock button on the home screen leads to the chooser in LOCK mode.
        assertEquals(ProtectMode.LOCK, chooser.mode);

        // The home level follows: the only suggested app installed is locked, then unlocked.
        shownApps(chooser).get(listed).performClick();
        settle();
        assertTrue(AppGuard.getInstance().isProtectedBy(ProtectionType.LOCK, listed));
        assertEquals(PrivacyLevel.EXCELLENT, SecurityRater.getInstance().getSecurityLevel());
        // A second click on the same cell undoes the lock, so the level falls back to DANGER.
        shownApps(chooser).get(listed).performClick();
        settle();
        assertFalse(AppGuard.getInstance().isProtectedBy(ProtectionType.LOCK, listed));
        assertEquals(PrivacyLevel.DANGER, SecurityRater.getInstance().getSecurityLevel());

        // The search bar is a menu item of the chooser; its text field is used after the click.
        shadowOf(chooser).clickMenuItem(R.id.search_bar);
        EditText searchText = (EditText) chooser.findViewById(R.id.search_text);
        // The leading space and lower case still match Zebra Mail and Zebra Maps but not Zebra
        // Notes, so the assertions require the match to ignore case and the surrounding space.
        searchText.setText(" zebra ma");
        settle();
        Map<String, View> shown = shownApps(chooser);
        assertTrue(shown.containsKey("org.example.mail") && shown.containsKey("org.example.maps"));
        assertFalse(shown.containsKey("org.example.notes"));
        // An empty query shows the full list again.
        searchText.setText("");
        settle();
        assertTrue(shownApps(chooser).containsKey("org.example.notes"));
    }

    @Test
    public void advancedProtectionSetsRelockTimeAndSwitches() throws Exception {
        InstalledAppsActivity chooser = Robolectric.buildActivity(InstalledAppsActivity.class).setup().get();
        MenuBuilder menu = (MenuBuilder) ((Toolbar) chooser.findViewById(R.id.toolbar)).getMenu();
        // The second toolbar menu item opens a popup list, and the popup's first row opens the
        // advanced protection screen.
        menu.performItemAction(menu.getItem(1), 0);
        ListView popupList = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        popupList.performItemClick(null, 0, 0);
        AdvancedProtectionActivity advanced = start(AdvancedProtectionActivity.class);

        advanced.findViewById(R.id.relock_time_button).performClick();
        PendingTimeChoiceActivity choice = start(PendingTimeChoiceActivity.class);
        ((ListView) choice.findViewById(R.id.pending_time_list)).performItemClick(null, 2, 0);
        // Row 2 of the pending time list stores 60000 ms, that is 60 s, and closes the choice.
        assertTrue(choice.isFinishing());
        assertEquals(60000L, AppPreferences.getInstance().getLong("PREF_KEY_PENDING_STATE_TIME", 0));
        // A fresh choice screen must mark row 2 as checked, read back from the stored value.
        choice = Robolectric.buildActivity(PendingTimeChoiceActivity.class).setup().get();
        ListView times = (ListView) choice.findViewById(R.id.pending_time_list);
        View row = times.getAdapter().getView(2, null, times);
        assertEquals(R.drawable.checkbox_checked,
                shadowOf(row.findViewById(R.id.checkbox).getBackground()).getCreatedFromResId());
        choice.findViewById(R.id.pending_time_cancel).performClick();
        assertTrue(choice.isFinishing());

        ((CompoundButton) advanced.findViewById(R.id.lock_on_screen_off_switch)).toggle();
        ((CompoundButton) advanced.findViewById(R.id.bluetooth_lock_switch)).toggle();
        ((CompoundButton) advanced.findViewById(R.id.wifi_lock_switch)).toggle();
        ((CompoundButton) advanced.findViewById(R.id.new_app_alert_switch)).toggle();
        // Each default passed below is the opposite of the expected value, so a switch that wrote
        // nothing fails its assertion.
        AppPreferences prefs = AppPreferences.getInstance();
        // After one toggle each, screen-off relock ends off, while Bluetooth and Wi-Fi lock end
        // on.
        assertFalse(prefs.getBoolean("PREF_KEY_LOCK_ON_SCREEN_LOCK", true));
        assertTrue(prefs.getBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", false));
        assertTrue(prefs.getBoolean("PREF_KEY_WIFI_LOCK_ENABLED", false));
        assertFalse(PasswordPrefs.isNewAppLockAlertEnabled());
    }

    @Test
    public void appCoverInstructionChooserCoverScreenSlideAndClose() throws Exception {
        install("org.example.diary", "Diary");

        clickHomeButton(R.id.app_cover_button);
        // The home button's start intent is taken from the queue and used to build the instruction
        // screen.
        ActivityController<AppCoverInstructionActivity> shown = Robolectric.buildActivity(
                AppCoverInstructionActivity.class, nextStarted(AppCoverInstructionActivity.class)).setup();
        AppCoverInstructionActivity instruction = shown.get();
        settle();
        slide(instruction);
        assertTrue(AppPreferences.getInstance().getBoolean("PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", false));
        assertTrue(instruction.isFinishing());
        shown.pause().stop().destroy(); // its Timer stops
        InstalledAppsActivity chooser = start(InstalledAppsActivity.class);
        // The cover button leads to the chooser in COVER mode.
        assertEquals(ProtectMode.COVER, chooser.mode);
        // The guard's thread then polls only when idled below, never while a usage event is added.
        Field handler = AppGuard.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Looper guardLooper = ((Handler) handler.get(AppGuard.getInstance())).getLooper();
        shadowOf(guardLooper).pause();
        shownApps(chooser).get("org.example.diary").performClick();
        settle();
        assertTrue(AppGuard.getInstance().isProtectedBy(ProtectionType.COVER, "org.example.diary"));

        // The covered app comes to the front: the guard shows the cover, whose slide opens the lock.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                "org.example.diary", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Intent coverIntent = null;
        // Polls for up to 200 steps of 100 ms, 20 s of looper time, and runs the guard's due work
        // after each step, until a cover start is seen.
        for (int i = 0; i < 200 && coverIntent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(guardLooper).idle();
            // nextStarted drops every other started intent while it looks, so only the cover start
            // is kept.
            coverIntent = nextStarted(AppCoverActivity.class);
        }
        assertNotNull(coverIntent);
        assertEquals("org.example.diary", coverIntent.getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
        AppCoverActivity cover = Robolectric.buildActivity(AppCoverActivity.class, coverIntent).setup().get();
        // The cover's slide opens the lock for the same package, carried in the same extra.
        slide(cover);
        assertTrue(cover.isFinishing());
        assertEquals("org.example.diary", nextStarted(LockActivity.class).getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));

        // A second cover built from the same intent tests the close button instead of the slide.
        cover = Robolectric.buildActivity(AppCoverActivity.class, coverIntent).setup().get();
        // The close button is the ImageButton inside the close_slide view, found by walking its
        // children.
        find(cover.findViewById(R.id.close_slide), ImageButton.class).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        // Closing the cover sends the user to the launcher, seen as a CATEGORY_HOME intent.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newWhiteListedAppBringsLockAlert() throws Exception {
        // The first two names of the first white-list group serve as one app accepted and one
        // declined.
        String okPackage = ((List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")).get(0).get(0);
        LockAlertActivity alert = alertFor(okPackage);
        alert.findViewById(R.id.alert_button_ok).performClick();
        assertTrue(alert.isFinishing());
        // Confirming the alert locks the new app.
        assertTrue(AppGuard.getInstance().isProtectedBy(ProtectionType.LOCK, okPackage));

        String cancelPackage = ((List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")).get(0).get(1);
        alert = alertFor(cancelPackage);
        alert.findViewById(R.id.alert_button_cancel).performClick();
        assertTrue(alert.isFinishing());
        // Declining leaves the app with no protection of any type.
        assertFalse(AppGuard.getInstance().isProtected(cancelPackage));
    }

    @Test
    public void newAppAlertOnlyForWhiteListedAppsWithTheAlertOn() throws Exception {
        install("org.example.unlisted", "Unlisted");
        packageAdded("org.example.unlisted");
        // An app outside the white list gets no alert within the 6 s wait.
        assertNull(waitForStarted(LockAlertActivity.class));

        // With the new-app alert off, even a listed app raises none.
        PasswordPrefs.setNewAppLockAlertEnabled(false);
        String listed = ((List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")).get(1).get(0);
        install(listed, "Listed");
        packageAdded(listed);
        assertNull(waitForStarted(LockAlertActivity.class));
    }

    /**
     * Installs the package, broadcasts PACKAGE_ADDED as the system does and opens the alert that
     * follows.
     */
    private LockAlertActivity alertFor(String packageName) throws Exception {
        install(packageName, "New " + packageName);
        packageAdded(packageName);
        Intent alertIntent = waitForStarted(LockAlertActivity.class);
        assertNotNull(alertIntent);
        // TAG_NEW_APP carries the installed package, so the alert is tied to the right app.
        assertEquals(packageName, alertIntent.getStringExtra("TAG_NEW_APP"));
        LockAlertActivity alert = Robolectric.buildActivity(LockAlertActivity.class, alertIntent).setup().get();
        settle();
        return alert;
    }

    /**
     * Opens the home screen, taps the button and leaves the home screen (only one may exist).
     */
    private static void clickHomeButton(int buttonId) {
        // setup runs create, start and resume, so the button is clicked on a screen that is fully
        // shown.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(buttonId).performClick();
        home.pause().stop().destroy();
    }

    /**
     * Hands PACKAGE_ADDED to the manifest's receivers of it, as the system does (Robolectric drops
     * the data scheme of manifest receivers' filters, so its sendBroadcast would miss them).
     */
    private void packageAdded(String packageName) throws Exception {
        // Uses the package: URI form the system sends with PACKAGE_ADDED.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // Each receiver is built by reflection from its class name, which needs a public
        // no-argument constructor, and gets onReceive called directly.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        }
    }

    /**
     * Lets the clock run (the alert waits 2 s) until the activity is started, or null after 6 s.
     */
    private Intent waitForStarted(Class<? extends Activity> type) throws Exception {
        Intent intent = null;
        // 60 steps of 100 ms of looper time give the 6 s limit; the 10 ms real sleep lets
        // background threads post their work between steps.
        for (int i = 0; i < 60 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            intent = nextStarted(type);
        }
        return intent;
    }

    /**
     * An installed app with a launcher activity, loaded into the app list.
     */
    private void install(String packageName, String label) throws Exception {
        LockTestSupport.install(app, packageName, label);

        InstalledAppManager appManager = InstalledAppManager.getInstance();
        // Refreshes until the package shows up, at most 500 tries 10 ms apart.
        for (int i = 0; i < 500 && appManager.findAppInfo(packageName) == null; i++) {
            appManager.refreshAppList(null, null);
            Thread.sleep(10);
        }
        // Fails here, rather than later, when the package never appeared.
        assertNotNull(appManager.findAppInfo(packageName));
    }

    /**
     * The started activity of the given type, built from the intent it was started with; other
     * started activities (the session lock) are skipped.
     */
    private <T extends Activity> T start(Class<T> type) {
        Intent intent = nextStarted(type);
        assertNotNull(type.getSimpleName() + " not started", intent);
        // Built from the real start intent, so its extras reach the activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    private Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        // Each getNextStartedActivity call removes one intent from the queue, so intents of other
        // types are lost to later calls.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static void settle() {
        // Gives one second of main looper time; tasks posted with longer delays stay pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Drags the slider of the activity's SlideUnlockView to its end.
     */
    private static void slide(Activity activity) {
        SeekBar slider = find(activity.findViewById(R.id.close_slide), SeekBar.class);
        // setProgress to max triggers onProgressChanged, which SlideUnlockView reports as a slide
        // success without any touch.
        slider.setProgress(slider.getMax());
    }

    /**
     * Searches depth-first from the given view, itself first, and returns the first match or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The app cells the chooser shows, by package name.
     */
    private static Map<String, View> shownApps(Activity activity) {
        Map<String, View> cells = new HashMap<>();
        collectCells(activity.findViewById(R.id.installed_apps_list_view), cells);
        return cells;
    }

    private static void collectCells(View view, Map<String, View> cells) {
        // Cells with an empty package name are skipped; a package seen twice keeps its last cell.
        if (view.getTag() instanceof AppViewHolder && !((AppViewHolder) view.getTag()).packageName.isEmpty()) {
            cells.put(((AppViewHolder) view.getTag()).packageName, view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
