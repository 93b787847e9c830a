/*
 * Runs as the follow-up to a photo hide that waited on password setup. It shows the
 * back-from-unlock alert for the current launch stats, then deletes the original photo file when
 * delete is true, through MediaManager.getInstance() rather than the stored manager.
 */
package com.cydalin.privacy.data;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.framework.AppLaunchStats;

class PhotoHideCallback implements Runnable {
        
    final MediaManager manager;
    final boolean delete;
    final String path;
    
    
    PhotoHideCallback(MediaManager manager, boolean delete, String path) {
        this.manager = manager;
        this.delete = delete;
        this.path = path;
    }



    @Override
    public void run() {
        PrivacyUtils.showBackFromUnlockAlert(AppLaunchStats.getCurrent());

        if (delete) {
            MediaManager.getInstance().deleteFile(path);
        }
    }        
}
