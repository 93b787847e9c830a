/*
 * Closes the main activity's navigation drawer when run, reaching drawerLayout and navigationView
 * through the activity field of the SettingsClickListener that posted it.
 */
package com.cydalin.privacy.home;

class SettingsDrawerCloseRunnable implements Runnable {
    final SettingsClickListener settingsListener;

    SettingsDrawerCloseRunnable(SettingsClickListener listener) {
        settingsListener = listener;
    }

    @Override
    public void run() {
        settingsListener.activity.drawerLayout.closeDrawer(settingsListener.activity.navigationView);
    }
}
