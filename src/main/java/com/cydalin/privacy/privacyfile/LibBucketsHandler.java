/*
 * Applies a loaded library bucket list to LibBucketsGridActivity on the handler's thread. For
 * message 1 it dismisses the loading dialog, refills the activity's list in place, refreshes the
 * adapter and switches between the empty hint and the grid. The activity is held only through a
 * WeakReference, so a pending message does not keep a closed screen in memory.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

class LibBucketsHandler extends Handler {

    /**
     * Raw WeakReference; handleMessage casts whatever get returns.
     */
    WeakReference activityRef;

    LibBucketsHandler(LibBucketsGridActivity activity) {
        super();
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LibBucketsGridActivity activity = (LibBucketsGridActivity) activityRef.get();
        // A screen gone or destroyed before its load ended has nothing left to show it on.
        if (activity == null || activity.isDestroyed())
            return;
        switch (msg.what) {
            case 1:
                activity.loadingDialog.dismiss();
                activity.buckets.clear();
                // msg.obj must be a List, or this throws ClassCastException.
                activity.buckets.addAll((List) msg.obj);
                activity.bucketAdapter.notifyDataSetChanged();
                if (activity.buckets.size() == 0) {
                    activity.noMediaHintView.setVisibility(View.VISIBLE);
                    activity.bucketGrid.setVisibility(View.INVISIBLE);
                } else {
                    activity.noMediaHintView.setVisibility(View.INVISIBLE);
                    activity.bucketGrid.setVisibility(View.VISIBLE);
                }
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
