/*
 * PrivateContactsLoadThread reports every full reload as ADD.
 */
package com.cydalin.privacy.data;

/**
 * Kind of change passed to DataChangeListener.onDataChanged with the affected list.
 */
public enum DataChangeType {
    ADD, DELETE, UPDATE
}
