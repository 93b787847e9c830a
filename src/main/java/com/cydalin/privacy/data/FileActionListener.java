/*
 * Receives the outcome of a hide or unhide action, with one callback for each media type.
 */
package com.cydalin.privacy.data;

public interface FileActionListener {
    public void onVideoAction(FileAction action);

    public void onImageAction(FileAction action);
}
