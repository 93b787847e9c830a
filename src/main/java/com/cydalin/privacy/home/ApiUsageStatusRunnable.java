/*
 * Logs the usage-access analytics event once: the preference defaults to true and is set to false
 * on the first run, so later runs skip the event.
 */
package com.cydalin.privacy.home;

class ApiUsageStatusRunnable implements Runnable {

    final MainActivity activity;
    ApiUsageStatusRunnable(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.preferences.getBoolean("PREF_KEY_API_USAGE_STATUS_FIRST_APPROVED", true)) {
            activity.preferences.putBoolean("PREF_KEY_API_USAGE_STATUS_FIRST_APPROVED", false);
            com.tormerio.app.analytics.Analytics.logEvent("UserWithUsageAccess");
        }
    }
}
