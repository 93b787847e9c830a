/*
 * Keeps a process-wide list of lockable installed apps, plus icon and label caches, and reacts to
 * package installs and removals. Loads, package events and their delayed follow-ups all run as
 * tasks on one background handler thread. A caller can register a callback that is posted when a
 * load finishes, or block in getInstalledApps until the first load is done. The object's monitor
 * guards the loading flag and the pending callbacks, and waiting readers sleep on it.
 */
package com.cydalin.privacy.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledAppManager {
    Context context = com.tormerio.app.framework.BaseApplication.getContext();

    PackageManager packageManager = context.getPackageManager();

    List installedApps = new ArrayList();

    // Synchronized: the load task fills them on the handler thread while the UI reads them.
    private Map iconCache = Collections.synchronizedMap(new HashMap());
    private Map labelCache = Collections.synchronizedMap(new HashMap());

    private List homeApps = new ArrayList();

    /**
     * Handler of the "PMPackageManager" thread; every load, package event, alert and cleanup is
     * posted here, so these tasks run one at a time.
     */
    Handler handler;

    /**
     * Maps each waiting callback to the handler it must be posted on; a callback passed twice is
     * kept once, with the handler from the latest call.
     */
    final Map pendingCallbacks = new HashMap();

    // Packages removed recently, mapped to themselves as the token of their delayed cleanup
    Map removedPackages = new HashMap();

    private static InstalledAppManager instance = null;

    public static synchronized InstalledAppManager getInstance() {
        if (instance == null) {
            instance = new InstalledAppManager();
        }
        return instance;
    }

    boolean loading;

    // Volatile: getInstalledApps waits on it while the handler thread loads.
    volatile boolean loaded;

    /**
     * The first load is queued before the home apps are queried, so the load may already be
     * running on the handler thread while the constructor finishes.
     */
    private InstalledAppManager() {
        HandlerThread thread = new HandlerThread("PMPackageManager");
        thread.start();
        handler = new Handler(thread.getLooper());

        refreshAppList(null, null);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homeApps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : homeApps) {
            this.homeApps.add(resolveInfo.activityInfo.packageName);
        }
    }

    boolean isLockable(ApplicationInfo appInfo) {
        // Filter out apps that can't be launched
        String appPackageName = appInfo.packageName;
        // If the launch-intent lookup throws, the exception is only logged and the app goes on to
        // the black-list checks as if it were launchable.
        try {
            // IMPORTANT: getLaunchIntentForPackage MAY throw runtime exception.
            if (null == packageManager.getLaunchIntentForPackage(appPackageName)) {
                return false;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Filter out black list
        List blackList = com.tormerio.config.CommonsFacade.getListConfig("Application", "AppLockBlackList");
        for (String blackPackage : (List<String>) blackList) {
            if (TextUtils.equals(appPackageName, blackPackage)) {
                return false;
            }
        }

        // Filter out special list, which depends on the OS version and the usage stats permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && PrivacyUtils.hasUsageStatsPermission(context)) {
            blackList = com.tormerio.config.CommonsFacade.getListConfig("Application", "AppLockBlackListSpecial", "AndroidVersion" + Build.VERSION.SDK_INT + "WithPermission");
            if (blackList != null && !blackList.isEmpty()) {
                for (String blackPackage : (List<String>) blackList) {
                    if (TextUtils.equals(appPackageName, blackPackage)) {
                        return false;
                    }
                }
            }
        } else {
            blackList = com.tormerio.config.CommonsFacade.getListConfig("Application", "AppLockBlackListSpecial", "AndroidVersion" + Build.VERSION.SDK_INT);
            if (blackList != null && !blackList.isEmpty()) {
                for (String blackPackage : (List<String>) blackList) {
                    if (TextUtils.equals(appPackageName, blackPackage)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Logs one analytics event naming the package when it matches one of three fixed package
     * names; any other package is ignored.
     */
    final void reportCompetitor(String appPackageName) {
        if (TextUtils.equals(appPackageName, "com.cleanmaster.security")) {
            com.tormerio.app.analytics.Analytics.logEvent("UserWithCompetitor", "name", "com.cleanmaster.security");
        } else if (TextUtils.equals(appPackageName, "com.domobile.applock")) {
            com.tormerio.app.analytics.Analytics.logEvent("UserWithCompetitor", "name", "com.domobile.applock");
        } else if (TextUtils.equals(appPackageName, "com.leo.appmaster")) {
            com.tormerio.app.analytics.Analytics.logEvent("UserWithCompetitor", "name", "com.leo.appmaster");
        }
    }

    /**
     * Read-through cache keyed by package name: a miss loads the icon and stores it, and getLabel
     * works the same way for labels.
     */
    public Drawable getIcon(ApplicationInfo appInfo) {
        Drawable icon = (Drawable)iconCache.get(appInfo.packageName);
        if (icon == null) {
            iconCache.put(appInfo.packageName, appInfo.loadIcon(context.getPackageManager()));
            icon = (Drawable)iconCache.get(appInfo.packageName);
        }
        return icon;
    }

    /**
     * Coalesces loads: while a load is running, a further call only queues its callback, and the
     * running load posts that callback when it finishes. The flag is checked and set under the
     * monitor, so two callers can't both post a load task.
     */
    public void refreshAppList(Runnable runnable, Handler handler) {
        synchronized (this) {
            if (runnable != null) {
                pendingCallbacks.put(runnable, handler);
            }

            if (loading) {
                return;
            } else {
                loading = true;
            }
        }

        this.handler.post(new LoadAppsTask(this));
    }

    public void onPackageAdded(String appPackageName) {
        handler.post(new PackageAddedTask(this, appPackageName));
    }

    public String getLabel(ApplicationInfo appInfo) {
        if (appInfo == null) return null;

        String label = (String)labelCache.get(appInfo.packageName);
        if (label == null) {
            labelCache.put(appInfo.packageName, packageManager.getApplicationLabel(appInfo).toString());
            label = (String)labelCache.get(appInfo.packageName);
        }
        return label;
    }

    public List getInstalledApps() {
        // Blocks until the first load sets loaded and notifies the monitor; the loop checks again
        // after each wakeup, and an interrupt is only logged before waiting resumes. Once loaded
        // is true, the current list is returned at once, even while a newer load runs.
        if (!loaded) {
            refreshAppList(null, null);
            synchronized (this) {
                while (!loaded) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return installedApps;
    }

    public void onPackageRemoved(String appPackageName) {
        handler.post(new PackageRemovedTask(this, appPackageName));
    }

    public boolean isHomeApp(String pkgName) {
        return homeApps.contains(pkgName);
    }

    public ApplicationInfo findAppInfo(String appPackageName) {
        // Linear search of the current lockable list; a filtered-out or not yet loaded app gives
        // null.
        for (ApplicationInfo appInfo : (List<ApplicationInfo>) installedApps) {
            if (appInfo.packageName.equals(appPackageName)) {
                return appInfo;
            }
        }
        return null;
    }
}
