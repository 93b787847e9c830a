/*
 * Shows the trick password introduction screen, with a toolbar switch tied to a stored enabled
 * flag. One of two layouts is shown: the reset-password layout when a trick gesture password
 * exists and the feature is enabled, otherwise the set-password layout. The flag is loaded in
 * onCreate, margins and visibility are refreshed in onStart, and onStop logs how long the page was
 * open, once per layout, using two preference keys as markers. The screen closes as soon as it
 * starts when the data store is in memory mode.
 */
package com.cydalin.privacy.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;

public class TrickPasswordIntroduceActivity extends SessionLockActivity {

    /**
     * Marker keys: once a key is set, the duration for its layout is never logged again.
     */
    private static String firstEnterKey1 = "PREF_KEY_FIRST_ENTER_INTRODUCE1";
    private static String firstEnterKey2 = "PREF_KEY_FIRST_ENTER_INTRODUCE2";

    ImageSwitch trickPasswordSwitch;
    RelativeLayout setPasswordLayout;
    RelativeLayout resetPasswordLayout;
    private TextView resetButton;

    /**
     * Mirrors the PREF_KEY_TRICK_PASSWORD_ENABLED preference; loaded in onCreate and written by
     * setTrickPasswordEnabled.
     */
    boolean trickPasswordEnabled;
    /**
     * Start of the timed visit in milliseconds; reset in onStart and whenever
     * setTrickPasswordEnabled runs.
     */
    private long pageStartTime;

    /**
     * Stores the preference first, then updates the switch image and the layouts, and restarts the
     * timer so the next logged duration counts from this change.
     */
    void setTrickPasswordEnabled(boolean enabled) {
        com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", enabled);
        trickPasswordEnabled = enabled;

        trickPasswordSwitch.setOn(enabled);
        updateIntroduceVisibility();
        pageStartTime = System.currentTimeMillis();
    }

    private void adjustButtonMargins() {
        final ImageView setPassword = (ImageView) findViewById(R.id.iv_set_password);
        final ImageView resetPassword = (ImageView) findViewById(R.id.iv_reset_password);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int height = metrics.heightPixels;
        // Margins are percentages of screen height in integer math: on a 1920-pixel screen the
        // set-password image goes 326 px down (17*1920/100 = 326.4, truncated) and the reset image
        // 460 px down (24*1920/100 = 460.8).
        int topMargin = 17 * height / 100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) setPassword.getLayoutParams();
        params.topMargin = topMargin;
        setPassword.setLayoutParams(params);

        topMargin = 24 * height / 100;
        params = (RelativeLayout.LayoutParams) resetPassword.getLayoutParams();
        params.topMargin = topMargin;
        resetPassword.setLayoutParams(params);
    }

    final void updateIntroduceVisibility() {
        // Both conditions are needed for the reset layout; a stored password with the switch off
        // still shows the set-password layout.
        if (hasPassword() && trickPasswordEnabled) {
            setPasswordLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            setPasswordLayout.setVisibility(View.VISIBLE);
            resetPasswordLayout.setVisibility(View.GONE);
        }
    }

    final boolean hasPassword() {
        // Any stored value other than the PASSWORD_PLACEHOLDER constant counts as a password; a
        // null value also counts, since equals on the literal returns false.
        return !"PASSWORD_PLACEHOLDER".equals(PasswordPrefs.getTrickGesturePassword());
    }

    final void reportIntroduceDuration() {
        // Whole seconds, truncated: 65,900 ms gives 65, logged as "65s".
        Integer duration = (int) ((System.currentTimeMillis() - pageStartTime) / 1000);
        // Each check needs both an unset marker and a visible layout, so only the layout on screen
        // at stop time is logged, and only once.
        if (!com.tormerio.commons.utils.AppPreferences.getInstance().getBoolean(firstEnterKey1, false) && setPasswordLayout.getVisibility() == View.VISIBLE) {
            com.tormerio.app.analytics.Analytics.logEvent("Page_FirstEnterTrickPassword1_Duration", "time", duration + "s");
            com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean(firstEnterKey1, true);
        }
        if (!com.tormerio.commons.utils.AppPreferences.getInstance().getBoolean(firstEnterKey2, false) && resetPasswordLayout.getVisibility() == View.VISIBLE) {
            com.tormerio.app.analytics.Analytics.logEvent("Page_FirstEnterTrickPassword2_Duration", "time", duration + "s");
            com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean(firstEnterKey2, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trick_password_introduce);
        setPasswordLayout = (RelativeLayout) findViewById(R.id.rl_introduce_setpassword);
        resetPasswordLayout = (RelativeLayout) findViewById(R.id.rl_introduce_resetpassword);
        resetButton = (TextView) findViewById(R.id.tv_reset_button);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        toolbar.setTitle(getString(R.string.trick_password));

        // Defaults to false when the preference was never written.
        trickPasswordEnabled = com.tormerio.commons.utils.AppPreferences.getInstance().getBoolean("PREF_KEY_TRICK_PASSWORD_ENABLED", false);

        trickPasswordSwitch = new ImageSwitch(this);
        trickPasswordSwitch.setImageResources(
                R.drawable.switch_intruder_off,
                R.drawable.switch_intruder_on);
        trickPasswordSwitch.setOn(trickPasswordEnabled);
        // Wrap-content params with right gravity and a 10 dp right margin place the switch at the
        // toolbar's end.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        params.setMargins(0, 0, PrivacyUtils.dpToPixelsRounded(10), 0);
        trickPasswordSwitch.setLayoutParams(params);
        toolbar.addView(trickPasswordSwitch);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        trickPasswordSwitch.setOnClickListener(new TrickPasswordSwitchClickListener(this));
        resetButton.setOnClickListener(new TrickPasswordResetClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the switch image is turned off; the stored preference and trickPasswordEnabled keep
        // their values.
        if (!hasPassword()) {
            trickPasswordSwitch.setOn(false);
        }
    }

    @Override
    protected void onStart() {
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            finish();
        }
        super.onStart();
        // Restarting the timer here times each visit from its own start rather than from onCreate.
        pageStartTime = System.currentTimeMillis();
        adjustButtonMargins();
        updateIntroduceVisibility();
    }

    @Override
    protected void onStop() {
        // Logging runs before super.onStop, while both layouts still hold this visit's visibility.
        reportIntroduceDuration();
        super.onStop();
    }
}
