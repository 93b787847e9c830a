/*
 * Tracks which protection applies, with start and end times; LOCK_COVER stands for LOCK and COVER
 * together, and the add, remove and covers methods keep that combination consistent.
 */
package com.cydalin.privacy.data;

public class ProtectionStatus {
    private ProtectionType type;
    private long startTime;
    private long endTime;

    ProtectionStatus(ProtectionType type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ProtectionType getType() {
        return type;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean covers(ProtectionType another) {
        // LOCK_COVER covers any type except NOT_PROTECT; every other type covers only itself, so
        // LOCK does not cover COVER.
        return type == another || (ProtectionType.LOCK_COVER == type && ProtectionType.NOT_PROTECT != another);
    }

    public long getStartTime() {
        return startTime;
    }

    public void addType(ProtectionType another) {
        if (ProtectionType.NOT_PROTECT == another) {
            return;
        }

        if (ProtectionType.LOCK_COVER == type || type == another) {
            return;
        }

        // Adding a second, different type merges the two: LOCK plus COVER becomes LOCK_COVER.
        if (ProtectionType.NOT_PROTECT == type) {
            type = another;
        } else {
            type = ProtectionType.LOCK_COVER;
        }
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void removeType(ProtectionType another) {
        if (ProtectionType.NOT_PROTECT == another || ProtectionType.NOT_PROTECT == type) {
            return;
        }

        // Removing the current type or LOCK_COVER clears the status; from LOCK_COVER, removing
        // COVER leaves LOCK and removing LOCK leaves COVER; removing COVER from LOCK changes
        // nothing.
        if (type == another || ProtectionType.LOCK_COVER == another) {
            type = ProtectionType.NOT_PROTECT;
        } else if (ProtectionType.LOCK_COVER == type) {
            if (ProtectionType.COVER == another) {
                type = ProtectionType.LOCK;
            } else {
                type = ProtectionType.COVER;
            }
        }
    }
}
