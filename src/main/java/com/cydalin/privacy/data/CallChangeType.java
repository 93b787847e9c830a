/*
 * Kind of change reported to call log listeners.
 */
package com.cydalin.privacy.data;

public enum CallChangeType {
    ADD_TRANSFER,
    ADD_RECEIVED,
    DELETE
}
