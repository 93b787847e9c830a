package com.cydalin.privacy.data;

import java.util.List;

public interface DataChangeListener<T> {

    /**
     * PrivateContactsLoadThread passes its whole reloaded contact list here with ADD.
     */
    void onDataChanged(List<T> list, DataChangeType changeType);
}
