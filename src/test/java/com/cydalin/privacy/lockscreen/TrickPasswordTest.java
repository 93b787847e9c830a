/*
 * Walks the trick password through its screens. The intro screen first asks for the real password
 * through a session lock, and the toolbar switch with its confirm dialog starts a LockActivity
 * that sets the trick gesture; the reset button sets a new one. Drawing the trick gesture on the
 * session lock opens the data store in memory mode with no contacts, while the real gesture leaves
 * memory mode and shows the stored contact again. Each drawn lock screen is then paused, stopped
 * and destroyed, so whatever it does on the way out has run before the checks.
 */
package com.cydalin.privacy.lockscreen;

import static com.cydalin.privacy.lockscreen.LockTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.home.ImageSwitch;
import com.cydalin.privacy.home.TrickPasswordIntroduceActivity;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.tormerio.commons.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrickPasswordTest {

    @Before
    @After
    public void dropSingletons() throws Exception {
        LockTestSupport.dropSingletons();
    }

    /** Draws on a LockActivity opened with the intent, then lets the system destroy it. */
    private static LockActivity drawAndClose(Intent intent, String pattern) {
        return close(Robolectric.buildActivity(LockActivity.class, intent).setup(), pattern);
    }

    /**
     * Returns the same activity after destroy so callers can still check isFinishing; idling the
     * main looper runs work posted during the teardown.
     */
    private static LockActivity close(ActivityController<LockActivity> controller, String pattern) {
        draw(controller.get(), pattern);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Set, enable and reset the trick gesture; it opens an empty vault in memory mode, the real one brings it back. */
    @Test
    public void trickGestureOpensEmptyVault() {
        PasswordPrefs.setGesturePassword("0125");
        // One contact in the real vault lets the empty trick vault and the restored real one be
        // told apart.
        PrivacyDataStore.getInstance().addContact(new Contact("Ann", "5550100"));
        TrickPasswordIntroduceActivity intro = Robolectric.buildActivity(TrickPasswordIntroduceActivity.class).setup().get();
        // Opening the intro at once starts a session lock screen; the same intent is reused below
        // for both unlock attempts.
        Intent sessionLock = shadowOf(intro).getNextStartedActivity();
        assertTrue(sessionLock.hasExtra("INTENT_KEY_REFRESH_SESSION"));

        Toolbar toolbar = (Toolbar) intro.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageSwitch) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The switch asks for confirmation first; only its positive button leads on to the
        // set-trick screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setTrick = shadowOf(intro).getNextStartedActivity();
        assertTrue(setTrick.getBooleanExtra("INTENT_KEY_SET_TRICK_PASSWORD", false));
        ActivityController<LockActivity> trick = Robolectric.buildActivity(LockActivity.class, setTrick).setup();
        draw(trick.get(), "0125");
        assertFalse(trick.get().isFinishing()); // the trick gesture must differ from the real one
        // A single drawing sets the trick gesture; no confirming pattern is drawn.
        close(trick, "3458");
        assertEquals("3458", PasswordPrefs.getTrickGesturePassword());
        assertTrue(AppPreferences.getInstance().getBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", false));

        // The reset button starts a new set-trick lock screen, taken below as the next started
        // activity.
        intro.findViewById(R.id.tv_reset_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drawAndClose(shadowOf(intro).getNextStartedActivity(), "1478");
        assertEquals("1478", PasswordPrefs.getTrickGesturePassword());

        // The trick gesture unlocks the session, but into an empty vault held in memory.
        assertTrue(drawAndClose(sessionLock, "1478").isFinishing());
        assertTrue(PrivacyDataStore.getInstance().isMemoryMode());
        assertTrue(PrivacyDataStore.getInstance().getContacts().isEmpty());

        // The real gesture on the same session intent leaves memory mode and brings back the one
        // contact.
        drawAndClose(sessionLock, "0125");
        assertFalse(PrivacyDataStore.getInstance().isMemoryMode());
        assertEquals(1, PrivacyDataStore.getInstance().getContacts().size());
    }
}
