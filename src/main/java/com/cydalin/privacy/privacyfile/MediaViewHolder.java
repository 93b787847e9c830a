/*
 * Caches a media grid cell's views, including its checkbox, and the path last bound to it. A
 * recycled cell can then skip view lookups and tell whether its thumbnail must be blanked.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MediaViewHolder {

    public ImageView thumbnailView;
    public ImageView videoPlayIcon;
    public CheckBox checkBox;
    public TextView nameView;
    public String boundPath;

}
