package com.cydalin.privacy.appprotect;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.analytics.Analytics;

class PendingTimeItemClickListener implements AdapterView.OnItemClickListener {

    private final PendingTimeChoiceActivity activity;

    PendingTimeItemClickListener(PendingTimeChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The list position indexes timeOptionsSeconds directly, so adapter rows must follow that
        // array's order; the chooser closes after saving.
        AppGuard.getInstance().setPendingStateTime(PendingTimeChoiceActivity.timeOptionsSeconds[position] * 1000);
        Analytics.logEvent("Switch_LockTime", "time", PrivacyUtils.formatDuration(PendingTimeChoiceActivity.timeOptionsSeconds[position]));
        activity.finish();
    }
}
