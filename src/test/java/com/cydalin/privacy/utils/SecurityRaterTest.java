/*
 * Checks that SecurityRater grades protection by the share of sensitive apps that are locked. Two
 * sensitive packages taken from the AppLockWhiteList config are installed and one is locked
 * through AppGuard. After a rescan the level must be SAFE_MIDDLE, with only the unlocked package
 * suggested.
 */
package com.cydalin.privacy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.lockscreen.LockTestSupport;
import com.tormerio.config.CommonsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SecurityRaterTest {

    /** One of two sensitive apps locked: a middle level, and only the other is suggested (HomeTest and AppProtectTest check all and none). */
    @Test
    public void levelFollowsShareOfSensitiveAppsProtected() {
        Application app = RuntimeEnvironment.getApplication();
        Set<String> sensitive = new LinkedHashSet<String>();
        // The config lists groups of package names; the LinkedHashSet flattens them, drops
        // duplicates and keeps their order, so packages[0] and packages[1] are two distinct names.
        for (List<String> group : (List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")) {
            sensitive.addAll(group);
        }
        assertTrue("config must list two sensitive apps", sensitive.size() >= 2);
        String[] packages = sensitive.toArray(new String[0]);
        LockTestSupport.install(app, packages[0], packages[0]);
        LockTestSupport.install(app, packages[1], packages[1]);
        PasswordPrefs.setGesturePassword("0124");
        AppGuard.getInstance().requestProtection(app, ProtectionType.LOCK, packages[0]);
        SecurityRater rater = SecurityRater.getInstance();
        // rescan recomputes the level and the suggestions after the lock request above.
        rater.rescan();
        assertEquals(PrivacyLevel.SAFE_MIDDLE, rater.getSecurityLevel());
        assertEquals(1, rater.getSuggestedApps().size());
        // The one suggestion is the package left unlocked.
        assertEquals(packages[1], ((ApplicationInfo) rater.getSuggestedApps().get(0)).packageName);
    }
}
