/*
 * Orders installed apps for the list according to the activity's current protect mode, using the
 * protection state and record timestamps held by the AppGuard singleton and the labels from
 * InstalledAppManager. The order therefore reflects whatever those hold at the moment sorting
 * runs, and it changes with the mode.
 */
package com.cydalin.privacy.appprotect;

import android.content.pm.ApplicationInfo;

import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.data.ProtectionStatus;
import com.cydalin.privacy.data.ProtectionType;

import java.util.Comparator;

class AppInfoComparator implements Comparator {

    private final InstalledAppsActivity activity;

    AppInfoComparator(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a negative number when x should come first. LOCK mode uses the lock flag and the
     * record start time, while COVER mode uses the cover flag and the record end time.
     */
    public int compareApps(ApplicationInfo x, ApplicationInfo y) {
        InstalledAppManager appManager = InstalledAppManager.getInstance();
        String xLabel = appManager.getLabel(x);
        String yLabel = appManager.getLabel(y);

        AppGuard guard = AppGuard.getInstance();
        int xProtected = 0;
        int yProtected = 0;

        // Compare states: locked to unlocked.
        if (activity.mode == ProtectMode.LOCK) {
            if (guard.isProtectedBy(ProtectionType.LOCK, x.packageName)) {
                xProtected = 1;
            }
            if (guard.isProtectedBy(ProtectionType.LOCK, y.packageName)) {
                yProtected = 1;
            }
        } else {
            if (guard.isProtectedBy(ProtectionType.COVER, x.packageName)) {
                xProtected = 1;
            }
            if (guard.isProtectedBy(ProtectionType.COVER, y.packageName)) {
                yProtected = 1;
            }
        }
        // Protected apps sort first. For example, x protected and y not gives 0 - 1 = -1.
        int stateOrder = yProtected - xProtected;

        // Compare time: new to old.
        ProtectionStatus status1 = guard.getProtectionRecord(x.packageName);
        ProtectionStatus status2 = guard.getProtectionRecord(y.packageName);
        long time1;
        long time2;
        if (activity.mode == ProtectMode.LOCK) {
            time1 = status1.getStartTime();
            time2 = status2.getStartTime();
        } else {
            time1 = status1.getEndTime();
            time2 = status2.getEndTime();
        }
        // Larger timestamps sort first. For example, time1 = 200 and time2 = 100 give -1, so x
        // precedes y.
        int timeOrder = 0;
        if (time1 > time2) {
            timeOrder = -1;
        } else if (time1 < time2) {
            timeOrder = 1;
        }

        // Compare names: alphabet a to z.
        int nameOrder = xLabel.compareToIgnoreCase(yLabel);
        // Unify the comparison result to -1/0/1.
        if (nameOrder > 0) {
            nameOrder = 1;
        } else if (nameOrder < 0) {
            nameOrder = -1;
        }

        // Compare priorities: time > state > name.
        // Each part is -1, 0 or 1, so weights 4, 2 and 1 never tie; time -1, state +1, name +1
        // gives -4+2+1 = -1, so time decides.
        return stateOrder * 2 + timeOrder * 4 + nameOrder;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The Comparator is raw, so any element that is not an ApplicationInfo throws
        // ClassCastException at this cast.
        return compareApps((ApplicationInfo)o1, (ApplicationInfo)o2);
    }
}
