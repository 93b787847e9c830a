/*
 * Shows a cover screen in front of a protected app. Its text joins two string resources around the
 * protected app's name from the KEY_PROTECTED_APP_NAME extra. The slide control is wired to a
 * CoverSlideListener holding this activity. launchLockActivity hands the app name and package to
 * LockActivity and finishes with RESULT_OK. Back press goes to the home screen with
 * RESULT_CANCELED. Whenever the activity stops it finishes, reporting RESULT_CANCELED unless
 * unlocked is true by then.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.view.SlideUnlockView;
import com.tormerio.app.framework.activity.BaseActivity;
import com.tormerio.commons.utils.AppLogger;

public class AppCoverActivity extends BaseActivity {

    static final String CLASS_NAME = AppCoverActivity.class.getName();
    private SlideUnlockView slideUnlockView;
    /**
     * Read in onStop; while false, stopping reports RESULT_CANCELED. This class only initializes
     * it, so setting it to true is left to other code in the package.
     */
    boolean unlocked = false;

    private void setupSlideButton() {
        slideUnlockView.setSlideButtonListener(new CoverSlideListener(this));
    }

    /**
     * Forwards the protected app's name and package extras to LockActivity, then finishes with
     * RESULT_OK.
     */
    final void launchLockActivity() {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("KEY_PROTECTED_APP_NAME",
                getIntent().getStringExtra("KEY_PROTECTED_APP_NAME"));
        extraBundle.putString("KEY_PROTECTED_APP_PACKAGE_NAME",
                getIntent().getStringExtra("KEY_PROTECTED_APP_PACKAGE_NAME"));
        AppGuard.launchActivity(
                this,
                LockActivity.class,
                extraBundle);

        // The result must be set before finish() for the caller to receive RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    final void exitToHome() {
        AppLogger.debug(CLASS_NAME, "exit2Home");
        // A MAIN/HOME intent opens the launcher; NEW_TASK is set on the launch so the launcher
        // opens in its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setResult(RESULT_CANCELED);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        exitToHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(CLASS_NAME, "onCreate");
        setContentView(R.layout.activity_app_cover);
        slideUnlockView = (SlideUnlockView) findViewById(R.id.close_slide);
        ((TextView) findViewById(R.id.crash_info)).setText(
                new StringBuilder(getResources().getString(R.string.app_cover_crash_text_part_1)).append(" ").
                        append(getIntent().getStringExtra("KEY_PROTECTED_APP_NAME")).append(" ").
                        append(getResources().getString(R.string.app_cover_crash_text_part_2)).toString());
        setupSlideButton();
    }

    @Override
    protected void onStop() {
        AppLogger.debug(CLASS_NAME, "onStop");
        // Stopping for any reason, such as pressing home or the screen turning off, finishes the
        // cover so it never stays behind in the back stack. Per the log message, the canceled
        // result tells the caller to finish LockActivity.
        if (!unlocked) {
            AppLogger.debug(CLASS_NAME, "Set result canceled to finish LockActivity");
            setResult(RESULT_CANCELED);
        }
        finish();
        super.onStop();
    }
}
