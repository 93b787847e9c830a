/*
 * Selects which call log source getCallLogs reads.
 */
package com.cydalin.privacy.data;

public enum CallLogType {
    SYSTEM,
    PRIVATE
}
