package com.cydalin.privacy.privacyfile;

import android.view.View;

class CallsDeleteFinishedUpdater implements Runnable {
    final CallsDeleteTask task;

    CallsDeleteFinishedUpdater(CallsDeleteTask task) {
        this.task = task;
    }

    /**
     * Posted to the main looper after deletion; it clears the selection the rows are drawn from,
     * redraws them and hides the spinner.
     */
    @Override
    public void run() {
        task.fragment.adapter.clearSelection();
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.loadingSpinner.setVisibility(View.INVISIBLE);
    }
}
