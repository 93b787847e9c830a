package com.cydalin.privacy.data;

import java.util.List;

public interface DataChangeListener {

    /**
     * ContactSyncThread2 passes its whole reloaded contact list here with ADD.
     */
    void onDataChanged(List list, ChangeType2 changeType);
}
