/*
 * Robolectric tests of the SMS vault. A message from a private contact's number arrives as a
 * broadcast PDU built by pdu, and must leave the system inbox for SmsController, raise a
 * notification that opens the SMS tab, and appear in PrivateSmsFragment's list and
 * SMSChatActivity's chat. The tests drive the app through the fake SMS provider VaultTestApp.sms,
 * broadcasts and UI clicks, then poll with waitFor because the vault's work completes
 * asynchronously. DividingSmsManager is the SmsManager shadow named in @Config, and the first test
 * also forces it onto the default SmsManager that already exists. The controller and store
 * singletons hold the shared state the assertions read.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.ChangeListener;
import com.cydalin.privacy.data.ChangeType;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.data.SmsConversation;
import com.cydalin.privacy.data.SmsRecord;
import com.cydalin.privacy.data.VaultTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.cydalin.privacy.data.VaultTestApp.next;
import static com.cydalin.privacy.data.VaultTestApp.waitFor;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.menu;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.openLoading;
import static com.cydalin.privacy.privacyfile.PrivateContactsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS from a private number go into the vault; list, chat, reply, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VaultTestApp.class, shadows = PrivateSmsTest.DividingSmsManager.class)
public class PrivateSmsTest {

    /** A GSM SMS-DELIVER PDU from a national number, text in the 7-bit alphabet. */
    static byte[] pdu(String from, String text) {
        // Builds the bytes in SMS-DELIVER order: the leading fields, the sender address, nine
        // fixed bytes, then the user-data length and the packed text; the result goes into the
        // broadcast's pdus extra as one element.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0);
        out.write(4);
        // The address length is the count of digits, not of bytes, because the format counts
        // semi-octets: 7 for 5550002.
        out.write(from.length());
        out.write(0x81);
        // Digits are stored two per byte, low nibble first, and an odd count is padded with F; for
        // 5550002 the pairs 55, 50, 00, 2F become 0x55, 0x05, 0x00, 0xF2 after the swap below.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        for (int b : new int[]{0, 0, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0})
            out.write(b);
        // The user-data length counts characters (septets), not bytes.
        out.write(text.length());
        // Each character takes 7 bits, so the buffer is 7n/8 rounded up: the 6 characters of
        // secret need 42 bits, and (42 + 7) / 8 gives 6 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        // Bit b of character i goes to stream bit 7i + b, filling each byte from its least
        // significant bit; only the low 7 bits of each char are read.
        for (int i = 0, bit = 0; i < text.length(); i++)
            for (int b = 0; b < 7; b++, bit++)
                if ((text.charAt(i) >> b & 1) != 0)
                    packed[bit / 8] |= 1 << (bit % 8);
        out.write(packed, 0, packed.length);
        return out.toByteArray();
    }

    /** SmsManager.divideMessage asks the phone's SMS service, which Robolectric lacks; short texts are one part. */
    @Implements(SmsManager.class)
    public static class DividingSmsManager extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            // Returns the whole text as the only part, whatever its length, so a reply is never
            // split here.
            ArrayList<String> parts = new ArrayList<>();
            parts.add(text);
            return parts;
        }
    }

    @Test
    public void privateSmsGoToTheVault() throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        // The default SmsManager outlives the test that made it: it gets this test's shadow.
        java.lang.reflect.Field shadow = SmsManager.class.getDeclaredField("__robo_data__");
        shadow.setAccessible(true);
        // Replacing that shadow makes divideMessage and the sent-message record read by the
        // assertions below apply to the instance the app gets from getDefault.
        shadow.set(SmsManager.getDefault(), new DividingSmsManager());
        VaultTestApp.addPrivateContact(new Contact("Bob", "5550002"));
        // Waits until the contact is listed, so the incoming SMS is matched against it.
        waitFor(() -> ContactManager.getInstance().getPrivateContacts().size() == 1);
        // Lets the contact's SMS sync find the inbox empty before the message arrives.
        long synced = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > synced);

        // The system writes the message to its inbox and broadcasts it.
        row(VaultTestApp.sms, "sms", "address", "5550002", "body", "secret", "type", 1, "date", 5000, "seen", 0);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu("5550002", "secret")}));
        // The two conditions together show the message was moved: it is gone from the provider and
        // SmsController holds it once under the sender's number.
        waitFor(() -> VaultTestApp.sms.count("sms") == 0 && SmsController.getInstance().getMessagesByAddress("5550002").size() == 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Tab index 0 is the SMS tab, since fragments.get(0) below is PrivateSmsFragment, so the
        // notification must open that tab.
        assertEquals(0, open.getIntExtra("INTENT_KEY_TAB_INDEX", -1));
        assertTrue(SmsController.getInstance().hasUnreadSms());

        // The conversation list shows it; a tap opens the chat.
        PrivacyContactsMainActivity main = Robolectric.buildActivity(PrivacyContactsMainActivity.class, open).setup().get();
        PrivateSmsFragment smsTab = (PrivateSmsFragment) main.fragments.get(0);
        // The list is checked only once the spinner is no longer shown.
        waitFor(() -> smsTab.loadingSpinner.getVisibility() != View.VISIBLE);
        assertEquals(1, smsTab.conversations.size());
        ListView list = smsTab.getView().findViewById(R.id.private_list);
        list.performItemClick(null, 0, 0);
        // The chat is built from the intent that next gives for SMSChatActivity after the tap, so
        // it opens the tapped conversation.
        SMSChatActivity chat = Robolectric.buildActivity(SMSChatActivity.class, next(SMSChatActivity.class)).setup().get();
        waitFor(() -> chat.messages.size() == 1);
        assertFalse(chat.sendButton.isEnabled()); // nothing typed yet

        // Reply: SmsManager sends it, and the system's sent copy is taken out of its provider.
        chat.messageInput.setText("ok");
        chat.sendButton.performClick();
        assertFalse(chat.sendButton.isEnabled());
        // Type 2 with seen 1 is the sent copy the system would write; the wait needs the chat to
        // show the reply and the provider to be empty again, so the app must remove that copy.
        row(VaultTestApp.sms, "sms", "address", "5550002", "body", "ok", "type", 2, "date", 6000, "seen", 1);
        waitFor(() -> chat.messages.size() == 2 && VaultTestApp.sms.count("sms") == 0);
        // The shadow records the last sendTextMessage call; its text and destination show the
        // reply went to the conversation's number.
        assertEquals("ok", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("5550002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        // Bob answers while the chat is open: the chat shows it and marks the conversation read once.
        int[] updates = {0};
        // Callbacks run through a Handler on the main looper, and only UPDATE changes arriving
        // through onRecordsRemoved are counted.
        SmsController.getInstance().addListener(new ChangeListener() {
            public void onRecordsAdded(List list, ChangeType type) {
            }

            public void onRecordsRemoved(List list, ChangeType type) {
                if (type == ChangeType.UPDATE)
                    updates[0]++;
            }
        }, new Handler(Looper.getMainLooper()));
        row(VaultTestApp.sms, "sms", "address", "5550002", "body", "thanks", "type", 1, "date", 7000, "seen", 0);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu("5550002", "thanks")}));
        // The chat must show all three messages and at least two UPDATE notices must arrive; the
        // second of quiet below lets any late notice land, so the exact count of 2 after it also
        // rules out a third.
        waitFor(() -> chat.messages.size() == 3 && updates[0] >= 2);
        long settle = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settle);
        assertEquals(2, updates[0]);
        // The chat is open, so the new message leaves no unread count.
        assertEquals(0, SmsController.getInstance().getConversation("5550002").getUnreadCount());

        // Delete the conversation.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 0, 0);
        menu(main, R.id.delete);
        waitFor(() -> smsTab.conversations.isEmpty() && SmsController.getInstance().getMessagesByAddress("5550002").isEmpty());
        // The store is empty too, so deletion reaches storage and not only the lists in memory.
        assertEquals(0, PrivacyDataStore.getInstance().getConversations().size());
    }

    /** The conversation and chat loads fill their lists on the main thread, which tells the list. */
    @Test
    public void loadsFillListsOnTheMainThread() throws InterruptedException {
        // Seeded before the activity opens, so each load finds one conversation and one message to
        // add.
        PrivacyDataStore.getInstance().addConversation(new SmsConversation("5550002", "hi", 5000));
        PrivacyDataStore.getInstance().addMessage(new SmsRecord("5550002", 5000L, "hi"));
        Intent smsTab = new Intent().putExtra("INTENT_KEY_TAB_INDEX", 0);
        PrivacyContactsMainActivity main = openLoading(SmsController.class, PrivacyContactsMainActivity.class, smsTab, ConversationLoadThread.class);
        ListView list = ((PrivateSmsFragment) main.fragments.get(0)).getPrivateList();
        // ListView keeps the item count from its last data-change notification, so equal counts
        // show the list was told about the items the load added; an unannounced change would leave
        // the two counts apart.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // Runs pending main-thread work before the click, so the click reaches a settled list.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(null, 0, 0);
        SMSChatActivity chat = openLoading(SmsController.class, SMSChatActivity.class, next(SMSChatActivity.class), MessageLoadThread.class);
        // The same check for the chat's message list after the message load.
        assertEquals(chat.messageList.getCount(), chat.chatAdapter.getCount());
    }

    /** Checked conversations stay checked, and no others, while the list changes under them. */
    @Test
    public void checksFollowTheirConversations() {
        // Opens straight on the SMS tab (index 0) and waits for its initial load, so that load
        // cannot replace the lists fed in below.
        PrivacyContactsMainActivity main = Robolectric.buildActivity(PrivacyContactsMainActivity.class, new Intent().putExtra("INTENT_KEY_TAB_INDEX", 0)).setup().get();
        PrivateSmsFragment smsTab = (PrivateSmsFragment) main.fragments.get(0);
        waitFor(() -> smsTab.loadingSpinner.getVisibility() != View.VISIBLE);
        SmsConversation older = new SmsConversation("5550002", "hi", 5000);
        // Feeds the fragment directly, as SmsController's listener callback would; ADD_RECEIVED
        // adds the two conversations.
        smsTab.onRecordsRemoved(new ArrayList<>(Arrays.asList(older, new SmsConversation("5550003", "hello", 6000))), ChangeType.ADD_RECEIVED);
        ListView list = smsTab.getPrivateList();
        // The long click and then the click on position 1 check the conversation shown there,
        // which the assertion shows to be older (5550002).
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        list.performItemClick(null, 1, 0);
        // A message from a third number puts its conversation on top, as SmsController tells it.
        smsTab.onRecordsRemoved(new ArrayList<>(Collections.singletonList(new SmsConversation("5550004", "new", 7000))), ChangeType.ADD_RECEIVED);
        // Once the third conversation goes on top, older moves from position 1 to 2 and 5550003
        // takes position 1; a check kept by position would now report 5550003, so only older must
        // come back.
        assertEquals(Collections.singletonList(older), smsTab.adapter.getSelectedConversations());
    }
}
