/*
 * Process-wide singleton for private contacts. It keeps an in-memory list of them and persists
 * them through PrivacyDataStore. Add, update and delete first write to the store, then change the
 * list, then post a ContactChangeNotifier to each registered listener's Handler. Some lookups read
 * the store (getContactsByNumber, getContactByNumber) and others read the list (containsContact,
 * getPrivateContacts). Loading is handed to a PrivateContactsLoadThread that receives this
 * instance. It also queries the phone's own contacts provider.
 */
package com.cydalin.privacy.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人管理
 */
public class ContactManager {

    // only one instance in one process
    private static ContactManager instance = null;

    // listeners interested when the privateContacts change
    private final Map listeners;

    // private contacts cache
    final List privateContacts = new ArrayList();

    public static synchronized ContactManager getInstance() {
        if(instance == null) {
            instance = new ContactManager();
        }

        return instance;
    }

    /**
     * 加载私有联系人
     */
    private ContactManager() {
        this.listeners = new HashMap();
        this.loadPrivateContacts();
    }

    /**
     * take the selected records out of the list and return their contacts
     *
     * @param recordType which kind of records is selected
     */
    public List takeSelectedContacts(ConversationType recordType, List selectedRecords, Set selectedPositions) {
        // Walks from the last index down, so remove(i) never shifts a position not yet visited.
        // For example, with positions {1, 3} in five records, index 3 is removed before index 1.
        // Every phone contact whose number matches is added, so one record can yield several
        // contacts. With no match, a new Contact with a fresh id is built from the record.
        // Selected records are removed from the caller's list whatever their type.
        ArrayList result = new ArrayList();
        List phoneContacts = ContactManager.getInstance().queryPhoneContacts();

        for(int i = selectedRecords.size() - 1; i >= 0; --i) {
            if(selectedPositions.contains(i)) {
                if(recordType == ConversationType.CALL) {
                    CallRecord log = (CallRecord) selectedRecords.get(i);
                    boolean exist = false;
                    Iterator iterator = phoneContacts.iterator();

                    while(iterator.hasNext()) {
                        Contact contact = (Contact) iterator.next();
                        if(PrivacyUtils.isEqualOrSuffix(contact.getNumber(), log.getNumber())) {
                            result.add(contact);
                            exist = true;
                        }
                    }

                    if(!exist) {
                        result.add(new Contact(log.getNameOrNumber(), log.getNumber()));
                    }
                } else if(recordType == ConversationType.SMS_CONVERSATION) {
                    SmsConversation sms = (SmsConversation) selectedRecords.get(i);
                    boolean exist = false;
                    Iterator iterator = phoneContacts.iterator();

                    while(iterator.hasNext()) {
                        Contact contact = (Contact) iterator.next();
                        if(PrivacyUtils.isEqualOrSuffix(contact.getNumber(), sms.getAddress())) {
                            result.add(contact);
                            exist = true;
                        }
                    }

                    if(!exist) {
                        result.add(new Contact(sms.getDisplayName(), sms.getAddress()));
                    }
                }

                selectedRecords.remove(i);
            }
        }

        return result;
    }

    /**
     * Reads the store rather than the cached list and returns every contact whose number matches.
     */
    public List getContactsByNumber(String number) {
        List contacts = PrivacyDataStore.getInstance().getContacts();
        List filteredContacts = new ArrayList();
        Iterator iterator = contacts.iterator();

        while(iterator.hasNext()) {
            Contact contact = (Contact) iterator.next();
            if(PrivacyUtils.isEqualOrSuffix(contact.getNumber(), number)) {
                filteredContacts.add(contact);
            }
        }

        return filteredContacts;
    }


    /**
     * add private contact to private folder
     *
     * @param contacts contacts ready to add to private folder
     */
    public void addContacts(Context context, List contacts) {
        // An empty list does nothing. Without a password, the add waits until the password dialog
        // runs the ContactAddRunnable.
        if(contacts.size() != 0) {
            if(!PasswordPrefs.isPasswordSet()) {
                // 先设置密码，再添加联系人
                PrivacyUtils.showSetPassword(context, new ContactAddRunnable(this, contacts), new ContactAddCancelRunnable(this));
            } else {
                this.addPrivateContacts(contacts);
            }
        }
    }


    public void updateContact(Contact contact) {
        PrivacyDataStore.getInstance().updateContact(contact);
        // Because equals compares only unique ids, this drops the old instance with the same id.
        // The add then puts the new one at the end of the list.
        privateContacts.remove(contact);
        privateContacts.add(contact);
        List updateContactList = new ArrayList();
        updateContactList.add(contact);
        this.notifyListeners(updateContactList, DataChangeType.UPDATE);
    }


