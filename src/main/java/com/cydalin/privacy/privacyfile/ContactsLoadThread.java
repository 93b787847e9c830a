/*
 * Background loader for the contacts screen: it queries the phone contacts, drops those
 * ContactManager already holds, sorts the rest by Contact's natural order and fills the activity's
 * 27-slot letterPositions table used by ContactsLetterIndexListener, then posts
 * ContactsLoadFinishedTask to the main looper.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Handler;
import android.os.Looper;

import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ContactsLoadThread extends Thread {
    final SystemContactsActivity activity;
    List lContacts;

    ContactsLoadThread(SystemContactsActivity host) {
        this.activity = host;
    }

    public void run() {
        // 该线程就是去的系统的contacts内容，即姓名和电话组成的bean

        lContacts = ContactManager.getInstance().queryPhoneContacts();
        int i;

        // 将存在的contact去掉

        for (i = lContacts.size() - 1; i >= 0; --i) {
            // Walking from the end lets remove(i) shift only entries already checked.
            Contact contact = (Contact) lContacts.get(i);
            if (ContactManager.getInstance().containsContact(contact)) {
                lContacts.remove(i);
            }
        }

        // 对联系人按照名字排序

        Collections.sort(lContacts);

        int pos = 0;
        for (i = 0; i < 26; i++)
            activity.letterPositions[i] = -1;

        // Scanning downward leaves each letter slot at the lowest index whose name starts with
        // that letter, and pos at the highest such index, or 0 when no name starts with a letter.
        for (i = lContacts.size() - 1; i >= 0; i--) {
            // 获取姓名
            String name = ((Contact) lContacts.get(i)).getDisplayName();

            // 匹配首字母为大小写字母a-z

            if (name.matches("[a-zA-Z]+.*")) {
                // 存储从'z'到'a'位置，value是对应名字在contactList中的位置

                // Locale.US: in a Turkish locale "I" would lower to a dotless i, outside a-z.
                activity.letterPositions[name.toLowerCase(Locale.US).charAt(0) - 'a'] = i;

                // 如果pos<=0，记录位置

                if (pos <= 0) {
                    pos = i;
                }
            }
        }
        activity.letterPositions[26] = pos;

        // 将没有排列在contact list中的首字母找出来，这个for循环是将contactList中，不含非字母开头的正确数据转化成前26个字母开头名字的位置

        for (i = 25; i >= 0; --i) {
            // Letters with no names take the next filled slot, ending at slot 26; then slot 26
            // moves one past pos if that index exists. With sorted names Amy, Bob, Dan, #1 this
            // gives a=0, b=1, c and d..z=2, and slot 26 becomes 3.
            if (activity.letterPositions[i] < 0)
                activity.letterPositions[i] = activity.letterPositions[i + 1];
        }

        // 将pos滞后一个位置

        if (activity.letterPositions[26] < lContacts.size() - 1)
            activity.letterPositions[26]++;

        // ContactsLoadFinishedTask adds lContacts to the adapter's list on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ContactsLoadFinishedTask(this));
    }
}
