/*
 * Result of a capture: saved file path on success, or a failure call.
 */
package com.cydalin.privacy.lockscreen;

public interface PhotoTakenListener {
    void onPhotoSaved(String filePath);

    void onPhotoFailed();
}
