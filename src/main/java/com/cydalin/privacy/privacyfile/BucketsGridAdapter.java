/*
 * Feeds a grid of media folders, one cell per MediaFolder, each showing the folder's last name
 * segment with its item count and a thumbnail of its first path. Cells are recycled through a
 * BucketViewHolder kept in the view's tag. Images load through Universal Image Loader with memory
 * and disk caching, while videos go through ThumbnailCache. The list is held by reference, so the
 * owning activity refills it and then calls notifyDataSetChanged to redraw.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaFolder;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.utils.ThumbnailCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.List;

public class BucketsGridAdapter extends BaseAdapter {

    private static final String TAG = BucketsGridAdapter.class.getName();
    /**
     * Raw list of MediaFolder objects, kept as the same object the caller passed in and cast on
     * each read.
     */
    private final List buckets;
    private final LayoutInflater inflater;
    /**
     * One solid-colour drawable, shared by every cell, that blanks a thumbnail while a new one
     * loads.
     */
    private final Drawable placeholderDrawable;
    private final MediaType mediaType;

    public BucketsGridAdapter(Context context, List buckets, MediaType mediaType) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.buckets = buckets;
        this.mediaType = mediaType;
        placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.almost_white));
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int i) {
        return buckets.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list is refilled or reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaFolder bucket = (MediaFolder) buckets.get(position);
        BucketViewHolder holder;
        // A null convertView means a new cell: inflate it and store its child views in a holder
        // set as the tag. A recycled cell reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_buckets_grid, null);
            holder = new BucketViewHolder();
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.item_bucket_image);
            holder.videoPlayIcon = (ImageView)convertView.findViewById(R.id.item_bucket_video_play);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_bucket_name);
            convertView.setTag(holder);
        } else {
            holder = (BucketViewHolder) convertView.getTag();
        }
        File folderFile = new File(bucket.getName());
        // The label is the final name segment plus the count. For example, a bucket named
        // "/sdcard/DCIM/Camera" with 12 items shows "Camera(12)".
        holder.nameView.setText(folderFile.getAbsoluteFile().getName() + "(" + bucket.getCount() + ")");

        String thumbnailPath = bucket.getFirstPath();
        // The placeholder is set only when the cell now shows a different path, so rebinding the
        // same bucket does not flash blank. getFirstPath must not return null here, or equals
        // throws.
        if (!thumbnailPath.equals(holder.boundPath)) {
            holder.thumbnailView.setImageDrawable(placeholderDrawable);
        }
        holder.boundPath = thumbnailPath;

        // Only IMAGE hides the play icon; the video branch leaves its visibility as inflated.
        // RGB_565 stores two bytes per pixel, half of ARGB_8888, and has no alpha.
        if (mediaType == MediaType.IMAGE){
            holder.videoPlayIcon.setVisibility(View.GONE);
            // Build universal image loader options
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Load image
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(thumbnailPath), holder.thumbnailView, options);
        } else {
            // Load video thumbnail
            ThumbnailCache.getInstance().loadThumbnail(thumbnailPath,holder.thumbnailView);
        }

        return convertView;
    }




}
