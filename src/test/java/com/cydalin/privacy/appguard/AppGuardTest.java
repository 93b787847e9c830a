/*
 * Tests AppGuard's protect states by feeding fake foreground events to the shadow
 * UsageStatsManager and stepping both the main looper and the guard's own looper by hand. The
 * guard's looper is paused, so its polling runs only inside run(), and each test decides exactly
 * when the guard sees each event. Every activity the guard starts is then reported as in front.
 * Before each test, two apps are installed, a gesture password is set and usage access is granted.
 */
package com.cydalin.privacy.appguard;

import static com.cydalin.privacy.lockscreen.LockTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.lockscreen.AppCoverActivity;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.cydalin.privacy.lockscreen.LockTestSupport;
import com.cydalin.privacy.utils.PasswordPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppGuardTest {

    private static final String MAIL = "com.example.mail";
    private static final String HOME = "com.example.home";

    private Application app;
    private AppGuard guard;
    /**
     * Timestamp of the last fake usage event, kept so that events strictly increase.
     */
    private long lastEvent;

    @Before
    public void setUp() throws Exception {
        // The application's guard found nothing to track; paused, it polls no more.
        Looper applicationGuard = AppGuard.getInstance().handler.getLooper();
        shadowOf(applicationGuard).idle();
        shadowOf(applicationGuard).pause();
        LockTestSupport.dropSingletons();
        app = RuntimeEnvironment.getApplication();
        LockTestSupport.install(app, MAIL, "Mail");
        LockTestSupport.install(app, HOME, "Home");
        // Grants the usage-stats op for this package's uid, so checks of that op see MODE_ALLOWED.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 0125 is the pattern unlock() draws to pass; 3678 differs and must fail.
        PasswordPrefs.setGesturePassword("0125");
        guard = AppGuard.getInstance();
        // Its thread then runs only inside run(), never while front() adds a usage event.
        shadowOf(guard.handler.getLooper()).pause();
        // Waits at most 500 × 10 ms = 5 s of real time for the mail app to appear.
        for (int i = 0; i < 500 && InstalledAppManager.getInstance().findAppInfo(MAIL) == null; i++) {
            Thread.sleep(10); // the app list loads on its own thread
        }
    }

    @After
    public void tearDown() throws Exception {
        LockTestSupport.dropSingletons();
        LockTestSupport.resetProcessState();
    }

    /** The system reports the package as moved to the front. */
    private void front(String packageName) {
        // Each event is at least 1 ms after the previous one and never earlier than one second
        // before now; for example, lastEvent 5000 and now 5500 give max(5001, 4500) = 5001.
        lastEvent = Math.max(lastEvent + 1, System.currentTimeMillis() - 1000);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(packageName, lastEvent, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Lets the guard poll for the given time; returns the screen it started, which then comes to the front. */
    private Intent run(int millis) {
        Intent started = null;
        // Works in steps of 100 ms, so run(1000) takes 10 steps and run(6000) takes 60; each step
        // advances the main clock, then runs what is due on the guard's looper.
        for (int t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(guard.handler.getLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // At most one screen may be started per call; a second one fails the test.
                assertNull(started);
                started = next;
                // The started screen belongs to this app, so this package is reported as in front,
                // as the system would report it after the start.
                front(app.getPackageName());
            }
        }
        return started;
    }

    private void unlock(Intent lockIntent) {
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        draw(lock, "3678");
        // The wrong pattern must leave the lock open before the right pattern finishes it.
        assertFalse(lock.isFinishing());
        draw(lock, "0125");
        assertTrue(lock.isFinishing());
    }

    /** A locked app in front shows the lock with its name; unlocked it runs; it relocks after the pending time and on screen off. */
    @Test
    public void lockedAppAsksForPassword() {
        // With a 5 s pending time, a return within that time needs no unlock, and a longer absence
        // relocks.
        guard.setPendingStateTime(5000);
        front(MAIL);
        guard.requestProtection(app, ProtectionType.LOCK, MAIL);
        Intent lockIntent = run(1000);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals("Mail", lockIntent.getStringExtra("KEY_PROTECTED_APP_NAME"));
        unlock(lockIntent);
        front(MAIL);
        // Right after unlock, the app coming to the front again must not bring the lock back.
        assertNull(run(1000));
        assertEquals(ProtectState.PROTECTED_FOREGROUND, guard.getState(MAIL));

        front(HOME);
        run(1000);
        assertEquals(ProtectState.PROTECTED_PENDING, guard.getState(MAIL));
        front(MAIL);
        assertNull(run(1000));
        front(HOME);
        // 6 s away is longer than the 5 s pending time.
        run(6000);
        assertEquals(ProtectState.PROTECTED_BACKGROUND, guard.getState(MAIL));
        front(MAIL);
        lockIntent = run(1000);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());

        unlock(lockIntent);
        front(MAIL);
        run(1000);
        assertEquals(ProtectState.PROTECTED_FOREGROUND, guard.getState(MAIL));
        // Screen off moves MAIL to BACKGROUND at once even though it is still the last app in
        // front; screen on then locks it again without a new foreground event.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run(1000);
        assertEquals(ProtectState.PROTECTED_BACKGROUND, guard.getState(MAIL));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(LockActivity.class.getName(), run(1000).getComponent().getClassName());
    }

    /** Keyguard up waits; cover comes before lock; no pending time relocks at once. */
    @Test
    public void guardStateTransitions() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setInRestrictedInputMode(true);
        front(MAIL);
        guard.requestProtection(app, ProtectionType.LOCK, MAIL);
        // Both protection types are requested before any poll, so the first screen started shows
        // which type the guard handles first.
        guard.requestProtection(app, ProtectionType.COVER, MAIL);
        assertNull(run(1000));
        assertEquals(ProtectState.PROTECTED_PREPARE_PROTECT, guard.getState(MAIL));

        shadowOf(app.getSystemService(KeyguardManager.class)).setInRestrictedInputMode(false);
        assertEquals(AppCoverActivity.class.getName(), run(1000).getComponent().getClassName());
        run(500);
        guard.setSkipPackage(MAIL); // what the lock screen does after a passed unlock
        front(MAIL);
        run(1000);
        assertEquals(ProtectState.PROTECTED_FOREGROUND, guard.getState(MAIL));

        front(HOME);
        run(1000);
        assertEquals(ProtectState.PROTECTED_BACKGROUND, guard.getState(MAIL));
    }
}
