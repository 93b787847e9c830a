/*
 * Test application that resets vault state before the real application start-up runs. It clears
 * the static fields of the vault singletons by reflection, destroys a leftover image loader, marks
 * external storage mounted and registers four fake providers, all before super.onCreate so
 * start-up already sees them. Afterwards it stores a gesture password. Its static helpers let
 * tests drive the main looper until worker threads finish and pick activity starts out of the
 * application's queue.
 */
package com.cydalin.privacy.data;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.lockscreen.LockTestSupport;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app for the vault tests: the vault's singletons start afresh for each test (they outlive
 * Robolectric's per-test application), the system providers are fakes, storage is mounted and a
 * password is set.
 */
public class VaultTestApp extends PMApplication {
    /**
     * Reassigned on every application start, so tests reach the current test's providers through
     * these fields.
     */
    public static FakeProvider media, sms, callLog, contacts;

    @Override
    public void onCreate() {
        try {
            // Each class must declare a static field named instance; getDeclaredField throws
            // otherwise, and the exception is rethrown below so start-up fails.
            for (Class<?> c : new Class<?>[]{PrivacyDataStore.class, ContactManager.class, CallManager.class, SmsController.class, MediaManager.class})
                set(c, "instance");
            set(CallReceiver.class, "phoneStateListener");
            LockTestSupport.resetProcessState();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The loader is a process-wide singleton; destroying it lets the application's start-up
        // initialise it again.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = FakeProvider.register("media");
        sms = FakeProvider.register("sms");
        callLog = FakeProvider.register("call_log");
        // Contacts use their full authority, which target sends to the phones table.
        contacts = FakeProvider.register("com.android.contacts");
        // Runs after the providers are registered, so anything start-up queries already reaches
        // them.
        super.onCreate();
        PasswordPrefs.setPasswordStyle(0);
        // A gesture password is stored so vault screens find one already set.
        PasswordPrefs.setGesturePassword("01258");
    }

    private static void set(Class<?> c, String field) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Adds a private contact once the manager's first load has ended (a load still running would list it twice). */
    public static void addPrivateContact(Contact contact) {
        ContactManager manager = ContactManager.getInstance();
        // getAllStackTraces lists only live threads, so once the load thread ends nothing matches
        // and the wait returns.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof PrivateContactsLoadThread));
        manager.addContact(contact);
    }

    /** Runs the main looper until the condition holds (worker threads run meanwhile), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock because worker threads run in real time, not on the
        // paused looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs callbacks that workers posted to the main thread, so the condition
            // sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            // Fails the test once 15 s pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity started for the given class or action; the lock screen the session opens is skipped. */
    public static Intent next(Class<?> cls) {
        return next(cls.getName());
    }

    public static Intent next(String classOrAction) {
        Intent intent;
        // Each call takes one intent off the queue, so starts before the match, such as the lock
        // screen, are consumed and lost; null means nothing matched.
        while ((intent = shadowOf(PMApplication.getInstance()).getNextStartedActivity()) != null) {
            ComponentName c = intent.getComponent();
            // Matches either the intent's action or its component's class name; an intent with
            // neither is skipped.
            if (classOrAction.equals(intent.getAction()) || c != null && c.getClassName().equals(classOrAction))
                return intent;
        }
        return null;
    }
}
