/*
 * Single access point for the privacy feature's data, sending each add, remove, update and read
 * either to in-memory lists and a map or to PrivacyDatabaseHelper, chosen by the memoryMode flag
 * at the moment of the call. Protection states are cached per address, in protectionCache for
 * memory mode and in dbProtectionCache for database mode. Callers obtain the shared object through
 * getInstance; refreshCache reads the static instance directly, so getInstance must have run
 * first. Switching the flag copies nothing between the two stores.
 */
package com.cydalin.privacy.data;

import android.content.Context;
import android.text.TextUtils;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 隐私管理功能的数据层访问入口。
 * 数据可以存储在内存，也可以存储在数据库，通过{@link #setMemoryMode(boolean)}进行设置。
 * 切换时只要启用一种模式，内存中的数据就不会同步到数据库中去。
 * </pre>
 *
 */
public class PrivacyDataStore {

    private static PrivacyDataStore instance = null;
    private PrivacyDatabaseHelper database;
    /**
     * False at construction, so a new store starts in database mode.
     */
    private boolean memoryMode;
    private Map protectionCache;
    /**
     * Read-through cache of database protection states keyed by address, filled on the first
     * lookup of an address and kept in step by setProtection and removeProtection.
     */
    private Map dbProtectionCache;
    private List contacts;
    private List rules;
    private List messages;
    private List conversations;

    private PrivacyDataStore() {
        Context context = BaseApplication.getContext();
        this.database = new PrivacyDatabaseHelper(context);
        this.memoryMode = false;
        this.protectionCache = new HashMap();
        this.contacts = new ArrayList();
        this.rules = new ArrayList();
        this.messages = new ArrayList();
        this.conversations = new ArrayList();
        this.dbProtectionCache = new HashMap();
    }

    /**
     * Copies each protected address's state from the database side, via queryProtection, into
     * protectionCache so memory mode starts with the same states. Each entry is a new
     * ProtectionStatus, so later changes to the memory copy leave the cached database object
     * alone.
     */
    public static synchronized void refreshCache() {
        Iterator iterator = instance.getProtectedAddresses().iterator();

        while (iterator.hasNext()) {
            String address = (String) iterator.next();
            ProtectionStatus originalStatus = instance.queryProtection(address);
            ProtectionStatus copiedStatus = new ProtectionStatus(originalStatus.getType(), originalStatus.getStartTime(), originalStatus.getEndTime());
            instance.protectionCache.put(address, copiedStatus);
        }

    }


    public static synchronized PrivacyDataStore getInstance() {
        if (instance == null) {
            instance = new PrivacyDataStore();
        }

        return instance;
    }

    /**
     * In memory mode an address with no entry yields NOT_PROTECT with zero start and end times
     * instead of null. In database mode the first lookup reads the database and caches the result,
     * so later lookups of that address skip the database.
     */
    public synchronized ProtectionStatus getProtection(String address) {
        ProtectionStatus status;
        if(memoryMode) {
            status = (ProtectionStatus) protectionCache.get(address);
            if(status == null) {
                status = new ProtectionStatus(ProtectionType.NOT_PROTECT, 0L, 0L);
            }
        } else if(dbProtectionCache.containsKey(address)) {
            status = (ProtectionStatus) dbProtectionCache.get(address);

        } else {
            status = database.getLockState(address);
            dbProtectionCache.put(address, status);

        }
        return  status;
    }

    /**
     * Database mode writes the database first and then the cache, keeping later getProtection
     * calls consistent with the stored state.
     */
    public synchronized void setProtection(String address, ProtectionStatus status) {
        if(memoryMode) {
            protectionCache.put(address, status);
        } else {
            database.updateLockState(address, status);
            dbProtectionCache.put(address, status);
        }
    }

    /**
     * In memory mode each conversation whose id matches is replaced in place; in database mode the
     * update is delegated by id.
     */
    public void updateConversation(String conversationId, SmsConversation updatedConversation) {
        if(memoryMode) {
            Iterator iterator = conversations.iterator();

            while(iterator.hasNext()) {
                SmsConversation conversation = (SmsConversation)iterator.next();
                if(TextUtils.equals(conversation.getConversationId(), conversationId)) {
                    int index = conversations.indexOf(conversation);
                    conversations.set(index, updatedConversation);

                }
            }

        } else {
            database.updateConversation(conversationId, updatedConversation);
        }
    }

    public void setMemoryMode(boolean memoryMode) {
        this.memoryMode = memoryMode;
    }

    public boolean isMemoryMode() {
        return memoryMode;
    }

    /**
     * Each add and remove method returns the list's result in memory mode or the database helper's
     * result otherwise; the memory lists accept duplicates.
     */
    public boolean addRule(CallRecord rule) {
        return memoryMode?rules.add(rule):database.insertCall(rule);
    }

    public boolean addMessage(SmsRecord message) {
        return memoryMode?messages.add(message):database.insertSms(message);
    }

    public boolean addConversation(SmsConversation conversation) {
        return memoryMode?conversations.add(conversation):database.insertConversation(conversation);
    }

    public boolean addContact(Contact contact) {
        return memoryMode?contacts.add(contact):database.insertContact(contact);
    }

    /**
     * Unlike getProtection, this reads the database side whatever the mode, going through
     * dbProtectionCache first.
     */
    public synchronized ProtectionStatus queryProtection(String address) {
        ProtectionStatus protectionStatus;
        if(dbProtectionCache.containsKey(address)) {
            protectionStatus = (ProtectionStatus)dbProtectionCache.get(address);

        } else {
            protectionStatus = database.getLockState(address);
            dbProtectionCache.put(address, protectionStatus);
        }
        return  protectionStatus;
    }

    /**
     * Empties the memory protection map and the contact, rule and conversation lists; the messages
     * list and dbProtectionCache keep their contents.
     */
    public void clearMemory() {
        protectionCache.clear();
        contacts.clear();
        rules.clear();
        conversations.clear();
    }

    public boolean removeRule(CallRecord rule) {
        return memoryMode?rules.remove(rule):database.deleteCall(rule);
    }

    public boolean removeMessage(SmsRecord message) {
        return memoryMode?messages.remove(message):database.deleteSms(message);
    }

    public boolean removeConversation(SmsConversation conversation) {
        return memoryMode?conversations.remove(conversation):database.deleteConversation(conversation);
    }

    public boolean removeContact(Contact contact) {
        return memoryMode?contacts.remove(contact):database.deleteContact(contact);
    }

    /**
     * Matches by getUniqueId through TextUtils.equals, which also treats two null ids as equal,
     * and replaces the match in place.
     */
    public void updateContact(Contact contact) {
        if(memoryMode) {
            Iterator iterator = contacts.iterator();

            while(iterator.hasNext()) {
                Contact existingContact = (Contact)iterator.next();
                if(TextUtils.equals(existingContact.getUniqueId(), contact.getUniqueId())) {
                    int index = contacts.indexOf(existingContact);
                    contacts.set(index, contact);
                }
            }

        } else {
            database.updateContact(contact);
        }
    }

    public void resetProtection(String address) {
        if(memoryMode) {
            protectionCache.put(address, new ProtectionStatus(ProtectionType.NOT_PROTECT, 0L, 0L));
        } else {
            database.insertLockedApp(address);
        }

    }

    /**
     * Database mode also drops the cached entry, so the next getProtection for the address reads
     * the database again.
     */
    public void removeProtection(String address) {
        if(memoryMode) {
            protectionCache.remove(address);
        } else {
            database.deleteLockedApp(address);
            dbProtectionCache.remove(address);
        }
    }

    /**
     * Memory mode returns the first conversation that PrivacyUtils.isEqualOrSuffix accepts for the
     * two addresses, or null when none does.
     */
    public SmsConversation findConversation(String address) {
        SmsConversation conversation;
        if(memoryMode) {
            Iterator iterator = conversations.iterator();

            while(iterator.hasNext()) {
                conversation = (SmsConversation)iterator.next();
                if(PrivacyUtils.isEqualOrSuffix(conversation.getAddress(), address)) {
                    return conversation;
                }
            }

            return null;

        } else {
            return database.findConversation(address);
        }
    }

    /**
     * Always read from the database, whatever the mode.
     */
    public List getProtectedAddresses() {
        return database.getLockedAppNames();
    }

    /**
     * In memory mode the store's own list is returned, so changes by the caller change the store.
     */
    public List getContacts() {
        return memoryMode?contacts:database.getContacts();
    }

    public List getRules() {
        return memoryMode?rules:database.getCalls();
    }

    public List getConversations() {
        return memoryMode?conversations:database.getConversations();
    }

    public List getMessages() {
        return memoryMode?messages:database.getSmsMessages();
    }
}
