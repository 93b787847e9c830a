/*
 * Gathers static helpers that fetch the application context on each call, plus one stateful flow.
 * showSetPasswordOrTrick queues callback pairs and opens LockActivity once. passwordObserver later
 * settles every queued pair from two NotificationCenter posts. The alert helpers keep once-only
 * counters in AppPreferences and build dialogs through AlertDialogHelper. The usage-access checks
 * branch on the running API level, and the device-admin calls all name AdminReceiver as the
 * component.
 */
package com.cydalin.privacy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.WindowManager;

import com.cydalin.privacy.R;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.tormerio.app.framework.AppLaunchStats;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.commons.utils.DataBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The app's helpers: numbers, dates, files, alerts, the set-password flow and system settings.
 */
public final class PrivacyUtils {

    /**
     * (onSet, onCancel) pairs waiting for the LockActivity opened by showSetPassword*. The observer
     * stays registered; with no pair waiting it does nothing.
     */
    private static final List<Runnable[]> pendingPasswordActions = new ArrayList<Runnable[]>();
    /**
     * Set by NOTIFICATION_PASSWORD_SET, read when the password activities finish, and reset at the
     * start of each new flow.
     */
    private static boolean passwordSetReceived;

    /**
     * Expects the SET post before the FINISHED post; when FINISHED arrives without SET, every
     * waiting pair runs its onCancel.
     */
    private static final NotificationObserver passwordObserver = new NotificationObserver() {
        @Override
        public void onReceive(String name, DataBundle data) {
            if ("NOTIFICATION_PASSWORD_SET".equals(name)) {
                passwordSetReceived = true;
                return;
            }
            // The list is copied and emptied before any callback runs, so a callback that asks for
            // a password again queues into an empty list and opens a fresh LockActivity.
            List<Runnable[]> actions = new ArrayList<Runnable[]>(pendingPasswordActions);
            pendingPasswordActions.clear();
            for (Runnable[] pair : actions) {
                // Example: two pairs waiting and SET received, so both pair[0] run; without SET
                // both pair[1] run.
                Runnable action = passwordSetReceived ? pair[0] : pair[1];
                if (action != null) {
                    action.run();
                }
            }
        }
    };

    private PrivacyUtils() {
    }

    private static Context getContext() {
        return BaseApplication.getContext();
    }