    /**
     * delete private contact
     *
     * @param privateContacts private contacts details ready to delete from private contacts list
     */
    public void deleteContacts(List privateContacts) {
        // Contact equals 直接去掉所有的
        this.privateContacts.removeAll(privateContacts);
        for(int i = 0, n = privateContacts.size(); i < n; i++) {
            Contact contact = (Contact) privateContacts.get(i);
            PrivacyDataStore.getInstance().removeContact(contact);
        }
        this.notifyListeners(privateContacts, DataChangeType.DELETE);
    }


    /**
     * 根据电话号码查找联系人
     */
    public Contact getContactByNumber(String phoneNumber) {
        // Returns the first stored contact whose number matches. Otherwise it returns a new,
        // unstored Contact that uses the number as both name and number, so the result is never
        // null.
        List contacts = PrivacyDataStore.getInstance().getContacts();
        Iterator iterator = contacts.iterator();
        while(iterator.hasNext()) {
            Contact contact = (Contact) iterator.next();
            if(PrivacyUtils.isEqualOrSuffix(contact.getNumber(), phoneNumber)) {
                return contact;
            }
        }

        return new Contact(phoneNumber, phoneNumber);
    }

    // 重新加载私有联系人
    public void reloadPrivateContacts() {
        this.loadPrivateContacts();
    }

    /**
     * Registering the same listener again replaces its Handler.
     */
    public void addListener(DataChangeListener listener, Handler handler) {
        synchronized(this.listeners) {
            this.listeners.put(listener, handler);
        }
    }

    public void removeListener(DataChangeListener listener) {
        synchronized(this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * add contact to private contacts
     *
     * @param contact new private contact to add to DB
     */
    public void addContact(Contact contact) {
        // A contact the store refused is neither cached nor announced.
        if(!PrivacyDataStore.getInstance().addContact(contact)) {
            return;
        }
        this.privateContacts.add(contact);
        List addContactList = new ArrayList();
        addContactList.add(contact);
        this.notifyListeners(addContactList, DataChangeType.ADD);
    }

    /**
     * notify listeners when contacts change
     *
     * @param contacts affected contact
     * @param type     change type
     */
    void notifyListeners(List contacts, DataChangeType type) {
        // The lock is held only while posting; callbacks run later on each listener's handler
        // thread and share one list.
        synchronized(this.listeners) {
            Iterator contactChangeListenerIterator = this.listeners.keySet().iterator();

            while(contactChangeListenerIterator.hasNext()) {
                DataChangeListener listener = (DataChangeListener) contactChangeListenerIterator.next();
                ((Handler) this.listeners.get(listener)).post(new ContactChangeNotifier(this, listener, contacts, type));
            }

        }
    }

    /**
     * Stops at the first contact the store refuses. For example, with [a, b, c] where b is
     * refused, a stays in the store, but the list is not updated and no notification is sent.
     */
    void addPrivateContacts(List addedContacts) {

        Contact contact;
        // add to db first
        for(int i = 0, len = addedContacts.size(); i < len; i++) {
            contact = (Contact) addedContacts.get(i);
            if(!PrivacyDataStore.getInstance().addContact(contact)) {

                return;
            }
        }
        // add to memory
        privateContacts.addAll(addedContacts);

        // notify listeners
        notifyListeners(addedContacts, DataChangeType.ADD);
    }


    /**
     * 启动线程加载私有联系人
     */
    private void loadPrivateContacts() {
        com.tormerio.commons.utils.AppLogger.debug("ContactManager", "start loadPrivateContacts");
        // A new thread is started on each call, including from reloadPrivateContacts, so the
        // constructor returns without waiting for the load.
        new PrivateContactsLoadThread(this).start();
    }


    /**
     * get phone contact list
     */
    public List queryPhoneContacts() {

        List contacts = new ArrayList();
        // Contacts are built with generated ids, so the same phone contact gets a different id on
        // each query.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone._ID};
        Cursor cursor = null;

        try {
            // Sorted by display name. Any exception is printed and the contacts read so far are
            // returned; the cursor is always closed in finally.
            cursor = com.tormerio.app.framework.BaseApplication.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, "display_name");
            while(cursor != null && cursor.moveToNext()) {
                contacts.add(new Contact(cursor, true));
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }

    /**
     * check whether the private contact list has this contact, check by phone number
     *
     * @param contact contact to look for
     * @return if contact is private contact, return true
     */
    public boolean containsContact(Contact contact) {
        // Matches by number against the cached list, not by unique id.
        for(Object privateContact : privateContacts) {
            if(PrivacyUtils.isEqualOrSuffix(((Contact) privateContact).getNumber(), contact.getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * get private contact list
     */
    public List getPrivateContacts() {
        com.tormerio.commons.utils.AppLogger.debug("ContactManager", "privateContacts size " + privateContacts.size());
        // Returns the cache list itself, so changes made by the caller change the cache.
        return privateContacts;
    }

}
