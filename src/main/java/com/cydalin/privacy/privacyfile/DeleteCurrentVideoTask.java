/*
 * Removes the video shown at the activity's currentIndex: an action of "delete" discards it and
 * any other action unhides it, then the path leaves mediaPaths, the pager refreshes, and the
 * screen either titles the item now at that index or finishes once no videos remain.
 */
package com.cydalin.privacy.privacyfile;

import android.text.TextUtils;

import com.cydalin.privacy.data.MediaManager;

class DeleteCurrentVideoTask implements Runnable {
    final VideoPreviewActivity activity;
    final String action;

    DeleteCurrentVideoTask(VideoPreviewActivity host, String action) {
        this.activity = host;
        this.action = action;
    }

    public void run() {
        String currentPath = (String) activity.mediaPaths.get(activity.currentIndex);
        if (TextUtils.equals(action, "delete"))
            MediaManager.getInstance().discardVideo(currentPath);
        else
            MediaManager.getInstance().unhideVideo(currentPath);
        activity.mediaPaths.remove(activity.currentIndex);
        activity.pagerAdapter.notifyDataSetChanged();

        if (activity.mediaPaths.size() > 0) {
            // 显示下个视频的名字

            activity.showTitleForIndex(activity.currentIndex);
        } else {
            activity.finishWithResult();
        }
    }
}
