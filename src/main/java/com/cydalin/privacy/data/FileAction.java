/*
 * The two operations reported to a file action listener: hiding or unhiding files.
 */
package com.cydalin.privacy.data;

public enum FileAction {
    HIDE, UNHIDE;
}
