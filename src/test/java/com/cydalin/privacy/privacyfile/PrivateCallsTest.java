/*
 * Robolectric tests that follow a call from a private number end to end. The call is taken out of
 * the fake system call log and raises CallManager's missed-call flag. It then posts a notification
 * whose intent opens the calls tab, where the entry can be dialled and deleted. Because the
 * managers work on worker threads, the tests seed the fake providers and private contacts through
 * VaultTestApp and then poll with waitFor. They share the row, menu, openLoading and join helpers
 * of PrivateContactsTest. The other two tests check that calls-list changes reach the screen only
 * through the main looper, and that destroyed screens no longer react to CallManager's notices.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallChangeType;
import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.VaultTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.cydalin.privacy.data.VaultTestApp.next;
import static com.cydalin.privacy.data.VaultTestApp.waitFor;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.join;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.menu;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.openLoading;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls with a private number go into the vault; missed-call notification, list, dial, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VaultTestApp.class)
public class PrivateCallsTest {

    @Test
    public void privateCallsGoToTheVault() {
        Context app = RuntimeEnvironment.getApplication();
        VaultTestApp.addPrivateContact(new Contact("Bob", "5550002"));
        // Waits until the contact is stored, so the call that follows comes from a number already
        // marked private.
        waitFor(() -> ContactManager.getInstance().getPrivateContacts().size() == 1);

        // A missed call: the phone rings, the system logs it, the phone goes idle.
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "5550002"));
        // Idling runs the broadcast's receivers on the main looper before the shadow's call state
        // is set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550002");
        // Two log rows are seeded: the missed call from the private number and an incoming call
        // from 5550009, which is not private. The wait below expects exactly one row to remain.
        row(VaultTestApp.callLog, "calls", "number", "5550002", "type", CallLog.Calls.MISSED_TYPE, "date", 7000);
        row(VaultTestApp.callLog, "calls", "number", "5550009", "type", CallLog.Calls.INCOMING_TYPE, "date", 7100);
        // The shadow drops the number when idle; the phone passes the last one on.
        shadowOf(tm).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5550002");
        // Polling is needed because the move from the log into the vault runs off the test thread.
        // A count of 1 and one rule mean only the private row was taken.
        waitFor(() -> VaultTestApp.callLog.count("calls") == 1 && PrivacyDataStore.getInstance().getRules().size() == 1);
        assertTrue(CallManager.getInstance().hasMissedCall());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted asynchronously too, so the test polls for it rather than
        // reading it at once.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Tab index 1 is the calls tab, the same index used below for main.fragments.get(1).
        assertEquals(1, open.getIntExtra("INTENT_KEY_TAB_INDEX", -1));

        // The list shows it; a tap dials the number.
        PrivacyContactsMainActivity main = Robolectric.buildActivity(PrivacyContactsMainActivity.class, open).setup().get();
        PrivateCallsFragment callsTab = (PrivateCallsFragment) main.fragments.get(1);
        // The spinner leaving VISIBLE marks the end of the tab's load, so items is complete when
        // it is counted.
        waitFor(() -> callsTab.loadingSpinner.getVisibility() != View.VISIBLE);
        assertEquals(1, callsTab.items.size());
        ListView list = callsTab.getView().findViewById(R.id.private_list);
        list.performItemClick(null, 0, 0);
        // The tap must start an ACTION_DIAL intent whose data is the tel: URI of the private
        // number.
        assertEquals(Uri.parse("tel:5550002"), next(Intent.ACTION_DIAL).getData());

        // Delete it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // After the long click, this click marks row 0 as the row the toolbar's delete acts on.
        list.performItemClick(null, 0, 0);
        menu(main, R.id.delete);
        // Deleting removes both the listed entry and the stored rule.
        waitFor(() -> callsTab.items.isEmpty() && PrivacyDataStore.getInstance().getRules().isEmpty());
    }

    /** The calls load fills its list on the main thread, and a delete clears the checks there. */
    @Test
    public void callsListChangesOnTheMainThread() throws InterruptedException {
        row(VaultTestApp.callLog, "calls", "number", "5550002", "type", CallLog.Calls.MISSED_TYPE, "date", 7000);
        VaultTestApp.addPrivateContact(new Contact("Bob", "5550002"));
        waitFor(() -> PrivacyDataStore.getInstance().getRules().size() == 1);
        Intent callsTab = new Intent().putExtra("INTENT_KEY_TAB_INDEX", 1);
        // The loader starts while the test holds CallManager's class lock, so it cannot finish
        // during setup. openLoading then joins it without running the main looper.
        PrivacyContactsMainActivity main = openLoading(CallManager.class, PrivacyContactsMainActivity.class, callsTab, CallsLoaderThread.class);
        PrivateCallsFragment fragment = (PrivateCallsFragment) main.fragments.get(1);
        ListView list = fragment.getPrivateList();
        // A ListView keeps its own count until the adapter reports a change, so equal counts show
        // the loader did not change the adapter's rows off the main thread.
        assertEquals(list.getCount(), fragment.adapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 0, 0);
        menu(main, R.id.delete);
        join(CallsDeleteTask.class);
        // The delete task has ended, yet the checked position remains, because its clearing waits
        // on the main looper, which has not run since.
        assertEquals(1, fragment.selectedPositions.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, the posted clearing empties the selection.
        assertTrue(fragment.selectedPositions.isEmpty());
    }

    /** Closed vault screens stop following calls: the missed-call flag stays for the next visit. */
    @Test
    public void closedScreensStopListening() {
        ActivityController<PrivacyFilesGridActivity> hub = Robolectric.buildActivity(PrivacyFilesGridActivity.class).setup();
        ActivityController<PrivacyContactsMainActivity> tabs = Robolectric.buildActivity(PrivacyContactsMainActivity.class, new Intent().putExtra("INTENT_KEY_TAB_INDEX", 1)).setup();
        // Both screens go through pause, stop and destroy before the notice is sent.
        hub.pause().stop().destroy();
        tabs.pause().stop().destroy();
        boolean[] redrawn = {false};
        // The observer records whether the destroyed hub's adapter is told of any change.
        hub.get().categoryAdapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // What CallManager tells its listeners when a private number's call is missed.
        CallManager.getInstance().setHasMissedCall(true);
        // An empty list is passed, so the notice carries no call rows.
        CallManager.getInstance().saveCallLogs(new java.util.ArrayList(), CallChangeType.ADD_RECEIVED);
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is still true and no redraw was recorded, so neither destroyed screen handled
        // the notice.
        assertTrue(CallManager.getInstance().hasMissedCall());
        assertFalse(redrawn[0]);
    }
}
