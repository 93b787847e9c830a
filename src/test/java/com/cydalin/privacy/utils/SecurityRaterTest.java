package com.cydalin.privacy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.data.ProtectionType;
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

    /** One of two sensitive apps locked: a middle level, and only the other is suggested (J2 and J5 check all and none). */
    @Test
    public void levelFollowsShareOfSensitiveAppsProtected() {
        Application app = RuntimeEnvironment.getApplication();
        Set<String> sensitive = new LinkedHashSet<String>();
        for (List<String> group : (List<List<String>>) CommonsFacade.getListConfig("Application", "AppLockWhiteList")) {
            sensitive.addAll(group);
        }
        assertTrue("config must list two sensitive apps", sensitive.size() >= 2);
        String[] packages = sensitive.toArray(new String[0]);
        for (int i = 0; i < 2; i++) {
            ComponentName main = new ComponentName(packages[i], packages[i] + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
        PasswordPrefs.setGesturePassword("0124");
        AppGuard.getInstance().requestProtection(app, ProtectionType.LOCK, packages[0]);
        SecurityRater rater = SecurityRater.getInstance();
        rater.rescan();
        assertEquals(PrivacyLevel.SAFE_MIDDLE, rater.getSecurityLevel());
        assertEquals(1, rater.getSuggestedApps().size());
        assertEquals(packages[1], ((ApplicationInfo) rater.getSuggestedApps().get(0)).packageName);
    }
}
