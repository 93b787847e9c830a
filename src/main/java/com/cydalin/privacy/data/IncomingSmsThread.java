/*
 * Moves an incoming private SMS out of the system provider into the private store on its own
 * thread. It polls the provider through owner.loadMessages until a copy appears, deletes what it
 * found, then files the messages under an existing or new conversation and tells listeners. It
 * ends by setting the unread flag and showing the notification through the owner.
 */
package com.cydalin.privacy.data;

import android.content.BroadcastReceiver;

import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.List;

/**
 * A thread handling an incoming private sms
 */
class IncomingSmsThread extends Thread {

    final SmsController owner;

    final BroadcastReceiver receiver;
    final String number;
    final Long timestamp;
    final String text;


    IncomingSmsThread(SmsController owner,
                       BroadcastReceiver receiver,
                       String number,
                       Long timestamp,
                       String text) {
        this.owner = owner;
        this.receiver = receiver;
        this.number = number;
        this.timestamp = timestamp;
        this.text = text;
    }

    @Override
    public void run() {

        List temporaryMessages;
        int sleepCount = 0;
        // Polls every 500 ms, at most 50 times (about 25 s), for the provider copy. This is five
        // times the 10 tries used for outgoing messages.
        do {
            // wait for the message to appear in the sms provider
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // For example, if the copy shows up on the third check, the loop ends after about 1.5
            // s with a non-empty list.
            temporaryMessages = this.owner.loadMessages(this.number, Direction.INCOMING);
            ++sleepCount;
        } while (temporaryMessages.size() == 0 && sleepCount < 50);

        // delete the temporary sms
        this.owner.deleteMessagesFromProvider(temporaryMessages);


        // fall back to a message built from the received data
        if (temporaryMessages.isEmpty()) {

            // When nothing was found, one message is built from the broadcast data so the text is
            // still kept.
            temporaryMessages.add(new SmsRecord(this.number, this.timestamp, this.text));
        }

        // The first cached conversation whose address passes isEqualOrSuffix with this number is
        // used.
        List conversations = SmsController.instance.getCachedConversations();
        int i = 0;
        SmsConversation privateConversation = null;
        // Stays false when no cached conversation matches, which selects the create branch below.
        boolean existed = false;

        // look for an existing conversation with this number
        for (; i < conversations.size(); ++i) {
            // The first match in cache order wins, so when two addresses both pass
            // isEqualOrSuffix, only the earlier one is updated.
            if (PrivacyUtils.isEqualOrSuffix(((SmsConversation) conversations.get(i)).getAddress(), this.number)) {
                privateConversation = (SmsConversation) conversations.get(i);
                existed = true;
                break;
            }
        }

        // A new conversation stamps its id on every message. An existing one gets its unread count
        // raised by one, not one per message.
        if (!existed) {
            // create a new one
            privateConversation = new SmsConversation(this.number, this.text, this.timestamp);
            // The new conversation takes the broadcast text and timestamp as its last message and
            // date, and listeners hear of it before the messages are cached below.
            this.owner.addConversationAndNotify(privateConversation, ChangeType.ADD_TRANSFER);

            // change threadId for messages
            i = 0;
            for (; i < temporaryMessages.size(); ++i) {
                ((SmsRecord) temporaryMessages.get(i)).setThreadId(privateConversation.getConversationId());
            }
        } else {
            // update conversation
            privateConversation.setUnreadCount(privateConversation.getUnreadCount() + 1L);
            // The last date and text come from the broadcast, not from the provider copies found
            // above.
            privateConversation.setLastDate(this.timestamp);
            privateConversation.setLastMessage(this.text);
            // Saved and announced by conversation id.
            this.owner.updateConversationAndNotify(privateConversation.getConversationId(), privateConversation);
        }

        // cache the messages and notify listeners
        this.owner.cacheMessagesAndNotify(temporaryMessages, ChangeType.ADD_RECEIVED);

        // notification
        this.owner.setHasUnreadSms(true);
        // The unread flag is set before the notification is shown.
        this.owner.showNotification();
    }
}
