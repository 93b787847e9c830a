/*
 * Protection kinds with fixed int values; fromValue looks them up in a table built once from
 * values() and maps any unknown value to NOT_PROTECT, unlike MediaType.fromValue, which returns
 * null.
 */
package com.cydalin.privacy.data;

import android.util.SparseArray;

public enum ProtectionType {
    NOT_PROTECT(0),
    LOCK(1),
    COVER(2),
    LOCK_COVER(3);

    private static final SparseArray valueMap = new SparseArray();

    static {
        for (ProtectionType type : values()) {
            valueMap.put(type.getValue(), type);
        }
    }

    private int value;

    ProtectionType(int value) {
        this.value = value;
    }

    public static ProtectionType fromValue(int statusValue) {
        ProtectionType status = (ProtectionType)valueMap.get(statusValue);
        return status == null ? NOT_PROTECT : status;
    }
    
    public int getValue() {
        return value;
    }
}
