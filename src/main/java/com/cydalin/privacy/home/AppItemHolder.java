/*
 * Holds the views and package name of one app grid item; AppLockItemClickListener reads it back
 * from the clicked view's tag.
 */
package com.cydalin.privacy.home;

import android.widget.ImageView;
import android.widget.TextView;

public class AppItemHolder {
    final AppLockExpandableAdapter adapter;

    public AppItemHolder(AppLockExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView title;
    String packageName;
    ImageView lockMarker;
}
