/*
 * Coordinates private SMS handling: it reads and writes the system SMS provider through
 * ContentResolver, keeps intercepted messages and conversations in PrivacyDataStore, and informs
 * registered ChangeListeners by posting Runnables to each listener's own Handler. Message changes
 * go out through notifyListeners as ListenerInvokeTask, conversation changes through
 * postListenerNotification as ListenerNotifyTask. The constructor registers a SyncListenerImpl
 * with ContactManager, so a change in contacts starts a thread that pulls matching messages out of
 * the provider through queryMessagesByAddress and saveIncomingMessages. Incoming broadcasts reach
 * processIncomingSms, which hands messages from private contacts to IncomingSmsThread.
 */
package com.cydalin.privacy.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cydalin.privacy.R;
import com.cydalin.privacy.privacyfile.PrivacyContactsMainActivity;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 短信管理的数据接口。前台界面可以调用这些接口进行短信数据的增删改查，以及设置短信数据变更的监听
 *
 */
public class SmsController {
    static SmsController instance;
    /**
     * Maps each ChangeListener to the Handler its callbacks run on; all reads and writes lock the
     * map, so an add or remove never overlaps a notification loop.
     */
    private final Map listeners = new HashMap();

    private SmsController() {
        SyncListenerImpl syncListener = new SyncListenerImpl(this);
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one; contact change callbacks are delivered on it.
        ContactManager.getInstance().addListener(syncListener, new Handler());
    }


    public static synchronized SmsController getInstance() {
        if(instance == null) {
            instance = new SmsController();
        }

        return instance;
    }

