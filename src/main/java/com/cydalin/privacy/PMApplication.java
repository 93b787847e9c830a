/*
 * Sets up the process at startup: it starts the daemon service, creates the app guard, registers
 * for SMS, call-log, contact and session notifications, initialises the image loader and may turn
 * animations off. The change callbacks only log one analytics event per changed item. Session
 * notifications drive the questionnaire alert: a session end may post a delayed message 100 to the
 * shared AlertHandler, and a session start cancels it. The class also holds per-process flags that
 * other code sets and reads, such as whether media capture is in progress and the session in which
 * it happened.
 */
package com.cydalin.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.device.info.util.DeviceModel;
import com.cydalin.privacy.data.CallChangeListener;
import com.cydalin.privacy.data.CallChangeType;
import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.ChangeListener;
import com.cydalin.privacy.data.ChangeType;
import com.cydalin.privacy.data.DataChangeType;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.DataChangeListener;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.AppLaunchStats;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.app.version.VersionTracker;
import com.tormerio.config.CommonsFacade;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.commons.utils.DataBundle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.List;

public class PMApplication extends BaseApplication implements ChangeListener, CallChangeListener, DataChangeListener, NotificationObserver {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static PMApplication instance;
    private boolean capturingMedia = false;
    /**
     * Cleared on each session start; otherwise it changes only through setPendingQuestionnaire.
     */
    private boolean pendingQuestionnaire;
    /**
     * True from a session-start notification until clearInSession is called. A session end while
     * this is false schedules no questionnaire.
     */
    private boolean inSession;
    /**
     * A value of -1 means no capturing session is recorded. consumeCapturingMedia and
     * setCapturingSessionId set it, and resetCapturingSessionId restores -1.
     */
    private int capturingSessionId = -1;
    private int sessionStartId = -1;
    /**
     * Built during construction, so it posts to the looper of the thread that constructs the
     * application. It holds any pending questionnaire message 100.
     */
    private Handler sessionHandler = new AlertHandler(this);

    public static PMApplication getInstance() {
        return instance;
    }

    private void disableAnimationIfNeeded() {
        // Disables animation on low-RAM devices and on listed device models.
        long totalMemory = PrivacyUtils.getTotalMemoryMb();
        AppLogger.info("PMApplication", "Device total RAM: " + totalMemory);
        // Only ever writes false. A device above the RAM threshold whose model matches no entry
        // keeps whatever value the preference already had.
        if (totalMemory < CommonsFacade.getIntConfig("Application", "AnimationLowestRAM")) {
            AppLogger.info("PMApplication", "Animation disabled due to low RAM");
            AppPreferences.getDefault().putBoolean("PREF_KEY_ENABLE_ANIMATION", false);
        } else {
            String deviceModel = DeviceModel.getModel();
            AppLogger.info("PMApplication", "Device model = " + deviceModel);
            if (deviceModel != null) {
                List<String> listDisableAnimation = (List<String>) CommonsFacade.getListConfig("Application", "DisableAnimationModels");
                // A config without the list names no model.
                for (String name : listDisableAnimation != null ? listDisableAnimation : Collections.<String>emptyList()) {
                    // Matches by prefix, so an entry "AB" turns animations off for models "AB1"
                    // and "AB-20".
                    if (deviceModel.startsWith(name)) {
                        AppLogger.info("PMApplication", "Animation disabled due to unsupported device model");
                        AppPreferences.getDefault().putBoolean("PREF_KEY_ENABLE_ANIMATION", false);
                        break;
                    }
                }
            }
        }
    }

    public void setCapturingSessionId(int capturingSessionId) {
        this.capturingSessionId = capturingSessionId;
    }


    @Override
    public void onReceive(String notificationName, DataBundle data) {
        if ("hs.app.session.SESSION_START".equals(notificationName)) {
            // Saves the id just before the current session, so the first session after an upgrade
            // counts as 1. For example, if the current id is 12, 11 is saved, and at the end of
            // session 14 the count is 14 - 11 = 3.
            if (VersionTracker.isFirstSessionSinceUpgrade()) {
                AppPreferences.getDefault().putInt("PREF_KEY_SESSION_ID_SINCE_UPGRADE", AppLaunchStats.getCurrentSessionId() - 1);
            }
            inSession = true;
            // A new session cancels any questionnaire still waiting from the previous session end.
            sessionHandler.removeMessages(100);
            pendingQuestionnaire = false;
        } else if ("hs.app.session.SESSION_END".equals(notificationName)) {
            boolean enableQuestionnaire = CommonsFacade.hasConfig("Application", "Alert", "Questionnaire", "Enable");

            // Requires the questionnaire config to be present, the questionnaire not yet marked as
            // shown, and a session start seen since the last clearInSession.
            if (enableQuestionnaire && !AppPreferences.getDefault().getBoolean("PREF_KEY_QUESTIONNAIRE_ALREADY_SHOWN", false) && inSession) {
                // If the since-upgrade id was never saved, the default 0 makes the count equal to
                // the current session id.
                int appSessionCount = AppLaunchStats.getCurrentSessionId() - AppPreferences.getDefault().getInt("PREF_KEY_SESSION_ID_SINCE_UPGRADE", 0);
                int requireSessionCount = CommonsFacade.getIntConfig("Application", "Alert", "Questionnaire", "StartPopupSessionNumber");
                if (appSessionCount >= requireSessionCount) {
                    // Removing first keeps at most one message pending. The configured delay is in
                    // seconds: 2.5 becomes 2500 ms, and the cast drops any fraction of a
                    // millisecond.
                    sessionHandler.removeMessages(100);
                    sessionHandler.sendEmptyMessageDelayed(100,
                            (long) (1000 * CommonsFacade.getFloatConfig("Application", "Alert", "Questionnaire", "DelayDurationAfterSessionEnd")));
                }
            }

            // Logged at every session end, whether or not a questionnaire was scheduled.
            Analytics.logEvent("AppLock_TrickPattern_Count", Integer.valueOf(AppPreferences.getDefault().getInt("PREF_KEY_LOCKED_APP_COUNT", 0)).toString());
        }
    }

