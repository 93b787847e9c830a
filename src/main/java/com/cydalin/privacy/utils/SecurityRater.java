/*
 * Rates privacy from the configured sensitive apps that are installed and launchable. Apps already
 * protected by AppGuard raise the level, and the others become suggestions. One lazily made
 * instance holds the latest results in two volatile fields. Each scan replaces both. getInstance
 * scans once at creation, and rescan scans again on the caller's thread, then posts a notification
 * on the main thread.
 */
package com.cydalin.privacy.utils;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.appguard.AppGuard;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.config.CommonsFacade;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rates privacy from the sensitive apps of the config (Application/AppLockWhiteList) that are
 * installed and launchable: the ones not yet protected are suggested, and the share already
 * protected gives the level.
 */
public class SecurityRater {

    private static SecurityRater instance;

    /**
     * Written only by scan, under the lock, and read by the getters without it. Each field is
     * replaced whole, so a reader never sees a half-built list, though for a moment the two fields
     * may come from different scans.
     */
    private volatile List suggestedApps;
    private volatile PrivacyLevel securityLevel;

    /**
     * The first call rates at once, so the level is never null.
     */
    public static synchronized SecurityRater getInstance() {
        if (instance == null) {
            instance = new SecurityRater();
            // Scanning inside the class lock means no caller can get the instance before both
            // fields are set.
            instance.scan();
        }
        return instance;
    }

    public PrivacyLevel getSecurityLevel() {
        return securityLevel;
    }

    /**
     * ApplicationInfo of the unprotected sensitive apps, in config order.
     */
    public List getSuggestedApps() {
        return suggestedApps;
    }

    /**
     * Rates again, then posts NOTIFICATION_SECURITY_SCAN_FINISHED on the main thread. Callable from
     * any thread.
     */
    public void rescan() {
        // The package queries run on the calling thread, so a caller on the main thread blocks
        // until the scan ends.
        scan();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.postNotification("NOTIFICATION_SECURITY_SCAN_FINISHED");
            }
        });
    }

    /**
     * Synchronized, so concurrent rescans run one after the other.
     */
    private synchronized void scan() {
        PackageManager packageManager = BaseApplication.getContext().getPackageManager();
        List suggested = new ArrayList();
        Set<String> seen = new HashSet<String>();
        int sensitiveCount = 0;
        // The config is a list of groups of package names; the groups are flattened here.
        for (List<String> group : (List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")) {
            for (String packageName : group) {
                // seen.add returns false for a package already handled in an earlier group. A null
                // launch intent skips apps not installed or without a launcher activity.
                if (!seen.add(packageName) || packageManager.getLaunchIntentForPackage(packageName) == null) {
                    continue;
                }
                sensitiveCount++;
                if (!AppGuard.getInstance().isProtected(packageName)) {
                    try {
                        suggested.add(packageManager.getApplicationInfo(packageName, 0));
                    } catch (PackageManager.NameNotFoundException e) {
                        // Removed meanwhile: nothing to suggest.
                    }
                }
            }
        }
        suggestedApps = suggested;
        // Protected apps are the sensitive ones not suggested: 9 sensitive with 3 suggested gives
        // rate(6, 9).
        securityLevel = rate(sensitiveCount - suggested.size(), sensitiveCount);
    }

    private static PrivacyLevel rate(int protectedCount, int sensitiveCount) {
        // Zero sensitive apps gives 0 == 0, which rates EXCELLENT before the DANGER check.
        if (protectedCount == sensitiveCount) {
            return PrivacyLevel.EXCELLENT;
        } else if (protectedCount == 0) {
            return PrivacyLevel.DANGER;
        } else if (protectedCount * 3 < sensitiveCount) {
            return PrivacyLevel.SAFE_LOW;
        } else if (protectedCount * 3 < sensitiveCount * 2) {
            return PrivacyLevel.SAFE_MIDDLE;
        }
        return PrivacyLevel.SAFE_HIGH;
    }
}
