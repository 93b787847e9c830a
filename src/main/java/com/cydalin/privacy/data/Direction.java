package com.cydalin.privacy.data;

/**
 * Records the direction of sms/call
 */
public enum Direction {

    // the sms/call is outgoing
    OUTGOING,

    // the sms/call is incoming
    INCOMING
}
