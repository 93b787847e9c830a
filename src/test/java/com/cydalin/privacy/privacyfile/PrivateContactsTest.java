/*
 * Robolectric tests of adding private contacts from the system contacts, SMS conversations and
 * call log, or as a typed number, and of editing and deleting them. The file also holds static
 * helpers that PrivateCallsTest reuses. The helpers seed the FakeProvider databases, count rows
 * per number, open the contacts tab's add dialog, press toolbar items and synthesize taps.
 * openLoading and join hold a manager's class lock while a screen is built and then wait for its
 * worker threads without running the main looper, so anything a worker posted to the main thread
 * is still pending at the assertion. Further tests check that pickers change their lists on the
 * main thread, ignore a second add tap and index names under a Turkish locale.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.FakeProvider;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.VaultTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.cydalin.privacy.data.VaultTestApp.next;
import static com.cydalin.privacy.data.VaultTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Private contacts added from the phone's contacts, SMS, calls and as a new number; edit; delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VaultTestApp.class)
public class PrivateContactsTest {

    /**
     * Takes alternating keys and values and stores every value as its String.valueOf text, so
     * dates and types land as strings. An odd argument count throws ArrayIndexOutOfBoundsException
     * on the missing value, and a non-String key throws ClassCastException.
     */
    static void row(FakeProvider provider, String table, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2)
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        // Inserts straight into the provider's SQLiteDatabase, so no ContentResolver change
        // notification comes from this helper.
        provider.db.insert(table, null, values);
    }

    /**
     * Counts the rows whose number equals the argument, keyed on address for the sms table and on
     * number for any other table. After the seed in addEditDeletePrivateContacts, rows(sms, "sms",
     * "5550001") gives 1.
     */
    static int rows(FakeProvider provider, String table, String number) {
        return (int) android.database.DatabaseUtils.queryNumEntries(provider.db, table,
                ("sms".equals(table) ? "address" : "number") + "=?", new String[]{number});
    }

    /** Opens the add dialog of the contacts tab and takes one of its choices. */
    static Intent add(PrivateContactsFragment fragment, int choice, Class<?> screen) {
        // The add button opens addDialog, and the choice is then clicked inside that dialog.
        fragment.getView().findViewById(R.id.add_button).performClick();
        fragment.addDialog.findViewById(choice).performClick();
        // Returns the intent that next yields for the chosen screen, which callers pass to
        // buildActivity.
        return next(screen);
    }

    /**
     * Runs the toolbar menu item by id, as if it were chosen, without opening the menu.
     */
    static void menu(Activity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** The pickers' worker threads change the listed rows; the screen is laid out only after they are done. */
    static void pickFirstAndAdd(Class<? extends Activity> picker, Intent intent, int list) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(picker, intent).setup().get();
        Thread.sleep(500);
        // The scanning spinner becoming INVISIBLE marks the end of the load, so the click below
        // lands on a filled list at row 0.
        waitFor(() -> activity.findViewById(R.id.scanning_spinner).getVisibility() == View.INVISIBLE);
        ((ListView) activity.findViewById(list)).performItemClick(null, 0, 0);
        // Add starts the picker's worker, and the picker finishing itself is the sign that the add
        // has completed.
        activity.findViewById(R.id.add_textview).performClick();
        Thread.sleep(500);
        waitFor(activity::isFinishing);
    }

    @Test
    public void addEditDeletePrivateContacts() throws InterruptedException {
        // Seeds Alice in contacts, SMS from Alice and 5550002, and calls from Alice and 5550004.
        // Each picker below takes its first row, so the vault ends with these three numbers plus
        // the typed one.
        row(VaultTestApp.contacts, "phones", "data1", "5550001", "display_name", "Alice", "raw_contact_id", 1);
        row(VaultTestApp.sms, "sms", "address", "5550001", "body", "hi from Alice", "type", 1, "date", 1000, "seen", 1);
        row(VaultTestApp.sms, "sms", "address", "5550002", "body", "hi from Bob", "type", 1, "date", 2000, "seen", 1);
        row(VaultTestApp.callLog, "calls", "number", "5550001", "type", CallLog.Calls.INCOMING_TYPE, "date", 3000);
        row(VaultTestApp.callLog, "calls", "number", "5550004", "type", CallLog.Calls.MISSED_TYPE, "date", 4000);

        PrivacyContactsMainActivity main = Robolectric.buildActivity(PrivacyContactsMainActivity.class).setup().get();
        // Index 2 of fragments is the contacts tab.
        PrivateContactsFragment fragment = (PrivateContactsFragment) main.fragments.get(2);
        waitFor(() -> fragment.progressBar.getVisibility() == View.INVISIBLE);
        // With no private contacts yet, the empty view shows.
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());

        pickFirstAndAdd(SystemContactsActivity.class, add(fragment, R.id.from_contacts, SystemContactsActivity.class), R.id.lv);
        // Adding moves the number's SMS and calls into the vault.
        waitFor(() -> rows(VaultTestApp.sms, "sms", "5550001") == 0 && rows(VaultTestApp.callLog, "calls", "5550001") == 0);
        // One conversation and one rule mean Alice's SMS moved into the data store along with her
        // number.
        waitFor(() -> PrivacyDataStore.getInstance().getConversations().size() == 1 && PrivacyDataStore.getInstance().getRules().size() == 1);
        pickFirstAndAdd(SystemSMSConversationsActivity.class, add(fragment, R.id.from_sms, SystemSMSConversationsActivity.class), R.id.system_sms_conversation);
        pickFirstAndAdd(SystemCallsActivity.class, add(fragment, R.id.from_calls, SystemCallsActivity.class), R.id.lv);
        // By now the SMS and calls pickers have added 5550002 and 5550004, the rows left after
        // Alice's moved, so both system tables are empty.
        waitFor(() -> VaultTestApp.sms.count("sms") == 0 && VaultTestApp.callLog.count("calls") == 0);

        Activity newNumber = Robolectric.buildActivity(AddOrEditPrivateContactActivity.class, add(fragment, R.id.new_number, AddOrEditPrivateContactActivity.class)).setup().get();
        ((EditText) newNumber.findViewById(R.id.name_input)).setText("Dan");
        ((EditText) newNumber.findViewById(R.id.number_input)).setText("5550005");
        menu(newNumber, R.id.action_done);
        // Four contacts are Alice, 5550002, 5550004 and Dan. Polling is needed because the save
        // runs asynchronously.
        waitFor(() -> fragment.contacts.size() == 4);
        assertEquals(View.INVISIBLE, fragment.emptyView.getVisibility());

        // Edit: a tap opens the contact in the editor.
        int dan = fragment.contacts.indexOf(ContactManager.getInstance().getContactByNumber("5550005"));
        ListView list = fragment.getView().findViewById(R.id.private_list);
        // A plain tap, outside selection mode, opens the contact in
        // AddOrEditPrivateContactActivity.
        list.performItemClick(null, dan, 0);
        Activity edit = Robolectric.buildActivity(AddOrEditPrivateContactActivity.class, next(AddOrEditPrivateContactActivity.class)).setup().get();
        assertEquals("Dan", ((EditText) edit.findViewById(R.id.name_input)).getText().toString());
        ((EditText) edit.findViewById(R.id.name_input)).setText("Daniel");
        menu(edit, R.id.action_done);
        // The rename reaches ContactManager asynchronously, hence the poll.
        waitFor(() -> "Daniel".equals(ContactManager.getInstance().getContactByNumber("5550005").getDisplayName()));
        // Editing keeps the count at four, so the save replaced Dan rather than adding a contact.
        assertEquals(4, fragment.contacts.size());

        // Delete Alice: her SMS and calls go back to the system.
        int alice = fragment.contacts.indexOf(ContactManager.getInstance().getContactByNumber("5550001"));
        // The long click and the click on Alice's row select her for the toolbar's delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, alice, 0);
        list.performItemClick(null, alice, 0);
        menu(main, R.id.delete);
        // The progress bar is checked too, so the assertions below run after the delete's work has
        // ended.
        waitFor(() -> fragment.contacts.size() == 3 && fragment.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(3, PrivacyDataStore.getInstance().getContacts().size());
        // One SMS and one call for 5550001 are back in the system tables: the rows that moved out
        // when she was added.
        assertEquals(1, rows(VaultTestApp.sms, "sms", "5550001"));
        assertEquals(1, rows(VaultTestApp.callLog, "calls", "5550001"));
        for (Object c : fragment.contacts)
            assertTrue(!"5550001".equals(((Contact) c).getNumber()));
    }

    /**
     * Opens a screen while its loader waits for the manager's lock, then lets the loader end
     * without running the main looper: the screen is as the main thread left it.
     */
    static <T extends Activity> T openLoading(Class<?> manager, Class<T> screen, Intent intent, Class<? extends Thread> loader) throws InterruptedException {
        T activity;
        // Holds the manager's Class monitor while the screen is built. A loader that synchronizes
        // on that class, as a static synchronized method does, blocks until setup returns, so its
        // work cannot finish inside setup's looper run.
        synchronized (manager) {
            activity = Robolectric.buildActivity(screen, intent).setup().get();
        }
        // Waiting for the loader without idling leaves whatever it posted to the main thread
        // unrun.
        join(loader);
        return activity;
    }

    /** Waits for the running workers of the class, without running the main looper. */
    static void join(Class<? extends Thread> worker) throws InterruptedException {
        // getAllStackTraces gives a snapshot of live threads, so a worker started later or already
        // ended is not waited for. With none running, the method returns at once.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (worker.isInstance(t))
                t.join();
    }

    /** A finger's tap, which a disabled view ignores, and the click it posts. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1,1) with the same timestamps form a click in the view's touch
        // handling. The click itself is posted, so the looper is idled after them.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pickers' workers change the listed rows on the main thread only, which tells the list. */
    @Test
    public void pickersChangeTheirListsOnTheMainThread() throws InterruptedException {
        row(VaultTestApp.contacts, "phones", "data1", "5550001", "display_name", "Alice", "raw_contact_id", 1);
        row(VaultTestApp.sms, "sms", "address", "5550002", "body", "hi", "type", 1, "date", 2000, "seen", 1);
        row(VaultTestApp.callLog, "calls", "number", "5550004", "type", CallLog.Calls.MISSED_TYPE, "date", 4000);
        SystemContactsActivity picker = openLoading(ContactManager.class, SystemContactsActivity.class, new Intent(), ContactsLoadThread.class);
        // The check runs before idling, so equal counts mean the loader did not change the
        // adapter's rows off the main thread.
        assertEquals(picker.contactsListView.getCount(), picker.contactsAdapter.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the list is filled, and row 0 is checked and added.
        picker.contactsListView.performItemClick(null, 0, 0);
        picker.addButton.performClick();
        join(ContactsAddThread.class);
        // The add worker has ended, and equal counts again show it changed the rows only through
        // the main thread.
        assertEquals(picker.contactsListView.getCount(), picker.contactsAdapter.getCount());

        // The SMS and calls pickers get the same check, each under its own manager's lock and
        // loader class.
        ListView sms = openLoading(SmsController.class, SystemSMSConversationsActivity.class, new Intent(), SmsConversationsLoadThread.class).findViewById(R.id.system_sms_conversation);
        assertEquals(sms.getCount(), sms.getAdapter().getCount());
        ListView calls = openLoading(CallManager.class, SystemCallsActivity.class, new Intent(), SystemCallsLoadThread.class).findViewById(R.id.lv);
        assertEquals(calls.getCount(), calls.getAdapter().getCount());
    }

    /** A second tap on add, while the first one's work is under way, adds no other contact. */
    @Test
    public void pickerTakesOneTap() throws InterruptedException {
        row(VaultTestApp.contacts, "phones", "data1", "5550001", "display_name", "Alice", "raw_contact_id", 1);
        row(VaultTestApp.contacts, "phones", "data1", "5550002", "display_name", "Bob", "raw_contact_id", 2);
        // Two contacts are listed, and only row 0, Alice, is checked before the add.
        SystemContactsActivity picker = Robolectric.buildActivity(SystemContactsActivity.class).setup().get();
        waitFor(() -> picker.scanningSpinner.getVisibility() == View.INVISIBLE);
        picker.contactsListView.performItemClick(null, 0, 0);
        // tap goes through touch events rather than performClick, so the button's enabled state
        // decides whether the second press counts.
        tap(picker.addButton);
        join(ContactsAddThread.class);
        tap(picker.addButton);
        join(ContactsAddThread.class);
        // Bob among the private contacts would mean the second tap ran another add.
        for (Object c : ContactManager.getInstance().getPrivateContacts())
            assertNotEquals("Bob", ((Contact) c).getDisplayName());
    }

    /** In a Turkish locale the picker still files a name under its first letter, I included. */
    @Test
    @Config(qualifiers = "tr")
    public void pickerIndexesNamesInTurkish() {
        // Under the Turkish locale, String.toLowerCase turns 'I' into the dotless ı, which lies
        // outside a to z.
        row(VaultTestApp.contacts, "phones", "data1", "5550001", "display_name", "Ivan", "raw_contact_id", 1);
        SystemContactsActivity picker = Robolectric.buildActivity(SystemContactsActivity.class).setup().get();
        waitFor(() -> picker.scanningSpinner.getVisibility() == View.INVISIBLE);
        // 'i' - 'a' is 8, and that slot must hold row 0, where Ivan is listed.
        assertEquals(0, picker.letterPositions['i' - 'a']);
    }
}
