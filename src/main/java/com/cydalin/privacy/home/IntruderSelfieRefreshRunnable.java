/*
 * Copies a load task's results into the activity's existing selfies list, notifies the adapter,
 * then updates visibility depending on whether the list is empty.
 */
package com.cydalin.privacy.home;

class IntruderSelfieRefreshRunnable implements Runnable {
    final IntruderSelfieLoadTask task;

    IntruderSelfieRefreshRunnable(IntruderSelfieLoadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.selfies.clear();
        task.activity.selfies.addAll(task.selfies);
        task.activity.adapter.notifyDataSetChanged();
        task.activity.updateVisibility(task.activity.selfies.isEmpty());
    }
}
