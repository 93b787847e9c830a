/*
 * Caches a bucket grid cell's views and the thumbnail path last bound to it, so recycled cells
 * skip view lookups.
 */
package com.cydalin.privacy.privacyfile;

import android.widget.ImageView;
import android.widget.TextView;

class BucketViewHolder {

    public ImageView thumbnailView;
    public ImageView videoPlayIcon;
    public TextView nameView;
    public String boundPath;

}
