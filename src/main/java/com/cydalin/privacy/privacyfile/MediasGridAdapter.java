/*
 * Feeds a grid of single media files from a list of paths. Each cell shows a thumbnail, a file
 * name and, optionally, a selection checkbox driven by a parallel boolean array. Cells are
 * recycled through a MediaViewHolder kept in the view's tag, and images load through Universal
 * Image Loader while videos load through ThumbnailCache. The paths list and the checkedStates
 * array are held by reference, so the caller updates them and then calls notifyDataSetChanged.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.utils.ThumbnailCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.List;

public class MediasGridAdapter extends BaseAdapter {
    private static final String TAG = MediasGridAdapter.class.getName();
    /**
     * Raw list of String paths, cast on each read.
     */
    private final List paths;
    private final LayoutInflater inflater;
    private final Drawable placeholderDrawable;
    private final MediaType mediaType;
    /**
     * Indexed by grid position and read only when checkboxes show, so it must have at least as
     * many entries as paths. This class never writes to it, so the caller must record each check.
     */
    private boolean[] checkedStates;
    /**
     * When true, the name shown drops its extension; when false, the full file name shows.
     */
    private boolean showNames;
    private boolean showCheckboxes;

    public MediasGridAdapter(Context context, List paths, boolean[] checkedStates, MediaType mediaType, boolean showNames) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.paths = paths;
        this.checkedStates = checkedStates;
        placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.almost_white));
        this.mediaType = mediaType;
        this.showNames = showNames;
        this.showCheckboxes = true;
    }

    /**
     * This does not redraw the grid, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setShowCheckboxes(boolean show){
        this.showCheckboxes = show;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String path = (String) paths.get(position);
        MediaViewHolder holder;
        // A null convertView means a new cell: inflate it and store its child views in a holder
        // set as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_medias_grid, null);
            holder = new MediaViewHolder();
            holder.thumbnailView = (ImageView) convertView.findViewById(R.id.item_single_media);
            holder.videoPlayIcon = (ImageView)convertView.findViewById(R.id.item_single_video_play);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_single_media_checkbox);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_single_name);
            convertView.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }

        // getAbsoluteFile resolves a relative path first, and getName keeps only the last segment,
        // so "/a/b/IMG_1.jpg" gives "IMG_1.jpg".
        String selectedName = new File(path).getAbsoluteFile().getName();
        // The test is > 0, not >= 0, so a name whose only dot is its first character, such as
        // ".nomedia", also shows whole.
        if (showNames){
            // Drops the extension from the last dot on, e.g. "IMG_1.jpg.pmd" shows "IMG_1.jpg"; a
            // name without a dot shows whole.
            holder.nameView.setText(selectedName.lastIndexOf('.') > 0 ? selectedName.substring(0, selectedName.lastIndexOf('.')) : selectedName);
        }else {
            holder.nameView.setText(selectedName);
        }


        if (showCheckboxes){
            // Update checkbox state
            holder.checkBox.setVisibility(View.VISIBLE);
            // Both states are set explicitly because a recycled cell still holds the previous
            // position's checkbox state.
            if (checkedStates[position]) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

        }else{
            // INVISIBLE keeps the checkbox's space, so the cell layout is the same in both modes.
            holder.checkBox.setVisibility(View.INVISIBLE);
        }




        // The thumbnail is blanked only when the cell now shows a different file, so rebinding the
        // same path does not flicker.
        if (!path.equals(holder.boundPath)) {
            holder.thumbnailView.setImageDrawable(placeholderDrawable);
        }
        holder.boundPath = path;

        // Only images hide the play icon; the video branch leaves it as inflated. RGB_565 stores
        // two bytes per pixel, half of ARGB_8888, and has no alpha.
        if (mediaType == MediaType.IMAGE){
            holder.videoPlayIcon.setVisibility(View.GONE);
            // Build universal image loader options
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Load image
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), holder.thumbnailView, options);
        } else {
            // Load video thumbnail
            ThumbnailCache.getInstance().loadThumbnail(path,holder.thumbnailView);
        }

        return convertView;
    }

}
