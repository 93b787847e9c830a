/*
 * Posted to the UI thread by AppCoverTimerTask, it starts the finger translation each time and the
 * tail animation set only when the activity reports animation support.
 */
package com.cydalin.privacy.appprotect;

/**
 * UI animations must be started in the UI thread.
 */
class AppCoverAnimationRunnable implements Runnable {

    private final AppCoverTimerTask task;

    AppCoverAnimationRunnable(AppCoverTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.fingerImage.startAnimation(task.translateAnimation);
        if (task.activity.supportsAnimation) {
            task.activity.tailImage.startAnimation(task.animationSet);
        }
    }
}
