package com.cydalin.privacy.privacyfile;

import android.view.View;

class SystemCallsLoadFinishedTask implements Runnable {
    final SystemCallsLoadThread loadThread;

    SystemCallsLoadFinishedTask(SystemCallsLoadThread thread) {
        this.loadThread = thread;
    }

    /**
     * Runs on the main thread after loading and adds the loaded calls; the empty hint shows only
     * when no calls were found.
     */
    public void run() {
        loadThread.activity.calls.addAll(loadThread.loaded);
        if (loadThread.activity.calls.isEmpty()) {
            loadThread.activity.noContentHintView.setVisibility(View.VISIBLE);
        } else {
            loadThread.activity.noContentHintView.setVisibility(View.GONE);
        }
        loadThread.activity.scanningSpinner.setVisibility(View.INVISIBLE);
        loadThread.activity.adapter.notifyDataSetChanged();
    }
}
