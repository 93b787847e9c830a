/*
 * Shows the app protection settings as switches plus a button. Each switch is read from
 * preferences on create and written back the moment it is toggled, while the relock time button
 * opens PendingTimeChoiceActivity. Three switches use AppPreferences keys directly and the new-app
 * alert goes through PasswordPrefs, so onCheckedChanged must map each switch id to the same store
 * it was read from.
 */
package com.cydalin.privacy.appprotect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.SessionLockActivity;
import com.tormerio.commons.utils.AppPreferences;

/**
 * The app lock settings: relock time, lock on screen off, Bluetooth and Wi-Fi lock, and the alert
 * for newly installed apps.
 */
public class AdvancedProtectionActivity extends SessionLockActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_protection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.appprotect_advanced_protection);

        findViewById(R.id.relock_time_button).setOnClickListener(this);
        AppPreferences prefs = AppPreferences.getInstance();
        // These are the defaults when a key was never written: lock on screen off starts on, and
        // Bluetooth and Wi-Fi lock start off.
        setupSwitch(R.id.lock_on_screen_off_switch, prefs.getBoolean("PREF_KEY_LOCK_ON_SCREEN_LOCK", true));
        setupSwitch(R.id.bluetooth_lock_switch, prefs.getBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", false));
        setupSwitch(R.id.wifi_lock_switch, prefs.getBoolean("PREF_KEY_WIFI_LOCK_ENABLED", false));
        setupSwitch(R.id.new_app_alert_switch, PasswordPrefs.isNewAppLockAlertEnabled());
    }

    private void setupSwitch(int id, boolean checked) {
        CompoundButton switchView = (CompoundButton) findViewById(id);
        // The checked state is set before the listener is attached, so filling in the stored value
        // does not write it straight back.
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the relock time button registers this click listener, so the view is not checked.
        startActivity(new Intent(this, PendingTimeChoiceActivity.class));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids not listed are ignored, so a new switch needs a case here as well as a setupSwitch
        // call.
        switch (buttonView.getId()) {
            case R.id.lock_on_screen_off_switch:
                AppPreferences.getInstance().putBoolean("PREF_KEY_LOCK_ON_SCREEN_LOCK", isChecked);
                break;
            case R.id.bluetooth_lock_switch:
                AppPreferences.getInstance().putBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", isChecked);
                break;
            case R.id.wifi_lock_switch:
                AppPreferences.getInstance().putBoolean("PREF_KEY_WIFI_LOCK_ENABLED", isChecked);
                break;
            case R.id.new_app_alert_switch:
                PasswordPrefs.setNewAppLockAlertEnabled(isChecked);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow closes this screen; other items go to the base class, and its result is
            // returned.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
