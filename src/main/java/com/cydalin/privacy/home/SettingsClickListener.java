/*
 * On tap, opens the store page through PrivacyUtils.goToPlayStore and calls clearInSession on the
 * application. It then posts SettingsDrawerCloseRunnable to close the navigation drawer 300 ms
 * later on the main looper.
 */
package com.cydalin.privacy.home;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.utils.PrivacyUtils;

class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyUtils.goToPlayStore(activity);
        PMApplication.getInstance().clearInSession();

        new Handler(Looper.getMainLooper()).postDelayed(new SettingsDrawerCloseRunnable(this), 300L);
    }
}
