/*
 * Two media kinds, each with a fixed int code that fromValue maps back to the kind.
 */
package com.cydalin.privacy.data;

public enum MediaType {
    IMAGE(0),
    VIDEO(1);

    private int value = 0;

    private MediaType(int value) {
        this.value = value;
    }

    public static MediaType fromValue(int value) {
        MediaType type = null;
        switch (value) {
        case 0:
            type = MediaType.IMAGE;
            break;
        case 1:
            type = MediaType.VIDEO;
            break;
        // Any code other than 0 or 1 returns null, so callers must check the result.
        default:
            break;
        }
        return type;
    }

    public int getValue() {
        return value;
    }

}
