/*
 * Wraps a deferred call to MediaManager.hidePhoto, keeping the path and library name given at
 * construction, so the hide can run later as a Runnable.
 */
package com.cydalin.privacy.data;

class HidePhotoTask implements Runnable {

    final MediaManager manager;
    final String path;
    final String libraryName;
    
    HidePhotoTask(MediaManager manager, String path, String libraryName) {
        this.manager = manager;
        this.path = path;
        this.libraryName = libraryName;
    }
    
    @Override
    public void run() {
        manager.hidePhoto(path, libraryName);
    }

}
