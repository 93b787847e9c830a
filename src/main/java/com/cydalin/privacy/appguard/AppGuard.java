/*
 * Watches which app is in front and runs a per-package state machine that decides when to show a
 * cover or lock screen over protected apps. A dedicated handler thread repeatedly runs
 * pollCurrentApp. Each poll reads the foreground package from a ForegroundAppDetector, passes it
 * and the previous poll's package to computeTransitions, and reschedules itself through message
 * 100 at an interval chosen by the result. stateMap holds each tracked package's ProtectState
 * under the instance monitor, while the protection records themselves live in PrivacyDataStore.
 * Screen broadcasts start or stop the polling, and setSkipPackage and recordTransition let a
 * package reach the foreground without a screen.
 */
package com.cydalin.privacy.appguard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.data.InstalledAppManager;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.ProtectionStatus;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.lockscreen.AppCoverActivity;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.config.CommonsFacade;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppGuard {

    /**
     * Preference key that keeps the pending delay in milliseconds across restarts; the constructor
     * reads it and setPendingStateTime writes it.
     */
    private static final String PREF_KEY_PENDING_STATE_TIME = "PREF_KEY_PENDING_STATE_TIME";

    /**
     * Polling, state changes and delayed timeouts all run on this dedicated handler thread; the
     * startup task is queued once stateMap, which it reads, exists.
     */
    private AppGuard() {
        HandlerThread handlerThread = new HandlerThread("AppGuard2");
        handlerThread.start();
        handler = new GuardHandler(this, handlerThread.getLooper());
        stateMap = new HashMap();
        handler.post(new StartupStateTask(this));

        // The default of 0 turns off the PROTECTED_PENDING grace period, so packages that finish
        // protecting drop straight to background.
        pendingStateTime = AppPreferences.getInstance().getLong(PREF_KEY_PENDING_STATE_TIME, 0L);


        // On API 22 and later, each construction resets this stored alert count to 0.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP_MR1) {
            AppPreferences.getInstance().putInt("PREF_KEY_API_USAGE_STATUS_ALERT_COUNT", 0);
        }

        // The result is discarded; the call only makes sure the singleton exists before polling
        // needs it.
        InstalledAppManager.getInstance();

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_SCREEN_ON);
        intentfilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentfilter.addAction(Intent.ACTION_USER_PRESENT);
        // Screen on restarts polling and screen off halts it; see ScreenStateReceiver.
        PMApplication.getContext().registerReceiver(new ScreenStateReceiver(this), intentfilter);

    }

    /**
     * Synchronized on the class, so concurrent first calls build only one guard and start only one
     * handler thread.
     */
    public static synchronized AppGuard getInstance()
    {
        if(instance == null)
            instance = new AppGuard();
        return instance;
    }

    /**
     * NEW_TASK is required because callers pass the application context rather than an activity,
     * and SINGLE_TOP reuses an instance already on top instead of stacking repeats when a poll
     * asks for the screen again.
     */
    public static void launchActivity(Context context, Class clazz, Bundle bundle)
    {
        final Intent lockIntent = new Intent(context, clazz);
        // The extra key/value pair is copied only when both bundle entries are present.
        if(bundle!=null && bundle.containsKey("DaemonService.POP_ACTIVITY_INTENT_KEY") && bundle.containsKey("DaemonService.POP_ACTIVITY_INTENT_VALUE"))
        {
            final String intentKey = bundle.getString("DaemonService.POP_ACTIVITY_INTENT_KEY");
            final String intentValue = bundle.getString("DaemonService.POP_ACTIVITY_INTENT_VALUE");
            lockIntent.putExtra(intentKey, intentValue);
        }
        // Defaults apply only when there is no bundle; a non-null bundle overwrites both, with
        // null if it lacks the key.
        lockIntent.putExtra("KEY_PROTECTED_APP_NAME", "Recent Apps");
        lockIntent.putExtra("KEY_PROTECTED_APP_PACKAGE_NAME", "com.android.systemui.recent");
        if(bundle!=null)
        {
            lockIntent.putExtra("KEY_PROTECTED_APP_NAME", bundle.getString("KEY_PROTECTED_APP_NAME"));
            lockIntent.putExtra("KEY_PROTECTED_APP_PACKAGE_NAME", bundle.getString("KEY_PROTECTED_APP_PACKAGE_NAME"));
        }
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(lockIntent);
    }

    /**
     * Adds protectiontype to the package's status and persists it. A package with no prior
     * protection has its stored record reset first and enters the state machine as BACKGROUND,
     * which also starts polling.
     */
    void applyProtection(ProtectionType protectiontype, ProtectionStatus status, String packageName)
    {
        // The type is checked before addType, so this detects the first protection for the
        // package.
        if(ProtectionType.NOT_PROTECT == status.getType()) {
            markBackgroundIfNew(packageName);
            PrivacyDataStore.getInstance().resetProtection(packageName);
        }

        status.addType(protectiontype);

        // A lock stamps the start time, and any other type stamps the end time.
        if(protectiontype == ProtectionType.LOCK) {
            status.setStartTime(System.currentTimeMillis());
            Analytics.logEvent("App_Locked");
            // Logs the index of the whitelist group holding the package, or an empty string if no
            // group holds it.
            Analytics.logEvent("LockedAppType", "type", findWhiteListIndex(packageName));
            Analytics.logEvent("LockedAppName", "name", packageName);
            if(PrivacyDataStore.getInstance().isMemoryMode())
            {
                Analytics.logEvent("AppLock_TrickPattern_Lock");
            }
        }
        else {
            status.setEndTime(System.currentTimeMillis());
            Analytics.logEvent("App_Covered");
            Analytics.logEvent("CoverAppName", "name", packageName);
        }
        // Uses the same monitor as the read-modify-write in releaseProtection, so their store
        // writes don't interleave.
        synchronized(this)
        {
            PrivacyDataStore.getInstance().setProtection(packageName, status);
        }
    }


    /**
     * Writes only on a real change; an untracked package (null entry) counts as a change and is
     * added.
     */
    synchronized void setState(String pkgName, ProtectState newState)
    {
        ProtectState oldState = (ProtectState)stateMap.get(pkgName);
        if(oldState == newState)
            return;
        stateMap.put(pkgName, newState);
    }



    @SuppressLint({"Assert"})
    private synchronized StateResult computeTransitions(String currentPackage, String previousPackage)
    {
        StateResult result;
        result = new StateResult(this);

        //
        // Now, update state of current package
        //
        if(!TextUtils.isEmpty(currentPackage))
        {
            // Untracked packages come back as NOT_PROTECTED and fall to the default case.
            ProtectState state = getState(currentPackage);
            switch(state)
            {
                case PROTECTED_BACKGROUND:
                    // Reported in front on two polls in a row while still background, so it is
                    // promoted to foreground without a screen.
                    if(currentPackage.equals(previousPackage))
                        setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    else if(skipPending && currentPackage.equals(skipPackage))
                    {
                        skipPackage = "";
                        setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    }
                    else
                    {
                        // First sighting after arriving from elsewhere. The app must still be in
                        // front on the next poll before a cover is requested; if it leaves, the
                        // passes below return it to BACKGROUND.
                        setState(currentPackage, ProtectState.PROTECTED_PREPARE_PROTECT);
                        ProtectState previousState = getState(previousPackage);

                        //
                        // If we just left a protected app in the foreground, use slower speed
                        //
                        if(ProtectState.PROTECTED_FOREGROUND == previousState)
                            result.speed = PollSpeed.SLOW;
                        else
                        {
                            //
                            // Otherwise, speed up polling
                            //
                            result.speed = PollSpeed.FAST;
                        }
                    }
                    break;

                case PROTECTED_PREPARE_PROTECT:
                    if(skipPending && currentPackage.equals(skipPackage))
                    {
                        skipPackage = "";
                        setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    }
                    else
                    {
                        // While the keyguard is locked, the app stays in PREPARE_PROTECT and the
                        // check repeats on each poll.
                        if (!PrivacyUtils.isKeyguardLocked()) {
                            setState(currentPackage, ProtectState.PROTECTED_WILL_PROTECT);
                            result.needsCover = true;
                        }
                    }
                    break;


                case PROTECTED_WILL_PROTECT:
                    if(skipPending && currentPackage.equals(skipPackage))
                    {
                        skipPackage = "";
                        setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    }
                    else
                    {
                        // The cover is requested again on every poll until the app leaves the
                        // front or is skipped.
                        result.needsCover = true;
                    }
                    break;

                case PROTECTED_PROTECTING:
                    if(skipPending && currentPackage.equals(skipPackage))
                    {
                        skipPackage = "";
                        setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    }
                    else
                    {
                        result.needsCover = true;
                    }
                    break;

                // Coming back while still finishing resumes the foreground with no lock, so a
                // brief switch away and back keeps the app open.
                case PROTECTED_FINISHING_PROTECT:
                    setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    break;


                case PROTECTED_PENDING:
                    setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                    // Cancels the 102 timeout for this package; GuardHandler also ignores that
                    // timeout once the state is no longer PENDING.
                    handler.removeMessages(102, currentPackage);
                    break;

                case PROTECTED_FOREGROUND:
                case NOT_PROTECTED:
                default:
                    break;
            }
        }


        //
        // Set other apps to correct transitional states
        //
        if((!TextUtils.isEmpty(previousPackage)) && (!TextUtils.equals(previousPackage, currentPackage)))
        {
            ProtectState state = getState(previousPackage);
            switch(state) {
                // Left before the cover was confirmed, so it returns to background and no screen
                // is shown.
                case PROTECTED_PREPARE_PROTECT:
                    setState(previousPackage, ProtectState.PROTECTED_BACKGROUND);
                    break;

                case PROTECTED_WILL_PROTECT:
                    // If this app (the cover or lock screen) is now in front, the guard screen
                    // sits over the package; any other destination starts finishing it.
                    if(PMApplication.getContext().getPackageName().equals(currentPackage))
                        setState(previousPackage, ProtectState.PROTECTED_PROTECTING);
                    else
                        setState(previousPackage, ProtectState.PROTECTED_FINISHING_PROTECT);
                    break;

                case PROTECTED_FOREGROUND:
                    if(PMApplication.getContext().getPackageName().equals(currentPackage))
                        setState(previousPackage, ProtectState.PROTECTED_PROTECTING);
                    else
                        setState(previousPackage, ProtectState.PROTECTED_FINISHING_PROTECT);
                    break;

            }
        }

        // setState is only called here for keys already in the map, and other threads add or
        // remove keys only under this monitor, so the map's structure is unchanged while iterating.
        for(Map.Entry entry : ((Set<Map.Entry>)stateMap.entrySet()))
        {
            // The current and previous packages were handled above.
            if( ((String)entry.getKey()).equals(currentPackage) || ((String)entry.getKey()).equals(previousPackage))
                continue;

            switch((ProtectState)entry.getValue()) {
                // A package that was being prepared is no longer in front, so the whole sequence
                // restarts on its next appearance.
                case PROTECTED_WILL_PROTECT:
                case PROTECTED_PREPARE_PROTECT:
                    setState((String)entry.getKey(), ProtectState.PROTECTED_BACKGROUND);
                    break;

                case PROTECTED_FOREGROUND:
                    if(!PMApplication.getContext().getPackageName().equals(currentPackage))
                        setState((String)entry.getKey(), ProtectState.PROTECTED_FINISHING_PROTECT);
                    break;

                case PROTECTED_PROTECTING:
                    // Once this app leaves the front, a package that was behind the guard screen
                    // needs protecting again next time.
                    if(!PMApplication.getContext().getPackageName().equals(currentPackage))
                        setState((String)entry.getKey(), ProtectState.PROTECTED_BACKGROUND);
                    break;

                case PROTECTED_FINISHING_PROTECT:
                    // A package reaches this case one poll after finishing. With pendingStateTime
                    // 5000, it becomes PENDING and a 102 message demotes it 5 s later, so
                    // returning within 5 s skips the lock; with 0, it becomes BACKGROUND at once.
                    if(pendingStateTime > 0) {
                        setState((String) entry.getKey(), ProtectState.PROTECTED_PENDING);
                        handler.sendMessageDelayed(Message.obtain(handler, 102, entry.getKey()), pendingStateTime);
                    }
                    else {
                        setState((String) entry.getKey(), ProtectState.PROTECTED_BACKGROUND);
                    }
                    break;


                case PROTECTED_BACKGROUND:
                case PROTECTED_PENDING:
                default:
                    break;
            }
        }

        return result;
    }



    /**
     * Runs on screen off: every FOREGROUND or PENDING package drops to BACKGROUND, so opening it
     * after the screen comes back prompts again. It iterates over a copy of the keys, and getState
     * and setState each take the monitor themselves.
     */
    final void demoteForeground()
    {
        for(String pkgName : new HashSet<String>(stateMap.keySet()))
        {
            ProtectState state = getState(pkgName);
            if(state == ProtectState.PROTECTED_FOREGROUND || state == ProtectState.PROTECTED_PENDING)
            {
                AppLogger.debug("AppGuard2", ((new StringBuilder("App ")).append(pkgName).append(" state transfer from ").append(state.toString()).append(" to BACKGROUND").toString()));
                setState(pkgName, ProtectState.PROTECTED_BACKGROUND);
            }
        }
    }

    /**
     * An empty name gives false. Otherwise it checks the record from getStoredRecord
     * (queryProtection), unlike isProtectedBy, which uses getProtection.
     */
    private boolean hasProtection(ProtectionType protectionType, String pkgName)
    {
        if(TextUtils.isEmpty(pkgName))
            return false;
        else
            return getStoredRecord(pkgName).covers(protectionType);
    }


    /**
     * One polling step on the handler thread; lastPackage is the package from the previous step.
     * It is null after a screen-on or trigger message, and empty after a guard screen was
     * launched.
     */
    final void pollCurrentApp(String lastPackage)
    {
        // Removes any other queued poll, so only the one posted in finally stays pending.
        handler.removeMessages(100);
        String currentPackage = null;
        long t1 = System.nanoTime();
        ForegroundInfo info = foregroundTracker.getForegroundApp();
        // Normal interval in ms from remote config, 300 if unset.
        long waitime = CommonsFacade.getIntWithDefault(300, new String[]{"Application", "PollingPeriod", "AppLock"});

        try {
            if (info != null) {
                currentPackage = info.packageName;
            }
            StateResult result = computeTransitions(currentPackage, lastPackage);

            // FAST and SLOW return without showing a screen. The finally block still posts the
            // next poll after 100 ms or 3000 ms, carrying the current package as lastPackage.
            switch (result.speed) {
                case FAST:
                    waitime = 100;

                    // Expected switches recorded by recordTransition: "*_to_pkg" matches from
                    // anywhere, otherwise "last_to_pkg" must match. A match is used up once and
                    // sends the app straight to foreground. Example: recordTransition("", "com.x")
                    // stores "*_to_com.x", and the next FAST poll into com.x removes it. Both the
                    // add and this check run on the handler thread.
                    if (!TextUtils.isEmpty(currentPackage) && !currentPackage.equals(lastPackage)) {
                        String transitionKey = "*_to_" + currentPackage;
                        if (pendingTransitions.contains(transitionKey)) {
                            pendingTransitions.remove(transitionKey);
                            setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                        } else {
                            if (!TextUtils.isEmpty(lastPackage)) {
                                transitionKey = lastPackage + "_to_" + currentPackage;
                                if (pendingTransitions.contains(transitionKey)) {
                                    pendingTransitions.remove(transitionKey);
                                    setState(currentPackage, ProtectState.PROTECTED_FOREGROUND);
                                }
                            }
                        }
                    }

                    return;

                case SLOW:
                    waitime = 3000;
                    return;

                default:
                    break;
            }

            if (result.needsCover) {
                // info is non-null here, because needsCover requires a non-empty currentPackage,
                // which only comes from info.
                ApplicationInfo appInfo = InstalledAppManager.getInstance().findAppInfo(info.packageName);
                if (appInfo == null) {
                    // Without installed-app info no screen is shown, and the next poll retries
                    // while the state stays WILL_PROTECT.
                    return;
                }
                // Clears any stale skip, and the empty currentPackage becomes the next poll's
                // lastPackage, so the app is not seen as "same as before".
                skipPending = false;
                currentPackage = "";

                Bundle bundle = new Bundle();
                bundle.putString("KEY_PROTECTED_APP_NAME", InstalledAppManager.getInstance().getLabel(appInfo));
                bundle.putString("KEY_PROTECTED_APP_PACKAGE_NAME", appInfo.packageName);

                // Cover takes priority when a package has both cover and lock.
                if (AppGuard.getInstance().hasProtection(ProtectionType.COVER, info.packageName)) {
                    currentPackage = "";
                    launchActivity(PMApplication.getContext(), AppCoverActivity.class, bundle);
                } else if (hasProtection(ProtectionType.LOCK, info.packageName)) {
                    launchActivity(PMApplication.getContext(), LockActivity.class, bundle);
                }
            }

            // A slow poll stretches the wait: 450 ms of work against a 300 ms interval gives 450
            // ms. This applies only on the NORMAL path.
            long t2 = System.nanoTime();
            long dt = (t2 - t1) / 1000000L;
            waitime = dt > waitime ? dt : waitime;
        } finally {
            // A queued 101 means the screen went off, so no follow-up poll is posted.
            if (!handler.hasMessages(101))
                handler.sendMessageDelayed(Message.obtain(handler, 100, currentPackage), waitime);
        }

    }


    /**
     * Returns true only for an untracked package, which then enters as BACKGROUND and triggers
     * schedulePolling; repeated triggers are harmless because PollingTrigger posts only if no poll
     * is queued.
     */
    final boolean markBackgroundIfNew(String pkgName)
    {
        boolean isNew;
        if(ProtectState.NOT_PROTECTED != getState(pkgName))
        {
            isNew = false;
        }
        else
        {
            setState(pkgName, ProtectState.PROTECTED_BACKGROUND);
            isNew = true;

            if(stateMap.size() != 0)
                schedulePolling();
        }

        return isNew;
    }

    /**
     * The stored protection is deleted only if the package was actually tracked.
     */
    private void removeState(String pkgName)
    {
        synchronized(this)
        {
            if(stateMap.remove(pkgName) != null)
            {
                PrivacyDataStore.getInstance().removeProtection(pkgName);
            }
        }
    }

    /**
     * Never returns null: empty names and untracked packages give NOT_PROTECTED, so callers can
     * switch on the result directly.
     */
    final synchronized ProtectState getState(String pkgName)
    {
        if(TextUtils.isEmpty(pkgName))
            return ProtectState.NOT_PROTECTED;
        ProtectState state = (ProtectState)stateMap.get(pkgName);
        if(state==null)
            state = ProtectState.NOT_PROTECTED;
        return state;
    }

    /**
     * The config is a list of package groups. The result is the index of the first group
     * containing the package, as text (a match in the second group gives "1"), or an empty string
     * if none does.
     */
    private String findWhiteListIndex(String pkgName)
    {
        final List<List<String>> whiteList = CommonsFacade.getListConfig("Application", "AppLockWhiteList");
        for(int i=0; i<whiteList.size(); i++)
        {
            for ( final String whiteListPackage : whiteList.get(i) ) {
                if(TextUtils.equals(pkgName, whiteListPackage))
                {
                    return String.valueOf(i);
                }
            }
        }
        return "";
    }



    public void setPendingStateTime(long time)
    {
        // Negative values clamp to 0, which turns off the PENDING stage. The value is persisted
        // for the next construction and affects only later FINISHING packages.
        if(time<0)
            time = 0;
        pendingStateTime = time;
        AppPreferences.getInstance().putLong(PREF_KEY_PENDING_STATE_TIME, time);
    }

    /**
     * Does nothing if the type is already set. Without a password, a ProtectionTask that applies
     * the type is handed to the set-password flow; otherwise the type is applied at once.
     */
    public void requestProtection(Context context, ProtectionType protectiontype, String packageName)
    {
        ProtectionStatus status = PrivacyDataStore.getInstance().getProtection(packageName);
        if(!status.covers(protectiontype))
        {
            if(!PasswordPrefs.isPasswordSet())
            {
                PrivacyUtils.showSetPassword(context,
                        new ProtectionTask(this, protectiontype, status, packageName),
                        new BackFromUnlockAlertTask(this));
            }
            else
            {
                applyProtection(protectiontype, status, packageName);
            }
        }
    }

    /**
     * current is the package being left, and an empty one records the wildcard form. Posting keeps
     * every access to pendingTransitions on the handler thread.
     */
    public void recordTransition(String current, String pending) {
        handler.post(new TransitionRecordTask(this, current, pending));
    }

    /**
     * Returns false if the type isn't set. Otherwise it removes and persists the type under the
     * monitor; once nothing remains, the package leaves the state machine and its stored record is
     * removed.
     */
    public boolean releaseProtection(ProtectionType protectionType, String pkgName)
    {
        ProtectionStatus status;
        synchronized(this)
        {
            status = PrivacyDataStore.getInstance().getProtection(pkgName);
            if(!status.covers(protectionType))
                return false;
            status.removeType(protectionType);
            Analytics.logEvent(protectionType == ProtectionType.LOCK? "App_Unlocked" : "App_Uncovered");
            PrivacyDataStore.getInstance().setProtection(pkgName, status);
        }
        if(ProtectionType.NOT_PROTECT == status.getType()) {
            removeState(pkgName);
        }
        return true;
    }

    /**
     * True while any protection type remains in the record from getProtection.
     */
    public boolean isProtected(String pkgName)
    {
        return ProtectionType.NOT_PROTECT != getProtectionRecord(pkgName).getType();
    }

    public ProtectionStatus getStoredRecord(String pkgName)
    {
        return PrivacyDataStore.getInstance().queryProtection(pkgName);
    }


    /**
     * Posts a PollingTrigger rather than message 100 directly, so repeated calls don't start
     * parallel poll chains.
     */
    public void schedulePolling()
    {
        AppLogger.info("AppGuard", "prepareAndAddPollingTask()");
        handler.post(new PollingTrigger(this));
    }

    public boolean isProtectedBy(ProtectionType protectionType, String pkgName)
    {
        if(TextUtils.isEmpty(pkgName))
            return false;
        else
            return getProtectionRecord(pkgName).covers(protectionType);
    }

    public ProtectionStatus getProtectionRecord(String pkgName)
    {
        return PrivacyDataStore.getInstance().getProtection(pkgName);
    }


    /**
     * The next time this package comes to the front in BACKGROUND, PREPARE, WILL or PROTECTING
     * state, it goes straight to FOREGROUND. skipPackage is cleared on use, and skipPending stays
     * true until a screen is launched.
     */
    public void setSkipPackage(String pkgName)
    {
        skipPending = true;
        skipPackage = pkgName;
    }

    private static AppGuard instance = null;

    /**
     * Supplies the package in front on each poll; a null result means no package is known.
     */
    private ForegroundAppDetector foregroundTracker = new ForegroundAppDetector();

    /**
     * Message codes: 100 runs a poll, 101 stops polling, 102 ends a package's PENDING period.
     */
    Handler handler;

    /**
     * Strings "from_to_to" or "*_to_to", read and written only on the handler thread.
     */
    Set pendingTransitions = new HashSet<String>();

    /**
     * Maps a package name to its ProtectState for tracked packages only, guarded by this
     * instance's monitor.
     */
    private Map stateMap;

    private boolean skipPending;
    private String skipPackage;
    /**
     * Grace period in ms for PROTECTED_PENDING; 0 disables it.
     */
    private long pendingStateTime;

}
