/*
 * Runs one screen that both sets a lock password and unlocks with it, in pattern style (0) or
 * four-digit PIN style (1). onCreate finds the views and calls readIntentExtras, which turns the
 * intent and stored preferences into the mode flags and the expected password.
 * updatePromptsForMode and setupListeners then run, so readIntentExtras must come first: the
 * background, prompts, menu and cancel behaviour all read the flags it sets. Listener and task
 * objects are all built with this activity, so the package-visible fields and methods here are the
 * state they share. Results leave through setResult, NotificationCenter posts and
 * fadeOutAndFinish.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.home.SecurityQuestionActivity;
import com.cydalin.privacy.utils.AlertDialogHelper;
import com.cydalin.privacy.utils.AlertStyle;
import com.cydalin.privacy.utils.BaseLockActivity;
import com.cydalin.privacy.utils.PasswordPrefs;

/**
 * This activity handles both password setting and unlocking.
 */
public class LockActivity extends BaseLockActivity implements PhotoTakenListener {

    private String protectedAppName;
    private String protectedAppPackage;
    /**
     * True whenever the intent carries KEY_PROTECTED_APP_NAME; it makes onGestureUnlocked pass the
     * package to AppGuard and onStop finish the screen.
     */
    private boolean isLockingOtherApp;
    /**
     * When true, back performs a normal back and the toolbar shows an up arrow; when false, back
     * sends the user to the home screen through exitToHome.
     */
    private boolean canCancel;
    /**
     * Set only when readIntentExtras finds no stored password; it keeps canCancel false and stops
     * the toolbar up button from finishing.
     */
    private boolean isFirstSetup;

    /**
     * Set and confirm modes are both tested in updatePromptsForMode, with set mode checked first,
     * so if both are true the set prompts win.
     */
    boolean isSetPasswordMode;
    boolean isConfirmMode;
    boolean isPatternHidden;
    boolean isTrickPasswordMode;

    /**
     * Expected value for comparison: the stored gesture or PIN, the value passed in to confirm, or
     * this sentinel, which readIntentExtras treats as "nothing stored" and a style switch resets
     * to.
     */
    String password = "PASSWORD_PLACEHOLDER";
    int passwordStyle;
    int notConfirmedCount = 0;
    /**
     * Counts wrong attempts only while the intruder selfie preference is on; the camera surface is
     * shown when the count reaches exactly 2, so later failures do not show it again.
     */
    private int wrongAttemptCount = 0;
    TextSwitcher promptSwitcher;
    private TextSwitcher subPromptSwitcher;

    private SnapSurfaceView cameraSurface;
    private Animation shakeAnimation;
    private MenuItem hideMenuItem;
    private MenuItem styleMenuItem;
    GestureUnlockView gestureView;

    private PINKeyboardView keyboardView;
    PINIndicatorView pinIndicatorView;

    final Runnable pendingAction = new NotConfirmedTask(this);

    // Password Setting interfaces
    // ----------------------------------------------------------------------------------------------------------------

    final void setupGestureListener() {
        // Only turns hiding on; when false the view keeps its own default.
        if (isPatternHidden) {
            gestureView.setIsHide(true);
        }
        gestureView.setOnGestureFinishListener(new GestureUnlockListener(this));
    }

    final void setupKeyboardListener() {
        keyboardView.setOnKeyboardClickListener(new PinDigitListener(this));
        pinIndicatorView.setOnPINFinishedListener(new PinPasswordListener(this));
    }

