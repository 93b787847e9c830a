/*
 * Holds a single style, ORDINARY, which every shown caller passes.
 */
package com.cydalin.privacy.utils;

/**
 * Look of a dialog made by AlertDialogHelper.
 */
public enum AlertStyle {
    ORDINARY
}
