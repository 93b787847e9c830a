/*
 * Defers MediaManager.hideVideo for one stored path until something runs this Runnable.
 */
package com.cydalin.privacy.data;

class HideVideoTask implements Runnable{
        
    final MediaManager manager;
    final String path;
    
    HideVideoTask(MediaManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }
    
    @Override
    public void run() {
        manager.hideVideo(path);
    }
}
