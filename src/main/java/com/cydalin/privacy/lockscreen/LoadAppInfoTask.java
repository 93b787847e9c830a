/*
 * Fills an alert's icon, title and message using the label of the named package, looked up through
 * InstalledAppManager. If no ApplicationInfo is found, the alert activity is finished instead, so
 * nothing is shown for an unknown package. Since it changes views, it must run on the thread that
 * owns them.
 */
package com.cydalin.privacy.lockscreen;

import android.content.pm.ApplicationInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.InstalledAppManager;
import com.tormerio.app.framework.BaseApplication;

class LoadAppInfoTask implements Runnable {
    final LockAlertActivity activity;
    final String packageName;
    final ImageView iconView;
    final TextView titleView;
    final TextView messageView;

    LoadAppInfoTask(LockAlertActivity activity, String packageName,
                    ImageView iconView, TextView titleView, TextView messageView) {
        this.activity = activity;
        this.packageName = packageName;
        this.iconView = iconView;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    public void run() {
        // pull app info
        InstalledAppManager appManager = InstalledAppManager.getInstance();
        ApplicationInfo info = appManager.findAppInfo(packageName);
        if (info == null) {
            activity.finish();
        } else {
            iconView.setImageDrawable(info.loadIcon(BaseApplication.getContext().getPackageManager()));
            String label = appManager.getLabel(info);
            // The title is the title string, a space, then the label; the message puts the label
            // between its two string parts with single spaces, as part1 + " " + label + " " +
            // part2.
            titleView.setText(new StringBuilder(activity.getResources().getString(R.string.lock_alert_title)).append(" ").append(label));
            messageView.setText(new StringBuilder(activity.getResources().getString(R.string.lock_alert_message_part_1))
                    .append(" ")
                    .append(label)
                    .append(" ")
                    .append(activity.getResources().getString(R.string.lock_alert_message_part_2)));
        }
    }
}
