/*
 * Consumes every group click in an ExpandableListView by returning true, so the list never does
 * its default expand or collapse on tap.
 */
package com.cydalin.privacy.home;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final AppLockExpandableAdapter adapter;

    GroupClickBlocker(AppLockExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }
}
