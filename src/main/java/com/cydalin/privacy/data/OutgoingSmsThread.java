/*
 * Sends a private SMS and keeps it only in the private store. It first records the message and
 * updates or creates its conversation, then sends through the owner. Finally it polls the provider
 * for the system's outgoing copy and deletes whatever it finds.
 */
package com.cydalin.privacy.data;

import java.util.List;

/**
 * A thread sending a private sms and removing it from the sms provider
 */
class OutgoingSmsThread extends Thread {

	final SmsController owner;
    final String number;
    final String text;

	OutgoingSmsThread(SmsController owner, String number, String text) {
		this.owner = owner;
        this.number = number;
        this.text = text;
    }

    @Override
    public void run() {
        // The same timestamp goes into the cached message and the conversation's last date, so the
        // two stay in step.
        long time = System.currentTimeMillis();
        SmsRecord temporaryPrivateMessage = new SmsRecord(this.number, time, this.text);
        temporaryPrivateMessage.setIncoming(false);
        // Null means no conversation exists yet for this number, which selects the create branch
        // below.
        SmsConversation privateConversation = this.owner.getConversation(this.number);

        // update the private conversation
        if(privateConversation != null) {
            privateConversation.setLastMessage(this.text);
            privateConversation.setLastDate(time);
			// An existing conversation is saved straight to PrivacyDataStore, without the listener
			// notice that a new one gets from addConversationAndNotify.
			PrivacyDataStore.getInstance().updateConversation(privateConversation.getConversationId(), privateConversation);
        } else {
            privateConversation = new SmsConversation(this.number, this.text, time);
            this.owner.addConversationAndNotify(privateConversation, ChangeType.ADD_TRANSFER);
        }
        // The conversation's id, new or existing, is the message's thread id.
        temporaryPrivateMessage.setThreadId(privateConversation.getConversationId());
        // The message is cached in the private store before the real send, so it shows even if the
        // provider copy is never found.
        SmsController.getInstance().addMessageAndNotify(temporaryPrivateMessage, ChangeType.ADD_TRANSFER);
        // The send happens only after the private copy and its conversation are in place.
        this.owner.sendTextMessage(this.number, this.text);


        int sleepCount = 0;
        List temporaryMessages;
		// Polls every 500 ms, at most 10 times (about 5 s), for the copy the system writes into
		// the provider. If none appears, an empty list is passed to the delete.
		do {
            try {
                Thread.sleep(500L);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }


            // load the temporary message put into the sms provider
            temporaryMessages = this.owner.loadMessages(this.number, Direction.OUTGOING);
			++sleepCount;
        } while (temporaryMessages.size() == 0 && sleepCount < 10);


        // delete the temporary sms
		this.owner.deleteMessagesFromProvider(temporaryMessages);
    }
}
