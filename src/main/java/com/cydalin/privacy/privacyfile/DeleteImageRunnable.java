/*
 * Acts on the image at the preview's current index, then removes that entry from the preview list
 * and refreshes the pager. Intruder selfies and regular hidden photos go to different MediaManager
 * calls, both for delete and for the other action. Afterwards the title is updated for the same
 * index or, once the list is empty, the activity returns its result.
 */
package com.cydalin.privacy.privacyfile;

import android.text.TextUtils;

import com.cydalin.privacy.data.MediaManager;

/**
 * Removes the current image from the preview. action "delete" deletes it; any other value unhides
 * it.
 */
class DeleteImageRunnable implements Runnable {

    final ImagePreviewActivity activity;
    final String action;

    DeleteImageRunnable(ImagePreviewActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // mediaIndex must be a valid index into mediaList when this runs.
        String currentPath = (String) activity.mediaList.get(activity.mediaIndex);
        if (TextUtils.equals(action, "delete")) {
            if (activity.isIntruderSelfie)
                MediaManager.getInstance().deleteFile(currentPath);
            else
                MediaManager.getInstance().discardPhoto(currentPath);
        } else {
            if (!activity.isIntruderSelfie) {
                MediaManager.getInstance().unhidePhoto(currentPath);
            } else {
                // Save selfie to system gallery
                boolean result = MediaManager.getInstance().saveIntruderSelfie(currentPath);
                // Delete selfie from private
                if (result) {
                    MediaManager.getInstance().deleteFile(currentPath);
                }
            }
        }
        // The entry leaves the list whatever the MediaManager calls did.
        activity.mediaList.remove(activity.mediaIndex);
        // The pager is told about the shortened list before the title is read.
        activity.pagerAdapter.notifyDataSetChanged();

        if (activity.mediaList.size() > 0) {
            // The same index now names the item that followed the removed one. For example,
            // removing index 1 of [a, b, c] shows c at index 1.
            activity.updateTitle(activity.mediaIndex);
        } else {
            activity.returnResult();
        }
    }
}