    /**
     * Matches the address exactly and picks the inbox or sent type from direction; on failure the
     * exception is printed and the messages read so far are returned, possibly none.
     */
    List loadMessages(String address, Direction direction) {
        ArrayList result = new ArrayList();
        String[] selectionArgs = new String[]{address, String.valueOf(direction == Direction.INCOMING ? Telephony.Sms.MESSAGE_TYPE_INBOX : Telephony.Sms.MESSAGE_TYPE_SENT)};
        ContentResolver cr = BaseApplication.getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = cr.query(Uri.parse("content://sms/"), null, "address=? and type=?", selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {
                result.add(new SmsRecord(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return result;
    }

    /**
     * Removes the message from the privacy store only; the system provider is not touched.
     */
    private void removeMessageFromStore(SmsRecord message) {
        PrivacyDataStore.getInstance().removeMessage(message);
        ArrayList list = new ArrayList();
        list.add(message);
    }

    void addMessageAndNotify(SmsRecord message, ChangeType type) {
        ArrayList messages = new ArrayList();
        messages.add(message);
        cacheMessagesAndNotify(messages, type);
    }

    /**
     * Stores the conversation, then posts the one-element list to every listener with the given
     * change type.
     */
    void addConversationAndNotify(SmsConversation conversation, ChangeType type) {
        PrivacyDataStore.getInstance().addConversation(conversation);
        ArrayList list = new ArrayList();
        list.add(conversation);
        postListenerNotification(list, type);
    }

    void updateConversationAndNotify(String conversationId, SmsConversation conversation) {
        PrivacyDataStore.getInstance().updateConversation(conversationId, conversation);
        ArrayList list = new ArrayList();
        list.add(conversation);
        postListenerNotification(list, ChangeType.UPDATE);
    }

    /**
     * Every listener receives the same list object, and its callback runs later on that listener's
     * Handler thread.
     */
    private void notifyListeners(List messages, ChangeType type) {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                Iterator iterator = this.listeners.keySet().iterator();

                while (iterator.hasNext()) {
                    ChangeListener listener = (ChangeListener) iterator.next();
                    ((Handler) this.listeners.get(listener)).post(new ListenerInvokeTask(this, listener, messages, type));
                }
            }
        }

    }

    /**
     * divideMessage splits text too long for one SMS into parts, each sent separately with no sent
     * or delivery intents, so no result comes back.
     */
    void sendTextMessage(String destination, String text) {
        SmsManager mgr = SmsManager.getDefault();
        if (mgr != null) {
            Iterator iterator = mgr.divideMessage(text).iterator();

            while (iterator.hasNext()) {
                String msg = (String) iterator.next();
                mgr.sendTextMessage(destination, null, msg, null, null);
            }
        }

    }

    private void postListenerNotification(List conversations, ChangeType type) {
        if (listeners != null) {
            synchronized (listeners) {
                for (Object o : listeners.keySet()) {
                    ChangeListener listener = (ChangeListener) o;
                    Handler handler = (Handler) listeners.get(listener);
                    handler.post(new ListenerNotifyTask(this, listener, conversations, type));
                }
            }
        }
    }

    /**
     * Returns true when nothing needs deleting, that is in memory mode, for a null message or for
     * a message without an id; otherwise true only if the provider deleted at least one row with
     * that _id.
     */
    private boolean deleteFromProvider(SmsRecord message) {
        boolean result = true;

        if (!PrivacyDataStore.getInstance().isMemoryMode() && message != null && message.getId() != null) {
            ContentResolver resolver = BaseApplication.getContext().getContentResolver();
            String[] selectionArgs = new String[]{message.getId()};
            int deleted = resolver.delete(Uri.parse("content://sms/"), "_id=?", selectionArgs);
            if (deleted == 0) {
                result = false;
            } else {
                result = true;
            }

        } else {
            result = true;
        }

        return result;
    }

    /**
     * Unlike loadMessages, this reads the whole inbox and sent box and filters in code with
     * PrivacyUtils.isEqualOrSuffix instead of exact equality; inbox matches come before sent ones.
     */
    List queryMessagesByAddress(String address) {
        ArrayList result = new ArrayList();
        ContentResolver resolver = BaseApplication.getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = resolver.query(Uri.parse("content://sms/inbox"), null, null, null, null);

            SmsRecord message;
            while (cursor != null && cursor.moveToNext()) {
                message = new SmsRecord(cursor);
                if (PrivacyUtils.isEqualOrSuffix(message.getAddress(), address)) {
                    result.add(message);
                }
            }

            // the inbox cursor is released before the sent box is queried
            if (cursor != null) {
                cursor.close();
                // Nulling the reference keeps the finally block from closing the inbox cursor a
                // second time if the sent-box query throws.
                cursor = null;
            }

            cursor = resolver.query(Uri.parse("content://sms/sent/"), null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                message = new SmsRecord(cursor);
                if (PrivacyUtils.isEqualOrSuffix(message.getAddress(), address)) {
                    result.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return result;
    }

    /**
     * Adds each message to the store in list order, then notifies listeners once with the whole
     * list.
     */
    final void cacheMessagesAndNotify(List messages, ChangeType changeType) {
        for (int i = 0; i < messages.size(); ++i) {
            PrivacyDataStore.getInstance().addMessage((SmsRecord) messages.get(i));
        }

        notifyListeners(messages, changeType);
    }

    /**
     * Success means the provider returned a non-empty URI for the inserted row.
     */
    private boolean insertIntoProvider(SmsRecord message) {
        ContentValues values = message.toContentValues();
        ContentResolver resolver = BaseApplication.getContext().getContentResolver();
        Uri uri = resolver.insert(Uri.parse("content://sms/"), values);

        return uri != null && !uri.toString().equals("");
    }


    final void deleteMessagesFromProvider(List messages) {
        if (messages != null) {
            int size = messages.size();

            for (int i = 0; i < size; ++i) {
                deleteFromProvider((SmsRecord) messages.get(i));
            }
        }

    }

    /**
     * Moves intercepted messages into the privacy store and files them under a conversation; an
     * empty list does nothing.
     */
    final void saveIncomingMessages(List messages) {
        if (messages.size() != 0) {
            int i;
            for (i = 0; i < messages.size(); ++i) {
                PrivacyDataStore.getInstance().addMessage((SmsRecord) messages.get(i));
            }

            // The last element supplies the address used to find the conversation and the body and
            // date shown as its latest entry.
            SmsRecord message = (SmsRecord) messages.get(messages.size() - 1);
            List conversations = this.getCachedConversations();

            SmsConversation conversation = null;

            boolean foundConversation = false;

            int j;
            for (j = 0; j < conversations.size(); ++j) {
                if (PrivacyUtils.isEqualOrSuffix(((SmsConversation) conversations.get(j)).getAddress(), message.getAddress())) {
                    conversation = (SmsConversation) conversations.get(j);
                    foundConversation = true;
                    break;
                }
            }

            // Only a newly created conversation has its generated id written into each message's
            // thread id.
            if (!foundConversation) {
                conversation = new SmsConversation(message.getAddress(), message.getBody(), message.getDate().longValue());
                addConversationAndNotify(conversation, ChangeType.ADD_TRANSFER);
                for (j = 0; j < messages.size(); ++j) {
                    ((SmsRecord) messages.get(j)).setThreadId(conversation.getConversationId());
                }
            } else {
                // An existing conversation is changed in place, then written back and announced as
                // UPDATE.
                conversation.setLastDate(message.getDate().longValue());
                conversation.setLastMessage(message.getBody());
                updateConversationAndNotify(conversation.getConversationId(), conversation);
            }

            // The originals are then deleted from the system provider, skipped in memory mode, and
            // listeners get the whole batch as ADD_TRANSFER.
            deleteMessagesFromProvider(messages);
            notifyListeners(messages, ChangeType.ADD_TRANSFER);
        }

    }

    /**
     * Uses notification id 0 on every call, so each new notification replaces the previous one;
     * tapping it opens PrivacyContactsMainActivity with tab index 0.
     */
    final void showNotification() {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {

            Notification notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.getContext());
            Intent intent = new Intent(BaseApplication.getContext(), PrivacyContactsMainActivity.class);

            intent.putExtra("INTENT_KEY_TAB_INDEX", 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0, intent, 0);

            builder.setContentTitle("Privacy Guard").setContentText("You have got a new message").setContentIntent(pendingIntent).setTicker("You have got a new message").
                    setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE).setSmallIcon(R.drawable.ic_launcher);

            // Both branches set the default priority; the platform constant exists only from Jelly
            // Bean, the support-library one covers older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            }

            notification = builder.build();
            // Assigning flags replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);
        }

    }

    public SmsConversation getConversation(String address) {
        return PrivacyDataStore.getInstance().findConversation(address);
    }

    /**
     * Acts only when the sender matches a private contact's number by isEqualOrSuffix; the first
     * match ends the scan and the storing runs on an IncomingSmsThread. For other senders nothing
     * happens.
     */
    public void processIncomingSms(BroadcastReceiver requester, String address, String body, Long date) {
        List privateContacts = ContactManager.getInstance().getPrivateContacts();
        int privateContactsSize = privateContacts.size();

        AppLogger.debug("SMSManager", "process sms from: " + address + " time: " + date);

        for (int i = 0; i < privateContactsSize; i++) {
            Contact contact = (Contact) privateContacts.get(i);

            if (PrivacyUtils.isEqualOrSuffix(contact.getNumber(), address)) {
                AppLogger.debug("SMSManager", address + ":此号码为隐私号码，已拦截!" + date);

                // abort the broadcast below KitKat, while onReceive still runs
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    requester.abortBroadcast();
                }

                new IncomingSmsThread(this, requester, address, date, body).start();
                break;
            }
        }
    }

    /**
     * Looks up the stored conversation by address; when none is found nothing is written or
     * announced, otherwise the update is keyed by the passed conversation's id.
     */
    public void markConversationRead(SmsConversation conversation) {
        SmsConversation cached = this.getConversation(conversation.getAddress());
        if (cached != null) {
            cached.setUnreadCount(0L);
            updateConversationAndNotify(conversation.getConversationId(), cached);
        }

    }

    public void removeListener(ChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Adding the same listener again replaces its Handler, since the map keeps one Handler per
     * listener.
     */
    public void addListener(ChangeListener listener, Handler handler) {
        synchronized (listeners) {
            listeners.put(listener, handler);
        }
    }

    /**
     * Sending runs on an OutgoingSmsThread, so this returns before the message is sent.
     */
    public void sendSms(String address, String text) {
        new OutgoingSmsThread(this, address, text).start();
    }

    /**
     * Removes the messages from the privacy store only, then notifies once with the whole list as
     * DELETE.
     */
    public void deleteMessages(List messages) {
        int size = messages.size();
        for (int i = 0; i < size; ++i) {
            removeMessageFromStore((SmsRecord) messages.get(i));
        }

        this.notifyListeners(messages, ChangeType.DELETE);
    }

    public void setHasUnreadSms(boolean hasUnreadSms) {
        AppPreferences.getInstance().putBoolean("PREF_KEY_HAS_UNREAD_SMS", hasUnreadSms);
    }

    /**
     * Reads one row per provider thread, newest first, with columns aliased to the names that
     * SmsConversation's grouped constructor reads. Rows whose display name is empty are dropped,
     * both cursors are closed, and a failure returns the conversations read so far.
     */
    public List getConversations() {
        ArrayList result = new ArrayList();
        String[] columns = new String[]{"groups.group_date AS last_date", "body AS last_message",
                "address AS display_name", "address AS address"};
        Uri uri = Uri.parse("content://sms/conversations/");
        ContentResolver resolver = BaseApplication.getContext().getContentResolver();
        Cursor group = null;
        ContactNameCursor cursor = null;

        try {
            group = resolver.query(uri, columns, null, null, "groups.group_date DESC");
            cursor = new ContactNameCursor(this, group, resolver);

            while (cursor.moveToNext()) {
                SmsConversation conversation = new SmsConversation(cursor, true);
                if (!TextUtils.isEmpty(conversation.getDisplayName())) {
                    result.add(conversation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (group != null) {
                group.close();
            }

        }
        return result;
    }

    /**
     * Filters a copy of the store's messages by isEqualOrSuffix against the given address.
     */
    public List getMessagesByAddress(String address) {
        List allMessages = new ArrayList();
        allMessages.addAll(PrivacyDataStore.getInstance().getMessages());
        List messages = new ArrayList();
        Iterator iterator = allMessages.iterator();
        while(iterator.hasNext()) {
            SmsRecord message = (SmsRecord)iterator.next();
            if(PrivacyUtils.isEqualOrSuffix(message.getAddress(), address)) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * In memory mode removal matches by conversationId; the list is then announced as DELETE
     * through the conversation notification path.
     */
    public void deleteConversations(List conversations) {
        int size = conversations.size();
        for(int i = 0; i < size; ++i) {
            PrivacyDataStore.getInstance().removeConversation((SmsConversation)conversations.get(i));
        }

        postListenerNotification(conversations, ChangeType.DELETE);
    }

    /**
     * Writes the messages back into the system provider, and only in database mode; insert results
     * are ignored.
     */
    public void saveMessages(List messages) {
        if (!PrivacyDataStore.getInstance().isMemoryMode()) {
            int size = messages.size();

            for (int i = 0; i < size; ++i) {
                insertIntoProvider((SmsRecord) messages.get(i));
            }
        }

    }

    public boolean hasUnreadSms() {
        return AppPreferences.getInstance().getBoolean("PREF_KEY_HAS_UNREAD_SMS", false);
    }

    public List getCachedConversations() {
        return PrivacyDataStore.getInstance().getConversations();
    }
}