    /**
     * Shows only the input views for the current style, then picks a prompt by priority: set, then
     * confirm, then trick, then unlock. Confirm mode uses the animated setText so the prompt fades
     * in from the previous one; the other branches swap instantly with setCurrentText. A style
     * value other than 0 or 1 changes nothing.
     */
    final void updatePromptsForMode() {
        switch (passwordStyle) {
            case 0: {
                gestureView.setVisibility(View.VISIBLE);
                keyboardView.setVisibility(View.INVISIBLE);
                pinIndicatorView.setVisibility(View.INVISIBLE);
                if (isSetPasswordMode) {
                    if (isFirstSetup) {
                        promptSwitcher.setCurrentText(getString(R.string.set_gesture_prompt));
                    } else {
                        promptSwitcher.setCurrentText(getString(R.string.reset_gesture_prompt));
                    }
                    subPromptSwitcher.setCurrentText(getString(R.string.set_gesture_sub_prompt));
                } else if (isConfirmMode) {
                    promptSwitcher.setText(getString(R.string.confirm_prompt_gesture));
                    subPromptSwitcher.setText("");
                } else if (isTrickPasswordMode) {
                    // The trick branch leaves the sub-prompt untouched.
                    promptSwitcher.setCurrentText(getString(R.string.set_trick_gesture_prompt));
                } else {
                    promptSwitcher.setCurrentText(getString(R.string.gesture_unlock_prompt));
                    subPromptSwitcher.setCurrentText("");
                }
                break;
            }

            // PIN style has no trick branch, so trick mode falls through to the plain unlock
            // prompt here.
            case 1: {
                keyboardView.setVisibility(View.VISIBLE);
                pinIndicatorView.setVisibility(View.VISIBLE);
                gestureView.setVisibility(View.INVISIBLE);
                if (isSetPasswordMode) {
                    if (isFirstSetup) {
                        promptSwitcher.setCurrentText(getString(R.string.set_password_prompt));
                    } else {
                        promptSwitcher.setCurrentText(getString(R.string.reset_password_prompt));
                    }
                    subPromptSwitcher.setCurrentText(getString(R.string.set_password_sub_prompt));
                } else if (isConfirmMode) {
                    promptSwitcher.setText(getString(R.string.confirm_prompt_password));
                    subPromptSwitcher.setText("");
                } else {
                    promptSwitcher.setCurrentText(getString(R.string.password_unlock_prompt));
                    subPromptSwitcher.setCurrentText("");
                }
                break;
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------------

    // Lock interfaces
    // ----------------------------------------------------------------------------------------------------------------

    final void onGestureUnlocked() {
        // The caller receives the unlock as an OK result carrying a true flag.
        Intent result = new Intent();
        result.putExtra("INTENT_RESULT_KEY_UNLOCK_RESULT", true);
        setResult(RESULT_OK, result);

        // Done only when this screen guards another app; the package comes from
        // KEY_PROTECTED_APP_PACKAGE_NAME.
        if (isLockingOtherApp) {
            AppGuard.getInstance().setSkipPackage(protectedAppPackage);
        }
        // The same true flag is also posted through NotificationCenter, for listeners that did not
        // start this activity for a result.
        com.tormerio.commons.utils.DataBundle in = new com.tormerio.commons.utils.DataBundle();
        in.putBoolean("INTENT_RESULT_KEY_UNLOCK_RESULT", true);
        com.tormerio.commons.notification.NotificationCenter.postNotification("NOTIFICATION_GESTURE_UNLOCK_PASSED", in);
        fadeOutAndFinish();
    }

    /**
     * Reports success without data, posts the notification and applies any session id from the
     * intent before closing.
     */
    final void onPasswordSet() {
        setResult(RESULT_OK);
        com.tormerio.commons.notification.NotificationCenter.postNotification("NOTIFICATION_PASSWORD_SET");
        refreshSession();
        fadeOutAndFinish();
    }

    final void recordWrongAttempt() {
        // Nothing is counted while the preference is off, so switching it on partway starts the
        // count at the current value, which is 0 unless it was on earlier.
        if (com.tormerio.commons.utils.AppPreferences.getInstance().getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", false)) {
            wrongAttemptCount++;
            if (wrongAttemptCount == 2) {
                showCameraSurface();
            }
        }
    }

    /**
     * Applies only when the intent carries the extra; the -1 default is never used, since hasExtra
     * is checked first.
     */
    final void refreshSession() {
        if (getIntent().hasExtra("INTENT_KEY_REFRESH_SESSION")) {
            PMApplication.getInstance().setCapturingSessionId(getIntent().getIntExtra("INTENT_KEY_REFRESH_SESSION", -1));
        }
    }

    /**
     * Starts the home screen as a new task, then runs the normal back handling and finishes, so
     * back leaves the user on the home screen rather than on the screen beneath.
     */
    private void exitToHome() {
        // Go to home
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        super.onBackPressed();
        com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "exit2Home()");
        finish();
    }

    private void fadeOutAndFinish() {
        com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "fadeOut()");
        // The transition is overridden right after finish: no enter animation (0) and a long
        // fade-out for this screen.
        finish();
        overridePendingTransition(0, R.anim.fade_out_long);
    }

    // ----------------------------------------------------------------------------------------------------------------

    // Utility functions
    // ----------------------------------------------------------------------------------------------------------------

    final void shakePrompt(final String promptText, final Runnable action) {
        if (shakeAnimation == null) {
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.pin_shake);
        }
        shakeAnimation.setAnimationListener(new RunnableAnimationListener(this, action));
        if (((TextView) subPromptSwitcher.getCurrentView()).getText().equals(promptText)) {
            subPromptSwitcher.startAnimation(shakeAnimation);
        } else {
            subPromptSwitcher.setText(promptText);
            subPromptSwitcher.startAnimation(shakeAnimation);
        }
    }

