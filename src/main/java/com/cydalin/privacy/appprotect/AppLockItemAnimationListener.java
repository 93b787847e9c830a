/*
 * Performs the actual toggle after a tile's pop animation ends. It reads the app's lock and cover
 * state from AppGuard and may show a usage alert. Then, in the activity's current mode, it
 * requests or releases protection for the package and flips the tapped tile's marker. Afterwards
 * it asks the adapter to refresh the same app's markers in other groups and triggers a security
 * rescan. Because this work runs at animation end, the state it reads is the state at that moment,
 * not at tap time.
 */
package com.cydalin.privacy.appprotect;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SecurityRater;

class AppLockItemAnimationListener implements Animation.AnimationListener {

    private final AppLockItemClickListener parent;
    private final View view;
    private final AppGuard protectionManager;
    private final String packageName;

    AppLockItemAnimationListener(AppLockItemClickListener parent, View view, AppGuard protectionManager, String packageName) {
        this.parent = parent;
        this.view = view;
        this.protectionManager = protectionManager;
        this.packageName = packageName;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The marker is looked up inside the tapped tile, so only that tile is updated directly
        // here.
        ImageView lockMarkerView = (ImageView)view.findViewById(R.id.item_applock_grid_lock_marker_image_view);
        boolean locked = protectionManager.isProtectedBy(ProtectionType.LOCK, packageName);
        boolean covered = protectionManager.isProtectedBy(ProtectionType.COVER, packageName);

        // usageAlertShown is set before showing, so the usage alert appears at most once while the
        // flag stays true.
        if (!locked && !covered && !parent.activity.usageAlertShown && PrivacyUtils.shouldShowUsageStatusAlert() && PasswordPrefs.isPasswordSet()) {
            parent.activity.usageAlertShown = true;
            PrivacyUtils.showUsageStatusAlert(parent.activity, false);
        }

        if (parent.activity.mode == ProtectMode.LOCK) {
            if (!locked) {
                // When this call returns true, the toggle is abandoned before any change, and the
                // marker refresh and rescan below are skipped too; the COVER branch behaves the
                // same way.
                if (PrivacyUtils.showEnforceUsageAccessAlert(parent.activity)) {
                    return;
                }
                protectionManager.requestProtection(parent.activity, ProtectionType.LOCK, packageName);
                lockMarkerView.setVisibility(View.VISIBLE);
            } else {
                // An already locked app is released without any alert check.
                protectionManager.releaseProtection(ProtectionType.LOCK, packageName);
                lockMarkerView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (!covered) {
                if (PrivacyUtils.showEnforceUsageAccessAlert(parent.activity)) {
                    return;
                }
                protectionManager.requestProtection(parent.activity, ProtectionType.COVER, packageName);
                lockMarkerView.setVisibility(View.VISIBLE);
            } else {
                protectionManager.releaseProtection(ProtectionType.COVER, packageName);
                lockMarkerView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after either branch so that other groups showing the same package match the new
        // state.
        parent.activity.listAdapter.refreshMarkers(packageName);
        SecurityRater.getInstance().rescan();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No implementation.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No implementation.
    }
}
