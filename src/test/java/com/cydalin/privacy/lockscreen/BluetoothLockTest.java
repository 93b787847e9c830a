/*
 * Drives the Bluetooth lock from start to finish. A gesture password and the lock preference are
 * stored, the radio is switched on and the state-change broadcast is delivered. The test then
 * checks that the receiver switched the radio off and started LockActivity, and that only the
 * stored pattern switches it back on. Shared singletons are dropped around the test so that no
 * earlier test's objects are reused.
 */
package com.cydalin.privacy.lockscreen;

import static com.cydalin.privacy.lockscreen.LockTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.cydalin.privacy.utils.PasswordPrefs;
import com.tormerio.commons.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLockTest {

    /**
     * Runs both before and after, so a singleton left by an earlier class cannot reach this test
     * and one made here cannot reach the next.
     */
    @Before
    @After
    public void dropSingletons() throws Exception {
        LockTestSupport.dropSingletons();
    }

    /** With the Bluetooth lock on, the radio switched on goes off and the lock asks; a passed unlock turns it on again. */
    @Test
    public void bluetoothSwitchedOnWaitsForUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordPrefs.setGesturePassword("0125");
        AppPreferences.getInstance().putBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", true);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

        bluetooth.enable();
        // Enabling the shadow adapter sends no broadcast by itself, so the state change is
        // announced by hand; idling the main looper then runs the receiver.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bluetooth.isEnabled());
        Intent lockIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());

        LockActivity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        // A pattern other than the stored "0125" must leave the radio off and the lock screen
        // waiting.
        draw(lock, "3678");
        assertFalse(bluetooth.isEnabled());
        draw(lock, "0125");
        assertTrue(bluetooth.isEnabled());
    }
}
