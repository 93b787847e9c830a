/*
 * Drives MainActivity through repeated stop and restart cycles under Robolectric and checks which
 * activities the application is asked to start after each stop. Timing is checked by idling the
 * main looper: there is no alert 2.9 s after the fifth stop, and the alert comes 0.2 s later.
 * Confirming the alert opens the questionnaire URL read from CommonsFacade. Each test starts from
 * dropped singletons and resets process state afterwards, so session counts do not carry over
 * between tests.
 */
package com.cydalin.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cydalin.privacy.home.HomeTest;
import com.cydalin.privacy.home.MainActivity;
import com.cydalin.privacy.home.QuestionnaireAlertActivity;
import com.cydalin.privacy.lockscreen.LockTestSupport;
import com.tormerio.config.CommonsFacade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The bundled config asks for the questionnaire at the end of the 5th session since the
 * upgrade, 3 s after it, once.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    private PMApplication app;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        HomeTest.dropSingletons();
        app = (PMApplication) RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // Both tests leave home resumed, so it goes through pause and stop before destroy.
        home.pause().stop().destroy();
        HomeTest.dropSingletons();
        LockTestSupport.resetProcessState();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The user leaves the app (session end) and comes back (a new session). */
    private void leaveAndReturn() {
        home.pause().stop();
        // 3.1 s is past the 3 s delay, so any alert for this session end would already be queued
        // and the assertion below would catch it.
        idle(3100);
        assertNull(shadowOf(app).getNextStartedActivity());
        home.restart().resume();
    }

    @Test
    public void questionnaireAfterFifthSession() {
        // Sessions 1 to 4 end with no alert; the stop below ends the fifth.
        for (int session = 1; session < 5; session++) {
            leaveAndReturn();
        }
        home.pause().stop();
        idle(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(200);
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionnaireAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The alert must carry NEW_TASK, which Android requires for an activity started from a
        // non-activity context.
        assertTrue((alert.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<QuestionnaireAlertActivity> shown = Robolectric.buildActivity(QuestionnaireAlertActivity.class, alert).setup();
        shown.get().findViewById(R.id.alert_button_ok).performClick();
        Intent questionnaire = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, questionnaire.getAction());
        // The expected URL is read from the same config the app uses, so the test does not
        // hard-code it.
        assertEquals(CommonsFacade.getStringValue("Application", "Alert", "Questionnaire", "Url"), questionnaire.getDataString());
        assertTrue(shown.get().isFinishing());
        shown.pause().stop().destroy();

        // Shown once: later sessions end without it.
        home.restart().resume();
        // leaveAndReturn asserts that nothing is started, which shows the alert is not raised a
        // second time.
        leaveAndReturn();
    }

    /** Held back: dropped while the keyguard is locked; a session left for the store raises nothing. */
    @Test
    public void questionnaireHeldBack() {
        for (int session = 1; session < 5; session++) {
            leaveAndReturn();
        }
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        // This session end comes while the keyguard reports restricted input, and leaveAndReturn
        // asserts that it starts nothing.
        leaveAndReturn();
        shadowOf(keyguard).setinRestrictedInputMode(false);

        home.get().findViewById(R.id.navigation_item_rating).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // The store intent was taken off the queue above, so this leaveAndReturn checks only what
        // the session end itself starts.
        leaveAndReturn();

        home.pause().stop();
        idle(3100);
        // The next ordinary session end raises the alert that was held back.
        assertEquals(QuestionnaireAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.restart().resume();
    }
}
