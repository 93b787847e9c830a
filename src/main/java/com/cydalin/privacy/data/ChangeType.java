package com.cydalin.privacy.data;

/**
 * Records a change of the private data
 */
public enum ChangeType {

    // an item has been created when a call/sms is received
    ADD_RECEIVED,

    // an item has been transferred into the private data
    ADD_TRANSFER,

    // an item has been removed
    DELETE,

    // an item has been updated
    UPDATE
}
