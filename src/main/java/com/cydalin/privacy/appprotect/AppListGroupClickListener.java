/*
 * Attached by AppListExpandableAdapter to its list so that header taps never change expansion,
 * leaving the groups as refreshAll expanded them.
 */
package com.cydalin.privacy.appprotect;

import android.view.View;
import android.widget.ExpandableListView;

class AppListGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final AppListExpandableAdapter adapter;

    AppListGroupClickListener(AppListExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView listView, View view, int i, long l) {
        // Consume the click so that groups never collapse.
        return true;
    }
}
