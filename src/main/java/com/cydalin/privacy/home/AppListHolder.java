/*
 * Holds a raw list of items tied to an AppLockExpandableAdapter.
 */
package com.cydalin.privacy.home;

import java.util.List;

class AppListHolder {
    List items;
    final AppLockExpandableAdapter adapter;

    AppListHolder(AppLockExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
