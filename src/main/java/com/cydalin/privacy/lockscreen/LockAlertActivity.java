/*
 * Shows a portrait-only prompt about a newly installed package, whose name arrives in the
 * TAG_NEW_APP extra. InstalledAppManager refreshes its app list and passes LoadAppInfoTask to a
 * Handler on the main looper; that task holds the icon, title and message views to fill. Cancel
 * closes the prompt through CloseAlertClickListener, and OK gives the package and the AppGuard
 * instance to LockAppClickListener.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.InstalledAppManager;

/**
 * This activity handles the alert prompter for a new installed app.
 */
public class LockAlertActivity extends com.tormerio.app.framework.activity.BaseActivity {

    /**
     * Closes the prompt with no enter animation and a long fade-out.
     */
    final void dismissAlert() {
        finish();
        overridePendingTransition(0, R.anim.fade_out_long);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_lock_new_app);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        com.tormerio.app.alerts.a_2.a();

        Intent receivingIntent = getIntent();
        String appPackageName = receivingIntent.getStringExtra("TAG_NEW_APP");
        AppGuard appGuard = AppGuard.getInstance();

        ImageView appIconView = (ImageView) findViewById(R.id.lock_alert_header_app);
        TextView titleView = (TextView) findViewById(R.id.alert_title);
        TextView messageView = (TextView) findViewById(R.id.alert_message);
        Button okButton = (Button) findViewById(R.id.alert_button_ok);
        Button cancelButton = (Button) findViewById(R.id.alert_button_cancel);
        RelativeLayout backgroundView = (RelativeLayout) findViewById(R.id.background);
        LinearLayout padLayout = (LinearLayout) findViewById(R.id.lock_alert_pad);

        // The Handler is bound to the main looper so the callback can safely touch the views
        // passed in.
        InstalledAppManager.getInstance().refreshAppList(new LoadAppInfoTask(this, appPackageName, appIconView, titleView, messageView), new Handler(getMainLooper()));
        cancelButton.setOnClickListener(new CloseAlertClickListener(this));
        okButton.setOnClickListener(new LockAppClickListener(this, appGuard, appPackageName));
        // Setting even a null listener makes the pad clickable, so taps on it are consumed by the
        // pad rather than reaching views behind it.
        padLayout.setOnClickListener(null);
    }
}
