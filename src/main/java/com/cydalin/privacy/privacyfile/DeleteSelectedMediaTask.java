/*
 * Applies a bulk action to the grid's checked items: with "delete" each selected path is
 * discarded, otherwise it is unhidden, as a photo or video according to mediaType, and removed
 * from mediaList. For the private grid it then closes when empty or else leaves edit mode.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.MediaType;

class DeleteSelectedMediaTask implements Runnable {
    final BucketMediasGridActivity activity;
    final String action;

    DeleteSelectedMediaTask(BucketMediasGridActivity host, String action) {
        this.activity = host;
        this.action = action;
    }

    public void run() {
        // 如果是delete：从私密图片中删除

        if (TextUtils.equals(action, "delete")) {
            // Going from the end keeps lower indices of mediaList and selectedFlags aligned while
            // items are removed; since each flag at or above i is false once visited, all flags
            // are false after the loop, so the unshifted array stays consistent.
            for (int i = activity.mediaList.size() - 1; i >= 0; --i) {
                if (activity.selectedFlags[i]) {
                    String path = (String) activity.mediaList.get(i);
                    if (activity.mediaType == MediaType.IMAGE)
                        MediaManager.getInstance().discardPhoto(path);
                    else
                        MediaManager.getInstance().discardVideo(path);
                    activity.mediaList.remove(i);
                    activity.selectedFlags[i] = false;
                }
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // 如果是unhide：从私密文件中移入到公共图片空间

            for (int i = activity.mediaList.size() - 1; i >= 0; --i) {
                if (activity.selectedFlags[i]) {
                    String path = (String) activity.mediaList.get(i);
                    if (activity.mediaType == MediaType.IMAGE)
                        MediaManager.getInstance().unhidePhoto(path);
                    else
                        MediaManager.getInstance().unhideVideo(path);
                    activity.mediaList.remove(i);
                    activity.selectedFlags[i] = false;
                }
            }
            activity.adapter.notifyDataSetChanged();
        }

        // 如果是私有文件夹：如果没有了文件：就finish

        if (activity.isPrivate) {
            // When isPrivate is false the grid keeps its current mode and only the refresh above
            // applies.
            if (activity.mediaList.size() <= 0) {
                // With nothing left the grid closes.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } else {
                // Leaving edit mode mirrors EditModeToggleListener's exit path: multi-check icon,
                // hidden buttons, isPublic false and checkboxes hidden.
                activity.multiCheckItem.setIcon(R.drawable.multi_check);
                activity.bottomButtons.setVisibility(View.GONE);
                activity.isPublic = false;
                activity.adapter.setShowCheckboxes(activity.isPublic);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
