/*
 * Closes the given SendImageActivity by calling finish() whenever this runnable is executed.
 */
package com.cydalin.privacy.privacyfile;

class FinishActivityRunnable implements Runnable {
    final SendImageActivity activity;

    FinishActivityRunnable(SendImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
