/*
 * Caches one tile's icon, label and marker views along with the package name bound to it. An empty
 * package name marks a placeholder tile.
 */
package com.cydalin.privacy.appprotect;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The holder of a single app view.
 */
public class AppViewHolder {

    private final AppListExpandableAdapter adapter;

    ImageView icon;
    TextView name;
    ImageView lockMarker;
    String packageName;

    public AppViewHolder(AppListExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
