package com.cydalin.privacy.privacyfile;

class SmsLoadFinishedTask implements Runnable {
    final SmsConversationsLoadThread loadThread;

    SmsLoadFinishedTask(SmsConversationsLoadThread thread) {
        this.loadThread = thread;
    }

    /**
     * 0, 8 and 4 are View.VISIBLE, GONE and INVISIBLE; the hint shows only for an empty list.
     */
    public void run() {
        loadThread.activity.conversations.addAll(loadThread.loaded);
        if (loadThread.activity.conversations.isEmpty())
            loadThread.activity.noContentHintView.setVisibility(0);
        else
            loadThread.activity.noContentHintView.setVisibility(8);
        loadThread.activity.scanningSpinner.setVisibility(4);
        loadThread.activity.adapter.notifyDataSetChanged();
    }
}
