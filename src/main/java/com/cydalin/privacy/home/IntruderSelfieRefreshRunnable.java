package com.cydalin.privacy.home;

class IntruderSelfieRefreshRunnable implements Runnable {
    final IntruderSelfieLoadTask task;

    IntruderSelfieRefreshRunnable(IntruderSelfieLoadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        // An empty list passes true to updateVisibility.
        task.activity.adapter.notifyDataSetChanged();
        task.activity.updateVisibility(task.activity.selfies.isEmpty());
    }
}
