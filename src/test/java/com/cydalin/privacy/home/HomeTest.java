/*
 * Robolectric tests of the application's start and home screen: the daemon start, the first-launch
 * scan that hands over to the recommended apps screen and back, password prompts per session, the
 * settings popup and drawer, and recovery when background drawing or a screenshot fails. Nested
 * application classes, chosen per test through @Config, prepare RAM or the config file before the
 * real start-up. Each test opens the home screen through the launcher intent, advances the paused
 * main looper with idle and reads started activities from the shadow queue, which gives up one
 * intent per read. Static state is dropped before and after every test because Robolectric keeps
 * statics across tests.
 */
package com.cydalin.privacy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalin.privacy.DaemonService;
import com.cydalin.privacy.DummyService;
import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.cydalin.privacy.lockscreen.LockTestSupport;
import com.cydalin.privacy.privacyfile.PrivacyFilesGridActivity;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyLevel;
import com.cydalin.privacy.utils.SecurityRater;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.config.CommonsFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** The manifest's application on a device with 2 GB of RAM (Robolectric reports none, which turns animation off). */
    public static class DeviceWithRam extends PMApplication {
        @Override
        public void onCreate() {
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // Long arithmetic matters here: 2048 * 1024 * 1024 is 2^31, one past the int maximum,
            // while as a long it stays 2147483648 bytes.
            memory.totalMem = 2048L * 1024 * 1024;
            // Set before super.onCreate so the start-up already reads the 2 GB figure.
            shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryInfo(memory);
            super.onCreate();
        }
    }

    /** The same device with a config (a downloaded copy of the bundled one) that lists no models to keep animation off. */
    public static class ConfigWithoutModelList extends DeviceWithRam {
        @Override
        public void onCreate() {
            // The edited copy is written before super.onCreate, so it is in place when start-up
            // reads the config.
            try (InputStream in = getAssets().open("config.plist");
                 OutputStream out = new FileOutputStream(new File(getFilesDir(), "config.plist"))) {
                String bundled = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Removes only the key and its empty array, so the list is absent rather than
                // empty; if the bundled text differs from the pattern, nothing is removed.
                out.write(bundled.replaceFirst("<key>DisableAnimationModels</key>\\s*<array/>", "").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    private PMApplication app;
    /**
     * Kept so tearDown can close the activity; stays null in tests that never open the home
     * screen.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        // Statics from an earlier test are cleared before this test uses any of them.
        dropSingletons();
        app = (PMApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) {
            // Walks the activity through pause, stop and destroy so its own callbacks run before
            // the singletons go.
            home.pause().stop().destroy();
        }
        dropSingletons();
        LockTestSupport.resetProcessState();
    }

    /** Robolectric keeps static fields from test to test: the singletons of an earlier test's application go. */
    public static void dropSingletons() throws Exception {
        LockTestSupport.dropSingletons();
        // The screenshot field is static, so one taken in an earlier test would otherwise be seen
        // by the next.
        MainActivity.screenshot = null;
    }

    private MainActivity openHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks the manifest's launcher entry points at MainActivity, not only that the class can
        // be opened.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Focus is sent only when setup has not already given it, so the focus handling runs once.
        if (!home.get().windowFocused) {
            home.windowFocusChanged(true);
        }
        // One second of looper time lets start-up animations and posted work run.
        idle(1000);
        return home.get();
    }

    private static void idle(long ms) {
        // Advances the paused main looper clock by ms and runs the tasks that fall due; background
        // threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives the class name of an explicit intent or the action of an implicit one, or null
        // when nothing was started; each call consumes one intent.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }


    /** Draws the screen as a frame at the current time would (Robolectric's window draws no frames). */
    private static void drawFrame(View root, Bitmap frame) throws Exception {
        // mAttachInfo and mDrawingTime are private framework fields, reached by reflection;
        // setting the drawing time to the current uptime makes time-based drawing in this frame
        // use the current clock.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        root.draw(new Canvas(frame));
    }

    /**
     * The level text set last. Robolectric's ViewAnimator keeps its own displayed index, which TextSwitcher does not
     * read, so which of the two texts shows is not checked.
     */
    private static boolean levelTextSet(MainActivity main, int textRes) {
        String text = main.getString(textRes);
        return text.contentEquals(((TextView) main.levelTextSwitcher.getChildAt(0)).getText())
                || text.contentEquals(((TextView) main.levelTextSwitcher.getChildAt(1)).getText());
    }

    /** The application starts the daemon in the foreground; the launcher opens the home screen. */
    @Test
    public void appStartsDaemonAndHomeScreen() {
        assertSame(app, PMApplication.getInstance());
        // Start-up queued the daemon; building it with create and startCommand runs its callbacks,
        // which post the foreground notification.
        Intent daemonIntent = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemonIntent.getComponent().getClassName());
        DaemonService daemon = Robolectric.buildService(DaemonService.class, daemonIntent).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(daemon).getLastForegroundNotification());
        // The brand is not in Application/AlwaysShowNotificationBrands: DummyService takes the notification away.
        Intent dummyIntent = shadowOf(app).getNextStartedService();
        assertEquals(DummyService.class.getName(), dummyIntent.getComponent().getClassName());
        DummyService dummy = Robolectric.buildService(DummyService.class, dummyIntent).create().startCommand(0, 1).get();
        assertTrue(shadowOf(dummy).isForegroundStopped());
        assertTrue(shadowOf(dummy).isStoppedBySelf());
        // Only the dummy service drops its foreground state; the daemon keeps its notification.
        assertFalse(shadowOf(daemon).isForegroundStopped());

        MainActivity main = openHome();
        assertTrue(levelTextSet(main, R.string.privacy_level_excellent));
        assertEquals(main.getString(R.string.app_lock_btn_title), ((TextView) main.findViewById(R.id.app_lock_button_title)).getText().toString());
        assertEquals(main.getString(R.string.privacy_files_btn_title), ((TextView) main.findViewById(R.id.privacy_files_button_title)).getText().toString());
        assertEquals(main.getString(R.string.app_cover_btn_title), ((TextView) main.findViewById(R.id.app_cover_button_title)).getText().toString());
        assertNotNull(main.getSupportActionBar());
        assertNotNull(toolbar(main));
        assertNotNull(main.drawerLayout);
        assertNotNull(main.navigationView);

        // The click is read back through next, which consumes the queued start.
        main.findViewById(R.id.privacy_files_button).performClick();
        assertEquals(PrivacyFilesGridActivity.class.getName(), next(main));
    }

    /** A config without the list of models to keep animation off starts the app with animation on. */
    @Test
    @Config(application = ConfigWithoutModelList.class)
    public void configWithoutAnimationModelListStarts() {
        // Confirms the edited copy really lacks the list, then that start-up finished and left
        // animation on by default.
        assertNull(CommonsFacade.getListConfig("Application", "DisableAnimationModels"));
        assertSame(app, PMApplication.getInstance());
        assertTrue(AppPreferences.getInstance().getBoolean("PREF_KEY_ENABLE_ANIMATION", true));
    }

    /** A first launch plays the scan, then the recommended apps; confirming locks them and the level rises. */
    @Test
    @Config(application = DeviceWithRam.class)
    public void firstLaunchScanThenRecommendedAppsAreLocked() throws Exception {
        LockTestSupport.install(app, "com.whatsapp", "com.whatsapp");
        LockTestSupport.install(app, "com.facebook.katana", "com.facebook.katana");
        // Grants usage-stats access to this app's uid before the home screen opens.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MainActivity main = openHome();
        // The scan has already begun within openHome's second of idling.
        assertTrue(main.isPlayingScanAnimation);

        Intent recommended = null;
        View root = main.getWindow().getDecorView();
        // At least 1 by 1 because the decor view may not be laid out yet and createBitmap rejects
        // a zero size.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // At most 400 steps of 40 ms, 16 s of looper time, each drawing one frame; the loop ends
        // as soon as any activity start appears.
        for (int i = 0; i < 400 && recommended == null; i++) {
            idle(40);
            drawFrame(root, frame);
            Thread.sleep(2); // the screenshot is blurred on a thread of its own
            recommended = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(recommended);
        assertEquals(RecommendedAppsActivity.class.getName(), recommended.getComponent().getClassName());
        // The extra tells the recommended apps screen it follows the first scan.
        assertTrue(recommended.getBooleanExtra("INTENT_KEY_IS_FIRST_SCANNED", false));
        assertFalse(main.isPlayingScanAnimation);
        // With the two apps installed and not yet locked, the level reads DANGER.
        assertEquals(PrivacyLevel.DANGER, main.currentLevel);
        assertTrue(levelTextSet(main, R.string.privacy_level_danger));

        RecommendedAppsActivity suggest = Robolectric.buildActivity(RecommendedAppsActivity.class, recommended).setup().get();
        assertEquals(Arrays.asList("com.whatsapp", "com.facebook.katana"), suggest.recommendedPackages);
        suggest.findViewById(R.id.lock_all_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(suggest).getResultCode());
        assertTrue(suggest.isFinishing());
        // The result is handed back by hand, since Robolectric does not pass it from the finished
        // screen to the one below.
        shadowOf(main).receiveResult(recommended, Activity.RESULT_OK, shadowOf(suggest).getResultIntent());
        idle(100);

        // No password yet: locking asks for one first.
        Intent setPassword = shadowOf(main).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), setPassword.getComponent().getClassName());
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, setPassword).setup();
        // The same pattern twice: once to enter it, once to confirm it.
        LockTestSupport.draw(lock.get(), "0125");
        LockTestSupport.draw(lock.get(), "0125");
        lock.pause().stop().destroy();
        idle(100);
        assertTrue(AppGuard.getInstance().isProtectedBy(ProtectionType.LOCK, "com.whatsapp"));
        assertTrue(AppGuard.getInstance().isProtectedBy(ProtectionType.LOCK, "com.facebook.katana"));

        // Back on the home screen the level shows both apps locked.
        home.pause().stop().restart().resume();
        idle(1000);
        // The rater and the home screen's own field must agree on the new level.
        assertEquals(PrivacyLevel.EXCELLENT, SecurityRater.getInstance().getSecurityLevel());
        assertEquals(PrivacyLevel.EXCELLENT, main.currentLevel);
        assertTrue(levelTextSet(main, R.string.privacy_level_excellent));
    }

    /** A password just set is not asked for in that session; a new session asks for it on the first screen, once. */
    @Test
    public void passwordAskedOncePerSession() {
        MainActivity main = openHome();
        // With no password yet, this item opens the lock screen to set one.
        clickSettingsItem(main, R.string.action_set_password);
        ActivityController<LockActivity> lock = Robolectric.buildActivity(LockActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Paused and stopped so the order matches a real return: the lock screen finishes, then
        // the home screen restarts.
        home.pause().stop(); // covered by the lock screen
        LockTestSupport.draw(lock.get(), "0125");
        LockTestSupport.draw(lock.get(), "0125");
        assertTrue(lock.get().isFinishing());
        // Home resumes before the lock screen is destroyed, as when a finishing activity hands
        // back to the one below.
        home.restart().resume();
        lock.pause().stop().destroy();
        // No second prompt: a password just set counts for the rest of this session.
        assertNull(next(main));

        // The app went to the background; opening it again is a new session.
        home.pause().stop();
        home.restart().resume();
        // Returning from the background queues the lock screen.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), ask.getComponent().getClassName());
        // Only one prompt is queued.
        assertNull(next(main));
        lock = Robolectric.buildActivity(LockActivity.class, ask).setup();
        // One draw of the stored pattern unlocks it.
        LockTestSupport.draw(lock.get(), "0125");
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();

        ActivityController<TrickPasswordIntroduceActivity> trick = Robolectric.buildActivity(TrickPasswordIntroduceActivity.class).setup();
        // A screen opened after unlocking in the same session starts no lock screen.
        assertNull(shadowOf(trick.get()).getNextStartedActivity());
        trick.pause().stop().destroy();
    }

    /** The settings popup's entries, then the drawer's feedback mail and rating. */
    @Test
    public void settingsPopupAndDrawer() {
        // With usage access ignored and no password set, the popup lists these three entries.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = openHome();
        assertEquals(Arrays.asList(main.getString(R.string.action_set_password), main.getString(R.string.device_admin),
                main.getString(R.string.power_saving_mode)), openSettings(main));
        clickSettingsItem(main, R.string.action_set_password);
        Intent setPassword = shadowOf(main).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), setPassword.getComponent().getClassName());
        // Without a stored password the lock screen is opened without the set-password extra.
        assertFalse(setPassword.hasExtra("INTENT_KEY_SET_PASSWORD"));
        clickSettingsItem(main, R.string.device_admin);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, next(main));
        clickSettingsItem(main, R.string.power_saving_mode);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next(main));

        PasswordPrefs.setGesturePassword("0125");
        AppPreferences.getInstance().putBoolean("PREF_KEY_HINT_TRICK_PASSWORD", true);
        // Once a gesture password exists and the trick password hint is on, the popup holds six
        // entries.
        assertEquals(6, openSettings(main).size());
        clickSettingsItem(main, R.string.action_change_password);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("INTENT_KEY_SET_PASSWORD", false));
        clickSettingsItem(main, R.string.action_set_security_question);
        Intent question = shadowOf(main).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(question.getBooleanExtra("INTENT_KEY_IS_SETTING_QUESTION", false));
        clickSettingsItem(main, R.string.intruder_selfie);
        // The intruder selfie start is read from both the for-result queue and the plain one;
        // request code 1 is what the home screen uses.
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(IntruderSelfieActivity.class.getName(), next(main));
        clickSettingsItem(main, R.string.trick_password);
        assertEquals(TrickPasswordIntroduceActivity.class.getName(), next(main));
        // Opening the trick password screen clears the hint flag.
        assertFalse(AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false));

        // Drawer: feedback goes to a mail app, rating to the store.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        // A mail activity is registered for mailto so the feedback intent can resolve; the home
        // screen wraps it in a chooser.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        main.findViewById(R.id.navigation_item_feedback).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent feedback = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", feedback.getData().getScheme());
        // The mail address comes from the Application section of the config, so the test follows
        // whatever the config holds.
        assertEquals(CommonsFacade.getStringValue("Application", "FeedbackEmailAddress"), feedback.getData().getSchemeSpecificPart());
        main.findViewById(R.id.navigation_item_rating).performClick();
        // Rating opens the store page of this package through a market uri.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getData().toString());
        // Lets the drawer's pending work run before tearDown closes the activity.
        idle(400);
    }

    private static Toolbar toolbar(MainActivity main) {
        // Only the container's direct children are searched; a nested toolbar gives null.
        for (int i = 0; i < main.container.getChildCount(); i++) {
            if (main.container.getChildAt(i) instanceof Toolbar) {
                return (Toolbar) main.container.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the toolbar's settings item and returns the popup's titles. */
    private static List<String> openSettings(MainActivity main) {
        // Triggers the menu item as a tap would; the popup shown is then found as the latest popup
        // window.
        toolbar(main).getMenu().performIdentifierAction(R.id.menu_main, 0);
        idle(100);
        ListAdapter adapter = popupList().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a map whose title entry holds the shown text.
            titles.add((String) ((Map) adapter.getItem(i)).get("title"));
        }
        return titles;
    }

    private static void clickSettingsItem(MainActivity main, int titleRes) {
        // The popup is reopened for every click so the latest popup window is the one used; a
        // title not in the list gives position -1.
        int position = openSettings(main).indexOf(main.getString(titleRes));
        ListView list = popupList();
        // The item view is built from the adapter because the popup list is never laid out; the
        // position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(100);
    }

    private static ListView popupList() {
        // The application's shadow records popup windows shown by any activity.
        return findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A failed background drawing turns the floating background off for the next launches. */
    @Test
    public void backgroundDrawingFailureTurnsFloatingBackgroundOff() {
        MainActivity main = openHome();
        assertNotNull(main.movingShapesView);
        // A proxy holder whose lockCanvas throws, so the renderer cannot get a canvas for its
        // first frame.
        SurfaceHolder broken = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("lockCanvas")) {
                        throw new IllegalStateException("no surface");
                    }
                    return null;
                });
        try {
            // Any runtime exception from start is swallowed; the check below reads only the stored
            // preference.
            new ShapeRenderer(main.movingShapesView, broken).start();
        } catch (RuntimeException expected) {
            // the renderer crashes on purpose
        }
        // The flag is stored in preferences, which outlive this launch.
        assertTrue(AppPreferences.getInstance().getBoolean("PREF_KEY_FLOATING_BACKGROUND_DISABLED", false));
    }

    /** A screenshot that cannot be taken still runs its follow-up, and the next one is taken again. */
    @Test
    public void failedScreenshotStillRunsFollowUp() throws Exception {
        MainActivity main = openHome();
        // Waits for the home screen's own screenshot, at most 200 rounds of 5 ms sleep and 10 ms
        // idle, so the test's call does not overlap it.
        for (int i = 0; i < 200 && main.isTakingScreenshot; i++) {
            Thread.sleep(5); // the home screen's own screenshot is blurred on a thread of its own
            idle(10);
        }
        // An array holds the count because the lambda can only capture an effectively final
        // variable.
        final int[] runs = new int[1];
        Runnable followUp = () -> runs[0]++;
        // Clears the cached screenshot so the next call tries a new capture.
        MainActivity.screenshot = null;
        main.container.layout(0, 0, 0, 0); // nothing to capture
        main.takeScreenshot(followUp);
        idle(100);
        // The follow-up ran once even though the capture failed.
        assertEquals(1, runs[0]);
        // The taking flag is cleared after the failure, so the next call is not blocked.
        assertFalse(main.isTakingScreenshot);
        main.takeScreenshot(followUp);
        idle(100);
        // The second call ran its follow-up as well, bringing the count to 2.
        assertEquals(2, runs[0]);
    }
}
