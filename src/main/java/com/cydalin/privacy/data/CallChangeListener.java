/*
 * Callback for changes to the private call records, carrying the affected records.
 */
package com.cydalin.privacy.data;

import java.util.List;

public interface CallChangeListener {
    void onCallLogChanged(List records, CallChangeType type);
}
