/*
 * States of a package in the guard's foreground state machine; NOT_PROTECTED also stands for
 * untracked packages.
 */
package com.cydalin.privacy.appguard;

public enum ProtectState
{
    NOT_PROTECTED,
    PROTECTED_BACKGROUND,
    PROTECTED_PREPARE_PROTECT,
    PROTECTED_WILL_PROTECT,
    PROTECTED_PROTECTING,
    PROTECTED_FOREGROUND,
    PROTECTED_FINISHING_PROTECT,
    PROTECTED_PENDING;
}
