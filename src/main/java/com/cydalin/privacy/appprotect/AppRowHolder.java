package com.cydalin.privacy.appprotect;

import java.util.List;

/**
 * The holder of a row of four app views.
 */
class AppRowHolder {

    /**
     * Exactly four cell views in display order, as built by createRowView.
     */
    List apps;
    private final AppListExpandableAdapter adapter;

    AppRowHolder(AppListExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