    private void showCameraSurface() {
        cameraSurface.setVisibility(View.VISIBLE);
    }

    private void hideCameraSurface() {
        cameraSurface.setVisibility(View.INVISIBLE);
    }

    final void showSecurityQuestionDialog() {
        com.tormerio.app.analytics.Analytics.logEvent("Alert_SecurityQuestion_Viewed");
        // OK runs OpenSecurityQuestionTask and cancel runs ReturnToLockTask, both built with this
        // activity.
        AlertDialogHelper.createAlert(this, AlertStyle.ORDINARY, null,
                getString(R.string.prompt_set_security_question),
                getString(R.string.alert_ok),
                new OpenSecurityQuestionTask(this),
                getString(R.string.alert_cancel),
                new ReturnToLockTask(this)).show();
    }

    // ----------------------------------------------------------------------------------------------------------------

    // Lifecycle callbacks and fellow functions
    // ----------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock, menu);

        MenuItem settingsMenuItem = menu.findItem(R.id.menu_lock);
        hideMenuItem = menu.findItem(R.id.action_hide);
        styleMenuItem = menu.findItem(R.id.action_style);
        MenuItem forgetMenuItem = menu.findItem(R.id.action_forget);

        settingsMenuItem.setOnMenuItemClickListener(new SettingsMenuClickListener(this));
        // The hide title follows the stored preference, not isPatternHidden from the intent.
        if (PasswordPrefs.isGestureHidingEnabled()) {
            hideMenuItem.setTitle(getString(R.string.lock_activity_visible_patterns));
        } else {
            hideMenuItem.setTitle(getString(R.string.lock_activity_invisible_patterns));
        }

        // Style switching is offered only while setting or confirming, and pattern hiding only
        // while unlocking; the forget entry is hidden while setting or confirming.
        if (isSetPasswordMode || isConfirmMode) {
            styleMenuItem.setVisible(true);
            hideMenuItem.setVisible(false);
            forgetMenuItem.setVisible(false);
        } else {
            styleMenuItem.setVisible(false);
            hideMenuItem.setVisible(true);
        }
        // PIN style never offers pattern hiding, whatever the mode.
        if (passwordStyle == 1) {
            hideMenuItem.setVisible(false);
            styleMenuItem.setTitle(getString(R.string.lock_activity_change_to_pattern));
        } else {
            styleMenuItem.setTitle(getString(R.string.lock_activity_change_to_pin));
        }
        if (!PasswordPrefs.isSecurityQuestionSet()) {
            forgetMenuItem.setVisible(false);
        }

        // The overflow entry disappears when all three items are hidden. Example: unlocking in PIN
        // style with no security question hides style (not setting), hide (PIN) and forget (no
        // question), so the settings item is hidden too.
        if (!hideMenuItem.isVisible() && !styleMenuItem.isVisible() && !forgetMenuItem.isVisible()) {
            settingsMenuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up finishes only in set, confirm or trick mode, and never during first setup;
                // otherwise the press is still reported as consumed but nothing happens.
                if (isSetPasswordMode || isConfirmMode || isTrickPasswordMode) {
                    if (!isFirstSetup) {
                        finish();
                    }
                }
                break;
            }
            case R.id.action_hide: {
                // The toggle is saved to preferences at once, so the choice persists for later
                // lock screens.
                isPatternHidden = !isPatternHidden;
                PasswordPrefs.setGestureHidingEnabled(isPatternHidden);
                gestureView.setIsHide(isPatternHidden);
                if (isPatternHidden) {
                    item.setTitle(getString(R.string.lock_activity_visible_patterns));
                } else {
                    item.setTitle(getString(R.string.lock_activity_invisible_patterns));
                }
                com.tormerio.app.analytics.Analytics.logEvent("Btn_Invisible_UnlockPage_Clicked");
                break;
            }
            case R.id.action_style: {
                // Switching style drops any partly entered PIN and the expected password and
                // forces set mode. A value being confirmed therefore never carries over to the
                // other style, and the user must enter a new one from the start.
                if (passwordStyle == 1) {
                    passwordStyle = 0;
                } else {
                    passwordStyle = 1;
                }
                pinIndicatorView.clearDigits();
                password = "PASSWORD_PLACEHOLDER";
                isSetPasswordMode = true;
                isConfirmMode = false;
                updatePromptsForMode();
                if (passwordStyle == 1) {
                    hideMenuItem.setVisible(false);
                    styleMenuItem.setTitle(getResources().getString(R.string.lock_activity_change_to_pattern));
                } else {
                    if (!isSetPasswordMode && !isConfirmMode) {
                        hideMenuItem.setVisible(true);
                    }
                    styleMenuItem.setTitle(getResources().getString(R.string.lock_activity_change_to_pin));
                }
                com.tormerio.app.analytics.Analytics.logEvent("Btn_ChangePIN_Clicked");
                break;
            }
            case R.id.action_forget: {
                Intent intent = new Intent(this, SecurityQuestionActivity.class);
                // Request code 0 is handled in onActivityResult, where an OK result counts as
                // unlocking.
                startActivityForResult(intent, 0);
                com.tormerio.app.analytics.Analytics.logEvent("Btn_Forget_Unlockpage_Clicked");
                break;
            }
            default: {
                consumed = super.onOptionsItemSelected(item);
            }
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // An OK from the security question screen is treated like a successful unlock: the
            // session id is applied and this screen fades out.
            case 0:
                if (resultCode == RESULT_OK) {
                    refreshSession();
                    fadeOutAndFinish();
                }
                break;