    @Override
    public void onRecordsRemoved(List list, ChangeType changeType) {
    }

    @Override
    public void onRecordsAdded(List list, ChangeType changeType) {
        // DELETE logs the Unhidden event and any other type logs the Hidden event, once for each
        // item in the list. An empty list logs nothing.
        if (changeType.equals(ChangeType.DELETE)) {
            for (int i = 0; i < list.size(); i++) {
                Analytics.logEvent("SMS_Unhidden");
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                Analytics.logEvent("SMS_Hidden");
            }
        }
    }

    @Override
    public void onCallLogChanged(List callRecordList, CallChangeType callChangeType) {
        // Uses the same per-item pattern as onRecordsAdded, here for call-log records.
        if (callChangeType.equals(CallChangeType.DELETE)) {
            for (int i = 0; i < callRecordList.size(); i++) {
                Analytics.logEvent("Call_Unhidden");
            }
        } else {
            for (int i = 0; i < callRecordList.size(); i++) {
                Analytics.logEvent("Call_Hidden");
            }
        }
    }

    @Override
    public void onDataChanged(List list, DataChangeType changeType) {
        // Uses the same per-item pattern, here for contacts.
        if (changeType.equals(DataChangeType.DELETE)) {
            for (int i = 0; i < list.size(); i++) {
                Analytics.logEvent("Contact_Unhidden");
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                Analytics.logEvent("Contact_Hidden");
            }
        }
    }

    public void setCapturingMedia(boolean capturingMedia) {
        AppLogger.debug("PMApplication", "setCapturingMedia");
        this.capturingMedia = capturingMedia;
    }

    public int getCapturingSessionId() {
        return capturingSessionId;
    }

    public void setPendingQuestionnaire(boolean pendingQuestionnaire) {
        this.pendingQuestionnaire = pendingQuestionnaire;
    }

    public void resetCapturingSessionId() {
        capturingSessionId = -1;
    }

    /**
     * Returns the flag and clears it, so only the first caller after setCapturingMedia(true) sees
     * true. In that case the current session id is also recorded as the capturing session.
     */
    public boolean consumeCapturingMedia() {
        boolean returnedState = this.capturingMedia;
        AppLogger.debug("PMApplication", "returnedState: " + returnedState);
        capturingMedia = false;
        if (returnedState) {
            capturingSessionId = AppLaunchStats.getCurrentSessionId();
        }
        return returnedState;
    }

    public int getSessionStartId() {
        return sessionStartId;
    }

    public void recordSessionStartId() {
        sessionStartId = AppLaunchStats.getCurrentSessionId();
    }

    public void clearInSession() {
        inSession = false;
    }

    public boolean isPendingQuestionnaire() {
        return pendingQuestionnaire;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Elapsed times are logged in milliseconds by dividing the nanoTime difference by
        // 1,000,000.
        long t = System.nanoTime();
        AppLogger.info("PMApplication", "onCreate born");

        startService(new Intent(this, DaemonService.class));
        AppLogger.info("PMApplication", "Observer and service initialized, onCreate age = " + (System.nanoTime() - t) / 1000000 + " ms");
        AppGuard.getInstance();
        AppLogger.info("PMApplication", "App guard initialized, onCreate age = " + (System.nanoTime() - t) / 1000000 + " ms");
        SmsController.getInstance().addListener(this, new Handler());
        CallManager.getInstance().addListener(this, new Handler());
        ContactManager.getInstance().addListener(this, new Handler());
        AppLogger.info("PMApplication", "Privacy files module initialized, onCreate age = " + (System.nanoTime() - t) / 1000000 + " ms");
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        AppLogger.info("PMApplication", "IMAGE loader initialized, onCreate age = " + (System.nanoTime() - t) / 1000000 + " ms");

        disableAnimationIfNeeded();
        AppLogger.info("PMApplication", "onCreate finished running, total runtime = " + (System.nanoTime() - t) / 1000000 + " ms");
        NotificationCenter.addObserver("hs.app.session.SESSION_END", this);
        NotificationCenter.addObserver("hs.app.session.SESSION_START", this);
        // On the first launch after an upgrade, resets the rate-alert count to 0 and turns the
        // trick-password hint back on.
        if (VersionTracker.isFirstLaunchSinceUpgrade()) {
            AppPreferences.getDefault().putInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT", 0);
            AppPreferences.getDefault().putBoolean("PREF_KEY_HINT_TRICK_PASSWORD", true);

            // If the intruder-selfie flag is set, its key is removed from the default shared
            // preferences and the intruder-selfie hint is turned on.
            if (AppPreferences.getDefault().getBoolean("PREF_KEY_PREFIX_INTRUDER_SELFIE_1", false)) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PMApplication.this);
                sharedPreferences.edit().remove("PREF_KEY_PREFIX_INTRUDER_SELFIE_1").apply();
                AppPreferences.getDefault().putBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", true);
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
