/*
 * Process-wide singleton for call logs. It reads the system call log through the content resolver,
 * keeps private call records in PrivacyDataStore, and can insert or delete system entries.
 * Listeners are kept in a map from listener to Handler, which is guarded by synchronizing on the
 * map. saveCallLogs and deleteCallLogs first change the store and then post one notification per
 * listener. The constructor registers a CallLogSyncListener with ContactManager, so building this
 * singleton also builds ContactManager and ties contact changes to call log syncing.
 */
package com.cydalin.privacy.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CallManager {
    private static final String TAG = CallManager.class.getName();

    /**
     * Created lazily by the synchronized getInstance, so only one instance exists per process.
     */
    private static CallManager instance = null;
    /**
     * Maps each CallChangeListener to the Handler its callbacks are posted to. A listener appears
     * at most once.
     */
    private final HashMap listeners;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }

        return instance;
    }

    /**
     * Creates a Handler on the current thread for the sync listener, so the first getInstance call
     * must come from a thread that has a Looper.
     */
    private CallManager() {
        com.tormerio.commons.utils.AppLogger.debug(TAG, "Constructing CallManager");
        this.listeners = new HashMap<>();
        CallLogSyncListener syncListener = new CallLogSyncListener(this);
        ContactManager.getInstance().addListener(syncListener, new Handler());
    }

    private boolean deleteSystemCallLog(CallRecord call) {
        String where = "_id=?";
        // Deletes by the system row id held in the CallRecord. Returns true only when at least one row
        // was removed.
        String[] args = new String[]{call.getRecordId()};
        int deleteNum = com.tormerio.app.framework.BaseApplication.getContext().getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, args);
        return deleteNum > 0;
    }

    /**
     * new a private call log and insert it to system real call log
     */
    private boolean insertSystemCallLog(CallRecord call) {
        ContentResolver cr = com.tormerio.app.framework.BaseApplication.getContext().getContentResolver();
        ContentValues values = call.toNewCallValues();
        Uri newUri = cr.insert(CallLog.Calls.CONTENT_URI, values);
        // An insert counts as successful only when the provider returns a non-null, non-empty Uri.
        return newUri != null && !newUri.toString().equals("");
    }

    /**
     * Stored in app preferences, so the flag lasts beyond this process; hasMissedCall reads it
     * with a default of false.
     */
    public void setHasMissedCall(boolean hasMissedCall) {
        com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean("PREF_KEY_HAS_MISSED_CALL", hasMissedCall);
    }

    public boolean hasMissedCall() {
        return com.tormerio.commons.utils.AppPreferences.getInstance().getBoolean("PREF_KEY_HAS_MISSED_CALL", false);
    }

    /**
     * get the private call logs
     */
    public List getPrivateCallLogs() {
        return PrivacyDataStore.getInstance().getRules();
    }

    /**
     * Groups the chosen logs by number. The first record for a number is kept, and each later
     * record whose number matches it calls increaseCount on the kept record. For example, numbers
     * A, B, A give two entries, with A counted once more. For SYSTEM the source is sorted newest
     * first, so the kept record is the newest call.
     */
    public List getCallLogs(CallLogType type) {
        List logs = null;
        List filteredLogs = new ArrayList();

        switch (type) {
            case SYSTEM:
                logs = this.loadSystemCallLogs();
                break;
            case PRIVATE:
                logs = this.getPrivateCallLogs();
        }

        Iterator iterator = logs.iterator();

        while (iterator.hasNext()) {
            CallRecord log = (CallRecord) iterator.next();
            boolean exist = false;
            Iterator filteredIterator = filteredLogs.iterator();

            while (filteredIterator.hasNext()) {
                CallRecord filteredLog = (CallRecord) filteredIterator.next();
                // Each new record is compared against every group kept so far, so the cost grows
                // with records times distinct numbers.
                if (PrivacyUtils.isEqualOrSuffix(filteredLog.getNumber(), log.getNumber())) {
                    filteredLog.increaseCount();
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                filteredLogs.add(log);
            }
        }

        return filteredLogs;
    }

    /**
     * Filters the private records in the store, not the system call log, keeping those whose
     * number matches the argument.
     */
    public List getCallLogsByNumber(String number) {
        List logs = PrivacyDataStore.getInstance().getRules();
        List filteredLogs = new ArrayList();
        Iterator iterator = logs.iterator();

        while (iterator.hasNext()) {
            CallRecord log = (CallRecord) iterator.next();
            if (PrivacyUtils.isEqualOrSuffix(log.getNumber(), number)) {
                filteredLogs.add(log);
            }
        }

        return filteredLogs;
    }

    /**
     * 加载系统中的全部Call Logs，按时间倒序
     */
    private List loadSystemCallLogs() {
        ArrayList logs = new ArrayList();

        // Reads the same five columns as queryCallLogsByNumber, since both build CallRecord
        // objects from the cursor.
        String[] projection = new String[]{"date", "type", "number", "name", "_id"};
        Cursor cursor = com.tormerio.app.framework.BaseApplication.getContext()
                .getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");

        // A null cursor from the provider gives an empty list instead of an exception.
        while (cursor != null && cursor.moveToNext()) {
            logs.add(new CallRecord(cursor, true));
        }

        if (cursor != null) {
            cursor.close();
        }

        return logs;
    }

    public List queryCallLogsByNumber(String number) {
        List logs = new ArrayList();
        String[] projection = new String[]{"date", "type", "number", "name", "_id"};
        // Queries the whole system call log without a sort order and filters it in memory by
        // number. The result keeps the provider's row order.
        Cursor cursor = com.tormerio.app.framework.BaseApplication.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, null);

        while (cursor != null && cursor.moveToNext()) {
            CallRecord call = new CallRecord(cursor, true);
            if (PrivacyUtils.isEqualOrSuffix(call.getNumber(), number)) {
                logs.add(call);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return logs;
    }

    public void dialNumber(String number) {
        //用intent启动拨打电话
        Uri uri = Uri.parse("tel:" + number);
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        // NEW_TASK is required because the activity is started from the application context.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.tormerio.app.framework.BaseApplication.getContext().startActivity(intent);
    }

    /**
     * Registering the same listener again replaces its Handler.
     */
    public void addListener(CallChangeListener listener, Handler handler) {
        synchronized (this.listeners) {
            this.listeners.put(listener, handler);
        }
    }

    public void removeListener(CallChangeListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * add private call logs to system
     */
    public void insertSystemCallLogs(List logs) {
        // In memory mode nothing is written to the system call log. The per-record insert results
        // are not passed back to the caller.
        if (!PrivacyDataStore.getInstance().isMemoryMode()) {
            for (int i = 0; i < logs.size(); ++i) {
                this.insertSystemCallLog((CallRecord) logs.get(i));
            }
        }
    }

    /**
     * delete logs from the system call log
     */
    public void deleteSystemCallLogs(List logs) {
        if (!PrivacyDataStore.getInstance().isMemoryMode()) {
            for (int i = 0; i < logs.size(); ++i) {
                this.deleteSystemCallLog((CallRecord) logs.get(i));
            }
        }
    }

    /**
     * save call logs into private logs
     */
    public void saveCallLogs(List privateLogs, CallChangeType type) {
        // All records are added to the store before one notification is posted that carries the
        // whole list.
        for (int i = 0; i < privateLogs.size(); ++i) {
            PrivacyDataStore.getInstance().addRule((CallRecord) privateLogs.get(i));
        }
        this.notifyListeners(privateLogs, type);
    }

    public void deleteCallLogs(List privateLogs) {
        for (int i = 0; i < privateLogs.size(); ++i) {
            PrivacyDataStore.getInstance().removeRule((CallRecord) privateLogs.get(i));
        }
        this.notifyListeners(privateLogs, CallChangeType.DELETE);
    }

    /**
     * Posts instead of calling directly, so listeners run later on their own handler threads.
     * Every listener receives the same list instance.
     */
    private void notifyListeners(List logs, CallChangeType type) {
        synchronized (this.listeners) {
            Iterator iterator = this.listeners.keySet().iterator();

            while (iterator.hasNext()) {
                CallChangeListener listener = (CallChangeListener) iterator.next();
                ((Handler) this.listeners.get(listener)).post(new CallChangeNotifier(this, listener, logs, type));
            }

        }
    }
}
