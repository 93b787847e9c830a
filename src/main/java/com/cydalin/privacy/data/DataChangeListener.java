package com.cydalin.privacy.data;

import java.util.List;

public interface DataChangeListener<T> {

    /**
     * ContactSyncThread2 passes its whole reloaded contact list here with ADD.
     */
    void onDataChanged(List<T> list, DataChangeType changeType);
}
