/*
 * Runnable that delivers one file action to a listener, choosing the image or video callback by
 * media type.
 */
package com.cydalin.privacy.data;

class FileActionTask implements Runnable {
    final MediaManager owner;

    final MediaType mediaType;
    final FileActionListener listener;
    final FileAction action;

    FileActionTask(MediaManager owner, MediaType mediaType, FileActionListener listener, FileAction action) {
        this.owner = owner;
        this.mediaType = mediaType;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void run() {
        // Any type other than IMAGE, including null, goes to onVideoAction.
        if (mediaType == MediaType.IMAGE) {
            listener.onImageAction(action);
        } else {
            listener.onVideoAction(action);
        }
    }
}
