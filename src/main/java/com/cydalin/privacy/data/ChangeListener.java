/*
 * Callback for private records that were added or removed, with their change type.
 */
package com.cydalin.privacy.data;

import java.util.List;

public interface ChangeListener {
    void onRecordsAdded(List records, ChangeType type);

    void onRecordsRemoved(List records, ChangeType type);
}