    // Numbers, dates, files
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Phone numbers match when equal or when one ends with the other ("+8613800138000" and
     * "13800138000"). Null or empty never matches.
     */
    public static boolean isEqualOrSuffix(String a, String b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return false;
        }
        // Either direction counts, so argument order does not matter.
        return a.endsWith(b) || b.endsWith(a);
    }

    public static float dpToPixels(float dp) {
        // With density 2.0, 16 dp gives 32.0 px.
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    public static int dpToPixelsRounded(float dp) {
        // With density 1.5, 3 dp gives 4.5 px, rounded to 5.
        return Math.round(dpToPixels(dp));
    }

    /**
     * Display size without the system bars.
     */
    public static Point getUsableScreenSize() {
        // getSize leaves out areas such as the navigation bar, unlike getRealSize below.
        Point size = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getScreenSize() {
        // getRealSize reports the full physical display, bars included.
        Point size = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static long getTotalMemoryMb() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is in bytes, and integer division truncates, so 3,221,225,472 bytes gives 3072.
        return memoryInfo.totalMem / (1024 * 1024);
    }

    /**
     * The count and the singular (count 1) or plural word: "1 app", "3 apps".
     */
    public static String buildButtonTitle(int count, int singleResId, int pluralResId) {
        // Only exactly 1 takes the singular, so 0 gives "0 apps".
        return count + " " + getContext().getString(count == 1 ? singleResId : pluralResId);
    }

    public static String generateUuid() {
        // A random version-4 UUID as its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * The time for today's dates, the date otherwise.
     */
    public static String formatDate(Date date) {
        Context context = getContext();
        // isToday compares with the device's current day; both formats follow the user's locale
        // and 12/24-hour setting.
        return DateUtils.isToday(date.getTime()) ? DateFormat.getTimeFormat(context).format(date)
                : DateFormat.getDateFormat(context).format(date);
    }

    /**
     * A delay given in seconds: "30 sec", "5 min", "1 min 30 sec", "2 h", "1 h 30 min".
     */
    public static String formatDuration(long seconds) {
        // Traces: 45 gives "45 sec", 90 gives "1 min 30 sec", 5400 gives "1 h 30 min", and 3630
        // gives "1 h" because leftover seconds are dropped once hours are shown.
        if (seconds < 60) {
            return seconds + " sec";
        } else if (seconds < 3600) {
            return seconds / 60 + " min" + (seconds % 60 == 0 ? "" : " " + seconds % 60 + " sec");
        }
        return seconds / 3600 + " h" + (seconds % 3600 / 60 == 0 ? "" : " " + seconds % 3600 / 60 + " min");
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset.
     */
    public static String readFileToString(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString();
        } finally {
            in.close();
        }
    }

    /**
     * FileOutputStream truncates an existing dst. The nested try blocks close the input even when
     * opening the output fails.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                copyStream(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * read may fill only part of the buffer, so only the bytes read are written; the caller owns
     * and closes both streams.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * The file path of a file:// or MediaStore content:// Uri, or null.
     */
    public static String getImagePath(Uri uri) {
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Content Uris are resolved through the MediaStore DATA column; the result is null when
        // the query gives no cursor or no row.
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        // Returns the URL string of the new MediaStore entry, or null when the insert fails.
        return MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
    }

    // Set-password flow
    // ----------------------------------------------------------------------------------------------------------------

    public static void showSetPassword(Context context, Runnable onSet, Runnable onCancel) {
        // Asks for the real password, not the trick gesture.
        showSetPasswordOrTrick(context, onSet, onCancel, false);
    }

    /**
     * Opens LockActivity to set the first password, or the trick gesture. onSet runs once LockActivity
     * posted NOTIFICATION_PASSWORD_SET, onCancel when it finished without; either may be null. Callable
     * from any thread; calls made while LockActivity is open wait for that same one.
     */
    public static void showSetPasswordOrTrick(final Context context, final Runnable onSet, final Runnable onCancel, final boolean trick) {
        // Posted to the main thread, so the pending list and flag are touched there; even a call
        // from the main thread runs only after the current message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pendingPasswordActions.add(new Runnable[]{onSet, onCancel});
                // A second call while LockActivity is open makes the size 2 and returns, so both
                // pairs are settled by the same finish.
                if (pendingPasswordActions.size() > 1) {
                    return;
                }
                // Clears the outcome left by an earlier flow before the new LockActivity can post.
                passwordSetReceived = false;
                NotificationCenter.addObserver("NOTIFICATION_PASSWORD_SET", passwordObserver);
                NotificationCenter.addObserver("NOTIFICATION_PASSWORD_ACTIVITIES_FINISHED", passwordObserver);
                Intent intent = new Intent(context, LockActivity.class);
                // Lets the user back out, which ends in the FINISHED post without SET.
                intent.putExtra("INTENT_KEY_ALLOW_CANCELLATION", true);
                if (trick) {
                    intent.putExtra("INTENT_KEY_SET_TRICK_PASSWORD", true);
                    // The trick password is always a gesture (style 0) and does not refresh the
                    // session.
                    intent.putExtra("INTENT_KEY_PASSWORD_STYLE", 0);
                } else {
                    // Passing the session id lets the newly set password count as this session's
                    // unlock.
                    intent.putExtra("INTENT_KEY_REFRESH_SESSION", AppLaunchStats.getCurrentSessionId());
                }
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Tells on the current activity that the action needs a password (the user left the
     * set-password screen without one).
     */
    public static void showBackFromUnlockAlert(Activity current) {
        // Showing a dialog on a finishing activity would fail, so this returns without showing
        // anything.
        if (current == null || current.isFinishing()) {
            return;
        }
        // The OK button has no listener and only closes.
        new AlertDialog.Builder(current)
                .setMessage(R.string.action_set_password)
                .setPositiveButton(R.string.alert_ok, null)
                .show();
    }

    // Alerts
    // ----------------------------------------------------------------------------------------------------------------

    /**
     * Once per version (PMApplication resets the count on upgrade), and only once a password is set.
     */
    public static boolean shouldPopRateAlert() {
        // Below 1 means only while the stored count is still 0.
        return AppPreferences.getInstance().getInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT", 0) < 1 && PasswordPrefs.isPasswordSet();
    }

    public static void showRateAlert(final Activity activity) {
        // Counted before showing, so the alert counts as shown even when dismissed without a
        // choice.
        AppPreferences.getInstance().putInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT",
                AppPreferences.getInstance().getInt("PREF_KEY_RATE_ALERT_SHOWN_COUNT", 0) + 1);
        AlertDialogHelper.createAlert(activity, AlertStyle.ORDINARY, null, activity.getString(R.string.rating),
                activity.getString(R.string.alert_ok), new Runnable() {
                    @Override
                    public void run() {
                        goToPlayStore(activity);
                    }
                }, activity.getString(R.string.alert_no_thanks), null).show();
    }

    /**
     * On Android 5.1 and 6, where the app guard can still fall back to /proc without usage access:
     * once per app guard start (AppGuard resets the count).
     */
    public static boolean shouldShowUsageStatusAlert() {
        // Only API 22 and 23 qualify.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !hasUsageStatsPermission(getContext())
                && AppPreferences.getInstance().getInt("PREF_KEY_API_USAGE_STATUS_ALERT_COUNT", 0) < 1;
    }

    /**
     * Asks for usage access; when closed with thenRateAlert, the rate alert follows.
     */
    public static void showUsageStatusAlert(final Activity activity, final boolean thenRateAlert) {
        // Counted before showing, as with the rate alert.
        AppPreferences.getInstance().putInt("PREF_KEY_API_USAGE_STATUS_ALERT_COUNT",
                AppPreferences.getInstance().getInt("PREF_KEY_API_USAGE_STATUS_ALERT_COUNT", 0) + 1);
        AlertDialog dialog = createUsageAccessAlert(activity);
        if (thenRateAlert) {
            // The dismiss listener fires however the dialog closes, by either button, Back or an
            // outside touch.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showRateAlert(activity);
                }
            });
        }
        dialog.show();
    }

    /**
     * From Android 7 the app guard cannot find the app in front without usage access: then this asks
     * for it and returns true, and the caller stops.
     */
    public static boolean showEnforceUsageAccessAlert(Activity activity) {
        // Below API 24, or with access granted, nothing is shown and the caller goes on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || hasUsageStatsPermission(activity)) {
            return false;
        }
        createUsageAccessAlert(activity).show();
        return true;
    }

    private static AlertDialog createUsageAccessAlert(final Activity activity) {
        // Go opens the usage access settings; Cancel only closes.
        return AlertDialogHelper.createAlert(activity, AlertStyle.ORDINARY, null, activity.getString(R.string.power_saving_mode),
                activity.getString(R.string.alert_go), new Runnable() {
                    @Override
                    public void run() {
                        openUsageAccessSettings(activity);
                    }
                }, activity.getString(R.string.alert_cancel), null);
    }

    public static void goToPlayStore(Activity activity) {
        try {
            // The market scheme is handled by a store app; without one, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Fallback: the same details page as a web URL for a browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    // System
    // ----------------------------------------------------------------------------------------------------------------

    public static boolean hasUsageStatsPermission(Context context) {
        // Usage stats app-ops do not exist before API 21, so earlier versions always report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts, so MODE_DEFAULT or MODE_IGNORED read as not granted;
        // checkOpNoThrow returns a mode instead of throwing.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static void openUsageAccessSettings(Activity activity) {
        // Opens the system list where the user grants usage access; the result is not tracked
        // here.
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static boolean isKeyguardLocked() {
        // True while the keyguard is shown or input is restricted by it.
        return ((KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    private static ComponentName getAdminComponent() {
        // The same AdminReceiver component is named in the check, the request and the removal.
        return new ComponentName(getContext(), AdminReceiver.class);
    }

    private static DevicePolicyManager getDevicePolicyManager() {
        return (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static boolean isDeviceAdminActive() {
        return getDevicePolicyManager().isAdminActive(getAdminComponent());
    }

    /**
     * Plain startActivity: MainActivity's request codes are taken.
     */
    public static void requestDeviceAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getAdminComponent());
        activity.startActivity(intent);
    }

    public static void removeDeviceAdmin() {
        // Removes this app as device admin at once, without asking the user.
        getDevicePolicyManager().removeActiveAdmin(getAdminComponent());
    }
}
