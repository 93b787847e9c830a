/*
 * Runs on the thread that created it and applies background results to HiddenBucketsGridActivity,
 * which it holds by a strong reference. Message 1 carries a loaded bucket list: the handler
 * dismisses the loading dialog, refills the shared buckets list in place, switches between the
 * empty hint and the grid, and refreshes the adapter. Message 2 signals that hiding has finished:
 * it dismisses the hiding dialog and starts a fresh load.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tormerio.commons.utils.AppLogger;

import java.util.List;

class HiddenBucketsHandler extends Handler {

    final HiddenBucketsGridActivity activity;

    HiddenBucketsHandler(HiddenBucketsGridActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A screen destroyed before its work ended has nothing left to show it on.
        if (activity.isDestroyed())
            return;
        switch (msg.what) {
            case 1:
                activity.loadingDialog.dismiss();
                activity.buckets.clear();
                // msg.obj must be a List of buckets. Clearing and then adding keeps the same list
                // object that the adapter holds.
                activity.buckets.addAll((List) msg.obj);
                // INVISIBLE, not GONE, keeps the hidden view's layout space.
                if (activity.buckets.size() == 0) {
                    activity.noMediaHintView.setVisibility(View.VISIBLE);
                    activity.bucketsGrid.setVisibility(View.INVISIBLE);
                } else {
                    activity.noMediaHintView.setVisibility(View.INVISIBLE);
                    activity.bucketsGrid.setVisibility(View.VISIBLE);
                }
                activity.bucketAdapter.notifyDataSetChanged();
                break;
            case 2:
                AppLogger.debug("HiddenBucketsGridActivity", "hide media finished");
                activity.hidingDialog.dismiss();
                // A load that ran while hiding may have missed the new media.
                activity.loadBuckets();
                break;
            // Any other message code is ignored.
            default:
                break;
        }
    }
}
