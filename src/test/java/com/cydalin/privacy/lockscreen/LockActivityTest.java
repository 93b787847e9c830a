/*
 * Exercises LockActivity's password flows: setting and confirming a first gesture, switching to a
 * PIN in change-password mode, recovering through the security question, and the return to set
 * mode after repeated mismatched confirmations. Each step builds an activity from the intent the
 * app would send, drives it with the draw and pin helpers, and checks PasswordPrefs and whether
 * the activity finished. Singletons are dropped around every test, and process-wide statics are
 * cleared afterwards so that observers and pending actions from one test never run in another.
 */
package com.cydalin.privacy.lockscreen;

import static com.cydalin.privacy.lockscreen.LockTestSupport.draw;
import static com.cydalin.privacy.lockscreen.LockTestSupport.pin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.home.SecurityQuestionActivity;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.tormerio.app.framework.AppLaunchStats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Before
    @After
    public void dropSingletons() throws Exception {
        LockTestSupport.dropSingletons();
    }

    /**
     * Runs only after each test, so statics set up by the application for this test are cleared
     * before the next one starts.
     */
    @After
    public void resetProcessState() throws Exception {
        LockTestSupport.resetProcessState();
    }

    private static LockActivity open(Intent intent) {
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    private static Intent lockIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LockActivity.class);
    }

    /** First gesture set and confirmed; a mismatch is refused; style switched to PIN from the menu. */
    @Test
    public void setGestureThenChangeToPinFromSettings() {
        // With no password stored, the lock screen opens in set mode.
        LockActivity first = open(lockIntent());
        assertTrue(first.isSetPasswordMode);
        draw(first, "0125");
        assertTrue(first.isConfirmMode);
        // A confirmation that differs from the first pattern stores nothing and keeps the screen
        // open.
        draw(first, "0124");
        assertEquals("PASSWORD_PLACEHOLDER", PasswordPrefs.getGesturePassword());
        assertFalse(first.isFinishing());
        draw(first, "0125");
        assertEquals("0125", PasswordPrefs.getGesturePassword());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertTrue(first.isFinishing());

        // "Change password" of the settings popup (MainMenuItemClickListener), then the lock menu's style item.
        LockActivity change = open(lockIntent().putExtra("INTENT_KEY_SET_PASSWORD", true));
        shadowOf(change).clickMenuItem(R.id.action_style);
        assertEquals(1, change.passwordStyle);
        // A new PIN is entered twice: once to set it and once to confirm it.
        pin(change, "1357");
        pin(change, "1357");
        // The dialog that follows is dismissed with its negative button; the checks below show
        // that the PIN and style are saved all the same.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LockTestSupport.settle();
        assertEquals("1357", PasswordPrefs.getPinPassword());
        assertEquals(1, PasswordPrefs.getPasswordStyle());
        assertTrue(change.isFinishing());

        // The PIN now unlocks; a wrong one is refused.
        LockActivity unlock = open(lockIntent());
        // A PIN other than the stored "1357" keeps the lock screen open.
        pin(unlock, "1111");
        assertFalse(unlock.isFinishing());
        pin(unlock, "1357");
        assertTrue(unlock.isFinishing());
    }

    /** The security question is set; "forgot" on the session's lock screen, the answer, a new gesture opens the app. */
    @Test
    public void forgotPasswordThroughSecurityQuestion() {
        PasswordPrefs.setGesturePassword("0125");
        SecurityQuestionActivity setQuestion = Robolectric.buildActivity(SecurityQuestionActivity.class,
                new Intent().putExtra("INTENT_KEY_IS_SETTING_QUESTION", true)).setup().get();
        ((EditText) setQuestion.findViewById(R.id.answer_edit_text)).setText(" blue ");
        shadowOf(setQuestion).clickMenuItem(R.id.action_done);
        assertTrue(PasswordPrefs.isSecurityQuestionSet());

        // Passing the current session id makes this the session's lock screen; at the end the
        // application's capturing session must equal it.
        int session = AppLaunchStats.getCurrentSessionId();
        LockActivity lock = open(lockIntent().putExtra("INTENT_KEY_REFRESH_SESSION", session));
        shadowOf(lock).clickMenuItem(R.id.action_forget);
        ShadowActivity.IntentForResult forgot = shadowOf(lock).getNextStartedActivityForResult();
        ActivityController<SecurityQuestionActivity> question = Robolectric.buildActivity(SecurityQuestionActivity.class, forgot.intent).setup();
        SecurityQuestionActivity ask = question.get();
        EditText answer = (EditText) ask.findViewById(R.id.answer_edit_text);
        answer.setText("red");
        shadowOf(ask).clickMenuItem(R.id.action_done);
        // A wrong answer starts no reset screen.
        assertNull(shadowOf(ask).getNextStartedActivityForResult());
        answer.setText("blue");
        shadowOf(ask).clickMenuItem(R.id.action_done);
        ShadowActivity.IntentForResult reset = shadowOf(ask).getNextStartedActivityForResult();

        // The new screen covers the question screen, which Android stops; a result reaches it only if it is still there.
        question.pause();
        LockActivity newPassword = open(reset.intent);
        question.stop();
        assertFalse(ask.isFinishing());
        // Drawn twice, to set and then confirm the new gesture.
        draw(newPassword, "3678");
        draw(newPassword, "3678");
        assertEquals("3678", PasswordPrefs.getGesturePassword());
        // Results are passed up the chain by hand, from new password to question to lock screen,
        // and each screen finishes once its result arrives.
        shadowOf(ask).receiveResult(reset.intent, shadowOf(newPassword).getResultCode(), null);
        assertTrue(ask.isFinishing());
        shadowOf(lock).receiveResult(forgot.intent, shadowOf(ask).getResultCode(), null);
        assertTrue(lock.isFinishing());
        assertEquals(session, PMApplication.getInstance().getCapturingSessionId());
    }

    /** Two wrong confirmations go back to set mode, also after a too-short first pattern (S2). */
    @Test
    public void twoWrongConfirmationsRestartSetting() {
        LockActivity lock = open(lockIntent());
        // Three dots are too few, so nothing is recorded and set mode stays.
        draw(lock, "012");
        assertTrue(lock.isSetPasswordMode);
        draw(lock, "0125");
        // "0125" was taken as the first pattern; "3678" is the first mismatched confirmation and
        // keeps confirm mode.
        draw(lock, "3678");
        assertTrue(lock.isConfirmMode);
        // The second mismatch drops the first pattern and returns to set mode.
        draw(lock, "3678");
        assertTrue(lock.isSetPasswordMode);
        assertFalse(lock.isConfirmMode);
        // From scratch, "3678" is set and then confirmed.
        draw(lock, "3678");
        draw(lock, "3678");
        assertEquals("3678", PasswordPrefs.getGesturePassword());
    }
}
