/*
 * Handles taps in the media grid of BucketMediasGridActivity. When the activity's isPublic flag is
 * set, a tap toggles that item's flag in selectedFlags and recomputes allSelected and
 * noneSelected. Those flags then drive either the select-all and hide labels or the bottom
 * buttons, depending on isPrivate. Otherwise the tap opens an image or video preview with the
 * tapped index and the full media list.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaType;

import java.util.ArrayList;

class MediaItemClickListener implements AdapterView.OnItemClickListener {
    final BucketMediasGridActivity activity;

    MediaItemClickListener(BucketMediasGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // In this mode a tap only changes the selection; the return below keeps it from also
        // opening a preview.
        if(this.activity.isPublic) {
            this.activity.selectedFlags[position] = !this.activity.selectedFlags[position];
            this.activity.adapter.notifyDataSetChanged();
            // Both flags start true and the scan clears them. For flags [true, false],
            // noneSelected clears at index 0, allSelected at index 1, and the loop breaks there.
            this.activity.allSelected = true;
            this.activity.noneSelected = true;
            for (boolean selected : this.activity.selectedFlags) {
                if (!selected) {
                    this.activity.allSelected = false;
                }
                if (selected) {
                    this.activity.noneSelected = false;
                }
                // Once both flags are false no later item can change them, so the rest of the
                // array is skipped.
                if (!this.activity.allSelected && !this.activity.noneSelected) {
                    break;
                }
            }
            // On a non-private screen the left button toggles between select all and cancel, and
            // the right hide button greys out when nothing is checked; on a private screen only
            // the bottom buttons are enabled or disabled.
            if (!this.activity.isPrivate) {
                if (this.activity.allSelected) {
                    this.activity.leftIconView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.files_btn_selectedall));
                    this.activity.leftTextView.setText(this.activity.getString(R.string.bucket_medias_cancel_selected));
                } else {
                    this.activity.leftIconView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.files_btn_selectall));
                    this.activity.leftTextView.setText(this.activity.getString(R.string.bucket_medias_select_all));
                }
                if (this.activity.noneSelected) {
                    this.activity.rightIconView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.files_btn_hide_disable));
                    this.activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.translucent_black_text_color));
                } else {
                    this.activity.rightIconView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.files_btn_hide));
                    this.activity.rightTextView.setTextColor(activity.getResources().getColor(android.R.color.black));
                }
            } else if (this.activity.noneSelected) {
                this.activity.setBottomButtonsDisabled();
            } else {
                this.activity.setBottomButtonsEnabled();
            }
            return;
        }
        // Any media type other than IMAGE takes the video branch.
        if(this.activity.mediaType == MediaType.IMAGE) {
            Intent imageIntent = new Intent(this.activity, ImagePreviewActivity.class);
            imageIntent.putExtra("INTENT_KEY_MEDIA_INDEX", position);
            // The cast needs mediaList to be an ArrayList at runtime, otherwise it throws
            // ClassCastException.
            imageIntent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", (ArrayList)this.activity.mediaList);
            // Request code 0 marks an image preview and 1 a video preview, so the activity's
            // result handling can tell them apart.
            this.activity.startActivityForResult(imageIntent, 0);
        } else {
            Intent videoIntent = new Intent(this.activity, VideoPreviewActivity.class);
            videoIntent.putExtra("INTENT_KEY_MEDIA_INDEX", position);
            videoIntent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", (ArrayList)this.activity.mediaList);
            this.activity.startActivityForResult(videoIntent, 1);
        }
    }
}
