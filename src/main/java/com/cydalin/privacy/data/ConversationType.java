/*
 * Names the two conversation kinds kept: SMS threads and calls.
 */
package com.cydalin.privacy.data;

/**
 * CONVERSATION.
 */
public enum ConversationType {
    SMS_CONVERSATION, CALL;
}
