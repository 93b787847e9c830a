package com.cydalin.privacy.appprotect;

/*
 * App lock operation modes.
 */
public enum ProtectMode {

    /**
     * Locks applications.
     */
    LOCK,

    /**
     * Covers applications.
     */
    COVER;
}
