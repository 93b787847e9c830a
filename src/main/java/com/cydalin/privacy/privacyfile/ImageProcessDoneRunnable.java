/*
 * Main-thread follow-up to ImageProcessRunnable: dismisses the activity's progress dialog, then
 * shows the share-succeeded alert.
 */
package com.cydalin.privacy.privacyfile;

class ImageProcessDoneRunnable implements Runnable {
    final ImageProcessRunnable thread;

    ImageProcessDoneRunnable(ImageProcessRunnable thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.activity.progressDialog.dismiss();
        this.thread.activity.showShareSucceededAlert();
    }
}