            // Request code 1 closes this screen only when the started screen was cancelled.
            case 1:
                if (resultCode == RESULT_CANCELED) {
                    com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "onActivityResult()");

                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start time for the debug log; the elapsed nanoseconds are divided by 1,000,000 with
        // integer division, so 12,700,000 ns logs as 12 ms.
        long verStart = System.nanoTime();
        com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "onCreate");

        setContentView(R.layout.activity_lock);
        Toolbar toolBar = (Toolbar) findViewById(R.id.lock_toolbar);
        toolBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        toolBar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolBar);

        cameraSurface = (SnapSurfaceView) findViewById(R.id.camera_surface);
        cameraSurface.setOnPhotoTakenListener(this);

        promptSwitcher = (TextSwitcher) findViewById(R.id.lock_text_switcher);
        promptSwitcher.setOutAnimation(this, R.anim.fade_out_short);
        promptSwitcher.setInAnimation(this, R.anim.fade_in_short);
        promptSwitcher.setFactory(new PromptTextViewFactory(this));

        subPromptSwitcher = (TextSwitcher) findViewById(R.id.lock_text_sub_switcher);
        subPromptSwitcher.setOutAnimation(this, R.anim.fade_out_short);
        subPromptSwitcher.setInAnimation(this, R.anim.fade_in_short);
        subPromptSwitcher.setFactory(new PromptSubTextViewFactory(this));

        gestureView = (GestureUnlockView) findViewById(R.id.gesture_unlock_view);
        keyboardView = (PINKeyboardView) findViewById(R.id.pin_unlock_view);
        pinIndicatorView = (PINIndicatorView) findViewById(R.id.pin_indicator_view);

        // Must run before the background is chosen and the prompts are drawn, since both read the
        // mode flags set here.
        readIntentExtras();
        ImageView backgroundImageView = (ImageView) findViewById(R.id.background);
        // Decoding the large background drawable can throw OutOfMemoryError; the catch falls back
        // to a plain color chosen by the same set-or-confirm test, so the screen still opens.
        try {
            if (isSetPasswordMode || isConfirmMode) {
                backgroundImageView.setBackgroundResource(R.drawable.lockview_firstsee_bg);
            } else {
                backgroundImageView.setBackgroundResource(R.drawable.lockview_notfirstsee_bg);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (isSetPasswordMode || isConfirmMode) {
                backgroundImageView.setBackgroundColor(getResources().getColor(R.color.lock_background_oom_fallback_first_see));
            } else {
                backgroundImageView.setBackgroundColor(getResources().getColor(R.color.lock_background_oom_fallback_not_first_see));
            }
        }

        if (canCancel) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        updatePromptsForMode();
        setupListeners();
        // No comment is given on this call; it runs on every creation.
        com.tormerio.app.alerts.a_2.a();
        com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "isLockingOtherApp = " + isLockingOtherApp + ", otherAppPackageName = " + protectedAppPackage);
        com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "onCreate finished running, runtime = " + (System.nanoTime() - verStart) / 1000000L + " ms");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isLockingOtherApp) {
            com.tormerio.app.analytics.Analytics.logEvent("Page_OtherAppUnlock_Viewed", "lockedPackageName", protectedAppPackage);
            // Called on every start when guarding another app, before any unlock happens.
            PMApplication.getInstance().clearInSession();
        } else {
            com.tormerio.app.analytics.Analytics.logEvent("Page_unlock_Viewed");
        }
    }

    @Override
    protected void onStop() {
        com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "onStop");
        // Guarding another app, the screen never survives being stopped, so it is not resumed
        // later from the back stack.
        if (isLockingOtherApp) {
            com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "Finish onStop when locking other apps");
            finish();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.tormerio.commons.notification.NotificationCenter.postNotification("NOTIFICATION_PASSWORD_ACTIVITIES_FINISHED");
        // The null check covers a destroy that happens before onCreate found the camera view.
        if (cameraSurface != null) {
            cameraSurface.releaseCamera();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;

        // Back is always consumed: with canCancel it does a normal back, otherwise it exits to the
        // home screen and this screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canCancel) {
                com.tormerio.commons.utils.AppLogger.debug("LockActivity123", "onKeyDown()");
                super.onKeyDown(keyCode, event);
            } else {
                exitToHome();
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    @Override
    public void onPhotoSaved(String path) {
        // The camera surface is hidden whether or not the photo was saved; the saved path is not
        // used here.
        hideCameraSurface();
    }

    @Override
    public void onPhotoFailed() {
        hideCameraSurface();
    }

    // ----------------------------------------------------------------------------------------------------------------

    private void readIntentExtras() {
        Intent openingIntent = getIntent();
        // An explicit style in the intent overrides the stored style, which allows setting a
        // password in a style other than the saved one.
        passwordStyle = openingIntent.getIntExtra("INTENT_KEY_PASSWORD_STYLE", PasswordPrefs.getPasswordStyle());
        isSetPasswordMode = openingIntent.getBooleanExtra("INTENT_KEY_SET_PASSWORD", false);
        isConfirmMode = openingIntent.getBooleanExtra("INTENT_KEY_CONFIRM_PASSWORD", false);
        isPatternHidden = openingIntent.getBooleanExtra("INTENT_KEY_SHOULD_GESTURE_HIDE", PasswordPrefs.isGestureHidingEnabled());
        // Guarding another app is detected only by the presence of the app name extra; the package
        // name is read only in that case.
        isLockingOtherApp = openingIntent.hasExtra("KEY_PROTECTED_APP_NAME");
        isTrickPasswordMode = openingIntent.getBooleanExtra("INTENT_KEY_SET_TRICK_PASSWORD", false);
        if (isLockingOtherApp) {
            protectedAppName = openingIntent.getStringExtra("KEY_PROTECTED_APP_NAME");
            protectedAppPackage = openingIntent.getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME");
        }

        // In confirm mode the expected value comes from the intent; in unlock mode it comes from
        // stored preferences for the current style. If it is still the sentinel, nothing is
        // stored, so the screen turns into first-time setup.
        if (!isSetPasswordMode) {
            switch (passwordStyle) {
                case 0: {
                    if (isConfirmMode) {
                        password = openingIntent.getStringExtra("INTENT_KEY_PASSWORD_TO_CONFIRM");
                    } else {
                        password = PasswordPrefs.getGesturePassword();
                    }
                    break;
                }
                case 1: {
                    if (isConfirmMode) {
                        password = openingIntent.getStringExtra("INTENT_KEY_PASSWORD_TO_CONFIRM");
                    } else {
                        password = PasswordPrefs.getPinPassword();
                    }
                    break;
                }
            }
            if (password.equals("PASSWORD_PLACEHOLDER")) {
                isSetPasswordMode = true;
                isFirstSetup = true;
            }
        }
        boolean forceAllowCancellation = openingIntent.getBooleanExtra("INTENT_KEY_ALLOW_CANCELLATION", false);
        // Cancelling is allowed when the intent forces it, or in set, confirm or trick mode after
        // first setup. Examples: a first run gives false unless forced; a reset from settings with
        // a stored password gives true; unlocking another app gives false.
        canCancel = forceAllowCancellation
                || ((isSetPasswordMode || isConfirmMode || isTrickPasswordMode) && !isFirstSetup);

        if (isSetPasswordMode) {
            com.tormerio.app.analytics.Analytics.logEvent("Page_SettingPassword_Viewed");
        }
        if (isConfirmMode) {
            com.tormerio.app.analytics.Analytics.logEvent("Page_ConfirmPassword_Viewed");
        }
    }

    /**
     * Both listeners are always attached, whatever the style, so a style switch from the menu
     * needs no rewiring.
     */
    private void setupListeners() {
        setupGestureListener();
        setupKeyboardListener();
    }
}
