/*
 * Closes the main activity's navigation drawer when run, reaching drawerLayout and navigationView
 * through the activity field of the FeedbackClickListener that posted it.
 */
package com.cydalin.privacy.home;

class FeedbackDrawerCloseRunnable implements Runnable {
    final FeedbackClickListener feedbackListener;

    FeedbackDrawerCloseRunnable(FeedbackClickListener listener) {
        feedbackListener = listener;
    }

    @Override
    public void run() {
        feedbackListener.activity.drawerLayout.closeDrawer(feedbackListener.activity.navigationView);
    }
}
