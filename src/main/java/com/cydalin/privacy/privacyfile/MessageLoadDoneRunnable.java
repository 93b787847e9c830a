package com.cydalin.privacy.privacyfile;

class MessageLoadDoneRunnable implements Runnable {
    final MessageLoadThread thread;

    MessageLoadDoneRunnable(MessageLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        // Main thread: closes the dialog, appends the loaded messages, redraws, and scrolls to the
        // newest message.
        this.thread.activity.progressDialog.dismiss();
        this.thread.activity.messages.addAll(this.thread.loaded);
        this.thread.activity.chatAdapter.notifyDataSetChanged();
        this.thread.activity.messageList.setSelection(this.thread.activity.chatAdapter.getCount() - 1);
    }
}
